/*
 * Shows an 18-row ranking for one league from game.rankingTable and game.attendanceTable, starting
 * at the player's league. The minus and plus buttons move between leagues 1 to 3 and rebuild the
 * table. Each row holds a rank, a team name, five weighted value columns, one unweighted column
 * and a grouped attendance figure. The row containing ownTeamIndex is drawn in the highlight
 * colour, except the five grey value columns.
 */
package com.telrozo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class TVGeldActivity extends AppCompatActivity
{
    GameState game = MainActivity.gameState;
    int liga = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_tvgeld);

        if (game == null)
        {
            finish();
            return;
        }

        setTitle(" TV Rangliste");
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setLogo(R.mipmap.menu_tvgelder);
        }

        loadLiga();
        showTvTable();
    }

    // ────────────────────────────────────────────────────────────────────────
    // Daten laden
    // ────────────────────────────────────────────────────────────────────────

    private void loadLiga()
    {
        // The table opens on the league given by game.difficulty; the buttons then change only the
        // local liga.
        liga = game.difficulty;
    }

    // ────────────────────────────────────────────────────────────────────────
    // TV-Tabelle aufbauen
    // ────────────────────────────────────────────────────────────────────────

    private void showTvTable()
    {
        TextView textView;

        textView = findViewById(R.id.textViewLiga);
        textView.setText(liga + ". Liga");

        TableLayout table = findViewById(R.id.tableTVRangliste);
        // Called again on every league switch, so old rows must be removed before the 18 new ones
        // are added.
        table.removeAllViews();

        // Rows 1 to 18 are read; position 0 of the league dimension is not shown.
        for (int i = 1; i <= 18; i++)
        {
            // Eigene Mannschaft farblich hervorheben
            int color = AppUtils.resolveColorAttr(this, "colorText");
            // Slot [0] of a row is the team index, used both for the highlight test and for the
            // name lookup below.
            if (game.rankingTable[liga][i][0] == game.ownTeamIndex) color = AppUtils.resolveColorAttr(this, "colorTabelleSelbst");

            TableRow tableRow;
            TextView tv;

            tableRow = new TableRow(this);
            TableLayout.LayoutParams tlParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(tlParams);

            // --- Rang -------------------------------------------------------
            tv = new TextView(this);
            tv.setText(i + ". ");
            TableRow.LayoutParams trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(trParams);
            tv.setTextColor(color);
            tv.setGravity(Gravity.END);
            tableRow.addView(tv);

            // --- Mannschaftsname ------------------------------------------
            tv = new TextView(this);
            tv.setText(game.opponentNames[game.rankingTable[liga][i][0]] + "  ");
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(trParams);
            tv.setTextColor(color);
            tableRow.addView(tv);

            // --- Werte 1–5, jeweils mit ihrem Index multipliziert ----------
            for (int k = 1; k <= 5; k++)
            {
                tv = new TextView(this);
                // Each stored value is multiplied by its column number k, so a stored 3 in column
                // 4 shows as 12. These cells stay grey even in the player's row.
                tv.setText(game.rankingTable[liga][i][k] * k + "  ");
                trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(trParams);
                tv.setGravity(Gravity.END);
                tv.setTextColor(AppUtils.resolveColorAttr(this, "colorTextGrau"));
                tableRow.addView(tv);
            }

            tv = new TextView(this);
            // Slot [6] is shown as stored, without weighting, in the row colour.
            tv.setText("   " + game.rankingTable[liga][i][6] + "   ");
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(trParams);
            tv.setGravity(Gravity.END);
            tv.setTextColor(color);
            tableRow.addView(tv);

            tv = new TextView(this);
            // Attendance is indexed by league and row position, not by the team index in slot [0],
            // so it lines up with the row order.
            tv.setText(AppUtils.formatGrouped(game.attendanceTable[liga][i]));
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(trParams);
            tv.setGravity(Gravity.END);
            tv.setTextColor(color);
            tableRow.addView(tv);

            table.addView(tableRow);
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Button-Handler
    // ────────────────────────────────────────────────────────────────────────

    @Override
    public void onBackPressed()
    {
        finish();
    }

    public void buttonFertigOnClick(View view) { finish(); }

    public void buttonTVGeldMinusOnClick(View view)
    {
        if (liga > 1) { liga--; showTvTable(); }
    }

    public void buttonTVGeldPlusOnClick(View view)
    {
        if (liga < 3) { liga++; showTvTable(); }
    }
}
