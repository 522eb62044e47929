/*
 * Shows the transfer market as two lists built from the shared MainActivity.gameState: the own
 * squad from players slots 1 to 27 and the market from youthPlayers slots 1 to 10. Each refresh
 * method turns the array entries into string maps, optionally re-sorts them and binds them to a
 * ListView through a SimpleAdapter. Click listeners map the tapped row back to its array slot
 * through the unbound "Nummer" key. They then either confirm and apply a sale directly on
 * gameState or hand a market slot to the buy screen. onResume rebuilds both lists so changes made
 * on the buy screen show up on return. Rows of squad players with a sale lock are dimmed after
 * every layout pass and scroll.
 */
package com.telrozo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for buying and selling players; all game data is read and written straight on the shared
 * GameState, so money and squad changes made here are seen by every other screen holding the same
 * object.
 */
public class TransfermarktActivity extends AppCompatActivity {


    /**
     * Captured once when the activity is constructed; if MainActivity has not set its state yet
     * this stays null and onCreate and onResume close the screen.
     */
    GameState gameState = MainActivity.gameState;
    ListView marktListView, kaderListView;
    /**
     * Each row maps display keys to ready-made strings, plus "Nummer", the array slot the row came
     * from; list position i in a ListView always equals index i here because the adapters wrap
     * these same lists.
     */
    private List<HashMap<String, String>> marktRows;
    private List<HashMap<String, String>> kaderRows;

    /**
     * Sort mode per list, cycled 1 to 3 by the header buttons: squad 1 position, 2 age, 3 salary;
     * market 1 unsorted, 2 position, 3 age.
     */
    int marktSortMode = 1, kaderSortMode = 1;

    /**
     * The row lists are created here so they exist before onCreate fills them; the refresh methods
     * only clear and refill them, never replace them.
     */
    public TransfermarktActivity() {

        marktRows = new ArrayList<>();
        kaderRows = new ArrayList<>();
        marktSortMode = 1; kaderSortMode = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_transfermarkt);
        // Checked after setContentView but before any list is filled, because every refresh step
        // dereferences gameState.
        if (gameState == null) {finish(); return;}
        setTitle(" Transfermarkt");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setLogo(R.mipmap.menu_transfermarkt);
        }
        // refreshKaderList must run before the layout listener below fires, since that listener's
        // updateRowAlpha reads kaderListView, which is only assigned inside refreshKaderList.
        refreshKaderList();
        refreshMarktList();
        updateScoutLabel();

        // Nach Layout die Alpha-Werte setzen
        View root = findViewById(R.id.layoutTransfermarkt);
        // Alpha can only be set on row views that exist, so dimming is reapplied after each layout
        // pass instead of once after the adapter is set.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateRowAlpha();
            }
        });

        // Scroll-Listener: ListView beim Scrollen erneut prüfen
        findViewById(R.id.listViewKader).getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // Scrolling recycles row views for other positions, so their alpha has to
                        // be recomputed for the rows now visible.
                        updateRowAlpha();
                    }
                });

    }

    @Override
    public void onBackPressed() {
        finish();
        return;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs also right after onCreate; on return from the buy screen this is what makes the
        // bought player and the new money appear.
        if (gameState != null) {
            refreshMarktList();
            refreshKaderList();
            updateScoutLabel();
        } else {
            finish();
            return;
        }
    }

    /**
     * Maps youthLevel 1 to 4 to the scouted position; 0 or any other value keeps the "Nicht aktiv"
     * text.
     */
    private void updateScoutLabel() {
        TextView tvScout = findViewById(R.id.buttonScout);
        String txt = "Scouting: Nicht aktiv";
        if (gameState.youthLevel == 1) {
            txt = "Scouting: Torwart";
        } else if (gameState.youthLevel == 2) {
            txt = "Scouting: Verteidiger";
        } else if  (gameState.youthLevel == 3) {
            txt = "Scouting: Mittelfeld";
        } else if (gameState.youthLevel == 4) {
            txt = "Scouting: Stürmer";
        }

        tvScout.setText(txt);
    }

    /**
     * Called from both refresh methods, so the money line is updated after every sale and on each
     * resume.
     */
    private void updateMoneyLabel() {
        TextView tvGeld = findViewById(R.id.textViewGeld);
        String txt = "Finanzen: " + AppUtils.formatGrouped(gameState.money) + " €";
        String colorName = "colorText";
        // Thresholds are checked from lowest up: for example money of -500.000 fails the first
        // test and gets colorFinanzenRot, -2.000.000 gets colorFinanzenSehrRot, and 0 or more
        // keeps colorText.
        if (gameState.money < -1000000) {
            colorName = "colorFinanzenSehrRot";
        } else if (gameState.money < 0) {
            colorName = "colorFinanzenRot";
        }
        int textColor = AppUtils.resolveColorAttr(this, colorName);
        tvGeld.setTextColor(textColor);
        tvGeld.setText(txt);
    }

    /**
     * Hands the market slot number to TransfermarktKaufenActivity, found by class name inside this
     * app's package.
     */
    private void openBuyScreen(int marketIndex) {

        Intent intentActivity = new Intent();
        intentActivity.setClassName(getApplicationContext().getPackageName(), getApplicationContext().getPackageName()+".TransfermarktKaufenActivity");
        // The index travels as a String under "SpielerMarktNummer", so the receiving screen has to
        // parse it back.
        intentActivity.putExtra("SpielerMarktNummer", String.valueOf(marketIndex));
        startActivity(intentActivity);
        // startActivity returns before the buy screen does anything, so these refreshes show the
        // state before the purchase; the refresh in onResume picks up the result.
        refreshMarktList();
        refreshKaderList();
    }

    /**
     * Rebuilds the squad rows from players slots 1 to 27, sorts them by kaderSortMode, binds a new
     * adapter and reattaches the sell listener, which captures kaderRows and gameState.
     */
    private void refreshKaderList() {
        kaderListView = findViewById(R.id.listViewKader);
        updateMoneyLabel();
        int playerValue = 0;

        // Cleared and refilled in place, so the comparators and the click listener keep working on
        // the same list object.
        kaderRows.clear();

        // Slot 0 is never read; the array must have at least 28 entries, and only slots whose club
        // is non-null become rows.
        for (int i = 1; i <= 27; i++) {

            // Kader: Jeden Spieler durchnudeln
            if (gameState.players[i].club != null) {

                int aNr = i;
                String aPos = "";
                String xtra = "";

                HashMap<String, String> itemKader = new HashMap<>();

                // Builds a tag of letters: G when yellowCards is above 0, then V for rating below
                // 30 or A for rating 30 to 49; for example yellowCards 1 and rating 40 give "
                // [GA]", and no letters give an empty suffix.
                if (gameState.players[aNr].yellowCards > 0) {
                    xtra += "G";
                }

                if (gameState.players[aNr].rating < 30) {
                    xtra += "V";
                } else if (gameState.players[aNr].rating < 50) {
                    xtra += "A";
                }

                if (xtra.length() > 0) {
                    xtra = " [" + xtra + "]";
                }

                // Translates the two-letter code into the label that sortKaderByPosition later
                // matches on; any other code leaves the position empty.
                switch (gameState.players[aNr].nationality) {
                    case "TW": aPos += "Torwart"; break;
                    case "ML": aPos += "Mittelfeld links"; break;
                    case "MZ": aPos += "Mittelfeld zentral"; break;
                    case "MR": aPos += "Mittelfeld rechts"; break;
                    case "VL": aPos += "Verteidigung links"; break;
                    case "VI": aPos += "Verteidigung innen"; break;
                    case "VR": aPos += "Verteidigung rechts"; break;
                    case "SZ": aPos += "Sturm"; break;
                }


                itemKader.put("Nummer", String.valueOf(aNr));
                // A player with minutes above 0 gets a "Kein Verkauf:" line before the name; the
                // same minutes test blocks the sale and dims the row.
                itemKader.put("Name", gameState.players[aNr].minutes == 0 ? (gameState.players[aNr].club + " (" + aNr + ")") : "Kein Verkauf:" + System.getProperty("line.separator") + gameState.players[aNr].club + " (" + aNr +")");
                itemKader.put("Position", aPos);
                itemKader.put("Staerke", "Stärke: " + (int)gameState.players[aNr].salary + xtra);
                itemKader.put("Alter", "Alter: " + gameState.players[aNr].games);
                itemKader.put("Vertrag", "Vertrag: "  + gameState.players[aNr].goals + " Jahr(e)");
                itemKader.put("Gehalt", "Gehalt: " + AppUtils.formatGrouped(gameState.players[aNr].assists) + " €");
                // A negative value means the club has to pay to release the player, so the label
                // switches from "Ablöse" to "Abfindung".
                playerValue = gameState.valuePlayer(aNr, "Kader");
                itemKader.put("Abloese", (playerValue >= 0 ? "Ablöse: " : "Abfindung: ") + AppUtils.formatGrouped(playerValue) + " €");

                kaderRows.add(itemKader);
            }
        }

        // Sortieren
        switch (kaderSortMode) {
            // Position order uses the custom grouping, age and salary use the comparators defined
            // at the end of the class.
            case 1: sortKaderByPosition(); break;
            case 2: Collections.sort(kaderRows, kaderAgeComparator); break;
            case 3: Collections.sort(kaderRows, salaryComparator); break;
        }

        // "Nummer" is kept in the maps but not bound to a view; it exists only for mapping a
        // tapped row back to its slot.
        String[] fieldsKader={"Name","Position","Staerke","Alter","Vertrag","Gehalt","Abloese"};
        SimpleAdapter adapterKader = new SimpleAdapter(this,kaderRows,R.layout.list_transfermarkt_kader,fieldsKader,
                new int[]{R.id.textViewName,R.id.textViewPosition,R.id.textViewStaerke,R.id.textViewAlter,R.id.textViewLaufzeit,R.id.textViewGehalt,R.id.textViewAbloese});
        kaderListView.setAdapter(adapterKader);
        adapterKader.notifyDataSetChanged();

        // Listener anhängen
        kaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Reads the slot number from the row, not from i, because sorting has changed the
                // order relative to the players array.
                String number = kaderRows.get(i).get("Nummer");
                if (number != null) {
                    final int playerIndex = Integer.parseInt(number);

                    // Spieler verkaufen (!)

                    // Nur verkaufen, wenn noch mehr als 11 Spieler im Kader
                    if (gameState.countPlayers() <= 11) {
                        // A squad of 11 or fewer blocks every sale, checked before the sale lock
                        // of the chosen player.
                        Toast.makeText(TransfermarktActivity.this, "Schon zu wenig Spieler im Kader, um weitere zu verkaufen", Toast.LENGTH_LONG).show();
                        return;
                    } else if (gameState.players[playerIndex].minutes > 0) {  // Spieler mit Verkaufssperre
                        Toast.makeText(TransfermarktActivity.this, gameState.players[playerIndex].club + " will den Verein nicht verlassen", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Nachfragen, ob wirklich verkauft werden soll
                    final AlertDialog.Builder adBuilder = new AlertDialog.Builder(TransfermarktActivity.this);
                    // The value is computed again here and in sellPlayer rather than taken from
                    // the row text, so the dialog and the booking use the current value.
                    if (gameState.valuePlayer(playerIndex, "Kader") < 0) {
                        adBuilder.setMessage("Achtung: " + gameState.players[playerIndex].club + " wirklich abfinden?");
                    } else {
                        adBuilder.setMessage(gameState.players[playerIndex].club + " wirklich verkaufen?");
                    }
                    adBuilder.setPositiveButton("JA", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The toast is shown after sellPlayer, which has already rebuilt the
                            // squad list.
                            sellPlayer(playerIndex);
                            Toast.makeText(TransfermarktActivity.this,"Spieler wurde verkauft",Toast.LENGTH_LONG).show();
                        }
                    });

                    adBuilder.setNegativeButton("NEIN", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    adBuilder.create().show();

                }

            }
        });

    } // Ende refreshKaderList


    /**
     * Rebuilds the market rows from youthPlayers slots 1 to 10, skipping null slots, sorts by
     * marktSortMode and attaches the buy listener.
     */
    private void refreshMarktList() {
        marktListView = findViewById(R.id.listViewMarkt);
        updateMoneyLabel();

        marktRows.clear();

        for (int i = 1; i <= 10; i++) {

            // Markt: Jeden Spieler durchnudeln
            if (gameState.youthPlayers[i] != null) {

                int aNr = i;
                String aPos = "";

                HashMap<String, String> itemMarkt = new HashMap<>();

                switch (gameState.youthPlayers[i].nationality) {
                    case "TW": aPos += "Torwart"; break;
                    case "ML": aPos += "Mittelfeld links"; break;
                    case "MZ": aPos += "Mittelfeld zentral"; break;
                    case "MR": aPos += "Mittelfeld rechts"; break;
                    case "VL": aPos += "Verteidigung links"; break;
                    case "VI": aPos += "Verteidigung innen"; break;
                    case "VR": aPos += "Verteidigung rechts"; break;
                    case "SZ": aPos += "Sturm"; break;
                }


                itemMarkt.put("Nummer", String.valueOf(aNr));
                // Slots 1 and 2, or every slot in round 1, are tagged "(NEU)"; for example slot 5
                // in round 3 shows only the name.
                itemMarkt.put("Name", (aNr<=2 || gameState.currentRound==1 ) ? gameState.youthPlayers[i].club + " (NEU)" : gameState.youthPlayers[i].club);
                itemMarkt.put("Position", aPos);
                itemMarkt.put("Staerke", "Stärke: " + (int)gameState.youthPlayers[i].salary);
                itemMarkt.put("Alter", "Alter: " + gameState.youthPlayers[i].games);
                // The salary shown is a lower bound derived from the player's salary field through
                // priceFromSkill, hence the "ab".
                itemMarkt.put("Gehalt", "Gehalt: ab " + AppUtils.formatGrouped(gameState.priceFromSkill(gameState.youthPlayers[i].salary)) + " €");
                // A non-zero redCards value only adds the scout surcharge note to the text; the
                // amount itself comes from valuePlayer.
                itemMarkt.put("Abloese", "Ablöse: " + AppUtils.formatGrouped(gameState.valuePlayer(i, "Markt")) + " €" + (gameState.youthPlayers[i].redCards == 0 ? "" : "\n(Scout Aufschlag 20%)"));

                marktRows.add(itemMarkt);

            }

        } // end for markt


        // Sortieren
        switch (marktSortMode) {
            // Mode 1 has no case, so the rows stay in slot order 1 to 10, which keeps the "(NEU)"
            // slots at the top.
            case 2: sortMarktByPosition();  break;
            case 3: Collections.sort(marktRows, marktAgeComparator); break;
        }


        String[] fieldsMarkt={"Name","Position","Staerke","Alter", "Gehalt", "Abloese"};
        SimpleAdapter adapterMarkt = new SimpleAdapter(this,marktRows,R.layout.list_transfermarkt_markt,fieldsMarkt,
                new int[]{R.id.textViewName,R.id.textViewPosition,R.id.textViewStaerke,R.id.textViewAlter,R.id.textViewGehalt,R.id.textViewAbloese});
        marktListView.setAdapter(adapterMarkt);
        adapterMarkt.notifyDataSetChanged();


        // Markt Listener anhängen
        marktListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Slot number is taken from the row because sorting may have moved it away from
                // position i.
                String number = marktRows.get(i).get("Nummer");
                if (number != null) {
                    int playerIndex = Integer.parseInt(number);

                    // Spieler kaufen
                    // Nur kaufen, wenn noch nicht 27 Spieler im Kader
                    if (gameState.countPlayers() >= 27) {
                        Toast.makeText(TransfermarktActivity.this,"Der Kader ist schon voll.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Meldung, wenn nicht genug Geld vorhanden
                    if (gameState.money < gameState.valuePlayer(playerIndex, "Markt")) {
                        // The shortfall is rounded up to the next full 100.000; for example a
                        // price of 1.250.000 with 1.000.000 in hand gives 250.000 / 100000 = 2.5,
                        // ceil 3, so 300.000 is reported.
                        int addMoney = (int)(Math.ceil((gameState.valuePlayer(playerIndex, "Markt") - gameState.money) / 100000f) * 100000d);
                        Toast.makeText(TransfermarktActivity.this,"Nicht genug Geld für diesen Spieler vorhanden. Es fehlen " + AppUtils.formatGrouped(addMoney) + " €", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Neue Activity über Nummer aufrufen
                    openBuyScreen(playerIndex);

                }

            }
        });

    } // Ende refreshMarktList


    /**
     * Walks only the visible positions and sets alpha 0.5 for players with minutes above 0, 1.0
     * otherwise; the else branch is needed because recycled views may still carry the dimmed alpha
     * of another player.
     */
    private void updateRowAlpha() {
        int firstVisible = kaderListView.getFirstVisiblePosition();
        int lastVisible = kaderListView.getLastVisiblePosition();

        for (int i = firstVisible; i <= lastVisible; i++) {
            // List position i indexes kaderRows directly since the adapter was built on that list.
            String elementNummer = kaderRows.get(i).get("Nummer");
            if (elementNummer != null) {
                int playerIndex = Integer.parseInt(elementNummer);
                if (gameState.players[playerIndex].minutes > 0) {
                    getListItemView(i, kaderListView).setAlpha(0.5f);
                } else {
                    getListItemView(i, kaderListView).setAlpha(1.0f);
                }
            }
        }
    }

    /**
     * Regroups the rows into goalkeeper, left, inner and right defence, left, central and right
     * midfield, then forward, with one pass per label; within each group the earlier row order is
     * kept.
     */
    private void sortKaderByPosition () {
        List<HashMap<String, String>> newList = new ArrayList<>();

        for (int i = 0; i < kaderRows.size(); i++) {
            String pos = kaderRows.get(i).get("Position");
            if (pos != null && pos.equals("Torwart")) {
                newList.add(kaderRows.get(i));
            }
        }
        for (int i = 0; i < kaderRows.size(); i++) {
            String pos = kaderRows.get(i).get("Position");
            if (pos != null && pos.equals("Verteidigung links")) {
                newList.add(kaderRows.get(i));
            }
        }
        for (int i = 0; i < kaderRows.size(); i++) {
            String pos = kaderRows.get(i).get("Position");
            if (pos != null && pos.equals("Verteidigung innen")) {
                newList.add(kaderRows.get(i));
            }
        }
        for (int i = 0; i < kaderRows.size(); i++) {
            String pos = kaderRows.get(i).get("Position");
            if (pos != null && pos.equals("Verteidigung rechts")) {
                newList.add(kaderRows.get(i));
            }
        }
        for (int i = 0; i < kaderRows.size(); i++) {
            String pos = kaderRows.get(i).get("Position");
            if (pos != null && pos.equals("Mittelfeld links")) {
                newList.add(kaderRows.get(i));
            }
        }
        for (int i = 0; i < kaderRows.size(); i++) {
            String pos = kaderRows.get(i).get("Position");
            if (pos != null && pos.equals("Mittelfeld zentral")) {
                newList.add(kaderRows.get(i));
            }
        }
        for (int i = 0; i < kaderRows.size(); i++) {
            String pos = kaderRows.get(i).get("Position");
            if (pos != null && pos.equals("Mittelfeld rechts")) {
                newList.add(kaderRows.get(i));
            }
        }
        for (int i = 0; i < kaderRows.size(); i++) {
            String pos = kaderRows.get(i).get("Position");
            if (pos != null && pos.equals("Sturm")) {
                newList.add(kaderRows.get(i));
            }
        }

        // The result is copied back into the same list object rather than assigning newList, since
        // the adapter and listeners hold kaderRows.
        kaderRows.clear();
        kaderRows.addAll(newList);
    }

    /**
     * Same eight-pass grouping as the squad sort, applied to the market rows and written back in
     * place.
     */
    private void sortMarktByPosition () {
        List<HashMap<String, String>> newList = new ArrayList<>();

        for (int i = 0; i < marktRows.size(); i++) {
            String pos = marktRows.get(i).get("Position");
            if (pos != null && pos.equals("Torwart")) {
                newList.add(marktRows.get(i));
            }
        }
        for (int i = 0; i < marktRows.size(); i++) {
            String pos = marktRows.get(i).get("Position");
            if (pos != null && pos.equals("Verteidigung links")) {
                newList.add(marktRows.get(i));
            }
        }
        for (int i = 0; i < marktRows.size(); i++) {
            String pos = marktRows.get(i).get("Position");
            if (pos != null && pos.equals("Verteidigung innen")) {
                newList.add(marktRows.get(i));
            }
        }
        for (int i = 0; i < marktRows.size(); i++) {
            String pos = marktRows.get(i).get("Position");
            if (pos != null && pos.equals("Verteidigung rechts")) {
                newList.add(marktRows.get(i));
            }
        }
        for (int i = 0; i < marktRows.size(); i++) {
            String pos = marktRows.get(i).get("Position");
            if (pos != null && pos.equals("Mittelfeld links")) {
                newList.add(marktRows.get(i));
            }
        }
        for (int i = 0; i < marktRows.size(); i++) {
            String pos = marktRows.get(i).get("Position");
            if (pos != null && pos.equals("Mittelfeld zentral")) {
                newList.add(marktRows.get(i));
            }
        }
        for (int i = 0; i < marktRows.size(); i++) {
            String pos = marktRows.get(i).get("Position");
            if (pos != null && pos.equals("Mittelfeld rechts")) {
                newList.add(marktRows.get(i));
            }
        }
        for (int i = 0; i < marktRows.size(); i++) {
            String pos = marktRows.get(i).get("Position");
            if (pos != null && pos.equals("Sturm")) {
                newList.add(marktRows.get(i));
            }
        }

        marktRows.clear();
        marktRows.addAll(newList);
    }

    /**
     * Books the player's value onto money and also adds it to suspensions; a negative value, a
     * severance, lowers both.
     */
    private void sellPlayer(int playerIndex) {
        int playerValue = gameState.valuePlayer(playerIndex, "Kader");
        gameState.money = gameState.money + playerValue;
        gameState.suspensions = gameState.suspensions + playerValue;

        // Platz im Kader mit leerem Spieler belegen
        gameState.players[playerIndex] = new PlayerContract();
        // Team strength is recomputed after the slot is replaced so it no longer counts the sold
        // player, then the list and the money label are rebuilt.
        gameState.recalcTotalStrength();
        refreshKaderList();
    }



    /**
     * Returns the live child view for a visible position; for a position off screen it asks the
     * adapter to build a new view that is not shown.
     */
    public View getListItemView(int index, ListView mListView) {
        final int firstListItemPosition = mListView.getFirstVisiblePosition();
        // Visible range is derived from the child count; for example first visible 4 with 6
        // children covers positions 4 to 9, and position 7 is child 3.
        final int lastListItemPosition = firstListItemPosition + mListView.getChildCount() - 1;
        if (index < firstListItemPosition || index > lastListItemPosition ) {
            return mListView.getAdapter().getView(index, null, mListView);
        } else {
            final int childIndex = index - firstListItemPosition;
            return mListView.getChildAt(childIndex);
        }
    }

    // Buttons

    public void buttonKaderOnClick (View view) {

        // Cycles 1, 2, 3, then back to 1, and the header names the active order before the list is
        // rebuilt with it.
        kaderSortMode++;
        if (kaderSortMode > 3) {kaderSortMode = 1;}
        TextView header = findViewById(R.id.textViewKader);
        header.setText(kaderSortMode == 1 ? "Kader (Position)" : kaderSortMode == 2 ? "Kader (Alter)" : kaderSortMode == 3 ? "Kader (Gehalt)" : "");

        refreshKaderList();
    }

    public void buttonMarktOnClick (View view) {
        // Cycles 1, 2, 3, then back to 1; mode 1 is labelled "Neu" because it leaves the slot
        // order unchanged.
        marktSortMode++;
        if (marktSortMode > 3) { marktSortMode = 1;}
        TextView header = findViewById(R.id.textViewMarkt);
        header.setText(marktSortMode == 1 ? "Markt (Neu)" : marktSortMode == 2 ? "Markt (Position)" : marktSortMode == 3 ? "Markt (Alter)" : "");

        refreshMarktList();
    }

    public void buttonScoutOnClick (View view) {
        // Steps through 0 to 4 and wraps from 4 to 0, which is "Nicht aktiv" on the label.
        gameState.youthLevel++;
        if (gameState.youthLevel > 4) {gameState.youthLevel = 0;}
        updateScoutLabel();
    }

    public void buttonTMFertigOnClick (View view) {
        finish();
    }

    /**
     * Compares the whole "Alter: ..." strings character by character, with the arguments swapped
     * so the order is descending.
     */
    public Comparator<Map<String, String>> kaderAgeComparator = new Comparator<Map<String, String>>() {
        @Override
        public int compare(Map<String, String> map, Map<String, String> map1) {
            String alter0 = map.get("Alter");
            String alter1 = map1.get("Alter");
            if (alter0 != null && alter1 != null) {
                return alter1.compareTo(alter0);
            }
            return 0;
        }
    };

    /**
     * Sorts by salary from highest to lowest by turning the display text back into an integer;
     * rows where either text is missing compare as equal.
     */
    public Comparator<Map<String, String>> salaryComparator = new Comparator<Map<String, String>>() {
        @Override
        public int compare(Map<String, String> map, Map<String, String> map1) {
            String gehalt0 = map.get("Gehalt");
            String gehalt1 = map1.get("Gehalt");
            if (gehalt0 != null && gehalt1 != null) {
                // Strips the 8-character "Gehalt: " prefix and then the last two characters " €";
                // for example "Gehalt: 12.500 €" becomes "12.500".
                gehalt0 = gehalt0.substring(8);
                gehalt1 = gehalt1.substring(8);
                gehalt0 = gehalt0.substring(0, gehalt0.length() - 2);
                gehalt1 = gehalt1.substring(0, gehalt1.length() - 2);

                // Removes the dots of the grouped number, so "12.500" parses as 12500.
                gehalt0 = gehalt0.replaceAll("\\.", "");
                gehalt1 = gehalt1.replaceAll("\\.", "");

                int gehaltNum0 = Integer.parseInt(gehalt0);
                int gehaltNum1 = Integer.parseInt(gehalt1);
                if (gehaltNum0 < gehaltNum1) {
                    return 1;
                } else if (gehaltNum0 > gehaltNum1) {
                    return -1;
                }
            }
            return 0;
        }
    };

    /**
     * Like the squad age comparator but ascending, comparing the full "Alter: ..." strings
     * character by character.
     */
    public Comparator<Map<String, String>> marktAgeComparator = new Comparator<Map<String, String>>() {
        @Override
        public int compare(Map<String, String> map, Map<String, String> map1) {
            String alter0 = map.get("Alter");
            String alter1 = map1.get("Alter");
            if (alter0 != null && alter1 != null) {
                return alter0.compareTo(alter1);
            }
            return 0;
        }
    };

}
