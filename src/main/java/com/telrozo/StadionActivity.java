/*
 * Lets the player plan a stadium enlargement or reduction in 1,000-seat steps, shows the resulting
 * cost, duration and capacity, and lists the sponsor entries. The plus and minus handlers change
 * capacityChange and call updateStadiumView, which derives buildDuration and buildCost from it.
 * While a build is running (stadiumWorkLeft > 0), that method instead shows the stored pending
 * values and disables the controls. buttonAuftragOnClick checks funds and asks for confirmation;
 * only then does startConstruction charge the cost and store the seats and duration in the game
 * state.
 */
package com.telrozo;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class StadionActivity extends AppCompatActivity
{
    GameState game = MainActivity.gameState;

    /**
     * buildDuration and buildCost are derived in updateStadiumView. startConstruction reads them,
     * so they must be recomputed for the current capacityChange before a build starts.
     */
    int buildDuration;  // Spieltage bis Umbau fertig (für Anzeige)
    int buildCost;
    /**
     * Only ever moved in steps of ±1000 from 0, so it is always a multiple of 1000.
     */
    int capacityChange; // positiv = Erweiterung, negativ = Verkleinerung

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_stadion);

        if (game == null)
        {
            finish();
            return;
        }

        setTitle(" Stadion");
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setLogo(R.mipmap.menu_stadion);
        }

        // Clears any plan before the first draw so the screen opens with no change selected.
        resetPlan();
        updateStadiumView();
    }

    // ────────────────────────────────────────────────────────────────────────
    // Anzeige aktualisieren
    // ────────────────────────────────────────────────────────────────────────

    private void updateStadiumView()
    {
        if (game.stadiumWorkLeft > 0)
        {
            // Umbau läuft – Buttons deaktivieren, gespeicherte Werte anzeigen
            ((ImageButton) findViewById(R.id.buttonStadionMinus)).setEnabled(false);
            ((ImageButton) findViewById(R.id.buttonStadionPlus)).setEnabled(false);
            ((Button) findViewById(R.id.buttonAuftrag)).setEnabled(false);

            // A running build takes its values from the game state. buildCost is not touched here,
            // so it keeps 0 from resetPlan.
            buildDuration = game.stadiumWorkLeft;
            capacityChange = game.stadiumPendingSeats;
        }
        else
        {
            if (capacityChange < 0)
            {
                // Reduction: one matchday per 1,000 seats and 100 per seat removed. For example,
                // -3000 gives 3 matchdays and 300,000.
                buildDuration = (-capacityChange) / 1000;
                buildCost = -capacityChange * 100;
            }
            else if (capacityChange == 0)
            {
                buildDuration = 0;
                buildCost = 0;
            }
            else
            {
                // Enlargement duration is log base 1.2 of (seats × 3 / 1000), truncated. 1,000
                // seats gives log 3 / log 1.2 ≈ 6.03, so 6 matchdays; 5,000 seats gives about
                // 14.85, so 14.
                buildDuration = (int) (Math.log(capacityChange * 3.0 / 1000) / Math.log(1.2));
                // With c = capacity/1000 and n = (capacity+change)/1000 as doubles, cost =
                // (n(n+1)/2 − c(c−1)/2) × 100,000. For capacity 20,000 plus 1,000: 231 − 190 = 41,
                // so 4,100,000. Each added thousand costs more the larger the stadium already is.
                buildCost = (int) (((((double) game.stadiumCapacity + (double) capacityChange) / 1000) * (((double) game.stadiumCapacity + (double) capacityChange) / 1000 + 1) / 2 - (((double) game.stadiumCapacity / 1000) * (((double) game.stadiumCapacity / 1000) - 1) / 2)) * 100000);
            }
        }

        TextView textView;

        textView = findViewById(R.id.textViewGeld);
        String moneyText = AppUtils.formatGrouped(game.money) + " €";
        // Below −1,000,000 the balance uses the strongest warning colour, below 0 the milder one,
        // and otherwise normal text.
        textView.setTextColor(AppUtils.resolveColorAttr(this, game.money < -1000000 ? "colorFinanzenSehrRot" : game.money < 0 ? "colorFinanzenRot" : "colorText"));
        textView.setText(moneyText);

        textView = findViewById(R.id.textViewStadiongroesse);
        textView.setText(AppUtils.formatGrouped(game.stadiumCapacity));

        textView = findViewById(R.id.textViewStadiongroesseNachBau);
        // A positive stored build is shown as capacity plus pending seats. Otherwise the planned
        // change is used, and during a running build updateStadiumView has already set
        // capacityChange to stadiumPendingSeats, so both branches give the same value then.
        int capacityAfter = game.stadiumPendingSeats > 0
                ? game.stadiumCapacity + game.stadiumPendingSeats
                : game.stadiumCapacity + capacityChange;
        textView.setText(AppUtils.formatGrouped(capacityAfter));

        textView = findViewById(R.id.textViewBaukosten);
        textView.setText(AppUtils.formatGrouped(buildCost) + " €");

        textView = findViewById(R.id.textViewBaudauer);
        textView.setText(buildDuration + " Spieltage");

        textView = findViewById(R.id.textViewBaugroesse);
        // Only positive changes get an explicit "+ " prefix; zero is shown bare.
        String changeText = (capacityChange > 0 ? "+ " : "") + AppUtils.formatGrouped(capacityChange);
        textView.setText(changeText);

        showSpectators();
    }

    // ────────────────────────────────────────────────────────────────────────
    // Hilfsmethoden
    // ────────────────────────────────────────────────────────────────────────

    private void resetPlan()
    {
        capacityChange = 0;
        buildCost = 0;
        // Seeds the duration display from any build already in progress; it is 0 when none runs.
        buildDuration = game.stadiumWorkLeft;
    }

    private void startConstruction()
    {
        // Does not check funds itself; buttonAuftragOnClick does that first. The charged amount is
        // also added to game.ticketRevenue.
        game.money -= buildCost;
        game.ticketRevenue += buildCost;

        // These two fields make updateStadiumView treat the stadium as under construction from now
        // on.
        game.stadiumPendingSeats = capacityChange;
        game.stadiumWorkLeft = buildDuration;

        // capacityChange is never 0 here, because the caller returns before the dialog when it is.
        String toastText = capacityChange > 0 ? "Stadion wird ausgebaut" : "Stadion wird zurückgebaut";
        Toast.makeText(this, toastText, Toast.LENGTH_LONG).show();
    }

    private void showSpectators()
    {
        TableLayout table = findViewById(R.id.tableLayoutZuschauer);
        // Rebuilt on every updateStadiumView call, so old rows must be removed first.
        table.removeAllViews();

        // Builds one row per entry in sponsors. An empty list leaves the table empty.
        for (int i = 0; i < game.sponsors.size(); i++)
        {
            TableRow tableRow;
            TextView textView;

            tableRow = new TableRow(this);
            TableLayout.LayoutParams tlParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(tlParams);

            textView = new TextView(this);
            textView.setText(game.sponsors.get(i).name + "     ");
            TableRow.LayoutParams trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
            tableRow.addView(textView);

            textView = new TextView(this);
            textView.setText(game.sponsors.get(i).text + "     ");
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
            tableRow.addView(textView);

            textView = new TextView(this);
            textView.setText(AppUtils.formatGrouped(game.sponsors.get(i).amount) + "     ");
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
            textView.setGravity(Gravity.END);
            tableRow.addView(textView);

            // --- Prozentwert, 100 % wird als "ausv." angezeigt ---------------
            textView = new TextView(this);
            String pctText = game.sponsors.get(i).duration + " %";
            if (game.sponsors.get(i).duration == 100) pctText = "ausv.";
            textView.setText(pctText);
            trParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(trParams);
            textView.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
            textView.setGravity(Gravity.END);
            // Bold marks the same 100 case that shows "ausv.".
            if (game.sponsors.get(i).duration == 100)
                textView.setTypeface(Typeface.DEFAULT_BOLD);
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

    public void buttonStFertigOnClick(View view) { finish(); }

    public void buttonStadionMinusOnClick(View view)
    {
        // Lowering is allowed only while the planned capacity is above 5,000. From 6,000 one press
        // reaches 5,000, and the next press is refused, so 5,000 is the floor.
        if (5000 < game.stadiumCapacity + capacityChange)
        {
            capacityChange -= 1000;
            updateStadiumView();
        }
    }

    public void buttonStadionPlusOnClick(View view)
    {
        // The check runs before adding 1,000. In modes up to 2, planned capacity can therefore
        // reach 99,000 and is then silently refused. Higher modes stop at 10,000 with a toast, and
        // a stadium already above that cannot grow at all.
        if (game.difficultyMode <= 2)
        {
            if (game.stadiumCapacity + capacityChange >= 99000) return;
        }
        else
        {
            if (game.stadiumCapacity + capacityChange >= 10000)
            {
                Toast.makeText(this, "In der Schwierigkeitsstufe Schwer beträgt der maximale Stadionausbau 10.000 Zuschauer.", Toast.LENGTH_LONG).show();
                return;
            }
        }

        capacityChange += 1000;
        updateStadiumView();
    }

    public void buttonAuftragOnClick(View view)
    {
        // Applies to reductions as well, since they also cost money. The shortfall is rounded up
        // to the next 100,000: money 50,000 against cost 4,100,000 gives −4,050,000, then 40.5,
        // which ceils to 41, so 4,100,000 is shown.
        if (buildCost > game.money && capacityChange != 0)
        {
            int balanceAfter = game.money - buildCost;
            Toast.makeText(this, "Das Geld reicht nicht für den Auftrag. Es fehlen " + AppUtils.formatGrouped((int)(Math.ceil(-balanceAfter / 100000.0F) * 100000.0)) + " €", Toast.LENGTH_LONG).show();
            return;
        }
        else
        {
            if (capacityChange != 0)
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage(capacityChange > 0 ? "Stadion ausbauen?" : "Stadion zurückbauen?");

                DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // startConstruction sets stadiumWorkLeft to at least 1 for any non-zero
                        // multiple of 1000. The following redraw therefore enters the
                        // running-build branch and disables the controls.
                        startConstruction();
                        updateStadiumView();
                    }
                };
                dialog.setPositiveButton("JA", posListener);

                DialogInterface.OnClickListener negListener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
                };
                dialog.setNegativeButton("NEIN", negListener);

                dialog.create().show();
            }
            else return;
        }
    }
}
