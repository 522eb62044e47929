/*
 * Closes a season for the shared GameState taken from MainActivity.gameState and reports it in two
 * on-screen tables. onCreate fills the finance table and a header, then, unless the club is
 * insolvent, runs the season-end steps in a fixed order: results and all-time tables, contracts,
 * squad aging and ratings, ranking history, renumbering slots by final place, promotion swaps,
 * youth changes, sorting, new players, season count, awards and reset. Results and cup winners are
 * read through the old slot numbers, so they are taken before slots are renumbered and swapped.
 * Team slots are numbered (league - 1) * 18 + place - 1, from 0 in league 1 to 63 in league 4. The
 * game is then saved unless AppUtils.isCorrupt reports it corrupt.
 */
package com.telrozo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * All methods read and change the same GameState through game; apart from table, the activity
 * keeps no state of its own between calls.
 */
public class SaisonendeActivity extends AppCompatActivity {

    /**
     * Read once from the static MainActivity.gameState when this activity object is built, and
     * every method changes that shared object in place. If it is null, onCreate only finishes the
     * screen.
     */
    GameState game = MainActivity.gameState;
    /**
     * Set by showSeasonHeader. addTextRow appends to it, so the header must be shown before any
     * text row is added, including the insolvency notice.
     */
    TableLayout table;

    // Positions in der Tabelle entsprechend den Ergebnissen der letzten Saison tauschen
    private void rebuildLeagueOrder() {

        // Sized for all 64 slots, but only slots 0 to 53 are filled here and copied back, so the
        // league 4 names stay in their slots.
        String neueReihenfolge[] = new String[64];
        // Indexed by league and ranking row. It holds the new slot number for each ranking row of
        // leagues 1 to 3 until column 0 is rewritten.
        int neueTabelle[][] = new int[4][19];
        int neuAufHome = 0;

        // For each row j of groupSlots[i], the team listed there moves to slot (i - 1) * 18 + j -
        // 1. Row 3 of league 2 gives 18 + 3 - 1 = 20, so that team's name lands at index 20.
        for (int i = 1; i <= 3; i++) {
            for (int j = 1; j <= 18; j++) {
                int slot = (i - 1) * 18 + j - 1;
                neueReihenfolge[slot] = game.opponentNames[game.groupSlots[i][j][0]];
                // Compared against the own team's old slot. ownTeamIndex is only overwritten after
                // both loops, so every comparison here still sees the old number.
                if (game.groupSlots[i][j][0] == game.ownTeamIndex) {
                    neuAufHome = slot;
                }
                int m;
                // This search has no bound. Every team in groupSlots[i] must also appear in
                // rankingTable[i], or m runs past the end. It matches old slot numbers, so it must
                // run before column 0 is rewritten below.
                for (m = 1; game.rankingTable[i][m][0] != game.groupSlots[i][j][0]; m++);
                // The ranking row stays where it is and only its slot number changes, so the
                // team's ranking history follows it to the new slot.
                neueTabelle[i][m] = slot;
            }
        }
        // Copies 54 names, slots 0 to 53, back over the old order.
        System.arraycopy(neueReihenfolge, 0, game.opponentNames, 0, 54);
        for (int i = 1; i <= 3; i++) {
            for (int j = 1; j <= 18; j++) {
                game.rankingTable[i][j][0] = neueTabelle[i][j];
            }
        }
        // Die eigene Mannschaft auf ihren neuen Platz setzen
        game.ownTeamIndex = neuAufHome;
        // Mannschaftsstärken der neuen Reihenfolge zuordnen
        double neueMitglieder[][] = new double[64][3];
        // The strengths are read through the old slot numbers in groupSlots. They are collected in
        // a separate array first, so no slot is overwritten while it is still being read. Column 0
        // of teamRatings is left as it was.
        for (int i = 1; i <= 3; i++) {
            // Same slot formula as for the names, so each team's ratings land under the same new
            // slot as its name.
            for (int j = 1; j <= 18; j++) {
                int slot = (i - 1) * 18 + j - 1;
                neueMitglieder[slot][1] = game.teamRatings[game.groupSlots[i][j][0]][1];
                neueMitglieder[slot][2] = game.teamRatings[game.groupSlots[i][j][0]][2];
            }
        }
        // Writes back slots 0 to 53 only. Slots 54 to 63 keep their ratings.
        for (int i = 0; i <= 53; i++) {
            game.teamRatings[i][1] = neueMitglieder[i][1];
            game.teamRatings[i][2] = neueMitglieder[i][2];
        }
    }

    // Die drei Letzten jeder Liga tauschen mit den drei Ersten der Liga darunter...
    private void applyPromotions() {

        // Called after rebuildLeagueOrder, so slot numbers now equal final places. Places 16 to 18
        // of league 1 swap with places 1 to 3 of league 2; the first call swaps slot 15 with slot
        // 18.
        swapTeams(1, 16, 2, 1);
        swapTeams(1, 17, 2, 2);
        swapTeams(1, 18, 2, 3);
        // These swaps touch league 2 places 16 to 18 only, which the league 1 swaps did not move.
        // League 3 places 1 to 3 receive the three teams relegated from league 2.
        swapTeams(2, 16, 3, 1);
        swapTeams(2, 17, 3, 2);
        swapTeams(2, 18, 3, 3);
        // Runs last, so league 3 places 16 to 18 still hold the league 3 teams that finished there
        // when they are swapped with league 4.
        placeNewTeams();
    }

    // Zeile hinzufügen zur 1. Spalte in der Tabelle
    private void addTextRow(String text, String type) {

        // Builds a one-cell row in table. Only the exact type string BOLD makes the text bold; any
        // other value keeps the default style.
        int Textfarbe = AppUtils.resolveColorAttr(this, "colorText");
        TableRow zeile = new TableRow(this);
        TextView neueTextView1 = new TextView(this);
        neueTextView1.setText(text);
        neueTextView1.setTextColor(Textfarbe);
        if (type.equals("BOLD")) neueTextView1.setTypeface(null, Typeface.BOLD);
        zeile.addView(neueTextView1);
        table.addView(zeile);
    }

    // Saisonbilanz und Titelgewinner der letzten Saison speichern, ewige Tabellen aktualisieren
    private void recordSeasonResult() {

        // Collects the four title winners of the season, which are appended to matchHistory
        // further down.
        Lineup neueTitelgewinner = new Lineup();
        // One season record per call, appended to loanOffers below. Its fields are filled from
        // season counters before resetSeasonState clears them.
        MatchRecord neueLigaBilanz = new MatchRecord();
        neueLigaBilanz.league = game.difficulty;
        int i;
        // This search has no bound, so the own team must be in groupSlots[difficulty]. difficulty and
        // ownTeamIndex still describe the season just ended, because promotions and reordering run
        // later.
        for (i = 1; game.groupSlots[game.difficulty][i][0] != game.ownTeamIndex; i++);
        // position is the row index found above, and points come from column 7 of that row, the
        // same column the all-time tables use for points.
        neueLigaBilanz.position = i;
        neueLigaBilanz.points = game.groupSlots[game.difficulty][i][7];
        // cupStage, meisterCupStage, europaCupStage and totalSpectators copy scoutLevel,
        // eventCount, matchdayIndex and awayDraws. resetSeasonState sets all four of these to 0
        // later, so they must be copied first.
        neueLigaBilanz.cupStage = game.scoutLevel;
        neueLigaBilanz.meisterCupStage = game.eventCount;
        neueLigaBilanz.europaCupStage = game.matchdayIndex;
        neueLigaBilanz.totalSpectators = game.awayDraws;
        // Uses the same income and expense fields that showFinances lists, so financeBalance
        // matches the sum shown there whenever the four optional income fields are not negative.
        int PlusEinnahmen = (int) (0 + game.goalsAgainst + game.injuries + game.totalWages + game.mediaRevenue + game.transferCosts + game.stadiumWorkTurns + game.suspensions);
        int MinusEinnahmen = (int) (game.yellowCards + game.homeDraws + game.sponsorIncome + game.seasonIncome + game.ticketRevenue);
        neueLigaBilanz.financeBalance = PlusEinnahmen - MinusEinnahmen;
        // cash starts as money and is reduced by the loan total below.
        neueLigaBilanz.cash = game.money;
        i = 0;
        // Sum of index over all loans. With no loans the sum stays 0 and cash equals money.
        for (int j = 0; j < game.loans.size(); j++) {
            i = i + game.loans.get(j).index;
        }
        // Kredite werden vom Kontostand und vom Vereinswert abgezogen
        neueLigaBilanz.clubValue = neueLigaBilanz.cash -= i;
        // i is reused for the squad value. Only slots 1 to 27 with a non-null club count, each
        // valued by valuePlayer with the Kader label.
        i = 0;
        for (int j = 1; j <= 27; j++) if (game.players[j].club != null) i = i + game.valuePlayer(j, "Kader");
        neueLigaBilanz.clubValue = neueLigaBilanz.clubValue + i;
        // Stadium value grows with the square of thousands of seats: i = capacity / 1000, then i *
        // (i + 1) / 2 * 100000. For 20,000 seats, i = 20, 20 * 21 = 420, 420 / 2 * 100000 =
        // 21,000,000. i * (i + 1) is always even, so halving loses nothing.
        i = (int) ((game.stadiumCapacity) / 1000);
        i = (1 + i) * i;
        i = i / 2 * 100000;
        neueLigaBilanz.clubValue = neueLigaBilanz.clubValue + i;
        // Both thresholds are checked separately, so a value of 1,000,000,000 or more can start
        // both award messages in one call when saveIfHigher returns true for each key.
        if (neueLigaBilanz.clubValue >= 100000000 && AppUtils.saveIfHigher("Vereinswert100", this, game.difficultyMode)){
            NachrichtActivity.start(
                    this,
                    "Neue Auszeichnung",
                    "Du hast eine neue Auszeichnung für einen Vereinswert von 100 Millionen Euro bekommen.",
                    "Der",
                    "Finanz",
                    "Experte",
                    getResources().getIdentifier(AppUtils.awardIconName(game.difficultyMode), "mipmap", getPackageName())
            );
        }
        if (neueLigaBilanz.clubValue >= 1000000000 && AppUtils.saveIfHigher("Vereinswert1000", this, game.difficultyMode)){
            NachrichtActivity.start(
                    this,
                    "Neue Auszeichnung",
                    "Du hast eine neue Auszeichnung für einen Vereinswert von 1 Milliarde Euro bekommen.",
                    "Im",
                    "Geld",
                    "schwimmen",
                    getResources().getIdentifier(AppUtils.awardIconName(game.difficultyMode), "mipmap", getPackageName())
            );
        }
        // Appended before the promotion awards run. showPromotionAwards counts this season in
        // loanOffers.size().
        game.loanOffers.add(neueLigaBilanz);
        // The team in row 1 of league 1 is stored as league title winner. The own team's count
        // rises when its slot number matches that row's slot.
        neueTitelgewinner.first = game.opponentNames[game.groupSlots[1][1][0]];
        if (game.ownTeamIndex == game.groupSlots[1][1][0]) {
            game.careerCountOne = game.careerCountOne + 1;
        }
        // playerIds[6][1] is read as home slot [1], away slot [2], home goals [3] and away goals
        // [4]. Only a strictly higher home score gives the home side the cup. Equal scores credit
        // the away side.
        neueTitelgewinner.second = game.opponentNames[game.playerIds[6][1][2]];
        if (game.playerIds[6][1][3] > game.playerIds[6][1][4]) {
            neueTitelgewinner.second = game.opponentNames[game.playerIds[6][1][1]];
            // The league cup compares slot numbers, so it must run before rebuildLeagueOrder
            // renumbers the slots. The two international cups compare ownClub instead.
            if (game.ownTeamIndex == game.playerIds[6][1][1]) {
                game.careerCountTwo = game.careerCountTwo + 1;
            }
        } else {
            if (game.ownTeamIndex == game.playerIds[6][1][2]) {
                game.careerCountTwo = game.careerCountTwo + 1;
            }
        }
        // Only fixture 1 of leagueFixtures[4][1] decides this title. A strictly higher home score
        // names the home side; a draw or an away lead names the away side.
        i = 1;
        if (game.leagueFixtures[4][1][i].homeScore > game.leagueFixtures[4][1][i].awayScore) neueTitelgewinner.third = game.leagueFixtures[4][1][i].home.name;
        else neueTitelgewinner.third = game.leagueFixtures[4][1][i].away.name;
        if (game.ownClub.equals(neueTitelgewinner.third)) {
            game.careerCountThree = game.careerCountThree + 1;
        }
        i = 1;
        // Same rule for fixture 1 of fullSchedule[5][1], which gives the fourth title.
        if (game.fullSchedule[5][1][i].homeScore > game.fullSchedule[5][1][i].awayScore) neueTitelgewinner.fourth = game.fullSchedule[5][1][i].home.name;
        else neueTitelgewinner.fourth = game.fullSchedule[5][1][i].away.name;
        if (game.ownClub.equals(neueTitelgewinner.fourth)) {
            game.careerCountFour = game.careerCountFour + 1;
        }
        // Appended before checkTitleAwards and checkRecordAwards run; they read the last entry and
        // count all entries.
        game.matchHistory.add(neueTitelgewinner);

        // Three all-time tables are kept: incomingTransfers for league 1, outgoingTransfers for
        // league 2, freeAgents for league 3. The groupSlots columns read are 4 goals scored, 5
        // conceded, 6 goal difference and 7 points.
        int j;
        // Ewige Tabelle anhand der Ergebnisse der letzten Saison aktualisieren
        // 1. Liga
        for (j = 1; j <= 18; j++) {
            // notFound is true while the name has not been found yet. A match adds this season's
            // values and ends the search. Only names not found get a new entry with seasons = 1.
            boolean notFound = true;
            // Setting k to the size and clearing notFound both end the scan, so only the first
            // entry with a matching name is updated, even if a name appears twice in the list.
            for (int k = 0; notFound && k < game.incomingTransfers.size(); k++) {
                if (game.incomingTransfers.get(k).title.equals(game.opponentNames[game.groupSlots[1][j][0]])) {
                    game.incomingTransfers.get(k).seasons++;
                    game.incomingTransfers.get(k).points = game.incomingTransfers.get(k).points + game.groupSlots[1][j][7];
                    game.incomingTransfers.get(k).scored = game.incomingTransfers.get(k).scored + game.groupSlots[1][j][4];
                    game.incomingTransfers.get(k).conceded = game.incomingTransfers.get(k).conceded + game.groupSlots[1][j][5];
                    game.incomingTransfers.get(k).goalDifference = game.incomingTransfers.get(k).goalDifference + game.groupSlots[1][j][6];
                    k = game.incomingTransfers.size();
                    notFound = false;
                }
            }
            if (!notFound) continue;
            LeagueStats neueMannschaftStat = new LeagueStats();
            neueMannschaftStat.title = game.opponentNames[game.groupSlots[1][j][0]];
            neueMannschaftStat.seasons = 1;
            neueMannschaftStat.points = game.groupSlots[1][j][7];
            neueMannschaftStat.scored = game.groupSlots[1][j][4];
            neueMannschaftStat.conceded = game.groupSlots[1][j][5];
            neueMannschaftStat.goalDifference = game.groupSlots[1][j][6];
            game.incomingTransfers.add(neueMannschaftStat);
        }
        // Orders by points, then goal difference, then goals scored, all descending.
        // Collections.sort is stable, so entries equal in all three keep their previous order. Two
        // teams on 60 points with differences +12 and +15 put the +15 team first.
        Collections.sort(game.incomingTransfers,new Comparator<LeagueStats>(){
            @Override
            public int compare(LeagueStats MannschaftStat1,LeagueStats MannschaftStat2) {
                if(MannschaftStat1.points > MannschaftStat2.points) {
                    return -1;
                }else if(MannschaftStat1.points < MannschaftStat2.points) {
                    return 1;
                }else{
                    if(MannschaftStat1.goalDifference > MannschaftStat2.goalDifference) {
                        return -1;
                    }else if(MannschaftStat1.goalDifference < MannschaftStat2.goalDifference) {
                        return 1;
                    }else{
                        if(MannschaftStat1.scored > MannschaftStat2.scored) {
                            return -1;
                        }else if(MannschaftStat1.scored < MannschaftStat2.scored) {
                            return 1;
                        }else{
                            return 0;
                        }
                    }
                }
            }
        });
        // 2. Liga
        for (j = 1; j <= 18; j++) {
            // Same search-or-add rule as for league 1, applied to groupSlots[2] and
            // outgoingTransfers.
            boolean notFound = true;
            for (int k = 0; notFound && k < game.outgoingTransfers.size(); k++) {
                if (game.outgoingTransfers.get(k).title.equals(game.opponentNames[game.groupSlots[2][j][0]])) {
                    game.outgoingTransfers.get(k).seasons++;
                    game.outgoingTransfers.get(k).points = game.outgoingTransfers.get(k).points + game.groupSlots[2][j][7];
                    game.outgoingTransfers.get(k).scored = game.outgoingTransfers.get(k).scored + game.groupSlots[2][j][4];
                    game.outgoingTransfers.get(k).conceded = game.outgoingTransfers.get(k).conceded + game.groupSlots[2][j][5];
                    game.outgoingTransfers.get(k).goalDifference = game.outgoingTransfers.get(k).goalDifference + game.groupSlots[2][j][6];
                    k = game.outgoingTransfers.size();
                    notFound = false;
                }
            }
            if (!notFound) continue;
            LeagueStats neueMannschaftStat = new LeagueStats();
            neueMannschaftStat.title = game.opponentNames[game.groupSlots[2][j][0]];
            neueMannschaftStat.seasons = 1;
            neueMannschaftStat.points = game.groupSlots[2][j][7];
            neueMannschaftStat.scored = game.groupSlots[2][j][4];
            neueMannschaftStat.conceded = game.groupSlots[2][j][5];
            neueMannschaftStat.goalDifference = game.groupSlots[2][j][6];
            game.outgoingTransfers.add(neueMannschaftStat);
        }
        // Same ordering as the league 1 table.
        Collections.sort(game.outgoingTransfers,new Comparator<LeagueStats>(){
            @Override
            public int compare(LeagueStats MannschaftStat1,LeagueStats MannschaftStat2) {
                if(MannschaftStat1.points > MannschaftStat2.points) {
                    return -1;
                }else if(MannschaftStat1.points < MannschaftStat2.points) {
                    return 1;
                }else{
                    if(MannschaftStat1.goalDifference > MannschaftStat2.goalDifference) {
                        return -1;
                    }else if(MannschaftStat1.goalDifference < MannschaftStat2.goalDifference) {
                        return 1;
                    }else{
                        if(MannschaftStat1.scored > MannschaftStat2.scored) {
                            return -1;
                        }else if(MannschaftStat1.scored < MannschaftStat2.scored) {
                            return 1;
                        }else{
                            return 0;
                        }
                    }
                }
            }
        });
        // 3. Liga
        for (j = 1; j <= 18; j++) {
            // Same rule for league 3 into freeAgents. League 4 keeps no all-time table.
            boolean notFound = true;
            for (int k = 0; notFound && k < game.freeAgents.size(); k++) {
                if (game.freeAgents.get(k).title.equals(game.opponentNames[game.groupSlots[3][j][0]])) {
                    game.freeAgents.get(k).seasons++;
                    game.freeAgents.get(k).points = game.freeAgents.get(k).points + game.groupSlots[3][j][7];
                    game.freeAgents.get(k).scored = game.freeAgents.get(k).scored + game.groupSlots[3][j][4];
                    game.freeAgents.get(k).conceded = game.freeAgents.get(k).conceded + game.groupSlots[3][j][5];
                    game.freeAgents.get(k).goalDifference = game.freeAgents.get(k).goalDifference + game.groupSlots[3][j][6];
                    k = game.freeAgents.size();
                    notFound = false;
                }
            }
            if (!notFound) continue;
            LeagueStats neueMannschaftStat = new LeagueStats();
            neueMannschaftStat.title = game.opponentNames[game.groupSlots[3][j][0]];
            neueMannschaftStat.seasons = 1;
            neueMannschaftStat.points = game.groupSlots[3][j][7];
            neueMannschaftStat.scored = game.groupSlots[3][j][4];
            neueMannschaftStat.conceded = game.groupSlots[3][j][5];
            neueMannschaftStat.goalDifference = game.groupSlots[3][j][6];
            game.freeAgents.add(neueMannschaftStat);
        }
        // Same ordering as the league 1 table.
        Collections.sort(game.freeAgents,new Comparator<LeagueStats>(){
            @Override
            public int compare(LeagueStats MannschaftStat1,LeagueStats MannschaftStat2) {
                if(MannschaftStat1.points > MannschaftStat2.points) {
                    return -1;
                }else if(MannschaftStat1.points < MannschaftStat2.points) {
                    return 1;
                }else{
                    if(MannschaftStat1.goalDifference > MannschaftStat2.goalDifference) {
                        return -1;
                    }else if(MannschaftStat1.goalDifference < MannschaftStat2.goalDifference) {
                        return 1;
                    }else{
                        if(MannschaftStat1.scored > MannschaftStat2.scored) {
                            return -1;
                        }else if(MannschaftStat1.scored < MannschaftStat2.scored) {
                            return 1;
                        }else{
                            return 0;
                        }
                    }
                }
            }
        });
    }

    // Finanzstatistik der Saison anzeigen
    private void showFinances() {

        // PlusEinnahmen and MinusEinnahmen sum only the values of rows that are actually shown,
        // and SummeEinnahmen is their difference.
        int PlusEinnahmen, MinusEinnahmen, SummeEinnahmen;
        int Textfarbe = AppUtils.resolveColorAttr(this, "colorText");
        int Ueberschrift = AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen");
        // Rows already in the layout are removed first, so the table holds only the rows built
        // here. This runs before resetSeasonState, so the fields below still hold the season just
        // ended.
        TableLayout FinanzTabelle = findViewById(R.id.tableSaisonendeFinanzen);
        FinanzTabelle.removeAllViews();

        // Zeile 1 mit Überschrift in der Tabelle erstellen
        TableRow zeile = new TableRow(this);
        // Only the header cell uses these params, and it is widened to both columns with span 2.
        TableRow.LayoutParams zeilenLayout = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT
        );
        zeile.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT
        ));
        // 1. Spalte hinzufügen
        TextView neueTextView = new TextView(this);
        neueTextView.setText("Finanzen dieser Saison");
        neueTextView.setLayoutParams(zeilenLayout);
        neueTextView.setTextColor(Textfarbe);
        neueTextView.setBackgroundColor(Ueberschrift);
        neueTextView.setGravity(Gravity.CENTER);
        // getLayoutParams returns the params just set, cast back to TableRow.LayoutParams so span
        // can be changed.
        TableRow.LayoutParams ueberspannteZelle = (TableRow.LayoutParams) neueTextView.getLayoutParams();
        ueberspannteZelle.span = 2;
        neueTextView.setLayoutParams(ueberspannteZelle);
        zeile.addView(neueTextView);
        // Zeile zur Tabelle hinzufügen
        FinanzTabelle.addView(zeile);

        // Zeile 2 mit Zuschauerschnitt in der Tabelle erstellen
        zeile = new TableRow(this);
        // 1. Spalte hinzufügen
        zeile.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT
        ));
        neueTextView = new TextView(this);
        neueTextView.setText("Zuschauer pro Spiel:   ");
        neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        neueTextView.setTextColor(Textfarbe);
        zeile.addView(neueTextView);
        // 2. Spalte hinzufügen
        neueTextView = new TextView(this);
        // currentMonth is the divisor for the per-game average. At 0 the division is skipped and 0
        // is shown, so no division by 0 happens.
        if (game.currentMonth > 0) neueTextView.setText(AppUtils.formatGrouped(game.awayDraws / game.currentMonth));
        else neueTextView.setText("0");
        neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        neueTextView.setTextColor(Textfarbe);
        neueTextView.setGravity(Gravity.END);
        zeile.addView(neueTextView);
        // Zeile zur Tabelle hinzufügen
        FinanzTabelle.addView(zeile);

        // Zeile 3 mit Zuschauereinnahmen erstellen
        zeile = new TableRow(this);
        // 1. Spalte hinzufügen
        zeile.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT
        ));
        neueTextView = new TextView(this);
        neueTextView.setText("Zuschauereinnahmen:   ");
        neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        neueTextView.setTextColor(Textfarbe);
        zeile.addView(neueTextView);
        // 2. Spalte hinzufügen
        PlusEinnahmen = 0;
        neueTextView = new TextView(this);
        neueTextView.setText("+ " + AppUtils.formatGrouped(game.goalsAgainst));
        PlusEinnahmen = PlusEinnahmen + game.goalsAgainst;
        neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        neueTextView.setTextColor(Textfarbe);
        neueTextView.setGravity(Gravity.END);
        zeile.addView(neueTextView);
        // Zeile zur Tabelle hinzufügen
        FinanzTabelle.addView(zeile);

        // Zeile 4 mit TV-Geldern erstellen
        zeile = new TableRow(this);
        // 1. Spalte hinzufügen
        zeile.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT
        ));
        neueTextView = new TextView(this);
        neueTextView.setText("TV Gelder:   ");
        neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        neueTextView.setTextColor(Textfarbe);
        zeile.addView(neueTextView);
        // 2. Spalte hinzufügen
        neueTextView = new TextView(this);
        neueTextView.setText("+ " + AppUtils.formatGrouped(game.injuries));
        PlusEinnahmen = PlusEinnahmen + game.injuries;
        neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        neueTextView.setTextColor(Textfarbe);
        neueTextView.setGravity(Gravity.END);
        zeile.addView(neueTextView);
        // Zeile zur Tabelle hinzufügen
        FinanzTabelle.addView(zeile);

        // Zeile 5 mit Zuschauereinnahmen im Pokal erstellen (nur wenn es welche gab)
        if (game.totalWages > 0) {
            zeile = new TableRow(this);
            // 1. Spalte hinzufügen
            zeile.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT
            ));
            neueTextView = new TextView(this);
            neueTextView.setText("Pokalzuschauereinnahmen:   ");
            neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            neueTextView.setTextColor(Textfarbe);
            zeile.addView(neueTextView);
            // 2. Spalte hinzufügen
            neueTextView = new TextView(this);
            neueTextView.setText("+ " + AppUtils.formatGrouped(game.totalWages));
            PlusEinnahmen = PlusEinnahmen + game.totalWages;
            neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            neueTextView.setTextColor(Textfarbe);
            neueTextView.setGravity(Gravity.END);
            zeile.addView(neueTextView);
            // Zeile zur Tabelle hinzufügen
            FinanzTabelle.addView(zeile);
        }

        // Zeile 5.5 mit Pokalprämien erstellen (nur wenn es welche gab)
        if (game.mediaRevenue > 0) {
            zeile = new TableRow(this);
            // 1. Spalte hinzufügen
            zeile.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT
            ));
            neueTextView = new TextView(this);
            neueTextView.setText("Pokalprämien:   ");
            neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            neueTextView.setTextColor(Textfarbe);
            zeile.addView(neueTextView);
            // 2. Spalte hinzufügen
            neueTextView = new TextView(this);
            neueTextView.setText("+ " + AppUtils.formatGrouped(game.mediaRevenue));
            PlusEinnahmen = PlusEinnahmen + game.mediaRevenue;
            neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            neueTextView.setTextColor(Textfarbe);
            neueTextView.setGravity(Gravity.END);
            zeile.addView(neueTextView);
            // Zeile zur Tabelle hinzufügen
            FinanzTabelle.addView(zeile);
        }

        //	Zeile 5,6 mit Zuschauereinnahmen im Europapokal erstellen (nur wenn es welche gab)
        if (game.transferCosts > 0) {
            zeile = new TableRow(this);
            // 1. Spalte hinzufügen
            zeile.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT
            ));
            neueTextView = new TextView(this);
            neueTextView.setText("Int. Zuschauereinnahmen:   ");
            neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            neueTextView.setTextColor(Textfarbe);
            zeile.addView(neueTextView);
            // 2. Spalte hinzufügen
            neueTextView = new TextView(this);
            neueTextView.setText("+ " + AppUtils.formatGrouped(game.transferCosts));
            PlusEinnahmen = PlusEinnahmen + game.transferCosts;
            neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            neueTextView.setTextColor(Textfarbe);
            neueTextView.setGravity(Gravity.END);
            zeile.addView(neueTextView);
            // Zeile zur Tabelle hinzufügen
            FinanzTabelle.addView(zeile);
        }

        // Zeile 5,7 mit Preisgeldern im Europapokal erstellen (nur wenn es welche gab)
        if (game.stadiumWorkTurns > 0) {
            zeile = new TableRow(this);
            // 1. Spalte hinzufügen
            zeile.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT
            ));
            neueTextView = new TextView(this);
            neueTextView.setText("Int. Prämien:   ");
            neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            neueTextView.setTextColor(Textfarbe);
            zeile.addView(neueTextView);
            // 2. Spalte hinzufügen
            neueTextView = new TextView(this);
            neueTextView.setText("+ " + AppUtils.formatGrouped(game.stadiumWorkTurns));
            PlusEinnahmen = PlusEinnahmen + game.stadiumWorkTurns;
            neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            neueTextView.setTextColor(Textfarbe);
            neueTextView.setGravity(Gravity.END);
            zeile.addView(neueTextView);
            // Zeile zur Tabelle hinzufügen
            FinanzTabelle.addView(zeile);
        }

        // Zeile 6 mit Erlösen aus Transfers erstellen
        if (game.suspensions != 0) {
            zeile = new TableRow(this);
            // 1. Spalte hinzufügen
            zeile.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT
            ));
            neueTextView = new TextView(this);
            neueTextView.setText("Spielertransfere:   ");
            neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            neueTextView.setTextColor(Textfarbe);
            zeile.addView(neueTextView);
            // 2. Spalte hinzufügen
            neueTextView = new TextView(this);
            if (game.suspensions > 0) neueTextView.setText("+ " + AppUtils.formatGrouped(game.suspensions));
            else neueTextView.setText(AppUtils.formatGrouped(game.suspensions));
            PlusEinnahmen = PlusEinnahmen + game.suspensions;
            neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            neueTextView.setTextColor(Textfarbe);
            neueTextView.setGravity(Gravity.END);
            zeile.addView(neueTextView);
            // Zeile zur Tabelle hinzufügen
            FinanzTabelle.addView(zeile);
        }

        // Zeile 7 mit Stadionkosten erstellen
        zeile = new TableRow(this);
        // 1. Spalte hinzufügen
        zeile.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT
        ));
        neueTextView = new TextView(this);
        neueTextView.setText("Stadionkosten:   ");
        neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        neueTextView.setTextColor(Textfarbe);
        zeile.addView(neueTextView);
        // 2. Spalte hinzufügen
        MinusEinnahmen = 0;
        neueTextView = new TextView(this);
        neueTextView.setText("- " + AppUtils.formatGrouped(game.yellowCards));
        MinusEinnahmen = MinusEinnahmen + game.yellowCards;
        neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        neueTextView.setTextColor(Textfarbe);
        neueTextView.setGravity(Gravity.END);
        zeile.addView(neueTextView);
        // Zeile zur Tabelle hinzufügen
        FinanzTabelle.addView(zeile);

        // Zeile 8 mit Gehältern erstellen
        zeile = new TableRow(this);
        // 1. Spalte hinzufügen
        zeile.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT
        ));
        neueTextView = new TextView(this);
        neueTextView.setText("Gehälter:   ");
        neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        neueTextView.setTextColor(Textfarbe);
        zeile.addView(neueTextView);
        // 2. Spalte hinzufügen
        neueTextView = new TextView(this);
        neueTextView.setText("- " + AppUtils.formatGrouped(game.homeDraws));
        MinusEinnahmen = MinusEinnahmen + game.homeDraws;
        neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        neueTextView.setTextColor(Textfarbe);
        neueTextView.setGravity(Gravity.END);
        zeile.addView(neueTextView);
        // Zeile zur Tabelle hinzufügen
        FinanzTabelle.addView(zeile);

        // Zeile 9  mit Nachwuchskosten erstellen
        zeile = new TableRow(this);
        // 1. Spalte hinzufügen
        zeile.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT
        ));
        neueTextView = new TextView(this);
        neueTextView.setText("Nachwuchs:   ");
        neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        neueTextView.setTextColor(Textfarbe);
        zeile.addView(neueTextView);
        // 2. Spalte hinzufügen
        neueTextView = new TextView(this);
        neueTextView.setText("- " + AppUtils.formatGrouped(game.sponsorIncome));
        MinusEinnahmen = MinusEinnahmen + game.sponsorIncome;
        neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        neueTextView.setTextColor(Textfarbe);
        neueTextView.setGravity(Gravity.END);
        zeile.addView(neueTextView);
        // Zeile zur Tabelle hinzufügen
        FinanzTabelle.addView(zeile);

        // Zeile 10 mit Kreditzinsen erstellen (nur wenn welche angefallen sind)
        if (game.seasonIncome != 0) {
            zeile = new TableRow(this);
            // 1. Spalte hinzufügen
            zeile.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT
            ));
            neueTextView = new TextView(this);
            neueTextView.setText("Kreditzinsen:   ");
            neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            neueTextView.setTextColor(Textfarbe);
            zeile.addView(neueTextView);
            // 2. Spalte hinzufügen
            neueTextView = new TextView(this);
            neueTextView.setText("- " + AppUtils.formatGrouped(game.seasonIncome));
            MinusEinnahmen = MinusEinnahmen + game.seasonIncome;
            neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            neueTextView.setTextColor(Textfarbe);
            neueTextView.setGravity(Gravity.END);
            zeile.addView(neueTextView);
            // Zeile zur Tabelle hinzufügen
            FinanzTabelle.addView(zeile);
        }

        // Zeile 10,5 mit Kosten für Stadionumbau erstellen (nur wenn welche angefallen sind)
        if (game.ticketRevenue != 0) {
            zeile = new TableRow(this);
            // 1. Spalte hinzufügen
            zeile.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT
            ));
            neueTextView = new TextView(this);
            neueTextView.setText("Stadionumbauten:   ");
            neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            neueTextView.setTextColor(Textfarbe);
            zeile.addView(neueTextView);
            // 2. Spalte hinzufügen
            neueTextView = new TextView(this);
            neueTextView.setText("- " + AppUtils.formatGrouped(game.ticketRevenue));
            MinusEinnahmen = MinusEinnahmen + game.ticketRevenue;
            neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            neueTextView.setTextColor(Textfarbe);
            neueTextView.setGravity(Gravity.END);
            zeile.addView(neueTextView);
            // Zeile zur Tabelle hinzufügen
            FinanzTabelle.addView(zeile);
        }

        // Zeile 11 mit Summe erstellen
        zeile = new TableRow(this);
        // 1. Spalte hinzufügen
        zeile.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT
        ));
        neueTextView = new TextView(this);
        neueTextView.setText("Summe:   ");
        neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        neueTextView.setTextColor(Textfarbe);
        neueTextView.setTypeface(null, Typeface.BOLD);
        zeile.addView(neueTextView);
        // 2. Spalte hinzufügen
        SummeEinnahmen = PlusEinnahmen - MinusEinnahmen;
        neueTextView = new TextView(this);
        neueTextView.setText(AppUtils.formatGrouped(SummeEinnahmen));
        neueTextView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        neueTextView.setTextColor(Textfarbe);
        neueTextView.setGravity(Gravity.END);
        neueTextView.setTypeface(null,Typeface.BOLD);
        zeile.addView(neueTextView);
        // Zeile zur Tabelle hinzufügen
        FinanzTabelle.addView(zeile);
    }

    // Auf Insolvenz prüfen; bei zu hohen Schulden wird der Spieler entlassen
    private boolean checkInsolvency() {

        // Strictly below -10,000,000, so exactly -10,000,000 passes. Returning true makes onCreate
        // skip every season-end step, so the season is neither recorded nor reset, but the game is
        // still saved.
        if (game.money < -10000000) {
            addTextRow(System.getProperty("line.separator") + "Der Verein ist insolvent und" + System.getProperty("line.separator") + "hat keine Lizenz bekommen." + System.getProperty("line.separator") + "Du wurdest entlassen.", "BOLD");
            // Set before onCreate saves, so the stored game carries the flag.
            game.seasonEnded = true;
            return true;
        }
        return false;
    }

    // Auf Aufstieg und Abstieg prüfen und Spieler benachrichten
    private void showPromotionAwards(int aufstieg, int liga) {

        // swapTeams passes 1 when the own team came from the lower slot of a swap and -1 when it
        // came from the upper slot; any other value shows nothing.
        if (aufstieg == 1) {
            if(AppUtils.saveIfHigher("Aufgestiegen", this, game.difficultyMode)){
                NachrichtActivity.start(
                    this,
                    "Neue Auszeichnung",
                    "Du hast eine neue Auszeichnung für Deinen Aufstieg bekommen.",
                    "Erst",
                    "der",
                    "Anfang",
                    getResources().getIdentifier(AppUtils.awardIconName(game.difficultyMode), "mipmap", getPackageName())
                );
            }
            // loanOffers already holds the season just ended, so this checks that it is the
            // second recorded season.
            if (liga == 1 && game.loanOffers.size() == 2 && AppUtils.saveIfHigher("Durchmarsch", this, game.difficultyMode)) {
                NachrichtActivity.start(
                    this,
                    "Neue Auszeichnung",
                    "Du hast eine neue Auszeichnung für einen Durchmarsch in die erste Liga bekommen.",
                    "Das",
                    "war",
                    "schnell",
                    getResources().getIdentifier(AppUtils.awardIconName(game.difficultyMode), "mipmap", getPackageName())
                );
            }
            // Checked on every move into league 1, not only the first; whether the award message
            // appears again depends on saveIfHigher.
            if (liga == 1 && AppUtils.saveIfHigher("ErsteLiga", this, game.difficultyMode)){
                NachrichtActivity.start(
                    this,
                    "Neue Auszeichnung",
                    "Du hast eine neue Auszeichnung für das Erreichen der ersten Liga bekommen.",
                    "Gar",
                    "nicht",
                    "schlecht",
                    getResources().getIdentifier(AppUtils.awardIconName(game.difficultyMode), "mipmap", getPackageName())
                );
            }
            // The promotion message is started on every promotion, independent of which awards
            // were granted.
            NachrichtActivity.start(
                    this,
                    "Aufstieg!!!",
                    "Du bist mit Deinem Verein aufgestiegen. Glückwunsch!",
                    "Ole",
                    "Ole",
                    "Ole",
                    R.mipmap.nachricht_aufstieg
            );
        }
        // A single swap moves the own team in one direction only, so one call runs at most one of
        // the two blocks.
        if (aufstieg == -1 ){
            if(AppUtils.saveIfHigher("Abgestiegen", this, game.difficultyMode)){
                NachrichtActivity.start(
                    this,
                    "Neue Auszeichnung",
                    "Du hast eine neue Auszeichnung für Deinen Abstieg bekommen. Auch das gehört dazu.",
                    "Na",
                    "ganz",
                    "toll",
                    getResources().getIdentifier(AppUtils.awardIconName(game.difficultyMode), "mipmap", getPackageName())
                );
            }
            NachrichtActivity.start(
                    this,
                    "Abstieg!",
                    "Du bist mit Deinem Verein leider abgestiegen.",
                    "Bis",
                    "auf",
                    "Asche",
                    R.mipmap.nachricht_abstieg
            );
            // Relegation into league 4 ends the job. This is the only place in this class, besides
            // insolvency, that sets seasonEnded.
            if (liga == 4) {
                addTextRow(System.getProperty("line.separator") + "Der Vorstand hat sich entschieden Dich" + System.getProperty("line.separator") + "zu beurlauben, da du den Abstieg in die" + System.getProperty("line.separator") + "Bedeutungslosigkeit nicht verhindern konntest.", "BOLD");
                game.seasonEnded = true;
            }
        }
    }

    // Auszeichnungen als Rekordmeister, Rekordpokalsieger und Rekordsieger im internationalen Wettbewerb
    private void checkRecordAwards() {

        // Counts how often each name appears for each of the four titles across matchHistory, one
        // Award list per title.
        int i,j;
        boolean enterSlot;
        final List<Award> Erster = new ArrayList<Award>();
        final List<Award> Zweiter = new ArrayList<Award>();
        final List<Award> Dritter = new ArrayList<Award>();
        final List<Award> Vierter = new ArrayList<Award>();

        // Names are added in order of their first appearance, so with the stable sort below, ties
        // go to the name that won first. League winners A, B, B, A give A = 2 and B = 2, and A
        // stays at index 0.
        for (i = 0; i < game.matchHistory.size(); i++) {
            enterSlot = true;
            for (j = 0; enterSlot && j < Erster.size(); j++) {
                if (game.matchHistory.get(i).first.equals(Erster.get(j).label)) {
                    Erster.get(j).value++;
                    j = Erster.size();
                    enterSlot = false;
                }
            }
            if (!enterSlot) continue;
            Award neuerPlatz = new Award();
            neuerPlatz.label = game.matchHistory.get(i).first;
            neuerPlatz.value = 1;
            Erster.add(neuerPlatz);
        }
        for (i = 0; i < game.matchHistory.size(); i++) {
            enterSlot = true;
            for (j = 0; enterSlot && j < Zweiter.size(); j++) {
                if (game.matchHistory.get(i).second.equals(Zweiter.get(j).label)) {
                    Zweiter.get(j).value++;
                    j = Zweiter.size();
                    enterSlot = false;
                }
            }
            if (!enterSlot) continue;
            Award neuerPlatz = new Award();
            neuerPlatz.label = game.matchHistory.get(i).second;
            neuerPlatz.value = 1;
            Zweiter.add(neuerPlatz);
        }
        for (i = 0; i < game.matchHistory.size(); i++) {
            enterSlot = true;
            for (j = 0; enterSlot && j < Dritter.size(); j++) {
                if (game.matchHistory.get(i).third.equals(Dritter.get(j).label)) {
                    Dritter.get(j).value++;
                    j = Dritter.size();
                    enterSlot = false;
                }
            }
            if (!enterSlot) continue;
            Award neuerPlatz = new Award();
            neuerPlatz.label = game.matchHistory.get(i).third;
            neuerPlatz.value = 1;
            Dritter.add(neuerPlatz);
        }
        for (i = 0; i < game.matchHistory.size(); i++) {
            enterSlot = true;
            for (j = 0; enterSlot && j < Vierter.size(); j++) {
                if (game.matchHistory.get(i).fourth.equals(Vierter.get(j).label)) {
                    Vierter.get(j).value++;
                    j = Vierter.size();
                    enterSlot = false;
                }
            }
            if (!enterSlot) continue;
            Award neuerPlatz = new Award();
            neuerPlatz.label = game.matchHistory.get(i).fourth;
            neuerPlatz.value = 1;
            Vierter.add(neuerPlatz);
        }
        // Sorts by count only, highest first; equal counts keep their first-appearance order.
        Collections.sort(Erster, new Comparator<Award>() {

            @Override
            public int compare(Award MeisterStat1, Award MeisterStat2) {
                if (MeisterStat1.value > MeisterStat2.value) {
                    return -1;
                }
                if (MeisterStat1.value < MeisterStat2.value) {
                    return 1;
                }
                return 0;
            }
        });
        Collections.sort(Zweiter, new Comparator<Award>() {

            @Override
            public int compare(Award MeisterStat1, Award MeisterStat2) {
                if (MeisterStat1.value > MeisterStat2.value) {
                    return -1;
                }
                if (MeisterStat1.value < MeisterStat2.value) {
                    return 1;
                }
                return 0;
            }
        });
        Collections.sort(Dritter, new Comparator<Award>() {

            @Override
            public int compare(Award MeisterStat1, Award MeisterStat2) {
                if (MeisterStat1.value > MeisterStat2.value) {
                    return -1;
                }
                if (MeisterStat1.value < MeisterStat2.value) {
                    return 1;
                }
                return 0;
            }
        });
        Collections.sort(Vierter, new Comparator<Award>() {

            @Override
            public int compare(Award MeisterStat1, Award MeisterStat2) {
                if (MeisterStat1.value > MeisterStat2.value) {
                    return -1;
                }
                if (MeisterStat1.value < MeisterStat2.value) {
                    return 1;
                }
                return 0;
            }
        });

        // matchHistory holds at least the entry recordSeasonResult just added, so each list has an
        // element 0. The award needs the own club at index 0, either alone on top or ahead in a
        // tie by its earlier first title.
        if (Erster.get(0).label.equals(game.ownClub) && AppUtils.saveIfHigher("Rekordmeister", this, game.difficultyMode)){
            NachrichtActivity.start(
                    this,
                    "Neue Auszeichnung",
                    "Du hast eine neue Auszeichnung als Rekordmeister bekommen.",
                    "Keiner",
                    "hat",
                    "mehr",
                    getResources().getIdentifier(AppUtils.awardIconName(game.difficultyMode), "mipmap", getPackageName())
            );
        }

        if (Zweiter.get(0).label.equals(game.ownClub) && AppUtils.saveIfHigher("Rekordpokalsieger", this, game.difficultyMode)){
            NachrichtActivity.start(
                    this,
                    "Neue Auszeichnung",
                    "Du hast eine neue Auszeichnung als Rekordpokalsieger bekommen.",
                    "Berlin",
                    "Dauer",
                    "Karte",
                    getResources().getIdentifier(AppUtils.awardIconName(game.difficultyMode), "mipmap", getPackageName())
            );
        }

        // Third and fourth titles are counted in separate lists, and leading either list is enough
        // for this award.
        if ((Dritter.get(0).label.equals(game.ownClub) || Vierter.get(0).label.equals(game.ownClub)) && AppUtils.saveIfHigher("RekordtiteltraegerInternational", this, game.difficultyMode)){
            NachrichtActivity.start(
                    this,
                    "Neue Auszeichnung",
                    "Du hast eine neue Auszeichnung als Rekordsieger im Meister- oder EuropaCup bekommen.",
                    "Europa",
                    "kniet",
                    "nieder",
                    getResources().getIdentifier(AppUtils.awardIconName(game.difficultyMode), "mipmap", getPackageName())
            );
        }
    }

    // Mehrfachtitel und Titel in der ewigen Tabelle : Auszeichnungen vergeben und Meldung liefern
    private void checkTitleAwards() {

        int titleCount = 0;

        // titleCount counts the titles won this season, from 0 to 4. Only exactly 2 or exactly 3
        // triggers a message, so a count of 4 matches neither branch.
        if (game.matchHistory.get(game.matchHistory.size() - 1).first.equals(game.ownClub)) titleCount = titleCount + 1;
        if (game.matchHistory.get(game.matchHistory.size() - 1).second.equals(game.ownClub)) titleCount = titleCount + 1;
        if (game.matchHistory.get(game.matchHistory.size() - 1).third.equals(game.ownClub)) titleCount = titleCount + 1;
        if (game.matchHistory.get(game.matchHistory.size() - 1).fourth.equals(game.ownClub)) titleCount = titleCount + 1;

        // If the own club wins the league and the league cup but neither international final,
        // titleCount is 2 and the Double award and message follow.
        if (titleCount == 2){
            if (AppUtils.saveIfHigher("Double", this, game.difficultyMode)){
                NachrichtActivity.start(
                    this,
                    "Neue Auszeichnung",
                    "Du hast eine neue Auszeichnung für ein Double bekommen.",
                    "Einer",
                    "ist zu",
                    "wenig",
                    getResources().getIdentifier(AppUtils.awardIconName(game.difficultyMode), "mipmap", getPackageName())
                );
            }
            NachrichtActivity.start(
                    this,
                    "Double!!",
                    "Du konntest zwei Titel in nur einer Saison holen. Glückwunsch!",
                    "Wun..",
                    "der..",
                    "schön",
                    R.mipmap.nachricht_double
            );
        }

        // Three titles means the league, the league cup and one of the two international titles,
        // since only one pair of international finals exists per season entry.
        if (titleCount == 3) {
            if (AppUtils.saveIfHigher("Triple", this, game.difficultyMode)){
                NachrichtActivity.start(
                    this,
                    "Neue Auszeichnung",
                    "Du hast eine neue Auszeichnung für ein Triple bekommen.",
                    "Zwei",
                    "sind zu",
                    "wenig",
                    getResources().getIdentifier(AppUtils.awardIconName(game.difficultyMode), "mipmap", getPackageName())
                );
            }
            // Defended means last season's entry, at index size - 2, shows the own club as league
            // and league cup winner plus at least one of the two international titles.
            if (game.matchHistory.get(game.matchHistory.size() - 2).first.equals(game.ownClub) && game.matchHistory.get(game.matchHistory.size() - 2).second.equals(game.ownClub) && (game.matchHistory.get(game.matchHistory.size() - 2).third.equals(game.ownClub) || game.matchHistory.get(game.matchHistory.size() - 2).fourth.equals(game.ownClub)) && AppUtils.saveIfHigher("TripleVerteidigt", this, game.difficultyMode)){
                NachrichtActivity.start(
                    this,
                    "Neue Auszeichnung",
                    "Du hast eine neue Auszeichnung für die Verteidigung eines Tripels erhalten. Alle Achtung!",
                    "Wir",
                    "gewinnen",
                    "alles",
                    getResources().getIdentifier(AppUtils.awardIconName(game.difficultyMode), "mipmap", getPackageName())
                );
            }
            NachrichtActivity.start(
                    this,
                    "Triple!!!",
                    "Du konntest alle drei möglichen Titel in dieser Saison erkämpfen. Glückwunsch!",
                    "Das",
                    "war",
                    "groß",
                    R.mipmap.nachricht_triple
            );
        }

        // incomingTransfers was sorted in recordSeasonResult, so index 0 is the league 1 all-time
        // leader. Each of its 18 rows either updates or adds an entry, so the list is not empty.
        if (game.incomingTransfers.get(0).title.equals(game.ownClub) && AppUtils.saveIfHigher("ErsterEwigeTabelle", this, game.difficultyMode)){
            NachrichtActivity.start(
                    this,
                    "Neue Auszeichnung",
                    "Du hast eine neue Auszeichnung für den ersten Platz in der ewigen Tabelle bekommen.",
                    "Großer",
                    "Punkte",
                    "Sammler",
                    getResources().getIdentifier(AppUtils.awardIconName(game.difficultyMode), "mipmap", getPackageName())
            );
        }
    }

    // Alle Listen / Tabellen und Spielbilanzen auf Ursprungswerte für neue Saison initialisieren
    private void resetSeasonState() {

        // Runs last in onCreate, after every step that reads this season's groupSlots, fixtures
        // and finance fields, because it replaces or zeroes them.
        game.currentDay = 1;
        game.trainingLevel = 1;
        game.currentMonth = 0;
        // New zeroed arrays replace the old ones before buildFixtureGrid and initPlayerSlots are
        // called.
        game.fixtureGrid = new int[4][35][10][3];
        game.buildFixtureGrid();
        game.groupSlots = new int[4][19][10];
        game.initPlayerSlots();
        // Finance fields go to 0 here, after showFinances and recordSeasonResult have read them.
        game.homeDraws = 0;
        game.awayDraws = 0;
        game.goalsAgainst = 0;
        game.yellowCards = 0;
        game.injuries = 0;
        game.suspensions = 0;
        game.ticketRevenue = 0;
        game.seasonIncome = 0;
        game.sponsorIncome = 0;
        game.mediaRevenue = 0;
        game.totalWages = 0;
        game.stadiumWorkTurns = 0;
        game.transferCosts = 0;
        game.sponsors = new ArrayList<>();
        game.currentRound = 1;
        game.hasYouthCoach = true;
        game.scoutLevel = 0;
        game.initDraws();
        game.cupRound = 1;
        // Both flags are cleared before prepareSeason, so the toasts below appear only if
        // prepareSeason sets them.
        game.inEuropaCup = false;
        game.inMeisterCup = false;
        game.eventCount = 0;
        game.matchdayIndex = 0;
        game.prepareSeason();

        if (game.inEuropaCup)
            Toast.makeText(this, "Du hast Dich für den EuropaCup qualifiziert.", Toast.LENGTH_LONG).show();
        if (game.inMeisterCup)
            Toast.makeText(this, "Du hast Dich für den MeisterCup qualifiziert.", Toast.LENGTH_LONG).show();
    }

    // Saisonzähler um eins erhöhen
    private void incrementSeasonCount() {

        // Runs after showSeasonHeader, so the header names the season just ended and the counter
        // then refers to the next one.
        game.seasonStage++;
    }

    // Profispieler altern
    private void ageSquad() {

        Random zufall = new Random();

        // Only slots with a non-null club change. games rises by 1 each season, and above 35
        // salary drops by a random amount in [0, 10) with 10 as the floor: salary 14.0 and a draw
        // of 0.6 give 14.0 - 6.0 = 8.0, raised to 10.
        for (int i = 1; i <= 27; i++) {
            if (game.players[i].club != null) {
                game.players[i].games += 1;
                if (game.players[i].games > 35) {
                    game.players[i].salary = game.players[i].salary - 10 * zufall.nextDouble();
                    if (game.players[i].salary < 10) game.players[i].salary = 10;
                }
            }
        }
    }

    // Fitness der Profis um 20 erhöhen, begrenzt auf 55 bis 99
    private void raiseRatings() {

        // All 27 slots change, whether occupied or not. Adds 20, then clamps to 55 to 99: 40
        // becomes 60, 85 becomes 99, 20 becomes 55.
        for (int i = 1; i <= 27; i++) {
            game.players[i].rating = game.players[i].rating + 20;
            if (game.players[i].rating > 99) game.players[i].rating = 99;
            if (game.players[i].rating < 55) game.players[i].rating = 55;
        }
    }

    // Nachwuchsspieler ab 23 Jahren oder ab der Stärkegrenze der Liga verlassen den Verein und werden ersetzt
    private void processYouthDepartures() {

        int i;
        boolean gefundeneAnzeige = false;
        int minStaerke = 99;

        // Nachwuchsbudget je nach Liga begrenzen und Stärkegrenze festlegen
        switch (game.difficulty) {
            // difficulty already refers to the coming season, because applyPromotions has run. The
            // budget is clamped: league 1 at least 1,000,000, league 2 between 500,000 and
            // 5,000,000, league 3 at most 1,000,000. Any other league keeps the budget and uses a
            // strength limit of 99.
            case 1:
                minStaerke = 85;
                if (game.budgetCap < 1000000) game.budgetCap = 1000000;
                break;
            case 2:
                minStaerke = 65;
                if (game.budgetCap < 500000) game.budgetCap = 500000;
                if (game.budgetCap > 5000000) game.budgetCap = 5000000;
                break;
            case 3:
                minStaerke = 50;
                if (game.budgetCap > 1000000) game.budgetCap = 1000000;
                break;
        }
        // games rises before the check, so a youth player at 22 leaves this season. In league 2
        // the limit is 65, so a salary of 66 also makes a player leave.
        for (i = 1; i <= 11; i++) game.reservePlayers[i].games = game.reservePlayers[i].games + 1;
        for (i = 1; i <= 11; i++) {
            if (game.reservePlayers[i].games >= 23 || game.reservePlayers[i].salary >= minStaerke) {
                // The section heading is written once, before the first departure, and not at all
                // when nobody leaves.
                if (!gefundeneAnzeige) {
                    addTextRow(System.getProperty("line.separator") + "Nachwuchsabteilung:", "BOLD");
                    gefundeneAnzeige = true;
                }
                addTextRow(game.reservePlayers[i].club + " hat den Verein verlassen.", "");
                // createPlayer(i) fills the same slot, and the new player's club, rounded salary
                // and games are printed after the departure line.
                game.reservePlayers[i] = game.createPlayer(i);
                addTextRow(game.reservePlayers[i].club + " (St.: " + Math.round(game.reservePlayers[i].salary) + " / " + game.reservePlayers[i].games + " J.) ist neu dabei.", "");
            }
        }
    }

    // Vertragslaufzeiten verringern und abgelaufene Verträge auflösen
    private void processContracts() {

        int i;
        boolean gefundeneAnzeige = false;

        // goals is decremented every season, and only reaching exactly 0 ends a contract. A slot
        // already at 0 or below goes further down and is not reported.
        for (i = 1; i <= 27; i++) {
            if (game.players[i].minutes > 0) game.players[i].minutes--;
            game.players[i].goals--;
            // The heading is printed once, before the first expired contract.
            if (game.players[i].goals == 0) {
                if (!gefundeneAnzeige) {
                    addTextRow(System.getProperty("line.separator") + "Profiabteilung:", "BOLD");
                    gefundeneAnzeige = true;
                }
                addTextRow("Der Vertrag von " + game.players[i].club + " ist abgelaufen.", "");
                // A new PlayerContract takes the slot of the expired one.
                game.players[i] = new PlayerContract();
            }
            // Called inside the loop, after each slot, so the total includes every replacement
            // made so far.
            game.recalcTotalStrength();
        }
    }

    // Überschrift für diese Activity bereitstellen
    private void showSeasonHeader() {

        // Must run before checkInsolvency and every other step that calls addTextRow, since it
        // sets table. seasonStage is shown before incrementSeasonCount raises it.
        table = findViewById(R.id.tableSaisonende);
        table.removeAllViews();
        addTextRow("Die " + game.seasonStage + ". Saison ist beendet." + System.getProperty("line.separator"), "BOLD");
    }

    // Zwei Tabellenplätze samt Namen, Stärken und Ranglisteneinträgen tauschen; betrifft es die eigene Mannschaft, gibt es Auf- oder Abstiegsmeldungen
    private void swapTeams(int liga1, int platz1, int liga2, int platz2) {

        int i, j;
        int slot1, slot2;

        // Both slots use (league - 1) * 18 + place - 1, so swapTeams(2, 16, 3, 1) swaps slot 33
        // and slot 36.
        slot1 = (liga1 - 1) * 18 + platz1 - 1;
        slot2 = (liga2 - 1) * 18 + platz2 - 1;
        String ersatzName = game.opponentNames[slot1];
        game.opponentNames[slot1] = game.opponentNames[slot2];
        game.opponentNames[slot2] = ersatzName;
        // difficulty is set before showPromotionAwards runs, and the second argument is the league
        // the own team moves into.
        if (game.ownTeamIndex == slot1) {
            game.ownTeamIndex = slot2;
            game.difficulty = liga2;
            showPromotionAwards(-1, liga2);
        } else if (game.ownTeamIndex == slot2) {
            game.ownTeamIndex = slot1;
            game.difficulty = liga1;
            showPromotionAwards(1, liga1);
        }
        // The rating rows are swapped by reference, so each team keeps its ratings under its new
        // slot.
        double[] ErsatzMannschaftStat = game.teamRatings[slot1];
        game.teamRatings[slot1] = game.teamRatings[slot2];
        game.teamRatings[slot2] = ErsatzMannschaftStat;
        // Both searches have no upper bound. slot1 must appear in rankingTable[liga1] and slot2 in
        // rankingTable[liga2], or the index runs past the array.
        for (i = 1; game.rankingTable[liga1][i][0] != slot1; i++);
        for (j = 1; game.rankingTable[liga2][j][0] != slot2; j++);
        int[] ErsatzstatTabelle = game.rankingTable[liga1][i];
        game.rankingTable[liga1][i] = game.rankingTable[liga2][j];
        game.rankingTable[liga2][j] = ErsatzstatTabelle;
        // After the row swap each team's history sits in its new league, but column 0 still holds
        // its old slot. Swapping column 0 back gives each row its team's new slot: rows A at 15
        // and B at 18 end as B in league 1 with 15 and A in league 2 with 18.
        int SpeicherHTabelle = game.rankingTable[liga1][i][0];
        game.rankingTable[liga1][i][0] = game.rankingTable[liga2][j][0];
        game.rankingTable[liga2][j][0] = SpeicherHTabelle;
    }

    // Die drei Letzten der 3. Liga gegen drei zufällige Mannschaften der 4. Liga tauschen; ihre Serien werden vorher abgeschlossen
    private void placeNewTeams() {

        Random Zufall = new Random();
        int j, k, l, i;

        // j, k and l start equal, so the loop runs at least once and repeats until three different
        // places from 1 to 10 are drawn; these pick the league 4 teams that move up.
        j = k = l = 0;
        while (j == k || k == l || l == j) {
            j = Zufall.nextInt(10) + 1;
            k = Zufall.nextInt(10) + 1;
            l = Zufall.nextInt(10) + 1;
        }
        for (i = 16; i <= 18; i++) {
            int m;
            // Slot i + 35 is league 3, place i (slots 51 to 53). This runs before the swaps below,
            // while opponentNames still holds the relegated teams. Only the first streak entry with a
            // matching name is closed and removed.
            for (m = 0; m < game.seasonTable.size() && !game.seasonTable.get(m).name.equals(game.opponentNames[i + 36 - 1]); m++);
            if (m < game.seasonTable.size()) {
                game.updateRecord("Siege", game.seasonTable.get(m));
                game.updateRecord("Ohne_Niederlagen", game.seasonTable.get(m));
                game.updateRecord("Ohne_Siege", game.seasonTable.get(m));
                game.updateRecord("Niederlagen", game.seasonTable.get(m));
                game.seasonTable.remove(m);
            }
        }
        // Each of league 3's last three swaps with one drawn league 4 place; place 4 is slot 57.
        // If the own team holds one of these slots, swapTeams reports the move.
        swapTeams(3, 16, 4, j);
        swapTeams(3, 17, 4, k);
        swapTeams(3, 18, 4, l);
    }

    // Zehn neue Spieler hinzufügen
    private void resetYouthSlots() {

        // Runs after processContracts has replaced expired contracts and after the youth
        // departures.
        for (int i = 1; i <= 10; i++) game.addNewPlayer(0);
    }

    // Ranglistenwerte aktualisieren: Verlauf verschieben und gewichtete Summe bilden
    private void updateStandings() {

        int i, j, k;

        // Each ranking row keeps five seasons in columns 1 to 5: columns 2 to 5 move down one,
        // dropping column 1, the new season fills column 5, and column 6 is the weighted sum with
        // weights 1 to 5. Values 10, 12, 20, 30, 36 give 10 + 24 + 60 + 120 + 180 = 394.
        for (i = 1; i <= 18; i++) {
            for (j = 1, k = 0; j <= 4; j++) {
                game.rankingTable[1][i][j] = game.rankingTable[1][i][j + 1];
                k = k + game.rankingTable[1][i][j] * j;
            }
            // Runs before rebuildLeagueOrder, so column 0 still holds this season's slot numbers
            // when passed to findSlot. A findSlot result of 1 scores 36 here and 18 in league 2.
            game.rankingTable[1][i][5] = 37 - game.findSlot(1, game.rankingTable[1][i][0]);
            k = k + game.rankingTable[1][i][5] * 5;
            game.rankingTable[1][i][6] = k;
        }
        for (i = 1; i <= 18; i++) {
            for (j = 1, k = 0; j <= 4; j++) {
                game.rankingTable[2][i][j] = game.rankingTable[2][i][j + 1];
                k = k + game.rankingTable[2][i][j] * j;
            }
            game.rankingTable[2][i][5] = 19 - game.findSlot(2, game.rankingTable[2][i][0]);
            k = k + game.rankingTable[2][i][5] * 5;
            game.rankingTable[2][i][6] = k;
        }
        for (i = 1; i <= 18; i++) {
            for (j = 1, k = 0; j <= 4; j++) {
                game.rankingTable[3][i][j] = game.rankingTable[3][i][j + 1];
                k = k + game.rankingTable[3][i][j] * j;
            }
            // Leagues 3 and 4 score 0 for this season, so their column 6 comes from the four older
            // columns only.
            game.rankingTable[3][i][5] = 0;
            game.rankingTable[3][i][6] = k;
        }
        // League 4 has ten rankingTable rows, matching slots 54 to 63.
        for (i = 1; i <= 10; i++) {
            for (j = 1, k = 0; j <= 4; j++) {
                game.rankingTable[4][i][j] = game.rankingTable[4][i][j + 1];
                k = k + game.rankingTable[4][i][j] * j;
            }
            game.rankingTable[4][i][5] = 0;
            game.rankingTable[4][i][6] = k;
        }
    }

    // Rangliste absteigend nach Ranglistenwert sortieren
    private void sortTable() {

        // Bubble sort of rows 1 to 18 in leagues 1 to 3 by column 6, highest first; league 4 is
        // left unsorted. Pass j compares rows 1 to 18 - j, and the strict comparison never swaps
        // equal values, so ties keep their order.
        for (int i = 1; i <= 3; i++) {
            for (int j = 1; j <= 17; j++) {
                for (int k = 1; k <= 18 - j; k++) {
                    if (game.rankingTable[i][k][6] < game.rankingTable[i][k + 1][6]) shiftTeam(i, k);
                }
            }
        }
    }

    // Mannschaft eine Position tiefer rutschen lassen
    private void shiftTeam(int i, int j) {

        // Swaps the row references, so every column, slot number included, moves with the team.
        // Callers keep j + 1 at most 18.
        int[] ErsatzMannschaft = game.rankingTable[i][j];
        game.rankingTable[i][j] = game.rankingTable[i][j + 1];
        game.rankingTable[i][j + 1] = ErsatzMannschaft;
    }

    @Override
    public void onBackPressed() {
        // Closes without calling super. All season-end work has already run in onCreate.
        finish();
    }

    /**
     * Same effect as back: the screen closes, since all work was done when it opened.
     */
    public void buttonFertigOnClick(View view) {
        // Rückmeldung für Fertig-Button in der Activity
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_saisonende);
        // With no game there is nothing to process, and the screen closes at once.
        if (game != null) {
            setTitle("Saisonende");
            // 1. Statistik der Finanzen-Komponente bereitstellen
            showFinances();

            // 2. Überschrift für diese Activity bereitstellen
            showSeasonHeader();

            // 3. Auf Insolvenz prüfen
            if (!checkInsolvency()) {
                // Ausführende Saisonendearbeiten beginnen...
                // 4. Saisonbilanz und Titel speichern
                recordSeasonResult();
                // 5. Spielerverträge überprüfen...
                processContracts();
                // 6. Profispieler altern...
                ageSquad();
                // 7. Fitness steigt...
                raiseRatings();
                // 8. Ranglistenwerte aktualisieren...
                updateStandings();
                // 9. Mannschaften nach der Abschlusstabelle neu anordnen...
                rebuildLeagueOrder();
                // 10. Auf- und Absteiger richtig platzieren...
                applyPromotions();
                // 11. Jugendabgänge und -neuzugänge berücksichtigen...
                processYouthDepartures();
                // 12. Rangliste absteigend sortieren...
                sortTable();
                // 13. Zehn neue Spieler hinzufügen
                resetYouthSlots();
                // 14. Jahre hochzählen...
                incrementSeasonCount();
                // 15. Titelgewinne überprüfen...
                checkTitleAwards();
                // 16. Rekordtabellen durchsuchen und ggf. Auszeichnung vergeben...
                checkRecordAwards();
                // 17. Verwaltungstabellen für die neue Saison rücksetzen...
                resetSeasonState();
            }
            // Reached in both outcomes of checkInsolvency, so an insolvent club's state with
            // seasonEnded set is saved as well.
            if (!AppUtils.isCorrupt(game)) {
                AppUtils.writeSave(this, game);
            } else {
                // When isCorrupt reports true, saving is turned off and nothing is written for
                // this season end.
                Toast.makeText(this, "Daten korrupt! Spiel zum Schutz des gespeicherten Spiels beendet.", Toast.LENGTH_LONG).show();
                game.firstSeason = false;
                finish();
            }
        } else {
            finish();
        }
    }
}
