/*
 * Drives a freshly started game through Robolectric. The setup clicks from the main screen through
 * club selection to the menu. Each test then presses buttons, answers the latest AlertDialog and
 * builds the next activity from the Intent the previous one started. The shadow application queues
 * started intents, so the helpers drain that queue and pick the wanted Intent by class name. Tests
 * read and sometimes overwrite fields of the shared GameState directly, then pause and resume the
 * menu so it redraws from the changed values.
 */
package com.telrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu and the rounds of a season, from a new game's menu. */
@RunWith(RobolectricTestRunner.class)
public class SaisonRundenTest {
    /**
     * Toast text that the round and season tests require never to have been shown.
     */
    static final String KORRUPT = "Daten korrupt! Spiel zum Schutz des gespeicherten Spiels beendet.";
    /**
     * Round screens that playRound searches for among the intents started by the menu; it opens
     * every one it finds and requires at least one.
     */
    static final List<Class<? extends Activity>> ROUNDS = List.of(SpieltagLigaActivity.class, PokalActivity.class,
            InternationalPokalActivity.class, SpieltagLigaWinterpauseActivity.class);
    /**
     * Kept as a controller rather than an activity so tests can call pause().resume() and make the
     * menu redraw after they change the game state.
     */
    ActivityController<MenuActivity> menu;
    /**
     * Same object as MainActivity.gameState right after setup; it still holds the game after a
     * test sets that static field to null.
     */
    GameState game;

    /** "Neues Spiel", the first club of the list, "Diesen Verein auswählen": the new game's menu. */
    @Before
    public void newGame() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Passing null as the view starts club selection; the resulting Intent is then pulled from
        // the queue by next.
        main.buttonOnClick(null);
        // next drains the whole queue, so any other intent MainActivity started is discarded here.
        VereinswahlActivity wahl = Robolectric.buildActivity(VereinswahlActivity.class, next(VereinswahlActivity.class)).setup().get();
        // Tapping the first list item brings up the confirmation dialog that answer presses next.
        shadowOf((ListView) wahl.findViewById(R.id.listView)).performItemClick(0);
        // Confirming and idling the looper queues the MenuActivity intent before it is looked up.
        answer(DialogInterface.BUTTON_POSITIVE);
        menu = Robolectric.buildActivity(MenuActivity.class, next(MenuActivity.class)).setup();
        // Read only after the menu exists, once the club choice has created the game.
        game = MainActivity.gameState;
    }

    /**
     * Empties the shadow application's queue, returning the intents in start order; afterwards the
     * queue is empty, so a later call sees only newer starts.
     */
    static List<Intent> started() {
        List<Intent> list = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) list.add(i);
        return list;
    }

    static Intent find(List<Intent> intents, Class<?> cls) {
        // Matches on the component's class name and returns the first hit. Every queued intent
        // must name a component, because getComponent() returns null for implicit intents.
        for (Intent i : intents) if (i.getComponent().getClassName().equals(cls.getName())) return i;
        // Null when no intent names the class; open turns that into an assertion failure.
        return null;
    }

    static Intent next(Class<?> cls) {
        // Because the queue is drained, a second next for a different class after this one finds
        // nothing from the same batch.
        return find(started(), cls);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Fails with the screen's simple name, such as "KalenderActivity not opened", instead of a
        // NullPointerException from the builder.
        assertNotNull(cls.getSimpleName() + " not opened", intent);
        // setup() runs create, start and resume, so a round screen has already played its round
        // when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is read before the click, because the click dismisses the dialog.
        String message = String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
        dialog.getButton(button).performClick();
        // Idling runs the work posted by the button's listener, so activities it starts are queued
        // before this returns; for example, playRound gets "Spieltag starten?" back.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String cell(TableLayout table, int row, int column) {
        // Row and column are zero-based child indexes, and the row must be a TableRow; the loops
        // check instanceof before calling this for that reason.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** "Spieltag", "JA", the round screen the menu opens, back to the menu; returns what the round opened. */
    List<Intent> playRound() {
        // Drains the queue first, so opened holds only what the Spieltag confirmation started.
        started();
        click(menu.get(), R.id.buttonSpieltag);
        assertEquals("Spieltag starten?", answer(DialogInterface.BUTTON_POSITIVE));
        List<Intent> opened = started();
        boolean played = false;
        for (Class<? extends Activity> round : ROUNDS) {
            Intent intent = find(opened, round);
            // Building the round screen plays the round, and the screen then starts its follow-up
            // screens.
            if (intent != null) { open(round, intent); played = true; }
        }
        assertTrue(played);
        // Whatever the round screens started, such as finances and results; the first-season test
        // expects this list to be empty at the winter break.
        List<Intent> shown = started();
        // Refreshes the menu as on returning from the round, so its texts show the next round.
        menu.pause().resume();
        return shown;
    }

    void playRounds(int count) {
        for (int i = 0; i < count; i++) playRound();
    }

    /** The own club as last season's champion of league 1 (global id 0), drawn into the MeisterCup. */
    void ownClubAsChampion() {
        // Swaps the own club's name into index 0 and moves the displaced name to index 53.
        String champion = game.opponentNames[0];
        game.opponentNames[0] = game.ownClub;
        game.opponentNames[53] = champion;
        // Points the own team at index 0, so prepareSeason treats it as that slot's club when it
        // draws the cups.
        game.ownTeamIndex = 0;
        game.difficulty = 1;
        // Rebuilds the season from the edited names; the assertion confirms the own club was drawn
        // into the MeisterCup.
        game.prepareSeason();
        assertTrue(game.inMeisterCup);
    }

    @Test
    public void menuShowsMoneyRoundAndPairing_optionsItemTogglesCaptions_backSavesAndCloses() {
        MenuActivity m = menu.get();
        assertEquals("Finanzen: 2.000.000 €", text(m, R.id.textViewGeld));
        assertEquals("1. Spieltag", text(m, R.id.textViewSpieltag));
        assertTrue(text(m, R.id.textViewPaarung).contains(game.ownClub + " (Ø"));
        assertEquals(" P ", text(m, R.id.textViewPokaleTeilnahme));
        int expiring = 0;
        // Builds the expected counter the way the menu should: players in slots 1 to 27 that have
        // a club and goals equal to 1; a count of 2 gives " 2 ", and a count of 0 gives an empty
        // text.
        for (int i = 1; i <= 27; i++) if (game.players[i].club != null && game.players[i].goals == 1) expiring++;
        assertEquals(expiring > 0 ? " " + expiring + " " : "", text(m, R.id.textViewVertraegeLaufenAus));
        assertEquals("", text(m, R.id.textViewErgebnisse));
        // The options item toggles the caption: the first click shows " Ergebnisse " and the
        // second clears it again.
        shadowOf(m).clickMenuItem(R.id.action_ueber);
        assertEquals(" Ergebnisse ", text(m, R.id.textViewErgebnisse));
        shadowOf(m).clickMenuItem(R.id.action_ueber);
        assertEquals("", text(m, R.id.textViewErgebnisse));

        // Pressing back writes the save file before asking for confirmation, so the file exists
        // while the dialog is still open.
        m.onBackPressed();
        assertTrue(new File(m.getFilesDir(), "savegame_" + game.seasonNumber + ".afm").exists());
        assertEquals("Das Spiel beenden?", answer(DialogInterface.BUTTON_POSITIVE));
        assertTrue(m.isFinishing());
    }

    @Test
    public void leagueRoundPlaysAllLeaguesAndShowsResultsTableAndFinances() {
        int money = game.money;
        List<Intent> shown = playRound();
        assertNotNull(find(shown, FinanzenActivity.class));
        assertNotNull(find(shown, TabelleLigaActivity.class));
        assertEquals(2, game.currentDay);
        // Only checks that the balance changed, because a matchday can raise or lower it.
        assertTrue(game.money != money);
        // Columns 1 to 3 of rows 1 to 18 must add up to 18 in each of leagues 1 to 3 after one
        // matchday, so a league that was skipped or played twice fails.
        for (int liga = 1; liga <= 3; liga++) {
            int games = 0;
            for (int row = 1; row <= 18; row++) games += game.groupSlots[liga][row][1] + game.groupSlots[liga][row][2] + game.groupSlots[liga][row][3];
            assertEquals(18, games);
        }
        SpieltagLigaErgebnisseActivity results = open(SpieltagLigaErgebnisseActivity.class, find(shown, SpieltagLigaErgebnisseActivity.class));
        assertEquals("1. Spieltag", text(results, R.id.textViewSpieltag));
        TableLayout table = results.findViewById(R.id.tableSpiele);
        assertEquals(9, table.getChildCount());
        // A played score is padded with leading spaces, as in "   2 : 1".
        assertTrue(cell(table, 0, 2).matches(" +\\d+ : \\d+"));
        // Reloading from disk shows currentRound 2, which proves the round was saved as well as
        // played.
        assertEquals(2, AppUtils.loadSave(results, game.seasonNumber).currentRound);
        assertFalse(ShadowToast.showedToast(KORRUPT));
    }

    @Test
    public void leagueTableSwitchesLeagueAndShowsLegend() {
        playRound();
        click(menu.get(), R.id.buttonTabelleLiga);
        TabelleLigaActivity tabelle = open(TabelleLigaActivity.class, next(TabelleLigaActivity.class));
        TableLayout table = tabelle.findViewById(R.id.tableTabelle);
        // The table opens on the own club's league.
        assertEquals("3. Liga", text(tabelle, R.id.textViewLiga));
        boolean ownRow = false;
        for (int i = 0; i < table.getChildCount(); i++) {
            if (!(table.getChildAt(i) instanceof TableRow)) continue;
            ownRow |= cell(table, i, 3).startsWith(game.ownClub);
            int points = Integer.parseInt(cell(table, i, 11));
            // After one match a team can hold only 0, 1 or 3 points.
            assertTrue(points == 0 || points == 1 || points == 3);
        }
        assertTrue(ownRow);
        click(tabelle, R.id.buttonTabelleLigaLinks);
        assertEquals("2. Liga", text(tabelle, R.id.textViewLiga));
        // The first row of the 2. Liga must be the team in groupSlots[2][1][0].
        assertTrue(cell(table, 0, 3).startsWith(game.opponentNames[game.groupSlots[2][1][0]]));
        click(tabelle, R.id.buttonTabelleLigaRechts);
        // Two presses from the 2. Liga still end at the 3. Liga, so the right button stops there.
        click(tabelle, R.id.buttonTabelleLigaRechts);
        assertEquals("3. Liga", text(tabelle, R.id.textViewLiga));
        shadowOf(tabelle).clickMenuItem(R.id.action_ueber);
        assertEquals("(M) Meister\n(N) Neuling / Aufsteiger\n(A) Absteiger", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leagueResultsStepThroughLeaguesAndMatchdays() {
        playRound();
        click(menu.get(), R.id.buttonSpieltagLigaErgebnisse);
        SpieltagLigaErgebnisseActivity results = open(SpieltagLigaErgebnisseActivity.class, next(SpieltagLigaErgebnisseActivity.class));
        TableLayout table = results.findViewById(R.id.tableSpiele);
        click(results, R.id.buttonLigaLinks);
        assertEquals("2. Liga", text(results, R.id.textViewLiga));
        // The expected cell is built from cupGrid[2][1][1][1] and cupGrid[2][1][1][2] with three
        // leading spaces.
        assertEquals("   " + game.cupGrid[2][1][1][1] + " : " + game.cupGrid[2][1][1][2], cell(table, 0, 2));
        click(results, R.id.buttonSpieltagRechts);
        assertEquals("2. Spieltag", text(results, R.id.textViewSpieltag));
        assertEquals(game.opponentNames[game.fixtureGrid[2][2][1][1]], cell(table, 0, 0));
        // An unplayed matchday shows "    - " in place of a score.
        assertEquals("    - ", cell(table, 0, 2));
        click(results, R.id.buttonSpieltagLinks);
        // Two presses left from matchday 2 end on matchday 1, so the left button stops at the
        // first matchday.
        click(results, R.id.buttonSpieltagLinks);
        assertEquals("1. Spieltag", text(results, R.id.textViewSpieltag));
    }

    @Test
    public void teamStrengthsListTheLeagueStrongestFirst() {
        click(menu.get(), R.id.buttonTeamstaerken);
        TabelleLigaStaerkeActivity staerke = open(TabelleLigaStaerkeActivity.class, next(TabelleLigaStaerkeActivity.class));
        TableLayout table = staerke.findViewById(R.id.tableTabelle);
        click(staerke, R.id.buttonTabelleLigaLinks);
        assertEquals("2. Liga", text(staerke, R.id.textViewLiga));
        // Row 0 comes before the 18 team rows, so the comparisons start at row 2.
        assertEquals(19, table.getChildCount());
        for (int row = 2; row <= 18; row++)
            assertTrue(Long.parseLong(cell(table, row - 1, 1).trim()) >= Long.parseLong(cell(table, row, 1).trim()));
        long strongest = 0;
        // Ids 18 to 35 are the teams of the 2. Liga here; each strength is the rounded mean of
        // teamRatings columns 1 and 2, and the top row must equal the largest of them.
        for (int id = 18; id < 36; id++) strongest = Math.max(strongest, Math.round((game.teamRatings[id][1] + game.teamRatings[id][2]) / 2));
        assertEquals(strongest, Long.parseLong(cell(table, 1, 1).trim()));
    }

    @Test
    public void cupRoundPlaysTheCupAndShowsItsResults() {
        // Two league rounds come first; the third round is the cup.
        playRounds(2);
        List<Intent> shown = playRound();
        assertEquals(2, game.trainingLevel);
        assertNotNull(find(shown, FinanzenActivity.class));
        PokalErgebnisseActivity pokal = open(PokalErgebnisseActivity.class, find(shown, PokalErgebnisseActivity.class));
        TableLayout table = pokal.findViewById(R.id.tableLayout);
        assertEquals("1. Pokalrunde", text(pokal, R.id.textViewRunde));
        // The first round shows 32 pairings; the second round has 16 rows and an empty score cell
        // because it is not yet played.
        assertEquals(32, table.getChildCount());
        assertTrue(cell(table, 0, 3).matches(" +\\d+ : \\d+.*"));
        click(pokal, R.id.buttonRechts);
        assertEquals("2. Pokalrunde", text(pokal, R.id.textViewRunde));
        assertEquals(16, table.getChildCount());
        assertEquals("", cell(table, 0, 3));
        click(pokal, R.id.buttonRechts);
        // Pressing right again stays on the 2. Pokalrunde, the last round that exists so far.
        assertEquals("2. Pokalrunde", text(pokal, R.id.textViewRunde));
        click(pokal, R.id.buttonLinks);
        assertEquals("1. Pokalrunde", text(pokal, R.id.textViewRunde));
        click(pokal, R.id.buttonPokalRechts);
        // The cup button moves from the national cup results to the international results screen.
        assertNotNull(next(InternationalErgebnisActivity.class));
    }

    @Test
    public void internationalRoundPlaysBothCupsAndShowsTheOwnClubsResults() {
        ownClubAsChampion();
        // After five rounds, the menu announces the first MeisterCup group matchday, and
        // positionCodes marks it "I1".
        playRounds(5);
        assertEquals("I1", game.positionCodes[game.currentRound - 1]);
        assertEquals(" 1. MeisterCup Gruppenrunde ", text(menu.get(), R.id.textViewSpieltag));
        long money = game.money;
        List<Intent> shown = playRound();
        assertEquals(2, game.cupRound);
        // Both the money gain and stadiumWorkTurns must reach at least transferValues[0] after the
        // international round.
        assertTrue(game.money - money >= game.transferValues[0]);
        assertTrue(game.stadiumWorkTurns >= game.transferValues[0]);
        // Groups 1 to 8 hold both cups and must reach at least 8 points in total; groups 9 to 12
        // are EuropaCup only and need at least 4.
        for (int group = 1; group <= 12; group++) {
            int played = 0;
            for (int t = 1; t <= 4; t++) played += game.europaPairings[group][t].points + (group <= 8 ? game.meisterPairings[group][t].points : 0);
            assertTrue(played >= (group <= 8 ? 8 : 4));
        }
        InternationalErgebnisActivity ergebnis = open(InternationalErgebnisActivity.class, find(shown, InternationalErgebnisActivity.class));
        assertEquals("MeisterCup", text(ergebnis, R.id.textViewPokal));
        assertEquals("Gruppenrunde", text(ergebnis, R.id.textViewRunde));
        TableLayout groupTable = ergebnis.findViewById(R.id.tableLayoutTabelle);
        boolean ownRow = false;
        for (int i = 0; i < groupTable.getChildCount(); i++)
            if (groupTable.getChildAt(i) instanceof TableRow) ownRow |= cell(groupTable, i, 1).startsWith(game.ownClub + " (");
        assertTrue(ownRow);
        TableLayout fixtures = ergebnis.findViewById(R.id.tableLayoutPaarungen);
        assertTrue(cell(fixtures, 0, 3).matches("\\d+") && cell(fixtures, 1, 5).matches("\\d+"));
        // The fourth fixture row has only 3 cells, unlike the score rows above it.
        assertEquals(3, ((TableRow) fixtures.getChildAt(3)).getChildCount());

        // without a game, as after the process was recreated, the round screen closes
        MainActivity.gameState = null;
        assertTrue(Robolectric.buildActivity(InternationalPokalActivity.class).setup().get().isFinishing());
    }

    @Test
    public void internationalResultsStepThroughGroupsCupsAndRounds() {
        ownClubAsChampion();
        // Sets the counters directly instead of playing 21 rounds; the menu refresh below makes
        // playRound start from them.
        game.currentRound = 22; game.currentDay = 15; game.trainingLevel = 3; game.cupRound = 6;
        menu.pause().resume();
        InternationalErgebnisActivity ergebnis = open(InternationalErgebnisActivity.class, find(playRound(), InternationalErgebnisActivity.class));
        // The screen opens on the own club's group, so a findMeisterRow of 3 shows "Gruppe C".
        assertEquals("Gruppe " + "ABCDEFGH".charAt(game.findMeisterRow() - 1), text(ergebnis, R.id.textViewGruppe));
        // Eight presses left from any group end at A, and nine presses right end at H, so both
        // buttons stop at the ends.
        for (int i = 0; i < 8; i++) ergebnis.buttonGruppeLinksOnClick(null);
        assertEquals("Gruppe A", text(ergebnis, R.id.textViewGruppe));
        for (int i = 0; i < 9; i++) ergebnis.buttonGruppeRechtsOnClick(null);
        assertEquals("Gruppe H", text(ergebnis, R.id.textViewGruppe));
        assertTrue(cell(ergebnis.findViewById(R.id.tableLayoutTabelle), 0, 1).startsWith(game.meisterPairings[8][1].summary.name));
        click(ergebnis, R.id.buttonRundeRechts);
        assertEquals("Achtelfinale", text(ergebnis, R.id.textViewRunde));
        // Knockout rounds hide the group label and list 8 pairings.
        assertEquals(View.GONE, ergebnis.findViewById(R.id.textViewGruppe).getVisibility());
        TableLayout fixtures = ergebnis.findViewById(R.id.tableLayoutPaarungen);
        assertEquals(8, fixtures.getChildCount());
        assertTrue(cell(fixtures, 0, 0).startsWith(game.leagueFixtures[1][1][1].home.name + " ("));
        click(ergebnis, R.id.buttonRundeRechts);
        // Right does not move past the Achtelfinale yet.
        assertEquals("Achtelfinale", text(ergebnis, R.id.textViewRunde));
        click(ergebnis, R.id.buttonPokalRechts);
        assertEquals("EuropaCup", text(ergebnis, R.id.textViewPokal));
        click(ergebnis, R.id.buttonRundeRechts);
        assertEquals("Zwischenrunde", text(ergebnis, R.id.textViewRunde));
        assertEquals(16, fixtures.getChildCount());
        click(ergebnis, R.id.buttonPokalLinks);
        // Two presses left from the EuropaCup pass the MeisterCup and hand over to the national
        // cup results, closing this screen.
        click(ergebnis, R.id.buttonPokalLinks);
        assertNotNull(next(PokalErgebnisseActivity.class));
        assertTrue(ergebnis.isFinishing());
    }

    @Test
    public void calendarShowsTheRestOfTheSeasonWithTheCurrentRoundInBold() {
        playRound();
        click(menu.get(), R.id.buttonKalender);
        KalenderActivity kalender = open(KalenderActivity.class, next(KalenderActivity.class));
        TableLayout table = kalender.findViewById(R.id.tableKalender);
        TextView first = (TextView) ((TableRow) table.getChildAt(0)).getChildAt(0);
        assertEquals(" Liga ", first.getText().toString());
        // The current round's block header is bold; later blocks, such as the Pokal row, use the
        // default typeface.
        assertEquals(Typeface.DEFAULT_BOLD, first.getTypeface());
        assertEquals(" 2. Spieltag ", cell(table, 1, 0));
        assertEquals(Typeface.DEFAULT, ((TextView) ((TableRow) table.getChildAt(3)).getChildAt(0)).getTypeface());
        assertEquals(" Pokal ", cell(table, 3, 0));
        int opponent = 0;
        // Finds the own club's first-round cup opponent by checking both sides of pairings 1 to 32
        // in playerIds[1].
        for (int i = 1; i <= 32; i++)
            if (game.playerIds[1][i][1] == game.ownTeamIndex) opponent = game.playerIds[1][i][2];
            else if (game.playerIds[1][i][2] == game.ownTeamIndex) opponent = game.playerIds[1][i][1];
        assertEquals(" " + game.opponentNames[opponent] + " ", cell(table, 3, 1));
        // The second-to-last row closes the calendar with the season end.
        assertEquals(" Saisonende ", cell(table, table.getChildCount() - 2, 0));
    }

    @Test
    public void withoutElevenFitPlayersSpieltagShowsToastAndOpensLineup() {
        // A rating of 12.0 for player 4 is enough for the menu to report one missing player.
        game.players[4].rating = 12.0;
        menu.pause().resume();
        assertEquals(" 1 ", text(menu.get(), R.id.textViewAufstellungFehlendeSpieler));
        started();
        click(menu.get(), R.id.buttonSpieltag);
        // No confirmation dialog appears; the menu shows a toast and opens the lineup instead.
        assertEquals("Keine 11 Spieler im Aufgebot!", ShadowToast.getTextOfLatestToast());
        assertNotNull(next(AufstellungActivity.class));
    }

    @Test
    public void lineupSwapsTwoTappedPlayersAndHelpItemTogglesHelp() {
        click(menu.get(), R.id.buttonAufstellung);
        AufstellungActivity aufstellung = open(AufstellungActivity.class, next(AufstellungActivity.class));
        PlayerContract keeper = game.players[1], bench = game.players[12];
        click(aufstellung, R.id.button1);
        // Tapping slot 1 and then slot 12 swaps the two contracts in game.players.
        click(aufstellung, R.id.button12);
        assertEquals(bench, game.players[1]);
        assertEquals(keeper, game.players[12]);
        // The button shows the club name cut to 9 characters, followed by the position.
        assertTrue(text(aufstellung, R.id.button1).startsWith(bench.club.substring(0, Math.min(9, bench.club.length())) + "\nTorwart"));
        View help = aufstellung.findViewById(R.id.textViewHilfe);
        assertEquals(View.INVISIBLE, help.getVisibility());
        shadowOf(aufstellung).clickMenuItem(R.id.action_hilfe);
        assertEquals(View.VISIBLE, help.getVisibility());
        // With help visible, the button shows only the position label.
        assertEquals("\nTorwart\n", text(aufstellung, R.id.button1));
        shadowOf(aufstellung).clickMenuItem(R.id.action_hilfe);
        assertEquals(View.INVISIBLE, help.getVisibility());
    }

    @Test
    public void firstSeasonPlaysEveryRoundUpToTheSeasonEnd() {
        for (int round = 1; round <= 59; round++) {
            assertEquals(round, game.currentRound);
            // Round 26 is the winter break: the menu announces it, and its round screen starts no
            // follow-up screens.
            if (round == 26) {
                assertEquals(" Winterpause (4 Wochen) ", text(menu.get(), R.id.textViewSpieltag));
                assertTrue(playRound().isEmpty());
            } else {
                playRound();
            }
            assertFalse("round " + round, ShadowToast.showedToast(KORRUPT));
            assertFalse(menu.get().isFinishing());
        }
        assertEquals(" Saisonende ", text(menu.get(), R.id.textViewSpieltag));
        GameState saved = AppUtils.loadSave(RuntimeEnvironment.getApplication(), game.seasonNumber);
        // After 59 rounds, the saved counters stand at round 60, day 35, training level 7 and cup
        // round 16.
        assertEquals(60, saved.currentRound);
        assertEquals(35, saved.currentDay);
        assertEquals(7, saved.trainingLevel);
        assertEquals(16, saved.cupRound);
    }

    /** Round figures belong to the last matchday, season totals to the season: the next round keeps only the totals. */
    @Test
    public void nextRoundClearsTheLastRoundsFiguresButKeepsTheSeasonTotals() {
        // Three rounds are two league rounds and one cup round; a fourth, league round follows
        // below.
        playRounds(3);
        int premium = game.wageTable[1];
        assertEquals(premium, game.seasonExpenses);
        assertEquals(premium, game.mediaRevenue);
        playRound();
        // seasonExpenses is reset by the next round, while mediaRevenue keeps its value.
        assertEquals(0, game.seasonExpenses);
        assertEquals(premium, game.mediaRevenue);
        // Integer division per league round: a budgetCap of 340000 gives 10000, so three league
        // rounds add up to 30000.
        assertEquals(3 * (game.budgetCap / 34), game.sponsorIncome);
    }

    @Test
    public void internationalGateCountsOnlyForItsRound() {
        ownClubAsChampion();
        int row = game.findMeisterRow();
        // Checks whether the own club is at home in the first or second fixture of its group, to
        // jump to that home matchday.
        boolean homeFirst = game.meisterFixtures[row][1].home.name.equals(game.ownClub) || game.meisterFixtures[row][2].home.name.equals(game.ownClub);
        // Uses round 6, day 5 and cup round 1 for a first home game, and otherwise round 8, day 6
        // and cup round 2.
        game.currentRound = homeFirst ? 6 : 8; game.currentDay = homeFirst ? 5 : 6; game.trainingLevel = 2; game.cupRound = homeFirst ? 1 : 2;
        menu.pause().resume();
        playRound();
        // The gate figures of the home round: stadiumUpgradeCost equals stadiumCapacity, and
        // playerSales equals capacity times trainingCosts[5].
        assertEquals(game.stadiumCapacity, game.stadiumUpgradeCost);
        assertEquals(game.stadiumCapacity * game.trainingCosts[5], game.playerSales);
        int season = game.transferCosts;
        playRound();
        // The following round zeroes both gate figures but leaves the season total transferCosts
        // untouched.
        assertEquals(0, game.stadiumUpgradeCost);
        assertEquals(0, game.playerSales);
        assertEquals(season, game.transferCosts);
    }

    /** KalkulationActivity and SaisonendeActivity read eventCount as the MeisterCup stage and matchdayIndex as the EuropaCup's. */
    @Test
    public void meisterCupGroupExitIsStoredAsTheMeisterCupStage() {
        ownClubAsChampion();
        game.currentRound = 22; game.currentDay = 15; game.trainingLevel = 3; game.cupRound = 6;
        for (SeasonRecord row : game.meisterPairings[game.findMeisterRow()])
            if (row != null && row.summary.name.equals(game.ownClub)) row.points = -99;
        menu.pause().resume();
        playRound();
        assertFalse(game.inMeisterCup);
        assertFalse(game.inEuropaCup);
        // Stage 1 records the group exit, and matchdayIndex 0 shows no EuropaCup run was recorded.
        assertEquals(1, game.eventCount);
        assertEquals(0, game.matchdayIndex);
    }

    /** From the second season on, last season's MeisterCup and EuropaCup winners start in the MeisterCup, the cup winner in the EuropaCup. */
    @Test
    public void lastSeasonsTitleHoldersEnterTheNewSeasonsDraws() {
        Lineup titles = new Lineup();
        titles.first = game.opponentNames[0];
        titles.second = game.opponentNames[40];
        titles.third = MainActivity.internationalClubNames[398];
        titles.fourth = MainActivity.internationalClubNames[378];
        // A history entry with the four title holders; seasonStage 2 makes prepareSeason treat
        // this as a later season.
        game.matchHistory.add(titles);
        game.seasonStage = 2;
        game.prepareSeason();
        List<String> meister = new ArrayList<>(), europa = new ArrayList<>();
        for (int g = 1; g <= 8; g++) for (int t = 1; t <= 4; t++) meister.add(game.meisterPairings[g][t].summary.name);
        for (int g = 1; g <= 12; g++) for (int t = 1; t <= 4; t++) europa.add(game.europaPairings[g][t].summary.name);
        assertTrue(meister.contains(titles.third));
        assertTrue(meister.contains(titles.fourth));
        assertTrue(europa.contains(titles.second));
        // The third holder goes to the MeisterCup only, never to both draws.
        assertFalse(europa.contains(titles.third));
    }
}
