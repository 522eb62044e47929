package com.telrozo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Main menu. It shows the money, the next calendar entry with the own pairing, and count badges on
 * the buttons, and each button opens its screen. It closes itself whenever the shared state is
 * missing, reported by isCorrupt, or no longer flagged firstSeason.
 */
public class MenuActivity extends AppCompatActivity {
  /**
   * Read once, when the activity object is created, from the static MainActivity.gameState. If
   * that static is later replaced by a new object, this activity keeps the object it started with.
   * Every method here reads and writes this shared instance directly.
   */
  GameState game = MainActivity.gameState;
  AdView adView;

  /**
   * Returns the pairing text for the own club's next EuropaCup match, chosen by cupRound. Rounds 1
   * to 6 read the group row from europaFixtures. Rounds 7 to 14 scan the knockout grid in
   * fullSchedule, and any later round reads the single final slot. If no scanned fixture involves
   * ownClub, the result stays the empty string.
   */
  private String buildEuropaCupText() {
    String matchText = "";
    int rowIndex;
    int leg;
    int match;
    // Group phase: rounds 1 to 6 use the group row that findEuropaRow returns, and each round owns
    // two fixture columns in that row.
    if (game.cupRound <= 6) {
      rowIndex = game.findEuropaRow();
      // Maps the round to its first column: round 1 gives columns 1 and 2, round 3 gives 5 and 6,
      // and round 6 gives 11 and 12. The loop below checks exactly those two columns.
      int firstMatch = (game.cupRound - 1) * 2 + 1;
      for (int i = 0; i <= 1; i++) {
        // Only a fixture in which the own club is home or away produces text. If both checked
        // fixtures matched, the later one would overwrite the earlier.
        if (game.europaFixtures[rowIndex][firstMatch + i].home.name.equals(game.ownClub)
            || game.europaFixtures[rowIndex][firstMatch + i].away.name.equals(game.ownClub)) {
          // An opponent's shown rating is ratings[0] of that side, rounded. The own side is
          // recomputed below from teamRatings, so the ticker reflects the current squad.
          int tickerHomeRating =
              (int) Math.round(game.europaFixtures[rowIndex][firstMatch + i].home.ratings[0]);
          if (game.europaFixtures[rowIndex][firstMatch + i].home.name.equals(game.ownClub)) {
            // The own rating is the mean of teamRatings columns 1 and 2 for ownTeamIndex, rounded
            // half up by Math.round. For example, 70 and 75 give 72.5, which shows as 73. It
            // depends on updateTeamRatings having run first, which refreshDisplay does.
            tickerHomeRating =
                (int)
                    Math.round(
                        (game.teamRatings[game.ownTeamIndex][1]
                                + game.teamRatings[game.ownTeamIndex][2])
                            / 2.0);
          }
          int tickerAwayRating =
              (int) Math.round(game.europaFixtures[rowIndex][firstMatch + i].away.ratings[0]);
          if (game.europaFixtures[rowIndex][firstMatch + i].away.name.equals(game.ownClub)) {
            tickerAwayRating =
                (int)
                    Math.round(
                        (game.teamRatings[game.ownTeamIndex][1]
                                + game.teamRatings[game.ownTeamIndex][2])
                            / 2.0);
          }
          // Three lines, each padded with spaces: home name with Ø rating and nickname, a dash,
          // then the same for the away side. The system line separator is used between the lines.
          matchText =
              " "
                  + game.europaFixtures[rowIndex][firstMatch + i].home.name
                  + " (Ø"
                  + tickerHomeRating
                  + " / "
                  + game.europaFixtures[rowIndex][firstMatch + i].home.nickname
                  + ") "
                  + System.getProperty("line.separator")
                  + " - "
                  + System.getProperty("line.separator")
                  + " "
                  + game.europaFixtures[rowIndex][firstMatch + i].away.name
                  + " (Ø"
                  + tickerAwayRating
                  + " / "
                  + game.europaFixtures[rowIndex][firstMatch + i].away.nickname
                  + ") ";
        }
      }
    } else {
      // Europa round
      if (game.cupRound <= 14) {
        // Knockout rounds pair up into grid columns: rounds 7 and 8 map to column 1, 9 and 10 to
        // column 2, 11 and 12 to column 3, and 13 and 14 to column 4. Integer division drops the
        // odd step.
        int colIndex = 1 + (game.cupRound - 7) / 2;
        // Odd rounds give leg 1 and even rounds give leg 2. For example, round 9 gives 1 + (8 % 2)
        // = 1, and round 10 gives 1 + (9 % 2) = 2.
        leg = 1 + ((game.cupRound - 1) % 2);
        // The number of fixtures halves per column: 2^(5 - colIndex) gives 16 in column 1, 8 in
        // column 2, 4 in column 3 and 2 in column 4. The loop runs from 1 inclusive, so slot 0 is
        // not read.
        for (match = 1; match <= Math.pow(2.0, 5 - colIndex); ++match) {
          if (game.fullSchedule[colIndex][leg][match].home.name.equals(game.ownClub)
              || game.fullSchedule[colIndex][leg][match].away.name.equals(game.ownClub)) {
            int tickerHomeRating =
                (int) Math.round(game.fullSchedule[colIndex][leg][match].home.ratings[0]);
            if (game.fullSchedule[colIndex][leg][match].home.name.equals(game.ownClub)) {
              tickerHomeRating =
                  (int)
                      Math.round(
                          (game.teamRatings[game.ownTeamIndex][1]
                                  + game.teamRatings[game.ownTeamIndex][2])
                              / 2.0);
            }
            int tickerAwayRating =
                (int) Math.round(game.fullSchedule[colIndex][leg][match].away.ratings[0]);
            if (game.fullSchedule[colIndex][leg][match].away.name.equals(game.ownClub)) {
              tickerAwayRating =
                  (int)
                      Math.round(
                          (game.teamRatings[game.ownTeamIndex][1]
                                  + game.teamRatings[game.ownTeamIndex][2])
                              / 2.0);
            }
            matchText =
                " "
                    + game.fullSchedule[colIndex][leg][match].home.name
                    + " (Ø"
                    + tickerHomeRating
                    + " / "
                    + game.fullSchedule[colIndex][leg][match].home.nickname
                    + ") "
                    + System.getProperty("line.separator")
                    + " - "
                    + System.getProperty("line.separator")
                    + " "
                    + game.fullSchedule[colIndex][leg][match].away.name
                    + " (Ø"
                    + tickerAwayRating
                    + " / "
                    + game.fullSchedule[colIndex][leg][match].away.nickname
                    + ") ";
          }
        }
      } else {
        // Final
        int tickerHomeRating = (int) Math.round(game.fullSchedule[5][1][1].home.ratings[0]);
        // The final is read from the one fixed slot [5][1][1] without checking whether the own
        // club takes part. Any cupRound above 14 lands here and always yields text.
        if (game.fullSchedule[5][1][1].home.name.equals(game.ownClub)) {
          tickerHomeRating =
              (int)
                  Math.round(
                      (game.teamRatings[game.ownTeamIndex][1]
                              + game.teamRatings[game.ownTeamIndex][2])
                          / 2.0);
        }
        int tickerAwayRating = (int) Math.round(game.fullSchedule[5][1][1].away.ratings[0]);
        if (game.fullSchedule[5][1][1].away.name.equals(game.ownClub)) {
          tickerAwayRating =
              (int)
                  Math.round(
                      (game.teamRatings[game.ownTeamIndex][1]
                              + game.teamRatings[game.ownTeamIndex][2])
                          / 2.0);
        }
        matchText =
            " "
                + game.fullSchedule[5][1][1].home.name
                + " (Ø"
                + tickerHomeRating
                + " / "
                + game.fullSchedule[5][1][1].home.nickname
                + ") "
                + System.getProperty("line.separator")
                + " - "
                + System.getProperty("line.separator")
                + " "
                + game.fullSchedule[5][1][1].away.name
                + " (Ø"
                + tickerAwayRating
                + " / "
                + game.fullSchedule[5][1][1].away.nickname
                + ") ";
      }
    }
    // Empty when no scanned fixture contained ownClub. refreshDisplay then writes an empty
    // pairing.
    return matchText;
  }

  /**
   * Returns the pairing text for the own club's next MeisterCup match. Group rounds read
   * meisterFixtures. Knockout rounds read leagueFixtures, indexed by stage, then leg, then match:
   * stage 1 is the round of 16, 2 the quarter final, 3 the semi final and 4 the final. Rounds 8
   * and 10 produce the spielfrei text instead of a pairing.
   */
  private String buildInternationalText() {
    String matchText = "";
    // Rounds 8 and 10 have no MeisterCup fixture, so they skip every lookup and fall to the
    // spielfrei text at the end.
    if ((game.cupRound != 8) && (game.cupRound != 10)) {
      if (game.cupRound <= 6) {
        // Same group scheme as the EuropaCup: the row comes from findMeisterRow, and round r
        // checks columns 2r - 1 and 2r.
        int rowIndex = game.findMeisterRow();
        int firstMatch = (game.cupRound - 1) * 2 + 1;
        for (int i = 0; i <= 1; i++) {
          if (game.meisterFixtures[rowIndex][firstMatch + i].home.name.equals(game.ownClub)
              || game.meisterFixtures[rowIndex][firstMatch + i].away.name.equals(game.ownClub)) {
            int tickerHomeRating =
                (int) Math.round(game.meisterFixtures[rowIndex][firstMatch + i].home.ratings[0]);
            if (game.meisterFixtures[rowIndex][firstMatch + i].home.name.equals(game.ownClub)) {
              tickerHomeRating =
                  (int)
                      Math.round(
                          (game.teamRatings[game.ownTeamIndex][1]
                                  + game.teamRatings[game.ownTeamIndex][2])
                              / 2.0);
            }
            int tickerAwayRating =
                (int) Math.round(game.meisterFixtures[rowIndex][firstMatch + i].away.ratings[0]);
            if (game.meisterFixtures[rowIndex][firstMatch + i].away.name.equals(game.ownClub)) {
              tickerAwayRating =
                  (int)
                      Math.round(
                          (game.teamRatings[game.ownTeamIndex][1]
                                  + game.teamRatings[game.ownTeamIndex][2])
                              / 2.0);
            }
            matchText =
                " "
                    + game.meisterFixtures[rowIndex][firstMatch + i].home.name
                    + " (Ø"
                    + tickerHomeRating
                    + " / "
                    + game.meisterFixtures[rowIndex][firstMatch + i].home.nickname
                    + ") "
                    + System.getProperty("line.separator")
                    + " - "
                    + System.getProperty("line.separator")
                    + " "
                    + game.meisterFixtures[rowIndex][firstMatch + i].away.name
                    + " (Ø"
                    + tickerAwayRating
                    + " / "
                    + game.meisterFixtures[rowIndex][firstMatch + i].away.nickname
                    + ") ";
          }
        }
      } else if (game.cupRound == 7) {
        // Round of 16, first leg
        for (int i = 1; i <= 8; ++i) {
          // Stage 1, leg 1 holds eight pairings in slots 1 to 8. The own club's pairing, if
          // present, becomes the text.
          if (game.leagueFixtures[1][1][i].home.name.equals(game.ownClub)
              || game.leagueFixtures[1][1][i].away.name.equals(game.ownClub)) {
            int tickerHomeRating =
                (int) Math.round(game.leagueFixtures[1][1][i].home.ratings[0]);
            if (game.leagueFixtures[1][1][i].home.name.equals(game.ownClub)) {
              tickerHomeRating =
                  (int)
                      Math.round(
                          (game.teamRatings[game.ownTeamIndex][1]
                                  + game.teamRatings[game.ownTeamIndex][2])
                              / 2.0);
            }
            int tickerAwayRating =
                (int) Math.round(game.leagueFixtures[1][1][i].away.ratings[0]);
            if (game.leagueFixtures[1][1][i].away.name.equals(game.ownClub)) {
              tickerAwayRating =
                  (int)
                      Math.round(
                          (game.teamRatings[game.ownTeamIndex][1]
                                  + game.teamRatings[game.ownTeamIndex][2])
                              / 2.0);
            }
            matchText =
                " "
                    + game.leagueFixtures[1][1][i].home.name
                    + " (Ø"
                    + tickerHomeRating
                    + " / "
                    + game.leagueFixtures[1][1][i].home.nickname
                    + ") "
                    + System.getProperty("line.separator")
                    + " - "
                    + System.getProperty("line.separator")
                    + " "
                    + game.leagueFixtures[1][1][i].away.name
                    + " (Ø"
                    + tickerAwayRating
                    + " / "
                    + game.leagueFixtures[1][1][i].away.nickname
                    + ") ";
          }
        }
      } else if (game.cupRound == 9) {
        // Round of 16, second leg
        for (int i = 1; i <= 8; ++i) {
          // Same eight stage 1 pairings, read from leg 2 for round 9.
          if (game.leagueFixtures[1][2][i].home.name.equals(game.ownClub)
              || game.leagueFixtures[1][2][i].away.name.equals(game.ownClub)) {
            int tickerHomeRating =
                (int) Math.round(game.leagueFixtures[1][2][i].home.ratings[0]);
            if (game.leagueFixtures[1][2][i].home.name.equals(game.ownClub)) {
              tickerHomeRating =
                  (int)
                      Math.round(
                          (game.teamRatings[game.ownTeamIndex][1]
                                  + game.teamRatings[game.ownTeamIndex][2])
                              / 2.0);
            }
            int tickerAwayRating =
                (int) Math.round(game.leagueFixtures[1][2][i].away.ratings[0]);
            if (game.leagueFixtures[1][2][i].away.name.equals(game.ownClub)) {
              tickerAwayRating =
                  (int)
                      Math.round(
                          (game.teamRatings[game.ownTeamIndex][1]
                                  + game.teamRatings[game.ownTeamIndex][2])
                              / 2.0);
            }
            matchText =
                " "
                    + game.leagueFixtures[1][2][i].home.name
                    + " (Ø"
                    + tickerHomeRating
                    + " / "
                    + game.leagueFixtures[1][2][i].home.nickname
                    + ") "
                    + System.getProperty("line.separator")
                    + " - "
                    + System.getProperty("line.separator")
                    + " "
                    + game.leagueFixtures[1][2][i].away.name
                    + " (Ø"
                    + tickerAwayRating
                    + " / "
                    + game.leagueFixtures[1][2][i].away.nickname
                    + ") ";
          }
        }
      } else if ((game.cupRound == 11) || (game.cupRound == 12)) {
        // Quarter final
        int leg = game.cupRound - 10;
        // leg = cupRound - 10 turns round 11 into leg 1 and round 12 into leg 2. Stage 2 holds
        // four pairings.
        for (int match = 1; match <= 4; ++match) {
          if (game.leagueFixtures[2][leg][match].home.name.equals(game.ownClub)
              || game.leagueFixtures[2][leg][match].away.name.equals(game.ownClub)) {
            int tickerHomeRating =
                (int) Math.round(game.leagueFixtures[2][leg][match].home.ratings[0]);
            if (game.leagueFixtures[2][leg][match].home.name.equals(game.ownClub)) {
              tickerHomeRating =
                  (int)
                      Math.round(
                          (game.teamRatings[game.ownTeamIndex][1]
                                  + game.teamRatings[game.ownTeamIndex][2])
                              / 2.0);
            }
            int tickerAwayRating =
                (int) Math.round(game.leagueFixtures[2][leg][match].away.ratings[0]);
            if (game.leagueFixtures[2][leg][match].away.name.equals(game.ownClub)) {
              tickerAwayRating =
                  (int)
                      Math.round(
                          (game.teamRatings[game.ownTeamIndex][1]
                                  + game.teamRatings[game.ownTeamIndex][2])
                              / 2.0);
            }
            matchText =
                " "
                    + game.leagueFixtures[2][leg][match].home.name
                    + " (Ø"
                    + tickerHomeRating
                    + " / "
                    + game.leagueFixtures[2][leg][match].home.nickname
                    + ") "
                    + System.getProperty("line.separator")
                    + " - "
                    + System.getProperty("line.separator")
                    + " "
                    + game.leagueFixtures[2][leg][match].away.name
                    + " (Ø"
                    + tickerAwayRating
                    + " / "
                    + game.leagueFixtures[2][leg][match].away.nickname
                    + ") ";
          }
        }
      } else if ((game.cupRound == 13) || (game.cupRound == 14)) {
        // Semi final
        int leg = game.cupRound - 12;
        // leg = cupRound - 12 turns round 13 into leg 1 and round 14 into leg 2. Stage 3 holds two
        // pairings.
        for (int match = 1; match <= 2; ++match) {
          if (game.leagueFixtures[3][leg][match].home.name.equals(game.ownClub)
              || game.leagueFixtures[3][leg][match].away.name.equals(game.ownClub)) {
            int tickerHomeRating =
                (int) Math.round(game.leagueFixtures[3][leg][match].home.ratings[0]);
            if (game.leagueFixtures[3][leg][match].home.name.equals(game.ownClub)) {
              tickerHomeRating =
                  (int)
                      Math.round(
                          (game.teamRatings[game.ownTeamIndex][1]
                                  + game.teamRatings[game.ownTeamIndex][2])
                              / 2.0);
            }
            int tickerAwayRating =
                (int) Math.round(game.leagueFixtures[3][leg][match].away.ratings[0]);
            if (game.leagueFixtures[3][leg][match].away.name.equals(game.ownClub)) {
              tickerAwayRating =
                  (int)
                      Math.round(
                          (game.teamRatings[game.ownTeamIndex][1]
                                  + game.teamRatings[game.ownTeamIndex][2])
                              / 2.0);
            }
            matchText =
                " "
                    + game.leagueFixtures[3][leg][match].home.name
                    + " (Ø"
                    + tickerHomeRating
                    + " / "
                    + game.leagueFixtures[3][leg][match].home.nickname
                    + ") "
                    + System.getProperty("line.separator")
                    + " - "
                    + System.getProperty("line.separator")
                    + " "
                    + game.leagueFixtures[3][leg][match].away.name
                    + " (Ø"
                    + tickerAwayRating
                    + " / "
                    + game.leagueFixtures[3][leg][match].away.nickname
                    + ") ";
          }
        }
      } else {
        // Final
        int tickerHomeRating = (int) Math.round(game.leagueFixtures[4][1][1].home.ratings[0]);
        // Reached for round 15 and any higher round. The single stage 4 slot is shown without a
        // check that the own club plays in it.
        if (game.leagueFixtures[4][1][1].home.name.equals(game.ownClub)) {
          tickerHomeRating =
              (int)
                  Math.round(
                      (game.teamRatings[game.ownTeamIndex][1]
                              + game.teamRatings[game.ownTeamIndex][2])
                          / 2.0);
        }
        int tickerAwayRating = (int) Math.round(game.leagueFixtures[4][1][1].away.ratings[0]);
        if (game.leagueFixtures[4][1][1].away.name.equals(game.ownClub)) {
          tickerAwayRating =
              (int)
                  Math.round(
                      (game.teamRatings[game.ownTeamIndex][1]
                              + game.teamRatings[game.ownTeamIndex][2])
                          / 2.0);
        }
        matchText =
            " "
                + game.leagueFixtures[4][1][1].home.name
                + " (Ø"
                + tickerHomeRating
                + " / "
                + game.leagueFixtures[4][1][1].home.nickname
                + ") "
                + System.getProperty("line.separator")
                + " - "
                + System.getProperty("line.separator")
                + " "
                + game.leagueFixtures[4][1][1].away.name
                + " (Ø"
                + tickerAwayRating
                + " / "
                + game.leagueFixtures[4][1][1].away.nickname
                + ") ";
      }
    } else {
      // The same three-line shape as a pairing, so the pairing view keeps its height on a free
      // round.
      matchText = System.getProperty("line.separator") + " spielfrei " + System.getProperty("line.separator");
    }
    return matchText;
  }

  private void confirmExit() {
    // When isCorrupt returns true, the menu closes without writing the save. It also clears
    // firstSeason, which makes onCreate and onResume finish any menu later opened on this state.
    if (AppUtils.isCorrupt(game)) {
      Toast.makeText(
              this,
              "Daten korrupt! Spiel zum Schutz des gespeicherten Spiels beendet.",
              Toast.LENGTH_LONG)
          .show();
      game.firstSeason = false;
      finish();
    } else {
      // The save is written before the question is asked, so it is on disk whether the user then
      // answers JA or NEIN.
      AppUtils.writeSave(getApplicationContext(), game);
      androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
      dialog.setMessage("Das Spiel beenden?");
      dialog.setPositiveButton(
          "JA",
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // JA closes the menu; NEIN only closes the dialog and leaves the menu open.
              finish();
              dialog.dismiss();
            }
          });
      dialog.setNegativeButton(
          "NEIN",
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });
      dialog.create().show();
    }
  }

  /**
   * Refreshes the small badges over the menu buttons from the game state. A badge with something
   * to report shows padded text on the colorTextMenuBackground attribute color. Otherwise its text
   * is cleared and its background is set to 0, which is fully transparent in ARGB, so the badge
   * disappears.
   */
  private void updateMenuBadges() {
    // youthLevel values 1 to 4 map to a single letter. A value above 4 keeps an empty letter but
    // still gets the colored background, so only a blank patch shows.
    if (game.youthLevel > 0) {
      String scoutLabel = "";
      if (game.youthLevel == 1) {
        scoutLabel = "T";
      } else if (game.youthLevel == 2) {
        scoutLabel = "V";
      } else if (game.youthLevel == 3) {
        scoutLabel = "M";
      } else if (game.youthLevel == 4) {
        scoutLabel = "S";
      }
      ((TextView) findViewById(R.id.textViewTransfermarktScoutAktiv))
          .setText(" " + scoutLabel + " ");
      findViewById(R.id.textViewTransfermarktScoutAktiv)
          .setBackgroundColor(
              AppUtils.resolveColorAttr(MenuActivity.this, "colorTextMenuBackground"));
    } else {
      ((TextView) findViewById(R.id.textViewTransfermarktScoutAktiv)).setText("");
      findViewById(R.id.textViewTransfermarktScoutAktiv).setBackgroundColor(0);
    }
    // The count is computed once for the test and again for the text. Both calls scan the same 27
    // player slots and give the same result, because nothing changes in between.
    if (countExpiringContracts() > 0) {
      ((TextView) findViewById(R.id.textViewVertraegeLaufenAus))
          .setText(" " + countExpiringContracts() + " ");
      findViewById(R.id.textViewVertraegeLaufenAus)
          .setBackgroundColor(
              AppUtils.resolveColorAttr(MenuActivity.this, "colorTextMenuBackground"));
    } else {
      ((TextView) findViewById(R.id.textViewVertraegeLaufenAus)).setText("");
      findViewById(R.id.textViewVertraegeLaufenAus).setBackgroundColor(0);
    }
    // Shows the number of lineup slots 1 to 11 for which meetsFormFilter is true.
    if (countYouthLeaving() > 0) {
      ((TextView) findViewById(R.id.textViewNachwuchsAbwandern))
          .setText(" " + countYouthLeaving() + " ");
      findViewById(R.id.textViewNachwuchsAbwandern)
          .setBackgroundColor(
              AppUtils.resolveColorAttr(MenuActivity.this, "colorTextMenuBackground"));
    } else {
      ((TextView) findViewById(R.id.textViewNachwuchsAbwandern)).setText("");
      findViewById(R.id.textViewNachwuchsAbwandern).setBackgroundColor(0);
    }
    // Shows how many of the 11 lineup slots cannot play, by the rules in
    // countMissingLineupPlayers.
    if (countMissingLineupPlayers() > 0) {
      ((TextView) findViewById(R.id.textViewAufstellungFehlendeSpieler))
          .setText(" " + countMissingLineupPlayers() + " ");
      findViewById(R.id.textViewAufstellungFehlendeSpieler)
          .setBackgroundColor(
              AppUtils.resolveColorAttr(MenuActivity.this, "colorTextMenuBackground"));
    } else {
      ((TextView) findViewById(R.id.textViewAufstellungFehlendeSpieler)).setText("");
      findViewById(R.id.textViewAufstellungFehlendeSpieler).setBackgroundColor(0);
    }
    // The remaining stadium work is shown as a raw number whenever it is positive.
    if (game.stadiumWorkLeft > 0) {
      ((TextView) findViewById(R.id.textViewStadionBau))
          .setText(" " + game.stadiumWorkLeft + " ");
      findViewById(R.id.textViewStadionBau)
          .setBackgroundColor(
              AppUtils.resolveColorAttr(MenuActivity.this, "colorTextMenuBackground"));
    } else {
      ((TextView) findViewById(R.id.textViewStadionBau)).setText("");
      findViewById(R.id.textViewStadionBau).setBackgroundColor(0);
    }
    // The letters are appended in a fixed order: P for hasYouthCoach, M for inMeisterCup and E for
    // inEuropaCup. For example, a youth coach plus the EuropaCup gives " PE ". No flag set leaves
    // the badge empty and transparent.
    String cupText = "";
    if (game.hasYouthCoach) {
      cupText += "P";
    }
    if (game.inMeisterCup) {
      cupText += "M";
    }
    if (game.inEuropaCup) {
      cupText += "E";
    }
    if (!cupText.equals("")) {
      cupText = " " + cupText + " ";
      ((TextView) findViewById(R.id.textViewPokaleTeilnahme)).setText(cupText);
      findViewById(R.id.textViewPokaleTeilnahme)
          .setBackgroundColor(
              AppUtils.resolveColorAttr(MenuActivity.this, "colorTextMenuBackground"));
    } else {
      ((TextView) findViewById(R.id.textViewPokaleTeilnahme)).setText(cupText);
      findViewById(R.id.textViewPokaleTeilnahme).setBackgroundColor(0);
    }
  }

  /**
   * A long press on the statistics button opens the awards screen. Returning true marks the long
   * press as handled, so Android does not also deliver the normal click that would open the
   * statistics screen.
   */
  private void setupStatistikLongClick() {
    ImageButton statistikButton = findViewById(R.id.buttonStatistik);
    statistikButton.setOnLongClickListener(
        new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(android.view.View view) {
            startActivity(new Intent(getApplicationContext(), AuszeichnungenActivity.class));
            return true;
          }
        });
  }

  /**
   * Counts the lineup slots 1 to 11 that pass meetsFormFilter. The result ranges from 0 to 11.
   */
  private int countYouthLeaving() {
    int count = 0;
    for (int i = 1; i <= 11; i++) {
      if (game.meetsFormFilter(i)) {
        count++;
      }
    }
    return count;
  }

  /**
   * Counts the player slots 1 to 27 that have a non-null club and a goals value of exactly 1. Slot
   * 0 is not checked. The count feeds the badge on the contracts button.
   */
  private int countExpiringContracts() {
    int count = 0;
    for (int i = 1; i <= 27; i++) {
      if ((game.players[i].club != null) && (game.players[i].goals == 1)) {
        count++;
      }
    }
    return count;
  }

  /**
   * A slot counts as missing if its player has no club, is suspended by isSuspended, or has a
   * rating below 30.0. A slot matching several rules is still counted once, because the conditions
   * are joined by or. For example, one empty slot plus one player rated 25 gives 2.
   */
  private int countMissingLineupPlayers() {
    int count = 0;
    for (int i = 1; i <= 11; i++) {
      if ((game.players[i].club == null)
          || game.isSuspended(i)
          || (game.players[i].rating < 30.0)) {
        count++;
      }
    }
    return count;
  }

  /**
   * Shows or hides the text labels under the twelve menu buttons according to hasLoanFlag, which
   * the options menu toggles. Hidden labels get empty text and a transparent background. Shown
   * labels get their German caption on the menu background color. The badges are refreshed at the
   * end either way.
   */
  private void updateMenuLabels() {
    // With the flag off, which onCreate sets for a freshly opened menu, every caption is cleared.
    if (!game.hasLoanFlag) {
      ((TextView) findViewById(R.id.textViewErgebnisse)).setText("");
      findViewById(R.id.textViewErgebnisse).setBackgroundColor(0);
      ((TextView) findViewById(R.id.textViewTabelle)).setText("");
      findViewById(R.id.textViewTabelle).setBackgroundColor(0);
      ((TextView) findViewById(R.id.textViewPokale)).setText("");
      findViewById(R.id.textViewPokale).setBackgroundColor(0);
      ((TextView) findViewById(R.id.textViewAufstellung)).setText("");
      findViewById(R.id.textViewAufstellung).setBackgroundColor(0);
      ((TextView) findViewById(R.id.textViewTransfermarkt)).setText("");
      findViewById(R.id.textViewTransfermarkt).setBackgroundColor(0);
      ((TextView) findViewById(R.id.textViewVertraege)).setText("");
      findViewById(R.id.textViewVertraege).setBackgroundColor(0);
      ((TextView) findViewById(R.id.textViewTeamstaerken)).setText("");
      findViewById(R.id.textViewTeamstaerken).setBackgroundColor(0);
      ((TextView) findViewById(R.id.textViewStatistik)).setText("");
      findViewById(R.id.textViewStatistik).setBackgroundColor(0);
      ((TextView) findViewById(R.id.textViewNachwuchs)).setText("");
      findViewById(R.id.textViewNachwuchs).setBackgroundColor(0);
      ((TextView) findViewById(R.id.textViewFinanzen)).setText("");
      findViewById(R.id.textViewFinanzen).setBackgroundColor(0);
      ((TextView) findViewById(R.id.textViewKredite)).setText("");
      findViewById(R.id.textViewKredite).setBackgroundColor(0);
      ((TextView) findViewById(R.id.textViewStadion)).setText("");
      findViewById(R.id.textViewStadion).setBackgroundColor(0);
    } else {
      ((TextView) findViewById(R.id.textViewErgebnisse)).setText(" Ergebnisse ");
      findViewById(R.id.textViewErgebnisse)
          .setBackgroundColor(
              AppUtils.resolveColorAttr(MenuActivity.this, "colorTextMenuBackground"));
      ((TextView) findViewById(R.id.textViewTabelle)).setText(" Tabelle ");
      findViewById(R.id.textViewTabelle)
          .setBackgroundColor(
              AppUtils.resolveColorAttr(MenuActivity.this, "colorTextMenuBackground"));
      ((TextView) findViewById(R.id.textViewPokale)).setText(" Pokale ");
      findViewById(R.id.textViewPokale)
          .setBackgroundColor(
              AppUtils.resolveColorAttr(MenuActivity.this, "colorTextMenuBackground"));
      ((TextView) findViewById(R.id.textViewAufstellung)).setText(" Aufstellung ");
      findViewById(R.id.textViewAufstellung)
          .setBackgroundColor(
              AppUtils.resolveColorAttr(MenuActivity.this, "colorTextMenuBackground"));
      ((TextView) findViewById(R.id.textViewTransfermarkt)).setText(" Transfer- \n markt ");
      findViewById(R.id.textViewTransfermarkt)
          .setBackgroundColor(
              AppUtils.resolveColorAttr(MenuActivity.this, "colorTextMenuBackground"));
      ((TextView) findViewById(R.id.textViewVertraege)).setText(" Verträge ");
      findViewById(R.id.textViewVertraege)
          .setBackgroundColor(
              AppUtils.resolveColorAttr(MenuActivity.this, "colorTextMenuBackground"));
      ((TextView) findViewById(R.id.textViewTeamstaerken)).setText(" Team- \n stärken ");
      findViewById(R.id.textViewTeamstaerken)
          .setBackgroundColor(
              AppUtils.resolveColorAttr(MenuActivity.this, "colorTextMenuBackground"));
      ((TextView) findViewById(R.id.textViewStatistik)).setText(" Statistik \n Lang: Ausz. ");
      findViewById(R.id.textViewStatistik)
          .setBackgroundColor(
              AppUtils.resolveColorAttr(MenuActivity.this, "colorTextMenuBackground"));
      ((TextView) findViewById(R.id.textViewNachwuchs)).setText(" Nachwuchs ");
      findViewById(R.id.textViewNachwuchs)
          .setBackgroundColor(
              AppUtils.resolveColorAttr(MenuActivity.this, "colorTextMenuBackground"));
      ((TextView) findViewById(R.id.textViewFinanzen)).setText(" Finanzen ");
      findViewById(R.id.textViewFinanzen)
          .setBackgroundColor(
              AppUtils.resolveColorAttr(MenuActivity.this, "colorTextMenuBackground"));
      ((TextView) findViewById(R.id.textViewKredite)).setText(" Kredite ");
      findViewById(R.id.textViewKredite)
          .setBackgroundColor(
              AppUtils.resolveColorAttr(MenuActivity.this, "colorTextMenuBackground"));
      ((TextView) findViewById(R.id.textViewStadion)).setText(" Stadion ");
      findViewById(R.id.textViewStadion)
          .setBackgroundColor(
              AppUtils.resolveColorAttr(MenuActivity.this, "colorTextMenuBackground"));
    }
    // Called last so the badges are recomputed whenever the captions change, including after the
    // options menu toggle.
    updateMenuBadges();
  }

  /**
   * Reused as a cursor in refreshDisplay. It points at the money view, then the heading view, then
   * the pairing view, and the final setText there writes to whichever view it was last set to.
   */
  TextView labelView;

  /**
   * Rebuilds the money line, the next-entry heading and the own pairing. Team ratings are
   * recalculated before any pairing reads them, and the calendar entry is picked by
   * positionCodes[currentRound - 1], so currentRound must be at least 1. Callers are onCreate and
   * onResume while the game is open.
   */
  public void refreshDisplay() {
    updateMenuBadges();
    if (game.isNewGame) {
      setTitle(game.ownClub + " DEVELOPER");
    }
    // Must run before the pairing builders, which read teamRatings columns 1 and 2 for their Ø
    // values.
    game.updateTeamRatings();
    labelView = findViewById(R.id.textViewGeld);
    String labelText = "Finanzen: " + AppUtils.formatGrouped(game.money) + " €";
    // Three color bands: below -1,000,000 uses colorFinanzenSehrRot, from -1,000,000 up to -1 uses
    // colorFinanzenRot, and zero or more uses colorText. For example, -500,000 is red and
    // -2,000,000 is very red.
    if (game.money < -1000000) {
      labelView.setTextColor(AppUtils.resolveColorAttr(this, "colorFinanzenSehrRot"));
    } else if (game.money < 0) {
      labelView.setTextColor(AppUtils.resolveColorAttr(this, "colorFinanzenRot"));
    } else {
      labelView.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
    }
    // A separate, deeper threshold: only a balance below -10,000,000 adds the licence warning
    // line. So -5,000,000 is very red without the warning, and -12,000,000 gets both.
    if (game.money < -10000000) {
      labelText +=
          System.getProperty("line.separator")
              + "Der Verein wird nächste Saison keine Lizenz erhalten. Nimm vor Saisonende Kredite auf oder verkaufe Spieler";
    }
    labelView.setText(labelText);
    String matchText = "";
    switch (game.positionCodes[game.currentRound - 1].substring(0, 1)) {
      // At the season end there is no match, so the heading reads Saisonende and the pairing shows
      // the spielfrei text.
      case "F":
        labelView = findViewById(R.id.textViewSpieltag);
        matchText = "";
        labelText = matchText + " Saisonende ";
        labelView.setText(labelText);
        labelView = findViewById(R.id.textViewPaarung);
        matchText =
            System.getProperty("line.separator") + " spielfrei "
                + System.getProperty("line.separator");
        break;
      // The heading depends on which cup the club is in, checked in order: MeisterCup first, then
      // EuropaCup, then a generic International label. A cupRound outside 1 to 15 matches no
      // branch and leaves the heading empty.
      case "I":
        labelView = findViewById(R.id.textViewSpieltag);
        matchText = "";
        labelText = matchText;
        if (game.inMeisterCup) {
          if (game.cupRound <= 6) {
            labelText = matchText + " " + game.cupRound + ". MeisterCup Gruppenrunde ";
          } else if (game.cupRound == 7) {
            labelText = matchText + " MeisterCup Achtelfinale (Hinspiel) ";
          } else if (game.cupRound == 8) {
            labelText = matchText + " MeisterCup (Pause) ";
          } else if (game.cupRound == 9) {
            labelText = matchText + " MeisterCup Achtelfinale (Rückspiel) ";
          } else if (game.cupRound == 10) {
            labelText = matchText + " MeisterCup, (Pause) ";
          } else if (game.cupRound == 11) {
            labelText = matchText + " MeisterCup Viertelfinale (Hinspiel) ";
          } else if (game.cupRound == 12) {
            labelText = matchText + " MeisterCup Viertelfinale (Rückspiel) ";
          } else if (game.cupRound == 13) {
            labelText = matchText + " MeisterCup Halbfinale (Hinspiel) ";
          } else if (game.cupRound == 14) {
            labelText = matchText + " MeisterCup Halbfinale (Rückpiel) ";
          } else if (game.cupRound == 15) {
            labelText = matchText + " MeisterCup Finale ";
          }
        } else if (game.inEuropaCup) {
          if (game.cupRound <= 6) {
            labelText = matchText + " " + game.cupRound + ". EuropaCup Gruppenrunde ";
          } else if (game.cupRound == 7) {
            labelText = matchText + " EuropaCup Zwischenrunde (Hinspiel) ";
          } else if (game.cupRound == 8) {
            labelText = matchText + " EuropaCup Zwischenrunde (Rückspiel) ";
          } else if (game.cupRound == 9) {
            labelText = matchText + " EuropaCup Achtelfinale (Hinspiel) ";
          } else if (game.cupRound == 10) {
            labelText = matchText + " EuropaCup Achtelfinale (Rückspiel) ";
          } else if (game.cupRound == 11) {
            labelText = matchText + " EuropaCup Viertelfinale (Hinspiel) ";
          } else if (game.cupRound == 12) {
            labelText = matchText + " EuropaCup Viertelfinale (Rückspiel) ";
          } else if (game.cupRound == 13) {
            labelText = matchText + " EuropaCup Halbfinale (Hinspiel) ";
          } else if (game.cupRound == 14) {
            labelText = matchText + " EuropaCup Halbfinale (Rückpiel) ";
          } else if (game.cupRound == 15) {
            labelText = matchText + " EuropaCup Finale ";
          }
        } else if (game.cupRound <= 6) {
          labelText = matchText + " International: " + game.cupRound + ". Gruppenrunde ";
        } else if (game.cupRound == 7) {
          labelText = matchText + " International: AF/ZR (Hinspiel) ";
        } else if (game.cupRound == 8) {
          labelText = matchText + " International: Zwischenrunde (Rückspiel) ";
        } else if (game.cupRound == 9) {
          labelText = matchText + " International: Achtelfinale ";
        } else if (game.cupRound == 10) {
          labelText = matchText + " International: Achtelfinale (Rückspiel) ";
        } else if (game.cupRound == 11) {
          labelText = matchText + " International: Viertelfinale (Hinspiel) ";
        } else if (game.cupRound == 12) {
          labelText = matchText + " International: Viertelfinale (Rückspiel) ";
        } else if (game.cupRound == 13) {
          labelText = matchText + " International: Halbfinale (Hinspiel) ";
        } else if (game.cupRound == 14) {
          labelText = matchText + " International: Halbfinale (Rückspiel) ";
        } else if (game.cupRound == 15) {
          labelText = matchText + " International: Finale ";
        }
        // The heading is copied into matchText only to be written here. The variable is then
        // overwritten with the pairing text below.
        matchText = labelText;
        labelView.setText(matchText);
        labelView = findViewById(R.id.textViewPaarung);
        labelView.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
        // The pairing comes from the builder for the cup the club is in. A club in neither cup
        // shows the spielfrei text under the International heading.
        if (game.inMeisterCup) {
          matchText = buildInternationalText();
        } else if (game.inEuropaCup) {
          matchText = buildEuropaCupText();
        } else {
          matchText =
              System.getProperty("line.separator") + " spielfrei "
                  + System.getProperty("line.separator");
        }
        break;
      case "L":
        // League
        labelView = findViewById(R.id.textViewSpieltag);
        // The heading is the league matchday number taken from currentDay.
        matchText = game.currentDay + ". Spieltag";
        labelView.setText(matchText);
        labelView = findViewById(R.id.textViewPaarung);
        labelView.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
        // Scans the nine pairings of the current matchday in the fixture grid for the current
        // difficulty. Slot [i][1] holds the home team index and [i][2] holds the away team index.
        // The own team's pairing is the one kept.
        for (int i = 1; i <= 9; i++) {
          if ((game.fixtureGrid[game.difficulty][game.currentDay][i][1] == game.ownTeamIndex)
              || (game.fixtureGrid[game.difficulty][game.currentDay][i][2] == game.ownTeamIndex)) {
            int home = game.fixtureGrid[game.difficulty][game.currentDay][i][1];
            int away = game.fixtureGrid[game.difficulty][game.currentDay][i][2];
            // findSlot returns each side's current table place in this difficulty's league, which
            // is shown as "n." after the rating.
            int homePlace = game.findSlot(game.difficulty, home);
            int awayPlace = game.findSlot(game.difficulty, away);
            // In the league both sides use the same rating formula, the rounded mean of
            // teamRatings columns 1 and 2 for that team index. The own team is not treated
            // differently here.
            int tickerHomeRating =
                (int)
                    Math.round(
                        (game.teamRatings[home][1] + game.teamRatings[home][2]) / 2.0);
            int tickerAwayRating =
                (int)
                    Math.round(
                        (game.teamRatings[away][1] + game.teamRatings[away][2]) / 2.0);
            matchText =
                " "
                    + game.opponentNames[home]
                    + " (Ø"
                    + tickerHomeRating
                    + " / "
                    + homePlace
                    + ".) "
                    + System.getProperty("line.separator")
                    + " - "
                    + System.getProperty("line.separator")
                    + " "
                    + game.opponentNames[away]
                    + " (Ø"
                    + tickerAwayRating
                    + " / "
                    + awayPlace
                    + ".) ";
          }
        }
        break;
      case "P":
        labelView = findViewById(R.id.textViewSpieltag);
        matchText = "";
        // trainingLevel serves as the cup round in this block. Values 1 to 3 show the round
        // number, and 4, 5 and 6 show quarter final, semi final and final.
        if (game.trainingLevel <= 3) {
          matchText = matchText + " " + game.trainingLevel + ". Pokalrunde ";
        } else if (game.trainingLevel == 4) {
          matchText = matchText + " Pokal Viertelfinale ";
        } else if (game.trainingLevel == 5) {
          matchText = matchText + " Pokal Halbfinale ";
        } else if (game.trainingLevel == 6) {
          matchText = matchText + " Pokal Finale ";
        }
        labelView.setText(matchText);
        labelView = findViewById(R.id.textViewPaarung);
        labelView.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen"));
        // Only with hasYouthCoach set is a cup pairing looked up; otherwise the pairing reads
        // spielfrei.
        if (game.hasYouthCoach) {
          // The number of pairings halves each round: 32 / 2^(level - 1) gives 32 in round 1, 16
          // in round 2, 8 in round 3, then 4, 2 and 1 for round 6.
          for (int i = 1; i <= 32.0 / Math.pow(2.0, game.trainingLevel - 1); ++i) {
            if ((game.playerIds[game.trainingLevel][i][1] == game.ownTeamIndex)
                || (game.playerIds[game.trainingLevel][i][2] == game.ownTeamIndex)) {
              int home = game.playerIds[game.trainingLevel][i][1];
              int away = game.playerIds[game.trainingLevel][i][2];
              // The league of each side follows from its team index in blocks of 18: indexes 0 to
              // 17 give league 1, and 18 to 35 give league 2. For example, index 20 gives 1 + 20 /
              // 18 = 2.
              int homeLevel = 1 + (home / 18);
              int awayLevel = 1 + (away / 18);
              int tickerHomeRating =
                  (int)
                      Math.round(
                          (game.teamRatings[home][1] + game.teamRatings[home][2]) / 2.0);
              int tickerAwayRating =
                  (int)
                      Math.round(
                          (game.teamRatings[away][1] + game.teamRatings[away][2]) / 2.0);
              matchText =
                  " "
                      + game.opponentNames[home]
                      + " (Ø"
                      + tickerHomeRating
                      + " / "
                      + homeLevel
                      + ". Liga) "
                      + System.getProperty("line.separator")
                      + " - "
                      + System.getProperty("line.separator")
                      + " "
                      + game.opponentNames[away]
                      + " (Ø"
                      + tickerAwayRating
                      + " / "
                      + awayLevel
                      + ". Liga) ";
            }
          }
        } else {
          matchText =
              System.getProperty("line.separator") + " spielfrei "
                  + System.getProperty("line.separator");
        }
        break;
      case "W":
        labelView = findViewById(R.id.textViewSpieltag);
        matchText = "";
        labelText = matchText + " Winterpause (";
        // Everything after the first character of the calendar code is inserted as the week count.
        // A code W followed by 3 therefore shows " Winterpause (3 Wochen) ".
        matchText =
            labelText
                + game.positionCodes[game.currentRound - 1].substring(1)
                + " Wochen) ";
        labelView.setText(matchText);
        labelView = findViewById(R.id.textViewPaarung);
        matchText =
            System.getProperty("line.separator") + " spielfrei "
                + System.getProperty("line.separator");
        break;
      // An unknown calendar code leaves both the heading and the pairing unchanged.
      default:
        return;
    }
    // Every block that reaches this line last pointed labelView at textViewPaarung, so this writes
    // the pairing text there. The default branch returns above, so an unknown calendar code leaves
    // the previous pairing on screen.
    labelView.setText(matchText);
  }

  /**
   * Starts the Mobile Ads SDK for this activity, then loads one ad request into the banner view
   * from the layout. It is called once per onCreate, after setContentView, because findViewById
   * needs the inflated layout.
   */
  void initAds() {
    MobileAds.initialize(this);
    adView = findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
  }

  public void buttonAufstellungOnClick(android.view.View view) {
    startActivity(new Intent(getApplicationContext(), AufstellungActivity.class));
  }

  /**
   * The developer screen opens only for a game flagged isNewGame, the same flag that adds
   * DEVELOPER to the title.
   */
  public void buttonDeveloperOnClick(android.view.View view) {
    if (game.isNewGame) {
      startActivity(new Intent(getApplicationContext(), DeveloperActivity.class));
    }
  }

  public void buttonFinanzenOnClick(android.view.View view) {
    startActivity(new Intent(getApplicationContext(), FinanzenActivity.class));
  }

  public void buttonKalenderOnClick(android.view.View view) {
    startActivity(new Intent(getApplicationContext(), KalenderActivity.class));
  }

  public void buttonKreditOnClick(android.view.View view) {
    startActivity(new Intent(getApplicationContext(), KreditActivity.class));
  }

  public void buttonNachwuchsOnClick(android.view.View view) {
    startActivity(new Intent(getApplicationContext(), NachwuchsActivity.class));
  }

  public void buttonPokalOnClick(android.view.View view) {
    startActivity(new Intent(getApplicationContext(), PokalErgebnisseActivity.class));
  }

  public void buttonSpieltagLigaErgebnisseOnClick(android.view.View view) {
    startActivity(new Intent(getApplicationContext(), SpieltagLigaErgebnisseActivity.class));
  }

  /**
   * Starts the next calendar entry after a confirmation. Before asking, it may push the lineup
   * screen or the contracts screen on top; the dialog is still created on this menu and is waiting
   * when the user comes back.
   */
  public void buttonSpieltagOnClick(android.view.View view) {
    // The one-letter code is captured by the anonymous listener below, so the variable has to stay
    // effectively final and must not be reassigned in this method.
    String kalenderBlock = game.positionCodes[game.currentRound - 1].substring(0, 1);
    // Opens the lineup screen when isLineupComplete is false and isPositionBlocked is false. This
    // does not stop the method, so the confirmation dialog is still shown.
    if (!game.isLineupComplete() && !game.isPositionBlocked()) {
      Toast.makeText(this, "Keine 11 Spieler im Aufgebot!", Toast.LENGTH_LONG).show();
      startActivity(new Intent(getApplicationContext(), AufstellungActivity.class));
    }
    // At the season end, hasFitPlayer triggers the last-chance contract reminder and opens the
    // contracts screen before the confirmation.
    if (kalenderBlock.equals("F") && game.hasFitPlayer()) {
      Toast.makeText(
              this,
              "Spielerverträge laufen aus, letzte Chance zu verlängern!",
              Toast.LENGTH_LONG)
          .show();
      startActivity(new Intent(getApplicationContext(), VertragActivity.class));
    }
    androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
    // The question depends on the block: Saison beenden? for the season end, and Spieltag starten?
    // for every other block.
    dialog.setMessage(kalenderBlock.equals("F") ? "Saison beenden?" : "Spieltag starten?");
    dialog.setPositiveButton(
        "JA",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Each known calendar letter starts the screen that plays that entry. A letter matched
            // by no case starts nothing, and the dialog is only dismissed.
            switch (kalenderBlock) {
              case "F":
                startActivity(new Intent(getApplicationContext(), SaisonendeActivity.class));
                break;
              case "P":
                startActivity(new Intent(getApplicationContext(), PokalActivity.class));
                break;
              case "L":
                startActivity(new Intent(getApplicationContext(), SpieltagLigaActivity.class));
                break;
              case "W":
                startActivity(
                    new Intent(getApplicationContext(), SpieltagLigaWinterpauseActivity.class));
                break;
              case "I":
                startActivity(
                    new Intent(getApplicationContext(), InternationalPokalActivity.class));
                break;
            }
            dialog.dismiss();
          }
        });
    dialog.setNegativeButton(
        "NEIN",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
    dialog.create().show();
  }

  public void buttonStadionOnClick(android.view.View view) {
    startActivity(new Intent(getApplicationContext(), StadionActivity.class));
  }

  public void buttonStatistikOnClick(android.view.View view) {
    startActivity(new Intent(getApplicationContext(), StatistikActivity.class));
  }

  public void buttonTabelleLigaOnClick(android.view.View view) {
    startActivity(new Intent(getApplicationContext(), TabelleLigaActivity.class));
  }

  public void buttonTeamstaerkenOnClick(android.view.View view) {
    startActivity(new Intent(getApplicationContext(), TabelleLigaStaerkeActivity.class));
  }

  public void buttonTransfermarktOnClick(android.view.View view) {
    startActivity(new Intent(getApplicationContext(), TransfermarktActivity.class));
  }

  public void buttonVertragOnClick(android.view.View view) {
    startActivity(new Intent(getApplicationContext(), VertragActivity.class));
  }

  /**
   * Back does not close the menu directly. It goes through confirmExit, which saves and asks
   * first, or closes at once on corrupt data.
   */
  @Override
  public void onBackPressed() {
    confirmExit();
  }

  /**
   * Sets up the menu only for an existing game with firstSeason set; otherwise the activity
   * finishes immediately. The setup order is: labels, then the display, then ads, then the
   * long-press listener, all after the layout is inflated, because each needs its views.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The theme is applied before setContentView, because a theme set after inflation does not
    // restyle views that already exist.
    AppUtils.applyTheme(MenuActivity.this);
    setContentView(R.layout.activity_menu);
    if (game != null) {
      if (game.firstSeason) {
        // Every new menu starts with the button captions hidden; the options menu item can switch
        // them on.
        game.hasLoanFlag = false;
        setTitle(game.ownClub);
        if (game.isNewGame) {
          setTitle(game.ownClub + " DEVELOPER");
        }
        if (getSupportActionBar() != null) {
          getSupportActionBar().setDisplayShowHomeEnabled(true);
          getSupportActionBar().setDisplayUseLogoEnabled(true);
          // The action bar logo follows difficultyMode. Values 1, 2 and 3 pick their icon, and any
          // other value leaves no logo set.
          switch (game.difficultyMode) {
            case 1:
              getSupportActionBar().setLogo(R.mipmap.ic_icon_leicht_1819);
              break;
            case 2:
              getSupportActionBar().setLogo(R.mipmap.ic_icon_normal_1819);
              break;
            case 3:
              getSupportActionBar().setLogo(R.mipmap.ic_icon_schwer_1819);
              break;
          }
        }
        updateMenuLabels();
        refreshDisplay();
        initAds();
        setupStatistikLongClick();
      } else {
        finish();
      }
    } else {
      finish();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_main, menu);
    return true;
  }

  /**
   * The action_ueber item flips hasLoanFlag and rebuilds the captions, so each tap toggles them
   * between shown and hidden. Other items go straight to the default handling.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_ueber) {
      game.hasLoanFlag = !game.hasLoanFlag;
      updateMenuLabels();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The menu stays open only with a loaded game, firstSeason set, isCorrupt false and
    // seasonEnded false. Every other path reaches finish() below.
    if ((game != null) && game.firstSeason) {
      if (AppUtils.isCorrupt(game)) {
        Toast.makeText(
                this,
                "Daten korrupt! Spiel zum Schutz des gespeicherten Spiels beendet.",
                Toast.LENGTH_LONG)
            .show();
        game.firstSeason = false;
      } else {
        // A game flagged seasonEnded shows the firing message and then falls through to finish()
        // below.
        if (game.seasonEnded) {
          Toast.makeText(this, "Du wurdest gefeuert!", Toast.LENGTH_LONG).show();
        } else {
          // Here the display is refreshed before the labels; the labels call then refreshes the
          // badges once more.
          refreshDisplay();
          updateMenuLabels();
          return;
        }
      }
    }
    finish();
  }
}
