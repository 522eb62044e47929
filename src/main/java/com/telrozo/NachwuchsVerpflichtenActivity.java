/*
 * Shows one reserve player, chosen by the string extra "Nummer" parsed into playerIndex, and
 * offers a professional contract of 2 to 5 years. refreshViews fills the views from
 * game.reservePlayers[playerIndex] and the current contractYears. The plus and minus buttons
 * change contractYears and call refreshViews again, so the salary quote follows the length.
 * Confirming the dialog runs signPlayer, which puts the reserve entry into a free slot of
 * game.players and a newly created player into the reserve slot. All state lives in the shared
 * GameState taken from MainActivity.
 */
package com.telrozo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class NachwuchsVerpflichtenActivity extends AppCompatActivity {

    /**
     * Read from MainActivity.gameState once, when the activity object is constructed; the null
     * checks in onCreate and onResume test this copy of the reference.
     */
    GameState game = MainActivity.gameState;
    int playerIndex;
    /**
     * Contract length in years, kept between 2 and 5 by the two buttons; it feeds the salary quote
     * and, on signing, the value stored in goals.
     */
    int contractYears = 2;

    private void signPlayer() {
        // Scans backward from the last index and stops at the highest index whose club is null;
        // that slot receives the reserve player.
        int updateSlot = game.players.length - 1;
        while (game.players[updateSlot].club != null) {
            updateSlot--;
        }
        game.players[updateSlot] = game.reservePlayers[playerIndex];
        // The salary is computed while reservePlayers[playerIndex] still refers to this same
        // player, because calculateSalary reads the age from that reserve slot; once the slot is
        // refilled below, it would read the replacement's age instead.
        game.players[updateSlot].assists = this.calculateSalary(game.players[updateSlot].salary);
        game.players[updateSlot].goals = this.contractYears;
        // Called after the slot in players is filled, so it sees the array with the signed player
        // in it.
        this.game.recalcTotalStrength();
        this.game.reservePlayers[playerIndex] = this.game.createPlayer(this.playerIndex);
        // The replacement's salary field is set by difficulty: 3 gives 20, 2 gives 35 and 1 gives
        // 50; any other value keeps what createPlayer set.
        switch (game.difficulty)	{
            case 3:
                game.reservePlayers[playerIndex].salary = 20;
                break;
            case 2:
                game.reservePlayers[playerIndex].salary = 35;
                break;
            case 1:
                game.reservePlayers[playerIndex].salary = 50;
                break;
        }
    }

    /**
     * Always uses games of the reserve player at playerIndex, whatever strength belongs to. The product
     * is cut to int, so 1234.9 becomes 1234.
     */
    public int calculateSalary(double strength) {
        // The age comes from the games field, the same field refreshViews shows in textViewAlter.
        int age = this.game.reservePlayers[this.playerIndex].games;
        return (int) (this.game.priceFromSkill(strength) * this.game.ageFactor(age, this.contractYears));
    }

    private void refreshViews() {
        TextView moneyTV = this.findViewById(R.id.textViewGeld);
        String moneyText = AppUtils.formatGrouped(game.money) + " €";
        int textColor;
        // Money below -1,000,000 uses colorFinanzenSehrRot, other negative amounts use
        // colorFinanzenRot, and zero or more uses colorText; for example -500,000 falls in the
        // second case.
        if (this.game.money < -1000000) {
            textColor = AppUtils.resolveColorAttr(this, "colorFinanzenSehrRot");
        } else if (this.game.money < 0) {
            textColor = AppUtils.resolveColorAttr(this, "colorFinanzenRot");
        } else {
            textColor = AppUtils.resolveColorAttr(this, "colorText");
        }
        moneyTV.setTextColor(textColor);
        moneyTV.setText(moneyText);
        String name = this.game.reservePlayers[this.playerIndex].club;
        // position starts as the name text, so a code that matches none of the eight cases shows
        // the same text as the name view.
        String position = name;
        TextView textView = this.findViewById(R.id.textViewName);
        textView.setText(name);
        TextView positionTV = this.findViewById(R.id.textViewPosition);
        String positionCode = game.reservePlayers[playerIndex].nationality;
        switch (positionCode) {
            case "MZ":
                position = "Mittelfeld zentral";
                break;
            case "MR":
                position = "Mittelfeld rechts";
                break;
            case "SZ":
                position = "Stürmer";
                break;
            case "TW":
                position = "Torwart";
                break;
            case "VI":
                position = "Verteidiger innen";
                break;
            case "VL":
                position = "Verteidiger links";
                break;
            case "VR":
                position = "Verteidiger rechts";
                break;
            case "ML":
                position = "Mittelfeld links";
                break;
        }


        positionTV.setText(position);
        textView = this.findViewById(R.id.textViewStaerke);
        // The salary field is shown as the strength value, truncated to int, so 72.8 shows as 72;
        // calculateSalary later receives the same field as its strength argument.
        textView.setText(String.valueOf((int) this.game.reservePlayers[this.playerIndex].salary));
        textView = this.findViewById(R.id.textViewAlter);
        textView.setText(String.valueOf(this.game.reservePlayers[this.playerIndex].games));
        textView = this.findViewById(R.id.textViewGehalt);
        // Recomputed on every refresh with the current contractYears, so each plus or minus press
        // updates this quote.
        textView.setText(AppUtils.formatGrouped(this.calculateSalary(game.reservePlayers[this.playerIndex].salary)) + " €");
        textView = this.findViewById(R.id.textViewJahre);
        textView.setText(this.contractYears + " Jahr(e)");
    }

    public void buttonJahrePlusOnClick(View view) {
        // A rise past 5 is undone, so a press at 5 leaves 5 and only refreshes the views.
        ++this.contractYears;
        if (this.contractYears > 5) {
            this.contractYears = 5;
        }

        this.refreshViews();
    }

    public void buttonJahreMinusOnClick(View view) {
        // Values below 2 are set back to 2, the same value the field starts with.
        --this.contractYears;
        if (this.contractYears < 2) {
            this.contractYears = 2;
        }

        this.refreshViews();
    }


    public void buttonTMKFertigOnClick(View view) {
        this.finish();
    }

    /**
     * Signing happens only from the JA button; NEIN just closes the dialog and leaves the game
     * unchanged.
     */
    public void buttonVerpflichtenOnClick(View view) {
        androidx.appcompat.app.AlertDialog.Builder dlgBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dlgBuilder.setMessage("Profivertrag wirklich geben?");
        dlgBuilder.setPositiveButton("JA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // signPlayer runs before finish, so the shared game state holds the signed player
                // before this screen closes.
                NachwuchsVerpflichtenActivity.this.signPlayer();
                Toast.makeText(NachwuchsVerpflichtenActivity.this, "Spieler wurde mit Profivertrag ausgestattet", Toast.LENGTH_LONG).show();
                NachwuchsVerpflichtenActivity.this.finish();
            }
        });
        dlgBuilder.setNegativeButton("NEIN", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dlgBuilder.create().show();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        this.setContentView(R.layout.activity_nachwuchs_verpflichten);
        if (this.game == null) {
            this.finish();
        } else {
            this.setTitle(" Verpflichten");
            // The action bar calls only run when getSupportActionBar() returns non-null.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(true);
                getSupportActionBar().setLogo(R.mipmap.menu_nachwuchs);
            }

            // The index travels as a string extra, so the caller must put a decimal number under
            // "Nummer" for Integer.parseInt to accept it.
            String playerNumber = this.getIntent().getStringExtra("Nummer");
            if (playerNumber != null) {
                this.playerIndex = Integer.parseInt(playerNumber);
            } else {
                this.finish();
            }

            this.refreshViews();
        }
    }

    protected void onResume() {
        super.onResume();
        if (this.game == null) {
            this.finish();
        }
    }
}
