/*
 * Plain serializable holder with no logic: the code that fills or reads a season's ten int figures
 * decides their meaning and ranges.
 */
package com.telrozo;

import java.io.Serializable;

/**
 * One ended season of the own club: league, place and points, how far it went in each cup, and
 * the season's money figures.
 */
class MatchRecord implements Serializable {
    int league;
    int position;
    int points;
    int cupStage;
    int meisterCupStage;
    int europaCupStage;
    int totalSpectators;
    int financeBalance;
    int cash;
    int clubValue;
}
