/*
 * Robolectric tests of the start page: new game, continue and load, plus static helpers that
 * ExtrasTest imports. The helpers walk the view tree to find widgets by text, press the latest
 * dialog's buttons and build each started activity from its intent. They idle the main looper
 * after every click so that posted work has run. Saving goes through the menu's back dialog, and
 * MainActivity.gameState holds the game that the menu opened. The load tests read and delete save
 * files in the app's files directory.
 */
package com.telrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** New game, continue and load, each started from the start page. */
@RunWith(RobolectricTestRunner.class)
public class NewGameLoadTest {

    /**
     * Depth-first search from view for the first widget of the given type; a null text matches any
     * widget, otherwise its text must equal text exactly.
     */
    static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs the tasks queued on the main looper, such as dialog results and posted handlers.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, String label) {
        find(activity.getWindow().getDecorView(), TextView.class, label).performClick();
        idle();
    }

    /**
     * Takes the next started intent, asserts that it targets the given class, and builds that
     * activity through setup.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View dialogView() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView();
    }

    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Calls the list's item click without a child view, using the position as the id.
     */
    static void tap(ListView list, int position) {
        list.performItemClick(null, position, position);
        idle();
    }

    /**
     * Calls the long-click listener directly without a view, so the list must have one set.
     */
    static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        idle();
    }

    /** "Neues Spiel", a level, then the club at the given list position; returns the opened menu. */
    static MenuActivity newGame(MainActivity main, String level, int position) {
        click(main, "Neues Spiel");
        VereinswahlActivity choice = next(main, VereinswahlActivity.class);
        // The level screen is started from the choice screen, and clicking a level closes it.
        click(next(choice, SchwierigkeitActivity.class), level);
        tap((ListView) choice.findViewById(R.id.listView), position);
        press(DialogInterface.BUTTON_POSITIVE);
        return next(choice, MenuActivity.class);
    }

    /** Back in the menu writes the save, "JA" closes the menu. */
    static void saveAndQuit(MenuActivity menu) {
        menu.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        // After JA the menu is finishing, so a later newGame starts from the start page again.
        assertTrue(menu.isFinishing());
    }

    static Set<String> drawnClubs(GameState game) {
        Set<String> names = new HashSet<>();
        // Indexes start at 1: the meister draw has 8 rows and the europa draw 12, each with 4
        // pots.
        for (int row = 1; row <= 8; row++) for (int pot = 1; pot <= 4; pot++) names.add(game.meisterPairings[row][pot].summary.name);
        for (int row = 1; row <= 12; row++) for (int pot = 1; pot <= 4; pot++) names.add(game.europaPairings[row][pot].summary.name);
        return names;
    }

    @Test
    public void newGameSetsLevelRenamesAndStartsInLeagueThree() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "Neues Spiel");
        ActivityController<VereinswahlActivity> controller =
                Robolectric.buildActivity(VereinswahlActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        VereinswahlActivity choice = controller.get();
        ListView list = choice.findViewById(R.id.listView);
        TextView label = choice.findViewById(R.id.textViewSchwierigkeit);
        // The choice lists 64 clubs, and the level label starts at Normal.
        assertEquals(64, list.getAdapter().getCount());
        assertEquals("Schwierigkeit: Normal", label.getText().toString());
        SchwierigkeitActivity levels = next(choice, SchwierigkeitActivity.class);
        click(levels, "Leicht");
        assertTrue(levels.isFinishing());
        // The label updates on resume, after the level screen has closed.
        controller.pause().resume();
        assertEquals("Schwierigkeit: Leicht", label.getText().toString());

        String taken = (String) list.getItemAtPosition(1);
        // Rename attempts on row 0: a name already in the list and a two-letter name are refused
        // with a toast, while a new name of three or more letters shows none.
        String[][] attempts = {{taken, "Dieser Vereinsname existiert schon."},
                {"AB", "Der Name war zu kurz (mind. 3 Zeichen)."}, {"Telrozo 04", null}};
        for (String[] attempt : attempts) {
            longPress(list, 0);
            find(dialogView(), EditText.class, null).setText(attempt[0]);
            // Cleared so that a missing toast reads as null.
            ShadowToast.reset();
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals(attempt[1], ShadowToast.getTextOfLatestToast());
        }
        list = choice.findViewById(R.id.listView);
        assertEquals("Telrozo 04", list.getItemAtPosition(0));

        tap(list, 0);
        assertNotNull(find(dialogView(), TextView.class, "Telrozo 04 auswählen?"));
        press(DialogInterface.BUTTON_POSITIVE);
        MenuActivity menu = next(choice, MenuActivity.class);
        assertFalse(menu.isFinishing());
        assertEquals("Telrozo 04", menu.getTitle().toString());
        GameState game = MainActivity.gameState;
        // Leicht stores difficulty 3 and difficultyMode 1.
        assertEquals(3, game.difficulty);
        assertEquals(1, game.difficultyMode);
        // The picked club takes team index 53, here under its new name.
        assertEquals(53, game.ownTeamIndex);
        assertEquals("Telrozo 04", game.opponentNames[53]);
        // The new squad has 18 players and a complete lineup.
        assertEquals(18, game.countPlayers());
        assertTrue(game.isLineupComplete());
        boolean scheduled = false;
        // The club appears in one of the nine first-round pairings of league 3, group 1, on either
        // side.
        for (int match = 1; match <= 9; match++) scheduled |= game.fixtureGrid[3][1][match][1] == 53 || game.fixtureGrid[3][1][match][2] == 53;
        assertTrue(scheduled);
    }

    /** The international draws are made again once the club has moved: the own club leaves them, the next top club enters. */
    @Test
    public void pickingATopClubTakesItOutOfTheInternationalDraws() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String first = MainActivity.clubNames[0], second = MainActivity.clubNames[1];
        assertEquals(first, newGame(main, "Normal", 0).getTitle().toString());
        GameState game = MainActivity.gameState;
        // Picking the first club moves it to index 53, and the second club moves up to index 0.
        assertEquals(second, game.opponentNames[0]);
        assertEquals(first, game.opponentNames[53]);
        Set<String> drawn = drawnClubs(game);
        assertFalse(drawn.contains(first));
        assertTrue(drawn.contains(second));
        // The own club plays no international cup.
        assertFalse(game.inMeisterCup || game.inEuropaCup);
    }

    @Test
    public void continueOpensTheNewestSave() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two saves, the later one at Schwer; continue must open that later one.
        saveAndQuit(newGame(main, "Leicht", 5));
        MenuActivity menu = newGame(main, "Schwer", 10);
        String club = menu.getTitle().toString();
        saveAndQuit(menu);
        click(main, "Fortsetzen");
        MenuActivity again = next(main, MenuActivity.class);
        assertFalse(again.isFinishing());
        assertEquals(club, again.getTitle().toString());
        // Schwer is stored as difficultyMode 3.
        assertEquals(3, MainActivity.gameState.difficultyMode);
    }

    @Test
    public void continueWithoutSaveShowsToastAndNoMenuStays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "Fortsetzen");
        // With no save, loading fails with this toast.
        assertEquals("Savegame korrupt, versuche ältere Version zu laden", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(main).getNextStartedActivity();
        // A menu may still be started, but if so it closes at once.
        if (intent != null) assertTrue(Robolectric.buildActivity(MenuActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void loadListsSavesOpensDeletesAndRefusesDismissed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuActivity playable = newGame(main, "Leicht", 3);
        String club = playable.getTitle().toString();
        saveAndQuit(playable);
        MenuActivity dismissed = newGame(main, "Schwer", 60);
        String dismissedClub = dismissed.getTitle().toString();
        saveAndQuit(dismissed);
        // insolvent at the season end: dismissed, and the season end saves again (the first save becomes the backup)
        MainActivity.gameState.money = -20_000_000;
        // Building the season end screen runs the season end with the changed money.
        Robolectric.buildActivity(SaisonendeActivity.class).setup();
        File dir = main.getFilesDir();
        // The season end keeps the previous save as savegamealt_2.
        assertTrue(new File(dir, "savegamealt_2.afm").exists());

        // Backdating the first save puts it after the dismissed one in the newest-first list and
        // gives it a known year for the Datum check.
        new File(dir, "savegame_1.afm").setLastModified(1_000_000_000_000L);

        click(main, "Spiel laden");
        LadespielActivity load = next(main, LadespielActivity.class);
        ListView list = load.findViewById(R.id.listViewSavegame);
        assertEquals(2, list.getAdapter().getCount());
        Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(0);
        assertEquals(dismissedClub, row.get("Vereinname"));
        // A dismissed game shows ENTLASSUNG! where the league would be.
        assertEquals("ENTLASSUNG!", row.get("Liga"));
        row = (Map<?, ?>) list.getAdapter().getItem(1);
        assertEquals(club, row.get("Vereinname"));
        assertEquals("Saison: 1", row.get("Saison"));
        assertEquals("Liga: 3", row.get("Liga"));
        assertEquals("Leicht", row.get("Schwierigkeit"));
        assertTrue(row.get("Datum").toString().matches("\\d\\d\\.\\d\\d\\.2001 \\d\\d:\\d\\d"));

        // The dismissed game cannot be opened: only a toast, and the screen stays.
        tap(list, 0);
        assertNull(shadowOf(load).getNextStartedActivity());
        assertFalse(load.isFinishing());
        assertEquals("Das gespeicherte Spiel ist nicht vorhanden oder ist für eine veraltete Version der App.", ShadowToast.getTextOfLatestToast());

        // After confirming, a long press deletes a save together with its backup.
        longPress(list, 0);
        assertNotNull(find(dialogView(), TextView.class, "Dieses Spiel löschen?"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir, "savegame_2.afm").exists());
        assertFalse(new File(dir, "savegamealt_2.afm").exists());
        assertEquals(1, list.getAdapter().getCount());

        // The remaining save opens its menu and closes the load screen.
        tap(list, 0);
        MenuActivity menu = next(load, MenuActivity.class);
        assertEquals(club, menu.getTitle().toString());
        assertTrue(load.isFinishing());
    }

    /** A save that cannot be read is listed as incompatible; tapping it asks to delete it. */
    @Test
    public void unreadableSaveIsListedAsIncompatibleAndTapDeletesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A file with a save's name but plain text content.
        File broken = new File(main.getFilesDir(), "savegame_7.afm");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("kein Spielstand".getBytes());
        }
        click(main, "Spiel laden");
        LadespielActivity load = next(main, LadespielActivity.class);
        ListView list = load.findViewById(R.id.listViewSavegame);
        // Listed with Inkompatibel as the club name.
        assertEquals("Inkompatibel", ((Map<?, ?>) list.getAdapter().getItem(0)).get("Vereinname"));
        // Tapping starts nothing and asks to delete instead; JA removes the file and its row.
        tap(list, 0);
        assertNull(shadowOf(load).getNextStartedActivity());
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(broken.exists());
        assertEquals(0, list.getAdapter().getCount());
    }
}
