/*
 * Builds a read-only finance overview from the shared game state in one TableLayout, filled
 * entirely in code. The table has three sections, each a run of label and value rows closed by a
 * bold total: the last matchday, the running season, and a season projection. The projection ends
 * with two derived counts labelled as spectators needed per game. Every value is read from the
 * GameState object that MainActivity.gameState holds when this activity is constructed, and
 * onCreate builds the table only when that reference is non-null. A menu item toggles
 * gameState.hasLoanFlag, which shows or hides two text shortcuts that open the calculation and TV
 * money screens.
 */
package com.telrozo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity whose whole visible content is created by buildFinanceTable and updateMenuLabels. It
 * keeps no state of its own beyond the gameState reference, so each onCreate rebuilds the table
 * from whatever the shared object holds at that moment.
 */
public class FinanzenActivity extends AppCompatActivity {
    /**
     * Refers to the same object as MainActivity.gameState at construction time, not to a copy, so
     * writes through it, such as the hasLoanFlag toggle, are seen by any other code holding that
     * object. If MainActivity.gameState is later set to a different object, this field keeps
     * pointing at the old one, because it is assigned only here.
     */
    GameState gameState;

    public FinanzenActivity() {
        // Runs before onCreate, so the static field must already be set when the system creates
        // this activity. If it is still null, onCreate and onResume both end the activity instead
        // of touching the table.
        gameState = MainActivity.gameState;
    }

    /**
     * Fills tableFinanzen top to bottom, and rows appear in the order of the addView calls, so
     * moving a block moves its row on screen. Each of the three local totals collects only the
     * signed values of its own section. Each bold Summe row must come after every row that feeds
     * its total, because it prints the total as it stands at that point.
     */
    private void buildFinanceTable() {
        TableLayout tl = findViewById(R.id.tableFinanzen);
        // Clears any rows already present, so a repeat call starts from an empty table rather than
        // appending a second copy of all three sections.
        tl.removeAllViews();
        // Both colours are resolved from theme attributes once and reused for every row.
        // colorHeaderBg is applied only to the three section headers, and the closing hint row
        // resolves its own grey colour.
        int colorText = AppUtils.resolveColorAttr(this, "colorText");
        int colorHeaderBg = AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen");
        // One running total per section. Income rows add their field and cost rows subtract
        // theirs. Rows that show a head count, such as the spectator rows, are printed but never
        // added, so they do not distort the money totals.
        int runningSummeLetzter = 0;
        int runningSummeLaufend = 0;
        int runningSummeSaison = 0;

        // Each section header is a single TextView alone in its row. It carries text and
        // background colour only and contributes to no total.
        TableRow headerRow = new TableRow(this);
        headerRow.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
        TextView headerTv = new TextView(this);
        headerTv.setText("Letzter Spieltag");
        headerTv.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        headerTv.setTextColor(colorText);
        headerTv.setBackgroundColor(colorHeaderBg);
        headerTv.setGravity(Gravity.CENTER);
        // The span can only be set on TableRow.LayoutParams. The view is therefore given fresh
        // TableRow params first, and the cast back is valid because of that. Setting span to 2
        // lets the header stretch over both the label and the value column instead of sitting in
        // the label column alone.
        TableRow.LayoutParams headerLp = (TableRow.LayoutParams) headerTv.getLayoutParams();
        headerLp.span = 2;
        headerTv.setLayoutParams(headerLp);
        headerRow.addView(headerTv);
        tl.addView(headerRow);

        // Every optional row in this section is added only when its field is non-zero, so a
        // matchday without, for example, cup or international income shows none of those rows. The
        // Summe row further down is always added; if every optional row was skipped, it formats a
        // total of 0.
        if (gameState.awayWins != 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Zuschauer:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            // The "(ausverkauft)" suffix is appended only on exact equality with stadiumCapacity.
            // For example, awayWins 24999 against a capacity of 25000 prints the plain number. The
            // value is a head count and is not added to runningSummeLetzter.
            String spectatorText = AppUtils.formatGrouped(gameState.awayWins);
            if (gameState.awayWins == gameState.stadiumCapacity) {
                valueTv.setText(spectatorText + " (ausverkauft)");
            } else {
                valueTv.setText(spectatorText);
            }
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        if (gameState.goalsFor != 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Zuschauereinnahmen:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            // Each income row pairs a "+ " prefix with adding the same field to the total two
            // lines below. This keeps the printed sign and the arithmetic in step; changing one
            // without the other makes the Summe disagree with the rows above it.
            valueTv.setText("+ " + AppUtils.formatGrouped(gameState.goalsFor));
            runningSummeLetzter += gameState.goalsFor;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // The matchday TV money row reads gameState.redCards. Like the other income rows, it is
        // skipped when the field is zero and is otherwise added to runningSummeLetzter.
        if (gameState.redCards != 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("TV Geld:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("+ " + AppUtils.formatGrouped(gameState.redCards));
            runningSummeLetzter += gameState.redCards;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // The cup spectator row prints gameState.prizeMoney without a sign and does not touch
        // runningSummeLetzter. It is a count shown beside the money rows, in the same way as the
        // league spectator row above.
        if (gameState.prizeMoney != 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Pokalzuschauer:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText(AppUtils.formatGrouped(gameState.prizeMoney));
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // The cup ticket income is read from gameState.kitRevenue and counted as income for the
        // matchday total whenever it is non-zero.
        if (gameState.kitRevenue != 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Pokalzuschauereinnahmen:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("+ " + AppUtils.formatGrouped(gameState.kitRevenue));
            runningSummeLetzter += gameState.kitRevenue;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // The cup bonus row reads gameState.seasonExpenses. Despite the field name, the code
        // treats it as income: it prints "+ " and adds the value to the matchday total.
        if (gameState.seasonExpenses != 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Pokalprämie:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("+ " + AppUtils.formatGrouped(gameState.seasonExpenses));
            runningSummeLetzter += gameState.seasonExpenses;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // The international spectator row prints gameState.stadiumUpgradeCost unsigned and keeps
        // it out of the total, matching the other spectator count rows.
        if (gameState.stadiumUpgradeCost != 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Int. Zuschauer:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText(AppUtils.formatGrouped(gameState.stadiumUpgradeCost));
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // International ticket income comes from gameState.playerSales and is added to the
        // matchday total when non-zero.
        if (gameState.playerSales != 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Int. Zuschauereinnahmen:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("+ " + AppUtils.formatGrouped(gameState.playerSales));
            runningSummeLetzter += gameState.playerSales;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // The international bonus row takes gameState.merchRevenue and adds it to the matchday
        // total when non-zero.
        if (gameState.merchRevenue != 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Int. Prämie:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("+ " + AppUtils.formatGrouped(gameState.merchRevenue));
            runningSummeLetzter += gameState.merchRevenue;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // Cost rows mirror the income rows: a "- " prefix, and the field is subtracted. With
        // goalsFor 100000, redCards 50000, cleanSheets 20000 and homeWins 60000, and all other
        // fields zero, runningSummeLetzter ends at 100000 + 50000 - 20000 - 60000 = 70000.
        if (gameState.cleanSheets != 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Stadionkosten:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("- " + AppUtils.formatGrouped(gameState.cleanSheets));
            runningSummeLetzter -= gameState.cleanSheets;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // Matchday wages are read from gameState.homeWins and subtracted from the matchday total.
        if (gameState.homeWins != 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Gehälter:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("- " + AppUtils.formatGrouped(gameState.homeWins));
            runningSummeLetzter -= gameState.homeWins;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // Youth cost for the matchday comes from gameState.expenses and is subtracted when
        // non-zero.
        if (gameState.expenses != 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Nachwuchs:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("- " + AppUtils.formatGrouped(gameState.expenses));
            runningSummeLetzter -= gameState.expenses;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // Loan interest for the matchday is read from gameState.lastIncome and subtracted from the
        // total.
        if (gameState.lastIncome != 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Kreditzinsen:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("- " + AppUtils.formatGrouped(gameState.lastIncome));
            runningSummeLetzter -= gameState.lastIncome;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // The donations row takes gameState.overflowMoney as a cost and subtracts it when
        // non-zero. It is the last row before the matchday Summe.
        if (gameState.overflowMoney != 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Spenden:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("- " + AppUtils.formatGrouped(gameState.overflowMoney));
            runningSummeLetzter -= gameState.overflowMoney;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        {
            // The matchday Summe row is added unconditionally, after every row that changes
            // runningSummeLetzter. It prints the signed result of those rows; a net loss appears
            // as a negative value, and no "+ " or "- " prefix is added here.
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Summe:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            // Both the label and the value of each Summe row are set bold, which is the only thing
            // that sets them apart visually from the rows above.
            label.setTypeface(null, Typeface.BOLD);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText(AppUtils.formatGrouped(runningSummeLetzter));
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            valueTv.setTypeface(null, Typeface.BOLD);
            tr.addView(valueTv);
            tl.addView(tr);
        }

        // The second header is built exactly like the first, including the two-column span, and
        // opens the running-season section that feeds runningSummeLaufend.
        TableRow headerRow2 = new TableRow(this);
        headerRow2.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
        TextView headerTv2 = new TextView(this);
        headerTv2.setText("Laufende Saison");
        headerTv2.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        headerTv2.setTextColor(colorText);
        headerTv2.setBackgroundColor(colorHeaderBg);
        headerTv2.setGravity(Gravity.CENTER);
        TableRow.LayoutParams headerLp2 = (TableRow.LayoutParams) headerTv2.getLayoutParams();
        headerLp2.span = 2;
        headerTv2.setLayoutParams(headerLp2);
        headerRow2.addView(headerTv2);
        tl.addView(headerRow2);

        {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Zuschauer pro Spiel:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            // The average is gameState.awayDraws divided by gameState.currentMonth in integer
            // arithmetic, so the fraction is dropped: 250000 / 12 gives 20833. The guard avoids
            // dividing by zero; before the first counted game, "0" is shown directly.
            if (gameState.currentMonth > 0) {
                valueTv.setText(AppUtils.formatGrouped(gameState.awayDraws / gameState.currentMonth));
            } else {
                valueTv.setText("0");
            }
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Zuschauereinnahmen:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            // Unlike the matchday section, the season's ticket income and TV money rows are always
            // shown and always added, even when their fields are zero.
            TextView valueTv = new TextView(this);
            valueTv.setText("+ " + AppUtils.formatGrouped(gameState.goalsAgainst));
            runningSummeLaufend += gameState.goalsAgainst;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("TV Gelder:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            // Season TV money is read from gameState.injuries and added to runningSummeLaufend.
            valueTv.setText("+ " + AppUtils.formatGrouped(gameState.injuries));
            runningSummeLaufend += gameState.injuries;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // The four cup and international income rows of the season test for > 0 rather than != 0.
        // A negative value in totalWages, mediaRevenue, transferCosts or stadiumWorkTurns is
        // neither shown nor added to runningSummeLaufend.
        if (gameState.totalWages > 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Pokalzuschauereinnahmen:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("+ " + AppUtils.formatGrouped(gameState.totalWages));
            runningSummeLaufend += gameState.totalWages;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // The season cup bonus comes from gameState.mediaRevenue and is added when positive.
        if (gameState.mediaRevenue > 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Pokalprämien:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("+ " + AppUtils.formatGrouped(gameState.mediaRevenue));
            runningSummeLaufend += gameState.mediaRevenue;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // Season international ticket income comes from gameState.transferCosts and is added when
        // positive.
        if (gameState.transferCosts > 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Int. Zuschauereinnahmen:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("+ " + AppUtils.formatGrouped(gameState.transferCosts));
            runningSummeLaufend += gameState.transferCosts;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // The season international bonus comes from gameState.stadiumWorkTurns and is added when
        // positive.
        if (gameState.stadiumWorkTurns > 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Int. Prämien:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("+ " + AppUtils.formatGrouped(gameState.stadiumWorkTurns));
            runningSummeLaufend += gameState.stadiumWorkTurns;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // This row can go either way. It is shown for any non-zero value, gets a "+ " prefix only
        // when positive, and is added with its own sign. So gameState.suspensions of -30000 lowers
        // runningSummeLaufend by 30000, and 30000 raises it by 30000.
        if (gameState.suspensions != 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Spielertransfere:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText((gameState.suspensions > 0 ? "+ " : "") + AppUtils.formatGrouped(gameState.suspensions));
            runningSummeLaufend += gameState.suspensions;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        {
            // The three season cost rows for stadium, wages and youth are always shown and always
            // subtracted. They read yellowCards, homeDraws and sponsorIncome respectively.
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Stadionkosten:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("- " + AppUtils.formatGrouped(gameState.yellowCards));
            runningSummeLaufend -= gameState.yellowCards;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Gehälter:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("- " + AppUtils.formatGrouped(gameState.homeDraws));
            runningSummeLaufend -= gameState.homeDraws;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Nachwuchs:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("- " + AppUtils.formatGrouped(gameState.sponsorIncome));
            runningSummeLaufend -= gameState.sponsorIncome;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // Season loan interest from gameState.seasonIncome and stadium rebuilding costs from
        // gameState.ticketRevenue are shown and subtracted only when non-zero.
        if (gameState.seasonIncome != 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Kreditzinsen:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("- " + AppUtils.formatGrouped(gameState.seasonIncome));
            runningSummeLaufend -= gameState.seasonIncome;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        if (gameState.ticketRevenue != 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Stadionumbauten:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            valueTv.setText("- " + AppUtils.formatGrouped(gameState.ticketRevenue));
            runningSummeLaufend -= gameState.ticketRevenue;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Summe:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            label.setTypeface(null, Typeface.BOLD);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            // Prints the season total as it stands after all rows of this section, with no sign
            // prefix, so a loss so far appears as a negative number.
            valueTv.setText(AppUtils.formatGrouped(runningSummeLaufend));
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            valueTv.setTypeface(null, Typeface.BOLD);
            tr.addView(valueTv);
            tl.addView(tr);
        }

        TableRow headerRow3 = new TableRow(this);
        headerRow3.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
        TextView headerTv3 = new TextView(this);
        // The third section starts here. Its values are projections built from tables, capacity
        // and loans rather than from amounts already booked. Its runningSummeSaison also drives
        // the two spectator counts that follow the Summe row.
        headerTv3.setText("Hochrechnung Saison ohne Sonderfaktoren");
        headerTv3.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        headerTv3.setTextColor(colorText);
        headerTv3.setBackgroundColor(colorHeaderBg);
        headerTv3.setGravity(Gravity.CENTER);
        TableRow.LayoutParams headerLp3 = (TableRow.LayoutParams) headerTv3.getLayoutParams();
        headerLp3.span = 2;
        headerTv3.setLayoutParams(headerLp3);
        headerRow3.addView(headerTv3);
        tl.addView(headerRow3);

        // TV Geld Hochrechnung
        {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("TV Geld:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            // Finds the own team's row by scanning rankingTable[difficulty] from index 1 and
            // comparing only column 0 of each entry; index 0 is never compared. The loop needs
            // ownTeamIndex to appear at some index of 1 or more, otherwise platz runs past the
            // array end and Java throws ArrayIndexOutOfBoundsException.
            int platz = 1;
            while (gameState.ownTeamIndex != gameState.rankingTable[gameState.difficulty][platz][0])
                platz++;
            // The position found above indexes attendanceTable for the same difficulty. For
            // example, if the own team sits at index 3, the projected TV money is
            // attendanceTable[difficulty][3].
            int tvGeld = gameState.attendanceTable[gameState.difficulty][platz];
            TextView valueTv = new TextView(this);
            valueTv.setText("+ " + AppUtils.formatGrouped(tvGeld));
            runningSummeSaison += tvGeld;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Stadionkosten:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            // Projected stadium cost is capacityValue() times 17, computed in int. A capacityValue
            // of 12000 gives 204000, subtracted from runningSummeSaison.
            int stadionkosten = gameState.capacityValue() * 17;
            TextView valueTv = new TextView(this);
            valueTv.setText("- " + AppUtils.formatGrouped(stadionkosten));
            runningSummeSaison -= stadionkosten;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Gehälter:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            // Projected wages are gameState.totalStrength, subtracted in full.
            valueTv.setText("- " + AppUtils.formatGrouped(gameState.totalStrength));
            runningSummeSaison -= gameState.totalStrength;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Nachwuchs:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            // The projected youth cost is budgetCap, subtracted in full.
            valueTv.setText("- " + AppUtils.formatGrouped(gameState.budgetCap));
            runningSummeSaison -= gameState.budgetCap;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        // The interest row, including the part based on negative money, is added only when at
        // least one loan exists. With no loans, a negative balance adds no interest to the
        // projection.
        if (gameState.loans.size() > 0) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Kreditzinsen:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            int zinssumme = 0;
            // Interest is a tenth of any negative balance plus, for each loan, index times fee
            // divided by 100, all in int arithmetic. For example, money -25005 gives -(-2500) =
            // 2500, and one loan with index 50000 and fee 3 adds 150000 / 100 = 1500, for 4000 in
            // total. The product is computed before the division, so it must stay below
            // 2147483648.
            if (gameState.money < 0) zinssumme = 0 - (gameState.money / 10);
            for (int i = 0; i < gameState.loans.size(); i++)
                zinssumme += (gameState.loans.get(i).index * gameState.loans.get(i).fee) / 100;
            valueTv.setText("- " + AppUtils.formatGrouped(zinssumme));
            runningSummeSaison -= zinssumme;
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Summe:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            label.setTypeface(null, Typeface.BOLD);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            // The projected season result is the TV money minus the stadium, wage, youth and, with
            // loans, interest rows. It is printed unsigned, like the other totals.
            valueTv.setText(AppUtils.formatGrouped(runningSummeSaison));
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            valueTv.setTypeface(null, Typeface.BOLD);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Benötigte Zuschauer pro Spiel:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            // The shortfall is negated, divided by 17, then divided by trainingCosts[difficulty],
            // with truncation at each step. runningSummeSaison -340000 gives 340000 / 17 = 20000,
            // and with trainingCosts 8 the result is 2500. A positive projection gives a negative
            // count. The array entry must be non-zero, or the division throws ArithmeticException.
            int bedarf = -runningSummeSaison / 17;
            bedarf = bedarf / gameState.trainingCosts[gameState.difficulty];
            valueTv.setText(AppUtils.formatGrouped(bedarf));
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            label.setText("Inkl. laufender Pokaleinnahmen:   ");
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorText);
            tr.addView(label);

            TextView valueTv = new TextView(this);
            // Same calculation as above, but first adds the season's cup and international income
            // fields to the projected total. These four fields are added here unconditionally,
            // while the rows above only count them when > 0. For example, -300000 plus 100000
            // gives 200000 / 17 = 11764, and with trainingCosts 8 that is 1470.
            int bedarf = -(runningSummeSaison + gameState.totalWages + gameState.mediaRevenue + gameState.transferCosts + gameState.stadiumWorkTurns) / 17;
            bedarf = bedarf / gameState.trainingCosts[gameState.difficulty];
            valueTv.setText(AppUtils.formatGrouped(bedarf));
            valueTv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            valueTv.setTextColor(colorText);
            valueTv.setGravity(Gravity.END);
            tr.addView(valueTv);
            tl.addView(tr);
        }
        {
            // The hint row uses its own grey theme colour and italic text, so it reads as a note
            // rather than as a value row.
            int colorHint = AppUtils.resolveColorAttr(this, "colorTextGrau");
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView label = new TextView(this);
            // Platform line separators before and after the sentence leave an empty line above and
            // below the note inside the same TextView.
            label.setText(System.getProperty("line.separator") +
                    "Hinweis: Die jährlichen Spielergehälter werden gleichmäßig auf alle 34 Ligaspieltage verteilt." + System.getProperty("line.separator"));
            label.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            label.setTextColor(colorHint);
            label.setTypeface(null, Typeface.ITALIC);
            // As with the headers, the span of 2 lets the note run across both columns instead of
            // stretching only the label column.
            TableRow.LayoutParams hintLp = (TableRow.LayoutParams) label.getLayoutParams();
            hintLp.span = 2;
            label.setLayoutParams(hintLp);
            tr.addView(label);
            tl.addView(tr);
        }
    }

    /**
     * Shows or hides the text on the two menu shortcuts according to gameState.hasLoanFlag.
     * Hiding sets empty text and a transparent background, so the views keep their place but show
     * nothing. Both views must exist in activity_finanzen.
     */
    private void updateMenuLabels() {
        // Both branches look up the same two views on every call. That makes the method safe to
        // call repeatedly from onOptionsItemSelected: each toggle rewrites the text and background
        // of both views.
        if (!gameState.hasLoanFlag) {
            TextView tvKalk = findViewById(R.id.textViewKalkulation);
            tvKalk.setText("");
            tvKalk.setBackgroundColor(Color.TRANSPARENT);
            TextView tvTV = findViewById(R.id.textViewTVGelder);
            tvTV.setText("");
            tvTV.setBackgroundColor(Color.TRANSPARENT);
        } else {
            TextView tvKalk = findViewById(R.id.textViewKalkulation);
            tvKalk.setText(" Kalkulation ");
            // The menu background colour is resolved from the theme on each call, so it follows
            // whatever theme applyTheme set before the layout was inflated.
            tvKalk.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextMenuBackground"));
            TextView tvTV = findViewById(R.id.textViewTVGelder);
            tvTV.setText(" TV Gelder ");
            tvTV.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorTextMenuBackground"));
        }
    }

    /**
     * Closes this screen and returns to the previous activity. No caller is in this class; the
     * public void method taking a View is the form that a layout's android:onClick attribute
     * invokes.
     */
    public void buttonFFertigOnClick(View v) {
        finish();
    }

    public void buttonKalkulationOnClick(View v) {
        // Opens the calculation screen on top of this one, which stays on the back stack beneath
        // it.
        Intent intent = new Intent(getApplicationContext(), KalkulationActivity.class);
        startActivity(intent);
    }

    public void buttonTVGeldOnClick(View v) {
        // Opens the TV money screen in the same way; this activity stays beneath it.
        Intent intent = new Intent(getApplicationContext(), TVGeldActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back simply ends this activity; nothing is saved or passed back to the caller.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // applyTheme runs before setContentView, so any theme it sets is in place when the layout
        // is inflated and when resolveColorAttr later reads colour attributes.
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_finanzen);

        // When there is no game state, the activity ends without building the table. The layout
        // has already been set, but buildFinanceTable and updateMenuLabels are skipped, so nothing
        // dereferences the null field.
        if (gameState == null) finish();
        else {
            setTitle(" Finanzen");
            // The calls on getSupportActionBar() run only when it returns non-null. The table and menu labels are
            // built either way.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(true);
                getSupportActionBar().setLogo(R.mipmap.menu_finanzen);
            }
            // The table and the menu labels touch different views, so their order here does not
            // matter. Both read gameState, which is known to be non-null in this branch.
            buildFinanceTable();
            updateMenuLabels();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action_ueber item is used here only to flip hasLoanFlag on the shared game state and
        // then refresh the two shortcut labels. The new value persists in the shared object after
        // this screen closes.
        if (item.getItemId() == R.id.action_ueber) {
            gameState.hasLoanFlag = !gameState.hasLoanFlag;
            updateMenuLabels();
        }
        // The call still falls through to the default handling for every item, including the one
        // handled above, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In this class, the field is assigned only in the constructor, so this check sees the
        // same value as the one in onCreate and ends the activity whenever that check did.
        if (gameState == null) finish();
    }
}
