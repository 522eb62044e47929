/*
 * Lists the cup pairings of one round as table rows, with results for rounds already played and an
 * empty score cell for the round that has only been drawn. roundIndex selects the round. It starts
 * at the last played round, and the left and right buttons move it between 1 and the current
 * game.trainingLevel, redrawing the table each time. Rows that include the own club are tinted
 * with colorTextAccent, and the winning side is set in bold.
 */
package com.telrozo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PokalErgebnisseActivity extends AppCompatActivity {
    GameState game = MainActivity.gameState;
    /**
     * Round shown, 1 to 6; rounds below game.trainingLevel have been played.
     */
    int roundIndex;

    private void showRound() {
        TextView roundTitleView = this.findViewById(R.id.textViewRunde);
        // Rounds 1 to 3 use the numbered title, 4 and 5 get their own names, and 6 or more shows
        // as the final.
        String roundTitle = roundIndex + ". Pokalrunde";
        if (roundIndex == 4) roundTitle = "Viertelfinale";
        if (roundIndex == 5) roundTitle = "Halbfinale";
        if (roundIndex >= 6) roundTitle = "Finale";
        roundTitleView.setText(roundTitle);
        TextView tv;
        boolean boldHome;
        boolean boldAway;
        TableLayout tableLayout = this.findViewById(R.id.tableLayout);
        // Cleared first because showRound runs again on each page change; without this the rows of
        // several rounds would pile up.
        tableLayout.removeAllViews();
        boolean ownClubPlays;
        // Same halving as in PokalActivity: 32 rows for round 1, down to 1 for round 6.
        int numRows = (int) (32 / Math.pow(2, roundIndex - 1));
        for (int i = 1; i <= numRows; i++) {
            ownClubPlays = false;
            if(game.playerIds[roundIndex][i][1] == game.ownTeamIndex || game.playerIds[roundIndex][i][2] == game.ownTeamIndex) ownClubPlays = true;
            int homeClubId = game.playerIds[roundIndex][i][1];
            // The division shown is the club index divided by 18 plus one, so index 20 shows (2).
            int homeDivision = homeClubId / 18 + 1;
            int awayClubId = game.playerIds[roundIndex][i][2];
            int awayDivision = awayClubId / 18 + 1;
            TableRow row = new TableRow(this);
            TableLayout.LayoutParams rowlp = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(rowlp);
            tv = new TextView(this);
            String cellText = game.opponentNames[game.playerIds[roundIndex][i][1]] + " (" + homeDivision + ")";
            tv.setText(cellText);
            TableRow.LayoutParams tvlp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(tvlp);
            tv.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
            tv.setTextColor(ownClubPlays ? AppUtils.resolveColorAttr(this,"colorTextAccent") :
                    AppUtils.resolveColorAttr(this, "colorText") );
            // Bold marks the side whose stored score, column 3 for home and column 4 for away, is
            // higher; on equal values neither side is bold.
            boldHome = game.playerIds[roundIndex][i][3] > game.playerIds[roundIndex][i][4];
            if (boldHome) tv.setTypeface(Typeface.DEFAULT_BOLD);
            row.addView(tv);
            tv = new TextView(this);
            cellText = " - ";
            tv.setText(cellText);
            tvlp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(tvlp);
            tv.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
            tv.setTextColor(ownClubPlays ? AppUtils.resolveColorAttr(this,"colorTextAccent") :
                    AppUtils.resolveColorAttr(this, "colorText") );
            row.addView(tv);
            tv = new TextView(this);
            cellText = game.opponentNames[game.playerIds[roundIndex][i][2]] + " (" + awayDivision + ")";
            tv.setText(cellText);
            tvlp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(tvlp);
            tv.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
            tv.setTextColor(ownClubPlays ? AppUtils.resolveColorAttr(this,"colorTextAccent") :
                    AppUtils.resolveColorAttr(this, "colorText") );
            boldAway = game.playerIds[roundIndex][i][3] < game.playerIds[roundIndex][i][4];
            if (boldAway) tv.setTypeface(Typeface.DEFAULT_BOLD);
            row.addView(tv);
            tv = new TextView(this);
            cellText = "";
            // Scores appear only for rounds already played, while the drawn next round shows an
            // empty cell; column 5 adds (n.V.) for 1 and (n.E.) for 2.
            if (roundIndex < game.trainingLevel) {
                cellText = "   " + game.playerIds[roundIndex][i][3] + " : " + game.playerIds[roundIndex][i][4];
                if (game.playerIds[roundIndex][i][5] == 1) { cellText += " (n.V.)"; }
                if (game.playerIds[roundIndex][i][5] == 2) { cellText += " (n.E.)"; }
            }
            tv.setText(cellText);
            tvlp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(tvlp);
            tv.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
            tv.setTextColor(ownClubPlays ? AppUtils.resolveColorAttr(this,"colorTextAccent") :
                    AppUtils.resolveColorAttr(this, "colorText") );
            row.addView(tv); tableLayout.addView(row);
        }
    }

    public void buttonFertigOnClick(View view) {
        finish();
    }

    public void buttonPokalLinksOnClick(View view) {
    }

    /**
     * Opens the international results screen and finishes this one, so it is no longer on the back
     * stack.
     */
    public void buttonPokalRechtsOnClick(View view) {
        startActivity(new Intent(getApplicationContext(), InternationalErgebnisActivity.class));
        finish();
    }

    public void buttonLinksOnClick(View view) {
        // Left paging stops at round 1; each step redraws the table through showRound.
        if (roundIndex > 1) {
            --roundIndex;
            showRound();
        }
    }

    public void buttonRechtsOnClick(View view) {
        // Cannot page past the final or beyond the next round, which is drawn but shows no scores.
        if (roundIndex < 6 && roundIndex < game.trainingLevel) {
            ++roundIndex;
            showRound();
        }
    }

    private void selectLatestRound() {
        // Opens on the most recently played round: after round 3 trainingLevel is 4, giving 3.
        // Before any round is played the value 0 is raised to 1, which shows the round-1 draw
        // without scores.
        roundIndex = game.trainingLevel - 1;
        if (roundIndex < 1) roundIndex = 1;
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_pokal_ergebnisse);
        if (game == null) { finish(); }
        else {
            setTitle(" Pokale");
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(true);
                getSupportActionBar().setLogo(R.mipmap.menu_pokale);
            }
            selectLatestRound();
            showRound();
        }
    }
}
