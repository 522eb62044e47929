/*
 * Shows the nine fixtures of one league matchday from the shared game state, with scores for days
 * already played. onCreate closes the screen at once when there is no game. Otherwise
 * loadCurrentSelection picks the player's league and the last played day, and showResults then
 * builds the table. The four arrow handlers keep liga within 1 to 3 and spieltag within 1 to 34,
 * and redraw after each change. showResults indexes fixtureGrid and cupGrid by liga and spieltag,
 * so it needs a loaded selection.
 */
package com.telrozo;

import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SpieltagLigaErgebnisseActivity extends AppCompatActivity
{
    /**
     * Read from the static MainActivity.gameState when the activity object is constructed, before
     * onCreate runs, so the null check in onCreate covers it.
     */
    GameState game = MainActivity.gameState;
    TextView titleView;

    /**
     * Both start at 1 and are overwritten by loadCurrentSelection before the first draw. After
     * that, only the arrow handlers change them.
     */
    int liga = 1;
    int spieltag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_spieltag_liga_ergebnisse);

        // Every later method dereferences game, so without this early finish the first table build
        // would fail.
        if (game == null)
        {
            finish();
            return;
        }

        setTitle(" Ergebnisse");
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setLogo(R.mipmap.menu_ergebnisse);
        }

        loadCurrentSelection();
        showResults();
    }

    // ────────────────────────────────────────────────────────────────────────
    // Daten laden
    // ────────────────────────────────────────────────────────────────────────

    private void loadCurrentSelection()
    {
        liga = game.difficulty;

        // Shows the most recently played day, so currentDay 5 opens on day 4. At currentDay 1 the
        // result is 0, and the clamp raises it to day 1, the lowest valid index.
        spieltag = game.currentDay - 1;
        if (spieltag < 1) spieltag = 1;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Ergebnis-Tabelle aufbauen
    // ────────────────────────────────────────────────────────────────────────

    private void showResults()
    {
        // titleView is reused for both header labels; only the last lookup stays in the field.
        titleView = findViewById(R.id.textViewLiga);
        titleView.setText(liga + ". Liga");

        titleView = findViewById(R.id.textViewSpieltag);
        titleView.setText(spieltag + ". Spieltag");

        TableLayout table = findViewById(R.id.tableSpiele);
        // showResults runs again on every navigation click, so old rows must go or each redraw
        // would append nine more.
        table.removeAllViews();

        // Fixture slots are read from 1 to 9; index 0 of the fixture dimension is never touched
        // here.
        for (int i = 1; i <= 9; i++)
        {
            TableRow tableRow;
            TextView textView;
            // True when the home slot [1] or the away slot [2] holds ownTeamIndex. The negated AND
            // of two inequalities is the same as that OR.
            boolean ownTeam = !(game.fixtureGrid[liga][spieltag][i][1] != game.ownTeamIndex && game.fixtureGrid[liga][spieltag][i][2] != game.ownTeamIndex);

            // --- Heimteam ---------------------------------------------------
            tableRow = new TableRow(this);
            TableLayout.LayoutParams tlParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(tlParams);

            textView = new TextView(this);
            // Slot [1] of a fixture is an index into opponentNames for the home side.
            textView.setText(game.opponentNames[game.fixtureGrid[liga][spieltag][i][1]]);
            TableRow.LayoutParams trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
            textView.setTextColor(ownTeam ? AppUtils.resolveColorAttr(this, "colorTextAccent") : AppUtils.resolveColorAttr(this, "colorText"));
            tableRow.addView(textView);

            // --- Gastteam --------------------------------------------------
            textView = new TextView(this);
            // Slot [2] is the away side; the leading " - " joins it visually to the home name in
            // the previous cell.
            textView.setText(" - " + game.opponentNames[game.fixtureGrid[liga][spieltag][i][2]]);
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
            textView.setTextColor(ownTeam ? AppUtils.resolveColorAttr(this, "colorTextAccent") : AppUtils.resolveColorAttr(this, "colorText"));
            tableRow.addView(textView);

            // --- Ergebnis --------------------------------------------------
            textView = new TextView(this);
            // A score appears only for days before currentDay. For example, with currentDay 10,
            // day 9 shows the two goal values from cupGrid slots [1] and [2], while day 12 shows
            // only a dash.
            String result = spieltag < game.currentDay
                    ? "   " + game.cupGrid[liga][spieltag][i][1] + " : " + game.cupGrid[liga][spieltag][i][2]
                    : "    - ";
            textView.setText(result);
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
            textView.setTextColor(ownTeam ? AppUtils.resolveColorAttr(this, "colorTextAccent") : AppUtils.resolveColorAttr(this, "colorText"));
            tableRow.addView(textView);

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

    public void buttonLigaLinksOnClick(View view)
    {
        // Lower bound 1; a press at league 1 does nothing and skips the redraw.
        if (liga > 1) { liga--; showResults(); }
    }

    public void buttonLigaRechtsOnClick(View view)
    {
        if (liga < 3) { liga++; showResults(); }
    }

    public void buttonSpieltagLinksOnClick(View view)
    {
        if (spieltag > 1) { spieltag--; showResults(); }
    }

    public void buttonSpieltagRechtsOnClick(View view)
    {
        // Days run from 1 to 34; presses beyond either end are ignored.
        if (spieltag < 34) { spieltag++; showResults(); }
    }
}
