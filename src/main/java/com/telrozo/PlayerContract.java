/*
 * Serializable player season record: club, appearances, goals, cards, minutes, salary, rating,
 * nationality.
 */
package com.telrozo;

import java.io.Serializable;

class PlayerContract implements Serializable {
    String club;
    int games;
    int goals;
    int assists;
    double salary;
    String nationality;
    double rating;
    int minutes;
    int yellowCards;
    int redCards;
}
