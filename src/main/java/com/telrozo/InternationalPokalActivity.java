/*
 * Plays one international cup week: it simulates the current round of the MeisterCup and the
 * EuropaCup for every club taking part, books the own club's gate income and prize money, draws
 * the next knockout ties and saves. All data lives in the static MainActivity.gameState. onCreate
 * calls playMeisterCupRound, playEuropaCupRound and advanceWeek in that order, and advanceWeek
 * reaches drawCupPairings, which reads the scores just written. cupRound selects the stage: rounds
 * 1 to 6 are group matchdays, later rounds are first and second legs of knockout ties, and round
 * 15 is a single final.
 */
package com.telrozo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * All work happens inside onCreate, which ends in finish(), so each launch with a non-null state
 * plays one cup round. The two boolean fields are working flags for whether the own club is still
 * in each cup. They start as copies of state.inMeisterCup and state.inEuropaCup, are overwritten
 * by drawCupPairings for the next round, and are written back to state only at the end of
 * onCreate.
 */
public class InternationalPokalActivity extends AppCompatActivity {

    /**
     * Read once when the activity object is built, so it refers to whatever MainActivity.gameState
     * held at that moment; if that is null, onCreate skips all work. It must stay declared above
     * the two flag fields, because Java runs field initializers in textual order and those fields
     * read it.
     */
    GameState state = MainActivity.gameState;
    /**
     * Maps the cup round in which the own club's EuropaCup status changed to a stage number, which
     * advanceWeek stores in matchdayIndex. The rounds 6, 8, 10, 12, 14 and 15 are exactly the
     * rounds after which drawCupPairings redraws the EuropaCup, so they are the only points where
     * an exit can be noticed. For example, going out in the second leg of the intermediate round
     * (round 8) gives 2, and any other round yields 0.
     */
    private int europaCupStage() {
        if (state.cupRound == 6) {
            return 1;
        }
        else if (state.cupRound == 8) {
            return 2;
        }
        else if (state.cupRound == 10) {
            return 3;
        }
        else if (state.cupRound == 12) {
            return 4;
        }
        else if (state.cupRound == 14) {
            return 5;
        }
        else if (state.cupRound == 15) {
            return 6;
        }
        else {
            return 0;
        }
    }
    /**
     * Same idea for the MeisterCup, whose stage goes to eventCount. drawCupPairings redraws that
     * cup after rounds 6, 9, 12, 14 and 15, which map to 1 to 5. A club knocked out in the round
     * of sixteen, whose second leg is round 9, gets 2.
     */
    private int meisterCupStage() {
        if (state.cupRound == 6) {
            return 1;
        }
        else if (state.cupRound == 9) {
            return 2;
        }
        else if (state.cupRound == 12) {
            return 3;
        }
        else if (state.cupRound == 14) {
            return 4;
        }
        else if (state.cupRound == 15) {
            return 5;
        }
        else {
            return 0;
        }
    }

    /**
     * Both flags are false when state is null. drawCupPairings clears them and sets them true
     * again only if the own club appears in a newly drawn tie. advanceWeek compares them with the
     * unchanged state flags to detect an exit, and onCreate writes them back afterwards.
     */
    boolean meisterCupActive = state != null && state.inMeisterCup;
    boolean europaCupActive = state != null && state.inEuropaCup;

    /**
     * The round has already been played in onCreate by the time the user can press back, so back
     * only closes the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    /*Wird aufgerufen, wenn das System die Aktivität zum ersten Mal erzeugt*/
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); /*Ruft die onCreate Methode der Superklasse auf*/
        setContentView(R.layout.activity_international_pokal); /*Legt die Layout-Ressource für die Aktivität fest*/

        // Without a GameState nothing is simulated or saved, and the activity closes through the
        // finish() call below.
        if(state != null) {
            setTitle("Internationaler Pokal");

            // Clears the weekly statistics before either cup books anything. Each cup's booking
            // block calls resetStats again before writing its own figures.
            state.resetStats();

            // The MeisterCup runs before the EuropaCup, and both run before advanceWeek.
            // advanceWeek increments cupRound and draws the next ties from the scores these two
            // calls store, so it has to come last.
            playMeisterCupRound();

            playEuropaCupRound();

            advanceWeek();

            // Both intents are sent from here, the finance screen first and the results screen
            // second. They are sent before the flags below are written back.
            startActivity(new Intent(getApplicationContext(), FinanzenActivity.class));
            // advanceWeek has already incremented cupRound, so 9 and 11 here mean the round just
            // played was 8 or 10. playMeisterCupRound has no branch for those rounds, so no
            // MeisterCup match was played. state.inMeisterCup still holds the flag for the round
            // just played, so a club eliminated this week still gets its results screen. A
            // EuropaCup club gets it every week.
            if ((state.inMeisterCup && state.cupRound != 9 && state.cupRound != 11) || state.inEuropaCup) {
                startActivity(new Intent(getApplicationContext(), InternationalErgebnisActivity.class));
            }
            // Only now do the flags computed by drawCupPairings become the state's flags for the
            // next round. Writing them earlier would hide an exit from the results-screen check
            // above.
            state.inMeisterCup = meisterCupActive;
            state.inEuropaCup = europaCupActive;

            // When AppUtils.isCorrupt reports true, the save is skipped and only the message is
            // shown.
            if (AppUtils.isCorrupt(state))
            {
                Toast.makeText(this, "Daten korrupt! Spiel zum Schutz des gespeicherten Spiels beendet.", Toast.LENGTH_LONG).show();
                state.firstSeason = false;
            }
            else {
                AppUtils.writeSave(this, state);
            }
        }

        // Reached on every path, including a null state and a failed corruption check, so the
        // activity never stays open.
        finish();
    }

    /**
     * Called once per cup week from advanceWeek, after the draw. donateSurplus runs before
     * payMonthlyCosts on each call, and both get this activity as context.
     */
    private void bookMonthlyFinances() {
        state.donateSurplus(this);
        state.payMonthlyCosts(this);
    }

    /**
     * Moves the game forward once both cups have played. It updates player condition and team
     * ratings, draws the next knockout ties from this week's results, books finances, turns an
     * exit or a title into a stage number, and finally raises cupRound and currentRound by one
     * each. drawCupPairings must run while cupRound still names the round just played, because it
     * switches on that value.
     */
    private void advanceWeek() {
        state.updateCondition(true);
        state.recoverCondition();

        state.updateTeamRatings();

        state.initAllPools();
        drawCupPairings();

        bookMonthlyFinances();

        // The local flag now describes the next round while state.inMeisterCup still describes
        // this one, so a difference means the own club's MeisterCup status changed at this draw.
        // meisterCupStage turns the round into a stage, for example round 12 (quarter-final exit)
        // into 3.
        if (meisterCupActive != state.inMeisterCup) {
            state.eventCount = meisterCupStage();
        }
        // Winning the final leaves the flag true in drawCupPairings' round-15 branch, so the
        // comparison above sees no change. This branch records that case as 6, one past the stage
        // 5 given for losing the final.
        if (state.cupRound == 15 && meisterCupActive) {
            state.eventCount = 6;
        }
        // EuropaCup counterpart, writing matchdayIndex. A loss in the round-15 final gives 6, and
        // a final win, handled next, gives 7.
        if (europaCupActive != state.inEuropaCup) {
            state.matchdayIndex = europaCupStage();
        }
        if (state.cupRound == 15 && europaCupActive) {
            state.matchdayIndex = 7;
        }
        // Incremented last so that every step above, above all drawCupPairings and the stage
        // functions, sees the round that was just played.
        state.cupRound++;
        state.currentRound++;
    }

    /**
     * Plays the current MeisterCup round for the whole field, then books the own club's income if
     * state.inMeisterCup is set. Before the simulation, the own club's side of its fixture gets
     * its current teamRatings. opponentName and ownHomeMatch are captured only when the own club
     * is the home side. Group results go into meisterFixtures and meisterPairings, and knockout
     * results into leagueFixtures, where drawCupPairings later reads them. Rounds 8 and 10 match
     * no branch, so in those rounds only the booking block runs.
     */
    private void playMeisterCupRound() {
        int userWon = 0;
        int userDrew = 0;
        String opponentName = "";
        int ownHomeMatch=0;
        // Group stage: rounds 1 to 6, with two fixtures per group in each round.
        if (state.cupRound <= 6) {
            if (state.inMeisterCup) {
                state.updateTeamRatings();
                int opponentIdx;
                ownHomeMatch = 0;
                // findMeisterRow supplies the group row used to find the own club's fixtures; only
                // that group is searched.
                int groupIdx = state.findMeisterRow();
                for (int leg = 1; leg <= 2; leg++) {
                    // The fixture columns for round r are (r-1)*2+1 and (r-1)*2+2. Round 1 uses
                    // columns 1 and 2, and round 6 uses columns 11 and 12.
                    if (state.meisterFixtures[groupIdx][(state.cupRound-1)*2 + leg].home.name.equals(state.ownClub)) {
                        state.meisterFixtures[groupIdx][(state.cupRound-1)*2 + leg].home.ratings = state.teamRatings[state.ownTeamIndex];
                        opponentIdx = (state.cupRound-1)*2 + leg;
                        opponentName = state.meisterFixtures[groupIdx][opponentIdx].away.name;
                        ownHomeMatch = 1;
                    }
                    else if (state.meisterFixtures[groupIdx][(state.cupRound-1)*2 + leg].away.name.equals(state.ownClub)) {
                        state.meisterFixtures[groupIdx][(state.cupRound-1)*2 + leg].away.ratings = state.teamRatings[state.ownTeamIndex];
                    }
                }
            }
            // Groups 1 to 8 are all simulated each group round, whether or not the own club takes
            // part. The matches use the normal home bonus (intensity 1) and no extra time, since a
            // draw is a valid group result.
            for (int group = 1; group <= 8; group++) {
                for (int leg = 1; leg <= 2; leg++) {
                    int homeGoals, awayGoals;
                    int[] score = simulateMatch(state.meisterFixtures[group][(state.cupRound-1)*2 + leg].home.ratings, state.meisterFixtures[group][(state.cupRound-1)*2 + leg].away.ratings, 1, false, false, 0, 0);
                    homeGoals = score[0];
                    awayGoals = score[1];
                    state.meisterFixtures[group][(state.cupRound-1)*2 + leg].homeScore = homeGoals;
                    state.meisterFixtures[group][(state.cupRound-1)*2 + leg].awayScore = awayGoals;
                    int homeIdx = 0;
                    int awayIdx = 0;
                    // Finds both teams' table rows by name among rows 1 to 4. The sort below
                    // reorders the rows after each matchday, so positions cannot be kept from one
                    // round to the next. If a name is not found, its index stays 0.
                    for (int teamNum = 1; teamNum <= 4; teamNum++) {
                        if (state.meisterFixtures[group][(state.cupRound-1)*2 + leg].home.name.equals(state.meisterPairings[group][teamNum].summary.name)) {
                            homeIdx = teamNum;
                        }
                        if (state.meisterFixtures[group][(state.cupRound-1)*2 + leg].away.name.equals(state.meisterPairings[group][teamNum].summary.name)) {
                            awayIdx = teamNum;
                        }
                    }
                    // The wins field collects goals scored and the draws field goals conceded. A
                    // 3:1 adds 3 and 1 to the home row and 1 and 3 to the away row.
                    state.meisterPairings[group][homeIdx].wins += homeGoals;
                    state.meisterPairings[group][homeIdx].draws += awayGoals;
                    state.meisterPairings[group][awayIdx].wins += awayGoals;
                    state.meisterPairings[group][awayIdx].draws += homeGoals;

                    // A win gives three points and a draw one point to each side. userWon and
                    // userDrew record whether the own club had such a result, and they later
                    // select the group bonus.
                    if (homeGoals > awayGoals) {
                        state.meisterPairings[group][homeIdx].points += 3;
                        if (state.meisterPairings[group][homeIdx].summary.name.equals(state.ownClub)) {
                            userWon = 1;
                        }
                    }
                    if (homeGoals < awayGoals) {
                        state.meisterPairings[group][awayIdx].points += 3;
                        if (state.meisterPairings[group][awayIdx].summary.name.equals(state.ownClub)) {
                            userWon = 1;
                        }

                    }
                    if (homeGoals == awayGoals) {
                        state.meisterPairings[group][homeIdx].points++;
                        state.meisterPairings[group][awayIdx].points++;
                        if ((state.meisterPairings[group][homeIdx].summary.name.equals(state.ownClub)) || (state.meisterPairings[group][awayIdx].summary.name.equals(state.ownClub))) {
                            userDrew = 1;
                        }
                    }
                    // The losses field accumulates goal difference: after a 3:1 the home row gains
                    // +2 and the away row -2. Both the table sort and the third-place ranking use
                    // it as the first tiebreaker after points.
                    state.meisterPairings[group][homeIdx].losses += homeGoals - awayGoals;
                    state.meisterPairings[group][awayIdx].losses += awayGoals - homeGoals;
                }
                // Sorted after both fixtures of the group are applied, so rows 1 to 4 hold the
                // standing after each matchday. drawCupPairings relies on rows 1, 2 and 3 being
                // the top three after round 6.
                sortMeisterGroupTable(group);
            }
        }
        else if (state.cupRound == 7) {
            // Round 7 is the first leg of the round of sixteen, stored as eight ties in
            // leagueFixtures[1][1] drawn after round 6. Both ifs are checked, so the own club's
            // side gets its current ratings whether it plays at home or away.
            if (state.inMeisterCup) {
                ownHomeMatch = 0;
                int opponentIdx;
                for (int tie = 1; tie <= 8; tie++) {
                    if (state.ownClub.equals(state.leagueFixtures[1][1][tie].home.name)) {
                        ownHomeMatch = 1;
                        state.leagueFixtures[1][1][tie].home.ratings = state.teamRatings[state.ownTeamIndex];
                        opponentIdx = tie;
                        opponentName = state.leagueFixtures[1][1][opponentIdx].away.name;
                    }
                    if (state.ownClub.equals(state.leagueFixtures[1][1][tie].away.name)) {
                        state.leagueFixtures[1][1][tie].away.ratings = state.teamRatings[state.ownTeamIndex];
                    }
                }
            }
            // First legs are single matches without extra time. Their scores are passed into the
            // second leg two rounds later.
            for (int tie = 1; tie <= 8; tie++) {
                int homeGoals, awayGoals;
                int[] score = simulateMatch(state.leagueFixtures[1][1][tie].home.ratings, state.leagueFixtures[1][1][tie].away.ratings, 1, false, false, 0, 0);
                homeGoals = score[0];
                awayGoals = score[1];
                state.leagueFixtures[1][1][tie].homeScore = homeGoals;
                state.leagueFixtures[1][1][tie].awayScore = awayGoals;
            }
        }
        else if (state.cupRound == 9) {
            // Round 9 is the second leg. leagueFixtures[1][2][tie] has the same two clubs as
            // [1][1][tie] with home and away swapped, which is why the first-leg scores of the
            // same tie index are passed in below.
            if (state.inMeisterCup) {
                ownHomeMatch = 0;
                int opponentIdx;
                for (int tie = 1; tie <= 8; tie++) {
                    if (state.ownClub.equals(state.leagueFixtures[1][2][tie].home.name)) {
                        ownHomeMatch = 1;
                        state.leagueFixtures[1][2][tie].home.ratings = state.teamRatings[state.ownTeamIndex];
                        opponentIdx = tie;
                        opponentName = state.leagueFixtures[1][2][opponentIdx].away.name;
                    }
                    if (state.ownClub.equals(state.leagueFixtures[1][2][tie].away.name)) {
                        state.leagueFixtures[1][2][tie].away.ratings = state.teamRatings[state.ownTeamIndex];
                    }
                }
            }
            for (int tie = 1; tie <= 8; tie++) {
                int homeGoals, awayGoals, overtime;
                // allowExtraTime and twoLegged are both set, so simulateMatch weighs the aggregate
                // score and away goals and may add extra time and penalties. The returned overtime
                // code becomes the report suffix shown with the result.
                int[] score = simulateMatch(state.leagueFixtures[1][2][tie].home.ratings, state.leagueFixtures[1][2][tie].away.ratings, 1, true, true, state.leagueFixtures[1][1][tie].homeScore, state.leagueFixtures[1][1][tie].awayScore);
                homeGoals = score[0];
                awayGoals = score[1];
                overtime=score[2];
                state.leagueFixtures[1][2][tie].homeScore = homeGoals;
                state.leagueFixtures[1][2][tie].awayScore = awayGoals;
                // Codes 0, 1 and 2 each write a suffix, so every tie's report is set after the
                // second leg.
                if (overtime == 0) {
                    state.leagueFixtures[1][2][tie].report = "";
                }
                if (overtime == 1) {
                    state.leagueFixtures[1][2][tie].report = " n.V.";
                }
                if (overtime == 2) {
                    state.leagueFixtures[1][2][tie].report = " n.E.";
                }
            }
        }
        else if (state.cupRound == 11) {
            // Round 11 is the quarter-final first leg: four ties in leagueFixtures[2][1], drawn
            // after round 9.
            if (state.inMeisterCup) {
                ownHomeMatch = 0;
                int opponentIdx;
                for (int tie = 1; tie <= 4; tie++) {
                    if (state.ownClub.equals(state.leagueFixtures[2][1][tie].home.name)) {
                        ownHomeMatch = 1;
                        state.leagueFixtures[2][1][tie].home.ratings = state.teamRatings[state.ownTeamIndex];
                        opponentIdx = tie;
                        opponentName = state.leagueFixtures[2][1][opponentIdx].away.name;
                    }
                    if (state.ownClub.equals(state.leagueFixtures[2][1][tie].away.name)) {
                        state.leagueFixtures[2][1][tie].away.ratings = state.teamRatings[state.ownTeamIndex];
                    }
                }
            }
            for (int tie = 1; tie <= 4; tie++) {
                int homeGoals, awayGoals;
                int[] score = simulateMatch(state.leagueFixtures[2][1][tie].home.ratings, state.leagueFixtures[2][1][tie].away.ratings, 1, false, false, 0, 0);
                homeGoals = score[0];
                awayGoals = score[1];
                state.leagueFixtures[2][1][tie].homeScore = homeGoals;
                state.leagueFixtures[2][1][tie].awayScore = awayGoals;
            }
        }
        else if (state.cupRound == 12) {
            // Round 12 is the quarter-final second leg. It uses the first-leg scores of the same
            // tie for the aggregate and away goals.
            if (state.inMeisterCup) {
                ownHomeMatch = 0;
                int opponentIdx;
                for (int tie = 1; tie <= 4; tie++) {
                    if (state.ownClub.equals(state.leagueFixtures[2][2][tie].home.name)) {
                        ownHomeMatch = 1;
                        state.leagueFixtures[2][2][tie].home.ratings = state.teamRatings[state.ownTeamIndex];
                        opponentIdx = tie;
                        opponentName = state.leagueFixtures[2][2][opponentIdx].away.name;
                    }
                    if (state.ownClub.equals(state.leagueFixtures[2][2][tie].away.name)) {
                        state.leagueFixtures[2][2][tie].away.ratings = state.teamRatings[state.ownTeamIndex];
                    }
                }
            }
            for (int tie = 1; tie <= 4; tie++) {
                int homeGoals, awayGoals,overtime;
                int[] score = simulateMatch(state.leagueFixtures[2][2][tie].home.ratings, state.leagueFixtures[2][2][tie].away.ratings, 1, true, true, state.leagueFixtures[2][1][tie].homeScore, state.leagueFixtures[2][1][tie].awayScore);
                homeGoals = score[0];
                awayGoals = score[1];
                overtime=score[2];
                state.leagueFixtures[2][2][tie].homeScore = homeGoals;
                state.leagueFixtures[2][2][tie].awayScore = awayGoals;
                if (overtime == 0) {
                    state.leagueFixtures[2][2][tie].report = "";
                }
                if (overtime == 1) {
                    state.leagueFixtures[2][2][tie].report = " n.V.";
                }
                if (overtime == 2) {
                    state.leagueFixtures[2][2][tie].report = " n.E.";
                }
            }
        }
        else if (state.cupRound == 13) {
            // Round 13 is the semi-final first leg: two ties in leagueFixtures[3][1], drawn after
            // round 12.
            if (state.inMeisterCup) {
                ownHomeMatch = 0;
                int opponentIdx;
                for(int tie=1;tie<=2;tie++) {
                    if (state.ownClub.equals(state.leagueFixtures[3][1][tie].home.name)) {
                        ownHomeMatch=1;
                        state.leagueFixtures[3][1][tie].home.ratings=state.teamRatings[state.ownTeamIndex];
                        opponentIdx=tie;
                        opponentName=state.leagueFixtures[3][1][opponentIdx].away.name;
                    }
                    if (state.ownClub.equals(state.leagueFixtures[3][1][tie].away.name)) {
                        state.leagueFixtures[3][1][tie].away.ratings=state.teamRatings[state.ownTeamIndex];
                    }
                }
            }
            for(int tie=1;tie<=2;tie++) {
                int homeGoals,awayGoals;
                int[] score=simulateMatch(state.leagueFixtures[3][1][tie].home.ratings,state.leagueFixtures[3][1][tie].away.ratings,1,false,false,0,0);
                homeGoals=score[0];
                awayGoals=score[1];
                state.leagueFixtures[3][1][tie].homeScore=homeGoals;
                state.leagueFixtures[3][1][tie].awayScore=awayGoals;
            }
        }
        else if (state.cupRound == 14) {
            // Round 14 is the semi-final second leg. drawCupPairings then pairs its two winners
            // for the final in leagueFixtures[4][1][1].
            if (state.inMeisterCup) {
                ownHomeMatch = 0;
                int opponentIdx;
                for(int tie=1;tie<=2;tie++) {
                    if (state.ownClub.equals(state.leagueFixtures[3][2][tie].home.name)) {
                        ownHomeMatch=1;
                        state.leagueFixtures[3][2][tie].home.ratings=state.teamRatings[state.ownTeamIndex];
                        opponentIdx=tie;
                        opponentName=state.leagueFixtures[3][2][opponentIdx].away.name;
                    }
                    if (state.ownClub.equals(state.leagueFixtures[3][2][tie].away.name)) {
                        state.leagueFixtures[3][2][tie].away.ratings=state.teamRatings[state.ownTeamIndex];
                    }
                }
            }
            for(int tie=1;tie<=2;tie++) {
                int homeGoals,awayGoals,overtime;
                int[] score=simulateMatch(state.leagueFixtures[3][2][tie].home.ratings,state.leagueFixtures[3][2][tie].away.ratings,1,true,true,state.leagueFixtures[3][1][tie].homeScore,state.leagueFixtures[3][1][tie].awayScore);
                homeGoals=score[0];
                awayGoals=score[1];
                overtime=score[2];
                state.leagueFixtures[3][2][tie].homeScore=homeGoals;
                state.leagueFixtures[3][2][tie].awayScore=awayGoals;
                if (overtime == 0) {
                    state.leagueFixtures[3][2][tie].report = "";
                }
                if (overtime == 1) {
                    state.leagueFixtures[3][2][tie].report = " n.V.";
                }
                if (overtime == 2) {
                    state.leagueFixtures[3][2][tie].report = " n.E.";
                }
            }
        }
        else if (state.cupRound == 15) {
            // The final branch leaves ownHomeMatch at 0, so no gate income or achievement is booked
            // for the final below.
            if (state.inMeisterCup) {
                // The final is a single match in leagueFixtures[4][1][1]. If the own club is
                // either side, that side gets its current ratings.
                if (state.ownClub.equals(state.leagueFixtures[4][1][1].home.name)) {
                    state.leagueFixtures[4][1][1].home.ratings=state.teamRatings[state.ownTeamIndex];
                }
                if (state.ownClub.equals(state.leagueFixtures[4][1][1].away.name)) {
                    state.leagueFixtures[4][1][1].away.ratings=state.teamRatings[state.ownTeamIndex];
                }
            }
            int homeGoals, awayGoals, overtime;
            // Intensity 0 gives neither side the random home bonus, and allowExtraTime allows
            // extra time and penalties. With twoLegged false, a level score after normal time is
            // the only trigger, and the zero first-leg arguments are not read.
            int[] score=simulateMatch(state.leagueFixtures[4][1][1].home.ratings,state.leagueFixtures[4][1][1].away.ratings,0,true,false,0,0);
            homeGoals=score[0];
            awayGoals=score[1];
            overtime=score[2];
            state.leagueFixtures[4][1][1].homeScore=homeGoals;
            state.leagueFixtures[4][1][1].awayScore=awayGoals;
            if (overtime == 0) {
                state.leagueFixtures[4][1][1].report = "";
            }
            if (overtime == 1) {
                state.leagueFixtures[4][1][1].report = " n.V.";
            }
            if (overtime == 2) {
                state.leagueFixtures[4][1][1].report = " n.E.";
            }
        }

        // state.inMeisterCup still holds the value from before this round, because the new flags
        // are written back only at the end of onCreate. A club eliminated in this round is
        // therefore still booked for it.
        if (state.inMeisterCup) {
            state.resetStats();

            int attendance;

            // ownHomeMatch is set only when the own club is the home side, so gate income is booked
            // for home matches only.
            if (ownHomeMatch == 1) {
                // Group matches draw a random crowd. nextDouble lies in [0,1), so after the int
                // cast the figure is between 80000 and 89999, and it is then capped at
                // stadiumCapacity; a 60000-seat stadium always reports 60000. Knockout home
                // matches fill the stadium.
                if (state.cupRound <= 6) {
                    attendance = (int) (new Random().nextDouble() * 10000 + 80000);
                    if (attendance > state.stadiumCapacity) {
                        attendance = state.stadiumCapacity;
                    }
                }
                else {
                    attendance = state.stadiumCapacity;
                }

                // The label follows cupRound: 1–6 group stage, 7 and 9 round of sixteen, 11 and 12
                // quarter-final, 13 and 14 semi-final. Round 15 would keep the empty label.
                String roundLabel = "";
                if (state.cupRound <= 6) {
                    roundLabel = "MeisterCup Gr.";
                } else if (state.cupRound <= 10) {
                    roundLabel = "MeisterCup AF";
                } else if (state.cupRound <= 12) {
                    roundLabel = "MeisterCup VF";
                } else if (state.cupRound <= 14) {
                    roundLabel = "MeisterCup HF";
                }
                // addAchievement receives the label, the crowd and the opponent captured while
                // scanning the fixtures. It is called once per own home match.
                state.addAchievement(roundLabel, attendance, opponentName);
            }
            else {
                attendance = 0;
            }

            // Away matches reach this point with attendance 0, so these fields are set to zero and
            // no gate income is added. The crowd is stored in stadiumUpgradeCost and the income in
            // playerSales.
            state.stadiumUpgradeCost = attendance;
            // Gate income is the crowd times trainingCosts[5], the factor used for MeisterCup
            // matches; the EuropaCup uses trainingCosts[4]. With 80000 spectators and a factor of
            // 20, this adds 1600000 to playerSales, transferCosts and money.
            int gateIncome = attendance * state.trainingCosts[5];
            state.playerSales = gateIncome;
            state.transferCosts += gateIncome;
            state.money += gateIncome;

            // Each prize from transferValues is added to merchRevenue, stadiumWorkTurns and money
            // alike. Index 0 is paid once, in the first group round.
            if (state.cupRound == 1) {
                state.merchRevenue += state.transferValues[0];
                state.stadiumWorkTurns += state.transferValues[0];
                state.money += state.transferValues[0];
            }
            // In each group round, a win pays transferValues[1] and otherwise a draw pays [2]; a
            // loss pays nothing. The else-if gives the win priority if both markers are set.
            if (state.cupRound <= 6) {
                if (userWon==1) {
                    state.merchRevenue+=state.transferValues[1];
                    state.stadiumWorkTurns+=state.transferValues[1];
                    state.money+=state.transferValues[1];
                }
                else if (userDrew==1) {
                    state.merchRevenue+=state.transferValues[2];
                    state.stadiumWorkTurns+=state.transferValues[2];
                    state.money+=state.transferValues[2];
                }
            }
            // Reaching a knockout stage pays on its first leg: [3] in round 7, [4] in round 11 and
            // [5] in round 13. Second-leg rounds pay nothing extra.
            if (state.cupRound==7) {
                state.merchRevenue+=state.transferValues[3];
                state.stadiumWorkTurns+=state.transferValues[3];
                state.money+=state.transferValues[3];
            }
            if (state.cupRound==11) {
                state.merchRevenue+=state.transferValues[4];
                state.stadiumWorkTurns+=state.transferValues[4];
                state.money+=state.transferValues[4];
            }
            if (state.cupRound==13) {
                state.merchRevenue+=state.transferValues[5];
                state.stadiumWorkTurns+=state.transferValues[5];
                state.money+=state.transferValues[5];
            }
            // Playing the final pays [6], and winning it adds [7]. The win is checked once for
            // each side, because the own club may be listed as home or away.
            if (state.cupRound==15) {
                state.merchRevenue+=state.transferValues[6];
                state.stadiumWorkTurns+=state.transferValues[6];
                state.money+=state.transferValues[6];
                // A home win is decided by goals alone. A shootout win is covered too, because
                // simulateMatch adds penalties to the goals and a final therefore never ends
                // level.
                if ((state.leagueFixtures[4][1][1].homeScore>state.leagueFixtures[4][1][1].awayScore) && (state.leagueFixtures[4][1][1].home.name.equals(state.ownClub))) {
                    state.merchRevenue+=state.transferValues[7];
                    state.stadiumWorkTurns+=state.transferValues[7];
                    state.money+=state.transferValues[7];
                    // saveIfHigher decides whether the award is new for this difficultyMode, and
                    // the message is shown only when it returns true. The icon is looked up in the
                    // mipmap resources under the name awardIconName returns.
                    if (AppUtils.saveIfHigher("MeisterCupSieger", this, state.difficultyMode)) {
                        NachrichtActivity.start(this, "Neue Auszeichnung", "Du hast eine neue Auszeichnung für den Gewinn des MeisterCups erhalten.", "Die", "Krone", "Europas", getResources().getIdentifier(AppUtils.awardIconName(state.difficultyMode), "mipmap", getPackageName()));
                    }
                    // The defence award depends on the last entry of matchHistory, whose third
                    // field must match the own club. The list needs at least one entry here,
                    // because get(size()-1) throws on an empty list.
                    if (state.matchHistory.get(state.matchHistory.size()-1).third.equals(state.ownClub)) {
                        if (AppUtils.saveIfHigher("TitelverteidigerMeisterCup", this, state.difficultyMode)) {
                            NachrichtActivity.start(this, "Neue Auszeichnung", "Du hast eine neue Auszeichnung für die Verteidigung des MeisterCups erhalten.", "Vitrine", "ist", "voll", getResources().getIdentifier(AppUtils.awardIconName(state.difficultyMode), "mipmap", getPackageName()));
                        }
                    }
                    // This title message is started on every final win, after any award messages.
                    NachrichtActivity.start(this, "MeisterCup!!", "Der MeisterCup konnte errungen werden. Glückwunsch!", "Ja", "Jaaa", "Jaaaaaa!", R.mipmap.nachricht_meistercup);
                }
                // Mirror of the home-win branch for an own club listed as the away side. At most
                // one of the two branches can run, since they need opposite score orders.
                if ((state.leagueFixtures[4][1][1].homeScore<state.leagueFixtures[4][1][1].awayScore) && (state.leagueFixtures[4][1][1].away.name.equals(state.ownClub))) {
                    state.merchRevenue+=state.transferValues[7];
                    state.stadiumWorkTurns+=state.transferValues[7];
                    state.money+=state.transferValues[7];
                    if (AppUtils.saveIfHigher("MeisterCupSieger", this, state.difficultyMode)) {
                        NachrichtActivity.start(this, "Neue Auszeichnung", "Du hast eine neue Auszeichnung für den Gewinn des MeisterCups erhalten.", "Die", "Krone", "Europas", getResources().getIdentifier(AppUtils.awardIconName(state.difficultyMode), "mipmap", getPackageName()));
                    }
                    if (state.matchHistory.get(state.matchHistory.size()-1).third.equals(state.ownClub)) {
                        if (AppUtils.saveIfHigher("TitelverteidigerMeisterCup", this, state.difficultyMode)) {
                            NachrichtActivity.start(this, "Neue Auszeichnung", "Du hast eine neue Auszeichnung für die Verteidigung des MeisterCups erhalten.", "Vitrine", "ist", "voll", getResources().getIdentifier(AppUtils.awardIconName(state.difficultyMode), "mipmap", getPackageName()));
                        }
                    }
                    NachrichtActivity.start(this, "MeisterCup!!", "Der MeisterCup konnte errungen werden. Glückwunsch!", "Ja", "Jaaa", "Jaaaaaa!", R.mipmap.nachricht_meistercup);
                }
            }
        }
    }

    /**
     * EuropaCup counterpart of playMeisterCupRound, with twelve groups and a different round
     * layout. Rounds 7 and 8 are an intermediate round of sixteen ties in fullSchedule[1]. They
     * are followed by the round of sixteen (9, 10), the quarter-finals (11, 12), the semi-finals
     * (13, 14) and the final in fullSchedule[5][1][1]. Every round from 1 to 15 has a branch, so a
     * EuropaCup match is played each cup week. Income uses trainingCosts[4], and prizes come from
     * scoutCosts.
     */
    private void playEuropaCupRound() {
        int userWon = 0;
        int userDrew = 0;
        String opponentName = "";
        int ownHomeMatch=0;
        if (state.cupRound<=6) {
            if (state.inEuropaCup) {
                state.updateTeamRatings();
                int opponentIdx;
                ownHomeMatch=0;
                // findEuropaRow supplies the own club's group. Fixture columns follow the same
                // (round-1)*2+leg layout as the MeisterCup groups.
                int groupIdx=state.findEuropaRow();
                for(int leg=1;leg<=2;leg++) {
                    if (state.europaFixtures[groupIdx][(state.cupRound-1)*2 + leg].home.name.equals(state.ownClub)) {
                        state.europaFixtures[groupIdx][(state.cupRound-1)*2 + leg].home.ratings=state.teamRatings[state.ownTeamIndex];
                        opponentIdx=(state.cupRound-1)*2 + leg;
                        opponentName=state.europaFixtures[groupIdx][opponentIdx].away.name;
                        ownHomeMatch=1;
                    }
                    else if (state.europaFixtures[groupIdx][(state.cupRound-1)*2 + leg].away.name.equals(state.ownClub)) {
                        state.europaFixtures[groupIdx][(state.cupRound-1)*2 + leg].away.ratings=state.teamRatings[state.ownTeamIndex];
                    }
                }
            }
            // All twelve groups are simulated every group round, whether or not the own club is in
            // the EuropaCup, so the tables are complete when the draw reads them after round 6.
            for(int groupIdx=1;groupIdx<=12;groupIdx++) {
                for(int leg=1;leg<=2;leg++) {
                    int homeGoals,awayGoals;
                    int[] score=simulateMatch(state.europaFixtures[groupIdx][(state.cupRound-1)*2 + leg].home.ratings,state.europaFixtures[groupIdx][(state.cupRound-1)*2 + leg].away.ratings,1,false,false,0,0);
                    homeGoals=score[0];
                    awayGoals=score[1];
                    state.europaFixtures[groupIdx][(state.cupRound-1)*2 + leg].homeScore=homeGoals;
                    state.europaFixtures[groupIdx][(state.cupRound-1)*2 + leg].awayScore=awayGoals;
                    int homeIdx=0;
                    int awayIdx=0;
                    for (int teamNum=1;teamNum<=4;teamNum++) {
                        if (state.europaFixtures[groupIdx][(state.cupRound-1)*2 + leg].home.name.equals(state.europaPairings[groupIdx][teamNum].summary.name)) {
                            homeIdx=teamNum;
                        }
                        if (state.europaFixtures[groupIdx][(state.cupRound-1)*2 + leg].away.name.equals(state.europaPairings[groupIdx][teamNum].summary.name)) {
                            awayIdx=teamNum;
                        }
                    }
                    // Same bookkeeping as in the MeisterCup groups: wins collects goals scored,
                    // draws goals conceded, points adds 3, 1 or 0, and losses collects goal
                    // difference.
                    state.europaPairings[groupIdx][homeIdx].wins+=homeGoals;
                    state.europaPairings[groupIdx][homeIdx].draws+=awayGoals;
                    state.europaPairings[groupIdx][awayIdx].wins+=awayGoals;
                    state.europaPairings[groupIdx][awayIdx].draws+=homeGoals;

                    if (homeGoals>awayGoals) {
                        state.europaPairings[groupIdx][homeIdx].points+=3;
                        if (state.europaPairings[groupIdx][homeIdx].summary.name.equals(state.ownClub)) {
                            userWon=1;
                        }
                    }
                    if (homeGoals<awayGoals) {
                        state.europaPairings[groupIdx][awayIdx].points+=3;
                        if (state.europaPairings[groupIdx][awayIdx].summary.name.equals(state.ownClub)) {
                            userWon=1;
                        }
                    }
                    if (homeGoals==awayGoals) {
                        state.europaPairings[groupIdx][homeIdx].points++;
                        state.europaPairings[groupIdx][awayIdx].points++;
                        if ((state.europaPairings[groupIdx][homeIdx].summary.name.equals(state.ownClub)) || (state.europaPairings[groupIdx][awayIdx].summary.name.equals(state.ownClub))) {
                            userDrew=1;}
                    }
                    state.europaPairings[groupIdx][homeIdx].losses+=homeGoals-awayGoals;
                    state.europaPairings[groupIdx][awayIdx].losses+=awayGoals-homeGoals;
                }
                // Sorted after both of a group's fixtures, so rows 1 and 2 are the current top two
                // when the round-6 draw and the placement bonus read them.
                sortEuropaGroupTable(groupIdx);
            }
        }
        else if (state.cupRound == 7) {
            // Round 7 is the first leg of the intermediate round: sixteen ties drawn after round 6
            // from the EuropaCup group winners and runners-up plus the MeisterCup third places.
            if (state.inEuropaCup) {
                ownHomeMatch = 0;
                int opponentIdx;
                for (int tie = 1; tie <= 16; tie++) {
                    if (state.ownClub.equals(state.fullSchedule[1][1][tie].home.name)) {
                        ownHomeMatch = 1;
                        state.fullSchedule[1][1][tie].home.ratings = state.teamRatings[state.ownTeamIndex];
                        opponentIdx = tie;
                        opponentName = state.fullSchedule[1][1][opponentIdx].away.name;
                    }
                    if (state.ownClub.equals(state.fullSchedule[1][1][tie].away.name)) {
                        state.fullSchedule[1][1][tie].away.ratings = state.teamRatings[state.ownTeamIndex];
                    }
                }
            }
            for (int tie = 1; tie <= 16; tie++) {
                int homeGoals, awayGoals;
                int[] score = simulateMatch(state.fullSchedule[1][1][tie].home.ratings, state.fullSchedule[1][1][tie].away.ratings, 1, false, false, 0, 0);
                homeGoals = score[0];
                awayGoals = score[1];
                state.fullSchedule[1][1][tie].homeScore = homeGoals;
                state.fullSchedule[1][1][tie].awayScore = awayGoals;
            }
        }
        else if (state.cupRound == 8) {
            // Round 8 is the intermediate round's second leg. Aggregate and away goals use the
            // first-leg scores of the same tie index.
            if (state.inEuropaCup) {
                ownHomeMatch = 0;
                int opponentIdx;
                for (int tie = 1; tie <= 16; tie++) {
                    if (state.ownClub.equals(state.fullSchedule[1][2][tie].home.name)) {
                        ownHomeMatch = 1;
                        state.fullSchedule[1][2][tie].home.ratings = state.teamRatings[state.ownTeamIndex];
                        opponentIdx = tie;
                        opponentName = state.fullSchedule[1][2][opponentIdx].away.name;
                    }
                    if (state.ownClub.equals(state.fullSchedule[1][2][tie].away.name)) {
                        state.fullSchedule[1][2][tie].away.ratings = state.teamRatings[state.ownTeamIndex];
                    }
                }
            }
            for (int tie = 1; tie <= 16; tie++) {
                int homeGoals, awayGoals, overtime;
                int[] score = simulateMatch(state.fullSchedule[1][2][tie].home.ratings, state.fullSchedule[1][2][tie].away.ratings, 1, true, true, state.fullSchedule[1][1][tie].homeScore, state.fullSchedule[1][1][tie].awayScore);
                homeGoals = score[0];
                awayGoals = score[1];
                overtime = score[2];
                state.fullSchedule[1][2][tie].homeScore = homeGoals;
                state.fullSchedule[1][2][tie].awayScore = awayGoals;
                if (overtime == 0) {
                    state.fullSchedule[1][2][tie].report = "";
                }
                if (overtime == 1) {
                    state.fullSchedule[1][2][tie].report = " n.V.";
                }
                if (overtime == 2) {
                    state.fullSchedule[1][2][tie].report = " n.E.";
                }
            }
        }
        else if (state.cupRound == 9) {
            // Round 9 starts the round of sixteen in fullSchedule[2][1]: eight ties drawn after
            // round 8.
            if (state.inEuropaCup) {
                ownHomeMatch = 0;
                int opponentIdx;
                for (int tie = 1; tie <= 8; tie++) {
                    if (state.ownClub.equals(state.fullSchedule[2][1][tie].home.name)) {
                        ownHomeMatch = 1;
                        state.fullSchedule[2][1][tie].home.ratings = state.teamRatings[state.ownTeamIndex];
                        opponentIdx = tie;
                        opponentName = state.fullSchedule[2][1][opponentIdx].away.name;
                    }
                    if (state.ownClub.equals(state.fullSchedule[2][1][tie].away.name)) {
                        state.fullSchedule[2][1][tie].away.ratings = state.teamRatings[state.ownTeamIndex];
                    }
                }
            }
            for (int tie = 1; tie <= 8; tie++) {
                int homeGoals, awayGoals;
                int[] score = simulateMatch(state.fullSchedule[2][1][tie].home.ratings, state.fullSchedule[2][1][tie].away.ratings, 1, false, false, 0, 0);
                homeGoals = score[0];
                awayGoals = score[1];
                state.fullSchedule[2][1][tie].homeScore = homeGoals;
                state.fullSchedule[2][1][tie].awayScore = awayGoals;
            }
        }
        else if (state.cupRound == 10) {
            // Round 10 is the second leg of the round of sixteen, read back from
            // fullSchedule[2][1] for the aggregate.
            if (state.inEuropaCup) {
                ownHomeMatch = 0;
                int opponentIdx;
                for (int tie = 1; tie <= 8; tie++) {
                    if (state.ownClub.equals(state.fullSchedule[2][2][tie].home.name)) {
                        ownHomeMatch = 1;
                        state.fullSchedule[2][2][tie].home.ratings = state.teamRatings[state.ownTeamIndex];
                        opponentIdx = tie;
                        opponentName = state.fullSchedule[2][2][opponentIdx].away.name;
                    }
                    if (state.ownClub.equals(state.fullSchedule[2][2][tie].away.name)) {
                        state.fullSchedule[2][2][tie].away.ratings = state.teamRatings[state.ownTeamIndex];
                    }
                }
            }
            for (int tie = 1; tie <= 8; tie++) {
                int homeGoals, awayGoals, overtime;
                int[] score = simulateMatch(state.fullSchedule[2][2][tie].home.ratings, state.fullSchedule[2][2][tie].away.ratings, 1, true, true, state.fullSchedule[2][1][tie].homeScore, state.fullSchedule[2][1][tie].awayScore);
                homeGoals = score[0];
                awayGoals = score[1];
                overtime = score[2];
                state.fullSchedule[2][2][tie].homeScore = homeGoals;
                state.fullSchedule[2][2][tie].awayScore = awayGoals;
                if (overtime == 0) {
                    state.fullSchedule[2][2][tie].report = "";
                }
                if (overtime == 1) {
                    state.fullSchedule[2][2][tie].report = " n.V.";
                }
                if (overtime == 2) {
                    state.fullSchedule[2][2][tie].report = " n.E.";
                }
            }
        }
        else if (state.cupRound == 11) {
            // Round 11 is the quarter-final first leg in fullSchedule[3][1], drawn after round 10
            // from the eight winners.
            if (state.inEuropaCup) {
                ownHomeMatch = 0;
                int opponentIdx;
                for (int tie = 1; tie <= 4; tie++) {
                    if (state.ownClub.equals(state.fullSchedule[3][1][tie].home.name)) {
                        ownHomeMatch = 1;
                        state.fullSchedule[3][1][tie].home.ratings = state.teamRatings[state.ownTeamIndex];
                        opponentIdx = tie;
                        opponentName = state.fullSchedule[3][1][opponentIdx].away.name;
                    }
                    if (state.ownClub.equals(state.fullSchedule[3][1][tie].away.name)) {
                        state.fullSchedule[3][1][tie].away.ratings = state.teamRatings[state.ownTeamIndex];
                    }
                }
            }
            for (int tie = 1; tie <= 4; tie++) {
                int homeGoals, awayGoals;
                int[] score = simulateMatch(state.fullSchedule[3][1][tie].home.ratings, state.fullSchedule[3][1][tie].away.ratings, 1, false, false, 0, 0);
                homeGoals = score[0];
                awayGoals = score[1];
                state.fullSchedule[3][1][tie].homeScore = homeGoals;
                state.fullSchedule[3][1][tie].awayScore = awayGoals;
            }
        }
        else if (state.cupRound == 12) {
            // Round 12 is the quarter-final second leg. Its four winners are drawn into
            // semi-finals together with the MeisterCup draw after this round.
            if (state.inEuropaCup) {
                ownHomeMatch = 0;
                int opponentIdx;
                for (int tie = 1; tie <= 4; tie++) {
                    if (state.ownClub.equals(state.fullSchedule[3][2][tie].home.name)) {
                        ownHomeMatch = 1;
                        state.fullSchedule[3][2][tie].home.ratings = state.teamRatings[state.ownTeamIndex];
                        opponentIdx = tie;
                        opponentName = state.fullSchedule[3][2][opponentIdx].away.name;
                    }
                    if (state.ownClub.equals(state.fullSchedule[3][2][tie].away.name)) {
                        state.fullSchedule[3][2][tie].away.ratings = state.teamRatings[state.ownTeamIndex];
                    }
                }
            }
            for (int tie = 1; tie <= 4; tie++) {
                int homeGoals, awayGoals, overtime;
                int[] score = simulateMatch(state.fullSchedule[3][2][tie].home.ratings, state.fullSchedule[3][2][tie].away.ratings, 1, true, true, state.fullSchedule[3][1][tie].homeScore, state.fullSchedule[3][1][tie].awayScore);
                homeGoals = score[0];
                awayGoals = score[1];
                overtime = score[2];
                state.fullSchedule[3][2][tie].homeScore = homeGoals;
                state.fullSchedule[3][2][tie].awayScore = awayGoals;
                if (overtime == 0) {
                    state.fullSchedule[3][2][tie].report = "";
                }
                if (overtime == 1) {
                    state.fullSchedule[3][2][tie].report = " n.V.";
                }
                if (overtime == 2) {
                    state.fullSchedule[3][2][tie].report = " n.E.";
                }
            }
        }
        else if (state.cupRound == 13) {
            // Round 13 is the semi-final first leg in fullSchedule[4][1], drawn after round 12.
            if (state.inEuropaCup) {
                ownHomeMatch = 0;
                int opponentIdx;
                for(int tie=1;tie<=2;tie++) {
                    if (state.ownClub.equals(state.fullSchedule[4][1][tie].home.name)) {
                        ownHomeMatch=1;
                        state.fullSchedule[4][1][tie].home.ratings=state.teamRatings[state.ownTeamIndex];
                        opponentIdx=tie;
                        opponentName=state.fullSchedule[4][1][opponentIdx].away.name;
                    }
                    if (state.ownClub.equals(state.fullSchedule[4][1][tie].away.name)) {
                        state.fullSchedule[4][1][tie].away.ratings=state.teamRatings[state.ownTeamIndex];
                    }
                }
            }
            for(int tie=1;tie<=2;tie++) {
                int homeGoals,awayGoals;
                int[] score=simulateMatch(state.fullSchedule[4][1][tie].home.ratings,state.fullSchedule[4][1][tie].away.ratings,1,false,false,0,0);
                homeGoals=score[0];
                awayGoals=score[1];
                state.fullSchedule[4][1][tie].homeScore=homeGoals;
                state.fullSchedule[4][1][tie].awayScore=awayGoals;
            }
        }
        else if (state.cupRound == 14) {
            // Round 14 is the semi-final second leg. Its two winners meet in
            // fullSchedule[5][1][1].
            if (state.inEuropaCup) {
                ownHomeMatch = 0;
                int opponentIdx;
                for(int tie=1;tie<=2;tie++) {
                    if (state.ownClub.equals(state.fullSchedule[4][2][tie].home.name)) {
                        ownHomeMatch=1;
                        state.fullSchedule[4][2][tie].home.ratings=state.teamRatings[state.ownTeamIndex];
                        opponentIdx=tie;
                        opponentName=state.fullSchedule[4][2][opponentIdx].away.name;
                    }
                    if (state.ownClub.equals(state.fullSchedule[4][2][tie].away.name)) {
                        state.fullSchedule[4][2][tie].away.ratings=state.teamRatings[state.ownTeamIndex];
                    }
                }
            }
            for(int tie=1;tie<=2;tie++) {
                int homeGoals,awayGoals,overtime;
                int[] score=simulateMatch(state.fullSchedule[4][2][tie].home.ratings,state.fullSchedule[4][2][tie].away.ratings,1,true,true,state.fullSchedule[4][1][tie].homeScore,state.fullSchedule[4][1][tie].awayScore);
                homeGoals=score[0];
                awayGoals=score[1];
                overtime=score[2];
                state.fullSchedule[4][2][tie].homeScore=homeGoals;
                state.fullSchedule[4][2][tie].awayScore=awayGoals;
                if (overtime == 0) {
                    state.fullSchedule[4][2][tie].report = "";
                }
                if (overtime == 1) {
                    state.fullSchedule[4][2][tie].report = " n.V.";
                }
                if (overtime == 2) {
                    state.fullSchedule[4][2][tie].report = " n.E.";
                }
            }
        }
        else if (state.cupRound == 15) {
            if (state.inEuropaCup) {
                if (state.ownClub.equals(state.fullSchedule[5][1][1].home.name)) {
                    state.fullSchedule[5][1][1].home.ratings=state.teamRatings[state.ownTeamIndex];
                }
                if (state.ownClub.equals(state.fullSchedule[5][1][1].away.name)) {
                    state.fullSchedule[5][1][1].away.ratings=state.teamRatings[state.ownTeamIndex];
                }
            }
            int homeGoals, awayGoals, overtime;
            // The final is played on the same terms as the MeisterCup final: no home bonus, and
            // extra time and penalties only on a level score.
            int[] score=simulateMatch(state.fullSchedule[5][1][1].home.ratings,state.fullSchedule[5][1][1].away.ratings,0,true,false,0,0);
            homeGoals=score[0];
            awayGoals=score[1];
            overtime=score[2];
            state.fullSchedule[5][1][1].homeScore=homeGoals;
            state.fullSchedule[5][1][1].awayScore=awayGoals;
            if (overtime == 0) {
                state.fullSchedule[5][1][1].report = "";
            }
            if (overtime == 1) {
                state.fullSchedule[5][1][1].report = " n.V.";
            }
            if (overtime == 2) {
                state.fullSchedule[5][1][1].report = " n.E.";
            }
        }

        // Booking runs in every round while state.inEuropaCup holds, including the intermediate
        // round. Away matches give a crowd of 0.
        if (state.inEuropaCup) {
            state.resetStats();

            int attendance;

            if (ownHomeMatch == 1) {
                if (state.cupRound <= 6) {
                    // Group crowds lie between 70000 and 79999, ten thousand below the MeisterCup
                    // range, before the capacity cap is applied.
                    attendance = (int) (new Random().nextDouble() * 10000 + 70000);
                    if (attendance > state.stadiumCapacity) {
                        attendance = state.stadiumCapacity;
                    }
                }
                else {
                    attendance = state.stadiumCapacity;
                }

                // Labels: 1–6 group stage, 7–8 intermediate round (ZR), 9–10 round of sixteen,
                // 11–12 quarter-final, 13–14 semi-final.
                String roundLabel="";
                if (state.cupRound<=6) {
                    roundLabel="EuropaCup Gr.";
                }
                else if (state.cupRound<=8) {
                    roundLabel="EuropaCup ZR";
                }
                else if (state.cupRound<=10) {
                    roundLabel="EuropaCup AF";
                }
                else if (state.cupRound<=12) {
                    roundLabel="EuropaCup VF";
                }
                else if (state.cupRound<=14) {
                    roundLabel="EuropaCup HF";
                }
                state.addAchievement(roundLabel, attendance, opponentName);
            }
            else {
                attendance=0;
            }

            state.stadiumUpgradeCost=attendance;
            // The crowd times trainingCosts[4]. For 75000 spectators and a factor of 10, that is
            // 750000.
            int gateIncome=attendance*state.trainingCosts[4];
            state.playerSales=gateIncome;
            state.transferCosts+=gateIncome;
            state.money+=gateIncome;

            // scoutCosts[0] is paid once, in the first group round; [1] or [2] follow each group
            // round for a win or a draw.
            if (state.cupRound==1) {
                state.merchRevenue+=state.scoutCosts[0];
                state.stadiumWorkTurns+= state.scoutCosts[0];
                state.money+= state.scoutCosts[0];
            }
            if (state.cupRound<=6) {
                if (userWon==1) {
                    state.merchRevenue+=state.scoutCosts[1];
                    state.stadiumWorkTurns+=state.scoutCosts[1];
                    state.money+=state.scoutCosts[1];
                }
                else if (userDrew==1) {
                    state.merchRevenue+=state.scoutCosts[2];
                    state.stadiumWorkTurns+=state.scoutCosts[2];
                    state.money+=state.scoutCosts[2];
                }}
            // After the last group round the table is already sorted, so row 1 is the group winner
            // and row 2 the runner-up. They earn scoutCosts[3] and [4] respectively, and lower
            // places earn nothing.
            if (state.cupRound==6) {
                if (state.europaPairings[state.findEuropaRow()][1].summary.name.equals(state.ownClub)) {
                    state.merchRevenue+=state.scoutCosts[3];
                    state.stadiumWorkTurns+=state.scoutCosts[3];
                    state.money+=state.scoutCosts[3];
                }
                else if (state.europaPairings[state.findEuropaRow()][2].summary.name.equals(state.ownClub)) {
                    state.merchRevenue+=state.scoutCosts[4];
                    state.stadiumWorkTurns+=state.scoutCosts[4];
                    state.money+=state.scoutCosts[4];
                }}
            // The first leg of each knockout stage pays once: [5] for the intermediate round, [6]
            // for the round of sixteen, [7] for the quarter-final and [8] for the semi-final.
            if (state.cupRound==7) {
                state.merchRevenue+=state.scoutCosts[5];
                state.stadiumWorkTurns+=state.scoutCosts[5];
                state.money+=state.scoutCosts[5];
            }
            if (state.cupRound==9) {
                state.merchRevenue+=state.scoutCosts[6];
                state.stadiumWorkTurns+=state.scoutCosts[6];
                state.money+=state.scoutCosts[6];
            }
            if (state.cupRound==11) {
                state.merchRevenue+=state.scoutCosts[7];
                state.stadiumWorkTurns+=state.scoutCosts[7];
                state.money+=state.scoutCosts[7];
            }
            if (state.cupRound==13) {
                state.merchRevenue+=state.scoutCosts[8];
                state.stadiumWorkTurns+=state.scoutCosts[8];
                state.money+=state.scoutCosts[8];
            }
            // Reaching the final pays [9] and winning it pays [10]. No defence award is checked
            // for this cup.
            if (state.cupRound==15) {
                state.merchRevenue+=state.scoutCosts[9];
                state.stadiumWorkTurns+=state.scoutCosts[9];
                state.money+=state.scoutCosts[9];
                // The own club won the final as the home side. Penalty goals are included, so the
                // comparison cannot be level.
                if ((state.fullSchedule[5][1][1].homeScore>state.fullSchedule[5][1][1].awayScore) && (state.fullSchedule[5][1][1].home.name.equals(state.ownClub))) {
                    state.merchRevenue+=state.scoutCosts[10];
                    state.stadiumWorkTurns+=state.scoutCosts[10];
                    state.money+=state.scoutCosts[10];
                    if (AppUtils.saveIfHigher("EuropaCupSieger", this, state.difficultyMode)) {
                        NachrichtActivity.start(this, "Neue Auszeichnung", "Du hast eine neue Auszeichnung für den Gewinn des EuropaCups erhalten.", "Euro...", "pa...", "pokal", getResources().getIdentifier(AppUtils.awardIconName(state.difficultyMode), "mipmap", getPackageName()));
                    }
                    NachrichtActivity.start(this, "EuropaCup!!", "Der EuropaCup ist gewonnen, MeisterCup wir kommen. Glückwunsch!", "Humba", "Humba", "Tätärä", R.mipmap.nachricht_europacup);
                }
                // Same check for an own club that won the final as the away side.
                if ((state.fullSchedule[5][1][1].homeScore<state.fullSchedule[5][1][1].awayScore) && (state.fullSchedule[5][1][1].away.name.equals(state.ownClub))) {
                    state.merchRevenue+=state.scoutCosts[10];
                    state.stadiumWorkTurns+=state.scoutCosts[10];
                    state.money+=state.scoutCosts[10];
                    if (AppUtils.saveIfHigher("EuropaCupSieger", this, state.difficultyMode)) {
                        NachrichtActivity.start(this, "Neue Auszeichnung", "Du hast eine neue Auszeichnung für den Gewinn des Europacpus erhalten.", "Euro...", "pa...", "pokal", getResources().getIdentifier(AppUtils.awardIconName(state.difficultyMode), "mipmap", getPackageName()));
                    }
                    NachrichtActivity.start(this, "EuropaCup!!", "Der EuropaCup ist gewonnen, MeisterCup wir kommen. Glückwunsch!", "Humba", "Humba", "Tätärä", R.mipmap.nachricht_europacup);
                }
            }
        }
    }

    /**
     * Turns this week's results into next week's ties and sets the two working flags. It runs
     * after the matches of cupRound have been simulated and before cupRound is incremented. Each
     * branch that draws for a cup first clears that cup's flag, then sets it true only if the own
     * club is in a new tie or, in round 15, won the final. Knockout winners are taken from the
     * aggregate score, with away goals breaking a tie.
     */
    private void drawCupPairings() {
        // After the last group round, the MeisterCup round of sixteen pairs group runners-up with
        // group winners. The EuropaCup intermediate round pairs EuropaCup runners-up and the four
        // weaker MeisterCup third places with EuropaCup winners and the four stronger third
        // places.
        if (state.cupRound==6) {
            meisterCupActive=false;
            europaCupActive=false;
            List<SeasonRecord> zweiteMei=new ArrayList<>();
            List<SeasonRecord> ersteMei=new ArrayList<>();
            for (int groupIdx=1;groupIdx<=8;groupIdx++) {
                zweiteMei.add(state.meisterPairings[groupIdx][2]);
                // The summary's age field is overwritten with the group number (1 to 8 here), so
                // the draw can keep two clubs from the same group apart. The value stays on the
                // summary afterwards.
                zweiteMei.get(zweiteMei.size()-1).summary.age=groupIdx;
                ersteMei.add(state.meisterPairings[groupIdx][1]);
                ersteMei.get(ersteMei.size()-1).summary.age=groupIdx;}
            int valid=0;
            int attempts=0;
            // Draws by rejection. Both lists are shuffled, and the whole draw is thrown away if
            // any pair shares a nickname or a group number. attempts only counts the tries for the
            // log.
            while (valid==0) {
                attempts++;
                Collections.shuffle(zweiteMei);
                Collections.shuffle(ersteMei);
                valid=1;
                for (int teamIdx=0;teamIdx<8;teamIdx++) {
                    if ((zweiteMei.get(teamIdx).summary.nickname.equals(ersteMei.get(teamIdx).summary.nickname)) || (zweiteMei.get(teamIdx).summary.age==ersteMei.get(teamIdx).summary.age)) {
                        valid=0;
                        // Setting the index past the end stops the scan at the first clash, since
                        // the draw is redone anyway.
                        teamIdx=8;
                    }
                }
            }
            Log.v("MeisterCup AF Los-Vers.",attempts+" ");
            for (int teamIdx=1;teamIdx<=8;teamIdx++) {
                state.leagueFixtures[1][1][teamIdx]=new MatchResult();
                state.leagueFixtures[1][2][teamIdx]=new MatchResult();
                // The runner-up hosts the first leg (round 7) and the group winner hosts the
                // second (round 9). List position i becomes tie i+1 in both legs.
                state.leagueFixtures[1][1][teamIdx].home=zweiteMei.get(teamIdx-1).summary;
                state.leagueFixtures[1][1][teamIdx].away=ersteMei.get(teamIdx-1).summary;
                state.leagueFixtures[1][2][teamIdx].home=ersteMei.get(teamIdx-1).summary;
                state.leagueFixtures[1][2][teamIdx].away=zweiteMei.get(teamIdx-1).summary;
                // Checking the first-leg pairing is enough, because the second leg holds the same
                // two clubs.
                if ((state.leagueFixtures[1][1][teamIdx].home.name.equals(state.ownClub)) || (state.leagueFixtures[1][1][teamIdx].away.name.equals(state.ownClub))) {
                    meisterCupActive=true;
                }
            }


            List<SeasonRecord> zweiteEur=new ArrayList<>();
            List<SeasonRecord> ersteEur=new ArrayList<>();
            List<SeasonRecord> dritteTab=new ArrayList<>();
            // EuropaCup groups get age values 1 to 12, and the MeisterCup third places get 13 to
            // 20 below. No third place can share a group number with a EuropaCup club or with
            // another third place, so only the nickname rule can block those pairings.
            for(int groupIdx=1;groupIdx<=12;groupIdx++) {
                zweiteEur.add(state.europaPairings[groupIdx][2]);
                zweiteEur.get(zweiteEur.size()-1).summary.age=groupIdx;
                ersteEur.add(state.europaPairings[groupIdx][1]);
                ersteEur.get(ersteEur.size()-1).summary.age=groupIdx;}
            for(int groupIdx=1;groupIdx<=8;groupIdx++) {
                dritteTab.add(state.meisterPairings[groupIdx][3]);
                dritteTab.get(dritteTab.size()-1).summary.age=groupIdx+12;
            }

            // Third places are ranked by points, then by the losses field (goal difference), then
            // by wins (goals scored), all descending. Collections.sort is stable, so fully equal
            // records keep their order. For example, 7 points beat 6 whatever the goal difference,
            // and of two 7-point sides, +3 ranks above +1.
            Collections.sort(dritteTab, new Comparator<SeasonRecord>() {
                public int compare(SeasonRecord o1, SeasonRecord o2)    {
                    if (o1.points > o2.points) return -1;
                    if (o1.points < o2.points) return 1;
                    if (o1.losses>o2.losses) return -1;
                    if (o1.losses<o2.losses) return 1;
                    if (o1.wins>o2.wins) return -1;
                    if (o1.wins<o2.wins) return 1;
                    return 0;
                }});

            // The best four (sorted positions 0–3) join the winners' list and host the second leg.
            // Positions 7, 6, 5 and 4 join the runners-up list, so each side of the draw ends with
            // 16 entries.
            for(int groupIdx=1;groupIdx<=4;groupIdx++) {
                zweiteEur.add(dritteTab.get(8-groupIdx));
                ersteEur.add(dritteTab.get(groupIdx-1));
            }
            valid=0;
            attempts=0;
            // Same rejection draw, over sixteen pairs.
            while (valid==0) {
                attempts++;
                Collections.shuffle(zweiteEur);
                Collections.shuffle(ersteEur);
                valid=1;
                for (int teamIdx=0;teamIdx<16;teamIdx++) {
                    if ((zweiteEur.get(teamIdx).summary.nickname.equals(ersteEur.get(teamIdx).summary.nickname)) || (zweiteEur.get(teamIdx).summary.age==ersteEur.get(teamIdx).summary.age)) {
                        valid=0;
                        teamIdx=16;
                    }
                }
            }
            Log.v("EuropaCup ZR Los-Vers.",attempts+" ");
            for (int teamIdx=1;teamIdx<=16;teamIdx++) {
                state.fullSchedule[1][1][teamIdx]=new MatchResult();
                state.fullSchedule[1][2][teamIdx]=new MatchResult();
                state.fullSchedule[1][1][teamIdx].home=zweiteEur.get(teamIdx-1).summary;
                state.fullSchedule[1][1][teamIdx].away=ersteEur.get(teamIdx-1).summary;
                state.fullSchedule[1][2][teamIdx].home=ersteEur.get(teamIdx-1).summary;
                state.fullSchedule[1][2][teamIdx].away=zweiteEur.get(teamIdx-1).summary;
                if ((state.fullSchedule[1][1][teamIdx].home.name.equals(state.ownClub)) || (state.fullSchedule[1][1][teamIdx].away.name.equals(state.ownClub))) {
                    europaCupActive=true;
                }
            }
        }
        else if (state.cupRound==8) {
            // After round 8, the sixteen intermediate-round winners are drawn freely into eight
            // round-of-sixteen ties, with no group or nickname restriction.
            europaCupActive=false;
            List<TeamInfo> teilnehmer=new ArrayList<>();
            for(int pairing=1;pairing<=16;pairing++) {
                TeamInfo newMember;
                // The first-leg home side's aggregate is its first-leg home goals plus its
                // second-leg away goals, and it is compared with the opponent's mirror sum.
                // Penalty goals are already part of the second-leg score.
                if ((state.fullSchedule[1][1][pairing].homeScore+state.fullSchedule[1][2][pairing].awayScore)>(state.fullSchedule[1][1][pairing].awayScore+state.fullSchedule[1][2][pairing].homeScore)) {newMember=state.fullSchedule[1][1][pairing].home;}
                else if ((state.fullSchedule[1][1][pairing].homeScore+state.fullSchedule[1][2][pairing].awayScore)<(state.fullSchedule[1][1][pairing].awayScore+state.fullSchedule[1][2][pairing].homeScore)) {newMember=state.fullSchedule[1][1][pairing].away;}
                else {
                    // On an equal aggregate, the side with more away goals goes through. Since the
                    // aggregates match, a smaller first-leg home score than second-leg home score
                    // means the first-leg home side scored more away goals. Example: 2:1 then 1:0
                    // gives 2:2; 2 is not less than 1, so the first-leg away side advances on its
                    // one away goal. Equal home scores also send the first-leg away side through.
                    if (state.fullSchedule[1][1][pairing].homeScore<state.fullSchedule[1][2][pairing].homeScore) {newMember=state.fullSchedule[1][1][pairing].home;}
                    else {newMember=state.fullSchedule[1][1][pairing].away;}
                }
                teilnehmer.add(newMember);}
            // One shuffle, then consecutive pairs: positions 0 and 1 form tie 1, positions 2 and 3
            // tie 2, and so on. The first club of each pair hosts the first leg.
            Collections.shuffle(teilnehmer);
            for(int pairing=1;pairing<=8;pairing++) {
                state.fullSchedule[2][1][pairing]=new MatchResult();
                state.fullSchedule[2][1][pairing].home=teilnehmer.get((pairing-1)*2);
                state.fullSchedule[2][1][pairing].away=teilnehmer.get((pairing-1)*2+1);
                state.fullSchedule[2][2][pairing]=new MatchResult();
                state.fullSchedule[2][2][pairing].home=teilnehmer.get((pairing-1)*2+1);
                state.fullSchedule[2][2][pairing].away=teilnehmer.get((pairing-1)*2);
                if ((state.fullSchedule[2][1][pairing].home.name.equals(state.ownClub)) || (state.fullSchedule[2][1][pairing].away.name.equals(state.ownClub))) {
                    europaCupActive=true;
                }
            }
        }
        else if (state.cupRound==9) {
            // After round 9, the eight MeisterCup round-of-sixteen winners are drawn freely into
            // four quarter-finals for rounds 11 and 12.
            meisterCupActive=false;
            List<TeamInfo> teilnehmer=new ArrayList<>();
            for(int pairing=1;pairing<=8;pairing++) {
                TeamInfo newMember;
                if ((state.leagueFixtures[1][1][pairing].homeScore+state.leagueFixtures[1][2][pairing].awayScore)>(state.leagueFixtures[1][1][pairing].awayScore+state.leagueFixtures[1][2][pairing].homeScore)) {newMember=state.leagueFixtures[1][1][pairing].home;}
                else if ((state.leagueFixtures[1][1][pairing].homeScore+state.leagueFixtures[1][2][pairing].awayScore)<(state.leagueFixtures[1][1][pairing].awayScore+state.leagueFixtures[1][2][pairing].homeScore)) {newMember=state.leagueFixtures[1][1][pairing].away;}
                else {
                    if (state.leagueFixtures[1][1][pairing].homeScore<state.leagueFixtures[1][2][pairing].homeScore) {newMember=state.leagueFixtures[1][1][pairing].home;}
                    else {newMember=state.leagueFixtures[1][1][pairing].away;}
                }
                teilnehmer.add(newMember);}
            Collections.shuffle(teilnehmer);
            for (int pairing=1;pairing<=4;pairing++) {
                state.leagueFixtures[2][1][pairing]=new MatchResult();
                state.leagueFixtures[2][1][pairing].home=teilnehmer.get((pairing-1)*2);
                state.leagueFixtures[2][1][pairing].away=teilnehmer.get((pairing-1)*2+1);
                state.leagueFixtures[2][2][pairing]=new MatchResult();
                state.leagueFixtures[2][2][pairing].home=teilnehmer.get((pairing-1)*2+1);
                state.leagueFixtures[2][2][pairing].away=teilnehmer.get((pairing-1)*2);
                if ((state.leagueFixtures[2][1][pairing].home.name.equals(state.ownClub)) || (state.leagueFixtures[2][1][pairing].away.name.equals(state.ownClub))) {
                    meisterCupActive=true;
                }
            }
        }
        else if (state.cupRound==10) {
            // After round 10, the eight EuropaCup round-of-sixteen winners are drawn freely into
            // four quarter-finals for rounds 11 and 12.
            europaCupActive=false;
            List<TeamInfo> teilnehmer=new ArrayList<>();
            for(int pairing=1;pairing<=8;pairing++) {
                TeamInfo newMember;
                if ((state.fullSchedule[2][1][pairing].homeScore+state.fullSchedule[2][2][pairing].awayScore)>(state.fullSchedule[2][1][pairing].awayScore+state.fullSchedule[2][2][pairing].homeScore)) {newMember=state.fullSchedule[2][1][pairing].home;}
                else if ((state.fullSchedule[2][1][pairing].homeScore+state.fullSchedule[2][2][pairing].awayScore)<(state.fullSchedule[2][1][pairing].awayScore+state.fullSchedule[2][2][pairing].homeScore)) {newMember=state.fullSchedule[2][1][pairing].away;}
                else {
                    if (state.fullSchedule[2][1][pairing].homeScore<state.fullSchedule[2][2][pairing].homeScore) {newMember=state.fullSchedule[2][1][pairing].home;}
                    else {newMember=state.fullSchedule[2][1][pairing].away;}
                }
                teilnehmer.add(newMember);}
            Collections.shuffle(teilnehmer);
            for (int pairing=1;pairing<=4;pairing++) {
                state.fullSchedule[3][1][pairing]=new MatchResult();
                state.fullSchedule[3][1][pairing].home=teilnehmer.get((pairing-1)*2);
                state.fullSchedule[3][1][pairing].away=teilnehmer.get((pairing-1)*2+1);
                state.fullSchedule[3][2][pairing]=new MatchResult();
                state.fullSchedule[3][2][pairing].home=teilnehmer.get((pairing-1)*2+1);
                state.fullSchedule[3][2][pairing].away=teilnehmer.get((pairing-1)*2);
                if ((state.fullSchedule[3][1][pairing].home.name.equals(state.ownClub)) || (state.fullSchedule[3][1][pairing].away.name.equals(state.ownClub))) {
                    europaCupActive=true;
                }
            }
        }
        else if (state.cupRound==12) {
            // After round 12 both cups have finished their quarter-final second legs, so both are
            // drawn into semi-finals here, the MeisterCup first.
            meisterCupActive=false;
            europaCupActive=false;
            List<TeamInfo> teilnehmer=new ArrayList<>();
            for(int pairing=1;pairing<=4;pairing++) {
                TeamInfo newMember;
                if ((state.leagueFixtures[2][1][pairing].homeScore+state.leagueFixtures[2][2][pairing].awayScore)>(state.leagueFixtures[2][1][pairing].awayScore+state.leagueFixtures[2][2][pairing].homeScore)) {newMember=state.leagueFixtures[2][1][pairing].home;}
                else if ((state.leagueFixtures[2][1][pairing].homeScore+state.leagueFixtures[2][2][pairing].awayScore)<(state.leagueFixtures[2][1][pairing].awayScore+state.leagueFixtures[2][2][pairing].homeScore)) {newMember=state.leagueFixtures[2][1][pairing].away;}
                else {
                    if (state.leagueFixtures[2][1][pairing].homeScore<state.leagueFixtures[2][2][pairing].homeScore) {newMember=state.leagueFixtures[2][1][pairing].home;}
                    else {newMember=state.leagueFixtures[2][1][pairing].away;}
                }
                teilnehmer.add(newMember);}
            Collections.shuffle(teilnehmer);
            for (int pairing=1;pairing<=2;pairing++) {
                state.leagueFixtures[3][1][pairing]=new MatchResult();
                state.leagueFixtures[3][1][pairing].home=teilnehmer.get((pairing-1)*2);
                state.leagueFixtures[3][1][pairing].away=teilnehmer.get((pairing-1)*2+1);
                state.leagueFixtures[3][2][pairing]=new MatchResult();
                state.leagueFixtures[3][2][pairing].home=teilnehmer.get((pairing-1)*2+1);
                state.leagueFixtures[3][2][pairing].away=teilnehmer.get((pairing-1)*2);
                if ((state.leagueFixtures[3][1][pairing].home.name.equals(state.ownClub)) || (state.leagueFixtures[3][1][pairing].away.name.equals(state.ownClub))) {
                    meisterCupActive=true;
                }
            }
            // The list is reused for the EuropaCup winners; clearing it drops the MeisterCup
            // entries.
            teilnehmer.clear();
            for(int pairing=1;pairing<=4;pairing++) {
                TeamInfo newMember;
                if ((state.fullSchedule[3][1][pairing].homeScore+state.fullSchedule[3][2][pairing].awayScore)>(state.fullSchedule[3][1][pairing].awayScore+state.fullSchedule[3][2][pairing].homeScore)) {newMember=state.fullSchedule[3][1][pairing].home;}
                else if ((state.fullSchedule[3][1][pairing].homeScore+state.fullSchedule[3][2][pairing].awayScore)<(state.fullSchedule[3][1][pairing].awayScore+state.fullSchedule[3][2][pairing].homeScore)) {newMember=state.fullSchedule[3][1][pairing].away;}
                else {
                    if (state.fullSchedule[3][1][pairing].homeScore<state.fullSchedule[3][2][pairing].homeScore) {newMember=state.fullSchedule[3][1][pairing].home;}
                    else {newMember=state.fullSchedule[3][1][pairing].away;}
                }
                teilnehmer.add(newMember);}
            Collections.shuffle(teilnehmer);
            for (int pairing=1;pairing<=2;pairing++) {
                state.fullSchedule[4][1][pairing]=new MatchResult();
                state.fullSchedule[4][1][pairing].home=teilnehmer.get((pairing-1)*2);
                state.fullSchedule[4][1][pairing].away=teilnehmer.get((pairing-1)*2+1);
                state.fullSchedule[4][2][pairing]=new MatchResult();
                state.fullSchedule[4][2][pairing].home=teilnehmer.get((pairing-1)*2+1);
                state.fullSchedule[4][2][pairing].away=teilnehmer.get((pairing-1)*2);
                if ((state.fullSchedule[4][1][pairing].home.name.equals(state.ownClub)) || (state.fullSchedule[4][1][pairing].away.name.equals(state.ownClub))) {
                    europaCupActive=true;
                }
            }
        }
        else if (state.cupRound==14) {
            // After the semi-finals each cup gets one final, with no shuffle. The winner of tie 1
            // is listed as home and the winner of tie 2 as away.
            meisterCupActive=false;
            europaCupActive=false;
            List<TeamInfo> teilnehmer=new ArrayList<>();
            for(int pairing=1;pairing<=2;pairing++) {
                TeamInfo newMember;
                if ((state.leagueFixtures[3][1][pairing].homeScore+state.leagueFixtures[3][2][pairing].awayScore)>(state.leagueFixtures[3][1][pairing].awayScore+state.leagueFixtures[3][2][pairing].homeScore)) {newMember=state.leagueFixtures[3][1][pairing].home;}
                else if ((state.leagueFixtures[3][1][pairing].homeScore+state.leagueFixtures[3][2][pairing].awayScore)<(state.leagueFixtures[3][1][pairing].awayScore+state.leagueFixtures[3][2][pairing].homeScore)) {newMember=state.leagueFixtures[3][1][pairing].away;}
                else {
                    if (state.leagueFixtures[3][1][pairing].homeScore<state.leagueFixtures[3][2][pairing].homeScore) {newMember=state.leagueFixtures[3][1][pairing].home;}
                    else {newMember=state.leagueFixtures[3][1][pairing].away;}
                }
                teilnehmer.add(newMember);}
            // The final uses only the [4][1][1] slot; there is no second leg.
            state.leagueFixtures[4][1][1]=new MatchResult();
            state.leagueFixtures[4][1][1].home=teilnehmer.get(0);
            state.leagueFixtures[4][1][1].away=teilnehmer.get(1);
            if ((state.leagueFixtures[4][1][1].home.name.equals(state.ownClub)) || (state.leagueFixtures[4][1][1].away.name.equals(state.ownClub))) {
                meisterCupActive=true;
            }

            teilnehmer.clear();
            for(int pairing=1;pairing<=2;pairing++) {
                TeamInfo newMember;
                if ((state.fullSchedule[4][1][pairing].homeScore+state.fullSchedule[4][2][pairing].awayScore)>(state.fullSchedule[4][1][pairing].awayScore+state.fullSchedule[4][2][pairing].homeScore)) {newMember=state.fullSchedule[4][1][pairing].home;}
                else if ((state.fullSchedule[4][1][pairing].homeScore+state.fullSchedule[4][2][pairing].awayScore)<(state.fullSchedule[4][1][pairing].awayScore+state.fullSchedule[4][2][pairing].homeScore)) {newMember=state.fullSchedule[4][1][pairing].away;}
                else {
                    if (state.fullSchedule[4][1][pairing].homeScore<state.fullSchedule[4][2][pairing].homeScore) {newMember=state.fullSchedule[4][1][pairing].home;}
                    else {newMember=state.fullSchedule[4][1][pairing].away;}
                }
                teilnehmer.add(newMember);}
            state.fullSchedule[5][1][1]=new MatchResult();
            state.fullSchedule[5][1][1].home=teilnehmer.get(0);
            state.fullSchedule[5][1][1].away=teilnehmer.get(1);
            if ((state.fullSchedule[5][1][1].home.name.equals(state.ownClub)) || (state.fullSchedule[5][1][1].away.name.equals(state.ownClub))) {
                europaCupActive=true;
            }
        }
        else if (state.cupRound==15) {
            // After the final, each flag stays true only for a winner of that final. Penalties are
            // added to the goals, so the comparison never sees a draw, and the else branch means
            // the away side won.
            meisterCupActive=false;
            europaCupActive=false;
            if (state.leagueFixtures[4][1][1].homeScore>state.leagueFixtures[4][1][1].awayScore) {
                if (state.leagueFixtures[4][1][1].home.name.equals(state.ownClub)) {
                    meisterCupActive=true;
                }
            }
            else {
                if (state.leagueFixtures[4][1][1].away.name.equals(state.ownClub)) {
                    meisterCupActive=true;
                }
            }
            if (state.fullSchedule[5][1][1].homeScore>state.fullSchedule[5][1][1].awayScore) {
                if (state.fullSchedule[5][1][1].home.name.equals(state.ownClub)) {
                    europaCupActive=true;
                }
            }
            else {
                if (state.fullSchedule[5][1][1].away.name.equals(state.ownClub)) {
                    europaCupActive=true;
                }
            }
        }
    }

    /**
     * Bubble sort of one EuropaCup group's four rows. Pass 1 compares rows 1–2, 2–3 and 3–4, pass
     * 2 rows 1–2 and 2–3, and pass 3 rows 1–2, which is enough to order four entries. Row 0 is
     * never touched.
     */
    private void sortEuropaGroupTable(int groupIdx) {
        for (int pass = 1; pass <= 3; pass++) {
            int currentTeam = 1;
            while (currentTeam <= (4 - pass)) {
                // Swaps only when the upper row is strictly worse: fewer points; equal points and
                // lower losses (goal difference); or both equal and lower wins (goals scored).
                // Fully equal rows keep their order.
                if (
                        (state.europaPairings[groupIdx][currentTeam].points < state.europaPairings[groupIdx][currentTeam + 1].points)
                                || ((state.europaPairings[groupIdx][currentTeam].points == state.europaPairings[groupIdx][currentTeam + 1].points)
                                && ((state.europaPairings[groupIdx][currentTeam].losses < state.europaPairings[groupIdx][currentTeam + 1].losses)
                                || ((state.europaPairings[groupIdx][currentTeam].losses == state.europaPairings[groupIdx][currentTeam + 1].losses)
                                && (state.europaPairings[groupIdx][currentTeam].wins < state.europaPairings[groupIdx][currentTeam + 1].wins))))
                ) {
                    swapEuropaRows(groupIdx, currentTeam);
                }
                currentTeam++;
            }
        }
    }

    /**
     * Same ordering for a MeisterCup group, applied to meisterPairings.
     */
    private void sortMeisterGroupTable(int groupIdx) {
        for (int pass = 1; pass <= 3; pass++) {
            int currentTeam = 1;
            while (currentTeam <= (4 - pass)) {
                if (
                        (state.meisterPairings[groupIdx][currentTeam].points < state.meisterPairings[groupIdx][currentTeam + 1].points)
                                || ((state.meisterPairings[groupIdx][currentTeam].points == state.meisterPairings[groupIdx][currentTeam + 1].points)
                                && ((state.meisterPairings[groupIdx][currentTeam].losses < state.meisterPairings[groupIdx][currentTeam + 1].losses)
                                || ((state.meisterPairings[groupIdx][currentTeam].losses == state.meisterPairings[groupIdx][currentTeam + 1].losses)
                                && (state.meisterPairings[groupIdx][currentTeam].wins < state.meisterPairings[groupIdx][currentTeam + 1].wins))))
                ) {
                    swapMeisterRows(groupIdx, currentTeam);
                }
                currentTeam++;
            }
        }
    }

    /**
     * Swaps the SeasonRecord references in rows teamIdx and teamIdx+1; the record objects
     * themselves are not changed.
     */
    private void swapEuropaRows(int groupIdx, int teamIdx) {
        SeasonRecord swap = state.europaPairings[groupIdx][teamIdx];
        state.europaPairings[groupIdx][teamIdx] = state.europaPairings[groupIdx][teamIdx + 1];
        state.europaPairings[groupIdx][teamIdx + 1] = swap;
    }

    /**
     * MeisterCup version of the row swap, used only by sortMeisterGroupTable.
     */
    private void swapMeisterRows(int groupIdx, int teamIdx) {
        SeasonRecord swap = state.meisterPairings[groupIdx][teamIdx];
        state.meisterPairings[groupIdx][teamIdx] = state.meisterPairings[groupIdx][teamIdx + 1];
        state.meisterPairings[groupIdx][teamIdx + 1] = swap;
    }

    /**
     * Returns {homeGoals, awayGoals, overtime}, with overtime 0 for normal time, 1 for extra time
     * and 2 for penalties. firstLegHome and firstLegAway are the first-leg home and away scores and are
     * read only when twoLegged is set. Ratings index 1 is added on the scoring side and index 2 on
     * the stopping side.
     */
    int[] simulateMatch(double[] homeRatings, double[] awayRatings, int intensity, boolean allowExtraTime, boolean twoLegged, int firstLegHome, int firstLegAway) {
        // A new Random is created on every call, so one match's rolls do not depend on any other
        // match.
        Random rnd = new Random();
        // Each side's multiplier on its attacking value. It starts at 1.00 and is lowered after
        // that side scores while not behind.
        double homePower=1.00;
        double awayPower=1.00;
        int homeGoals=0;
        int awayGoals=0;
        int overtime=0;
        // Nine time slices make up normal time. In each slice the home side and then the away side
        // get one chance to score.
        for (int minute=1; minute<= 9;minute++) {
            // extra is a home bonus between 0 and 10, added both to the home attack and to the
            // home defence in this slice. Intensity 0, used for finals, makes it 0.
            double extra = 10.0 * rnd.nextDouble();
            extra = extra * intensity;
            double goalChance = 100.0 * rnd.nextDouble();
            double goalSaveChance = 100.0 * rnd.nextDouble();
            double otherGoalChance = 100.0 * rnd.nextDouble();
            double otherGoalSaveChance = 100.0 * rnd.nextDouble();
            // A home goal needs two independent roll pairs to succeed. Example: homeRatings[1] 50,
            // awayRatings[2] 40, extra 5, homePower 1.00. Rolls 60 against 70 give 115 > 110, but
            // rolls 20 against 50 give 75 < 90, so no goal is scored.
            if (((goalChance + homeRatings[1] + extra) * homePower > (goalSaveChance + awayRatings[2]))
                    && ((otherGoalChance + homeRatings[1] + extra) * homePower > (otherGoalSaveChance + awayRatings[2]))
                    ) {
                homeGoals++;
                // A side that scores while level or ahead loses 0.05 of power, and if it now
                // leads, its power may not stay above the other side's. Scoring first gives 0.95,
                // which stays below the opponent's 1.00. Scoring from behind leaves the power
                // unchanged.
                if (homeGoals >= awayGoals) {
                    homePower -= 0.05;
                    if ((homeGoals > awayGoals) && (homePower > awayPower)) {
                        homePower = awayPower;
                    }
                }
            }
            otherGoalChance = 100.0 * rnd.nextDouble();
            otherGoalSaveChance = 100.0 * rnd.nextDouble();
            goalChance = 100.0 * rnd.nextDouble();
            goalSaveChance = 100.0 * rnd.nextDouble();
            // The away attack uses fresh rolls and gets no bonus, while the home side's stopping
            // value includes extra.
            if (((otherGoalChance + awayRatings[1]) * awayPower > (otherGoalSaveChance + homeRatings[2] + extra))
                    && ((goalChance + awayRatings[1]) * awayPower > (goalSaveChance + homeRatings[2] + extra))
                    ){
                awayGoals++;
                if (awayGoals >= homeGoals) {
                    awayPower -= 0.05;
                    if ((awayGoals > homeGoals) && (awayPower > homePower)) {
                        awayPower = homePower;
                    }
                }
            }
            // The extra-time check runs only at the end of slice 9, and only once, because
            // overtime then becomes 1.
            if (minute==9) {
                if ((allowExtraTime) && (overtime==0)) {
                    boolean stillLevel;
                    if (twoLegged) {
                        // The tie counts as level only when the aggregate is level and both sides
                        // have scored the same away goals. The first leg's home side is this leg's
                        // away side, so homeGoals == firstLegHome means it has as many away goals as
                        // this leg's home side. Example: 2:1 first leg, 1:0 now gives 2:2 on
                        // aggregate, but homeGoals 1 is not firstLegHome 2, so no extra time.
                        stillLevel=(((homeGoals + firstLegAway) == (awayGoals + firstLegHome)) && (homeGoals==firstLegHome));
                    }
                    else {
                        // For a single match, a level score is enough to count as level.
                        stillLevel=(homeGoals==awayGoals);
                    }
                    if (stillLevel) {
                        /*Verlängerung*/
                        minute=6;
                        // minute is set to 6 and the loop's increment makes the next slice 7, so
                        // extra time plays three more slices (7, 8 and 9) with the current powers.
                        overtime=1;
                    }
                }
            }
        }

        // The level test is repeated after extra time with the same rule as stillLevel, and if it
        // still holds, penalties decide. Calls without allowExtraTime skip this, so group matches
        // and first legs may end level.
        if ((allowExtraTime)
                && ((twoLegged && ((homeGoals + firstLegAway) == (awayGoals + firstLegHome)) && (homeGoals==firstLegHome))
                || (!twoLegged && (homeGoals==awayGoals)))) {
            /*Elfmeterschießen*/
            int homePenalties = 0;
            int awayPenalties = 0;
            // Five rounds of one kick per side, the home side kicking first in each round.
            for (int kickRound = 1; kickRound <= 5; kickRound++) {
                // The home kick's 0–300 roll plus homeRatings[1] is set against a 0–100 save roll
                // plus awayRatings[2]. With equal ratings, the chance of scoring is 5/6.
                double goalChance = 300.0 * rnd.nextDouble();
                double goalSaveChance = 100.0 * rnd.nextDouble();
                if (goalChance + homeRatings[1] > goalSaveChance + awayRatings[2]) {
                    homePenalties++;
                }
                // For the away kick, the 0–300 roll is stored in goalSaveChance and counts with
                // awayRatings[1] against a 0–100 roll plus homeRatings[2]. This gives the same 5/6
                // chance at equal ratings.
                goalChance = 100.0 * rnd.nextDouble();
                goalSaveChance = 300.0 * rnd.nextDouble();
                if (goalSaveChance + awayRatings[1] > goalChance + homeRatings[2]) {
                    awayPenalties++;
                }
                // Ends the shootout early once the lead is larger than the rounds left. After
                // round 3, a 3:0 lead of 3 is larger than the 2 rounds left, so kickRound jumps to
                // 5.
                if (Math.abs(homePenalties - awayPenalties) > (5 - kickRound)) {
                    kickRound = 5;
                }
                // Level after five rounds sets kickRound back to 4, so round 5 repeats as sudden
                // death until the sides differ.
                if (kickRound == 5) {
                    if (homePenalties == awayPenalties) {
                        kickRound = 4;
                    }
                }
            }
            // Penalties are added into the match score and overtime becomes 2. A 1:1 with a 4:3
            // shootout is returned as 5:4, so callers find the winner by comparing goals alone.
            homeGoals += homePenalties;
            awayGoals += awayPenalties;
            overtime = 2;
        }

        // Index 2 is 1 when extra time settled the match and 0 when normal time did.
        return new int[]{homeGoals,awayGoals,overtime};
    }
}
