/*
 * Serializable season tally: new TeamInfo summary, counters starting at zero.
 */
package com.telrozo;

import java.io.Serializable;

class SeasonRecord implements Serializable {
    TeamInfo summary = new TeamInfo();
    int wins = 0;
    int draws = 0;
    int losses = 0;
    int points = 0;
}
