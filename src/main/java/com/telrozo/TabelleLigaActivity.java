/*
 * Shows the 18-team standings of one league from game.groupSlots, starting at the player's league.
 * The left and right buttons switch between leagues 1 to 3 and rebuild the table. Each row shows
 * rank, previous rank, team name with a status marker, three count columns, goals, goal difference
 * and bold points, and the player's row is highlighted. Divider lines are inserted below fixed
 * positions depending on the league. The options menu item opens a toast legend for the markers.
 */
package com.telrozo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class TabelleLigaActivity extends AppCompatActivity
{
    GameState game = MainActivity.gameState;
    /**
     * Holds the header label after showTable looks it up.
     */
    TextView titleView;
    int liga = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_tabelle_liga);

        if (game == null)
        {
            finish();
            return;
        }

        setTitle(" Tabelle");
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setLogo(R.mipmap.menu_tabelle);
        }

        loadLiga();
        showTable();
    }

    // Optionsmenü mit „Über"-Eintrag
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates menu_main; onOptionsItemSelected handles only action_ueber.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The superclass result is returned even after the legend is shown, so other items keep
        // default handling.
        if (item.getItemId() == R.id.action_ueber) showLegend();
        return super.onOptionsItemSelected(item);
    }

    // ────────────────────────────────────────────────────────────────────────
    // Daten laden
    // ────────────────────────────────────────────────────────────────────────

    private void loadLiga()
    {
        liga = game.difficulty;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Tabelle aufbauen
    // ────────────────────────────────────────────────────────────────────────

    private void showTable()
    {
        titleView = findViewById(R.id.textViewLiga);
        titleView.setText(liga + ". Liga");

        TableLayout table = findViewById(R.id.tableTabelle);
        // showTable runs on every league switch, so rows and divider lines from the last draw are
        // removed first.
        table.removeAllViews();

        for (int i = 1; i <= 18; i++)
        {
            int color = AppUtils.resolveColorAttr(this, "colorText");
            // Slot [0] holds the team index that is compared with ownTeamIndex and used to look up
            // the name.
            if (game.groupSlots[liga][i][0] == game.ownTeamIndex) color = AppUtils.resolveColorAttr(this, "colorTabelleSelbst");

            // Trennlinie nach bestimmten Tabellenplätzen
            boolean showSeparator = (liga >= 2 && i == 3) || (i == 15) || (liga == 1 && (i == 4 || i == 6));

            TableRow tableRow;
            TextView textView;

            tableRow = new TableRow(this);
            TableLayout.LayoutParams tlParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(tlParams);

            // --- Rang -------------------------------------------------------
            textView = new TextView(this);
            textView.setText(i + ". ");
            TableRow.LayoutParams trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setTextColor(color);
            textView.setGravity(Gravity.END);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            tableRow.addView(textView);

            textView = new TextView(this);
            textView.setText("(");
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setTextColor(color);
            textView.setGravity(Gravity.END);
            tableRow.addView(textView);

            textView = new TextView(this);
            // Slot [8] is shown as the previous place. Until currentDay passes 2 a dash is shown
            // instead.
            textView.setText(game.currentDay <= 2 ? " - ) " : game.groupSlots[liga][i][8] + ".) ");
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setTextColor(color);
            textView.setGravity(Gravity.END);
            tableRow.addView(textView);

            // --- Mannschaftsname + Kennzeichen -----------------------------
            textView = new TextView(this);
            String clubText = game.opponentNames[game.groupSlots[liga][i][0]];

            // (M) = Meister, (N) = Neuling / Aufsteiger, (A) = Absteiger
            if (game.groupSlots[liga][i][9] == 1)
                clubText += " (M)";
            else if (game.groupSlots[liga][i][9] == 2)
                clubText += " (N)";

            // Slot [9] holds one value, so at most one marker is added; values other than 1, 2 and
            // 3 add nothing.
            if (game.groupSlots[liga][i][9] == 3)
                clubText += " (A)";

            textView.setText(clubText + "  ");
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setTextColor(color);
            tableRow.addView(textView);

            textView = new TextView(this);
            // Slots [1] to [3] are printed as plain numbers; the wider padding after [3] separates
            // them from the goal columns.
            textView.setText(game.groupSlots[liga][i][1] + "  ");
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setGravity(Gravity.END);
            textView.setTextColor(color);
            tableRow.addView(textView);

            textView = new TextView(this);
            textView.setText(game.groupSlots[liga][i][2] + "  ");
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setGravity(Gravity.END);
            textView.setTextColor(color);
            tableRow.addView(textView);

            textView = new TextView(this);
            textView.setText(game.groupSlots[liga][i][3] + "     ");
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setGravity(Gravity.END);
            textView.setTextColor(color);
            tableRow.addView(textView);

            // --- Tore eigene : gegnerische -----------------------------------
            textView = new TextView(this);
            textView.setText(String.valueOf(game.groupSlots[liga][i][4]));
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setGravity(Gravity.END);
            textView.setTextColor(color);
            tableRow.addView(textView);

            textView = new TextView(this);
            textView.setText(":");
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setTextColor(color);
            tableRow.addView(textView);

            textView = new TextView(this);
            textView.setText(game.groupSlots[liga][i][5] + "     ");
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setGravity(Gravity.END);
            textView.setTextColor(color);
            tableRow.addView(textView);

            // --- Tordifferenz ------------------------------------------------
            textView = new TextView(this);
            // Only positive differences get an explicit "+" sign; zero and negative values are
            // printed as they are.
            String diffText = (game.groupSlots[liga][i][6] > 0 ? "+" : "") + game.groupSlots[liga][i][6] + "     ";
            textView.setText(diffText);
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setGravity(Gravity.END);
            textView.setTextColor(color);
            tableRow.addView(textView);

            // --- Punkte ------------------------------------------------------
            textView = new TextView(this);
            // Slot [7] is shown in bold.
            textView.setText(String.valueOf(game.groupSlots[liga][i][7]));
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setGravity(Gravity.END);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextColor(color);
            tableRow.addView(textView);

            table.addView(tableRow);

            if (showSeparator)
            {
                View line = new View(this);
                TableRow.LayoutParams lineParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 2);
                line.setLayoutParams(lineParams);
                line.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorText"));
                table.addView(line);
            }
        }
    }

    private void showLegend()
    {
        // Uses the system line separator so the three markers appear on separate lines in one
        // toast.
        Toast.makeText(this, "(M) Meister" + System.getProperty("line.separator") + "(N) Neuling / Aufsteiger" + System.getProperty("line.separator") + "(A) Absteiger", Toast.LENGTH_LONG).show();
    }

    // ────────────────────────────────────────────────────────────────────────
    // Button-Handler
    // ────────────────────────────────────────────────────────────────────────

    @Override
    public void onBackPressed()
    {
        finish();
    }

    public void buttonTFertigOnClick(View view) { finish(); }

    public void buttonTabelleLigaLinksOnClick(View view)
    {
        // Each league button changes liga only within 1 to 3 and redraws only when it moved.
        if (liga > 1) { liga--; showTable(); }
    }

    public void buttonTabelleLigaRechtsOnClick(View view)
    {
        if (liga < 3) { liga++; showTable(); }
    }
}
