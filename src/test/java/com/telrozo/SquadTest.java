/*
 * Tests the transfer market, contract and youth screens, each starting from a new game's menu.
 * newGameMenu starts the game with the first club, then each test edits fields of the shared
 * MainActivity.gameState to set up its case. Rows are clicked by their "Nummer" slot through
 * indexOf and click, since sorting changes row order. Dialogs are confirmed with yes, and next
 * follows the screen a click started, failing unless it is the expected class. Judging by the
 * asserted screen texts, a contract's club holds the player's name, games the age, salary the
 * strength, goals the contract years and assists the wage. suspensions collects transfer sums:
 * plus fee on a sale, minus fee on a purchase or severance.
 */
package com.telrozo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Transfer market, contracts and youth, run from a new game's menu. */
@RunWith(RobolectricTestRunner.class)
public class SquadTest {

    /**
     * The latest dialog shown anywhere; tests compare it before and after a click to prove none
     * opened.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Fails with an exception if the dialog has no message view, as when only a title is set.
     */
    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Idling the main looper runs work the click posted before the caller asserts.
     */
    private static void yes() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the next started intent and fails with a mismatch if it is another screen. It
     * throws if nothing was started.
     */
    private static <T extends AppCompatActivity> T next(AppCompatActivity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** New game from the start page, first club chosen, menu open. */
    private static MenuActivity newGameMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.buttonOnClick(null);
        VereinswahlActivity clubs = next(main, VereinswahlActivity.class);
        // Discards what the club screen started during setup, so next() after the confirmation
        // gets the menu intent.
        shadowOf(clubs).getNextStartedActivity();
        ((ListView) clubs.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // Confirms the club picked at list position 0.
        yes();
        return next(clubs, MenuActivity.class);
    }

    private static TransfermarktActivity market(MenuActivity menu) {
        menu.buttonTransfermarktOnClick(null);
        return next(menu, TransfermarktActivity.class);
    }

    private static String text(AppCompatActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Adapter items are maps from column keys to display strings, hence the unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, String> row(AppCompatActivity a, int listId, int pos) {
        return (Map<String, String>) ((ListView) a.findViewById(listId)).getAdapter().getItem(pos);
    }

    /** List position of the row whose "Nummer" is the given slot. */
    private static int indexOf(AppCompatActivity a, int listId, int slot) {
        ListView list = a.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row(a, listId, i).get("Nummer").equals(String.valueOf(slot))) return i;
        }
        throw new AssertionError("no row for slot " + slot);
    }

    /**
     * The row position doubles as the item id; idling lets any dialog or screen start happen
     * before the caller checks.
     */
    private static void click(AppCompatActivity a, int listId, int slot) {
        int i = indexOf(a, listId, slot);
        ((ListView) a.findViewById(listId)).performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sellSquadPlayer() {
        TransfermarktActivity tm = market(newGameMenu());
        GameState g = MainActivity.gameState;
        // Age 20 is set on slot 7 before the sale.
        g.players[7].games = 20;
        // The fee is computed before the click because the sale clears the player.
        int money = g.money, fee = g.valuePlayer(7, "Kader");
        String name = g.players[7].club;
        click(tm, R.id.listViewKader, 7);
        assertEquals(name + " wirklich verkaufen?", message());
        yes();
        assertEquals(money + fee, g.money);
        assertEquals(fee, g.suspensions);
        assertNull(g.players[7].club);
        // The squad list drops from 18 to 17 rows.
        assertEquals(17, ((ListView) tm.findViewById(R.id.listViewKader)).getAdapter().getCount());
        assertEquals("Spieler wurde verkauft", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saleIsRefusedForLockedPlayerAndSmallSquad() {
        TransfermarktActivity tm = market(newGameMenu());
        GameState g = MainActivity.gameState;
        Object before = ShadowDialog.getLatestDialog();
        // minutes 1 on slot 3 makes the sale refuse with a toast and open no dialog.
        g.players[3].minutes = 1;
        click(tm, R.id.listViewKader, 3);
        assertEquals(g.players[3].club + " will den Verein nicht verlassen", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
        // Seven empty contracts replace slots 12 to 18, leaving 11 players, the count at which
        // sales are refused.
        for (int slot = 12; slot <= 18; slot++) g.players[slot] = new PlayerContract();
        click(tm, R.id.listViewKader, 5);
        assertEquals("Schon zu wenig Spieler im Kader, um weitere zu verkaufen", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(11, g.countPlayers());
    }

    @Test
    public void buyMarketPlayer() {
        TransfermarktActivity tm = market(newGameMenu());
        GameState g = MainActivity.gameState;
        g.money = 50_000_000;
        // Market slot 4 is read from youthPlayers, and the same object is expected to move into
        // the squad.
        PlayerContract p = g.youthPlayers[4];
        double strength = p.salary;
        int fee = g.valuePlayer(4, "Markt");
        click(tm, R.id.listViewMarkt, 4);
        TransfermarktKaufenActivity buy = next(tm, TransfermarktKaufenActivity.class);
        assertEquals(p.club, text(buy, R.id.textViewName));
        assertEquals(String.valueOf((int) strength), text(buy, R.id.textViewStaerke));
        assertEquals(String.valueOf(p.games), text(buy, R.id.textViewAlter));
        assertEquals(AppUtils.formatGrouped(fee) + " €", text(buy, R.id.textViewAbloese));
        // Before any year change, the wage shown is the bare price for the strength with no age
        // factor.
        assertEquals(AppUtils.formatGrouped(g.priceFromSkill(strength)) + " €", text(buy, R.id.textViewGehalt));
        buy.buttonJahrePlusOnClick(null);
        buy.buttonJahrePlusOnClick(null);
        assertEquals("3 Jahr(e)", text(buy, R.id.textViewJahre));
        // Three years result from two plus clicks; the wage is the price times the age factor for
        // that age and term, truncated to int.
        int wage = (int) (g.priceFromSkill(strength) * g.ageFactor(p.games, 3));
        assertEquals(AppUtils.formatGrouped(wage) + " €", text(buy, R.id.textViewGehalt));
        buy.buttonVerpflichtenOnClick(null);
        // This confirmation sets only a title, so it is read from alertTitle instead of message().
        assertEquals("Spieler wirklich verpflichten?", ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        yes();
        assertEquals("Spieler wurde verpflichtet", ShadowToast.getTextOfLatestToast());
        assertTrue(buy.isFinishing());
        assertEquals(50_000_000 - fee, g.money);
        assertEquals(-fee, g.suspensions);
        // The bought player lands in slot 27 as the same object, and its market slot becomes null.
        assertSame(p, g.players[27]);
        assertEquals(wage, p.assists);
        assertEquals(3, p.goals);
        assertEquals(strength, p.salary, 0.0);
        assertNull(g.youthPlayers[4]);
        assertEquals(19, g.countPlayers());
    }

    @Test
    public void buyIsRefusedWithoutMoneyAndWithFullSquad() {
        TransfermarktActivity tm = market(newGameMenu());
        GameState g = MainActivity.gameState;
        g.money = 0;
        // The missing sum is rounded up to whole 100,000s; with money 0, a fee of 1,234,567
        // reports 1,300,000.
        int missing = (int) Math.ceil(g.valuePlayer(1, "Markt") / 100000.0) * 100000;
        click(tm, R.id.listViewMarkt, 1);
        assertEquals("Nicht genug Geld für diesen Spieler vorhanden. Es fehlen " + AppUtils.formatGrouped(missing) + " €", ShadowToast.getTextOfLatestToast());
        // A refused buy opens no purchase screen.
        assertNull(shadowOf(tm).getNextStartedActivity());
        g.money = 50_000_000;
        // Giving slots 19 to 27 a name fills all 27 squad slots, so a buy is refused as full.
        for (int slot = 19; slot <= 27; slot++) g.players[slot].club = "X.Voll";
        click(tm, R.id.listViewMarkt, 1);
        assertEquals("Der Kader ist schon voll.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tm).getNextStartedActivity());
    }

    /**
     * Joins one column of every row with '|', so prefix checks see the sort order.
     */
    private static String column(AppCompatActivity a, int listId, String key) {
        StringBuilder sb = new StringBuilder();
        ListView list = a.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(row(a, listId, i).get(key)).append('|');
        return sb.toString();
    }

    @Test
    public void sortButtonsCycleAndScoutedPlayerComesWithNextRefill() {
        TransfermarktActivity tm = market(newGameMenu());
        GameState g = MainActivity.gameState;
        // The squad sort cycles from age to wage to position; the first two put the largest value
        // first.
        tm.buttonKaderOnClick(null);
        assertEquals("Kader (Alter)", text(tm, R.id.textViewKader));
        String ages = column(tm, R.id.listViewKader, "Alter");
        assertTrue(ages.startsWith("Alter: " + maxAge(g) + "|"));
        tm.buttonKaderOnClick(null);
        assertEquals("Kader (Gehalt)", text(tm, R.id.textViewKader));
        assertTrue(column(tm, R.id.listViewKader, "Gehalt").startsWith("Gehalt: " + AppUtils.formatGrouped(maxWage(g)) + " €|"));
        tm.buttonKaderOnClick(null);
        assertEquals("Kader (Position)", text(tm, R.id.textViewKader));
        assertTrue(column(tm, R.id.listViewKader, "Position").startsWith("Torwart|Torwart|Verteidigung links|"));
        // The market sort cycles position, age, then "Neu", which lists rows by slot number.
        tm.buttonMarktOnClick(null);
        assertEquals("Markt (Position)", text(tm, R.id.textViewMarkt));
        tm.buttonMarktOnClick(null);
        assertEquals("Markt (Alter)", text(tm, R.id.textViewMarkt));
        tm.buttonMarktOnClick(null);
        assertEquals("Markt (Neu)", text(tm, R.id.textViewMarkt));
        assertTrue(column(tm, R.id.listViewMarkt, "Nummer").startsWith("1|2|3|"));

        // The scout button steps through five targets and wraps to the first.
        for (String label : new String[]{"Torwart", "Verteidiger", "Mittelfeld", "Stürmer", "Nicht aktiv", "Torwart"}) {
            tm.findViewById(R.id.buttonScout).performClick();
            assertEquals("Scouting: " + label, text(tm, R.id.buttonScout));
        }
        // Building the winter-break screen refills the market; slot 2 must then carry the values
        // this test expects after the last scout click.
        Robolectric.buildActivity(SpieltagLigaWinterpauseActivity.class).setup();
        assertEquals("TW", g.youthPlayers[2].nationality);
        assertEquals(1, g.youthPlayers[2].redCards);
        TransfermarktActivity again = Robolectric.buildActivity(TransfermarktActivity.class).setup().get();
        // Only the scouted player's row, at position 1 of the new market screen, shows the 20%
        // surcharge note.
        assertTrue(row(again, R.id.listViewMarkt, 1).get("Abloese").endsWith("\n(Scout Aufschlag 20%)"));
        assertFalse(row(again, R.id.listViewMarkt, 0).get("Abloese").contains("Scout"));
    }

    /**
     * Maximum age over occupied slots 1 to 27; empty slots have a null club and are skipped.
     */
    private static int maxAge(GameState g) {
        int max = 0;
        for (int i = 1; i <= 27; i++) if (g.players[i].club != null) max = Math.max(max, g.players[i].games);
        return max;
    }

    /**
     * Maximum wage over occupied slots, read from assists.
     */
    private static int maxWage(GameState g) {
        int max = 0;
        for (int i = 1; i <= 27; i++) if (g.players[i].club != null) max = Math.max(max, g.players[i].assists);
        return max;
    }

    /**
     * Depth-first search for the dialog's first EditText; returns null if there is none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void contractsListSortRenameInfoAndExtend() {
        MenuActivity menu = newGameMenu();
        GameState g = MainActivity.gameState;
        // Contract years of 1 and 2, so slot 4 ends its contract this season and sorts first under
        // the default sort.
        g.players[4].goals = 1;
        g.players[6].goals = 2;
        menu.buttonVertragOnClick(null);
        VertragActivity v = next(menu, VertragActivity.class);
        assertEquals("Sortierung (Vertragslaufzeit)", text(v, R.id.textViewSortierung));
        assertEquals("Vertrag endet!", row(v, R.id.listViewKader, 0).get("Vertrag"));
        Map<String, String> six = row(v, R.id.listViewKader, indexOf(v, R.id.listViewKader, 6));
        assertEquals("Vertrag: 2 Jahre", six.get("Vertrag"));
        assertEquals("Gehalt: " + AppUtils.formatGrouped(g.players[6].assists) + " €", six.get("Gehalt"));
        assertEquals("Stärke: " + (int) g.players[6].salary, six.get("Staerke"));

        // This screen toggles between just two sorts.
        v.buttonSortierungOnClick(null);
        assertEquals("Sortierung (Position)", text(v, R.id.textViewSortierung));
        assertEquals("Torwart", row(v, R.id.listViewKader, 0).get("Position"));
        v.buttonSortierungOnClick(null);
        assertEquals("Sortierung (Vertragslaufzeit)", text(v, R.id.textViewSortierung));

        ListView list = v.findViewById(R.id.listViewKader);
        // A long click on the first row opens the rename dialog; a two-letter name is refused by
        // toast.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        editText(dialog().getWindow().getDecorView()).setText("Ab");
        yes();
        assertEquals("Der Name war zu kurz (mind. 3 Zeichen).", ShadowToast.getTextOfLatestToast());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        editText(dialog().getWindow().getDecorView()).setText("Neuer Name");
        yes();
        // The row at position 0 is looked up again to find which slot got the new name.
        assertEquals("Neuer Name", g.players[Integer.parseInt(row(v, R.id.listViewKader, 0).get("Nummer"))].club);

        v.onOptionsItemSelected(new RoboMenuItem(R.id.action_ueber));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Durchschnittsalter: " + g.averageAge() + " Jahre\nDurchschnittsgehalt: " + AppUtils.formatGrouped(g.averageWage()) + " €"));

        // The extension button stays disabled until the term differs from the current two years.
        click(v, R.id.listViewKader, 6);
        VertragVerlaengernActivity ext = next(v, VertragVerlaengernActivity.class);
        assertFalse(ext.findViewById(R.id.buttonVerlaengern).isEnabled());
        ext.buttonJahrePlusOnClick(null);
        assertEquals("3 Jahr(e)", text(ext, R.id.textViewJahre));
        // The extension wage is the higher of the current wage and the new price, so extending
        // never lowers it.
        int wage = Math.max(g.players[6].assists, (int) (g.priceFromSkill(g.players[6].salary) * g.ageFactor(g.players[6].games, 3)));
        assertEquals(AppUtils.formatGrouped(wage) + " €", text(ext, R.id.textViewGehaltNeu));
        ext.findViewById(R.id.buttonVerlaengern).performClick();
        yes();
        assertEquals("Vertrag wurde verlängert", ShadowToast.getTextOfLatestToast());
        assertEquals(3, g.players[6].goals);
        assertEquals(wage, g.players[6].assists);
        assertTrue(ext.isFinishing());
    }

    @Test
    public void youthBudgetSortAndProContract() {
        MenuActivity menu = newGameMenu();
        GameState g = MainActivity.gameState;
        menu.buttonNachwuchsOnClick(null);
        NachwuchsActivity n = next(menu, NachwuchsActivity.class);
        // In the starting league the youth budget ranges from 100,000 to 1,000,000 a year in steps
        // of 100,000. Twelve plus clicks stop at the top, and one minus gives 900,000.
        assertEquals("100.000 €/Jahr", text(n, R.id.textViewBudget));
        n.buttonWenigerBudgetOnClick(null);
        assertEquals("100.000 €/Jahr", text(n, R.id.textViewBudget));
        for (int i = 0; i < 12; i++) n.buttonMehrBudgetOnClick(null);
        assertEquals("1.000.000 €/Jahr", text(n, R.id.textViewBudget));
        n.buttonWenigerBudgetOnClick(null);
        assertEquals(900_000, g.budgetCap);

        // The sort cycles strength, position, age, and back to strength.
        assertEquals("Sortierung (Stärke)", text(n, R.id.textViewSortierung));
        n.buttonSortierungOnClick(null);
        assertEquals("Sortierung (Position)", text(n, R.id.textViewSortierung));
        assertEquals("Torwart", row(n, R.id.listViewKaderNachwuchs, 0).get("Position"));
        n.buttonSortierungOnClick(null);
        assertEquals("Sortierung (Alter)", text(n, R.id.textViewSortierung));
        n.buttonSortierungOnClick(null);
        assertEquals("Sortierung (Stärke)", text(n, R.id.textViewSortierung));

        // Reserve slot 3 is signed; its strength is kept to check the wage.
        PlayerContract youth = g.reservePlayers[3];
        double strength = youth.salary;
        click(n, R.id.listViewKaderNachwuchs, 3);
        NachwuchsVerpflichtenActivity sign = next(n, NachwuchsVerpflichtenActivity.class);
        assertEquals(youth.club, text(sign, R.id.textViewName));
        assertEquals("Verteidiger innen", text(sign, R.id.textViewPosition));
        // Youth contracts start at two years, so one plus click gives three.
        sign.buttonJahrePlusOnClick(null);
        assertEquals("3 Jahr(e)", text(sign, R.id.textViewJahre));
        int wage = (int) (g.priceFromSkill(strength) * g.ageFactor(youth.games, 3));
        assertEquals(AppUtils.formatGrouped(wage) + " €", text(sign, R.id.textViewGehalt));
        sign.buttonVerpflichtenOnClick(null);
        yes();
        assertEquals("Spieler wurde mit Profivertrag ausgestattet", ShadowToast.getTextOfLatestToast());
        // The youth moves into squad slot 27 as the same object, and reserve slot 3 is refilled
        // with a different one.
        assertSame(youth, g.players[27]);
        assertEquals(3, youth.goals);
        assertEquals(wage, youth.assists);
        assertEquals(strength, youth.salary, 0.0);
        assertNotSame(youth, g.reservePlayers[3]);
        assertEquals("VI", g.reservePlayers[3].nationality);

        // Slots 19 to 26 are filled while slot 27 holds the signed youth, so the squad is full.
        for (int slot = 19; slot <= 26; slot++) g.players[slot].club = "X.Voll";
        // Called directly so the list is rebuilt from the changed state before the click.
        n.onResume();
        click(n, R.id.listViewKaderNachwuchs, 5);
        assertEquals("Der Profikader ist schon voll.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(n).getNextStartedActivity());
    }

    @Test
    public void cheapPlayerIsReleasedWithSeverance() {
        TransfermarktActivity tm = market(newGameMenu());
        GameState g = MainActivity.gameState;
        // With these values the row asks for release with severance instead of a sale. The cost is
        // expected to be 120,000 for three years at a wage of 80,000.
        g.players[14].games = 34;
        g.players[14].salary = 30;
        g.players[14].goals = 3;
        g.players[14].assists = 80_000;
        int money = g.money;
        click(tm, R.id.listViewKader, 14);
        assertEquals("Achtung: " + g.players[14].club + " wirklich abfinden?", message());
        yes();
        assertEquals(money - 120_000, g.money);
        assertEquals(-120_000, g.suspensions);
        assertNull(g.players[14].club);
    }

    /**
     * Opens a contract screen directly with the slot as a string extra, skipping the list click.
     */
    private static <T extends AppCompatActivity> T open(Class<T> cls, String key, int slot) {
        Intent intent = new Intent().putExtra(key, String.valueOf(slot));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void contractYearsStayWithinEachScreensBounds() {
        newGameMenu();
        GameState g = MainActivity.gameState;
        TransfermarktKaufenActivity buy = open(TransfermarktKaufenActivity.class, "SpielerMarktNummer", 1);
        // A purchase term stays within 1 to 5 years.
        buy.buttonJahreMinusOnClick(null);
        assertEquals("1 Jahr(e)", text(buy, R.id.textViewJahre));
        for (int i = 0; i < 6; i++) buy.buttonJahrePlusOnClick(null);
        assertEquals("5 Jahr(e)", text(buy, R.id.textViewJahre));

        NachwuchsVerpflichtenActivity youth = open(NachwuchsVerpflichtenActivity.class, "Nummer", 1);
        // A youth contract stays within 2 to 5 years.
        youth.buttonJahreMinusOnClick(null);
        assertEquals("2 Jahr(e)", text(youth, R.id.textViewJahre));
        for (int i = 0; i < 6; i++) youth.buttonJahrePlusOnClick(null);
        assertEquals("5 Jahr(e)", text(youth, R.id.textViewJahre));

        // Four years left and a high wage: the term cannot go below 4, and confirming at 4 opens
        // no dialog.
        g.players[2].goals = 4;
        g.players[2].assists = 90_000_000;
        VertragVerlaengernActivity ext = open(VertragVerlaengernActivity.class, "SpielerNummer", 2);
        ext.buttonJahreMinusOnClick(null);
        assertEquals("4 Jahr(e)", text(ext, R.id.textViewJahre));
        assertFalse(ext.findViewById(R.id.buttonVerlaengern).isEnabled());
        Object before = ShadowDialog.getLatestDialog();
        ext.buttonVerpflichtenOnClick(null);
        assertSame(before, ShadowDialog.getLatestDialog());
        ext.buttonJahrePlusOnClick(null);
        ext.buttonJahrePlusOnClick(null);
        assertEquals("5 Jahr(e)", text(ext, R.id.textViewJahre));
        assertTrue(ext.findViewById(R.id.buttonVerlaengern).isEnabled());
        // At 5 years the wage stays 90,000,000 because the current wage is higher than the new
        // price.
        assertEquals("90.000.000 €", text(ext, R.id.textViewGehaltNeu));

        // With age 40 the extension button stays disabled after a plus click.
        g.players[3].games = 40;
        ext = open(VertragVerlaengernActivity.class, "SpielerNummer", 3);
        ext.buttonJahrePlusOnClick(null);
        assertFalse(ext.findViewById(R.id.buttonVerlaengern).isEnabled());
    }

    @Test
    public void youthBudgetBoundsFollowTheLeague() {
        MenuActivity menu = newGameMenu();
        GameState g = MainActivity.gameState;
        menu.buttonNachwuchsOnClick(null);
        NachwuchsActivity n = next(menu, NachwuchsActivity.class);
        // difficulty is changed after the screen is open, so the buttons read the league at click
        // time. League 1 allows 1,000,000 to 10,000,000, and league 2 allows 500,000 to 5,000,000.
        g.difficulty = 1;
        g.budgetCap = 1_000_000;
        n.buttonWenigerBudgetOnClick(null);
        assertEquals("1.000.000 €/Jahr", text(n, R.id.textViewBudget));
        for (int i = 0; i < 12; i++) n.buttonMehrBudgetOnClick(null);
        assertEquals("10.000.000 €/Jahr", text(n, R.id.textViewBudget));
        g.difficulty = 2;
        for (int i = 0; i < 20; i++) n.buttonWenigerBudgetOnClick(null);
        assertEquals("500.000 €/Jahr", text(n, R.id.textViewBudget));
        for (int i = 0; i < 12; i++) n.buttonMehrBudgetOnClick(null);
        assertEquals("5.000.000 €/Jahr", text(n, R.id.textViewBudget));
    }

    @Test
    public void saleLocksAndLeavingYouthAreMarked() {
        MenuActivity menu = newGameMenu();
        GameState g = MainActivity.gameState;
        // minutes 2 with three contract years mark slot 5 as not for sale, and its contract row
        // shows a two-year minimum.
        g.players[5].minutes = 2;
        g.players[5].goals = 3;
        // Age and strength decide which youths ask for a pro contract: 22 with 30 and 18 with 50
        // do, 18 with 49 does not.
        g.reservePlayers[4].games = 22;
        g.reservePlayers[4].salary = 30;
        g.reservePlayers[6].games = 18;
        g.reservePlayers[6].salary = 50;
        g.reservePlayers[8].games = 18;
        g.reservePlayers[8].salary = 49;
        TransfermarktActivity tm = market(menu);
        // The marker and the slot number are joined with the platform line separator.
        assertEquals("Kein Verkauf:" + System.getProperty("line.separator") + g.players[5].club + " (5)", row(tm, R.id.listViewKader, indexOf(tm, R.id.listViewKader, 5)).get("Name"));
        menu.buttonVertragOnClick(null);
        VertragActivity v = next(menu, VertragActivity.class);
        v.buttonSortierungOnClick(null);
        assertEquals("Vertrag: 3 Jahre (Min. 2 J.)", row(v, R.id.listViewKader, 2).get("Vertrag"));
        menu.buttonNachwuchsOnClick(null);
        NachwuchsActivity n = next(menu, NachwuchsActivity.class);
        n.buttonSortierungOnClick(null);
        // Row positions assume the position sort set by the single click above.
        assertEquals("Sucht Profivertrag!", row(n, R.id.listViewKaderNachwuchs, 3).get("Vertrag"));
        assertEquals("Sucht Profivertrag!", row(n, R.id.listViewKaderNachwuchs, 5).get("Vertrag"));
        assertEquals("Vertrag: noch keinen", row(n, R.id.listViewKaderNachwuchs, 7).get("Vertrag"));
    }
}
