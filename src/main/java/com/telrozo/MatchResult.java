/*
 * Serializable match outcome with empty TeamInfo sides, zero scores, empty report.
 */
package com.telrozo;

import java.io.Serializable;

class MatchResult implements Serializable {
    TeamInfo home = new TeamInfo();
    TeamInfo away = new TeamInfo();
    int homeScore = 0;
    int awayScore = 0;
    String report = "";
}
