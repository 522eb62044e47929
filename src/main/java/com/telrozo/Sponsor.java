/*
 * Serializable sponsor entry with name, amount, duration and text fields.
 */
package com.telrozo;

import java.io.Serializable;

class Sponsor implements Serializable {
    String name;
    int amount;
    int duration;
    String text;
}
