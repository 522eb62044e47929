/*
 * Plays one league matchday when the screen opens, then hands off to follow-up screens and
 * finishes itself. onCreate calls playMatchday, which simulates the nine fixtures of the current
 * day in each of the three tables indexed 1 to 3. It then updates those tables and the per-club
 * streak list, books matchday income and costs, drifts team and player values, rolls suspensions
 * and sorts the tables with sortTable and swapTableRows. All work reads and writes one GameState
 * object taken from MainActivity, so step order matters: every lookup that uses currentDay runs
 * before the final increment.
 */
package com.telrozo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public class SpieltagLigaActivity
extends AppCompatActivity {
    /**
     * Aliases the GameState held by MainActivity when this activity is instantiated, so every
     * change below mutates that shared object. The field is null if MainActivity had none, which
     * onCreate checks before doing anything.
     */
    GameState gameState = MainActivity.gameState;

    // true when the own club plays at home on the current matchday
    private boolean isUserHomeMatch() {
        // Defaults to true, so the result is also true when the own team appears in none of the
        // nine fixtures; if it appeared in several, the last fixture scanned decides.
        boolean home = true;
        for (int i = 1; i <= 9; ++i) {
            // Column 1 of a fixture holds the home club and column 2 the away club, the same
            // layout playMatchday reads.
            if (this.gameState.fixtureGrid[this.gameState.difficulty][this.gameState.currentDay][i][1] == this.gameState.ownTeamIndex) {
                home = true;
            }
            if (this.gameState.fixtureGrid[this.gameState.difficulty][this.gameState.currentDay][i][2] == this.gameState.ownTeamIndex) {
                home = false;
            }
        }
        return home;
    }

    /**
     * Works purely through side effects on gameState: tables, streak list, money, ratings, player
     * values and suspensions for the current day, then it increments currentDay and currentRound
     * as its last step.
     */
    private void playMatchday() {
        // One generator serves the whole matchday: rating drift, player value drift and suspension
        // rolls all draw from it, while match scores come from simulateMatch.
        Random rng = new Random();
        for (int difficulty = 1; difficulty <= 3; ++difficulty) {
            for (int fixturesIdx = 1; fixturesIdx <= 9; ++fixturesIdx) {
                int[] tableRow;
                int homeTeamOrigin = this.gameState.fixtureGrid[difficulty][this.gameState.currentDay][fixturesIdx][1];
                int awayTeamOrigin = this.gameState.fixtureGrid[difficulty][this.gameState.currentDay][fixturesIdx][2];
                // The returned array holds the home goals at index 0 and the away goals at index
                // 1.
                int[] score = this.gameState.simulateMatch(homeTeamOrigin, awayTeamOrigin, 0);
                int scoreHome = score[0];
                int scoreAway = score[1];
                // The league result is also written into cupGrid at the same table, day and
                // fixture position, with columns 1 and 2 matching home and away.
                this.gameState.cupGrid[difficulty][this.gameState.currentDay][fixturesIdx][1] = scoreHome;
                this.gameState.cupGrid[difficulty][this.gameState.currentDay][fixturesIdx][2] = scoreAway;
                int homeTeamIdx = 0;
                int awayTeamIdx = 0;
                // Maps each club id to its current row in the 18-row table by matching column 0.
                // If a club is not found, its index stays 0, so row 0 of that table receives the
                // update.
                for (int j = 1; j <= 18; ++j) {
                    if (homeTeamOrigin == this.gameState.groupSlots[difficulty][j][0]) {
                        homeTeamIdx = j;
                    }
                    if (awayTeamOrigin != this.gameState.groupSlots[difficulty][j][0]) continue;
                    awayTeamIdx = j;
                }
                tableRow = this.gameState.groupSlots[difficulty][homeTeamIdx];
                // Table columns as used here are 1 wins, 2 draws, 3 losses, 4 goals scored, 5
                // goals conceded, 6 goal difference and 7 points. For a 2:1 home win the home row
                // gets +2 scored, +1 conceded, +1 win and +3 points, and the away row gets +1
                // scored, +2 conceded and +1 loss.
                tableRow[4] = tableRow[4] + scoreHome;
                tableRow =this.gameState.groupSlots[difficulty][awayTeamIdx];
                tableRow[4] = tableRow[4] + scoreAway;
                tableRow =this.gameState.groupSlots[difficulty][homeTeamIdx];
                tableRow[5] = tableRow[5] + scoreAway;
                tableRow =this.gameState.groupSlots[difficulty][awayTeamIdx];
                tableRow[5] = tableRow[5] + scoreHome;
                if (scoreHome > scoreAway) {
                    tableRow =this.gameState.groupSlots[difficulty][homeTeamIdx];
                    tableRow[1] = tableRow[1] + 1;
                    tableRow =this.gameState.groupSlots[difficulty][awayTeamIdx];
                    tableRow[3] = tableRow[3] + 1;
                    tableRow =this.gameState.groupSlots[difficulty][homeTeamIdx];
                    tableRow[7] = tableRow[7] + 3;
                }
                if (scoreHome < scoreAway) {
                    tableRow =this.gameState.groupSlots[difficulty][homeTeamIdx];
                    tableRow[3] = tableRow[3] + 1;
                    tableRow =this.gameState.groupSlots[difficulty][awayTeamIdx];
                    tableRow[1] = tableRow[1] + 1;
                    tableRow =this.gameState.groupSlots[difficulty][awayTeamIdx];
                    tableRow[7] = tableRow[7] + 3;
                }
                if (scoreHome == scoreAway) {
                    tableRow =this.gameState.groupSlots[difficulty][homeTeamIdx];
                    tableRow[2] = tableRow[2] + 1;
                    tableRow =this.gameState.groupSlots[difficulty][awayTeamIdx];
                    tableRow[2] = tableRow[2] + 1;
                    tableRow =this.gameState.groupSlots[difficulty][homeTeamIdx];
                    tableRow[7] = tableRow[7] + 1;
                    tableRow =this.gameState.groupSlots[difficulty][awayTeamIdx];
                    tableRow[7] = tableRow[7] + 1;
                }
                tableRow =this.gameState.groupSlots[difficulty][homeTeamIdx];
                // Goal difference is recomputed from the running totals instead of incremented, so
                // after each match it equals column 4 minus column 5.
                tableRow[6] = tableRow[4] - tableRow[5];
                tableRow =this.gameState.groupSlots[difficulty][awayTeamIdx];
                tableRow[6] = tableRow[4] - tableRow[5];
                // Club names come from opponentNames indexed by the id in column 0; seasonTable
                // entries are matched by this name, not by id.
                String homeTeamName = this.gameState.opponentNames[this.gameState.groupSlots[difficulty][homeTeamIdx][0]];
                String awayTeamName = this.gameState.opponentNames[this.gameState.groupSlots[difficulty][awayTeamIdx][0]];
                // Linear search in seasonTable; when the loop runs off the end no entry exists
                // yet, and a new one is appended below.
                int i = 0;
                while (i < this.gameState.seasonTable.size() && !this.gameState.seasonTable.get(i).name.equals(homeTeamName)) {
                    ++i;
                }
                if (i < this.gameState.seasonTable.size()) {
                    // seasonTable entries reuse PlayerProfile fields as streak counters, as the
                    // three branches below show: age counts consecutive wins, strength games
                    // without defeat, form games without a win, and fitness consecutive losses.
                    this.gameState.seasonTable.get(i).position = "(akt.)";
                    // updateRecord receives the keys whose counters this result ends while those
                    // counters still hold the run length, and only then are they reset. A win ends
                    // the winless and losing runs (Ohne_Siege, Niederlagen), a draw ends the
                    // winning and losing runs (Siege, Niederlagen), and a loss ends the winning
                    // and unbeaten runs (Siege, Ohne_Niederlagen).
                    if (scoreHome > scoreAway) {
                        this.gameState.updateRecord("Ohne_Siege", this.gameState.seasonTable.get(i));
                        this.gameState.updateRecord("Niederlagen", this.gameState.seasonTable.get(i));
                        this.gameState.seasonTable.get(i).age = this.gameState.seasonTable.get(i).age + 1;
                        this.gameState.seasonTable.get(i).strength = this.gameState.seasonTable.get(i).strength + 1;
                        this.gameState.seasonTable.get(i).form = 0;
                        this.gameState.seasonTable.get(i).fitness = 0;
                    } else if (scoreHome == scoreAway) {
                        this.gameState.updateRecord("Siege", this.gameState.seasonTable.get(i));
                        this.gameState.updateRecord("Niederlagen", this.gameState.seasonTable.get(i));
                        this.gameState.seasonTable.get(i).age = 0;
                        this.gameState.seasonTable.get(i).strength = this.gameState.seasonTable.get(i).strength + 1;
                        this.gameState.seasonTable.get(i).form = this.gameState.seasonTable.get(i).form + 1;
                        this.gameState.seasonTable.get(i).fitness = 0;
                    } else {
                        this.gameState.updateRecord("Siege", this.gameState.seasonTable.get(i));
                        this.gameState.updateRecord("Ohne_Niederlagen", this.gameState.seasonTable.get(i));
                        this.gameState.seasonTable.get(i).age = 0;
                        this.gameState.seasonTable.get(i).strength = 0;
                        this.gameState.seasonTable.get(i).form = this.gameState.seasonTable.get(i).form + 1;
                        this.gameState.seasonTable.get(i).fitness = this.gameState.seasonTable.get(i).fitness + 1;
                    }
                } else {
                    // A club seen for the first time starts every run this result opens at 1 and
                    // the others at 0; for example, a home draw gives strength 1 and form 1.
                    PlayerProfile new_profile = new PlayerProfile();
                    new_profile.name = homeTeamName;
                    new_profile.position = "(akt.)";
                    if (scoreHome > scoreAway) {
                        new_profile.age = 1;
                        new_profile.strength = 1;
                        new_profile.form = 0;
                        new_profile.fitness = 0;
                    } else if (scoreHome == scoreAway) {
                        new_profile.age = 0;
                        new_profile.strength = 1;
                        new_profile.form = 1;
                        new_profile.fitness = 0;
                    } else {
                        new_profile.age = 0;
                        new_profile.strength = 0;
                        new_profile.form = 1;
                        new_profile.fitness = 1;
                    }
                    this.gameState.seasonTable.add(new_profile);
                }
                i = 0;
                while (i < this.gameState.seasonTable.size() && !this.gameState.seasonTable.get(i).name.equals(awayTeamName)) {
                    ++i;
                }
                // Same bookkeeping for the away club with the result mirrored. The win and draw
                // branches fall through to the shared fitness reset after the if chain. The loss
                // branch raises fitness and skips that reset with continue, and the outer continue
                // skips creating a new profile.
                if (i < this.gameState.seasonTable.size()) {
                    this.gameState.seasonTable.get(i).position = "(akt.)";
                    if (scoreHome < scoreAway) {
                        this.gameState.updateRecord("Ohne_Siege", this.gameState.seasonTable.get(i));
                        this.gameState.updateRecord("Niederlagen", this.gameState.seasonTable.get(i));
                        this.gameState.seasonTable.get(i).age = this.gameState.seasonTable.get(i).age + 1;
                        this.gameState.seasonTable.get(i).strength = this.gameState.seasonTable.get(i).strength + 1;
                        this.gameState.seasonTable.get(i).form = 0;
                    } else if (scoreHome == scoreAway) {
                        this.gameState.updateRecord("Siege", this.gameState.seasonTable.get(i));
                        this.gameState.updateRecord("Niederlagen", this.gameState.seasonTable.get(i));
                        this.gameState.seasonTable.get(i).age = 0;
                        this.gameState.seasonTable.get(i).strength = this.gameState.seasonTable.get(i).strength + 1;
                        this.gameState.seasonTable.get(i).form = this.gameState.seasonTable.get(i).form + 1;
                    } else {
                        this.gameState.updateRecord("Siege", this.gameState.seasonTable.get(i));
                        this.gameState.updateRecord("Ohne_Niederlagen", this.gameState.seasonTable.get(i));
                        this.gameState.seasonTable.get(i).age = 0;
                        this.gameState.seasonTable.get(i).strength = 0;
                        this.gameState.seasonTable.get(i).form = this.gameState.seasonTable.get(i).form + 1;
                        this.gameState.seasonTable.get(i).fitness = this.gameState.seasonTable.get(i).fitness + 1;
                        continue;
                    }
                    // Reached only after an away win or draw, matching the fitness reset the home
                    // club gets inside each branch.
                    this.gameState.seasonTable.get(i).fitness = 0;
                    continue;
                }
                // Only reached when no seasonTable entry matched the away club's name.
                PlayerProfile new_profile = new PlayerProfile();
                new_profile.name = awayTeamName;
                new_profile.position = "(akt.)";
                if (scoreHome < scoreAway) {
                    new_profile.age = 1;
                    new_profile.strength = 1;
                    new_profile.form = 0;
                    new_profile.fitness = 0;
                } else if (scoreHome == scoreAway) {
                    new_profile.age = 0;
                    new_profile.strength = 1;
                    new_profile.form = 1;
                    new_profile.fitness = 0;
                } else {
                    new_profile.age = 0;
                    new_profile.strength = 0;
                    new_profile.form = 1;
                    new_profile.fitness = 1;
                }
                this.gameState.seasonTable.add(new_profile);
            }
        }
        this.gameState.trimTables();
        int ownTeamPosition = 0;
        // The own club is located by name; if it has no entry, the streak awards below are
        // skipped.
        while (ownTeamPosition < this.gameState.seasonTable.size() && !this.gameState.seasonTable.get(ownTeamPosition).name.equals(this.gameState.ownClub)) {
            ++ownTeamPosition;
        }
        if (ownTeamPosition < this.gameState.seasonTable.size()) {
            // Exact equality means this check fires only on the matchday the winning run reaches
            // 10, not on every later win, and saveIfHigher must also return true.
            if (this.gameState.seasonTable.get(ownTeamPosition).age == 10 && AppUtils.saveIfHigher("SerieSiege", this, this.gameState.difficultyMode)) {
                int awardDrawable = this.getResources().getIdentifier(AppUtils.awardIconName(this.gameState.difficultyMode), "mipmap", this.getPackageName());
                NachrichtActivity.start(this, "Neue Auszeichnung", "Du hast eine neue Auszeichnung für 10 Siege in Folge erhalten.", "Sieg", "Sieg", "Sieg", awardDrawable);
            }
            // Same pattern for the unbeaten run reaching exactly 20 games.
            if (this.gameState.seasonTable.get(ownTeamPosition).strength == 20 && AppUtils.saveIfHigher("SerieOhneNiederlage", this, this.gameState.difficultyMode)) {
                int awardDrawable = this.getResources().getIdentifier(AppUtils.awardIconName(this.gameState.difficultyMode), "mipmap", this.getPackageName());
                NachrichtActivity.start(this, "Neue Auszeichnung", "Du hast eine neue Auszeichnung für 20 Spiele ohne Niederlage erhalten.", "Keiner", "schlägt", "uns", awardDrawable);
            }
        }
        this.gameState.resetStats();
        // One 34th of totalStrength is charged per matchday using integer division. With
        // totalStrength 3,400,000 that is 100,000 taken from money, while homeDraws keeps the
        // running total.
        this.gameState.homeWins = this.gameState.totalStrength / 34;
        this.gameState.homeDraws = this.gameState.homeDraws + this.gameState.homeWins;
        this.gameState.money -= this.gameState.homeWins;
        // Only home matchdays bring gate income; the check reads currentDay before it is
        // incremented at the end of the method.
        if (this.isUserHomeMatch()) {
            this.gameState.currentMonth = this.gameState.currentMonth + 1;
            // team index of the opponent on this matchday
            int awayTeamIdx = 0;
            // Only fixtures with the own team in the home column are used, which matches the home
            // case just checked.
            for (int i = 1; i <= 9; ++i) {
                if (this.gameState.fixtureGrid[this.gameState.difficulty][this.gameState.currentDay][i][1] != this.gameState.ownTeamIndex) continue;
                awayTeamIdx = this.gameState.fixtureGrid[this.gameState.difficulty][this.gameState.currentDay][i][2];
            }
            int ownSlot = this.gameState.findSlot(this.gameState.difficulty, this.gameState.ownTeamIndex);
            int opponentSlot = this.gameState.findSlot(this.gameState.difficulty, awayTeamIdx);
            // During the first two matchdays the own slot is forced to 1 before computeRevenue is
            // called.
            if (this.gameState.currentDay <= 2) {
                ownSlot = 1;
            }
            int gate = this.gameState.computeRevenue(this.gameState.difficulty, ownSlot, opponentSlot);
            // Attendance is capped at stadiumCapacity, and on matchday 34 it is set to full
            // capacity regardless of the computed value.
            if (gate > this.gameState.stadiumCapacity) {
                gate = this.gameState.stadiumCapacity;
            }
            if (this.gameState.currentDay == 34) {
                gate = this.gameState.stadiumCapacity;
            }
            // Records the gate under a label such as "5. Spieltag" together with the opponent's
            // name followed by its table slot in parentheses.
            this.gameState.addAchievement(this.gameState.currentDay + ". Spieltag", gate, this.gameState.opponentNames[awayTeamIdx] + " (" + opponentSlot + ")");
            this.gameState.awayWins = gate;
            this.gameState.awayDraws = this.gameState.awayDraws + this.gameState.awayWins;
            // Gate income is attendance times the per-table value in trainingCosts; 20,000
            // spectators at 15 add 300,000 to money, and goalsAgainst keeps the running total.
            this.gameState.goalsFor = this.gameState.awayWins * this.gameState.trainingCosts[this.gameState.difficulty];
            this.gameState.goalsAgainst = this.gameState.goalsAgainst + this.gameState.goalsFor;
            this.gameState.money = this.gameState.money + this.gameState.goalsFor;
            // The value returned by capacityValue is then deducted from money and accumulated in
            // yellowCards.
            this.gameState.cleanSheets = this.gameState.capacityValue();
            this.gameState.yellowCards = this.gameState.yellowCards + this.gameState.cleanSheets;
            this.gameState.money -= this.gameState.cleanSheets;
        }
        // Searches rankingTable from row 1 with an empty loop body and no upper bound, so
        // ownTeamIndex must be present in column 0 of that table.
        for (ownTeamPosition = 1; this.gameState.ownTeamIndex != this.gameState.rankingTable[this.gameState.difficulty][ownTeamPosition][0]; ++ownTeamPosition) {
        }
        // That row's attendanceTable value is spread over 34 matchdays with integer division and
        // added to money, with injuries keeping the running total.
        this.gameState.redCards = this.gameState.attendanceTable[this.gameState.difficulty][ownTeamPosition] / 34;
        this.gameState.injuries = this.gameState.injuries + this.gameState.redCards;
        this.gameState.money = this.gameState.money + this.gameState.redCards;
        // These three calls receive the activity as context and run only after all of this
        // matchday's income and costs above are booked.
        this.gameState.advanceStadium(this);
        this.gameState.payMonthlyCosts(this);
        this.gameState.donateSurplus(this);
        // Sorting follows the booking of every fixture, so the new order reflects the whole
        // matchday.
        this.sortTable();
        for (int team = 1; team <= 64; ++team) {
            double[] ratings = this.gameState.teamRatings[team];
            // Each of the 64 teams' two ratings moves by a uniform amount in [-0.5, 0.5) and is
            // clamped to 25..99.
            ratings[1] = ratings[1] + (rng.nextDouble() - 0.5);
            if (this.gameState.teamRatings[team][1] > 99.0) {
                this.gameState.teamRatings[team][1] = 99.0;
            }
            if (this.gameState.teamRatings[team][1] < 25.0) {
                this.gameState.teamRatings[team][1] = 25.0;
            }
            ratings = this.gameState.teamRatings[team];
            ratings[2] = ratings[2] + (rng.nextDouble() - 0.5);
            if (this.gameState.teamRatings[team][2] > 99.0) {
                this.gameState.teamRatings[team][2] = 99.0;
            }
            if (this.gameState.teamRatings[team][2] < 25.0) {
                this.gameState.teamRatings[team][2] = 25.0;
            }
            // Teams whose two ratings sum above 180 lose up to 0.2 from rating 1 through two draws
            // of up to 0.1 each; for example, 95 and 90 sum to 185 and trigger it.
            if (this.gameState.teamRatings[team][1] + this.gameState.teamRatings[team][2] <= 180.0) continue;
            this.gameState.teamRatings[team][1] = this.gameState.teamRatings[team][1] - rng.nextDouble() / 10.0;
            this.gameState.teamRatings[team][1] = this.gameState.teamRatings[team][1] - rng.nextDouble() / 10.0;
        }
        // Drifts the salary field of each squad slot 1..27 that has a club, with a range set by
        // isStarterAvailable and games. Available players move in (-0.1, 0.3) up to 25 games,
        // (-0.2, 0.3) for 26-30 and (-0.2, 0.2) from 31. Unavailable players move in (-0.2, 0.3),
        // (-0.3, 0.3) and (-0.3, 0.2). The average drift therefore falls from +0.1 to -0.05.
        for (int slot = 1; slot <= 27; ++slot) {
            if (this.gameState.players[slot].club != null) {
                int games = this.gameState.players[slot].games;
                if (this.gameState.isStarterAvailable(slot)) {
                    if (games <= 25) {
                        this.gameState.players[slot].salary = this.gameState.players[slot].salary + (rng.nextDouble() * 0.3 - rng.nextDouble() * 0.1);
                    }
                    if (games >= 26 && games <= 30) {
                        this.gameState.players[slot].salary = this.gameState.players[slot].salary + (rng.nextDouble() * 0.3 - rng.nextDouble() * 0.2);
                    }
                    if (games >= 31) {
                        this.gameState.players[slot].salary = this.gameState.players[slot].salary + (rng.nextDouble() * 0.2 - rng.nextDouble() * 0.2);
                    }
                } else {
                    if (games <= 25) {
                        this.gameState.players[slot].salary = this.gameState.players[slot].salary + (rng.nextDouble() * 0.3 - rng.nextDouble() * 0.2);
                    }
                    if (games >= 26 && games <= 30) {
                        this.gameState.players[slot].salary = this.gameState.players[slot].salary + (rng.nextDouble() * 0.3 - rng.nextDouble() * 0.3);
                    }
                    if (games >= 31) {
                        this.gameState.players[slot].salary = this.gameState.players[slot].salary + (rng.nextDouble() * 0.2 - rng.nextDouble() * 0.3);
                    }
                }
                // After the drift the value is clamped to 10..99.
                if (this.gameState.players[slot].salary > 99.0) {
                    this.gameState.players[slot].salary = 99.0;
                }
                if (this.gameState.players[slot].salary >= 10.0) continue;
                this.gameState.players[slot].salary = 10.0;
            }
        }
        this.gameState.updateCondition(false);
        this.gameState.recoverCondition();
        // Counts suspensions down by one per matchday. This runs before new suspensions are
        // rolled, so a freshly assigned count is not reduced on the day it is given.
        for (int slot = 1; slot <= 27; ++slot) {
            if (this.gameState.players[slot].club == null || this.gameState.players[slot].yellowCards <= 0) continue;
            this.gameState.players[slot].yellowCards = this.gameState.players[slot].yellowCards - 1;
        }
        // Only in difficultyMode 1 does the table index change the odds. The divisor scales the
        // random draw, so a base chance of p percent becomes p divided by the divisor; for
        // example, 3 percent with divisor 2.5 becomes 1.2 percent.
        double foulChanceDivisor = this.gameState.difficultyMode == 1 ? (this.gameState.difficulty == 1 ? 1.666 : (this.gameState.difficulty == 2 ? 2.5 : (this.gameState.difficulty == 3 ? 5.0 : 1.0))) : 1.0;
        // random suspensions for the starting eleven, chance depends on the position
        playerLoop : for (int slot = 1; slot <= 11; ++slot) {
            // Players without a club, or for whom isStarterAvailable is false, are not rolled.
            if (this.gameState.players[slot].club == null || !this.gameState.isStarterAvailable(slot)) continue;
            boolean foulGK = false;
            boolean foulDefense = false;
            boolean foulMidfield = false;
            boolean foulForward = false;
            // Base chances per slot are 1 percent for slot 1, 3 for slots 2-5, 2 for slots 6-9 and
            // 1 for slots 10-11. A hit sets yellowCards to 1 with 70 percent chance, otherwise to
            // 1..4 via nextInt(4)+1. Overall that gives 1 match with 77.5 percent and 2, 3 or 4
            // with 7.5 percent each, replacing any remaining count.
            switch (slot) {
                case 1: {
                    if (rng.nextDouble() * 100.0 * foulChanceDivisor < 1.0) {
                        foulGK = true;
                    }
                    if (!foulGK) continue playerLoop;
                    if (rng.nextDouble() * 100.0 < 70.0) {
                        this.gameState.players[slot].yellowCards = 1;
                        continue playerLoop;
                    }
                    this.gameState.players[slot].yellowCards = rng.nextInt(4) + 1;
                    continue playerLoop;
                }
                case 2: 
                case 3: 
                case 4: 
                case 5: {
                    if (rng.nextDouble() * 100.0 * foulChanceDivisor < 3.0) {
                        foulDefense = true;
                    }
                    if (!foulDefense) continue playerLoop;
                    if (rng.nextDouble() * 100.0 < 70.0) {
                        this.gameState.players[slot].yellowCards = 1;
                        continue playerLoop;
                    }
                    this.gameState.players[slot].yellowCards = rng.nextInt(4) + 1;
                    continue playerLoop;
                }
                case 6: 
                case 7: 
                case 8: 
                case 9: {
                    if (rng.nextDouble() * 100.0 * foulChanceDivisor < 2.0) {
                        foulMidfield = true;
                    }
                    if (!foulMidfield) continue playerLoop;
                    if (rng.nextDouble() * 100.0 < 70.0) {
                        this.gameState.players[slot].yellowCards = 1;
                        continue playerLoop;
                    }
                    this.gameState.players[slot].yellowCards = rng.nextInt(4) + 1;
                    continue playerLoop;
                }
                case 10: 
                case 11: {
                    if (rng.nextDouble() * 100.0 * foulChanceDivisor < 1.0) {
                        foulForward = true;
                    }
                    if (!foulForward) continue playerLoop;
                    if (rng.nextDouble() * 100.0 < 70.0) {
                        this.gameState.players[slot].yellowCards = 1;
                        continue playerLoop;
                    }
                    this.gameState.players[slot].yellowCards = rng.nextInt(4) + 1;
                    continue playerLoop;
                }
            }
        }
        this.gameState.updateTeamRatings();
        this.gameState.initAllPools();
        for (int slot = 1; slot <= 11; ++slot) {
            // Each reserve slot 1..11 grows by a random fraction of budgetCap divided by a
            // table-dependent divisor and by 34. With budgetCap 34,000,000 and table 2 the maximum
            // is 34,000,000 / 500,000 / 34 = 2.0. Values only rise here and are capped at 99.
            int innerDivisor = 1;
            if (this.gameState.difficulty == 1) {
                innerDivisor = 1000000;
            } else if (this.gameState.difficulty == 2) {
                innerDivisor = 500000;
            } else if (this.gameState.difficulty == 3) {
                innerDivisor = 100000;
            }
            this.gameState.reservePlayers[slot].salary = this.gameState.reservePlayers[slot].salary + rng.nextDouble() * (double)this.gameState.budgetCap / (double)innerDivisor / 34.0;
            if (this.gameState.reservePlayers[slot].salary <= 99.0) continue;
            this.gameState.reservePlayers[slot].salary = 99.0;
        }
        // Another 34th of budgetCap, by integer division, is charged per matchday, kept as this
        // day's expenses and accumulated in sponsorIncome.
        this.gameState.money -= this.gameState.budgetCap / 34;
        this.gameState.expenses = this.gameState.budgetCap / 34;
        this.gameState.sponsorIncome += this.gameState.budgetCap / 34;
        // The day counters advance last, so every lookup above used the matchday just played;
        // after matchday 34, currentDay becomes 35, which onCreate tests.
        this.gameState.currentDay = this.gameState.currentDay + 1;
        this.gameState.currentRound = this.gameState.currentRound + 1;
    }

    // bubble sort by points, then goal difference, then goals scored
    private void sortTable() {
        // Column 8 first receives each row's position before sorting, so after the sort it holds
        // where the club stood before this reordering.
        for (int difficulty = 1; difficulty <= 3; ++difficulty) {
            for (int slot = 1; slot <= 18; ++slot) {
                this.gameState.groupSlots[difficulty][slot][8] = slot;
            }
        }
        for (int difficulty = 1; difficulty <= 3; ++difficulty) {
            for (int i = 1; i <= 17; ++i) {
                // After a swap on points, row j has more points than row j+1, so the equality test
                // below skips the tie-breakers. Goal difference is consulted only on equal points,
                // and goals scored only when goal difference is also equal. Rows tied on all three
                // keep their order; for example, two 40-point rows with +5 above +8 are swapped.
                for (int j = 1; j <= 18 - i; ++j) {
                    if (this.gameState.groupSlots[difficulty][j][7] < this.gameState.groupSlots[difficulty][j + 1][7]) {
                        this.swapTableRows(difficulty, j);
                    }
                    if (this.gameState.groupSlots[difficulty][j][7] != this.gameState.groupSlots[difficulty][j + 1][7]) continue;
                    if (this.gameState.groupSlots[difficulty][j][6] < this.gameState.groupSlots[difficulty][j + 1][6]) {
                        this.swapTableRows(difficulty, j);
                    }
                    if (this.gameState.groupSlots[difficulty][j][6] != this.gameState.groupSlots[difficulty][j + 1][6] || this.gameState.groupSlots[difficulty][j][4] >= this.gameState.groupSlots[difficulty][j + 1][4]) continue;
                    this.swapTableRows(difficulty, j);
                }
            }
        }
    }

    private void swapTableRows(int difficulty, int row) {
        // Swaps the row array references, so every column, including the club id in column 0 and
        // the saved position in column 8, moves together without copying.
        int[] temporaryRow = this.gameState.groupSlots[difficulty][row];
        this.gameState.groupSlots[difficulty][row] = this.gameState.groupSlots[difficulty][row + 1];
        this.gameState.groupSlots[difficulty][row + 1] = temporaryRow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_spieltag_liga);
        // Without a GameState nothing is played or saved, and the activity just finishes.
        if (this.gameState != null) {
            this.playMatchday();
            // The finance screen is started first, so under the usual back-stack order it lies
            // beneath the table and results screens started afterwards, and the results screen
            // started last is shown first.
            Intent goFinance = new Intent(this.getApplicationContext(), FinanzenActivity.class);
            this.startActivity(goFinance);
            // currentDay is already 35 after playMatchday, meaning matchday 34 was just played;
            // the title goes to the club in row 1 of table 1 after sorting.
            if (this.gameState.currentDay == 35 && this.gameState.groupSlots[1][1][0] == this.gameState.ownTeamIndex) {
                if (AppUtils.saveIfHigher("Meister", this, this.gameState.difficultyMode)) {
                    int awardDrawable = this.getResources().getIdentifier(AppUtils.awardIconName(this.gameState.difficultyMode), "mipmap", this.getPackageName());
                    NachrichtActivity.start(this, "Neue Auszeichnung", "Du hast eine neue Auszeichnung für den Gewinn der Meisterschaft erhalten.", "Erste", "von", "Vielen", awardDrawable);
                }
                // Compares the first value of the last matchHistory entry with the own club name,
                // which needs matchHistory to be non-empty.
                if (this.gameState.matchHistory.get(this.gameState.matchHistory.size() - 1).first.equals(this.gameState.ownClub) && AppUtils.saveIfHigher("TitelverteidigerMeister", this, this.gameState.difficultyMode)) {
                    int awardDrawable = this.getResources().getIdentifier(AppUtils.awardIconName(this.gameState.difficultyMode), "mipmap", this.getPackageName());
                    NachrichtActivity.start(this, "Neue Auszeichnung", "Du hast eine neue Auszeichnung für die Verteidigung Deiner Meisterschaft erhalten.", "Noch", "mehr", "davon", awardDrawable);
                }
                // The championship message is shown whether or not the awards above were granted.
                NachrichtActivity.start(this, "Meisterschaft!", "Du hast die Meisterschaft geholt. Glückwunsch!", "scha", "lala", "lala", R.mipmap.nachricht_meister);
            }
            Intent goLiga = new Intent(this.getApplicationContext(), TabelleLigaActivity.class);
            this.startActivity(goLiga);
            Intent goResults = new Intent(this.getApplicationContext(), SpieltagLigaErgebnisseActivity.class);
            this.startActivity(goResults);
            // When isCorrupt is true the save is skipped and firstSeason is cleared.
            if (AppUtils.isCorrupt(this.gameState)) {
                Toast.makeText(this, "Daten korrupt! Spiel zum Schutz des gespeicherten Spiels beendet.", Toast.LENGTH_LONG).show();
                this.gameState.firstSeason = false;
            } else {
                AppUtils.writeSave(this, this.gameState);
            }
        }
        // finish runs in every case, including when gameState is null, so this activity never
        // stays in the back stack while the screens it started remain.
        this.finish();
    }
}
