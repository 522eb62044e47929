/*
 * Shows one transfer market entry from game.youthPlayers, chosen by the index string passed under
 * "SpielerMarktNummer", with its fee, yearly wage and contract length, and signs it into the squad
 * after a confirmation dialog. The plus and minus buttons change the years field, and updateViews
 * runs again after each change because the wage shown depends on it. Signing moves the entry into
 * the last free slot of game.players, takes the market fee off the money and then clears the
 * market slot. If the shared game state is null, onCreate and onResume finish the screen.
 */
package com.telrozo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;


public class TransfermarktKaufenActivity extends AppCompatActivity {
    /**
     * Index into game.youthPlayers, parsed from the intent extra in onCreate; a non-numeric extra
     * makes parseInt throw.
     */
    int playerIndex;

    /**
     * Read once when the activity object is built, so this screen keeps the state that existed at
     * that moment.
     */
    GameState game = MainActivity.gameState;

    /**
     * Offered contract length in years, kept between 1 and 5 by the two button handlers.
     */
    int years = 1;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_transfermarkt_kaufen);
        if (this.game != null) {
            setTitle(" Verpflichten");
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(true);
                getSupportActionBar().setLogo(R.mipmap.menu_transfermarkt);
            }
            String marketNumber = getIntent().getStringExtra("SpielerMarktNummer");
            if (marketNumber != null) {
                this.playerIndex = Integer.parseInt(marketNumber);
            } else {
                finish();
            }
            updateViews();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.game == null) {
            finish();
        }
    }

    /**
     * Wage is priceFromSkill(strength) scaled by ageFactor(age, years) and then truncated. For
     * example, a base of 100000 and a factor of 1.25 give 125000, and any fraction is cut off
     * rather than rounded. The age is read from the market entry, so signPlayer must call this
     * before it clears that entry.
     */
    public int calculateSalary(double strength) {
        int age = this.game.youthPlayers[this.playerIndex].games;
        double baseSalary = this.game.priceFromSkill(strength);
        double factor = this.game.ageFactor(age, this.years);
        return (int) (baseSalary * factor);
    }

    private void signPlayer() {
        // The search starts at the last index and walks down until it finds a slot whose club is
        // null.
        int slot = this.game.players.length - 1;
        // The fee is read in "Markt" mode while the entry still sits in youthPlayers, and it is
        // subtracted from both money and suspensions.
        int fee = this.game.valuePlayer(this.playerIndex, "Markt");
        this.game.money -= fee;
        this.game.suspensions -= fee;
        // search the last free squad slot
        while (this.game.players[slot].club != null) {
            slot--;
        }
        this.game.players[slot] = this.game.youthPlayers[this.playerIndex];
        // The wage goes into assists, computed from the salary field that updateViews shows as
        // strength, and the chosen years go into goals.
        this.game.players[slot].assists = calculateSalary(this.game.players[slot].salary);
        this.game.players[slot].goals = this.years;
        this.game.recalcTotalStrength();
        // Cleared only after the copy, because the squad slot now holds the same object and the
        // code above still reads it through playerIndex.
        this.game.youthPlayers[this.playerIndex] = null;
    }

    private void updateViews() {
        TextView moneyView = findViewById(R.id.textViewGeld);
        String moneyText = AppUtils.formatGrouped(this.game.money) + " €";
        int money = this.game.money;
        String colorName = "colorFinanzenSehrRot";
        // Zero or more is shown in colorText, -1000000 to -1 in colorFinanzenRot, and anything
        // lower stays colorFinanzenSehrRot; for example, -250000 shows in colorFinanzenRot.
        if (money >= -1000000) {
            if (money >= 0) {
                colorName = "colorText";
            } else {
                colorName = "colorFinanzenRot";
            }
        }
        moneyView.setTextColor(AppUtils.resolveColorAttr(this, colorName));
        moneyView.setText(moneyText);
        TextView nameView = findViewById(R.id.textViewName);
        // without a known position code the player's name stays as text
        String text = this.game.youthPlayers[this.playerIndex].club;
        nameView.setText(text);
        TextView positionView = findViewById(R.id.textViewPosition);
        switch (this.game.youthPlayers[this.playerIndex].nationality) {
            case "ML":
                text = "Mittelfeld links";
                break;
            case "MR":
                text = "Mittelfeld rechts";
                break;
            case "MZ":
                text = "Mittelfeld zentral";
                break;
            case "SZ":
                text = "Stürmer";
                break;
            case "TW":
                text = "Torwart";
                break;
            case "VI":
                text = "Verteidiger innen";
                break;
            case "VL":
                text = "Verteidiger links";
                break;
            case "VR":
                text = "Verteidiger rechts";
                break;
            default:
                break;
        }
        positionView.setText(text);
        ((TextView) findViewById(R.id.textViewStaerke)).setText(String.valueOf((int) this.game.youthPlayers[this.playerIndex].salary));
        ((TextView) findViewById(R.id.textViewAlter)).setText(String.valueOf(this.game.youthPlayers[this.playerIndex].games));
        ((TextView) findViewById(R.id.textViewAbloese)).setText(AppUtils.formatGrouped(this.game.valuePlayer(this.playerIndex, "Markt")) + " €");
        ((TextView) findViewById(R.id.textViewGehalt)).setText(AppUtils.formatGrouped(calculateSalary(this.game.youthPlayers[this.playerIndex].salary)) + " €");
        ((TextView) findViewById(R.id.textViewJahre)).setText(this.years + " Jahr(e)");
    }

    public void buttonJahreMinusOnClick(View view) {
        // Decrement first, then clamp, so pressing at 1 leaves the value at 1.
        this.years--;
        if (this.years < 1) {
            this.years = 1;
        }
        updateViews();
    }

    public void buttonJahrePlusOnClick(View view) {
        this.years++;
        if (this.years > 5) {
            this.years = 5;
        }
        updateViews();
    }

    public void buttonTMKFertigOnClick(View view) {
        finish();
    }

    public void buttonVerpflichtenOnClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Spieler wirklich verpflichten?");
        // JA signs the player, shows a toast and closes the screen; NEIN only dismisses the dialog
        // and changes nothing.
        builder.setPositiveButton("JA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                signPlayer();
                Toast.makeText(TransfermarktKaufenActivity.this, "Spieler wurde verpflichtet", Toast.LENGTH_LONG).show();
                finish();
            }
        });
        builder.setNegativeButton("NEIN", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
