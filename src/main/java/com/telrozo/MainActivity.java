/*
 * Start screen of the app. On creation it applies the theme and loads the default club,
 * international club and player name arrays from resources into static fields. It also creates the
 * shared GameState, which other screens read through MainActivity.gameState. Its buttons open the
 * other screens, start a new game, or load the latest save into that shared state; the
 * external-data button first checks storage permission and writes a sample data file. onResume
 * compares the stored colour mode with the current setting and recreates the activity when it has
 * changed.
 */
package com.telrozo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;

public class MainActivity extends AppCompatActivity {
    /**
     * Static so that other activities can read the names without them being passed along; they
     * hold the resource defaults after onCreate, and writeSampleDataFile loads them again.
     */
    public static String[] playerNames;
    public static String[] clubNames;
    public static String[] internationalClubNames;
    public static String countryCode;
    /**
     * NachwuchsActivity copies this reference when it is constructed, so replacing it here, as
     * buttonFortsetzenOnClick does, does not reach screens that already exist.
     */
    public static GameState gameState;

    /**
     * Colour mode at the time the label was last drawn; onResume compares it with the stored
     * setting to decide whether to recreate.
     */
    int colorMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_main);
        var actBar = getSupportActionBar();
        if (actBar != null) {
            actBar.setDisplayShowHomeEnabled(true);
            actBar.setDisplayUseLogoEnabled(true);
            actBar.setLogo(R.mipmap.ic_icon_1819);

            setTitle(R.string.app_name_startseite);
        }
        // Zu Beginn der App als Standard die deutschen Vereins- und Spielernamen
        // einlesen
        clubNames = getResources().getStringArray(R.array.string_array_vereine);
        playerNames = getResources().getStringArray(R.array.string_array_spielernamen);
        internationalClubNames = getResources().getStringArray(R.array.string_array_vereine_international);
        // Standard Ländercode
        countryCode = "GER";
        // Spielstand Erzeugen, um Informationen zwischen Dialogen auszutauschen
        gameState = new GameState();
        // Farbmodus Button Label beschriften
        updateColorModeLabel();
        // Button für die Webseite
        bindNeueVersionButton();
        // Facebook Button Intent
        bindFacebookButton();
    }

    // Button Label beschriften
    private void updateColorModeLabel() {
        // Reading the mode here also refreshes the field that onResume compares; values other than
        // 1 to 3 leave the label without a mode name.
        colorMode = AppUtils.getColorMode(this);
        String text;
        if (colorMode == 1) text = "Farbmodus: AFM";
        else if (colorMode == 2) text = "Farbmodus: Dunkel";
        else if (colorMode == 3) text = "Farbmodus: Hell";
        else text = "Farbmodus: ";
        ((TextView)findViewById(R.id.buttonFarbmodus)).setText(text);
    }

    // Open Facebook Link
    private void bindFacebookButton() {
        findViewById(R.id.imageButtonFacebook)
                .setOnClickListener(this::openFacebookPage);
    }

    // Facebook öffnen
    private void openFacebookPage(View view) {
        Intent fb = new Intent();
        fb.setAction(Intent.ACTION_VIEW);
        fb.addCategory(Intent.CATEGORY_BROWSABLE);
        fb.setData(Uri.parse("https://www.facebook.com/example-club/"));
        startActivity(fb);
    }

    // Open AFM Link
    private void bindNeueVersionButton() {
        findViewById(R.id.buttonNeueVersion)
                .setOnClickListener(this::openWebsite);
    }

    // Website öffnen
    private void openWebsite(View view) {
        Intent web = new Intent();
        web.setAction(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.setData(Uri.parse("https://www.manager-app.example/"));
        startActivity(web);
    }

    public void buttonAnleitungOnClick(View view) {
        // Anleitung Activity öffnen
        startActivity(new Intent(getApplicationContext(), AnleitungActivity.class));
    }

    public void buttonAuszeichnungenOnClick(View view) {
        // AuszeichnungenActivity öffnen
        startActivity(new Intent(getApplicationContext(), AuszeichnungenActivity.class));
    }

    /**
     * The label shows a loading hint before LadespielActivity starts, and onResume puts the normal
     * label back on return.
     */
    public void buttonLadeSpielOnClick(View view) {
        // Hinweis auf lange Ladezeit anzeigen
        ((TextView)findViewById(R.id.buttonLadeSpiel)).setText("Die Spieleliste wird geladen ...");
        // LadespielActivity öffnen
        startActivity(new Intent(getApplicationContext(), LadespielActivity.class));
    }

    /**
     * Without permission the first tap only shows the request dialog, and this class handles no
     * permission result, so the user must tap again after granting it.
     */
    public void buttonExterneDatenOnClick(View view) {
        // Überprüfe Speicherberechtigung
        if (checkStoragePermission()) {
            // Beispieldatei schreiben
            writeSampleDataFile();
            // ExterneDatenActivity öffnen
            startActivity(new Intent(getApplicationContext(), ExterneDatenActivity.class));
        }
    }

    public void buttonFarbmodusOnClick(View view) {
        // FarbmodusActivity öffnen
        startActivity(new Intent(getApplicationContext(), FarbmodusActivity.class));
    }

    public void buttonFortsetzenOnClick(View view) {
        // Gespeichertes Spiel laden
        gameState.resetGame();
        // The current state is reset and then replaced by what the latest save yields; a state
        // with seasonEnded set is not opened and is reported as missing or outdated.
        gameState = AppUtils.loadLatestSave(this);
        if (!gameState.seasonEnded) {
            // MenuActivity öffnen
            startActivity(new Intent(getApplicationContext(), MenuActivity.class));
        } else {
            Toast.makeText(this, "Das gespeicherte Spiel ist nicht vorhanden oder ist " +
                    "für eine veraltete Version der App.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Starts a new game: the shared state is reset in place and given a save index before club
     * selection opens.
     */
    public void buttonOnClick(View view) {
        // VereinswahlActivity öffnen
        gameState.resetGame();
        AppUtils.assignSaveIndex(this, gameState);
        startActivity(new Intent(getApplicationContext(), VereinswahlActivity.class));
    }

    /**
     * Returns true only when the permission is already granted; otherwise it asks with request
     * code 1 and returns false at once, without waiting for the answer.
     */
    private boolean checkStoragePermission() {
        // Storage Berechtigung überprüfen, sonst nachfragen
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    public void writeSampleDataFile() {
        // Beispieldatei schreiben
        try {
            // App Speicherpfad wählen
            File root = getExternalFilesDir(null);
            // Datenpfad
            File file = new File(root,"AFM_Deutschland-2020-21.txt");
            // An existing file is left as it is, so edits to it are kept; content is written only
            // when createNewFile succeeds.
            if (!file.exists()) {
                boolean fileCreated = file.createNewFile();
                if (!fileCreated) {
                    Log.w("Externe Daten: ","Fehler Beispieldatei erstellen");
                } else {
                    FileOutputStream outputStream = new FileOutputStream(file, true);
                    // Daten die geschrieben werden
                    clubNames = getResources().getStringArray(R.array.string_array_vereine);
                    internationalClubNames = getResources().getStringArray(R.array.string_array_vereine_international);
                    playerNames = getResources().getStringArray(R.array.string_array_spielernamen);
                    countryCode = "GER";
                    // Beginn der Beispieldatei
                    outputStream.write(("#Eigenes Länderkürzel# 3 Zeichen#" +
                            System.getProperty("line.separator")).getBytes());
                    outputStream.write((countryCode +
                            System.getProperty("line.separator")).getBytes());
                    outputStream.write(("#National# 64 Teams #" +
                            System.getProperty("line.separator")).getBytes());
                    // Schreibe Vereinsliste auf
                    for (String clubName : clubNames) {
                        outputStream.write((clubName +
                                System.getProperty("line.separator")).getBytes());
                    }
                    outputStream.write(("#International# 20 x 10 Teams @ Länderkürzel 3 Zeichen#" +
                            System.getProperty("line.separator")).getBytes());
                    // Schreibe internationale Vereinsliste auf
                    for (int i = 0; i < internationalClubNames.length; i += 2) {
                        outputStream.write((internationalClubNames[i] + "@" +
                                internationalClubNames[i + 1] +
                                System.getProperty("line.separator")).getBytes());
                    }
                    // Schreibe Spielernamen Liste auf
                    outputStream.write(("#Name# > 100 #" +
                            System.getProperty("line.separator")).getBytes());
                    for (String playerName : playerNames) {
                        outputStream.write((playerName +
                                System.getProperty("line.separator")).getBytes());
                    }
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            // Any I/O or index error only logs a warning; the caller still opens
            // ExterneDatenActivity afterwards.
            Log.w("Externe Daten: ","Catch Fehler");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ueber) {
            // Öffne Über Activity
            startActivity(new Intent(getApplicationContext(), UeberActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lade Spiel Button setzen
        ((TextView)findViewById(R.id.buttonLadeSpiel)).setText("Spiel laden");
        // If the colour mode was changed on another screen, the theme is applied again and the
        // activity is recreated, which reruns onCreate and redraws the label.
        if (AppUtils.getColorMode(this) != colorMode) {
            AppUtils.applyTheme(this);
            recreate();
        }
    }
}
