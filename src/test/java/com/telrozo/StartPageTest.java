/*
 * Robolectric tests that build MainActivity and check what its start page shows and where its
 * buttons and menu lead. Each test makes a fresh activity with setup(), which runs it through
 * create, start and resume so its views are laid out and can be read or clicked. Every activity
 * the page starts is read back from the shadow as an intent. Where a test goes on to a follow-up
 * page, it passes that intent to buildActivity and drives the new page the same way.
 */
package com.telrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

    /**
     * Walks the view tree depth first and adds each visible, non-empty text plus a newline. A
     * hidden group is skipped with all its children, so texts under an invisible parent never
     * appear.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The README's start command: runs the start page, prints its texts and writes a PNG of it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Titel: " + activity.getTitle() + "\n" + texts);
        // Width and height come from the layout that setup() ran. The NATIVE graphics mode above
        // is what makes draw() put real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Bild: " + png.getAbsolutePath());
        assertEquals(activity.getString(R.string.app_name_startseite), activity.getTitle().toString());
        // Each label is matched with its trailing newline, so it must end some visible view's
        // text, not just occur inside one.
        for (String label : new String[]{"Farbmodus: AFM", "Neues Spiel", "Fortsetzen", "Spiel laden", "Externe Daten", "Anleitung", "Auszeichnungen"}) {
            assertTrue(label, texts.toString().contains(label + "\n"));
        }
    }

    @Test
    public void optionsItemUeberOpensAboutPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_ueber));
        // Gives null if nothing was started, and the getComponent() call below then fails the
        // test.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UeberActivity.class.getName(), next.getComponent().getClassName());
        UeberActivity ueber = Robolectric.buildActivity(UeberActivity.class, next).setup().get();
        assertEquals("Telrozo Fußballmanager\nVersion 1.0", ((TextView) ueber.findViewById(R.id.textViewUeber)).getText().toString());
    }

    @Test
    public void manualShowsTextAndClosesOnButton() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.buttonAnleitungOnClick(null);
        AnleitungActivity manual = Robolectric.buildActivity(AnleitungActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(manual.getString(R.string.string_anleitung), ((TextView) manual.findViewById(R.id.textViewAnleitung)).getText().toString());
        manual.buttonFertigOnClick(null);
        assertTrue(manual.isFinishing());
    }

    @Test
    public void pickingDunkelRebuildsStartPageDark() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().buttonFarbmodusOnClick(null);
        FarbmodusActivity modes = Robolectric.buildActivity(FarbmodusActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        modes.buttonDunkelOnClick(null);
        assertTrue(modes.isFinishing());
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(modes).getString("Farbmodus", ""));
        // Pausing and resuming plays the return from the colour page. Idling the main looper then
        // runs any work the resume posted before the views are read.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity rebuilt = controller.get();
        assertEquals("Farbmodus: Dunkel", ((TextView) rebuilt.findViewById(R.id.buttonFarbmodus)).getText().toString());
        // Checks the theme the rebuilt page applied, not just its button label.
        assertEquals(R.style.AppThemeDunkel, (int) shadowOf(rebuilt).callGetThemeResId());
    }

    @Test
    public void websiteAndFacebookButtonsOpenTheirAddresses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.buttonNeueVersion).performClick();
        // Each intent is read straight after its click so the two started activities stay apart.
        Intent web = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.imageButtonFacebook).performClick();
        Intent fb = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.manager-app.example/", web.getDataString());
        assertEquals(Intent.ACTION_VIEW, fb.getAction());
        assertEquals("https://www.facebook.com/example-club/", fb.getDataString());
    }
}
