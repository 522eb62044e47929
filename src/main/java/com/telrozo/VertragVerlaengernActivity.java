/*
 * Lets the user extend one player's contract in the game state shared with MainActivity. onCreate
 * reads the player index from the intent, starts the year count at the player's goals value and
 * draws the views. The minus and plus buttons move that count between goals and 5, and updateViews
 * redraws the old and proposed salary after each change. Choosing JA in the dialog writes the
 * years and the computed salary back into the player, refreshes the game through
 * recalcTotalStrength, and closes the screen.
 */
package com.telrozo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class VertragVerlaengernActivity extends AppCompatActivity {

    /**
     * Same object as MainActivity.gameState, so changes made here are seen by the rest of the app.
     */
    GameState game;

    int playerIndex;
    /**
     * Proposed contract length; computeSalary reads it, so the proposed salary shown changes as it
     * moves.
     */
    int contractYears;

    public VertragVerlaengernActivity() {
        game = MainActivity.gameState;
    }

    public void buttonJahreMinusOnClick(View view) {
        // The count never goes below the player's current goals value; at that value the press
        // does nothing and the views are not redrawn.
        if (contractYears > game.players[playerIndex].goals) {
            contractYears--;
            updateViews();
        }
    }

    public void buttonJahrePlusOnClick(View view) {
        contractYears++;
        // Caps the count at 5; updateViews still runs when the press was clamped.
        if (contractYears > 5) {
            contractYears = 5;
        }
        updateViews();
    }

    public void buttonVVFertigOnClick(View view) {
        finish();
    }

    public void buttonVerpflichtenOnClick(View view) {
        // With no added years there is nothing to extend, so no dialog is shown.
        if (contractYears <= game.players[playerIndex].goals) {
            return;
        }
        final AlertDialog.Builder aVerpflichten = new AlertDialog.Builder(this);
        aVerpflichten.setMessage("Vertrag wirklich verlängern?");
        aVerpflichten.setPositiveButton("JA", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                // The game state changes only when JA is chosen; NEIN just closes the dialog and
                // leaves the screen open.
                applyRenewal();

                Toast.makeText(VertragVerlaengernActivity.this, "Vertrag wurde verlängert", Toast.LENGTH_LONG).show();
                finish();
            }
        });

        aVerpflichten.setNegativeButton("NEIN", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        aVerpflichten.create().show();
    }

    private void updateViews() {
        Button buttonVerlaengern = findViewById(R.id.buttonVerlaengern);
        // The extend button is off while no years are added, or whenever games is 40 or more,
        // whatever the year count.
        if (contractYears == game.players[playerIndex].goals || game.players[playerIndex].games >= 40) {
            buttonVerlaengern.setEnabled(false);
        } else {
            buttonVerlaengern.setEnabled(true);
        }

        TextView view = findViewById(R.id.textViewName);
        String text = game.players[playerIndex].club;
        view.setText(text);

        TextView textViewPosition = findViewById(R.id.textViewPosition);
        String positionCode = game.players[playerIndex].nationality;

        // an unknown position code leaves the text shown in the name field
        String positionStr = text;
        switch (positionCode) {
            case "TW":
                positionStr = "Torwart";
                break;
            case "VI":
                positionStr = "Verteidiger innen";
                break;
            case "VL":
                positionStr = "Verteidiger links";
                break;
            case "VR":
                positionStr = "Verteidiger rechts";
                break;
            case "MZ":
                positionStr = "Mittelfeld zentral";
                break;
            case "ML":
                positionStr = "Mittelfeld links";
                break;
            case "MR":
                positionStr = "Mittelfeld rechts";
                break;
            case "SZ":
                positionStr = "Stürmer";
                break;
        }
        textViewPosition.setText(positionStr);

        view = findViewById(R.id.textViewStaerke);
        // The salary field is cast to int, so any fraction is dropped from the display.
        text = String.valueOf((int) (game.players[playerIndex].salary));
        view.setText(text);

        view = findViewById(R.id.textViewAlter);
        text = String.valueOf(game.players[playerIndex].games);
        view.setText(text);

        view = findViewById(R.id.textViewGehaltAlt);
        text = AppUtils.formatGrouped(game.players[playerIndex].assists) + " €";
        view.setText(text);

        view = findViewById(R.id.textViewGehaltNeu);
        // Proposed salary, computed with the current contractYears.
        text = AppUtils.formatGrouped(computeSalary(game.players[playerIndex].salary)) + " €";
        view.setText(text);

        view = findViewById(R.id.textViewJahre);
        view.setText(contractYears + " Jahr(e)");
    }

    private void applyRenewal() {
        // goals takes the new year count and assists the new salary, the same pair shown in the
        // years and new-salary fields.
        game.players[playerIndex].goals = contractYears;
        game.players[playerIndex].assists = computeSalary(game.players[playerIndex].salary);
        // Runs after both player fields are written, so it sees the new values.
        game.recalcTotalStrength();
    }

    /**
     * The price from priceFromSkill is scaled by the factor for the player's games value and
     * contractYears, kept no lower than assists, then truncated to int. For example, a price of
     * 100000 with a factor of 1.2 gives 120000, but if assists is 130000 the result is 130000.
     */
    public int computeSalary(double skillLevel) {
        int currentAge = game.players[playerIndex].games;
        double salary = (double) game.priceFromSkill(skillLevel);
        double ageFactor = game.ageFactor(currentAge, contractYears);

        salary *= ageFactor;

        // the new salary is never lower than the current one
        if (salary < game.players[playerIndex].assists) {
            salary = game.players[playerIndex].assists;
        }

        // The cast truncates toward zero, so 120000.9 becomes 120000.
        return (int) (salary);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyTheme(this);

        setContentView(R.layout.activity_vertrag_verlaengern);

        // finish() does not end onCreate, so the return is needed to keep the null game from being
        // used below.
        if (game == null) {
            finish();
            return;
        }

        setTitle(" Vertragsverlängerung");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setLogo(R.mipmap.menu_vertraege);
        }

        // Integer.parseInt throws NumberFormatException when the extra is not a decimal integer.
        String playerNumber = getIntent().getStringExtra("SpielerNummer");
        if (playerNumber != null) {
            playerIndex = Integer.parseInt(playerNumber);
        } else {
            finish();
        }

        // The year count starts at the player's current goals value, so the extend button starts
        // disabled until years are added.
        contractYears = game.players[playerIndex].goals;
        updateViews();
    }
}
