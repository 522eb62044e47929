/*
 * Plays one cup round for all clubs as soon as it is created, then opens the finance and results
 * screens, saves the game and closes. runRound reads and writes game.playerIds, indexed by the
 * current round number held in game.trainingLevel. It simulates each of the round's pairings,
 * stores the results, draws the next round from the winners and credits gate and prize money to
 * game.money. It then runs the game's periodic updates and advances trainingLevel and
 * currentRound. hasYouthCoach carries from one call to the next whether the own club won its cup
 * match, and it gates the money booked for the own club.
 */
package com.telrozo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PokalActivity extends AppCompatActivity {
    GameState game = MainActivity.gameState;

    private void runRound() {
        List<Integer> winners = new ArrayList<>();
        List<Integer> upperDivisionWinners = new ArrayList<>();
        boolean wonRound = false;
        // The number of matches halves each round: round 1 has 32, round 2 has 16, down to 1 in
        // round 6. Rows start at index 1; columns 1 to 5 hold the home index, the away index and
        // the three values returned by simulateMatch.
        int numGames = (int) (32 / Math.pow(2, game.trainingLevel - 1));
        for (int i = 1; i <= numGames; i++) {
            int homeIdx = game.playerIds[game.trainingLevel][i][1];
            int awayIdx = game.playerIds[game.trainingLevel][i][2];
            int[] result = game.simulateMatch(homeIdx, awayIdx, 1);
            game.playerIds[game.trainingLevel][i][3] = result[0];
            game.playerIds[game.trainingLevel][i][4] = result[1];
            game.playerIds[game.trainingLevel][i][5] = result[2];
            int winner, loser;
            // Only a higher first value makes the home club the winner; equal values send the away
            // club through.
            if (result[0] > result[1]) {
                winner = homeIdx; loser = awayIdx;
            } else {
                winner = awayIdx; loser = homeIdx;
            }
            // Winners below index 36 go to a separate list so the round-2 draw can place them
            // after the others.
            if (winner < 36) upperDivisionWinners.add(winner);
            else winners.add(winner);
            // wonRound stays false when the own club is not in this round.
            if (game.ownTeamIndex == winner) wonRound = true;
        }
        // True only when trainingLevel is 1, that is, when round 2 is drawn from the 32 winners of
        // round 1.
        if (game.trainingLevel + 1 == 2) {
            // Runde 2: vordere gegen hintere Hälfte der Liste paaren
            Collections.shuffle(winners);
            Collections.shuffle(upperDivisionWinners);
            while (upperDivisionWinners.size() > 0) { winners.add(upperDivisionWinners.get(0)); upperDivisionWinners.remove(0); }
            // The list now holds the k winners at index 36 or above first. Pairing entry i-1 at
            // home with entry 32-i away (0 with 31, 15 with 16) seats each of them at home against
            // a club below 36 when k is at most 16; the remaining pairs up to 16 match two clubs
            // below 36.
            for (int i = 1; i <= 16; i++) {
                game.playerIds[2][i][1] = winners.get(i - 1);
                game.playerIds[2][i][2] = winners.get(32 - i);
            }
        } else {
            // Übrige Runden: frei auslosen, Teams ab Index 32 erhalten Heimrecht
            winners.addAll(upperDivisionWinners);
            Collections.shuffle(winners);
            // Half the count of remaining winners: 8 matches after round 2, 4 after round 3. After
            // the final, trainingLevel is 6 and 32/64 truncates to 0, so no further draw is
            // written.
            int numMatches = (int) (32 / Math.pow(2, game.trainingLevel));
            for (int i = 1; i <= numMatches; i++) {
                game.playerIds[game.trainingLevel + 1][i][1] = winners.get(2 * i - 2);
                game.playerIds[game.trainingLevel + 1][i][2] = winners.get(2 * i - 1);
                // The swap moves a club at index 32 or above to the home side when it drew the
                // away slot against a club below 32; two clubs on the same side of 32 keep the
                // draw order.
                if (game.playerIds[game.trainingLevel + 1][i][2] >= 32 && game.playerIds[game.trainingLevel + 1][i][1] < 32) {
                    game.playerIds[game.trainingLevel + 1][i][1] = winners.get(2 * i - 1);
                    game.playerIds[game.trainingLevel + 1][i][2] = winners.get(2 * i - 2);
                }
            }
        }
        boolean wonCup = false;
        // Only the final leaves a single winner, so this holds only when the own club won the
        // final.
        if (winners.size() == 1 && winners.get(0).equals(game.ownTeamIndex)) {
            wonCup = true;
        }
        game.resetStats();
        // hasYouthCoach still holds the value set at the end of the previous runRound call, so
        // gate money is booked only when that value is true.
        if (game.hasYouthCoach) {
            int maxI = (int) (32 / Math.pow(2, game.trainingLevel - 1));
            int clubIndexHome = 0;
            int clubIndexAway = 0;
            int gameIndex = 0;
            // Finds the own club's pairing in this round; if none matches, gameIndex and both club
            // indices stay 0.
            for (int i = 1; i <= maxI; i++) {
                if (game.playerIds[game.trainingLevel][i][1] == game.ownTeamIndex || game.playerIds[game.trainingLevel][i][2] == game.ownTeamIndex) {
                    clubIndexHome = game.playerIds[game.trainingLevel][i][1];
                    clubIndexAway = game.playerIds[game.trainingLevel][i][2];
                    gameIndex = i;
                }
            }
            // Indices 0–17 give division 1, 18–35 give 2, and 36 and above are capped at 3.
            // Pairings not listed below, such as 1 vs 3, leave attendance at 0.
            int divisionHome = clubIndexHome / 18 + 1;
            if (divisionHome > 3) divisionHome = 3;
            int divisionAway = clubIndexAway / 18 + 1;
            if (divisionAway > 3) divisionAway = 3;
            int attendance = 0;
            if (divisionHome == 1 && divisionAway == 1) {
                attendance = game.computeRevenue(1, 4, 1);
            } else if (divisionHome == 1 && divisionAway == 2) {
                attendance = game.computeRevenue(1, 18, 4);
            } else if (divisionHome == 2 && divisionAway == 1) {
                attendance = game.computeRevenue(1, 1, 18);
            } else if (divisionHome == 2 && divisionAway == 2) {
                attendance = game.computeRevenue(2, 1, 1);
            } else if (divisionHome == 3 && divisionAway == 1) {
                attendance = game.computeRevenue(2, 1, 18);
            } else if (divisionHome == 3 && divisionAway == 2) {
                attendance = game.computeRevenue(2, 1, 18);
            } else if (divisionHome == 3 && divisionAway == 3) {
                attendance = game.computeRevenue(3, 1, 1);
            }
            // The capacity cap applies only when the own club is at home; away matches keep the
            // computed figure.
            if (attendance > game.stadiumCapacity && game.playerIds[game.trainingLevel][gameIndex][1] == game.ownTeamIndex) {
                attendance = game.stadiumCapacity;
            }
            // A home semi-final (round 5) fills the stadium whatever was computed, and the final
            // (round 6) uses baseAttendance whoever is at home.
            if (game.trainingLevel == 5 && game.playerIds[game.trainingLevel][gameIndex][1] == game.ownTeamIndex) {
                attendance = game.stadiumCapacity;
            }
            if (game.trainingLevel == 6) {
                attendance = game.baseAttendance;
            }
            // Only home matches before the final are recorded. Rounds 1 to 3 get numbered labels,
            // 4 the quarter-final label and 5 the semi-final label, each with the opponent's name
            // and division.
            if (game.trainingLevel < 6 && game.playerIds[game.trainingLevel][gameIndex][1] == game.ownTeamIndex) {
                String roundName;
                if (game.trainingLevel <= 3) roundName = game.trainingLevel + ". Pokalrunde";
                else if (game.trainingLevel == 4) roundName = "Pokal-VF";
                else roundName = "Pokal-HF";
                game.addAchievement(roundName, attendance, game.opponentNames[clubIndexAway] + " (" + divisionAway + "L)");
            }
            game.prizeMoney = attendance;
            // Example: trainingCosts[1] = 10 and attendance = 30000 give 150000.
            game.kitRevenue = game.trainingCosts[1] * attendance / 2;
            game.totalWages += game.kitRevenue;
            game.money += game.kitRevenue;
        }
        if (game.hasYouthCoach) {
            // seasonExpenses is overwritten with this round's wageTable entry, and a cup win then
            // adds wageTable[7] on top; mediaRevenue and money receive the same amounts.
            game.seasonExpenses = game.wageTable[game.trainingLevel];
            game.mediaRevenue += game.wageTable[game.trainingLevel];
            game.money += game.wageTable[game.trainingLevel];
        }
        if (wonCup) {
            game.seasonExpenses += game.wageTable[7];
            game.mediaRevenue += game.wageTable[7];
            game.money += game.wageTable[7];
        }
        // These updates run after all of this round's money changes, so they work on the updated
        // balance.
        game.payMonthlyCosts(this);
        game.advanceStadium(this);
        game.donateSurplus(this);
        game.updateCondition(true);
        game.recoverCondition();
        game.updateTeamRatings();
        game.initAllPools();
        // hasYouthCoach still holds the previous value here. When it is true and this round was
        // lost, scoutLevel becomes the round just lost, for example 4 after a quarter-final
        // defeat; winning the final sets 7 below.
        if (wonRound != game.hasYouthCoach) {
            game.scoutLevel = game.trainingLevel;
        }
        if (game.trainingLevel == 6 && wonRound) {
            game.scoutLevel = 7;
        }
        // Both counters advance only after every use of trainingLevel as this round's index, so
        // the next call works on the round just drawn.
        game.trainingLevel++;
        game.currentRound++;
        game.hasYouthCoach = wonRound;
        if (wonCup) {
            // The award message is shown only when saveIfHigher returns true for this
            // difficultyMode.
            if (AppUtils.saveIfHigher("Pokalsieger", this, game.difficultyMode)) {
                NachrichtActivity.start(this, "Neue Auszeichnung", "Du hast eine neue Auszeichnung für den Pokalsieg erhalten.", "Sieger", "aller", "Klassen", getResources().getIdentifier(AppUtils.awardIconName(game.difficultyMode), "mipmap", getPackageName()));
            }
            //TitelverteidigerPokalsieger
            if (game.seasonStage > 1 && game.matchHistory.get(game.matchHistory.size() - 1).second.equals(game.ownClub)) {
                // Reached only when seasonStage is above 1 and the last matchHistory entry's
                // second value equals ownClub; the && tests seasonStage first, so that entry is
                // read only after seasonStage passes.
                if (AppUtils.saveIfHigher("TitelverteidigerPokalsieger", this, game.difficultyMode))
                    NachrichtActivity.start(this, "Neue Auszeichnung", "Du hast eine neue Auszeichnung für die Verteidigung des Pokals erhalten.", "Immer", "wieder", "Berlin", getResources().getIdentifier(AppUtils.awardIconName(game.difficultyMode), "mipmap", getPackageName()));
            }
            // The cup-win message is started whether or not either award was new.
            NachrichtActivity.start(this, "Pokalsieg!", "Dein Verein konnte den Pokal gewinnen. Glückwunsch!", "wir", "fahren", "nach", R.mipmap.nachricht_pokal);
        }
    }

    public void buttonFertigOnClick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pokal);
        // runRound runs inside onCreate, so each creation of this activity with a loaded game
        // plays one round.
        if (game != null) {
            setTitle("Pokal");
            runRound();
            // The results screen is started last. The save is skipped whenever isCorrupt reports
            // true.
            startActivity(new Intent(getApplicationContext(), FinanzenActivity.class));
            // Started after runRound has advanced trainingLevel, so selectLatestRound in the
            // results screen opens on the round just played.
            startActivity(new Intent(getApplicationContext(), PokalErgebnisseActivity.class));
            if (AppUtils.isCorrupt(game)) {
                Toast.makeText(this, "Daten korrupt! Spiel zum Schutz des gespeicherten Spiels beendet.", Toast.LENGTH_LONG).show();
                game.firstSeason = false;
            } else AppUtils.writeSave(this, game);
        }
        // The activity closes itself whether or not a game was loaded.
        finish();
    }
}
