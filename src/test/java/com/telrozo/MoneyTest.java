/*
 * Robolectric tests of the money screens: finance table, calculation, TV money, loans and stadium.
 * Each test first plays from the start page into a new game, then opens screens from the menu and
 * reads their tables through block, which splits a TableLayout at its one-cell header rows. Rounds
 * are played with playRound, which confirms the matchday dialog and skips lineup and contract
 * screens to reach the round's result screen. Expected figures are recomputed from the game state
 * with the same integer divisions the screens show, so a changed rate or divisor breaks these
 * sums.
 */
package com.telrozo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * Both are set by newGame before a test touches the menu; game is the static
     * MainActivity.gameState, which every screen shares.
     */
    private MenuActivity menu;
    private GameState game;

    /** Start page, "Neues Spiel", first club, "Diesen Verein auswählen": the new game's menu. */
    private void newGame() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calls the start page handler directly with no view; no level is picked, so the game runs
        // at the default level.
        main.buttonOnClick(null);
        VereinswahlActivity wahl = Robolectric.buildActivity(VereinswahlActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf((ListView) wahl.findViewById(R.id.listView)).performItemClick(0);
        answer(DialogInterface.BUTTON_POSITIVE);
        menu = open(wahl, MenuActivity.class);
        game = MainActivity.gameState;
    }

    /**
     * Reads the latest dialog's message before clicking, because the click dismisses the dialog,
     * then idles the main looper so that work posted by the button has run before anything is
     * checked.
     */
    private static String answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** The next screen of that class that {@code from} started. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Started intents queue up; this drops those for other screens until one for the wanted
        // class comes, and fails on a null intent if the queue runs out first.
        Intent next = shadowOf(from).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(type.getName())) next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private <T extends Activity> T fromMenu(int button, Class<T> type) {
        menu.findViewById(button).performClick();
        return open(menu, type);
    }

    /** "Spieltag", "JA": plays the round the calendar names and returns its screen. */
    private Activity playRound() throws Exception {
        menu.findViewById(R.id.buttonSpieltag).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent next;
        // Lineup and contract screens may be started ahead of the round's own screen; skipping
        // them makes the returned activity the result screen, whatever its class.
        do { next = shadowOf(menu).getNextStartedActivity(); }
        while (next.getComponent().getClassName().matches(".*(Aufstellung|Vertrag)Activity"));
        // The class is loaded by name because the result screen's type varies from round to round.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id, int times) {
        for (int i = 0; i < times; i++) a.findViewById(id).performClick();
    }

    /** Label to value of the n-th block (the rows under the n-th one-cell header) of a table. */
    private static Map<String, String> block(Activity a, int tableId, int n) {
        Map<String, String> rows = new LinkedHashMap<>();
        TableLayout table = a.findViewById(tableId);
        // header starts at -1, so the first one-cell row makes it 0: block 0 is the rows after the
        // first header, block 1 the rows after the second, and so on.
        for (int i = 0, header = -1; i < table.getChildCount(); i++) {
            TableRow r = (TableRow) table.getChildAt(i);
            // Rows with two or more cells are label/value pairs; the label loses its ":   "
            // suffix, so "Summe:   " is stored under "Summe".
            if (r.getChildCount() == 1) header++;
            else if (header == n) rows.put(((TextView) r.getChildAt(0)).getText().toString().replace(":   ", ""), ((TextView) r.getChildAt(1)).getText().toString());
        }
        return rows;
    }

    private static int sum(KalkulationActivity k) {
        // Block 3 of the calculation table holds Summe; "- 1.234.567" becomes "-1234567" before
        // parsing, so negative and grouped values both parse.
        return Integer.parseInt(block(k, R.id.tableFinanzen, 3).get("Summe").replace("- ", "-").replace(".", ""));
    }

    /**
     * Formats with AppUtils.formatGrouped, the grouping the screens use, so 8000 reads 8.000.
     */
    private static String f(int value) { return AppUtils.formatGrouped(value); }

    /**
     * Java serialization of the game, so comparing the bytes shows whether any field changed.
     */
    private static byte[] bytes(Object o) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(out)) { oos.writeObject(o); }
        return out.toByteArray();
    }

    @Test
    public void financeScreenShowsTheLeagueMatchdayAndOpensItsScreens() throws Exception {
        newGame();
        Activity round = playRound();
        while (game.awayWins == 0) round = playRound();
        FinanzenActivity fin = open(round, FinanzenActivity.class);
        // Expected Summe of the last matchday: 20 per spectator, plus one 34th of 1,322,000, minus
        // 6,400, a 34th of game.totalStrength, a 34th of 100,000 and game.lastIncome; integer
        // division makes 1322000 / 34 = 38,882 and 100000 / 34 = 2,941.
        int sum = game.awayWins * 20 + 1322000 / 34 - 6400 - game.totalStrength / 34 - 100000 / 34 - game.lastIncome;
        Map<String, String> last = block(fin, R.id.tableFinanzen, 0);
        // Marked sold out only at exactly 8,000, the starting stadium size.
        assertEquals(f(game.awayWins) + (game.awayWins == 8000 ? " (ausverkauft)" : ""), last.get("Zuschauer"));
        assertEquals("+ " + f(game.awayWins * 20), last.get("Zuschauereinnahmen"));
        assertEquals("+ " + f(1322000 / 34), last.get("TV Geld"));
        assertEquals("- " + f(6400), last.get("Stadionkosten"));
        assertEquals("- " + f(game.totalStrength / 34), last.get("Gehälter"));
        assertEquals("- " + f(100000 / 34), last.get("Nachwuchs"));
        assertEquals(f(sum), last.get("Summe"));
        // Block 1 holds the season so far; its gate income is 20 per game.awayDraws.
        assertEquals("+ " + f(game.awayDraws * 20), block(fin, R.id.tableFinanzen, 1).get("Zuschauereinnahmen"));
        Map<String, String> forecast = block(fin, R.id.tableFinanzen, 2);
        // Block 2 is the season forecast with full amounts: 1,322,000 TV money, 6,400 times 17 =
        // 108,800 stadium costs, and 100,000.
        assertEquals("+ " + f(1322000), forecast.get("TV Geld"));
        assertEquals("- " + f(6400 * 17), forecast.get("Stadionkosten"));
        assertEquals("- " + f(100000), forecast.get("Nachwuchs"));

        // The menu action toggles labels on the buttons: empty at first, filled after one click,
        // empty again after the next.
        assertEquals("", text(fin, R.id.textViewKalkulation));
        shadowOf(fin).clickMenuItem(R.id.action_ueber);
        assertEquals(" Kalkulation ", text(fin, R.id.textViewKalkulation));
        assertEquals(" TV Gelder ", text(fin, R.id.textViewTVGelder));
        shadowOf(fin).clickMenuItem(R.id.action_ueber);
        assertEquals("", text(fin, R.id.textViewTVGelder));

        // Each button only starts its screen, so only the intents' target classes are checked.
        fin.findViewById(R.id.buttonKalkulation).performClick();
        assertEquals(KalkulationActivity.class.getName(), shadowOf(fin).getNextStartedActivity().getComponent().getClassName());
        fin.findViewById(R.id.buttonTVGeld).performClick();
        assertEquals(TVGeldActivity.class.getName(), shadowOf(fin).getNextStartedActivity().getComponent().getClassName());
        fin.findViewById(R.id.buttonFFertig).performClick();
        assertTrue(fin.isFinishing());
    }

    @Test
    public void calculationButtonsChangeLabelsAndSumButNotTheGame() throws Exception {
        newGame();
        FinanzenActivity fin = fromMenu(R.id.buttonFinanzen, FinanzenActivity.class);
        fin.findViewById(R.id.buttonKalkulation).performClick();
        KalkulationActivity k = open(fin, KalkulationActivity.class);
        // Snapshot taken before any selector is touched, compared after the screen closes.
        byte[] before = bytes(game);
        // The selectors start from the new game: 7,000 league spectators, cup round 1 and no
        // international cup, so the international round arrow is hidden.
        assertEquals("Liga-Zuschauer\n7.000", text(k, R.id.textViewZuschauer));
        assertEquals("Pokalrunde\n1", text(k, R.id.textViewPokalrunde));
        assertEquals("Internationaler Cup\nKeiner", text(k, R.id.textViewIntCup));
        assertEquals(View.INVISIBLE, k.findViewById(R.id.imageButtonIntRundeRechts).getVisibility());
        int sum = sum(k);
        click(k, R.id.buttonZuschauerRechts, 1);
        assertEquals("Liga-Zuschauer\n8.000", text(k, R.id.textViewZuschauer));
        // 1,000 more spectators over 17 matchdays at 20 each add 340,000.
        assertEquals(sum += 1000 * 17 * 20, sum(k));
        click(k, R.id.buttonPokalrundeRechts, 1);
        assertEquals("Pokalrunde\n2", text(k, R.id.textViewPokalrunde));
        // Cup round 2 adds 351,000 plus (8,000 + 30,000) / 2 * 30 / 2 = 285,000, together 636,000.
        assertEquals(sum += 351000 + (8000 + 30000) / 2 * 30 / 2, sum(k));
        click(k, R.id.buttonIntCupRechts, 1);
        assertEquals("Internationaler Cup\nEuropaCup", text(k, R.id.textViewIntCup));
        assertEquals("Internationale Runde\nGruppenrunde", text(k, R.id.textViewIntRunde));
        // The EuropaCup group round adds 2,920,000 + 4 * 190,000 + 3 * 60 * 8,000 = 2,920,000 +
        // 760,000 + 1,440,000 = 5,120,000.
        assertEquals(sum += 2920000 + 190000 * 4 + 8000 * 60 * 3, sum(k));
        click(k, R.id.imageButtonIntRundeRechts, 1);
        assertEquals("Internationale Runde\nZwischenrunde", text(k, R.id.textViewIntRunde));
        // The next round adds 8 * 190,000 + 500,000 + 500,000 + 60 * 8,000 = 3,000,000.
        assertEquals(sum += 190000 * 8 + 500000 + 500000 + 60 * 8000, sum(k));
        click(k, R.id.buttonFertig, 1);
        assertTrue(k.isFinishing());
        // Identical bytes: the calculation changed only its own display, never the game.
        assertArrayEquals(before, bytes(game));
    }

    @Test
    public void calculationSelectorsStayInTheirRanges() {
        newGame();
        FinanzenActivity fin = fromMenu(R.id.buttonFinanzen, FinanzenActivity.class);
        fin.findViewById(R.id.buttonKalkulation).performClick();
        KalkulationActivity k = open(fin, KalkulationActivity.class);
        // Three steps down from 7,000 stop at the 5,000 floor.
        click(k, R.id.buttonZuschauerLinks, 3);
        assertEquals("Liga-Zuschauer\n5.000", text(k, R.id.textViewZuschauer));
        // 70 steps up stop at 70,000.
        click(k, R.id.buttonZuschauerRechts, 70);
        assertEquals("Liga-Zuschauer\n70.000", text(k, R.id.textViewZuschauer));
        // Nine steps reach Pokalsieger at the top, and nine steps back return to round 1.
        click(k, R.id.buttonPokalrundeRechts, 9);
        assertEquals("Pokalrunde\nPokalsieger", text(k, R.id.textViewPokalrunde));
        click(k, R.id.buttonPokalrundeLinks, 9);
        assertEquals("Pokalrunde\n1", text(k, R.id.textViewPokalrunde));
        click(k, R.id.buttonIntCupRechts, 1);
        // With the EuropaCup chosen, the round stops at EuropaCup Sieger.
        click(k, R.id.imageButtonIntRundeRechts, 9);
        assertEquals("Internationale Runde\nEuropaCup Sieger", text(k, R.id.textViewIntRunde));
        // Two more steps select the MeisterCup; the round label moves along to MeisterCup Sieger
        // instead of resetting.
        click(k, R.id.buttonIntCupRechts, 2);
        assertEquals("Internationaler Cup\nMeisterCup", text(k, R.id.textViewIntCup));
        assertEquals("Internationale Runde\nMeisterCup Sieger", text(k, R.id.textViewIntRunde));
        // Three steps left reach Keiner, which hides the round label.
        click(k, R.id.buttonIntCupLinks, 3);
        assertEquals("Internationaler Cup\nKeiner", text(k, R.id.textViewIntCup));
        assertEquals(View.INVISIBLE, k.findViewById(R.id.textViewIntRunde).getVisibility());
    }

    @Test
    public void tvMoneyRanksTheLeaguesAndHighlightsTheOwnClub() {
        newGame();
        FinanzenActivity fin = fromMenu(R.id.buttonFinanzen, FinanzenActivity.class);
        fin.findViewById(R.id.buttonTVGeld).performClick();
        TVGeldActivity tv = open(fin, TVGeldActivity.class);
        // Colours are resolved from the theme, so the check follows whichever theme is applied.
        int own = AppUtils.resolveColorAttr(tv, "colorTabelleSelbst"), plain = AppUtils.resolveColorAttr(tv, "colorText");
        // Starts at the own league, 3. Liga; minus moves up to 1. Liga and stops there, and plus
        // moves back down and stops at 3. Liga.
        String[] expected = {"3. Liga", "2. Liga", "1. Liga", "1. Liga", "2. Liga", "3. Liga", "3. Liga"};
        int[] button = {0, R.id.buttonTVGeldMinus, R.id.buttonTVGeldMinus, R.id.buttonTVGeldMinus, R.id.buttonTVGeldPlus, R.id.buttonTVGeldPlus, R.id.buttonTVGeldPlus};
        for (int step = 0; step < expected.length; step++) {
            if (button[step] != 0) click(tv, button[step], 1);
            assertEquals(expected[step], text(tv, R.id.textViewLiga));
            TableLayout table = tv.findViewById(R.id.tableTVRangliste);
            assertEquals(18, table.getChildCount());
            int highlighted = 0;
            for (int i = 0; i < 18; i++) {
                TextView name = (TextView) ((TableRow) table.getChildAt(i)).getChildAt(1);
                // Names carry two trailing spaces; only the row equal to game.ownClub plus that
                // padding may use the own-club colour.
                boolean ownRow = name.getText().toString().equals(game.ownClub + "  ");
                assertEquals(ownRow ? own : plain, name.getCurrentTextColor());
                if (ownRow) highlighted++;
            }
            // The own club shows up exactly once in 3. Liga and in no other league.
            assertEquals(expected[step].startsWith("3") ? 1 : 0, highlighted);
        }
    }

    @Test
    public void loanIsTakenListedAndCappedByTheDebtLimit() {
        newGame();
        KreditActivity kredit = fromMenu(R.id.buttonKredit, KreditActivity.class);
        // With the amount at 0, taking a loan only shows a toast.
        click(kredit, R.id.buttonKreditNehmen, 1);
        assertEquals("Noch kein Kreditbetrag angegeben", ShadowToast.getTextOfLatestToast());
        click(kredit, R.id.buttonKreditPlusPlus, 1);
        click(kredit, R.id.buttonKreditPlus, 2);
        click(kredit, R.id.buttonKreditMinus, 1);
        click(kredit, R.id.buttonKreditJahrePlus, 2);
        click(kredit, R.id.buttonKreditJahreMinus, 1);
        // PlusPlus steps by 1,000,000 and Plus or Minus by 100,000, so 1,000,000 + 200,000 -
        // 100,000 = 1,100,000; two years up and one down leave 2.
        assertEquals("1.100.000 €", text(kredit, R.id.textViewKreditMenge));
        assertEquals("2 Jahr(e)", text(kredit, R.id.textViewKreditJahre));
        String rate = text(kredit, R.id.textViewZinssatz);
        int money = game.money;
        click(kredit, R.id.buttonKreditNehmen, 1);
        // answer returns the confirm dialog's message after pressing JA.
        assertEquals("Diesen Kredit beanspruchen?", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Kredit aufgenommen", ShadowToast.getTextOfLatestToast());
        assertEquals(money + 1100000, game.money);
        TableRow loan = (TableRow) ((TableLayout) kredit.findViewById(R.id.tableKreditliste)).getChildAt(0);
        // The new loan is row 0 of the list: amount, the rate shown before taking it, and the term
        // in seasons.
        assertEquals("1.100.000 €    ", ((TextView) loan.getChildAt(0)).getText().toString());
        assertEquals(rate + "    ", ((TextView) loan.getChildAt(1)).getText().toString());
        assertEquals("2.0 Saisons", ((TextView) loan.getChildAt(3)).getText().toString());
        // The amount selector resets to 0 after taking.
        assertEquals("0 €", text(kredit, R.id.textViewKreditMenge));
        // The limit is three times TV money plus a full season's top gate: 3 * (1,322,000 + 10,000 * 20 * 17).
        click(kredit, R.id.buttonKreditPlusPlus, 13);
        assertTrue(kredit.findViewById(R.id.buttonKreditNehmen).isEnabled());
        click(kredit, R.id.buttonKreditPlus, 1);
        // The 1,100,000 already borrowed counts: 13,000,000 + 1,100,000 = 14,100,000 is within
        // 14,166,000, while one more 100,000 gives 14,200,000 and disables the button.
        assertFalse(kredit.findViewById(R.id.buttonKreditNehmen).isEnabled());
        click(kredit, R.id.buttonKreditMinus, 1);
        assertTrue(kredit.findViewById(R.id.buttonKreditNehmen).isEnabled());
        // No interest has been paid yet, so both figures are 0.
        shadowOf(kredit).clickMenuItem(R.id.action_ueber);
        assertEquals("Alle gezahlten Zinsen: 0 €\nJe Spielzeit sind das: 0 €", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loanInterestReachesForecastAndCalculation() {
        newGame();
        KreditActivity kredit = fromMenu(R.id.buttonKredit, KreditActivity.class);
        click(kredit, R.id.buttonKreditPlusPlus, 2);
        click(kredit, R.id.buttonKreditNehmen, 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Season interest is the amount times the loan's fee percent, cut to int; a fee of 4.5
        // would give 90,000.
        String interest = "- " + f((int) (2000000 * game.loans.get(0).fee / 100));
        FinanzenActivity fin = fromMenu(R.id.buttonFinanzen, FinanzenActivity.class);
        // The same figure appears in the forecast block of the finance screen and in block 0 of
        // the calculation.
        assertEquals(interest, block(fin, R.id.tableFinanzen, 2).get("Kreditzinsen"));
        fin.findViewById(R.id.buttonKalkulation).performClick();
        assertEquals(interest, block(open(fin, KalkulationActivity.class), R.id.tableFinanzen, 0).get("Kreditzinsen"));
    }

    @Test
    public void loanExpiresAfterItsTerm() throws Exception {
        newGame();
        KreditActivity kredit = fromMenu(R.id.buttonKredit, KreditActivity.class);
        click(kredit, R.id.buttonKreditPlusPlus, 1);
        click(kredit, R.id.buttonKreditNehmen, 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        // A 1,000,000 loan at the default term is still listed after 58 rounds.
        for (int round = 1; round < 59; round++) playRound();
        assertEquals(1, game.loans.size());
        // The 59th round ends it and shows the toast.
        playRound();
        assertTrue(ShadowToast.showedToast("Ein Kredit ist abgelaufen (1000000 €)."));
        assertTrue(game.loans.isEmpty());
        KreditActivity again = fromMenu(R.id.buttonKredit, KreditActivity.class);
        shadowOf(again).clickMenuItem(R.id.action_ueber);
        // Both the total and the per-season figure are expected to equal game.yearIncome, which
        // must have grown above 0.
        assertTrue(game.yearIncome > 0);
        assertEquals("Alle gezahlten Zinsen: " + f(game.yearIncome) + " €\nJe Spielzeit sind das: " + f(game.yearIncome) + " €", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stadiumIsPlannedOrderedBuiltAndListsSpectators() throws Exception {
        newGame();
        StadionActivity st = fromMenu(R.id.buttonStadion, StadionActivity.class);
        assertEquals("8.000", text(st, R.id.textViewStadiongroesse));
        // Two steps plan 2,000 more seats for 2,700,000.
        click(st, R.id.buttonStadionPlus, 2);
        assertEquals("+ 2.000", text(st, R.id.textViewBaugroesse));
        assertEquals("2.700.000 €", text(st, R.id.textViewBaukosten));
        click(st, R.id.buttonAuftrag, 1);
        // The shortfall is rounded up to a whole 100,000: with 1,950,000 in cash, 750,000 + 99,999
        // = 849,999, divided down to 8, shown as 800,000.
        assertEquals("Das Geld reicht nicht für den Auftrag. Es fehlen " + f((2700000 - game.money + 99999) / 100000 * 100000) + " €", ShadowToast.getTextOfLatestToast());
        click(st, R.id.buttonStadionMinus, 1);
        assertEquals("+ 1.000", text(st, R.id.textViewBaugroesse));
        assertEquals("9.000", text(st, R.id.textViewStadiongroesseNachBau));
        assertEquals("1.700.000 €", text(st, R.id.textViewBaukosten));
        // 1,000 seats cost 1,700,000 and take 6 matchdays.
        assertEquals("6 Spieltage", text(st, R.id.textViewBaudauer));
        int money = game.money;
        click(st, R.id.buttonAuftrag, 1);
        // Money is taken when the order is confirmed, not when the work finishes.
        assertEquals("Stadion ausbauen?", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Stadion wird ausgebaut", ShadowToast.getTextOfLatestToast());
        assertEquals(money - 1700000, game.money);
        // Planning and ordering stay disabled while the stadium is being built.
        for (int id : new int[]{R.id.buttonStadionPlus, R.id.buttonStadionMinus, R.id.buttonAuftrag}) assertFalse(st.findViewById(id).isEnabled());
        String done = "Der Stadionausbau ist fertig gestellt. Neues Fassungsvermögen: 9000 Zuschauer.";
        // Six played rounds do not finish it; the seventh shows the toast with the new capacity.
        for (int round = 1; round <= 6; round++) playRound();
        assertFalse(ShadowToast.showedToast(done));
        playRound();
        assertTrue(ShadowToast.showedToast(done));
        st = fromMenu(R.id.buttonStadion, StadionActivity.class);
        assertEquals("9.000", text(st, R.id.textViewStadiongroesse));
        assertTrue(st.findViewById(R.id.buttonStadionPlus).isEnabled());
        TableLayout records = st.findViewById(R.id.tableLayoutZuschauer);
        // One row per entry in game.sponsors: name, text, amount, then the amount as percent of
        // 8,000 or "ausv." when it is exactly 8,000.
        assertEquals(game.sponsors.size(), records.getChildCount());
        TableRow first = (TableRow) records.getChildAt(0);
        Sponsor s = game.sponsors.get(0);
        assertEquals(s.name + "     ", ((TextView) first.getChildAt(0)).getText().toString());
        assertEquals(s.text + "     ", ((TextView) first.getChildAt(1)).getText().toString());
        assertEquals(f(s.amount) + "     ", ((TextView) first.getChildAt(2)).getText().toString());
        assertEquals(s.amount == 8000 ? "ausv." : s.amount * 100 / 8000 + " %", ((TextView) first.getChildAt(3)).getText().toString());
    }

    @Test
    public void stadiumReductionStopsAtFiveThousandSeats() {
        newGame();
        StadionActivity st = fromMenu(R.id.buttonStadion, StadionActivity.class);
        // Four steps down from 8,000 stop at -3,000, leaving 5,000 seats, for 300,000 and 3
        // matchdays.
        click(st, R.id.buttonStadionMinus, 4);
        assertEquals("- 3.000", text(st, R.id.textViewBaugroesse));
        assertEquals("5.000", text(st, R.id.textViewStadiongroesseNachBau));
        assertEquals("300.000 €", text(st, R.id.textViewBaukosten));
        assertEquals("3 Spieltage", text(st, R.id.textViewBaudauer));
        int money = game.money;
        click(st, R.id.buttonAuftrag, 1);
        assertEquals("Stadion zurückbauen?", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Stadion wird zurückgebaut", ShadowToast.getTextOfLatestToast());
        // Reducing also costs money, taken when the order is confirmed.
        assertEquals(money - 300000, game.money);
        assertEquals("5.000", text(st, R.id.textViewStadiongroesseNachBau));
    }

    @Test
    public void seasonFiguresAddUpOverRoundsAndLastMatchdayShowsOnlyItsOwn() throws Exception {
        newGame();
        StadionActivity st = fromMenu(R.id.buttonStadion, StadionActivity.class);
        // Orders 1,000 more seats for 1,700,000 before playing.
        click(st, R.id.buttonStadionPlus, 1);
        click(st, R.id.buttonAuftrag, 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        playRound();
        playRound();
        playRound();
        FinanzenActivity fin = open(playRound(), FinanzenActivity.class);
        Map<String, String> season = block(fin, R.id.tableFinanzen, 1);
        // After four played rounds the season block holds three youth shares, 3 * 2,941 = 8,823,
        // and the whole stadium cost.
        assertEquals("- " + f(3 * (100000 / 34)), season.get("Nachwuchs"));
        assertEquals("- " + f(1700000), season.get("Stadionumbauten"));
        Map<String, String> last = block(fin, R.id.tableFinanzen, 0);
        // The last-matchday block leaves out rows that don't apply, such as the cup bonus, and
        // holds a single youth share.
        assertNull(last.get("Pokalprämie"));
        assertEquals("- " + f(100000 / 34), last.get("Nachwuchs"));
    }
}
