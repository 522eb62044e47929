/*
 * Shows the rest of the season's schedule as a table, built from the GameState object held in
 * MainActivity.gameState. onCreate applies the theme, inflates the layout, closes the screen if
 * there is no game state, sets up the action bar and calls populateCalendar. populateCalendar
 * clears the table and walks the schedule codes from the current round to the last one. The first
 * letter of each code decides whether it becomes one or two rows of up to three columns, and every
 * code is followed by a blank spacer row. getDayTypeface bolds the current round's entry, and two
 * handlers close the screen.
 */
package com.telrozo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The table is built only from onCreate, so it shows the game state as it was when the screen
 * opened. Changes made to the state afterwards appear only when the activity is created again.
 */
public class KalenderActivity extends AppCompatActivity {

    /**
     * Set by the field initializer, which runs when the activity object is constructed and before
     * onCreate, so MainActivity.gameState must already be assigned by then. Reassigning
     * MainActivity.gameState later does not change this reference. A null here makes onCreate
     * finish at once.
     */
    GameState season = MainActivity.gameState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView. populateCalendar later reads the colorText,
        // colorTextGrau and colorTextHintergrundGruen attributes by name from the active theme.
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_kalender);

        // Every branch of populateCalendar reads fields of season, so without a game state the
        // screen closes and returns before it touches the action bar or the table.
        if (season == null) {
            finish();
            return;
        }
        setTitle(" Kalender");
        // Each call is guarded because getSupportActionBar returns null when the theme provides no
        // action bar. The calendar icon is shown as the logo.
        if (getSupportActionBar() != null) { getSupportActionBar().setDisplayShowHomeEnabled(true); getSupportActionBar().setDisplayUseLogoEnabled(true); getSupportActionBar().setLogo(R.mipmap.ic_kalender); }
        // Runs after setContentView because populateCalendar looks up R.id.tableKalender in the
        // inflated layout.
        this.populateCalendar();

    }


    private void populateCalendar() {

        // Both colors are resolved once and reused for every row. The green background attribute,
        // by contrast, is resolved again for each cell.
        int textColor = AppUtils.resolveColorAttr(this, "colorText");
        int textGreyColor = AppUtils.resolveColorAttr(this, "colorTextGrau");

        TableLayout calendar = findViewById(R.id.tableKalender);
        // Clearing first stops a second call from appending a duplicate schedule below the first.
        calendar.removeAllViews();

        // currentRound is 1-based and positionCodes is 0-based, so the loop starts at currentRound
        // - 1, which requires currentRound to be at least 1. For example, currentRound 5 with 40
        // codes shows indices 4 to 39, which is 36 entries. When currentRound is larger than the
        // array length the body never runs and the table stays empty.
        for (int round = season.currentRound - 1; round < season.positionCodes.length; round++) {
            TableRow calendarRow;
            // These are shared by all branches, but each branch creates fresh views before adding
            // them, so nothing carries over from one code to the next.
            TextView calendarText;
            TextView calendarText2;
            TextView calendarText3;
            // First letter of the code: F = season end, P = cup, I = international, L = league, W = winter break
            switch (season.positionCodes[round].substring(0,1)) {
                // Season end is a single grey row, and no number is read from its code.
                case "F":
                    calendarRow = new TableRow(this);
                    calendarText = new TextView(this);
                    calendarText.setText(" Saisonende ");
                    // The params are created here so that their span can be changed below;
                    // getLayoutParams then returns this TableRow.LayoutParams, which is why the
                    // cast holds.
                    calendarText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                    calendarText.setTextColor(textGreyColor);
                    calendarText.setTypeface(getDayTypeface(round));
                    // Span 3 applies when currentDay is at most 34 or either international flag is
                    // set, and the current round is not the last code. Example: currentDay 20,
                    // currentRound 10 and 40 codes give span 3. With currentDay 35 and neither
                    // flag set, the label stays one column wide. It also stays narrow when
                    // currentRound equals the code count.
                    if ((!(season.currentDay > 34) || season.inEuropaCup || season.inMeisterCup) && season.currentRound != season.positionCodes.length) {
                        TableRow.LayoutParams trlp = (TableRow.LayoutParams) calendarText.getLayoutParams();
                        trlp.span = 3;
                        calendarText.setLayoutParams(trlp);
                    }
                    calendarText.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                    calendarRow.addView(calendarText);
                    calendar.addView(calendarRow);
                    break;

                case "P":
                    // The digits after P give the cup round; "P3" gives 3. The same number selects
                    // the round label in the second row below.
                    int cupRound = Integer.parseInt(season.positionCodes[round].substring(1));
                    // These stay empty unless the own team is found in a pairing below. The detail
                    // columns are added only under the same condition that runs that search.
                    String cupOpponent = "";
                    String cupLeague = "";
                    String cupPlace = "";
                    String cupStrength = "";
                    // Details are filled in only when hasYouthCoach is set and trainingLevel
                    // equals this entry's cup round; every other cup entry shows only its labels.
                    // The search reads playerIds[trainingLevel], and trainingLevel also sets the
                    // pairing count.
                    if (season.hasYouthCoach && season.trainingLevel == cupRound) {
                        // the number of pairings halves with every cup round
                        for (int i = 1; i <= 32.0 / Math.pow(2.0, season.trainingLevel - 1); i++) {
                            // Pairings are read from index 1 upward, with column 1 as the home
                            // team index and column 2 as the away team index. The bound 32 /
                            // 2^(trainingLevel - 1) gives 32 pairings at level 1, 8 at level 3 and
                            // 1 at level 6.
                            int home = season.playerIds[season.trainingLevel][i][1];
                            int away = season.playerIds[season.trainingLevel][i][2];
                            // The loop has no break, so it runs through every pairing. If several
                            // pairings held the own team, the last one would set the strings.
                            if (home == season.ownTeamIndex || away == season.ownTeamIndex) {
                                // Team indices come in blocks of 18 per league: 0 to 17 give
                                // league 1 and 18 to 35 give league 2. Index 25 gives 25 / 18 + 1
                                // = 2.
                                int homeLeague = home / 18 + 1;
                                int awayLeague = away / 18 + 1;
                                // Strength is the mean of rating columns 1 and 2, rounded with
                                // Math.round. Ratings 70 and 75 give 72.5, which rounds up to 73;
                                // dividing by 2.0 keeps the half until the rounding.
                                int homeStrength = (int) Math.round((season.teamRatings[home][1] + season.teamRatings[home][2]) / 2.0);
                                int awayStrength = (int) Math.round((season.teamRatings[away][1] + season.teamRatings[away][2]) / 2.0);
                                // The own team's side decides which team's name, league and
                                // strength are shown. As the home team its opponent is the away
                                // side and the place is H; as the away team its opponent is the
                                // home side and the place is A.
                                if (home == season.ownTeamIndex) {
                                    cupOpponent = " " + season.opponentNames[away] + " ";
                                    cupLeague = " " + awayLeague + ". Liga ";
                                    cupStrength = " \u00D8" + awayStrength + " ";
                                    cupPlace = " H ";
                                }
                                if (away == season.ownTeamIndex) {
                                    cupOpponent = " " + season.opponentNames[home] + " ";
                                    cupLeague = " " + homeLeague + ". Liga ";
                                    cupStrength = " \u00D8" + homeStrength + " ";
                                    cupPlace = " A ";
                                }
                                // Round 6 replaces the place with N whichever side the own team is
                                // on.
                                if (cupRound == 6) {
                                    cupPlace = " N ";
                                }
                            }
                        }
                    }
                    // First row of the cup entry: the Pokal label, followed by the opponent and
                    // league when details are shown.
                    calendarRow = new TableRow(this);
                    calendarText = new TextView(this);
                    calendarText.setText(" Pokal ");
                    calendarText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                    // The label color depends only on hasYouthCoach. A cup entry can therefore
                    // have the normal color and still span three columns when trainingLevel
                    // differs from its round.
                    if (season.hasYouthCoach) calendarText.setTextColor(textColor);
                    else calendarText.setTextColor(textGreyColor);
                    calendarText.setTypeface(getDayTypeface(round));
                    // This span condition is the exact negation of the condition that adds the
                    // opponent and league columns, so the row covers three columns either way.
                    if (!(season.hasYouthCoach && season.trainingLevel == cupRound)) {
                        TableRow.LayoutParams trlp = (TableRow.LayoutParams) calendarText.getLayoutParams();
                        trlp.span = 3;
                        calendarText.setLayoutParams(trlp);
                    }
                    calendarText.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                    calendarRow.addView(calendarText);
                    // Second and third columns of the first row hold the opponent name and the
                    // league. Unlike the label, neither gets explicit layout parameters.
                    if (season.hasYouthCoach && season.trainingLevel == cupRound) {
                        TextView calendarText2a = new TextView(this);
                        calendarText2a.setText(cupOpponent);
                        calendarText2a.setTextColor(textColor);
                        calendarText2a.setTypeface(getDayTypeface(round));
                        calendarText2a.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                        calendarRow.addView(calendarText2a);
                        TextView calendarText2b = new TextView(this);
                        calendarText2b.setText(cupLeague);
                        calendarText2b.setTextColor(textColor);
                        calendarText2b.setTypeface(getDayTypeface(round));
                        calendarText2b.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                        calendarRow.addView(calendarText2b);
                    }
                    calendar.addView(calendarRow);

                    // Second row of the cup entry: the round name, then the place and the
                    // strength.
                    calendarRow = new TableRow(this);
                    calendarText = new TextView(this);
                    // Rounds 1 to 3 show "n. Runde", for example "2. Runde", and rounds 4 to 6
                    // show stage names. Any other number matches no case and leaves the text
                    // empty, so only the padding from the next step remains.
                    switch (cupRound) {
                        case 1:
                            calendarText.setText("" + cupRound + ". Runde");
                            break;

                        case 2:
                            calendarText.setText("" + cupRound + ". Runde");
                            break;

                        case 3:
                            calendarText.setText("" + cupRound + ". Runde");
                            break;

                        case 4:
                            calendarText.setText("Viertelfinale");
                            break;

                        case 5:
                            calendarText.setText("Halbfinale");
                            break;

                        case 6:
                            calendarText.setText("Finale");
                            break;

                    }
                    if (season.hasYouthCoach) calendarText.setTextColor(textColor);
                    else calendarText.setTextColor(textGreyColor);
                    // Pads whatever text the switch set with one space on each side, matching the
                    // other cells.
                    calendarText.setText(" " + calendarText.getText() + " ");
                    calendarText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                    calendarText.setTypeface(getDayTypeface(round));
                    if (!(season.hasYouthCoach && season.trainingLevel == cupRound)) {
                        TableRow.LayoutParams trlp = (TableRow.LayoutParams) calendarText.getLayoutParams();
                        trlp.span = 3;
                        calendarText.setLayoutParams(trlp);
                    }
                    calendarText.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                    calendarRow.addView(calendarText);
                    // The strength cell is right-aligned with Gravity.END so the Ø values line up
                    // under one another.
                    if (season.hasYouthCoach && season.trainingLevel == cupRound) {
                        TextView calendarText2a = new TextView(this);
                        calendarText2a.setText(cupPlace);
                        calendarText2a.setTextColor(textColor);
                        calendarText2a.setTypeface(getDayTypeface(round));
                        calendarText2a.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                        calendarRow.addView(calendarText2a);
                        TextView calendarText2b = new TextView(this);
                        calendarText2b.setText(cupStrength);
                        calendarText2b.setTextColor(textColor);
                        calendarText2b.setTypeface(getDayTypeface(round));
                        calendarText2b.setGravity(Gravity.END);
                        calendarText2b.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                        calendarRow.addView(calendarText2b);
                    }
                    calendar.addView(calendarRow);
                    break;

                // International entry. The stage label is first chosen from the round number alone
                // and then adjusted by the inMeisterCup and inEuropaCup flags. After that, the
                // opponent is looked up in the fixture tables of the competition that applies.
                case "I":
                    String otherStage;
                    String otheropponent = "";
                    String otherplace = "";
                    String otheravstr = "";
                    String otherCountry = "";
                    // The round comes from the digits after I; "I9" gives 9.
                    int internationalRound = Integer.parseInt(season.positionCodes[round].substring(1));
                    // Default labels: rounds up to 6 are group matches, rounds 7 to 15 are
                    // knockout legs, and any larger number gives an empty label.
                    if (internationalRound <= 6) {
                        otherStage = internationalRound + ". Gruppenspiel";
                    } else if (internationalRound == 7) {
                        otherStage = "AF/ZR (Hinspiel)";
                    } else if (internationalRound == 8) {
                        otherStage = "Zwischenrunde (R\u00fcckspiel)";
                    } else if (internationalRound == 9) {
                        otherStage = "Achtelfinale";
                    } else if (internationalRound == 10) {
                        otherStage = "Achtelfinale (R\u00fcckspiel)";
                    } else if (internationalRound == 11) {
                        otherStage = "Viertelfinale (Hinspiel)";
                    } else if (internationalRound == 12) {
                        otherStage = "Viertelfinale (R\u00fcckspiel)";
                    } else if (internationalRound == 13) {
                        otherStage = "Halbfinale (Hinspiel)";
                    } else if (internationalRound == 14) {
                        otherStage = "Halbfinale (R\u00fcckspiel)";
                    } else if (internationalRound == 15) {
                        otherStage = "Finale";
                    } else {otherStage = "";}
                    // useColor 1 means the entry shows details in the normal color; 0 means it
                    // shows only grey labels that may span three columns. It starts at 0, and only
                    // the two flag blocks below change it.
                    int useColor = 0;
                    String othertourney = "MeisterCup";
                    // Under inMeisterCup, rounds 8 and 10 switch to EuropaCup labels with useColor
                    // 0, so those dates appear as grey entries of the other competition. All other
                    // rounds keep useColor 1, and rounds 7, 9, 11 and 12 get shortened labels.
                    if (season.inMeisterCup) {
                        useColor = 1;
                        if (internationalRound == 7) {
                            otherStage = "Achtelf. (Hinspiel)";
                        } else if (internationalRound == 8) {
                            useColor = 0;
                            othertourney = "EuropaCup";
                            otherStage = "Zwischenrunde (R\u00fcckspiel)";
                        } else if (internationalRound == 9) {
                            otherStage = "Achtelf. (R\u00fcckspiel)";
                        } else if (internationalRound == 10) {
                            useColor = 0;
                            othertourney = "EuropaCup";
                            otherStage = "Achtelfinale (R\u00fcckspiel)";
                        } else if (internationalRound == 11) {
                            otherStage = "Viertelf. (Hinspiel)";
                        } else if (internationalRound == 12) {
                            otherStage = "Viertelf. (R\u00fcckspiel)";
                        }
                    } else {
                        // With neither flag set, the heading is International and the entry is
                        // grey.
                        useColor = 0;
                        othertourney = "International";
                    }

                    // This block runs after the MeisterCup one, so if both flags were set, the
                    // EuropaCup heading, labels and useColor 1 would win. Round 8 with both flags
                    // would end as a EuropaCup entry with useColor 1 and the shortened return-leg
                    // label.
                    if (season.inEuropaCup) {
                        useColor = 1;
                        othertourney = "EuropaCup";
                        if (internationalRound == 7) {
                            otherStage = "Zwischenr. (Hinspiel)";
                        } else if (internationalRound == 8) {
                            otherStage = "Zwischenr. (R\u00fcckspiel)";
                        } else if (internationalRound == 9) {
                            otherStage = "Achtelf. (Hinspiel)";
                        } else if (internationalRound == 10) {
                            otherStage = "Achtelf. (R\u00fcckspiel)";
                        } else if (internationalRound == 11) {
                            otherStage = "Viertelf. (Hinspiel)";
                        } else if (internationalRound == 12) {
                            otherStage = "Viertelf. (R\u00fcckspiel)";
                        }
                    }

                    // MeisterCup lookup. Each branch compares team names with ownClub and, from
                    // the side the own club is on, takes the opponent's name, its rating 0 rounded
                    // after Ø, its nickname for the country column, and H or A. Knockout branches
                    // search only once cupRound has reached their threshold; before that the
                    // strings stay empty.
                    if (season.inMeisterCup) {
                        // The row index returned by findMeisterRow selects which line of
                        // meisterFixtures is searched for the group matches.
                        int row = season.findMeisterRow();
                        // Group matches are stored two per round in consecutive columns starting
                        // at 1. Round 1 reads columns 1 and 2, round 3 reads 5 and 6, and round 6
                        // reads 11 and 12.
                        int firstFixture = (internationalRound - 1) * 2 + 1;
                        if (internationalRound <= 6) {
                            for (int i = 0; i <= 1; i++) {
                                // Both fixtures of the round are checked, and a match found in the
                                // second overwrites one found in the first.
                                if (season.meisterFixtures[row][firstFixture + i].home.name.equals(season.ownClub) || season.meisterFixtures[row][firstFixture + i].away.name.equals(season.ownClub)) {
                                    if (season.meisterFixtures[row][firstFixture + i].home.name.equals(season.ownClub)) {
                                        otheropponent = season.meisterFixtures[row][firstFixture + i].away.name;
                                        // Only rating column 0 of the opponent is used here,
                                        // unlike the two-column mean in the domestic entries.
                                        otheravstr = "\u00D8" + Math.round(season.meisterFixtures[row][firstFixture + i].away.ratings[0]);
                                        otherCountry = season.meisterFixtures[row][firstFixture + i].away.nickname;
                                        otherplace = "H";
                                    } else {
                                        otheropponent = season.meisterFixtures[row][firstFixture + i].home.name;
                                        otheravstr = "\u00D8" + Math.round(season.meisterFixtures[row][firstFixture + i].home.ratings[0]);
                                        otherCountry = season.meisterFixtures[row][firstFixture + i].home.nickname;
                                        otherplace = "A";
                                    }
                                }
                            }
                        } else if (internationalRound == 7) {
                            // Round 7 reads leg 1 of leagueFixtures[1] over 8 pairings.
                            if (season.cupRound >= 7) {
                                for (int i = 1; i <= 8; i++) {
                                    if (season.leagueFixtures[1][1][i].home.name.equals(season.ownClub) || season.leagueFixtures[1][1][i].away.name.equals(season.ownClub)) {
                                        if (season.leagueFixtures[1][1][i].home.name.equals(season.ownClub)) {
                                            otheropponent = season.leagueFixtures[1][1][i].away.name;
                                            otheravstr = "\u00D8" + Math.round(season.leagueFixtures[1][1][i].away.ratings[0]);
                                            otherCountry = season.leagueFixtures[1][1][i].away.nickname;
                                            otherplace = "H";
                                        } else {
                                            otheropponent = season.leagueFixtures[1][1][i].home.name;
                                            otheravstr = "\u00D8" + Math.round(season.leagueFixtures[1][1][i].home.ratings[0]);
                                            otherCountry = season.leagueFixtures[1][1][i].home.nickname;
                                            otherplace = "A";
                                        }
                                    }
                                }
                            }
                        } else if (internationalRound == 9) {
                            // Round 9 reads leg 2 of the same 8 pairings as round 7, behind the
                            // same cupRound threshold of 7.
                            if (season.cupRound >= 7) {
                                for (int i = 1; i <= 8; i++) {
                                    if (season.leagueFixtures[1][2][i].home.name.equals(season.ownClub) || season.leagueFixtures[1][2][i].away.name.equals(season.ownClub)) {
                                        if (season.leagueFixtures[1][2][i].home.name.equals(season.ownClub)) {
                                            otheropponent = season.leagueFixtures[1][2][i].away.name;
                                            otheravstr = "\u00D8" + Math.round(season.leagueFixtures[1][2][i].away.ratings[0]);
                                            otherCountry = season.leagueFixtures[1][2][i].away.nickname;
                                            otherplace = "H";
                                        } else {
                                            otheropponent = season.leagueFixtures[1][2][i].home.name;
                                            otheravstr = "\u00D8" + Math.round(season.leagueFixtures[1][2][i].home.ratings[0]);
                                            otherCountry = season.leagueFixtures[1][2][i].home.nickname;
                                            otherplace = "A";
                                        }
                                    }
                                }
                            }
                        } else if (internationalRound == 11 || internationalRound == 12) {
                            // Rounds 11 and 12 map to legs 1 and 2 of leagueFixtures[2] through
                            // internationalRound - 10, over 4 pairings. The gate here is cupRound 10, not
                            // 11.
                            if (season.cupRound >= 10) {
                                for (int i = 1; i <= 4; i++) {
                                    // internationalRound - 10 turns round 11 into leg 1 and round 12 into
                                    // leg 2.
                                    if (season.leagueFixtures[2][internationalRound - 10][i].home.name.equals(season.ownClub) || season.leagueFixtures[2][internationalRound - 10][i].away.name.equals(season.ownClub)) {
                                        if (season.leagueFixtures[2][internationalRound - 10][i].home.name.equals(season.ownClub)) {
                                            otheropponent = season.leagueFixtures[2][internationalRound - 10][i].away.name;
                                            otheravstr = "\u00D8" + Math.round(season.leagueFixtures[2][internationalRound - 10][i].away.ratings[0]);
                                            otherCountry = season.leagueFixtures[2][internationalRound - 10][i].away.nickname;
                                            otherplace = "H";
                                        } else {
                                            otheropponent = season.leagueFixtures[2][internationalRound - 10][i].home.name;
                                            otheravstr = "\u00D8" + Math.round(season.leagueFixtures[2][internationalRound - 10][i].home.ratings[0]);
                                            otherCountry = season.leagueFixtures[2][internationalRound - 10][i].home.nickname;
                                            otherplace = "A";
                                        }
                                    }
                                }
                            }
                        } else if (internationalRound == 13 || internationalRound == 14) {
                            // Rounds 13 and 14 map to legs 1 and 2 of leagueFixtures[3] through
                            // internationalRound - 12, over 2 pairings.
                            if (season.cupRound >= 13) {
                                for (int i = 1; i <= 2; i++) {
                                    if (season.leagueFixtures[3][internationalRound - 12][i].home.name.equals(season.ownClub) || season.leagueFixtures[3][internationalRound - 12][i].away.name.equals(season.ownClub)) {
                                        if (season.leagueFixtures[3][internationalRound - 12][i].home.name.equals(season.ownClub)) {
                                            otheropponent = season.leagueFixtures[3][internationalRound - 12][i].away.name;
                                            otheravstr = "\u00D8" + Math.round(season.leagueFixtures[3][internationalRound - 12][i].away.ratings[0]);
                                            otherCountry = season.leagueFixtures[3][internationalRound - 12][i].away.nickname;
                                            otherplace = "H";
                                        } else {
                                            otheropponent = season.leagueFixtures[3][internationalRound - 12][i].home.name;
                                            otheravstr = "\u00D8" + Math.round(season.leagueFixtures[3][internationalRound - 12][i].home.ratings[0]);
                                            otherCountry = season.leagueFixtures[3][internationalRound - 12][i].home.nickname;
                                            otherplace = "A";
                                        }
                                    }
                                }
                            }
                        } else {
                            // This branch is reached by round 15, and also by rounds 8 and 10 and
                            // by anything above 15. For rounds 8 and 10, useColor is 0 under
                            // inMeisterCup, so whatever is filled in here is not displayed. The
                            // final is one pairing, leagueFixtures[4][1][1], and both sides get
                            // place N.
                            if (season.cupRound >= 15) {
                                if (season.leagueFixtures[4][1][1].home.name.equals(season.ownClub)) {
                                    otheropponent = season.leagueFixtures[4][1][1].away.name;
                                    otheravstr = "\u00D8" + Math.round(season.leagueFixtures[4][1][1].away.ratings[0]);
                                    otherCountry = season.leagueFixtures[4][1][1].away.nickname;
                                    otherplace = "N";
                                } else {
                                    otheropponent = season.leagueFixtures[4][1][1].home.name;
                                    otheravstr = "\u00D8" + Math.round(season.leagueFixtures[4][1][1].home.ratings[0]);
                                    otherCountry = season.leagueFixtures[4][1][1].home.nickname;
                                    otherplace = "N";
                                }
                            }
                        }
                    }

                    // Runs after the MeisterCup lookup, so with both flags set, any EuropaCup
                    // fixture found here overwrites the values found above. This matches the
                    // heading chosen earlier.
                    if (season.inEuropaCup) {
                        int row = season.findEuropaRow();
                        // Same layout as the MeisterCup group stage: two fixtures per round, so
                        // round 4 reads columns 7 and 8 of the row returned by findEuropaRow.
                        int firstFixture = (internationalRound - 1) * 2 + 1;
                        if (internationalRound <= 6) {
                            for (int i = 0; i <= 1; i++) {
                                if (season.europaFixtures[row][firstFixture + i].home.name.equals(season.ownClub) || season.europaFixtures[row][firstFixture + i].away.name.equals(season.ownClub)) {
                                    if (season.europaFixtures[row][firstFixture + i].home.name.equals(season.ownClub)) {
                                        otheropponent = season.europaFixtures[row][firstFixture + i].away.name;
                                        otheravstr = "\u00D8" + Math.round(season.europaFixtures[row][firstFixture + i].away.ratings[0]);
                                        otherCountry = season.europaFixtures[row][firstFixture + i].away.nickname;
                                        otherplace = "H";
                                    } else {
                                        otheropponent = season.europaFixtures[row][firstFixture + i].home.name;
                                        otheravstr = "\u00D8" + Math.round(season.europaFixtures[row][firstFixture + i].home.ratings[0]);
                                        otherCountry = season.europaFixtures[row][firstFixture + i].home.nickname;
                                        otherplace = "A";
                                    }
                                }
                            }
                        } else if (internationalRound == 7 || internationalRound == 8) {
                            // Rounds 7 and 8 map to legs 1 and 2 of fullSchedule[1] through
                            // internationalRound - 6, over 16 pairings. Later stages halve the pairings: 8
                            // for rounds 9 and 10, 4 for rounds 11 and 12, and 2 for rounds 13 and
                            // 14.
                            if (season.cupRound >= 7) {
                                // In this table each stage's cupRound threshold equals its first
                                // round: 7 here, then 9, 11 and 13 below, and 15 for the final.
                                for (int i = 1; i <= 16; i++) {
                                    if (season.fullSchedule[1][internationalRound - 6][i].home.name.equals(season.ownClub) || season.fullSchedule[1][internationalRound - 6][i].away.name.equals(season.ownClub)) {
                                        if (season.fullSchedule[1][internationalRound - 6][i].home.name.equals(season.ownClub)) {
                                            otheropponent = season.fullSchedule[1][internationalRound - 6][i].away.name;
                                            otheravstr = "\u00D8" + Math.round(season.fullSchedule[1][internationalRound - 6][i].away.ratings[0]);
                                            otherCountry = season.fullSchedule[1][internationalRound - 6][i].away.nickname;
                                            otherplace = "H";
                                        } else {
                                            otheropponent = season.fullSchedule[1][internationalRound - 6][i].home.name;
                                            otheravstr = "\u00D8" + Math.round(season.fullSchedule[1][internationalRound - 6][i].home.ratings[0]);
                                            otherCountry = season.fullSchedule[1][internationalRound - 6][i].home.nickname;
                                            otherplace = "A";
                                        }
                                    }
                                }
                            }
                        } else if (internationalRound == 9 || internationalRound == 10) {
                            // Rounds 9 and 10 become legs 1 and 2 through internationalRound - 8.
                            if (season.cupRound >= 9) {
                                for (int i = 1; i <= 8; i++) {
                                    if (season.fullSchedule[2][internationalRound - 8][i].home.name.equals(season.ownClub) || season.fullSchedule[2][internationalRound - 8][i].away.name.equals(season.ownClub)) {
                                        if (season.fullSchedule[2][internationalRound - 8][i].home.name.equals(season.ownClub)) {
                                            otheropponent = season.fullSchedule[2][internationalRound - 8][i].away.name;
                                            otheravstr = "\u00D8" + Math.round(season.fullSchedule[2][internationalRound - 8][i].away.ratings[0]);
                                            otherCountry = season.fullSchedule[2][internationalRound - 8][i].away.nickname;
                                            otherplace = "H";
                                        } else {
                                            otheropponent = season.fullSchedule[2][internationalRound - 8][i].home.name;
                                            otheravstr = "\u00D8" + Math.round(season.fullSchedule[2][internationalRound - 8][i].home.ratings[0]);
                                            otherCountry = season.fullSchedule[2][internationalRound - 8][i].home.nickname;
                                            otherplace = "A";
                                        }
                                    }
                                }
                            }
                        } else if (internationalRound == 11 || internationalRound == 12) {
                            // Rounds 11 and 12 become legs 1 and 2 of fullSchedule[3] through
                            // internationalRound - 10, over 4 pairings.
                            if (season.cupRound >= 11) {
                                for (int i = 1; i <= 4; i++) {
                                    if (season.fullSchedule[3][internationalRound - 10][i].home.name.equals(season.ownClub) || season.fullSchedule[3][internationalRound - 10][i].away.name.equals(season.ownClub)) {
                                        if (season.fullSchedule[3][internationalRound - 10][i].home.name.equals(season.ownClub)) {
                                            otheropponent = season.fullSchedule[3][internationalRound - 10][i].away.name;
                                            otheravstr = "\u00D8" + Math.round(season.fullSchedule[3][internationalRound - 10][i].away.ratings[0]);
                                            otherCountry = season.fullSchedule[3][internationalRound - 10][i].away.nickname;
                                            otherplace = "H";
                                        } else {
                                            otheropponent = season.fullSchedule[3][internationalRound - 10][i].home.name;
                                            otheravstr = "\u00D8" + Math.round(season.fullSchedule[3][internationalRound - 10][i].home.ratings[0]);
                                            otherCountry = season.fullSchedule[3][internationalRound - 10][i].home.nickname;
                                            otherplace = "A";
                                        }
                                    }
                                }
                            }
                        } else if (internationalRound == 13 || internationalRound == 14) {
                            // Rounds 13 and 14 become legs 1 and 2 of fullSchedule[4] through
                            // internationalRound - 12, over 2 pairings.
                            if (season.cupRound >= 13) {
                                for (int i = 1; i <= 2; i++) {
                                    if (season.fullSchedule[4][internationalRound - 12][i].home.name.equals(season.ownClub) || season.fullSchedule[4][internationalRound - 12][i].away.name.equals(season.ownClub)) {
                                        if (season.fullSchedule[4][internationalRound - 12][i].home.name.equals(season.ownClub)) {
                                            otheropponent = season.fullSchedule[4][internationalRound - 12][i].away.name;
                                            otheravstr = "\u00D8" + Math.round(season.fullSchedule[4][internationalRound - 12][i].away.ratings[0]);
                                            otherCountry = season.fullSchedule[4][internationalRound - 12][i].away.nickname;
                                            otherplace = "H";
                                        } else {
                                            otheropponent = season.fullSchedule[4][internationalRound - 12][i].home.name;
                                            otheravstr = "\u00D8" + Math.round(season.fullSchedule[4][internationalRound - 12][i].home.ratings[0]);
                                            otherCountry = season.fullSchedule[4][internationalRound - 12][i].home.nickname;
                                            otherplace = "A";
                                        }
                                    }
                                }
                            }
                        } else {
                            // The EuropaCup final is the single pairing fullSchedule[5][1][1].
                            // Unlike the MeisterCup final, it records H or A rather than N. Rounds
                            // above 15 also land here.
                            if (season.cupRound >= 15) {
                                if (season.fullSchedule[5][1][1].home.name.equals(season.ownClub)) {
                                    otheropponent = season.fullSchedule[5][1][1].away.name;
                                    otheravstr = "\u00D8" + Math.round(season.fullSchedule[5][1][1].away.ratings[0]);
                                    otherCountry = season.fullSchedule[5][1][1].away.nickname;
                                    otherplace = "H";
                                } else {
                                    otheropponent = season.fullSchedule[5][1][1].home.name;
                                    otheravstr = "\u00D8" + Math.round(season.fullSchedule[5][1][1].home.ratings[0]);
                                    otherCountry = season.fullSchedule[5][1][1].home.nickname;
                                    otherplace = "A";
                                }
                            }
                        }
                    }

                    // First row of the international entry: the competition heading, then the
                    // opponent name and, right-aligned, the country, shown only when useColor is
                    // 1.
                    calendarRow = new TableRow(this);
                    calendarText = new TextView(this);
                    calendarText.setText(" " + othertourney + " ");
                    calendarText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                    if (useColor != 0) calendarText.setTextColor(textColor);
                    else calendarText.setTextColor(textGreyColor);
                    calendarText.setTypeface(getDayTypeface(round));
                    calendarText.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                    // Grey entries span three columns only while currentDay is at most 34; after
                    // that, a grey label stays one column wide. currentDay 30 with useColor 0
                    // gives span 3, while currentDay 35 gives no span.
                    if (!(season.currentDay > 34) && useColor == 0) {
                        TableRow.LayoutParams trlp = (TableRow.LayoutParams) calendarText.getLayoutParams();
                        trlp.span = 3;
                        calendarText.setLayoutParams(trlp);
                    }
                    calendarRow.addView(calendarText);
                    // With useColor 1 the detail cells are added even when the lookup found
                    // nothing, for example in a knockout round whose cupRound threshold has not
                    // been reached. In that case they show only the padding spaces.
                    if (useColor != 0) {
                        calendarText2 = new TextView(this);
                        calendarText2.setText(" " + otheropponent + " ");
                        calendarText2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                        calendarText2.setTextColor(textColor);
                        calendarText2.setTypeface(getDayTypeface(round));
                        calendarText2.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                        calendarRow.addView(calendarText2);
                        calendarText3 = new TextView(this);
                        calendarText3.setText(" " + otherCountry + " ");
                        calendarText3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                        calendarText3.setTextColor(textColor);
                        calendarText3.setTypeface(getDayTypeface(round));
                        calendarText3.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                        calendarText3.setGravity(Gravity.END);
                        calendarRow.addView(calendarText3);
                    }
                    calendar.addView(calendarRow);

                    // Second row: the stage label, then the place and the opponent's Ø strength,
                    // again only when useColor is 1.
                    calendarRow = new TableRow(this);
                    calendarText = new TextView(this);
                    if (useColor != 0) calendarText.setTextColor(textColor);
                    else calendarText.setTextColor(textGreyColor);
                    calendarText.setText(" " + otherStage + " ");
                    calendarText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                    calendarText.setTypeface(getDayTypeface(round));
                    if (!(season.currentDay > 34) && useColor == 0) {
                        TableRow.LayoutParams trlp = (TableRow.LayoutParams) calendarText.getLayoutParams();
                        trlp.span = 3;
                        calendarText.setLayoutParams(trlp);
                    }
                    calendarRow.addView(calendarText);
                    calendarText.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                    if (useColor != 0) {
                        calendarText2 = new TextView(this);
                        calendarText2.setText(" " + otherplace + " ");
                        calendarText2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                        calendarText2.setTextColor(textColor);
                        calendarText2.setTypeface(getDayTypeface(round));
                        calendarText2.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                        calendarRow.addView(calendarText2);
                        calendarText3 = new TextView(this);
                        calendarText3.setText(" " + otheravstr + " ");
                        calendarText3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                        calendarText3.setTextColor(textColor);
                        calendarText3.setTypeface(getDayTypeface(round));
                        calendarText3.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                        calendarText3.setGravity(Gravity.END);
                        calendarRow.addView(calendarText3);
                    }
                    calendar.addView(calendarRow);
                    break;

                // League entry. It always uses the normal color and three cells on both rows, with
                // no span.
                case "L":
                    String leagueopponent = "";
                    String leagueplace = "";
                    String leagueRank = "";
                    String leagueavstr = "";
                    // "L12" gives 12, which selects that matchday in fixtureGrid under
                    // season.difficulty.
                    int leagueRound = Integer.parseInt(season.positionCodes[round].substring(1));
                    // Scans 9 pairings starting at index 1, with column 1 as home and column 2 as
                    // away. If the own team is in none of them, the strings stay empty and both
                    // rows show blank detail cells.
                    for (int i = 1; i <= 9; i++) {
                        if (season.fixtureGrid[season.difficulty][leagueRound][i][1] == season.ownTeamIndex) {
                            int opponent = season.fixtureGrid[season.difficulty][leagueRound][i][2];
                            // findSlot gives the opponent's position for this difficulty, shown
                            // with a trailing dot, so 3 becomes "3.".
                            int opponentRank = season.findSlot(season.difficulty,opponent);
                            // Strength is computed as in the cup entry: the mean of rating columns
                            // 1 and 2, rounded and shown after Ø.
                            int avstr = (int) Math.round((season.teamRatings[opponent][1] + season.teamRatings[opponent][2]) / 2);
                            leagueopponent = season.opponentNames[opponent];
                            leagueavstr = "\u00D8" + avstr;
                            leagueRank = opponentRank + ".";
                            leagueplace = "H";
                        }
                        if (season.fixtureGrid[season.difficulty][leagueRound][i][2] == season.ownTeamIndex) {
                            int opponent = season.fixtureGrid[season.difficulty][leagueRound][i][1];
                            int opponentRank = season.findSlot(season.difficulty,opponent);
                            int avstr = (int) Math.round((season.teamRatings[opponent][1] + season.teamRatings[opponent][2]) / 2);
                            leagueopponent = season.opponentNames[opponent];
                            leagueavstr = "\u00D8" + avstr;
                            leagueRank = opponentRank + ".";
                            leagueplace = "A";
                        }
                    }

                    // First row: Liga, the opponent name and the opponent's rank right-aligned.
                    // These cells get no explicit layout parameters.
                    calendarRow = new TableRow(this);
                    calendarText = new TextView(this);
                    calendarText.setText(" Liga ");
                    calendarText.setTextColor(textColor);
                    calendarText.setTypeface(getDayTypeface(round));
                    calendarText.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                    calendarRow.addView(calendarText);
                    calendarText2 = new TextView(this);
                    calendarText2.setText(" " + leagueopponent + " ");
                    calendarText2.setTextColor(textColor);
                    calendarText2.setTypeface(getDayTypeface(round));
                    calendarText2.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                    calendarRow.addView(calendarText2);
                    calendarText3 = new TextView(this);
                    calendarText3.setGravity(Gravity.END);
                    calendarText3.setText(" " + leagueRank + " ");
                    calendarText3.setTextColor(textColor);
                    calendarText3.setTypeface(getDayTypeface(round));
                    calendarText3.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                    calendarRow.addView(calendarText3);
                    calendar.addView(calendarRow);
                    calendarRow = new TableRow(this);
                    calendarText = new TextView(this);
                    // The matchday shown is the code's digit text as stored, not the parsed
                    // leagueRound.
                    calendarText.setText(" " + season.positionCodes[round].substring(1) + ". Spieltag ");
                    calendarText.setTextColor(textColor);
                    calendarText.setTypeface(getDayTypeface(round));
                    calendarText.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                    calendarRow.addView(calendarText);
                    calendarText2 = new TextView(this);
                    calendarText2.setText(" " + leagueplace + " ");
                    calendarText2.setTextColor(textColor);
                    calendarText2.setTypeface(getDayTypeface(round));
                    calendarText2.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                    calendarRow.addView(calendarText2);
                    calendarText3 = new TextView(this);
                    calendarText3.setText(" " + leagueavstr + " ");
                    calendarText3.setTextColor(textColor);
                    calendarText3.setTypeface(getDayTypeface(round));
                    calendarText3.setGravity(Gravity.END);
                    calendarText3.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                    calendarRow.addView(calendarText3);
                    calendar.addView(calendarRow);
                    break;

                // Winter break is a single grey label that always spans three columns, whatever
                // the value of currentDay.
                case "W":
                    calendarRow = new TableRow(this);
                    calendarText = new TextView(this);
                    calendarText.setText(" Winterpause ");
                    calendarText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                    calendarText.setTextColor(textGreyColor);
                    calendarText.setTypeface(getDayTypeface(round));
                    TableRow.LayoutParams trlp2 = (TableRow.LayoutParams) calendarText.getLayoutParams();
                    trlp2.span = 3;
                    calendarText.setLayoutParams(trlp2);
                    calendarText.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
                    calendarRow.addView(calendarText);
                    calendar.addView(calendarRow);
                    break;
            }
            // Added after every code, including codes whose letter matches no case; those produce
            // only this empty row.
            TableRow spacerRow = new TableRow(this);
            TextView spacerText = new TextView(this);
            spacerRow.addView(spacerText);
            calendar.addView(spacerRow);
        }


    }

    /**
     * Bolds the entry for the current round. Here codeIndex is the 0-based code index and
     * currentRound is 1-based, so currentRound 5 bolds index 4. Because the loop starts at
     * currentRound - 1, only the first entry shown is ever bold.
     */
    private Typeface getDayTypeface(int codeIndex) {
        if (season.currentRound == (codeIndex + 1)) {
            return Typeface.DEFAULT_BOLD;
        } else {
            return Typeface.DEFAULT;
        }
    }

    /**
     * Closes the screen, the same action as the back handler below.
     */
    public void buttonFertigOnClick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
