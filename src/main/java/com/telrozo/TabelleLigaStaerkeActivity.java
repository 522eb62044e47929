/*
 * Shows the 18 teams of one league, ranked by strength, which is the mean of two ratings per team,
 * with each of those ratings in its own column. onCreate checks the shared game state, sets the
 * starting league from the difficulty and creates the entry objects before the first showTable.
 * showTable rebuilds the whole table through loadEntries, which fills and sorts entries. The left
 * and right buttons move the league between 1 and 3 and redraw the table.
 */
package com.telrozo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.Comparator;


public class TabelleLigaStaerkeActivity extends AppCompatActivity {

    /**
     * Read once from MainActivity's static state when the activity object is created; onCreate
     * finishes early if it is null.
     */
    GameState game = MainActivity.gameState;
    int ligaIndex = 1;
    /**
     * Index 0 holds the sort placeholder and indices 1 to 18 hold the league's teams, which
     * matches the 1-based loops.
     */
    TeamEntry[] entries = new TeamEntry[19];
    static class TeamEntry{	int teamIndex; double strength; }
    TextView ligaLabel;


    /**
     * Clears and rebuilds the table on each call: a header row with the background color, then one
     * row for each ranked entry 1 to 18, so switching leagues leaves no old rows behind.
     */
    private void showTable()
    {
        int tableBackColor = AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen");
        loadEntries();
        ligaLabel = findViewById(R.id.textViewLiga);
        ligaLabel.setText(String.valueOf(this.ligaIndex)+". Liga");

        TableLayout table = findViewById(R.id.tableTabelle);
        table.removeAllViews();
        int color = AppUtils.resolveColorAttr(this, "colorText");

        TableRow row = new TableRow(this);
        row.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView tv;
        tv = new TextView(this);
        tv.setText("Verein");
        tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        row.addView(tv);
		tv = new TextView(this);
		tv.setText("   St\u00e4rke");
		tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tv.setTextColor(color);
		tv.setGravity(Gravity.CENTER);
		row.addView(tv);
        tv = new TextView(this);
        tv.setText("       Off");
        tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        row.addView(tv);
        tv = new TextView(this);
        tv.setText("  Def");
        tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        row.addView(tv);
        row.setBackgroundColor(tableBackColor);
        table.addView(row);


        int teamIndex;

        for (int i=1; i<=18; i++)
        {
            teamIndex = entries[i].teamIndex;
            color = AppUtils.resolveColorAttr(this, "colorText");
            // The player's own team gets a separate theme color on every cell of its row.
            if (teamIndex == game.ownTeamIndex) color = AppUtils.resolveColorAttr(this, "colorTabelleSelbst");
            row = new TableRow(this);
            row.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tv = new TextView(this);
            tv.setText(game.opponentNames[entries[i].teamIndex]);
            tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tv.setTextColor(color);
            row.addView(tv);
			tv = new TextView(this);
			// Strength is the mean computed in loadEntries, rounded; for ratings 63.4 and 70.2 the
			// mean 66.8 shows as 67.
			tv.setText("   "+Long.toString(Math.round(entries[i].strength)));
			tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			tv.setGravity(Gravity.END);
			tv.setTextColor(color);
			row.addView(tv);
            tv = new TextView(this);
            // Math.round on a double yields a long, hence Long.toString; these two columns show
            // ratings 1 and 2 directly rather than their mean.
            tv.setText(Long.toString(Math.round(game.teamRatings[teamIndex][1])));
            tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tv.setGravity(Gravity.END);
            tv.setTextColor(color);
            row.addView(tv);
            tv = new TextView(this);
            tv.setText(Long.toString(Math.round(game.teamRatings[teamIndex][2])));
            tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tv.setGravity(Gravity.END);
            tv.setTextColor(color);
            row.addView(tv);
            table.addView(row);
        }
    }

    /**
     * Fills slots 1 to 18 from column 0 of the league's group slots, reusing the existing objects,
     * so initEntries must have run first.
     */
    private void loadEntries()
    {
        for (int i=1; i<=18; i++)
        {
            entries[i].teamIndex = game.groupSlots[this.ligaIndex][i][0];
            entries[i].strength = (game.teamRatings[entries[i].teamIndex][1] + game.teamRatings[entries[i].teamIndex][2]) / 2;
        }

        // Slot 0 gets a high placeholder strength so it sorts to the front
        this.entries[0] = new TeamEntry();
        this.entries[0].strength = 100;

        // Sorts all 19 slots by descending strength; Arrays.sort on objects is stable, so equal
        // strengths keep their slot order. The display loop skips index 0 on the premise that the
        // placeholder lands there, which holds while every mean stays below 100.
        Arrays.sort(this.entries, new Comparator<TeamEntry>() {
            @Override
            public int compare(TeamEntry o1, TeamEntry o2) {
                if (o1.strength > o2.strength) return -1;
                if (o1.strength < o2.strength) return 1;
                return 0;
            }
        });
    }

    private void initEntries()
    {
        // The starting league follows the difficulty value.
        this.ligaIndex = game.difficulty;
        // Slot 0 is left null here and is only created in loadEntries, just before the sort.
        for (int i=1; i<=18; i++) entries[i] = new TeamEntry();
    }

    public void buttonTFertigOnClick (View view) { finish(); }

    public void buttonTabelleLigaLinksOnClick (View view)
    {
        // Leagues are limited to 1 to 3; at either bound the click does nothing and the table is
        // not redrawn.
        if (this.ligaIndex > 1)
        {
            this.ligaIndex--;
            this.showTable();
        }
    }

    public void buttonTabelleLigaRechtsOnClick (View view)
    {
        if (this.ligaIndex < 3)
        {
            this.ligaIndex++;
            this.showTable();
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_tabelle_liga_staerke);

        // Returning before initEntries keeps the null game from being dereferenced.
        if (game == null) { finish(); return; }
        setTitle(" Teamst\u00e4rken");
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setLogo(R.mipmap.menu_teamstaerken);
        }
        // The entry objects must exist before showTable, through loadEntries, writes into them.
        initEntries();
        showTable();
    }

}
