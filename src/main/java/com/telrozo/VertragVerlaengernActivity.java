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

    GameState club;

    int playerIndex;
    int contractYears;

    public VertragVerlaengernActivity() {
        club = MainActivity.gameState;
    }

    public void buttonJahreMinusOnClick(View view) {
        // The lowest value reachable is the current contract length, because the decrement only
        // runs while contractYears is above goals.
        if (contractYears > club.players[playerIndex].goals) {
            contractYears--;
            updateViews();
        }
    }

    public void buttonJahrePlusOnClick(View view) {
        contractYears++;
        // Five years is the upper limit. Pressing again at five keeps it at five but still
        // refreshes the views.
        if (contractYears > 5) {
            contractYears = 5;
        }
        updateViews();
    }

    public void buttonVVFertigOnClick(View view) {
        finish();
    }

    public void buttonVerpflichtenOnClick(View view) {
        // Renewal needs at least one year more than the current contract. The age limit is
        // enforced only by disabling the button in updateViews.
        if (contractYears <= club.players[playerIndex].goals) {
            return;
        }
        final AlertDialog.Builder aVerpflichten = new AlertDialog.Builder(this);
        aVerpflichten.setMessage("Vertrag wirklich verlängern?");
        aVerpflichten.setPositiveButton("JA", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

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

        AlertDialog alert1 = aVerpflichten.create();
        alert1.show();
    }

    private void updateViews() {
        Button buttonVerlaengern = findViewById(R.id.buttonVerlaengern);
        int years = contractYears;
        // Disabled when no extra year is chosen or when games is 40 or more.
        if (years == club.players[playerIndex].goals || club.players[playerIndex].games >= 40) {
            buttonVerlaengern.setEnabled(false);
        } else {
            buttonVerlaengern.setEnabled(true);
        }

        TextView view = findViewById(R.id.textViewName);
        String n = club.players[playerIndex].club;
        view.setText(n);

        TextView textViewPosition = findViewById(R.id.textViewPosition);
        String posK = club.players[playerIndex].nationality;

        // an unknown position code leaves the text shown in the name field
        String positionStr = n;
        switch (posK) {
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
        // The double is truncated to an int for display.
        n = String.valueOf((int) (club.players[playerIndex].salary));
        view.setText(n);

        view = findViewById(R.id.textViewAlter);
        n = String.valueOf(club.players[playerIndex].games);
        view.setText(n);

        view = findViewById(R.id.textViewGehaltAlt);
        n = AppUtils.formatGrouped(club.players[playerIndex].assists) + " €";
        view.setText(n);

        view = findViewById(R.id.textViewGehaltNeu);
        n = AppUtils.formatGrouped(computeSalary(club.players[playerIndex].salary)) + " €";
        view.setText(n);

        view = findViewById(R.id.textViewJahre);
        view.setText(contractYears + " Jahr(e)");
    }

    private void applyRenewal() {
        // Both fields are written before the club totals are recalculated.
        club.players[playerIndex].goals = contractYears;
        club.players[playerIndex].assists = computeSalary(club.players[playerIndex].salary);
        club.recalcTotalStrength();
    }

    /**
     * Salary is priceFromSkill(skillLevel) times ageFactor(age, contractYears), so changing the
     * years changes the offer shown.
     */
    public int computeSalary(double skillLevel) {
        int currentAge = club.players[playerIndex].games;
        double money = (double) club.priceFromSkill(skillLevel);
        double ageFactor = club.ageFactor(currentAge, contractYears);

        money *= ageFactor;

        // the new salary is never lower than the current one
        if (money < club.players[playerIndex].assists) {
            money = club.players[playerIndex].assists;
        }

        // The cast truncates, so 1234.9 becomes 1234.
        return (int) (money);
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

        // finish() does not end onCreate, so the return is needed to keep the null club from being
        // used below.
        if (club == null) {
            finish();
            return;
        }

        setTitle(" Vertragsverlängerung");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setLogo(R.mipmap.menu_vertraege);
        }

        String v = getIntent().getStringExtra("SpielerNummer");
        if (v != null) {
            playerIndex = Integer.parseInt(v);
        } else {
            finish();
        }

        // Start at the current contract length so the minus button cannot go below it and renewal
        // stays disabled until at least one year is added.
        contractYears = club.players[playerIndex].goals;
        updateViews();
    }
}
