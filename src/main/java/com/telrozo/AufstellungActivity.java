/*
 * Shows and edits the squad lineup held in the shared MainActivity.gameState, with 27 buttons
 * mapped to player slots 1–27 of gameState.players (slot 10 is the button with id
 * buttonAufstellung). refreshLineup recomputes the team ratings and relabels each button through
 * getPlayerLabel, which also tints buttons by player status through setSlotTextColor. A first tap
 * selects a filled slot and shows it in white; a second tap swaps the two array entries in place,
 * sets both back to black and refreshes. The help menu item switches between the lineup and fixed
 * position labels from showHelpText, and showingHelp tracks which one is showing.
 */
package com.telrozo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Team lineup activity.
 */
public class AufstellungActivity extends AppCompatActivity {

    /**
     * Read once when the activity is constructed. Swaps write into this same object, so
     * MainActivity.gameState sees them with no extra saving step here. If it is null, onCreate
     * closes the screen.
     */
    GameState gameState = MainActivity.gameState;
    /**
     * Only the target of the chained findViewById assignments below; its value is never used
     * afterwards.
     */
    TextView textViewInfo;

    /**
     * Slot waiting for a swap partner, where 0 means none. This works because the buttons use only
     * slots 1–27, so players[0] is never shown or swapped by this screen.
     */
    int selectedSlot = 0;
    /**
     * True while showHelpText's position labels replace the lineup; onOptionsItemSelected reads it
     * to decide which view the help item switches to.
     */
    boolean showingHelp = false;

    /**
     * Rebuilds the whole lineup view. It clears help mode and any pending selection, hides the
     * help text, and fills the two averages and all 27 slot labels. onSlotClicked calls it after
     * every swap.
     */
    private void refreshLineup()
    {
        // Clearing the flag here is what lets the help item switch back. Ratings are recomputed
        // before teamRatings is read, so the averages reflect the order left by the last swap.
        showingHelp = false;
        gameState.updateTeamRatings();

        (textViewInfo = findViewById(R.id.textViewHilfe)).setVisibility(View.INVISIBLE);

        // Column 1 of the own team's ratings row is shown as the offensive average and column 2 as
        // the defensive one, rounded to whole numbers; for example, 63.5 shows as Ø 64.
        selectedSlot = 0;
        (textViewInfo = findViewById(R.id.textViewOffensiv)).setText("Offensiv:" + System.getProperty("line.separator") + "Ø " + Math.round(gameState.teamRatings[gameState.ownTeamIndex][1]));
        (textViewInfo = findViewById(R.id.textViewDefensiv)).setText("Defensiv:" + System.getProperty("line.separator") + "Ø " + Math.round(gameState.teamRatings[gameState.ownTeamIndex][2]));

        (textViewInfo = findViewById(R.id.button1)).setText(getPlayerLabel(1));
        (textViewInfo = findViewById(R.id.button2)).setText(getPlayerLabel(2));
        (textViewInfo = findViewById(R.id.button3)).setText(getPlayerLabel(3));
        (textViewInfo = findViewById(R.id.button4)).setText(getPlayerLabel(4));
        (textViewInfo = findViewById(R.id.button5)).setText(getPlayerLabel(5));
        (textViewInfo = findViewById(R.id.button6)).setText(getPlayerLabel(6));
        (textViewInfo = findViewById(R.id.button6)).setText(getPlayerLabel(6));
        (textViewInfo = findViewById(R.id.button7)).setText(getPlayerLabel(7));
        (textViewInfo = findViewById(R.id.button8)).setText(getPlayerLabel(8));
        (textViewInfo = findViewById(R.id.button9)).setText(getPlayerLabel(9));

        (textViewInfo = findViewById(R.id.buttonAufstellung)).setText(getPlayerLabel(10));
        (textViewInfo = findViewById(R.id.button11)).setText(getPlayerLabel(11));

        (textViewInfo = findViewById(R.id.button12)).setText(getPlayerLabel(12));
        (textViewInfo = findViewById(R.id.button13)).setText(getPlayerLabel(13));
        (textViewInfo = findViewById(R.id.button14)).setText(getPlayerLabel(14));
        (textViewInfo = findViewById(R.id.button15)).setText(getPlayerLabel(15));
        (textViewInfo = findViewById(R.id.button16)).setText(getPlayerLabel(16));
        (textViewInfo = findViewById(R.id.button17)).setText(getPlayerLabel(17));
        (textViewInfo = findViewById(R.id.button18)).setText(getPlayerLabel(18));
        (textViewInfo = findViewById(R.id.button19)).setText(getPlayerLabel(19));
        (textViewInfo = findViewById(R.id.button20)).setText(getPlayerLabel(20));
        (textViewInfo = findViewById(R.id.button21)).setText(getPlayerLabel(21));
        (textViewInfo = findViewById(R.id.button22)).setText(getPlayerLabel(22));
        (textViewInfo = findViewById(R.id.button23)).setText(getPlayerLabel(23));
        (textViewInfo = findViewById(R.id.button24)).setText(getPlayerLabel(24));
        (textViewInfo = findViewById(R.id.button25)).setText(getPlayerLabel(25));
        (textViewInfo = findViewById(R.id.button26)).setText(getPlayerLabel(26));
        (textViewInfo = findViewById(R.id.button27)).setText(getPlayerLabel(27));
    }

    /**
     * Here slot is the index into players. The result has three lines: the club cut to 9
     * characters, the position name, and a status line. As a side effect, the slot's button may be
     * recolored.
     */
    private String getPlayerLabel(int slot)
    {
        String label;
        PlayerContract[] players = gameState.players;

        // An empty slot gets three single-space lines, so its label still has three lines like a
        // filled slot.
        if(players[slot].club == null)
            label =  " "+System.getProperty("line.separator") +
                    " "+System.getProperty("line.separator") +
                    " ";
        else
        {
            String playerName = players[slot].club;
            // A club name of 12 characters keeps only characters 0–8; names of 9 or fewer
            // characters are kept whole.
            if(playerName.length()>9)
                playerName = playerName.substring(0,9);
            label = playerName + System.getProperty("line.separator");

            // The position code is read from the nationality field. A code not listed adds no
            // text, but the line break below is still added, so the label keeps its three lines.
            switch (gameState.players[slot].nationality) {
                case "TW":
                    label += "Torwart";
                    break;
                case "SZ":
                    label += "Sturm";
                    break;
                case "MZ":
                    label += "Mit-zentral";
                    break;
                case "ML":
                    label += "Mit-links";
                    break;
                case "MR":
                    label += "Mit-rechts";
                    break;
                case "VI":
                    label += "Ver-innen";
                    break;
                case "VL":
                    label += "Ver-links";
                    break;
                case "VR":
                    label += "Ver-rechts";
                    break;
            }
            label += System.getProperty("line.separator");

            // Effective skill below salary turns the button grey. The red and yellow branches
            // below run later, so they override the grey.
            double effektiv_strength = gameState.effectiveSkill(slot);
            if(effektiv_strength < players[slot].salary)
                setSlotTextColor(slot,  AppUtils.resolveColorAttr(this, "colorAufstellungGrau"));

            // Suspension is checked before rating, so a player who is both suspended and below
            // rating 30 shows the suspension with his yellowCards count.
            if(gameState.isSuspended(slot))
            {
                label += "Sperre ("+players[slot].yellowCards+")";
                setSlotTextColor(slot,  AppUtils.resolveColorAttr(this, "colorAufstellungRot"));
            }
            else if(gameState.players[slot].rating < 30)
            {
                // The estimate casts before the integer division: rating 12 gives (int)38.0 / 5 =
                // 7, and rating 29 gives 21 / 5 = 4.
                label += "Verletzt (~" + ((int)(50.0 - gameState.players[slot].rating) / 5)+")";
                setSlotTextColor(slot, AppUtils.resolveColorAttr(this, "colorAufstellungRot"));
            }
            else if(gameState.players[slot].rating < 50)
            {
                // Ratings from 30 up to just below 50 show the same text as the last branch but in
                // yellow. Both numbers are truncated, so 72.9 shows as 72.
                label += (int)effektiv_strength+"/"+(int)players[slot].salary+" - "+players[slot].games+"J";
                setSlotTextColor(slot, AppUtils.resolveColorAttr(this, "colorAufstellungGelb"));
            }
            else
            {
                // No color is set in this branch, and nothing in this method resets a color; only
                // swapPlayers sets a slot back to black.
                label += (int)effektiv_strength+"/"+(int)players[slot].salary+" - "+players[slot].games+"J";
            }
        }

        return label;
    }

    /**
     * Maps slot 1–27 to its button and sets that button's text color; slot 10 uses
     * buttonAufstellung. Any other value takes the default branch and recolors button1, because
     * buttonText starts out pointing there.
     */
    private void setSlotTextColor(int slot, int color)
    {
        Button buttonText = findViewById(R.id.button1);
        switch (slot){
            case 1: (buttonText = findViewById(R.id.button1)).setTextColor(color); break;
            case 2: (buttonText = findViewById(R.id.button2)).setTextColor(color); break;
            case 3: (buttonText =findViewById(R.id.button3)).setTextColor(color); break;
            case 4: (buttonText =findViewById(R.id.button4)).setTextColor(color); break;
            case 5: (buttonText =findViewById(R.id.button5)).setTextColor(color); break;
            case 6: (buttonText =findViewById(R.id.button6)).setTextColor(color); break;
            case 7: (buttonText =findViewById(R.id.button7)).setTextColor(color); break;
            case 8: (buttonText =findViewById(R.id.button8)).setTextColor(color); break;
            case 9: (buttonText =findViewById(R.id.button9)).setTextColor(color); break;
            case 10: (buttonText =findViewById(R.id.buttonAufstellung)).setTextColor(color); break;
            case 11: (buttonText =findViewById(R.id.button11)).setTextColor(color); break;
            case 12: (buttonText = findViewById(R.id.button12)).setTextColor(color); break;
            case 13: (buttonText =findViewById(R.id.button13)).setTextColor(color); break;
            case 14: (buttonText =findViewById(R.id.button14)).setTextColor(color); break;
            case 15: (buttonText =findViewById(R.id.button15)).setTextColor(color); break;
            case 16: (buttonText =findViewById(R.id.button16)).setTextColor(color); break;
            case 17: (buttonText =findViewById(R.id.button17)).setTextColor(color); break;
            case 18: (buttonText =findViewById(R.id.button18)).setTextColor(color); break;
            case 19: (buttonText =findViewById(R.id.button19)).setTextColor(color); break;
            case 20: (buttonText =findViewById(R.id.button20)).setTextColor(color); break;
            case 21: (buttonText =findViewById(R.id.button21)).setTextColor(color); break;
            case 22: (buttonText =findViewById(R.id.button22)).setTextColor(color); break;
            case 23: (buttonText =findViewById(R.id.button23)).setTextColor(color); break;
            case 24: (buttonText =findViewById(R.id.button24)).setTextColor(color); break;
            case 25: (buttonText =findViewById(R.id.button25)).setTextColor(color); break;
            case 26: (buttonText =findViewById(R.id.button26)).setTextColor(color); break;
            case 27: (buttonText =findViewById(R.id.button27)).setTextColor(color); break;
            default: buttonText.setTextColor(color); break;
        }
    }

    /**
     * Replaces both averages with "Durch-schnitt" and labels each slot button with its fixed role:
     * 1 is goalkeeper, 2–5 are defenders (right, inner, inner, left), 6–9 are midfield (right,
     * central, central, left), 10–11 are strikers and 12–27 are substitutes. It leaves
     * selectedSlot and the button colors as they were.
     */
    private void showHelpText()
    {
        // Teamwerte ausblenden
        showingHelp = true;
        (textViewInfo = findViewById(R.id.textViewHilfe)).setVisibility(View.VISIBLE);
        (textViewInfo = findViewById(R.id.textViewOffensiv)).setText("Durch-" + System.getProperty("line.separator") + "schnitt");
        (textViewInfo = findViewById(R.id.textViewDefensiv)).setText("Durch-" + System.getProperty("line.separator") + "schnitt");

        // Reihen kennzeichnen
        (textViewInfo = findViewById(R.id.button1)).setText(System.getProperty("line.separator") + "Torwart" + System.getProperty("line.separator"));
        (textViewInfo = findViewById(R.id.button2)).setText("Verteidiger"+System.getProperty("line.separator")+"rechts");
        (textViewInfo = findViewById(R.id.button3)).setText("Verteidiger"+System.getProperty("line.separator")+"innen");
        (textViewInfo = findViewById(R.id.button4)).setText("Verteidiger"+System.getProperty("line.separator")+"innen");
        (textViewInfo = findViewById(R.id.button5)).setText("Verteidiger"+System.getProperty("line.separator")+"links");
        (textViewInfo = findViewById(R.id.button6)).setText("Mittelfeld"+System.getProperty("line.separator")+"rechts");
        (textViewInfo = findViewById(R.id.button7)).setText("Mittelfeld"+System.getProperty("line.separator")+"zentral");
        (textViewInfo = findViewById(R.id.button8)).setText("Mittelfeld"+System.getProperty("line.separator")+"zentral");
        (textViewInfo = findViewById(R.id.button9)).setText("Mittelfeld"+System.getProperty("line.separator")+"links");
        (textViewInfo = findViewById(R.id.buttonAufstellung)).setText("Stürmer");
        (textViewInfo = findViewById(R.id.button11)).setText("Stürmer");

        // Ersatzspieler
        (textViewInfo = findViewById(R.id.button12)).setText(System.getProperty("line.separator") + "Ersatzspieler" + System.getProperty("line.separator"));
        (textViewInfo = findViewById(R.id.button13)).setText(System.getProperty("line.separator") + "Ersatzspieler" + System.getProperty("line.separator"));
        (textViewInfo = findViewById(R.id.button14)).setText(System.getProperty("line.separator") + "Ersatzspieler" + System.getProperty("line.separator"));
        (textViewInfo = findViewById(R.id.button15)).setText(System.getProperty("line.separator") + "Ersatzspieler" + System.getProperty("line.separator"));
        (textViewInfo = findViewById(R.id.button16)).setText(System.getProperty("line.separator") + "Ersatzspieler" + System.getProperty("line.separator"));
        (textViewInfo = findViewById(R.id.button17)).setText(System.getProperty("line.separator") + "Ersatzspieler" + System.getProperty("line.separator"));
        (textViewInfo = findViewById(R.id.button18)).setText(System.getProperty("line.separator") + "Ersatzspieler" + System.getProperty("line.separator"));
        (textViewInfo = findViewById(R.id.button19)).setText(System.getProperty("line.separator") + "Ersatzspieler" + System.getProperty("line.separator"));
        (textViewInfo = findViewById(R.id.button20)).setText(System.getProperty("line.separator") + "Ersatzspieler" + System.getProperty("line.separator"));
        (textViewInfo = findViewById(R.id.button21)).setText(System.getProperty("line.separator") + "Ersatzspieler" + System.getProperty("line.separator"));
        (textViewInfo = findViewById(R.id.button22)).setText(System.getProperty("line.separator") + "Ersatzspieler" + System.getProperty("line.separator"));
        (textViewInfo = findViewById(R.id.button23)).setText(System.getProperty("line.separator") + "Ersatzspieler" + System.getProperty("line.separator"));
        (textViewInfo = findViewById(R.id.button24)).setText(System.getProperty("line.separator") + "Ersatzspieler" + System.getProperty("line.separator"));
        (textViewInfo = findViewById(R.id.button25)).setText(System.getProperty("line.separator") + "Ersatzspieler" + System.getProperty("line.separator"));
        (textViewInfo = findViewById(R.id.button26)).setText(System.getProperty("line.separator") + "Ersatzspieler" + System.getProperty("line.separator"));
        (textViewInfo = findViewById(R.id.button27)).setText(System.getProperty("line.separator") + "Ersatzspieler" + System.getProperty("line.separator"));
    }

    /**
     * Swaps the two entries of the shared players array in place. If first equals second, the
     * array is unchanged but the selection is still cleared. Setting both buttons to black removes
     * the white selection tint; onSlotClicked then calls refreshLineup to reapply status tints for
     * the players now in those slots.
     */
    private void swapPlayers(int first, int second)
    {
        PlayerContract firstPlayer = gameState.players[first];
        gameState.players[first] = gameState.players[second];
        gameState.players[second] = firstPlayer;

        setSlotTextColor(first, Color.BLACK);
        setSlotTextColor(second, Color.BLACK);

        selectedSlot = 0;
    }

    /**
     * Menu creation event handler.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates the options menu that holds the help item and returns true so the menu is
        // shown.
        getMenuInflater().inflate(R.menu.menu_aufstellung, menu);
        return true;
    }

    /**
     * Menu item selection event handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The help item switches between the position labels and the live lineup. Every item, help
        // included, is still passed to the superclass and its result returned.
        if (item.getItemId() == R.id.action_hilfe)
        { if(!showingHelp) showHelpText(); else refreshLineup(); }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back button event handler.
     */
    @Override
    public void onBackPressed()
    {
        // Just closes the screen; swaps are already in the shared array, so there is nothing left
        // to store.
        finish();
    }

    /**
     * Button event handler.
     */
    public void buttonAFertigOnClick(View view)
    {
        // Same as back: closes the screen with all swaps already applied.
        finish();
    }

    /**
     * Selects a slot, or swaps it with the already selected slot.
     */
    public void onSlotClicked(int slot)
    {
        // With a slot already selected, the second tap swaps even when the target is empty (club
        // null), which moves a player into a free slot. A first tap selects only a slot that holds
        // a player, so an empty slot never starts a swap. Tapping the selected slot again swaps it
        // with itself, which only clears the selection.
        if(selectedSlot != 0)
        { swapPlayers(slot, selectedSlot); refreshLineup(); }
        else if(gameState.players[slot].club != null)
        { selectedSlot = slot; setSlotTextColor(slot, Color.WHITE); }
    }

    /**
     * Each button handler passes its own fixed slot number; the button for slot 10 is
     * buttonAufstellung, matching setSlotTextColor.
     */
    public void buttonTausch10OnClick(View view) { onSlotClicked(10); }
    public void buttonTausch11OnClick(View view) { onSlotClicked(11); }
    public void buttonTausch12OnClick(View view) { onSlotClicked(12); }
    public void buttonTausch13OnClick(View view) { onSlotClicked(13); }
    public void buttonTausch14OnClick(View view) { onSlotClicked(14); }
    public void buttonTausch15OnClick(View view) { onSlotClicked(15); }
    public void buttonTausch16OnClick(View view) { onSlotClicked(16); }
    public void buttonTausch17OnClick(View view) { onSlotClicked(17); }
    public void buttonTausch18OnClick(View view) { onSlotClicked(18); }
    public void buttonTausch19OnClick(View view) { onSlotClicked(19); }
    public void buttonTausch1OnClick(View view) { onSlotClicked(1); }
    public void buttonTausch20OnClick(View view) { onSlotClicked(20); }
    public void buttonTausch21OnClick(View view) { onSlotClicked(21); }
    public void buttonTausch22OnClick(View view) { onSlotClicked(22); }
    public void buttonTausch23OnClick(View view) { onSlotClicked(23); }
    public void buttonTausch24OnClick(View view) { onSlotClicked(24); }
    public void buttonTausch25OnClick(View view) { onSlotClicked(25); }
    public void buttonTausch26OnClick(View view) { onSlotClicked(26); }
    public void buttonTausch27OnClick(View view) { onSlotClicked(27); }
    public void buttonTausch2OnClick(View view) { onSlotClicked(2); }
    public void buttonTausch3OnClick(View view) { onSlotClicked(3); }
    public void buttonTausch4OnClick(View view) { onSlotClicked(4); }
    public void buttonTausch5OnClick(View view) { onSlotClicked(5); }
    public void buttonTausch6OnClick(View view) { onSlotClicked(6); }
    public void buttonTausch7OnClick(View view) { onSlotClicked(7); }
    public void buttonTausch8OnClick(View view) { onSlotClicked(8); }
    public void buttonTausch9OnClick(View view) { onSlotClicked(9); }

    /**
     * Activity creation event handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, so it is in effect when the layout is
        // inflated.
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_aufstellung);

        // Without shared game state there is no lineup to show, so the screen closes right after
        // its layout is inflated.
        if(gameState == null){ finish(); return; }

        setTitle(" Aufstellung");
        // getSupportActionBar can return null when the theme has no action bar, hence the check
        // before the logo is set.
        if (getSupportActionBar() != null) { getSupportActionBar().setDisplayShowHomeEnabled(true); getSupportActionBar().setDisplayUseLogoEnabled(true); getSupportActionBar().setLogo(R.mipmap.menu_aufstellung); }

        // First fill of the labels, averages and status colors.
        refreshLineup();
    }
}
