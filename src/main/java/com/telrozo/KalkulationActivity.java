/*
 * Shows a projected season budget for the player's club and lets the player vary the assumptions
 * behind it. When the activity object is built it reads the shared MainActivity.gameState once.
 * initFromState then seeds four what-if fields (average league crowd, domestic cup round,
 * international cup and its stage) from that state. updateKalkulation combines those fields with
 * further state values into income and cost lines, shown in a two-column table. Each arrow button
 * moves one field within fixed bounds and calls updateKalkulation again, which rebuilds the table
 * from scratch; the game state is only read here, never written, and Fertig or Back just close the
 * screen.
 */
package com.telrozo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;


public class KalkulationActivity extends AppCompatActivity
{
    /**
     * Captured once when the activity object is constructed, so it holds whatever
     * MainActivity.gameState referred to at that moment; onCreate closes the screen if it was null
     * then.
     */
    GameState state = MainActivity.gameState ;

    /**
     * Assumed league attendance per home game, kept in steps of 1000; the buttons hold it between
     * 5000 and 70000, but initFromState can seed a value outside that range.
     */
    int zuschauer ;
    /**
     * Domestic cup round reached. Through the buttons it runs from 1 to 7, and 4 to 7 are labelled
     * as quarter-final, semi-final, final and cup winner. Each step adds one more premium, and up
     * to round 6 one more home gate.
     */
    int pokalRunde ;
    /**
     * Stage reached in the cup chosen by intCup: up to 7 for the EuropaCup (2) and up to 6 for the
     * MeisterCup (3). While intCup is 1 it adds nothing to the figures and its label is hidden.
     */
    int intRunde ;
    /**
     * 1 = no international cup, 2 = EuropaCup, 3 = MeisterCup, matching the labels built in
     * updateKalkulation.
     */
    int intCup ;

    /**
     * Recomputes every figure from the four what-if fields and the game state, then rebuilds the
     * finance table and the four selector labels. All money is int arithmetic with integer
     * division, so each gate term is truncated on its own. It must run after setContentView
     * because it looks views up by id, and it can be called repeatedly because the table is
     * emptied first.
     */
    private void updateKalkulation()
    {
        int tvGeld ;
        int ligaEinnahmen ;
        int ligaKosten ;
        int pokalPraemien = 0 ;
        int pokalZuschauereinnahmen ;
        int intPraemien = 0 ;
        int intZuschauereinnahmen ;
        int summe ;

        // League gate income assumes 17 home games, each with zuschauer spectators paying the
        // difficulty-dependent price from trainingCosts; e.g. 23,000 spectators at a price of 12
        // give 23,000 * 17 * 12 = 4,692,000.
        ligaEinnahmen = zuschauer * 17 * state.trainingCosts[state.difficulty] ;

        // Tabellenplatz der eigenen Mannschaft suchen, danach richtet sich das TV-Geld
        int rang = 1 ;
        // The loop has no upper bound and never checks row 0, so the own team must appear in this
        // difficulty's table at some index from 1 on; that index is the 1-based rank.
        while ( state.ownTeamIndex != state.rankingTable[state.difficulty][rang][0] )
        {
            rang++ ;
        }
        // TV money is looked up by that rank in the difficulty's row of attendanceTable, so rank 1
        // reads element 1.
        tvGeld = state.attendanceTable[state.difficulty][rang] ;

        // Running costs are the stadium term (capacityValue times 17 games) plus totalStrength and
        // budgetCap, which the table lists as salaries and youth; interest is added below. The
        // Stadionkosten, Gehälter and Nachwuchs rows display these same three terms, so a change
        // here must be mirrored there.
        ligaKosten = state.capacityValue() * 17 + state.totalStrength + state.budgetCap ;
        // Capital costs count only when at least one loan exists; a negative balance without any
        // loan adds nothing. The Kreditzinsen row repeats this computation, and both copies must
        // stay identical or the displayed lines will not add up to the sum.
        if ( state.loans.size() > 0 )
        {
            int kapitalkosten = 0 ;
            // A negative balance costs a tenth of its amount. Division truncates toward zero and
            // the subtraction makes the result positive; e.g. money -25,005 gives -2,500,
            // subtracted to +2,500.
            if (state.money < 0)
            {
                kapitalkosten = kapitalkosten - state.money/10 ;
            }
            for ( int i = 0 ; i < state.loans.size() ; i++ )
            {
                // Each loan adds index times fee percent. This is computed in double and truncated
                // to int after every loan; e.g. index 200,000 at fee 6 adds 12,000.
                kapitalkosten = (int) (kapitalkosten + state.loans.get(i).index * state.loans.get(i).fee / 100.0) ;
            }
            ligaKosten = ligaKosten + kapitalkosten ;
        }

        // Cup premiums are cumulative: reaching round n pays wageTable[1] through wageTable[n], so
        // element 0 is never read and round 7 reads element 7.
        for ( int i=1 ; i <= pokalRunde ; i++ )
        {
            pokalPraemien = pokalPraemien + state.wageTable[i] ;
        }

        pokalZuschauereinnahmen = 0 ;

        // Each cup round reached adds one home gate at price trainingCosts[1], halved. Round 1
        // fills at most 20,000 seats; e.g. capacity 15,000 at price 10 gives 15,000 * 10 / 2 =
        // 75,000.
        if (pokalRunde >= 1)
            pokalZuschauereinnahmen += ( (state.stadiumCapacity < 20000) ? state.stadiumCapacity : 20000) * state.trainingCosts[1] / 2 ;
        // In rounds 2 to 4, a stadium smaller than the round's limit (30,000, 50,000, 60,000)
        // counts as halfway between its capacity and that limit, and a larger one counts at the
        // limit. E.g. capacity 20,000 in round 2 counts (20,000 + 30,000) / 2 = 25,000 spectators.
        if (pokalRunde >= 2)
            pokalZuschauereinnahmen += ( (state.stadiumCapacity < 30000) ? ( state.stadiumCapacity + 30000 ) / 2 : 30000) * state.trainingCosts[1] / 2 ;
        if (pokalRunde >= 3)
            pokalZuschauereinnahmen += ( (state.stadiumCapacity < 50000) ? ( state.stadiumCapacity + 50000 ) / 2 : 50000) * state.trainingCosts[1] / 2 ;
        if (pokalRunde >= 4)
            pokalZuschauereinnahmen += ((state.stadiumCapacity < 60000) ? ( state.stadiumCapacity + 60000 ) / 2 : 60000) * state.trainingCosts[1] / 2 ;
        // Round 5 uses the same halfway rule up to 60,000, but unlike rounds 2 to 4 it credits a
        // larger stadium with its full capacity; e.g. 80,000 seats count 80,000 rather than
        // 60,000.
        if (pokalRunde >= 5)
            pokalZuschauereinnahmen += ( (state.stadiumCapacity <= 60000) ? ( state.stadiumCapacity + 60000 ) / 2 : state.stadiumCapacity) * state.trainingCosts[1] / 2 ;
        // Round 6 uses baseAttendance whatever the own stadium holds. Round 7 adds no further gate.
        if (pokalRunde >= 6)
            pokalZuschauereinnahmen += state.baseAttendance * state.trainingCosts[1] / 2 ;


        // EuropaCup: the gate total starts at zero here, and the else branch zeroes it for every
        // other cup, so the MeisterCup block below adds to an initialised variable. Stages 1 to 5
        // bring home gates, while 6 and 7 add only premiums from scoutCosts.
        if ( intCup == 2 )
        {
            intZuschauereinnahmen = 0 ;
            if ( intRunde >= 1 )
            {
                // Round 1 assigns the group-stage premium: the element at 0 plus four times the
                // element at 2. intPraemien is still 0 here, so assigning and adding give the same
                // result.
                intPraemien = state.scoutCosts[0] + state.scoutCosts[2] * 4 ;
                // The group stage counts three home games at the EuropaCup price trainingCosts[4],
                // with capacity capped at 750,000; e.g. 40,000 seats at price 20 give 40,000 * 20
                // * 3 = 2,400,000.
                intZuschauereinnahmen += ( ( 750000 > state.stadiumCapacity ) ? state.stadiumCapacity : 750000) * state.trainingCosts[4] * 3 ;
            }
            if ( intRunde >= 2 )
            {
                // Round 2 adds eight more payments of element 2 plus elements 4 and 5. Each stage
                // from 2 to 5 adds one home gate at full capacity.
                intPraemien += state.scoutCosts[2] * 8 + state.scoutCosts[4] + state.scoutCosts[5] ;
                intZuschauereinnahmen += state.trainingCosts[4] * state.stadiumCapacity ;
            }
            if ( intRunde >= 3 )
            {
                intPraemien += state.scoutCosts[6] ;
                intZuschauereinnahmen += state.trainingCosts[4] * state.stadiumCapacity ;
            }
            if ( intRunde >= 4 )
            {
                intPraemien += state.scoutCosts[7] ;
                intZuschauereinnahmen += state.trainingCosts[4] * state.stadiumCapacity ;
            }
            if ( intRunde >= 5 )
            {
                intPraemien += state.scoutCosts[8] ;
                intZuschauereinnahmen += state.trainingCosts[4] * state.stadiumCapacity ;
            }
            // Stages 6 and 7 (final and winner in the labels below) pay only the premiums at
            // elements 9 and 10, with no gate income.
            if ( intRunde >= 6 )
            {
                intPraemien += state.scoutCosts[9] ;
            }
            if ( intRunde >= 7 )
            {
                intPraemien += state.scoutCosts[10] ;
            }
        }
        else
            intZuschauereinnahmen = 0 ;

        // Mirrors the EuropaCup block, with premiums from transferValues and the price
        // trainingCosts[5]. intPraemien is still 0 here because intCup selects at most one cup
        // block, and home gates come only from stages 1 to 4.
        if ( intCup == 3 )
        {
            if ( intRunde >= 1 )
            {
                intPraemien += state.transferValues[0] + state.transferValues[2] * 4 ;
                // Three group home games at the MeisterCup price, with capacity capped at 850,000.
                intZuschauereinnahmen += ( ( 850000 > state.stadiumCapacity ) ? state.stadiumCapacity : 850000) * state.trainingCosts[5] * 3 ;
            }
            if ( intRunde >= 2 )
            {
                intPraemien += state.transferValues[2] * 8 + state.transferValues[3] ;
                intZuschauereinnahmen += state.trainingCosts[5] * state.stadiumCapacity ;
            }
            if ( intRunde >= 3 )
            {
                intPraemien += state.transferValues[4] ;
                intZuschauereinnahmen += state.trainingCosts[5] * state.stadiumCapacity ;
            }
            if ( intRunde >= 4 )
            {
                intPraemien += state.transferValues[5] ;
                intZuschauereinnahmen += state.trainingCosts[5] * state.stadiumCapacity ;
            }
            // Stages 5 and 6 (final and winner in the labels below) pay only premiums.
            if ( intRunde >= 5 )
            {
                intPraemien += state.transferValues[6] ;
            }
            if ( intRunde >= 6 )
            {
                intPraemien += state.transferValues[7] ;
            }
        }


        // Every button handler calls this method again, so the table is emptied each time;
        // otherwise each press would append another full set of rows.
        TableLayout tableLayout = findViewById(R.id.tableFinanzen) ;
        tableLayout.removeAllViews() ;

        // Colours come from AppUtils.resolveColorAttr by attribute name; colorGruen is the
        // background of the four section headers.
        int colorText = AppUtils.resolveColorAttr(this, "colorText");
        int colorGruen = AppUtils.resolveColorAttr(this, "colorTextHintergrundGruen");

        TableRow tableRowLiga = new TableRow(this) ;
        TableRow.LayoutParams layoutParams ;
        tableRowLiga.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT , TableLayout.LayoutParams.WRAP_CONTENT) );
        TextView textViewLiga = new TextView(this) ;
        textViewLiga.setText("Liga");
        textViewLiga.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewLiga.setTextColor(colorText);
        textViewLiga.setBackgroundColor(colorGruen);
        textViewLiga.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        layoutParams = (TableRow.LayoutParams) textViewLiga.getLayoutParams();
        // A span of 2 makes the header cover both the label column and the amount column. The cast
        // holds because the view was just given TableRow.LayoutParams, and the same pattern is
        // repeated for the Pokal, International and Kalkulation headers.
        layoutParams.span = 2 ;
        textViewLiga.setLayoutParams(layoutParams);
        tableRowLiga.addView(textViewLiga);
        tableLayout.addView(tableRowLiga);

        TableRow tableRowTV = new TableRow(this) ;
        tableRowTV.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT , TableLayout.LayoutParams.WRAP_CONTENT) );
        TextView textViewTextTV = new TextView(this) ;
        textViewTextTV.setText("TV Geld:   ");
        textViewTextTV.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewTextTV.setTextColor(colorText);
        tableRowTV.addView(textViewTextTV);
        TextView textViewBetragTV = new TextView(this) ;
        // Amounts get a leading + or - in the text only. Cost figures are held as positive
        // numbers, and formatting is left to AppUtils.formatGrouped.
        textViewBetragTV.setText("+ " + AppUtils.formatGrouped(tvGeld));
        textViewBetragTV.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewBetragTV.setTextColor(colorText);
        textViewBetragTV.setGravity(Gravity.END) ;
        tableRowTV.addView(textViewBetragTV);
        tableLayout.addView(tableRowTV);

        TableRow tableRowZuschauer = new TableRow(this) ;
        tableRowZuschauer.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT , TableLayout.LayoutParams.WRAP_CONTENT) );
        TextView textViewZuschauer = new TextView(this) ;
        textViewZuschauer.setText("Zuschauereinnahmen:   ");
        textViewZuschauer.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewZuschauer.setTextColor(colorText);
        tableRowZuschauer.addView(textViewZuschauer);
        TextView textViewBetragZuschauer = new TextView(this) ;
        textViewBetragZuschauer.setText("+ " + AppUtils.formatGrouped(ligaEinnahmen));
        textViewBetragZuschauer.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewBetragZuschauer.setTextColor(colorText);
        textViewBetragZuschauer.setGravity(Gravity.END) ;
        tableRowZuschauer.addView(textViewBetragZuschauer);
        tableLayout.addView(tableRowZuschauer);

        TableRow tableRowStadion = new TableRow(this) ;
        tableRowStadion.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT , TableLayout.LayoutParams.WRAP_CONTENT) );
        TextView textViewStadion = new TextView(this) ;
        textViewStadion.setText("Stadionkosten:   ");
        textViewStadion.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewStadion.setTextColor(colorText);
        tableRowStadion.addView(textViewStadion);
        TextView textViewBetragStadion = new TextView(this) ;
        textViewBetragStadion.setText("- " + AppUtils.formatGrouped(state.capacityValue() * 17));
        textViewBetragStadion.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewBetragStadion.setTextColor(colorText);
        textViewBetragStadion.setGravity(Gravity.END) ;
        tableRowStadion.addView(textViewBetragStadion);
        tableLayout.addView(tableRowStadion);

        TableRow tableRowGehalt = new TableRow(this) ;
        tableRowGehalt.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT , TableLayout.LayoutParams.WRAP_CONTENT) );
        TextView textViewGehalt = new TextView(this) ;
        textViewGehalt.setText("Gehälter:   ");
        textViewGehalt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewGehalt.setTextColor(colorText);
        tableRowGehalt.addView(textViewGehalt);
        TextView textViewBetragGehalt = new TextView(this) ;
        textViewBetragGehalt.setText("- " + AppUtils.formatGrouped(state.totalStrength));
        textViewBetragGehalt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewBetragGehalt.setTextColor(colorText);
        textViewBetragGehalt.setGravity(Gravity.END) ;
        tableRowGehalt.addView(textViewBetragGehalt);
        tableLayout.addView(tableRowGehalt);

        TableRow tableRowNachwuchs = new TableRow(this) ;
        tableRowNachwuchs.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT , TableLayout.LayoutParams.WRAP_CONTENT) );
        TextView textViewNachwuchs = new TextView(this) ;
        textViewNachwuchs.setText("Nachwuchs:   ");
        textViewNachwuchs.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewNachwuchs.setTextColor(colorText);
        tableRowNachwuchs.addView(textViewNachwuchs);
        TextView textViewBetragNachwuchs = new TextView(this) ;
        textViewBetragNachwuchs.setText("- " + AppUtils.formatGrouped(state.budgetCap));
        textViewBetragNachwuchs.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewBetragNachwuchs.setTextColor(colorText);
        textViewBetragNachwuchs.setGravity(Gravity.END) ;
        tableRowNachwuchs.addView(textViewBetragNachwuchs);
        tableLayout.addView(tableRowNachwuchs);

        // The interest row appears only when loans exist, the same condition under which interest
        // enters ligaKosten.
        if ( state.loans.size() > 0 )
        {

            TableRow tableRowKapitalkosten = new TableRow(this) ;
            tableRowKapitalkosten.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT , TableLayout.LayoutParams.WRAP_CONTENT) );
            TextView textViewKapitalkosten = new TextView(this) ;
            textViewKapitalkosten.setText("Kreditzinsen:   ");
            textViewKapitalkosten.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
            textViewKapitalkosten.setTextColor(colorText);
            tableRowKapitalkosten.addView(textViewKapitalkosten);
            TextView textViewBetragKapitalkosten = new TextView(this) ;

            // Recomputed exactly as in the cost block at the top: a tenth of any negative balance
            // plus each loan's index * fee / 100, truncated after each loan.
            int kapitalkosten = 0 ;
            if (state.money < 0)
            {
                kapitalkosten = kapitalkosten - state.money/10 ;
            }
            for ( int i=0; i < state.loans.size() ; i++ )
            {
                kapitalkosten = (int) (kapitalkosten + state.loans.get(i).index * state.loans.get(i).fee / 100.0) ;
            }
            textViewBetragKapitalkosten.setText("- " + AppUtils.formatGrouped(kapitalkosten));
            textViewBetragKapitalkosten.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
            textViewBetragKapitalkosten.setTextColor(colorText);
            textViewBetragKapitalkosten.setGravity(Gravity.END) ;
            tableRowKapitalkosten.addView(textViewBetragKapitalkosten);
            tableLayout.addView(tableRowKapitalkosten);
        }


        TableRow tableRowPokal = new TableRow(this) ;
        tableRowPokal.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT , TableLayout.LayoutParams.WRAP_CONTENT) );
        TextView textViewPokal = new TextView(this) ;
        textViewPokal.setText("Pokal");
        textViewPokal.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewPokal.setTextColor(colorText);
        textViewPokal.setBackgroundColor(colorGruen);
        textViewPokal.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        layoutParams = (TableRow.LayoutParams) textViewPokal.getLayoutParams();
        layoutParams.span = 2 ;
        textViewPokal.setLayoutParams(layoutParams);
        tableRowPokal.addView(textViewPokal);
        tableLayout.addView(tableRowPokal);

        TableRow tableRowPokalPraemien = new TableRow(this) ;
        tableRowPokalPraemien.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT , TableLayout.LayoutParams.WRAP_CONTENT) );
        TextView textViewPokalPraemien = new TextView(this) ;
        textViewPokalPraemien.setText("Prämien:   ");
        textViewPokalPraemien.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewPokalPraemien.setTextColor(colorText);
        tableRowPokalPraemien.addView(textViewPokalPraemien);
        TextView textViewBetragPokalPraemien = new TextView(this) ;
        textViewBetragPokalPraemien.setText("+ " + AppUtils.formatGrouped(pokalPraemien));
        textViewBetragPokalPraemien.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewBetragPokalPraemien.setTextColor(colorText);
        textViewBetragPokalPraemien.setGravity(Gravity.END) ;
        tableRowPokalPraemien.addView(textViewBetragPokalPraemien);
        tableLayout.addView(tableRowPokalPraemien);

        TableRow tableRowPokalZuschauer = new TableRow(this) ;
        tableRowPokalZuschauer.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT , TableLayout.LayoutParams.WRAP_CONTENT) );
        TextView textViewPokalZuschauer = new TextView(this) ;
        textViewPokalZuschauer.setText("Zuschauereinnahmen:   ");
        textViewPokalZuschauer.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewPokalZuschauer.setTextColor(colorText);
        tableRowPokalZuschauer.addView(textViewPokalZuschauer);
        TextView textViewBetragPokalZuschauer = new TextView(this) ;
        textViewBetragPokalZuschauer.setText("+ " + AppUtils.formatGrouped(pokalZuschauereinnahmen));
        textViewBetragPokalZuschauer.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewBetragPokalZuschauer.setTextColor(colorText);
        textViewBetragPokalZuschauer.setGravity(Gravity.END) ;
        tableRowPokalZuschauer.addView(textViewBetragPokalZuschauer);
        tableLayout.addView(tableRowPokalZuschauer);

        TableRow tableRowInternational = new TableRow(this) ;
        tableRowInternational.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT , TableLayout.LayoutParams.WRAP_CONTENT) );
        TextView textViewInternational = new TextView(this) ;
        textViewInternational.setText("International");
        textViewInternational.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewInternational.setTextColor(colorText);
        textViewInternational.setBackgroundColor(colorGruen);
        textViewInternational.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        layoutParams = (TableRow.LayoutParams) textViewInternational.getLayoutParams();
        layoutParams.span = 2 ;
        textViewInternational.setLayoutParams(layoutParams);
        tableRowInternational.addView(textViewInternational);
        tableLayout.addView(tableRowInternational);

        TableRow tableRowIntPraemien = new TableRow(this) ;
        tableRowIntPraemien.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT , TableLayout.LayoutParams.WRAP_CONTENT) );
        TextView textViewIntPraemien = new TextView(this) ;
        textViewIntPraemien.setText("Prämien:   ");
        textViewIntPraemien.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewIntPraemien.setTextColor(colorText);
        tableRowIntPraemien.addView(textViewIntPraemien);
        TextView textViewBetragIntPraemien = new TextView(this) ;
        textViewBetragIntPraemien.setText("+ " + AppUtils.formatGrouped(intPraemien));
        textViewBetragIntPraemien.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewBetragIntPraemien.setTextColor(colorText);
        textViewBetragIntPraemien.setGravity(Gravity.END) ;
        tableRowIntPraemien.addView(textViewBetragIntPraemien);
        tableLayout.addView(tableRowIntPraemien);

        TableRow tableRowIntZuschauer = new TableRow(this) ;
        tableRowIntZuschauer.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT , TableLayout.LayoutParams.WRAP_CONTENT) );
        TextView textViewIntZuschauer = new TextView(this) ;
        textViewIntZuschauer.setText("Zuschauereinnahmen:   ");
        textViewIntZuschauer.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewIntZuschauer.setTextColor(colorText);
        tableRowIntZuschauer.addView(textViewIntZuschauer);
        TextView textViewBetragIntZuschauer = new TextView(this) ;
        textViewBetragIntZuschauer.setText("+ " + AppUtils.formatGrouped(intZuschauereinnahmen));
        textViewBetragIntZuschauer.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewBetragIntZuschauer.setTextColor(colorText);
        textViewBetragIntZuschauer.setGravity(Gravity.END) ;
        tableRowIntZuschauer.addView(textViewBetragIntZuschauer);
        tableLayout.addView(tableRowIntZuschauer);

        // The net result adds all six income figures and subtracts ligaKosten, which already holds
        // stadium, salaries, youth and any interest. It can be negative, and it is the only amount
        // shown without a + or - prefix.
        summe = ligaEinnahmen + pokalPraemien + pokalZuschauereinnahmen + intPraemien + intZuschauereinnahmen + tvGeld - ligaKosten ;

        TableRow tableRowKalkulation = new TableRow(this) ;
        tableRowKalkulation.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT , TableLayout.LayoutParams.WRAP_CONTENT) );
        TextView textViewKalkulation = new TextView(this) ;
        textViewKalkulation.setText("Kalkulation");
        textViewKalkulation.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewKalkulation.setTextColor(colorText);
        textViewKalkulation.setBackgroundColor(colorGruen);
        textViewKalkulation.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        layoutParams = (TableRow.LayoutParams) textViewKalkulation.getLayoutParams();
        layoutParams.span = 2 ;
        textViewKalkulation.setLayoutParams(layoutParams);
        tableRowKalkulation.addView(textViewKalkulation);
        tableLayout.addView(tableRowKalkulation);

        TableRow tableRowSumme = new TableRow(this) ;
        tableRowSumme.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT , TableLayout.LayoutParams.WRAP_CONTENT) );
        TextView textViewSumme = new TextView(this) ;
        textViewSumme.setText("Summe:   ");
        textViewSumme.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewSumme.setTextColor(colorText);
        textViewSumme.setTypeface(null , Typeface.BOLD);
        tableRowSumme.addView(textViewSumme);
        TextView textViewBetragSumme = new TextView(this) ;
        textViewBetragSumme.setText(AppUtils.formatGrouped(summe));
        textViewBetragSumme.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT , TableRow.LayoutParams.WRAP_CONTENT));
        textViewBetragSumme.setTextColor(colorText);
        textViewBetragSumme.setGravity(Gravity.END) ;
        textViewBetragSumme.setTypeface(null , Typeface.BOLD);
        tableRowSumme.addView(textViewBetragSumme);
        tableLayout.addView(tableRowSumme);

        TextView textViewLigaZuschauer = findViewById(R.id.textViewZuschauer) ;
        textViewLigaZuschauer.setText("Liga-Zuschauer" + "\n" + AppUtils.formatGrouped(zuschauer));

        TextView textViewPokalrunde = findViewById(R.id.textViewPokalrunde) ;
        String pokalString = "Pokalrunde" + "\n" ;

        // Rounds up to 3 are shown as plain numbers (which also covers a seeded value below 1),
        // and 4 to 7 get stage names; a value above 7 appends no text.
        if ( pokalRunde <= 3)
        {
            pokalString += Integer.toString(pokalRunde) ;
        }
        if ( pokalRunde == 4)
        {
            pokalString += "Viertelfinale" ;
        }
        if ( pokalRunde == 5)
        {
            pokalString += "Halbfinale" ;
        }
        if ( pokalRunde == 6)
        {
            pokalString += "Finale" ;
        }
        if ( pokalRunde == 7)
        {
            pokalString += "Pokalsieger" ;
        }
        textViewPokalrunde.setText(pokalString);

        TextView textViewIntCup = findViewById(R.id.textViewIntCup) ;
        String intCupString = "Internationaler Cup" + "\n" ;
        if ( intCup == 1)
        {
            intCupString += "Keiner" ;
        }
        if ( intCup == 2)
        {
            intCupString += "EuropaCup" ;
        }
        if ( intCup == 3)
        {
            intCupString += "MeisterCup" ;
        }
        textViewIntCup.setText(intCupString);

        TextView textViewIntRunde = findViewById(R.id.textViewIntRunde) ;
        String intRundeString = "Internationale Runde" + "\n" ;
        // The two cups name their stages differently. The EuropaCup has an intermediate round
        // before the last 16, while the MeisterCup goes from the group stage straight to the last
        // 16. With intCup 1 only the heading is set.
        if ( intCup == 2 )
        {
            if ( intRunde == 1 )
            {
                intRundeString += "Gruppenrunde" ;
            }
            if ( intRunde == 2 )
            {
                intRundeString += "Zwischenrunde" ;
            }
            if ( intRunde == 3 )
            {
                intRundeString += "Achtelfinale" ;
            }
            if ( intRunde == 4 )
            {
                intRundeString += "Viertelfinale" ;
            }
            if ( intRunde == 5 )
            {
                intRundeString += "Halbfinale" ;
            }
            if ( intRunde == 6 )
            {
                intRundeString += "Finale" ;
            }
            if ( intRunde == 7 )
            {
                intRundeString += "EuropaCup Sieger" ;
            }
        }
        if ( intCup == 3 )
        {
            if ( intRunde == 1 )
            {
                intRundeString += "Gruppenrunde" ;
            }
            if ( intRunde == 2 )
            {
                intRundeString += "Achtelfinale" ;
            }
            if ( intRunde == 3 )
            {
                intRundeString += "Viertelfinale" ;
            }
            if ( intRunde == 4 )
            {
                intRundeString += "Halbfinale" ;
            }
            if ( intRunde == 5 )
            {
                intRundeString += "Finale" ;
            }
            if ( intRunde == 6 )
            {
                intRundeString += "MeisterCup Sieger" ;
            }
        }
        textViewIntRunde.setText(intRundeString);

        textViewIntRunde = findViewById(R.id.textViewIntRunde) ;
        ImageButton imageButtonLeft = findViewById(R.id.imageButtonIntRundeLinks) ;
        ImageButton imageButtonRight = findViewById(R.id.imageButtonIntRundeRechts) ;
        // Without an international cup the stage label and both stage arrows are hidden, and they
        // return once a cup is selected. INVISIBLE keeps their space, so the layout does not
        // shift.
        if ( intCup == 1)
        {
            textViewIntRunde.setVisibility(View.INVISIBLE);
            imageButtonLeft.setVisibility(View.INVISIBLE);
            imageButtonRight.setVisibility(View.INVISIBLE);
        }
        else
        {
            textViewIntRunde.setVisibility(View.VISIBLE);
            imageButtonLeft.setVisibility(View.VISIBLE);
            imageButtonRight.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Seeds the four what-if fields from the game state; onCreate calls it once, before the first
     * updateKalkulation.
     */
    private void initFromState()
    {
        zuschauer = 0 ;
        // From the second month on, the crowd estimate is awayDraws divided by currentMonth, and
        // the >= 2 test also keeps the divisor above zero. Earlier it falls back to the last entry
        // of loanOffers, whose totalSpectators is spread over 17 games, or to 7,000 when that list
        // is empty.
        if ( state.currentMonth >= 2 )
        {
            zuschauer = state.awayDraws / state.currentMonth ;
        }
        else
        {
            if ( state.loanOffers.size() >= 1 )
            {
                zuschauer = state.loanOffers.get(state.loanOffers.size() - 1).totalSpectators / 17 ;
            }
            else
            {
                zuschauer = 7000 ;
            }
        }
        // Rounded down to whole thousands to match the 1,000-step buttons, e.g. 23,456 becomes
        // 23,000. It is not clamped here, and each crowd button enforces only the bound in its own
        // direction.
        zuschauer = (zuschauer/1000) * 1000 ;

        pokalRunde = 1 ;
        // The cup round comes from scoutLevel once that is at least 1, otherwise from
        // trainingLevel. The preceding 1 is always overwritten, and neither source is clamped to
        // 1..7 here.
        if ( state.scoutLevel < 1 )
            pokalRunde = state.trainingLevel ;
        else
            pokalRunde = state.scoutLevel ;

        intCup = 1 ;
        intRunde = 1 ;
        // The four checks run in order and later ones override earlier ones. The EuropaCup flag
        // uses the matchday converted by getCupRound, and a positive matchdayIndex then replaces
        // that stage directly; the MeisterCup flag and eventCount take precedence over both in the
        // same way. With none of them set, the defaults mean no international cup.
        if ( state.inEuropaCup == true )
        {
            intCup = 2 ;
            intRunde = getCupRound(2 , state.cupRound) ;
        }
        if ( state.matchdayIndex > 0 )
        {
            intCup = 2 ;
            intRunde = state.matchdayIndex ;
        }
        if ( state.inMeisterCup == true )
        {
            intCup = 3 ;
            intRunde = getCupRound(1 , state.cupRound) ;
        }
        if ( state.eventCount > 0 )
        {
            intCup = 3 ;
            intRunde = state.eventCount ;
        }
    }

    // Rechnet den Spieltag im Wettbewerb (1 = MeisterCup, sonst EuropaCup) in die erreichte Runde um
    int getCupRound(int wettbewerb , int runde)
    {
        // Matchdays 1 to 6 are the group stage in both cups. Beyond that, the MeisterCup (1) maps
        // 7-9, 10-12, 13-14 and 15 upward to stages 2 to 5. Any other value maps 7-8, 9-10, 11-12,
        // 13-14 and 15 upward to stages 2 to 6. E.g. matchday 11 gives 3 for the MeisterCup but 4
        // for the EuropaCup, and neither cup's winner stage is ever returned.
        int cupRound = 1 ;
        if ( runde <= 6 )
            cupRound = 1 ;
        else if ( wettbewerb == 1 )
        {
            if ( runde <= 9 )
                cupRound = 2 ;
            else if ( runde <= 12 )
                cupRound = 3 ;
            else if ( runde <= 14 )
                cupRound = 4 ;
            else
                cupRound = 5 ;
        }
        else
        {
            if ( runde <= 8 )
                cupRound = 2 ;
            else if ( runde <= 10 )
                cupRound = 3 ;
            else if ( runde <= 12 )
                cupRound = 4 ;
            else if ( runde <= 14 )
                cupRound = 5 ;
            else
                cupRound = 6 ;
        }
        return cupRound ;
    }

    /**
     * Back closes the screen just as Fertig does; this screen changes nothing in the game state,
     * so there is nothing to keep.
     */
    @Override
    public void onBackPressed()
    {
        finish() ;
    }

    public void buttonFertigOnClick(View view)
    {
        finish() ;
    }

    /**
     * The crowd buttons move by 1,000 and then redraw. Each clamps only its own end, left at 5,000
     * and right at 70,000, so a seeded 80,000 moved left becomes 79,000.
     */
    public void buttonZuschauerLinksOnClick(View view)
    {
        zuschauer = zuschauer - 1000 ;
        if ( zuschauer < 5000 )
            zuschauer = 5000 ;
        updateKalkulation();
    }

    public void buttonZuschauerRechtsOnClick(View view)
    {
        zuschauer = zuschauer + 1000 ;
        if ( zuschauer > 70000 )
            zuschauer = 70000 ;
        updateKalkulation();
    }

    /**
     * The cup round moves by one within 1 to 7. As with the crowd, each button clamps only its own
     * end, so a seeded value outside that range comes back one step at a time.
     */
    public void buttonPokalrundeLinksOnClick(View view)
    {
        pokalRunde-- ;
        if ( pokalRunde < 1 )
            pokalRunde = 1 ;
        updateKalkulation();
    }

    public void buttonPokalrundeRechtsOnClick(View view)
    {
        pokalRunde++ ;
        if ( pokalRunde > 7 )
            pokalRunde = 7 ;
        updateKalkulation();
    }

    /**
     * Moving left can reach 1 (no cup). intRunde keeps its value, which still fits because the
     * EuropaCup has every stage number the MeisterCup has.
     */
    public void buttonIntCupLinksOnClick(View view)
    {
        intCup-- ;
        if ( intCup < 1 )
            intCup = 1 ;
        updateKalkulation();
    }

    /**
     * Moving right stops at 3. Switching to the MeisterCup lowers stage 7 to 6, its last stage, so
     * the premiums and label match one of its six stages.
     */
    public void buttonIntCupRechtsOnClick(View view)
    {
        intCup++ ;
        if ( intCup > 3 )
            intCup = 3 ;
        else if ( ( intCup == 3) && ( intRunde == 7))
            intRunde = 6 ;
        updateKalkulation();
    }

    /**
     * Left stops at stage 1; right stops at the active cup's last stage, 7 for the EuropaCup and 6
     * for the MeisterCup. With intCup 1 no upper limit applies, but updateKalkulation keeps these
     * arrows hidden then.
     */
    public void buttonIntRundeLinksOnClick(View view)
    {
        intRunde-- ;
        if ( intRunde < 1 )
            intRunde = 1 ;
        updateKalkulation();
    }

    public void buttonIntRundeRechtsOnClick(View view)
    {
        intRunde++ ;
        if ( ( intCup == 2 ) && ( intRunde > 7 ) )
            intRunde = 7 ;
        if ( ( intCup == 3 ) && ( intRunde > 6 ) )
            intRunde = 6 ;
        updateKalkulation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate but before setContentView, so whatever it sets is in place
        // when the layout is inflated.
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_kalkulation);

        // state was taken from MainActivity.gameState at construction; if it is null, no figure
        // can be computed and the activity closes at once.
        if (state == null)
        {
            finish();
        }
        else
        {
            setTitle(" Kalkulation");
            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(true);
                getSupportActionBar().setLogo(R.mipmap.menu_finanzen);
            }

            // Order matters: the fields must be seeded before the first draw, and both calls come
            // after setContentView because updateKalkulation looks up views.
            initFromState();
            updateKalkulation();
        }
    }
}
