/*
 * Serializable league tally; points and goalDifference are stored fields, not computed.
 */
package com.telrozo;

import java.io.Serializable;

class LeagueStats implements Serializable {
    String title;
    int won;
    int drawn;
    int lost;
    int scored;
    int conceded;
    int seasons;
    int points;
    int goalDifference;
}
