/*
 * Drives a game through its first season's final round and checks the season-end screen, promotion
 * and relegation, dismissal for debt, and the statistics screen. gameAtLastRound builds the
 * starting state: on its first call it plays a new game round by round through the menu and
 * serializes the result into lastRound. On every later call it writes those bytes as the save file
 * and continues from it, so each test starts from the same table. That method also sets the field
 * menu, which playRound needs, so it must run before any round is played. Tests change the shared
 * MainActivity.gameState directly before confirming "Saison beenden?".
 */
package com.telrozo;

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
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaisonendeStatistikTest {

    /**
     * Each phase asserts this toast was not shown, so a failure points at the step that reached
     * the corruption path.
     */
    private static final String CORRUPT = "Daten korrupt! Spiel zum Schutz des gespeicherten Spiels beendet.";
    /** A first season played once through the menu up to its last round "F", serialized. */
    private static byte[] lastRound;
    /**
     * Set by gameAtLastRound and read by playRound and the tests; a stale controller from an
     * earlier call would drive the wrong menu.
     */
    private ActivityController<MenuActivity> menu;

    /**
     * Walks the view tree depth first and appends every TextView's text plus a newline, buttons
     * included. Assertions that use startsWith or a multi-line contains therefore depend on view
     * order.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /**
     * Reads the message before clicking because the click dismisses the dialog, and returns ""
     * when the dialog has no message view. Idling the main looper lets work posted by the click
     * run before the caller asserts.
     */
    private static String answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        String text = message == null ? "" : message.getText().toString();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    /**
     * Drains the shadow's queue of started intents, so a later call on the same activity sees only
     * intents started after this one.
     */
    private static List<Intent> started(Activity activity) {
        List<Intent> intents = new ArrayList<>();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) intents.add(next);
        return intents;
    }

    /**
     * Returns the first intent whose component is the given class, or null when none matches.
     */
    private static Intent find(List<Intent> intents, Class<?> screen) {
        for (Intent intent : intents) if (intent.getComponent().getClassName().equals(screen.getName())) return intent;
        return null;
    }

    /**
     * Resolves the screen class from the intent's component name and builds it with that intent,
     * so it receives the extras.
     */
    private static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Menu "Spieltag" and "JA"; opens the round's screen and returns to the menu. */
    private Activity playRound(String question) throws Exception {
        // The view argument is unused by the handler here, so null is passed.
        menu.get().buttonSpieltagOnClick(null);
        // Fails the test if the menu asked anything other than the expected question, then
        // confirms with the positive button.
        assertEquals(question, answer(DialogInterface.BUTTON_POSITIVE));
        Activity round = null;
        // All started intents are consumed here. Message screens are skipped, so they remain
        // queued on the round screen for messages() to read.
        for (Intent intent : started(menu.get())) {
            String name = intent.getComponent().getClassName();
            // If several round screens start, the last one wins; the result is null when none
            // matched.
            if (name.endsWith("LigaActivity") || name.endsWith("PokalActivity") || name.endsWith("WinterpauseActivity") || name.endsWith("SaisonendeActivity")) round = open(intent);
        }
        // Pausing and resuming the menu runs its resume work after the round screen has changed
        // the state.
        menu.pause().resume();
        return round;
    }

    /** A game at its first season's last round, in the menu: played from "Neues Spiel" once, then continued from its save. */
    private GameState gameAtLastRound() throws Exception {
        // A start screen is needed on both paths: to begin a new game or to continue from the
        // written save.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // lastRound is filled only by the first path, so within one test a second call always
        // restores the save.
        if (lastRound == null) {
            main.buttonOnClick(null);
            VereinswahlActivity clubs = (VereinswahlActivity) open(shadowOf(main).getNextStartedActivity());
            ((ListView) clubs.findViewById(R.id.listView)).performItemClick(null, 53, 53);
            // Confirms the club chosen by the item click at position 53.
            answer(DialogInterface.BUTTON_POSITIVE);
            // The menu is built from the intent the club screen started, so it gets that intent's
            // extras.
            menu = Robolectric.buildActivity(MenuActivity.class, find(started(clubs), MenuActivity.class)).setup();
            // The activities mutate this object in place, so the loop below sees each round's
            // progress.
            GameState game = MainActivity.gameState;
            // currentRound is 1-based, hence the -1; one round is played per pass until the
            // current round's code is "F".
            while (!game.positionCodes[game.currentRound - 1].equals("F")) {
                playRound("Spieltag starten?");
                assertFalse(ShadowToast.showedToast(CORRUPT));
            }
            // The whole GameState is written with Java serialization, so everything reachable from
            // it must be Serializable.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) { out.writeObject(game); }
            lastRound = bytes.toByteArray();
            // This path returns the live object; the restore path below returns the one loaded
            // from the file.
            return game;
        }
        // The save is written under the name "savegame_1.afm" in the app's private files
        // directory; mode 0 is MODE_PRIVATE.
        try (FileOutputStream out = main.openFileOutput("savegame_1.afm", 0)) { out.write(lastRound); }
        // Continuing loads the file into MainActivity.gameState and starts the menu, whose intent
        // is taken next.
        main.buttonFortsetzenOnClick(null);
        menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return MainActivity.gameState;
    }

    /** Puts the own club on the given place of its league's final table. */
    private static void placeOwnClub(GameState game, int place) {
        // Row 0 is skipped; each row holds 9 ints, and column 0 is the team index matched against
        // ownTeamIndex.
        int[][] rows = game.groupSlots[game.difficulty];
        // If the own team is missing from this league, the search runs past the table's end.
        int own = 1;
        while (rows[own][0] != game.ownTeamIndex) own++;
        // The own row is copied before being overwritten. With own at row 4 and place 1, row 1
        // moves into row 4 and the saved copy goes into row 1.
        int[] row = Arrays.copyOf(rows[own], 9);
        System.arraycopy(rows[place], 0, rows[own], 0, 9);
        System.arraycopy(row, 0, rows[place], 0, 9);
    }

    /** The titles of the message screens among the started screens. */
    private static List<String> messages(Activity activity) {
        List<String> titles = new ArrayList<>();
        // Message screens are recognised only by the "titel" extra.
        for (Intent intent : started(activity)) if (intent.hasExtra("titel")) titles.add(intent.getStringExtra("titel"));
        return titles;
    }

    @Test
    public void seasonEndOpensTheNextSeasonOfTheSameGame() throws Exception {
        GameState game = gameAtLastRound();
        placeOwnClub(game, 1);
        // Searches start at slot 1. Going by the assertions below, goals 1 is a contract that
        // expires at season end, and goals 2 or more one that stays.
        int leaving = 1, staying = 1;
        while (game.players[leaving].club == null || game.players[leaving].goals != 1) leaving++;
        while (game.players[staying].club == null || game.players[staying].goals < 2) staying++;
        // Names are captured first because season end sets the leaving player's club to null.
        String leaver = game.players[leaving].club, youngster = game.reservePlayers[1].club;
        // games is expected to grow by one at season end.
        int age = game.players[staying].games, saveIndex = game.seasonNumber;
        // With games 22, reserve slot 1 is expected to leave the club (asserted below).
        game.reservePlayers[1].games = 22;

        Activity end = playRound("Saison beenden?");
        String shown = texts(end.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("Die 1. Saison ist beendet."));
        assertTrue(shown, shown.contains("Finanzen dieser Saison") && shown.contains("Pokalprämien:") && shown.contains("Nachwuchs:   \n- 99.994\n"));
        assertTrue(shown, shown.contains("Der Vertrag von " + leaver + " ist abgelaufen."));
        assertNull(game.players[leaving].club);
        assertEquals(age + 1, game.players[staying].games);
        assertTrue(shown, shown.contains(youngster + " hat den Verein verlassen."));
        // Winning league 3 moves the club to league 2, while the history keeps league 3 and place
        // 1.
        assertEquals(2, game.difficulty);
        assertEquals(game.ownClub, game.opponentNames[game.ownTeamIndex]);
        assertTrue(messages(end).contains("Aufstieg!!!"));
        assertEquals(1, game.loanOffers.size());
        assertEquals(3, game.loanOffers.get(0).league);
        assertEquals(1, game.loanOffers.get(0).position);
        assertEquals(1, game.matchHistory.size());

        assertFalse(ShadowToast.showedToast(CORRUPT));
        assertFalse(menu.get().isFinishing());
        assertEquals(2, game.seasonStage);
        assertEquals(saveIndex, game.seasonNumber);
        // Sorted because File.list gives no guaranteed order; exactly the save and its alternative
        // copy for the unchanged index must exist.
        String[] files = menu.get().getFilesDir().list();
        Arrays.sort(files);
        assertEquals("[savegame_" + saveIndex + ".afm, savegamealt_" + saveIndex + ".afm]", Arrays.toString(files));
        assertEquals(1, game.currentRound);
        // Three rounds of the new season must run without the corruption toast or the menu
        // closing.
        for (int round = 1; round <= 3; round++) playRound("Spieltag starten?");
        assertFalse(ShadowToast.showedToast(CORRUPT));
        assertFalse(menu.get().isFinishing());
        assertEquals(3, game.currentDay);
        assertEquals(2, game.trainingLevel);
        // Reading the latest save from disk shows the new season stage was persisted, not only
        // held in memory.
        assertEquals(2, AppUtils.loadLatestSave(menu.get()).seasonStage);
    }

    @Test
    public void clubDeepInDebtIsDismissed() throws Exception {
        GameState game = gameAtLastRound();
        placeOwnClub(game, 9);
        game.money = -10_000_001;
        String shown = texts(playRound("Saison beenden?").getWindow().getDecorView());
        assertTrue(shown, shown.contains("Der Verein ist insolvent und\nhat keine Lizenz bekommen.\nDu wurdest entlassen."));
        assertTrue(game.seasonEnded);
        assertTrue(ShadowToast.showedToast("Du wurdest gefeuert!"));
        assertTrue(menu.get().isFinishing());
    }

    @Test
    public void promotionRelegationAndTitlesFollowTheFinalTable() throws Exception {
        // Last but one of league 3 goes down to league 4, which ends the job.
        GameState game = gameAtLastRound();
        placeOwnClub(game, 17);
        Activity end = playRound("Saison beenden?");
        assertTrue(texts(end.getWindow().getDecorView()).contains("Bedeutungslosigkeit nicht verhindern konntest."));
        assertTrue(messages(end).contains("Abstieg!"));
        assertEquals(4, game.difficulty);
        assertTrue(game.seasonEnded);

        // A league 1 champion counts the title and, as the country's first club, plays the next MeisterCup.
        game = gameAtLastRound();
        // Row 1 of league 1's table holds the leader's team index; names are swapped so the own
        // club takes that team's place.
        int champion = game.groupSlots[1][1][0];
        game.opponentNames[game.ownTeamIndex] = game.opponentNames[champion];
        game.opponentNames[champion] = game.ownClub;
        game.ownTeamIndex = champion;
        game.difficulty = 1;
        // showedToast checks every toast since the last reset, so older toasts are cleared before
        // the MeisterCup check.
        ShadowToast.reset();
        playRound("Saison beenden?");
        assertEquals(game.ownClub, game.matchHistory.get(0).first);
        assertEquals(1, game.careerCountOne);
        assertEquals(1, game.loanOffers.get(0).position);
        assertEquals(0, game.ownTeamIndex);
        assertTrue(game.inMeisterCup);
        assertTrue(ShadowToast.showedToast("Du hast Dich für den MeisterCup qualifiziert."));
        assertFalse(menu.get().isFinishing());
    }

    @Test
    public void statisticsShowTheEndedSeason() throws Exception {
        GameState game = gameAtLastRound();
        menu.get().buttonStatistikOnClick(null);
        StatistikActivity stats = (StatistikActivity) open(shadowOf(menu.get()).getNextStartedActivity());
        String[] headers = {"Serien", "Bilanzen", "Titel", "Ewige Titel", "Ewige Tabelle"};
        // Mode 0 is shown on open; each right click advances one mode.
        for (int mode = 1; mode <= 4; mode++) {
            stats.buttonRechtsOnClick(null);
            assertEquals(headers[mode], ((TextView) stats.findViewById(R.id.textViewAuswahl)).getText().toString());
            assertTrue(headers[mode], texts(stats.findViewById(R.id.tableStatistik)).startsWith("Noch keine Saison gespielt."));
        }

        placeOwnClub(game, 5);
        // Column 7 of the own club's new row is read before the season ends, for the later
        // Bilanzen and all-time table checks.
        int points = game.groupSlots[3][5][7];
        playRound("Saison beenden?");
        menu.get().buttonStatistikOnClick(null);
        stats = (StatistikActivity) open(shadowOf(menu.get()).getNextStartedActivity());
        List<String> views = new ArrayList<>();
        // Five right clicks go round all modes and wrap back to mode 0, as the next assertion
        // checks.
        for (int mode = 0; mode <= 4; mode++) {
            assertEquals(headers[mode], ((TextView) stats.findViewById(R.id.textViewAuswahl)).getText().toString());
            views.add(texts(stats.findViewById(R.id.tableStatistik)));
            stats.buttonRechtsOnClick(null);
        }
        assertEquals(headers[0], ((TextView) stats.findViewById(R.id.textViewAuswahl)).getText().toString());
        assertTrue(views.get(0), views.get(0).startsWith("Siege\n"));
        // Expected to list season 1, league 3, place 5 and the recorded value, in that order.
        assertTrue(views.get(1), views.get(1).contains("\n1\n3\n5\n" + points + "\n"));
        assertTrue(views.get(2), views.get(2).contains("Meisterschaften\n0") && views.get(2).contains(game.matchHistory.get(0).first));
        assertTrue(views.get(3), views.get(3).contains(game.matchHistory.get(0).second));
        // Only the league 3 part of the all-time table is checked.
        String table = views.get(4).substring(views.get(4).indexOf("3. Liga"));
        assertTrue(table, table.contains(game.ownClub + "\n     1\n"));
        assertTrue(table, table.contains("     " + points + "\n"));
        // Left from mode 0 wraps to the last mode.
        stats.buttonLinksOnClick(null);
        assertEquals(headers[4], ((TextView) stats.findViewById(R.id.textViewAuswahl)).getText().toString());
    }
}
