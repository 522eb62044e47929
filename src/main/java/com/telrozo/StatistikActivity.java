/*
 * Shows the career statistics of a football management game in one TableLayout, with five views
 * that the left and right buttons cycle through: streak rankings, season-by-season balances,
 * titles per season, all-time title counts, and the first, second and third league tables. The
 * mode field picks the view, showCurrentMode dispatches to the matching show method, and
 * updateHeader writes that view's label above the table. Every view reads the GameState captured
 * from MainActivity and, except the second and third league views, clears the table before adding
 * rows. Colours come from theme attributes resolved by name through AppUtils, and rows or cells
 * whose club name equals state.ownClub use the accent colour instead of the normal text colour.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//==============================================================================
public class StatistikActivity extends AppCompatActivity
  {
  /**
   * Read once from the static MainActivity.gameState when this activity instance is created.
   * onCreate closes the screen if it is null, and every show method after that dereferences it
   * without another check.
   */
  GameState state = MainActivity.gameState;
  /**
   * Index of the current view, kept in the range 0 to 4 by the two arrow handlers. showCurrentMode
   * and updateHeader both switch on it and must use the same numbering, so a new view needs a case
   * in both. It starts at 0, which matches the showStreaks call in onCreate.
   */
  int mode = 0;

  //============================================================================
  @Override
  protected void onCreate(Bundle savedInstanceState)
    {
    super.onCreate(savedInstanceState);
    // Runs before setContentView, and every colour lookup by attribute name in the show methods
    // happens after it.
    AppUtils.applyTheme(this);
    setContentView(R.layout.activity_statistik);

    // Without a game state there is nothing to show, so the activity finishes before setting a
    // title or building any rows.
    if (state == null)
      finish();
    else
      {
      setTitle(" Statistik");
      // getSupportActionBar can return null when the theme has no action bar, so the logo setup is
      // skipped in that case.
      if (getSupportActionBar() != null)
        {
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setLogo(R.mipmap.menu_statistik);
        }

      // Calls showStreaks directly instead of showCurrentMode. The result is the same because mode
      // is still 0, and showStreaks sets the header label itself through updateHeader.
      showStreaks();
      }
    }

  //============================================================================
  private void showBalances()
    {
    // Builds one row per entry in loanOffers, and each entry holds a season's results and
    // finances. The table has eleven columns: season number, league, place, points, cup, M-Cup,
    // E-Cup, spectators, profit or loss, cash and club value. The header label is set first, then
    // the table is cleared so rows from the previous view do not stay.
    updateHeader();

    TableLayout tableStatistik = findViewById(R.id.tableStatistik);
    tableStatistik.removeAllViews();

    // Resolved once here for the empty-message row. The loop resolves colorText again for each
    // row, but no row in this view switches to the accent colour.
    int colorText = AppUtils.resolveColorAttr(this, "colorText");
    int colorTextHintergrundGruen = AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen");

    // With no entries, a single bold message row is added. The loop below then runs zero times, so
    // the message is the only row.
    if (state.loanOffers.size() == 0)
      {
      TableRow tr = new TableRow(this);
      TextView textView = new TextView(this);
      textView.setText("Noch keine Saison gespielt.");
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.CENTER);
      textView.setTypeface(Typeface.DEFAULT_BOLD);
      tr.addView(textView);
      tableStatistik.addView(tr);
      }

    // The season number shown in the first column is the list index plus one, so loanOffers is
    // read as being in season order, oldest first.
    for (int i = 0; i < state.loanOffers.size(); i++)
      {
      // The column header row is repeated before entries 0, 10, 20 and so on, so it stays near the
      // data in long lists. For example, 23 entries give header rows before entries 1, 11 and 21,
      // which makes 26 rows in all.
      if (i % 10 == 0)
        {
        TableRow tr = new TableRow(this);
        tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

        colorText = AppUtils.resolveColorAttr(this, "colorText");

        TextView textView = new TextView(this);
        textView.setText("S.");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("   Liga");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("   Pl.");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("   Pkte.");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("   Pokal");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("   M-Cup");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("   E-Cup");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("   Zuschauer");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("   Gewinn/Verlust");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("   Vermögen");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("   Vereinswert");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        // The green background marks header rows. Data rows keep the table's default background.
        tr.setBackgroundColor(colorTextHintergrundGruen);
        tableStatistik.addView(tr);
        }

      TableRow tr = new TableRow(this);
      tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

      colorText = AppUtils.resolveColorAttr(this, "colorText");

      TextView textView = new TextView(this);
      // For example, index 0 shows "1" and index 9 shows "10". The END gravity right-aligns the
      // numbers so the digits line up.
      textView.setText(String.valueOf(i+1));
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      textView = new TextView(this);
      textView.setText(String.valueOf(state.loanOffers.get(i).league));
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      textView = new TextView(this);
      String text = String.valueOf(state.loanOffers.get(i).position);
      // Only first place in league 1 is shown as a bold "M". A first place in any other league
      // still shows the number 1.
      if (state.loanOffers.get(i).position == 1 && (state.loanOffers.get(i).league == 1))
        {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        text = "M";
        }
      textView.setText(text);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      textView = new TextView(this);
      text = String.valueOf(state.loanOffers.get(i).points);
      textView.setText(text);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      textView = new TextView(this);
      // Cup stages 1 to 3 are shown as numbered rounds, so stage 2 becomes "2. R". Stages 4 to 7
      // map to the quarter-final, semi-final, final and a bold "Sieg".
      int stage = state.loanOffers.get(i).cupStage;
      if (stage >= 1 && stage <= 3)
        text = stage + ". R";
      else if (stage == 4)
        text = "VF";
      else if (stage == 5)
        text = "HF";
      else if (stage == 6)
        text = "Fin.";
      else if (stage == 7)
        {
        text = "Sieg";
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
      textView.setText(text);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      textView = new TextView(this);
      stage = state.loanOffers.get(i).meisterCupStage;
      // meisterCupStage runs 0 to 6: "-" for 0, then "Gr.", "AF", "VF", "HF", "Fin." and a bold
      // "Sieg" for 6.
      if (stage == 0)
        text = "-";
      else if (stage == 1)
        text = "Gr.";
      else if (stage == 2)
        text = "AF";
      else if (stage == 3)
        text = "VF";
      else if (stage == 4)
        text = "HF";
      else if (stage == 5)
        text = "Fin.";
      else if (stage == 6)
        {
        text = "Sieg";
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
      textView.setText(text);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      textView = new TextView(this);
      stage =  state.loanOffers.get(i).europaCupStage;
      // europaCupStage runs 0 to 7 and has one more stage than the master cup: "-", "Gr.", "ZR",
      // "AF", "VF", "HF", "Fin." and a bold "Sieg" for 7.
      if (stage == 0)
        text = "-";
      else if (stage == 1)
        text = "Gr.";
      else if (stage == 2)
        text = "ZR";
      else if (stage == 3)
        text = "AF";
      else if (stage == 4)
        text = "VF";
      else if (stage == 5)
        text = "HF";
      else if (stage == 6)
        text = "Fin.";
      else if (stage == 7)
        {
        text = "Sieg";
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
      textView.setText(text);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      textView = new TextView(this);
      // Integer division by 17 drops the remainder. For example, 340,000 becomes 20,000, and
      // 340,010 also becomes 20,000. AppUtils.formatGrouped then formats the result with digit
      // grouping.
      int spectators = state.loanOffers.get(i).totalSpectators/17;
      text = AppUtils.formatGrouped(spectators);
      textView.setText(text);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      textView = new TextView(this);
      // All three money columns use AppUtils.formatSignedMillions. The second argument is true
      // only for this column and false for the cash and club value columns.
      int profit = state.loanOffers.get(i).financeBalance;
      text = "";
      text += AppUtils.formatSignedMillions(profit, true);
      textView.setText(text);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      textView = new TextView(this);
      int wealth = state.loanOffers.get(i).cash;
      text = "";
      text += AppUtils.formatSignedMillions(wealth, false);
      textView.setText(text);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      textView = new TextView(this);
      int clubValue = state.loanOffers.get(i).clubValue;
      text = "";
      text += AppUtils.formatSignedMillions(clubValue, false);
      textView.setText(text);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      // Each data row is added right after its cells are built, so table rows keep the same order
      // as loanOffers.
      tableStatistik.addView(tr);
      }
    }

  //============================================================================
  private void showStreaks()
    {
    // Builds four sections in a fixed order: "Siege", "Ohne Niederlage", "Ohne Sieg" and
    // "Niederlagen". Each section has a two-column title, the own club's current value if the club
    // is in seasonTable, the own record from bestTableRow, a column header, and the ten highest
    // values from seasonTable merged with one record list. The sections compare the age, strength,
    // form and fitness fields of PlayerProfile in that order.
    int colorText = AppUtils.resolveColorAttr(this, "colorText");
    int colorTextHintergrundGruen = AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen");

    TableRow tr;
    TableLayout tableStatistik = findViewById(R.id.tableStatistik);
    // The table is cleared before updateHeader runs, and every row below is appended to the empty
    // table.
    tableStatistik.removeAllViews();
    updateHeader();

    // A linear search by name for the own club in seasonTable that stops at the first match. If no
    // entry matches, the index stays -1 and each section leaves out its "Eigene aktuelle Serie"
    // row.
    int ownClubIndex = -1;

    for (int i = 0; i < state.seasonTable.size(); i++)
      {
      if (state.seasonTable.get(i).name.equals(state.ownClub))
        {
        ownClubIndex = i;
        break;
        }
      }

    // One list is reused for all four sections. It is cleared and refilled before each sort, so
    // rows from one section never leak into the next.
    List<PlayerProfile> list = new ArrayList<>();

    list.clear();
    // The current table entries go in first and the topScorers entries after them.
    // Collections.sort is a stable sort, so on equal values a seasonTable entry keeps its place
    // ahead of a topScorers entry.
    list.addAll(state.seasonTable);
    list.addAll(state.topScorers);
    Collections.sort(list, new Comparator<PlayerProfile>()
    {
    @Override
    public int compare(PlayerProfile first, PlayerProfile second)
      {
      // Returns -1 when the first value is larger, which sorts in descending order. For example,
      // age values 5, 9 and 7 end up as 9, 7, 5, and equal values compare as 0 and keep their
      // merged order.
      if (first.age > second.age)
        return -1;
      if (first.age < second.age)
        return 1;
      return 0;
      }
    });

    tr = new TableRow(this);
    tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
    TextView textView = new TextView(this);
    textView.setText("Siege");
    textView.setTypeface(Typeface.DEFAULT_BOLD);
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    textView.setGravity(Gravity.CENTER);
    // The title cell spans both columns of the two-column table below it, so it is centred over
    // the club and count columns.
    TableRow.LayoutParams layoutParams = (TableRow.LayoutParams)textView.getLayoutParams();
    layoutParams.span = 2;
    textView.setLayoutParams(layoutParams);
    tr.addView(textView);
    tr.setBackgroundColor(colorTextHintergrundGruen);
    tableStatistik.addView(tr);

    // Shows the own club's current value from seasonTable at the index found above. It is only
    // added when the search found the club.
    if (ownClubIndex >= 0)
      {
      tr = new TableRow(this);
      textView = new TextView(this);
      textView.setText("Eigene aktuelle Serie:");
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      tr.addView(textView);
      textView = new TextView(this);
      textView.setText(String.valueOf(state.seasonTable.get(ownClubIndex).age));
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      tableStatistik.addView(tr);
      }

    // This row is added whether or not the own club was found, so bestTableRow must be non-null
    // here and in the three later sections.
    tr = new TableRow(this);
    textView = new TextView(this);
    textView.setText("Eigener Rekord:");
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    tr.addView(textView);
    textView = new TextView(this);
    textView.setText(String.valueOf(state.bestTableRow.age));
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    textView.setGravity(Gravity.END);
    tr.addView(textView);

    tableStatistik.addView(tr);

    // Column header for the ranked rows. It uses the same green background as the section title so
    // the two rows read as one block.
    tr = new TableRow(this);
    textView = new TextView(this);
    textView.setText("Verein");
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    tr.addView(textView);
    textView = new TextView(this);
    textView.setText("  Spiele");
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    textView.setGravity(Gravity.CENTER);
    tr.addView(textView);

    tr.setBackgroundColor(colorTextHintergrundGruen);
    tableStatistik.addView(tr);

    // Shows at most the first ten entries after the sort. A shorter list shows all of them, and an
    // empty list leaves only the headers.
    for (int i = 0; i < 10 && i < list.size(); i++)
      {
      // colorText is overwritten for each row, so after the loop it may still hold the accent
      // colour from the last row. That is why it is reset to the normal colour before the next
      // section header is built.
      if (list.get(i).name.equals(state.ownClub))
        colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
      else
        colorText = AppUtils.resolveColorAttr(this, "colorText");

      tr = new TableRow(this);
      textView = new TextView(this);
      // The name and the position field are joined with one space into a single cell, which keeps
      // each section at two columns.
      textView.setText(list.get(i).name + " " + list.get(i).position);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      tr.addView(textView);

      textView = new TextView(this);
      textView.setText(String.valueOf(list.get(i).age));
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      tableStatistik.addView(tr);
      }

    // Resets the colour left over from the last ranked row. Without this, the next title and its
    // own rows would show in the accent colour whenever the own club was tenth.
    colorText = AppUtils.resolveColorAttr(this, "colorText");

    addSpacerRow(tableStatistik);

    // Second section, titled "Ohne Niederlage": seasonTable merged with bestDefence and sorted by
    // strength in descending order. As before, the seasonTable entries come first, so they win
    // ties.
    list.clear();
    list.addAll(state.seasonTable);
    list.addAll(state.bestDefence);
    Collections.sort(list, new Comparator<PlayerProfile>()
    {
    @Override
    public int compare(PlayerProfile first, PlayerProfile second)
      {
      if (first.strength > second.strength)
        return -1;
      if (first.strength < second.strength)
        return 1;
      return 0;
      }
    });

    tr = new TableRow(this);
    tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
    textView = new TextView(this);
    textView.setText("Ohne Niederlage");
    textView.setTypeface(Typeface.DEFAULT_BOLD);
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    textView.setGravity(Gravity.CENTER);
    // Reuses the variable from the first section. getLayoutParams returns the params set just
    // above, and span is changed on them before they are set back.
    layoutParams = (TableRow.LayoutParams)textView.getLayoutParams();
    layoutParams.span = 2;
    textView.setLayoutParams(layoutParams);
    tr.addView(textView);
    tr.setBackgroundColor(colorTextHintergrundGruen);
    tableStatistik.addView(tr);

    if (ownClubIndex >= 0)
      {
      tr = new TableRow(this);
      textView = new TextView(this);
      textView.setText("Eigene aktuelle Serie:");
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      tr.addView(textView);
      textView = new TextView(this);
      // The current value for this section is the own club's strength field, the same field the
      // list is sorted by.
      textView.setText(String.valueOf(state.seasonTable.get(ownClubIndex).strength));
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      tableStatistik.addView(tr);
      }

    tr = new TableRow(this);
    textView = new TextView(this);
    textView.setText("Eigener Rekord:");
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    tr.addView(textView);
    textView = new TextView(this);
    textView.setText(String.valueOf(state.bestTableRow.strength));
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    textView.setGravity(Gravity.END);
    tr.addView(textView);

    tableStatistik.addView(tr);

    tr = new TableRow(this);
    textView = new TextView(this);
    textView.setText("Verein");
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    tr.addView(textView);
    textView = new TextView(this);
    textView.setText("  Spiele");
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    textView.setGravity(Gravity.CENTER);
    tr.addView(textView);

    tr.setBackgroundColor(colorTextHintergrundGruen);
    tableStatistik.addView(tr);

    // The same top-ten rule as the first section, applied to the list sorted by strength.
    for (int i = 0; i < 10 && i < list.size(); i++)
      {
      if (list.get(i).name.equals(state.ownClub))
        colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
      else
        colorText = AppUtils.resolveColorAttr(this, "colorText");

      tr = new TableRow(this);
      textView = new TextView(this);
      textView.setText(list.get(i).name + " " + list.get(i).position);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      tr.addView(textView);

      textView = new TextView(this);
      textView.setText(String.valueOf(list.get(i).strength));
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      tableStatistik.addView(tr);
      }

    // Resets the colour after the ranked rows for the same reason as after the first section.
    colorText = AppUtils.resolveColorAttr(this, "colorText");

    addSpacerRow(tableStatistik);

    // Third section, titled "Ohne Sieg": seasonTable merged with bestAttack and sorted by form in
    // descending order.
    list.clear();
    list.addAll(state.seasonTable);
    list.addAll(state.bestAttack);
    Collections.sort(list, new Comparator<PlayerProfile>()
    {
    @Override
    public int compare(PlayerProfile first, PlayerProfile second)
      {
      if (first.form > second.form)
        return -1;
      if (first.form < second.form)
        return 1;
      return 0;
      }
    });

    tr = new TableRow(this);
    tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
    textView = new TextView(this);
    textView.setText("Ohne Sieg");
    textView.setTypeface(Typeface.DEFAULT_BOLD);
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    textView.setGravity(Gravity.CENTER);
    layoutParams = (TableRow.LayoutParams)textView.getLayoutParams();
    layoutParams.span = 2;
    textView.setLayoutParams(layoutParams);
    tr.addView(textView);
    tr.setBackgroundColor(colorTextHintergrundGruen);
    tableStatistik.addView(tr);

    if (ownClubIndex >= 0)
      {
      tr = new TableRow(this);
      textView = new TextView(this);
      textView.setText("Eigene aktuelle Serie:");
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      tr.addView(textView);
      textView = new TextView(this);
      // The current value here is the form field, which is also used to sort this section's list.
      textView.setText(String.valueOf(state.seasonTable.get(ownClubIndex).form));
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      tableStatistik.addView(tr);
      }

    tr = new TableRow(this);
    textView = new TextView(this);
    textView.setText("Eigener Rekord:");
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    tr.addView(textView);
    textView = new TextView(this);
    textView.setText(String.valueOf(state.bestTableRow.form));
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    textView.setGravity(Gravity.END);
    tr.addView(textView);

    tableStatistik.addView(tr);

    tr = new TableRow(this);
    textView = new TextView(this);
    textView.setText("Verein");
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    tr.addView(textView);
    textView = new TextView(this);
    textView.setText("  Spiele");
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    textView.setGravity(Gravity.CENTER);
    tr.addView(textView);

    tr.setBackgroundColor(colorTextHintergrundGruen);
    tableStatistik.addView(tr);

    // Top ten by form. The own club is coloured in the same way as in the earlier sections.
    for (int i = 0; i < 10 && i < list.size(); i++)
      {
      if (list.get(i).name.equals(state.ownClub))
        colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
      else
        colorText = AppUtils.resolveColorAttr(this, "colorText");

      tr = new TableRow(this);
      textView = new TextView(this);
      textView.setText(list.get(i).name + " " + list.get(i).position);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      tr.addView(textView);

      textView = new TextView(this);
      textView.setText(String.valueOf(list.get(i).form));
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      tableStatistik.addView(tr);
      }

    // Resets the colour after the third section's ranked rows.
    colorText = AppUtils.resolveColorAttr(this, "colorText");

    addSpacerRow(tableStatistik);

    // Fourth section, titled "Niederlagen": seasonTable merged with bestWins and sorted by fitness
    // in descending order.
    list.clear();
    list.addAll(state.seasonTable);
    list.addAll(state.bestWins);
    Collections.sort(list, new Comparator<PlayerProfile>()
    {
    @Override
    public int compare(PlayerProfile first, PlayerProfile second)
      {
      if (first.fitness > second.fitness)
        return -1;
      if (first.fitness < second.fitness)
        return 1;
      return 0;
      }
    });

    tr = new TableRow(this);
    tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
    textView = new TextView(this);
    textView.setText("Niederlagen");
    textView.setTypeface(Typeface.DEFAULT_BOLD);
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    textView.setGravity(Gravity.CENTER);
    layoutParams = (TableRow.LayoutParams)textView.getLayoutParams();
    layoutParams.span = 2;
    textView.setLayoutParams(layoutParams);
    tr.addView(textView);
    tr.setBackgroundColor(colorTextHintergrundGruen);
    tableStatistik.addView(tr);

    if (ownClubIndex >= 0)
      {
      tr = new TableRow(this);
      textView = new TextView(this);
      textView.setText("Eigene aktuelle Serie:");
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      tr.addView(textView);
      textView = new TextView(this);
      // The current value here is the fitness field of the own club's seasonTable entry.
      textView.setText(String.valueOf(state.seasonTable.get(ownClubIndex).fitness));
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      tableStatistik.addView(tr);
      }

    tr = new TableRow(this);
    textView = new TextView(this);
    textView.setText("Eigener Rekord:");
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    tr.addView(textView);
    textView = new TextView(this);
    textView.setText(String.valueOf(state.bestTableRow.fitness));
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    textView.setGravity(Gravity.END);
    tr.addView(textView);

    tableStatistik.addView(tr);

    tr = new TableRow(this);
    textView = new TextView(this);
    textView.setText("Verein");
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    tr.addView(textView);
    textView = new TextView(this);
    textView.setText("  Spiele");
    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    textView.setTextColor(colorText);
    textView.setGravity(Gravity.CENTER);
    tr.addView(textView);

    tr.setBackgroundColor(colorTextHintergrundGruen);
    tableStatistik.addView(tr);

    // Top ten by fitness. No colour reset follows because this is the last section and only a
    // spacer row comes after it.
    for (int i = 0; i < 10 && i < list.size(); i++)
      {
      if (list.get(i).name.equals(state.ownClub))
        colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
      else
        colorText = AppUtils.resolveColorAttr(this, "colorText");

      tr = new TableRow(this);
      textView = new TextView(this);
      textView.setText(list.get(i).name + " " + list.get(i).position);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      tr.addView(textView);

      textView = new TextView(this);
      textView.setText(String.valueOf(list.get(i).fitness));
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);

      tableStatistik.addView(tr);
      }

    // Ends the view with an empty row, matching the spacing between the earlier sections.
    addSpacerRow(tableStatistik);
    }

  //============================================================================
  private void showFirstLeague()
    {
    // Clears the table and builds the league 1 table from incomingTransfers. With no seasons
    // played it shows only the message. This method must run before showSecondLeague and
    // showThirdLeague, because those two append to the table instead of clearing it.
    updateHeader();

    TableLayout tableStatistik = findViewById(R.id.tableStatistik);
    tableStatistik.removeAllViews();

    int colorText = AppUtils.resolveColorAttr(this, "colorText");
    int colorTextHintergrundGruen = AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen");

    // The check uses the size of loanOffers, not incomingTransfers, so the empty message depends
    // on the season history even though the rows come from another list.
    if (state.loanOffers.size() == 0)
      {
      TableRow tr = new TableRow(this);
      TextView textView = new TextView(this);
      textView.setText("Noch keine Saison gespielt.");
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.CENTER);
      textView.setTypeface(Typeface.DEFAULT_BOLD);
      tr.addView(textView);
      tableStatistik.addView(tr);
      }
    else
      {
        {
        // The extra braces limit tr and textView to the header block, so the loop below can
        // declare new variables with the same names.
        TableRow tr = new TableRow(this);
        tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

        colorText = AppUtils.resolveColorAttr(this, "colorText");

        TextView textView = new TextView(this);
        textView.setText("1. Liga");
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        TableRow.LayoutParams layoutParams = (TableRow.LayoutParams)textView.getLayoutParams();
        // Each data row has eight cells: rank, club, seasons, goals scored, colon, goals conceded,
        // difference and points. A span of 8 lets the title cover the full width.
        layoutParams.span = 8;
        textView.setLayoutParams(layoutParams);
        tr.addView(textView);

        tr.setBackgroundColor(colorTextHintergrundGruen);
        tableStatistik.addView(tr);

        tr = new TableRow(this);
        tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

        colorText = AppUtils.resolveColorAttr(this, "colorText");

        textView = new TextView(this);
        textView.setText("Pl.");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("Verein");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("S.");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText(" Tore");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        layoutParams = (TableRow.LayoutParams)textView.getLayoutParams();
        // "Tore" spans three columns so it sits over the scored, colon and conceded cells of each
        // data row, which keeps the later headers above their own columns.
        layoutParams.span = 3;
        textView.setLayoutParams(layoutParams);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText(" Diff.");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText(" Punkte");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        tr.setBackgroundColor(colorTextHintergrundGruen);
        tableStatistik.addView(tr);
        }

      // One row per entry, with the rank taken from the list position. The list is therefore
      // expected to be sorted already, and this method does not sort it.
      for (int i = 0; i < state.incomingTransfers.size(); i++)
        {
        // Entries are matched to the own club by their title field, and the whole row gets the
        // accent colour when it matches.
        if (state.incomingTransfers.get(i).title.equals(state.ownClub))
          colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
        else
          colorText = AppUtils.resolveColorAttr(this, "colorText");

        TableRow tr = new TableRow(this);
        tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        TextView textView = new TextView(this);
        textView.setText(String.valueOf(i+1) + ". ");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.END);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText(state.incomingTransfers.get(i).title);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.START);
        tr.addView(textView);

        textView = new TextView(this);
        // The five leading spaces make the columns wider, because the cells use WRAP_CONTENT and
        // the table sizes each column to its widest cell.
        textView.setText("     " + String.valueOf(state.incomingTransfers.get(i).seasons));
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.END);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("     " + String.valueOf(state.incomingTransfers.get(i).scored));
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.END);
        tr.addView(textView);

        textView = new TextView(this);
        // The colon is its own centred cell between the right-aligned scored count and the
        // conceded count, so scores like "45:30" line up across rows.
        textView.setText(":");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText(String.valueOf(state.incomingTransfers.get(i).conceded));
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.END);
        tr.addView(textView);

        textView = new TextView(this);
        // Only positive values get a "+", because String.valueOf already puts a "-" on negative
        // values. For example, 12 becomes "+12", -3 stays "-3" and 0 stays "0".
        String text = String.valueOf(state.incomingTransfers.get(i).goalDifference);
        if (state.incomingTransfers.get(i).goalDifference > 0)
          text = "+" + text;
        textView.setText("     " + text);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.END);
        tr.addView(textView);

        textView = new TextView(this);
        // Points are bold so they stand out as the ranking value in this column.
        textView.setText("     " + String.valueOf(state.incomingTransfers.get(i).points));
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.END);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        tr.addView(textView);

        tableStatistik.addView(tr);
        }
      }
    }

  //============================================================================
  private void showSecondLeague()
    {
    // Appends the league 2 table from outgoingTransfers under whatever is already in the table,
    // without clearing it. In showCurrentMode it runs right after showFirstLeague. When no season
    // has been played it adds nothing, so the first league's message stays the only row.
    updateHeader();

    // No removeAllViews call here, which is why the call order in showCurrentMode matters: this
    // method only adds to rows already built.
    TableLayout tableStatistik = findViewById(R.id.tableStatistik);

    int colorText = AppUtils.resolveColorAttr(this, "colorText");
    int colorTextHintergrundGruen = AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen");

    if (state.loanOffers.size() > 0)
      {
      // A spacer separates this block from the previous league's last row.
      addSpacerRow(tableStatistik);

      TableRow tr = new TableRow(this);
      tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
      TextView textView = new TextView(this);
      textView.setText("2. Liga");
      textView.setTypeface(Typeface.DEFAULT_BOLD);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.CENTER);
      TableRow.LayoutParams layoutParams = (TableRow.LayoutParams)textView.getLayoutParams();
      // A span of 8 for the same reason as in the first league: the data rows below have eight
      // cells.
      layoutParams.span = 8;
      textView.setLayoutParams(layoutParams);
      tr.addView(textView);

      tr.setBackgroundColor(colorTextHintergrundGruen);
      tableStatistik.addView(tr);

        {
        tr = new TableRow(this);
        tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

        colorText = AppUtils.resolveColorAttr(this, "colorText");

        textView = new TextView(this);
        textView.setText("Pl.");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("Verein");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("S.");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText(" Tore");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        layoutParams = (TableRow.LayoutParams)textView.getLayoutParams();
        layoutParams.span = 3;
        textView.setLayoutParams(layoutParams);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText(" Diff.");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText(" Punkte");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        tr.setBackgroundColor(colorTextHintergrundGruen);
        tableStatistik.addView(tr);
        }

      // Rank and colouring follow the same rules as in the first league, using the title field and
      // the list order of outgoingTransfers.
      for (int i = 0; i < state.outgoingTransfers.size(); i++)
        {
        if (state.outgoingTransfers.get(i).title.equals(state.ownClub))
          colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
        else
          colorText = AppUtils.resolveColorAttr(this, "colorText");

        tr = new TableRow(this);
        tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        textView = new TextView(this);
        textView.setText(String.valueOf(i+1) + ". ");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.END);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText(state.outgoingTransfers.get(i).title);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.START);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("     " + String.valueOf(state.outgoingTransfers.get(i).seasons));
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.END);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("     " + String.valueOf(state.outgoingTransfers.get(i).scored));
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.END);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText(":");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText(String.valueOf(state.outgoingTransfers.get(i).conceded));
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.END);
        tr.addView(textView);

        textView = new TextView(this);
        // As in the first league, only positive differences get a "+".
        String text = String.valueOf(state.outgoingTransfers.get(i).goalDifference);
        if (state.outgoingTransfers.get(i).goalDifference > 0)
          text = "+" + text;
        textView.setText("     " + text);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.END);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("     " + String.valueOf(state.outgoingTransfers.get(i).points));
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.END);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        tr.addView(textView);

        tableStatistik.addView(tr);
        }
      }
    }

  //============================================================================
  private void showThirdLeague()
    {
    // Appends the league 3 table from freeAgents under the first and second league blocks. It uses
    // the same layout and the same check on loanOffers, and it also does not clear the table.
    updateHeader();

    TableLayout tableStatistik = findViewById(R.id.tableStatistik);

    int colorText = AppUtils.resolveColorAttr(this, "colorText");
    int colorTextHintergrundGruen = AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen");

    if (state.loanOffers.size() > 0)
      {
      // A spacer separates this block from the second league's last row.
      addSpacerRow(tableStatistik);

      TableRow tr = new TableRow(this);
      tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
      TextView textView = new TextView(this);
      textView.setText("3. Liga");
      textView.setTypeface(Typeface.DEFAULT_BOLD);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.CENTER);
      TableRow.LayoutParams layoutParams = (TableRow.LayoutParams)textView.getLayoutParams();
      layoutParams.span = 8;
      textView.setLayoutParams(layoutParams);
      tr.addView(textView);

      tr.setBackgroundColor(colorTextHintergrundGruen);
      tableStatistik.addView(tr);

        {
        tr = new TableRow(this);
        tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

        colorText = AppUtils.resolveColorAttr(this, "colorText");

        textView = new TextView(this);
        textView.setText("Pl.");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("Verein");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("S.");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText(" Tore");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        layoutParams = (TableRow.LayoutParams)textView.getLayoutParams();
        layoutParams.span = 3;
        textView.setLayoutParams(layoutParams);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText(" Diff.");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText(" Punkte");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        tr.setBackgroundColor(colorTextHintergrundGruen);
        tableStatistik.addView(tr);
        }

      // One row per freeAgents entry, ranked by list position and highlighted by the title field.
      for (int i = 0; i < state.freeAgents.size(); i++)
        {
        if (state.freeAgents.get(i).title.equals(state.ownClub))
          colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
        else
          colorText = AppUtils.resolveColorAttr(this, "colorText");

        tr = new TableRow(this);
        tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        textView = new TextView(this);
        textView.setText(String.valueOf(i+1) + ". ");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.END);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText(state.freeAgents.get(i).title);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.START);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("     " + String.valueOf(state.freeAgents.get(i).seasons));
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.END);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("     " + String.valueOf(state.freeAgents.get(i).scored));
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.END);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText(":");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText(String.valueOf(state.freeAgents.get(i).conceded));
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.END);
        tr.addView(textView);

        textView = new TextView(this);
        // As in the other league tables, only positive differences get a "+".
        String text = String.valueOf(state.freeAgents.get(i).goalDifference);
        if (state.freeAgents.get(i).goalDifference > 0)
          text = "+" + text;
        textView.setText("     " + text);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.END);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("     " + String.valueOf(state.freeAgents.get(i).points));
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.END);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        tr.addView(textView);

        tableStatistik.addView(tr);
        }
      }
    }

  //============================================================================
  private void showTitles()
    {
    // Clears the table and shows either the message or a row of four career title counters, then
    // one row per season in matchHistory. Each season row lists four club names: champion, cup
    // winner, MeisterCup winner and Europacup winner.
    updateHeader();

    TableLayout tableStatistik = findViewById(R.id.tableStatistik);
    tableStatistik.removeAllViews();

    int colorText = AppUtils.resolveColorAttr(this, "colorText");
    int colorTextHintergrundGruen = AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen");
    // A lighter green that alternates with the normal green between neighbouring title columns.
    int colorTextHintergrundGruenHell = AppUtils.resolveColorAttr(this, "colorTextHintergrundGruenHell");

    if (state.loanOffers.size() == 0)
      {
      TableRow tr = new TableRow(this);
      TextView textView = new TextView(this);
      textView.setText("Noch keine Saison gespielt.");
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.CENTER);
      textView.setTypeface(Typeface.DEFAULT_BOLD);
      tr.addView(textView);
      tableStatistik.addView(tr);
      }
    else
      {
      TableRow tr = new TableRow(this);
      tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

      // An empty first cell fills the season-number column of the rows below, so the four counters
      // sit above the four title columns.
      TextView textView = new TextView(this);
      textView.setText("");
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      tr.addView(textView);

      textView = new TextView(this);
      // The newline splits each cell into a label line and a count line. The backgrounds alternate
      // between green and light green from cell to cell.
      textView.setText("Meisterschaften\n" + state.careerCountOne);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setBackgroundColor(colorTextHintergrundGruen);
      textView.setTypeface(Typeface.DEFAULT_BOLD);
      textView.setGravity(Gravity.CENTER);
      tr.addView(textView);

      textView = new TextView(this);
      textView.setText("Pokalsiege\n" + state.careerCountTwo);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setBackgroundColor(colorTextHintergrundGruenHell);
      textView.setGravity(Gravity.CENTER);
      textView.setTypeface(Typeface.DEFAULT_BOLD);
      tr.addView(textView);

      textView = new TextView(this);
      textView.setText("MeisterCup\n" + state.careerCountThree);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setBackgroundColor(colorTextHintergrundGruen);
      textView.setTypeface(Typeface.DEFAULT_BOLD);
      textView.setGravity(Gravity.CENTER);
      tr.addView(textView);

      textView = new TextView(this);
      textView.setText("EuropaCup\n" + state.careerCountFour);
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setBackgroundColor(colorTextHintergrundGruenHell);
      textView.setGravity(Gravity.CENTER);
      textView.setTypeface(Typeface.DEFAULT_BOLD);
      tr.addView(textView);

      tableStatistik.addView(tr);

      addSpacerRow(tableStatistik);
      }

    // This loop depends on matchHistory, not on loanOffers. Its rows are appended after either
    // the message or the title counters.
    for (int i = 0; i < state.matchHistory.size(); i++)
      {
      // The column header row repeats every ten seasons, in the same way as in showBalances.
      if (i % 10 == 0)
        {
        TableRow tr = new TableRow(this);
        tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

        colorText = AppUtils.resolveColorAttr(this, "colorText");

        TextView textView = new TextView(this);
        textView.setText("S.     ");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("Meister     ");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        textView = new TextView(this);
        textView.setText("Pokalsieger     ");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        // The background is set again after each later header cell is added. The value is the same
        // each time, so the row ends up green.
        tr.setBackgroundColor(colorTextHintergrundGruen);
        textView = new TextView(this);
        textView.setText("MeisterCup     ");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        tr.setBackgroundColor(colorTextHintergrundGruen);
        textView = new TextView(this);
        textView.setText("Europacup");
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setGravity(Gravity.CENTER);
        tr.addView(textView);

        tr.setBackgroundColor(colorTextHintergrundGruen);
        tableStatistik.addView(tr);
        }

      TableRow tr = new TableRow(this);
      tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

      colorText = AppUtils.resolveColorAttr(this, "colorText");

      TextView textView = new TextView(this);
      // Season number from the list position, with padding so the first column does not touch the
      // champion name.
      textView.setText(String.valueOf(i+1) + "     ");
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.END);
      tr.addView(textView);
      textView = new TextView(this);
      // The colour is chosen per cell, after setText and before setTextColor, so only the cells
      // that name the own club are accented, and one row can mix both colours.
      textView.setText(state.matchHistory.get(i).first + "     ");
      if (state.matchHistory.get(i).first.equals(state.ownClub))
        colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
      else
        colorText = AppUtils.resolveColorAttr(this, "colorText");
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      tr.addView(textView);

      textView = new TextView(this);
      textView.setText(state.matchHistory.get(i).second + "     ");
      if (state.matchHistory.get(i).second.equals(state.ownClub))
        colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
      else
        colorText = AppUtils.resolveColorAttr(this, "colorText");
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      tr.addView(textView);

      textView = new TextView(this);
      textView.setText(state.matchHistory.get(i).third + "     ");
      if (state.matchHistory.get(i).third.equals(state.ownClub))
        colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
      else
        colorText = AppUtils.resolveColorAttr(this, "colorText");
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      tr.addView(textView);

      textView = new TextView(this);
      // The last column gets no trailing padding because nothing follows it in the row.
      textView.setText(state.matchHistory.get(i).fourth);
      if (state.matchHistory.get(i).fourth.equals(state.ownClub))
        colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
      else
        colorText = AppUtils.resolveColorAttr(this, "colorText");
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      tr.addView(textView);

      tableStatistik.addView(tr);
      }
    }

  //============================================================================
  private void showEternalTable()
    {
    // Counts how often each club appears in each of the four winner columns of matchHistory, sorts
    // each count list in descending order, and shows the four lists side by side. Each list uses a
    // count column and a name column.
    List<NameCount> chamList = new ArrayList<>();
    List<NameCount> cupList = new ArrayList<>();
    List<NameCount> masterCupList = new ArrayList<>();
    List<NameCount> europaCupList = new ArrayList<>();

    updateHeader();

    // For each season, each of the four names is looked up by a linear search in its list. A match
    // increments that entry's count, and a missing name is appended with count 1. For example,
    // champions A, B, A give chamList [A:2, B:1]. The cost grows with seasons times distinct
    // clubs.
    for (int i = 0; i < state.matchHistory.size(); i++)
      {
      boolean flag_append_new_item = true;
      for (int j = 0; j < chamList.size(); j++)
        {
        if (state.matchHistory.get(i).first.equals(chamList.get(j).name))
          {
          flag_append_new_item = false;
          chamList.get(j).count++;
          // Setting j to the list size ends the inner loop after the first match, so a name is
          // counted at most once per season and list.
          j = chamList.size();
          }
        }
      if (flag_append_new_item)
        {
        NameCount p = new NameCount();
        p.name = state.matchHistory.get(i).first;
        p.count = 1;
        chamList.add(p);
        }

      flag_append_new_item = true;
      for (int j = 0; j < cupList.size(); j++)
        {
        if (state.matchHistory.get(i).second.equals(cupList.get(j).name))
          {
          flag_append_new_item = false;
          cupList.get(j).count++;
          j = cupList.size();
          }
        }
      if (flag_append_new_item)
        {
        NameCount p = new NameCount();
        p.name = state.matchHistory.get(i).second;
        p.count = 1;
        cupList.add(p);
        }

      flag_append_new_item = true;
      for (int j = 0; j < masterCupList.size(); j++)
        {
        if (state.matchHistory.get(i).third.equals(masterCupList.get(j).name))
          {
          flag_append_new_item = false;
          masterCupList.get(j).count++;
          j = masterCupList.size();
          }
        }
      if (flag_append_new_item)
        {
        NameCount p = new NameCount();
        p.name = state.matchHistory.get(i).third;
        p.count = 1;
        masterCupList.add(p);
        }

      flag_append_new_item = true;
      for (int j = 0; j < europaCupList.size(); j++)
        {
        if (state.matchHistory.get(i).fourth.equals(europaCupList.get(j).name))
          {
          flag_append_new_item = false;
          europaCupList.get(j).count++;
          j = europaCupList.size();
          }
        }
      if (flag_append_new_item)
        {
        NameCount p = new NameCount();
        p.name = state.matchHistory.get(i).fourth;
        p.count = 1;
        europaCupList.add(p);
        }
      }

    // Descending by count. Collections.sort is stable, so clubs with equal counts keep the order
    // in which they first appeared in matchHistory. For example, A:2, B:1, C:2 becomes A:2, C:2,
    // B:1.
    Collections.sort(chamList, new Comparator<NameCount>()
      {
      @Override
      public int compare(NameCount ptr1, NameCount ptr2)
        {
        final int f1 = ptr1.count;
        final int f2 = ptr2.count;

        if (f1 > f2) return -1;
        if (f1 < f2) return 1;
        return 0;
        }
      });
    Collections.sort(cupList, new Comparator<NameCount>()
      {
      @Override
      public int compare(NameCount ptr1, NameCount ptr2)
        {
        final int f1 = ptr1.count;
        final int f2 = ptr2.count;

        if (f1 > f2) return -1;
        if (f1 < f2) return 1;
        return 0;
        }
      });
    Collections.sort(masterCupList, new Comparator<NameCount>()
      {
      @Override
      public int compare(NameCount ptr1, NameCount ptr2)
        {
        final int f1 = ptr1.count;
        final int f2 = ptr2.count;

        if (f1 > f2) return -1;
        if (f1 < f2) return 1;
        return 0;
        }
      });
    Collections.sort(europaCupList, new Comparator<NameCount>()
      {
      @Override
      public int compare(NameCount ptr1, NameCount ptr2)
        {
        final int f1 = ptr1.count;
        final int f2 = ptr2.count;

        if (f1 > f2) return -1;
        if (f1 < f2) return 1;
        return 0;
        }
      });

    updateHeader();

    TableLayout tableStatistik = findViewById(R.id.tableStatistik);
    tableStatistik.removeAllViews();

    int colorText = AppUtils.resolveColorAttr(this, "colorText");
    int colorTextHintergrundGruen = AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen");
    int colorTextHintergrundGruenHell = AppUtils.resolveColorAttr(this, "colorTextHintergrundGruenHell");

    // The titles view is built from matchHistory, but the empty check uses loanOffers. Both
    // histories are expected to be filled together.
    if (state.loanOffers.size() == 0)
      {
      //Noch keine Saison bestritten
      TableRow tr = new TableRow(this);
      TextView textView = new TextView(this);
      textView.setText("Noch keine Saison gespielt.");
      textView.setTextColor(colorText);
      textView.setGravity(Gravity.CENTER);
      textView.setTypeface(Typeface.DEFAULT_BOLD);
      tr.addView(textView);
      tableStatistik.addView(tr);
      }
    else
      {
      // The header has eight cells in four pairs: a narrow blank cell above each count column and
      // a label above each name column. Both cells of a pair share one background, so each
      // competition forms one coloured band.
      TableRow tr = new TableRow(this);
      tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

      TextView textView = new TextView(this);
      textView.setText("  ");
      textView.setBackgroundColor(colorTextHintergrundGruen);
      tr.addView(textView);

      textView = new TextView(this);
      textView.setText("Meister  ");
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setBackgroundColor(colorTextHintergrundGruen);
      textView.setTypeface(Typeface.DEFAULT_BOLD);
      textView.setGravity(Gravity.CENTER);
      tr.addView(textView);

      textView = new TextView(this);
      textView.setText("  ");
      textView.setBackgroundColor(colorTextHintergrundGruenHell);
      tr.addView(textView);
      textView = new TextView(this);
      textView.setText("Pokal  ");
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setBackgroundColor(colorTextHintergrundGruenHell);
      textView.setGravity(Gravity.CENTER);
      textView.setTypeface(Typeface.DEFAULT_BOLD);
      tr.addView(textView);

      textView = new TextView(this);
      textView.setText("  ");
      textView.setBackgroundColor(colorTextHintergrundGruen);
      tr.addView(textView);
      textView = new TextView(this);
      textView.setText("MeisterCup  ");
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setBackgroundColor(colorTextHintergrundGruen);
      textView.setTypeface(Typeface.DEFAULT_BOLD);
      textView.setGravity(Gravity.CENTER);
      tr.addView(textView);

      textView = new TextView(this);
      textView.setText("  ");
      textView.setBackgroundColor(colorTextHintergrundGruenHell);
      tr.addView(textView);
      textView = new TextView(this);
      textView.setText("EuropaCup  ");
      textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
      textView.setTextColor(colorText);
      textView.setBackgroundColor(colorTextHintergrundGruenHell);
      textView.setGravity(Gravity.CENTER);
      textView.setTypeface(Typeface.DEFAULT_BOLD);
      tr.addView(textView);

      tableStatistik.addView(tr);

      addSpacerRow(tableStatistik);

      // Runs until the longest of the four lists is used up. A shorter list gives empty cells in
      // its two columns for the remaining rows, while the background bands continue.
      for (int i = 0; i < chamList.size() || i < cupList.size() || i < masterCupList.size() || i < europaCupList.size(); i++)
        {
        // the count is only shown where it differs from the row above
        boolean flag_mark_entry;

        tr = new TableRow(this);
        tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        textView = new TextView(this);
        String text = "";
        flag_mark_entry = false;
        if (i < chamList.size())
          {
          // The i == 0 test is evaluated first, so get(i-1) is never called with -1. For example,
          // counts 3, 3, 2 show " 3 ", an empty cell, then " 2 ".
          flag_mark_entry = (i == 0 || chamList.get(i).count != chamList.get(i-1).count);
          if (flag_mark_entry)
            text = " " + chamList.get(i).count + " ";
          if (chamList.get(i).name.equals(state.ownClub))
            colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
          else
            colorText = AppUtils.resolveColorAttr(this, "colorText");
          }
        // When i is past the end of this list, the cell stays empty and keeps the colour from the
        // previous cell, which has no effect because there is no text.
        textView.setText(text);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setBackgroundColor(colorTextHintergrundGruen);
        textView.setGravity(Gravity.END);
        tr.addView(textView);
        textView = new TextView(this);
        text = "";
        // The name cell checks the own club again, so it gets the same colour as the count cell
        // next to it.
        if (i < chamList.size())
          {
          text = chamList.get(i).name + " ";
          if (chamList.get(i).name.equals(state.ownClub))
            colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
          else
            colorText = AppUtils.resolveColorAttr(this, "colorText");
          }
        textView.setText(text);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setBackgroundColor(colorTextHintergrundGruen);
        textView.setGravity(Gravity.START);
        tr.addView(textView);

        textView = new TextView(this);
        text = "";
        if (i < cupList.size())
          {
          // The flag is reused for each competition and is only compared within the same list, so
          // ties are judged per competition.
          flag_mark_entry = (i == 0 || cupList.get(i).count != cupList.get(i-1).count);
          if (flag_mark_entry)
            text = " " + cupList.get(i).count + " ";
          if (cupList.get(i).name.equals(state.ownClub))
            colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
          else
            colorText = AppUtils.resolveColorAttr(this, "colorText");
          }
        textView.setText(text);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setBackgroundColor(colorTextHintergrundGruenHell);
        textView.setGravity(Gravity.END);
        tr.addView(textView);
        textView = new TextView(this);
        text = "";
        if (i < cupList.size())
          {
          text = cupList.get(i).name + " ";
          if (cupList.get(i).name.equals(state.ownClub))
            colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
          else
            colorText = AppUtils.resolveColorAttr(this, "colorText");
          }
        textView.setText(text);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setBackgroundColor(colorTextHintergrundGruenHell);
        textView.setGravity(Gravity.START);
        tr.addView(textView);

        textView = new TextView(this);
        text = "";
        if (i < masterCupList.size())
          {
          // Same rule for the MeisterCup list: a count is shown only when it differs from the
          // previous row of this list.
          flag_mark_entry = (i == 0 || masterCupList.get(i).count != masterCupList.get(i-1).count);
          if (flag_mark_entry)
            text = " " + masterCupList.get(i).count + " ";
          if (masterCupList.get(i).name.equals(state.ownClub))
            colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
          else
            colorText = AppUtils.resolveColorAttr(this, "colorText");
          }
        textView.setText(text);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setBackgroundColor(colorTextHintergrundGruen);
        textView.setGravity(Gravity.END);
        tr.addView(textView);
        textView = new TextView(this);
        text = "";
        if (i < masterCupList.size())
          {
          text = masterCupList.get(i).name + " ";
          if (masterCupList.get(i).name.equals(state.ownClub))
            colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
          else
            colorText = AppUtils.resolveColorAttr(this, "colorText");
          }
        textView.setText(text);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setBackgroundColor(colorTextHintergrundGruen);
        textView.setGravity(Gravity.START);
        tr.addView(textView);

        textView = new TextView(this);
        text = "";
        if (i < europaCupList.size())
          {
          // Same rule for the Europacup list, which fills the last pair of columns.
          flag_mark_entry = (i == 0 || europaCupList.get(i).count != europaCupList.get(i-1).count);
          if (flag_mark_entry)
            text = " " + europaCupList.get(i).count + " ";
          if (europaCupList.get(i).name.equals(state.ownClub))
            colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
          else
            colorText = AppUtils.resolveColorAttr(this, "colorText");
          }
        textView.setText(text);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setBackgroundColor(colorTextHintergrundGruenHell);
        textView.setGravity(Gravity.END);
        tr.addView(textView);
        textView = new TextView(this);
        text = "";
        if (i < europaCupList.size())
          {
          text = europaCupList.get(i).name + " ";
          if (europaCupList.get(i).name.equals(state.ownClub))
            colorText = AppUtils.resolveColorAttr(this, "colorTextAccent");
          else
            colorText = AppUtils.resolveColorAttr(this, "colorText");
          }
        textView.setText(text);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(colorText);
        textView.setBackgroundColor(colorTextHintergrundGruenHell);
        textView.setGravity(Gravity.START);
        tr.addView(textView);

        tableStatistik.addView(tr);
        }
      }
    }

  //============================================================================
  private void addSpacerRow(TableLayout tableLayout)
    {
    // Adds a one-cell row whose text is a single space, so the row has the height of one text line
    // and separates table sections. It is used between sections and league blocks in several
    // views.
    TableRow tr;
    TextView tv;

    tr = new TableRow(this);
    tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
    tv = new TextView(this);
    tv.setText(" ");
    tr.addView(tv);
    tableLayout.addView(tr);
    }

  //============================================================================
  private void showCurrentMode()
    {
    // Modes 0 to 3 each call one method that clears and rebuilds the table. Mode 4 calls the three
    // league methods in a fixed order: the first clears the table and the other two append to it.
    // A value outside 0 to 4 draws nothing, but the arrow handlers never produce one.
    switch (mode)
      {
      case 0:
        showStreaks();
        break;
      case 1:
        showBalances();
        break;
      case 2:
        showTitles();
        break;
      case 3:
        showEternalTable();
        break;
      case 4:
        showFirstLeague();
        showSecondLeague();
        showThirdLeague();
        break;
      }
    }

  //============================================================================
  private void updateHeader()
    {
    // Maps the mode to the label shown above the table. "Ewige Titel" belongs to mode 3, which
    // shows the all-time title counts, and "Ewige Tabelle" to mode 4, which shows the league
    // tables. For any other value the method returns without changing the label.
    String text = "";
    switch (mode)
      {
      case 0:
        text = "Serien";
        break;
      case 1:
        text = "Bilanzen";
        break;
      case 2:
        text = "Titel";
        break;
      case 3:
        text = "Ewige Titel";
        break;
      case 4:
        text = "Ewige Tabelle";
        break;
      default:
        return;
      }

    TextView textView = findViewById(R.id.textViewAuswahl);
    textView.setText(text);
    }

  //============================================================================
  public void buttonLinksOnClick(View v)
    {
    // Steps back one view and wraps around. For example, from 0 the pre-decrement gives -1, which
    // becomes 4, and then the league tables are drawn.
    if (--mode < 0)
      mode = 4;

    showCurrentMode();
    }

  //============================================================================
  public void buttonRechtsOnClick(View v)
    {
    // Steps forward one view and wraps around. For example, from 4 the pre-increment gives 5,
    // which becomes 0, and the streak view is drawn.
    if (++mode > 4)
      mode = 0;

    showCurrentMode();
    }

  //============================================================================
  public void buttonSFertigOnClick(View view)
    {
    // Closes the screen with no result and without changing state, because every view here only
    // reads data.
    finish();
    }

  //============================================================================
  @Override
  public void onBackPressed()
    {
    // Finishes the activity directly instead of calling the superclass method. Back then closes
    // this screen the same way as the "Fertig" button.
    finish();
    }

  /**
   * A mutable pair of club name and title count, used only by showEternalTable. The count is
   * incremented in place while the object is in its list, and the list is then sorted by count.
   * Names are matched with equals, so each distinct name gets one entry per list.
   */
  static class NameCount
    {
    String name;
    int count;
    }
  }
