/*
 * Robolectric tests that drive the start page and the menu through the static helpers of
 * NewGameLoadTest, then check screens, toasts and the static game state in MainActivity. The
 * external data tests have the real screen write its sample file, edit lines of it and tap it
 * again. Each broken case therefore relies on the fixed line layout that the first test asserts.
 * The award test stores levels through AppUtils.saveIfHigher before opening the screen. The
 * developer test sets the gate field on a running game before it tries each action.
 */
package com.telrozo;

import static com.telrozo.NewGameLoadTest.click;
import static com.telrozo.NewGameLoadTest.find;
import static com.telrozo.NewGameLoadTest.newGame;
import static com.telrozo.NewGameLoadTest.next;
import static com.telrozo.NewGameLoadTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** External data, awards, messages and the developer screen. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {

    /**
     * Name under which the external data screen writes its sample into the app's external files
     * directory, where the tests read and rewrite it.
     */
    static final String SAMPLE = "AFM_Deutschland-2020-21.txt";

    /** Grants the storage permission, taps "Externe Daten" and returns the opened file list. */
    static ExterneDatenActivity openExternalData(MainActivity main) {
        // Granting must come first: without the permission the button only starts the permission
        // request, as the second test shows.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main, "Externe Daten");
        return next(main, ExterneDatenActivity.class);
    }

    /**
     * Returns the resource id the drawable was created from, so award and message images can be
     * compared with R.mipmap ids.
     */
    static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void externalDataWritesSampleImportsItAndNewGameUsesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExterneDatenActivity data = openExternalData(main);
        File sample = new File(main.getExternalFilesDir(null), SAMPLE);
        List<String> lines = Files.readAllLines(sample.toPath(), StandardCharsets.UTF_8);
        // The sample has 3 leading lines, 64 club names, a separator line, 200 lines, another
        // separator, then one line per player name, so its fixed part is 269 lines.
        assertEquals(3 + 64 + 1 + 200 + 1 + MainActivity.playerNames.length, lines.size());
        ListView list = data.findViewById(R.id.listViewExterneDaten);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(SAMPLE, list.getAdapter().getItem(0));

        // Index 3 is the first club name, right after the three leading lines; it should head the
        // club choice list.
        lines.set(3, "Telrozo Nord");
        Files.write(sample.toPath(), lines, StandardCharsets.UTF_8);
        // Tapping the listed file imports it; on success the toast appears and the screen closes.
        tap(list, 0);
        assertEquals("Externe Daten wurden eingelesen, jetzt ein neues Spiel starten", ShadowToast.getTextOfLatestToast());
        assertTrue(data.isFinishing());

        click(main, "Neues Spiel");
        VereinswahlActivity choice = next(main, VereinswahlActivity.class);
        assertEquals("Telrozo Nord", ((ListView) choice.findViewById(R.id.listView)).getItemAtPosition(0));
        // The imported name reaches the new game's opponent names at index 0 as well, not only the
        // choice list.
        assertEquals("Telrozo Nord", MainActivity.gameState.opponentNames[0]);
    }

    @Test
    public void externalDataWithoutPermissionAsksAndOpensNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main, "Externe Daten");
        // Only the storage permission is requested.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        // The permission request is the only started intent and no sample was written, so the file
        // appears only once permission is granted.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(new File(main.getExternalFilesDir(null), SAMPLE).exists());
    }

    /** Files that break a rule are refused with the rule's toast and leave the names as they were. */
    @Test
    public void brokenDataFilesShowTheirRuleAndChangeNothing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExterneDatenActivity data = openExternalData(main);
        File sample = new File(main.getExternalFilesDir(null), SAMPLE);
        List<String> good = Files.readAllLines(sample.toPath(), StandardCharsets.UTF_8);
        String[] clubs = MainActivity.clubNames.clone();

        // 269 fixed lines plus 99 player names, one short of the 100 names the check requires.
        List<String> fewPlayers = new ArrayList<>(good.subList(0, 269 + 99));
        List<String> ownCodeAbroad = new ArrayList<>(good);
        // Index 68 is the first line after the first separator; keeping its text before the "@"
        // and appending GER makes the own country code occur a second time, as the expected toast
        // shows.
        ownCodeAbroad.set(68, ownCodeAbroad.get(68).split("@")[0] + "@GER");
        List<String> doubleName = new ArrayList<>(good);
        // Index 4 gets the name at index 3, so two clubs share a name.
        doubleName.set(4, good.get(3));
        List<String> movedSeparator = new ArrayList<>(good);
        // Removing a club line pulls the first separator up from index 67 to 66.
        movedSeparator.remove(10);
        List<String> missingAt = new ArrayList<>(good);
        // Dropping everything from the "@" on leaves no code, which the check reports as not three
        // characters long.
        missingAt.set(70, good.get(70).split("@")[0]);
        Object[][] cases = {{fewPlayers, "Weniger als 100 Spielernamen vorhanden"},
                {ownCodeAbroad, "Das eigene Länderkürzel darf nur einmal vorkommen"},
                {doubleName, "Mindestens ein Vereinsname ist doppelt"},
                {missingAt, "Mindestens ein internationales Länderkürzel ist nicht 3 Zeichen lang"},
                {movedSeparator, "Ein Trenner (Zeilen mit #) steht nicht in der richtigen Zeile. Vermutlich falsche Anzahl an Vereinen."}};
        // Every case rewrites the same file and taps it on the still-open screen; a refused import
        // must leave the screen open for the next case.
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked") List<String> lines = (List<String>) c[0];
            Files.write(sample.toPath(), lines, StandardCharsets.UTF_8);
            tap((ListView) data.findViewById(R.id.listViewExterneDaten), 0);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertFalse(data.isFinishing());
        }
        // Compared with the copy taken before any attempt: none of the refused files changed the
        // club names.
        assertArrayEquals(clubs, MainActivity.clubNames);
    }

    @Test
    public void awardsShowStoredLevelsAndOpenFromStatistikLongPress() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // saveIfHigher returns true when it stores a higher level and false for a lower one, so
        // Meister stays at 2.
        assertTrue(AppUtils.saveIfHigher("Meister", main, 2));
        assertFalse(AppUtils.saveIfHigher("Meister", main, 1));
        assertTrue(AppUtils.saveIfHigher("SerieSiege", main, 3));
        click(main, "Auszeichnungen");
        AuszeichnungenActivity awards = next(main, AuszeichnungenActivity.class);
        // Each level has its own mipmap auszeichnungen_N, and an award that was never stored shows
        // level 0.
        assertEquals(R.mipmap.auszeichnungen_2, imageOf(awards.findViewById(R.id.imageViewMeister)));
        assertEquals(R.mipmap.auszeichnungen_3, imageOf(awards.findViewById(R.id.imageViewSerieSiege)));
        assertEquals(R.mipmap.auszeichnungen_0, imageOf(awards.findViewById(R.id.imageViewPokalsieger)));
        click(awards, "Fertig");
        assertTrue(awards.isFinishing());

        MenuActivity menu = newGame(main, "Normal", 20);
        // A long press on Statistik in the game menu opens the same screen, which still shows the
        // stored level.
        menu.findViewById(R.id.buttonStatistik).performLongClick();
        awards = next(menu, AuszeichnungenActivity.class);
        assertEquals(R.mipmap.auszeichnungen_2, imageOf(awards.findViewById(R.id.imageViewMeister)));
    }

    @Test
    public void messageShowsItsPartsAndClosesAfterTheThirdButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Arguments are title, body text, three button labels and the image.
        NachrichtActivity.start(main, "Pokalsieg!", "Glückwunsch!", "wir", "fahren", "nach", R.mipmap.nachricht_pokal);
        NachrichtActivity message = next(main, NachrichtActivity.class);
        assertEquals("Pokalsieg!", message.getTitle().toString());
        assertEquals("Glückwunsch!", ((TextView) message.findViewById(R.id.textView)).getText().toString());
        assertEquals(R.mipmap.nachricht_pokal, imageOf(message.findViewById(R.id.imageView)));
        // Back does nothing while buttons remain.
        message.onBackPressed();
        assertFalse(message.isFinishing());
        // The buttons are pressed in a different order than they were passed; each one hides
        // itself, and the screen finishes only when the last is gone.
        for (String label : new String[]{"fahren", "wir", "nach"}) {
            assertFalse(message.isFinishing());
            Button button = find(message.getWindow().getDecorView(), Button.class, label);
            button.performClick();
            assertEquals(View.GONE, button.getVisibility());
        }
        assertTrue(message.isFinishing());
    }

    @Test
    public void developerScreenStaysClosedWithoutFlagAndChangesTheGameWithIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuActivity menu = newGame(main, "Normal", 63);
        GameState game = MainActivity.gameState;
        // Started directly while the gate is off, the developer screen closes at once.
        assertTrue(Robolectric.buildActivity(DeveloperActivity.class).setup().get().isFinishing());
        menu.buttonDeveloperOnClick(null);
        // The menu button starts nothing while game.isNewGame is false.
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Setting game.isNewGame is what lets the menu open the developer screen.
        game.isNewGame = true;
        menu.buttonDeveloperOnClick(null);
        DeveloperActivity dev = next(menu, DeveloperActivity.class);
        assertFalse(dev.isFinishing());
        click(dev, "+1 Mio");
        // Money starts at 2,000,000 in this game, so one +1 Mio gives 3,000,000, and two -1 Mio
        // then give 1,000,000.
        assertEquals(3_000_000, game.money);
        assertEquals("+1 Mio: 3.000.000", ShadowToast.getTextOfLatestToast());
        click(dev, "-1 Mio");
        click(dev, "-1 Mio");
        assertEquals("-1 Mio: 1.000.000", ShadowToast.getTextOfLatestToast());
        click(dev, "+10 Punkte");
        // +10 Punkte brings index 7 of the own club's slot in group 3 to 10; team index 53 is
        // where the picked club lands, as NewGameLoadTest asserts.
        assertEquals(10, game.groupSlots[3][game.findSlot(3, 53)][7]);
        double strength = game.players[1].salary;
        click(dev, "Spieler Stärke +10");
        // Spieler Stärke +10 adds 10 to players[1].salary; the tolerance absorbs double rounding.
        assertEquals(strength + 10.0, game.players[1].salary, 1e-9);
        click(dev, "Nächster Internationaler Spieltag");
        assertEquals("Nächster Internationaler Spieltag erreicht: I1", ShadowToast.getTextOfLatestToast());
        // Jumping to the next international matchday sets currentRound to 6 and cupRound to 1,
        // which the toast shows as I1.
        assertEquals(6, game.currentRound);
        assertEquals(1, game.cupRound);
        click(dev, "Sei EuropaCup");
        assertEquals("Du bist " + game.opponentNames[4], ShadowToast.getTextOfLatestToast());
        // Sei EuropaCup hands the player the club at opponentNames[4], sets difficulty to 1 and
        // marks the game as in the EuropaCup.
        assertEquals(game.opponentNames[4], game.ownClub);
        assertEquals(1, game.difficulty);
        assertTrue(game.inEuropaCup);
    }
}
