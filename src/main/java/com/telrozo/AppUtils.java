/*
 * Static helpers for the game: they format money amounts, keep the highest value of a preference,
 * check a loaded game state against a fixed 60-round progression table, resolve theme colors and
 * apply the theme chosen in the "Farbmodus" preference, and read and write GameState objects with
 * Java serialization in the app's files directory. Save files are named savegame_N.afm, and
 * savegamealt_N.afm holds the previous copy. writeSave renames the current file to the backup name
 * before writing a new one. loadSave falls back to that backup when reading fails, which it
 * signals with a negative index. loadLatestSave picks the newest savegame by modification time,
 * and assignSaveIndex picks the next free number. No fields are shared; each method works only
 * from its arguments, the preferences or the files.
 */
package com.telrozo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared stateless helpers for formatting, preferences, theming and save-game handling.
 */
public class AppUtils {
    /**
     * Shows an amount in millions with one decimal, truncated rather than rounded: 2,345,678 gives
     * "2.3 M.", -2,345,678 gives "- 2.3 M.", and 500,000 with prependPlus gives "+ 0.5 M.".
     */
    static String formatSignedMillions(int amount, boolean prependPlus) {
        String prefix = "";
        // The magnitude is formatted and the sign comes back later as the "- " prefix.
        if (amount < 0) {
            prefix = "- ";
            amount *= -1;
        }
        // The integer division runs first and drops everything below 100,000, so 1,999,999 becomes
        // 19 and then 1.9, and 50,000 becomes 0.0.
        double value = ((double) (amount / 100000)) / 10;
        String text = String.valueOf(value);
        // Negative input always gets "- ", even when the magnitude truncates to zero: -50,000
        // gives "- 0.0 M.".
        if (prefix.equals("- ")) {
            text = prefix + text;
        } else if (prependPlus && value > 0) {
            text = "+ " + text;
        }
        return text + " M.";
    }

    /**
     * Groups the digits in threes with dots, working from the right: 1234567 gives "1.234.567",
     * and -1000 gives "- 1.000".
     */
    public static String formatGrouped(int value) {
        String prefix = "";
        StringBuilder grouped = new StringBuilder();
        if (value < 0) {
            prefix = "- ";
            value *= -1;
        }
        String remaining = String.valueOf(value);
        // The loop stops once three or fewer digits remain, so the leading group has one to three
        // digits and no leading dot; 999 stays "999".
        while (remaining.length() > 3) {
            String tail = remaining.substring(remaining.length() - 3);
            grouped.insert(0, "." + tail);
            remaining = remaining.substring(0, remaining.length() - 3);
        }
        grouped.insert(0, remaining);
        if (prefix.equals("- ")) {
            grouped.insert(0, prefix);
        }
        return grouped.toString();
    }

    /** Mipmap-Name der grossen Auszeichnung der angegebenen Stufe */
    static String awardIconName(int level) {
        return "auszeichnungen_gross_" + level;
    }

    /** Ueberschreibt den gespeicherten Wert nur (und liefert true), wenn der
     *  neue Wert strikt hoeher als der bisher gespeicherte ist. */
    static boolean saveIfHigher(String key, Context ctx, int newValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // The value is stored as a string. An absent or empty entry counts as 0, so on the first
        // call a positive value is saved and the method returns true, while 0 or below returns
        // false.
        String current = prefs.getString(key, "");
        // A stored string that is not numeric makes parseInt throw NumberFormatException, which is
        // not caught here.
        int currentValue = Integer.parseInt((current == null || current.equals("")) ? "0" : current);
        if (newValue <= currentValue) return false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, String.valueOf(newValue));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this already sees the new value.
        editor.apply();
        return true;
    }

    /**
     * Liefert true, wenn der Spielstand nicht zur Saisonfolge-Position passt
     * oder difficultyMode unter 1 liegt.
     */
    static boolean isCorrupt(GameState gs) {
        // A difficultyMode of 0 or below marks the state corrupt even when every round field
        // matches.
        return mismatchesStage(gs) || gs.difficultyMode < 1;
    }

    /** Liefert true, wenn der Spielstand nicht zur Saisonfolge-Position gs.currentRound passt. */
    private static boolean mismatchesStage(GameState gs) {
        switch (gs.currentRound) {
            case 1:
        return !(gs.positionCodes[0].equals("L1") && gs.currentDay == 1  && gs.trainingLevel == 1 && gs.cupRound == 1);
            case 2:
        return !(gs.positionCodes[1].equals("L2") && gs.currentDay == 2  && gs.trainingLevel == 1 && gs.cupRound == 1);
            case 3:
        return !(gs.positionCodes[2].equals("P1") && gs.currentDay == 3  && gs.trainingLevel == 1 && gs.cupRound == 1);
            case 4:
        // Round 3 (P1) is followed by a training level change from 1 to 2, while the day stays at
        // 3.
        return !(gs.positionCodes[3].equals("L3") && gs.currentDay == 3  && gs.trainingLevel == 2 && gs.cupRound == 1);
            case 5:
        return !(gs.positionCodes[4].equals("L4") && gs.currentDay == 4  && gs.trainingLevel == 2 && gs.cupRound == 1);
            case 6:
        return !(gs.positionCodes[5].equals("I1") && gs.currentDay == 5  && gs.trainingLevel == 2 && gs.cupRound == 1);
            case 7:
        // Round 6 (I1) is followed by a cupRound change from 1 to 2, while the day stays at 5.
        return !(gs.positionCodes[6].equals("L5") && gs.currentDay == 5  && gs.trainingLevel == 2 && gs.cupRound == 2);
            case 8:
        return !(gs.positionCodes[7].equals("I2") && gs.currentDay == 6  && gs.trainingLevel == 2 && gs.cupRound == 2);
            case 9:
        return !(gs.positionCodes[8].equals("L6") && gs.currentDay == 6  && gs.trainingLevel == 2 && gs.cupRound == 3);
            case 10:
                return !(gs.positionCodes[9].equals("L7") && gs.currentDay == 7  && gs.trainingLevel == 2 && gs.cupRound == 3);
            case 11:
                return !(gs.positionCodes[10].equals("I3") && gs.currentDay == 8  && gs.trainingLevel == 2 && gs.cupRound == 3);
            case 12:
                return !(gs.positionCodes[11].equals("L8") && gs.currentDay == 8  && gs.trainingLevel == 2 && gs.cupRound == 4);
            case 13:
                return !(gs.positionCodes[12].equals("I4") && gs.currentDay == 9  && gs.trainingLevel == 2 && gs.cupRound == 4);
            case 14:
                return !(gs.positionCodes[13].equals("L9") && gs.currentDay == 9  && gs.trainingLevel == 2 && gs.cupRound == 5);
            case 15:
                return !(gs.positionCodes[14].equals("L10") && gs.currentDay == 10 && gs.trainingLevel == 2 && gs.cupRound == 5);
            case 16:
        return !(gs.positionCodes[15].equals("P2") && gs.currentDay == 11 && gs.trainingLevel == 2 && gs.cupRound == 5);
            case 17:
        return !(gs.positionCodes[16].equals("L11") && gs.currentDay == 11 && gs.trainingLevel == 3 && gs.cupRound == 5);
            case 18:
        return !(gs.positionCodes[17].equals("L12") && gs.currentDay == 12 && gs.trainingLevel == 3 && gs.cupRound == 5);
            case 19:
        return !(gs.positionCodes[18].equals("L13") && gs.currentDay == 13 && gs.trainingLevel == 3 && gs.cupRound == 5);
            case 20:
        return !(gs.positionCodes[19].equals("I5") && gs.currentDay == 14 && gs.trainingLevel == 3 && gs.cupRound == 5);
            case 21:
        return !(gs.positionCodes[20].equals("L14") && gs.currentDay == 14 && gs.trainingLevel == 3 && gs.cupRound == 6);
            case 22:
        return !(gs.positionCodes[21].equals("I6") && gs.currentDay == 15 && gs.trainingLevel == 3 && gs.cupRound == 6);
            case 23:
        return !(gs.positionCodes[22].equals("L15") && gs.currentDay == 15 && gs.trainingLevel == 3 && gs.cupRound == 7);
            case 24:
        return !(gs.positionCodes[23].equals("L16") && gs.currentDay == 16 && gs.trainingLevel == 3 && gs.cupRound == 7);
            case 25:
        return !(gs.positionCodes[24].equals("L17") && gs.currentDay == 17 && gs.trainingLevel == 3 && gs.cupRound == 7);
            case 26:
        // Rounds 26 to 30 all expect day 18, training 3 and cup 7; only the expected code changes,
        // through W4, W3, W2, W1 and then L18.
        return !(gs.positionCodes[25].equals("W4") && gs.currentDay == 18 && gs.trainingLevel == 3 && gs.cupRound == 7);
            case 27:
        return !(gs.positionCodes[26].equals("W3") && gs.currentDay == 18 && gs.trainingLevel == 3 && gs.cupRound == 7);
            case 28:
        return !(gs.positionCodes[27].equals("W2") && gs.currentDay == 18 && gs.trainingLevel == 3 && gs.cupRound == 7);
            case 29:
        return !(gs.positionCodes[28].equals("W1") && gs.currentDay == 18 && gs.trainingLevel == 3 && gs.cupRound == 7);
            case 30:
        return !(gs.positionCodes[29].equals("L18") && gs.currentDay == 18 && gs.trainingLevel == 3 && gs.cupRound == 7);
            case 31:
        return !(gs.positionCodes[30].equals("L19") && gs.currentDay == 19 && gs.trainingLevel == 3 && gs.cupRound == 7);
            case 32:
        return !(gs.positionCodes[31].equals("P3") && gs.currentDay == 20 && gs.trainingLevel == 3 && gs.cupRound == 7);
            case 33:
        return !(gs.positionCodes[32].equals("L20") && gs.currentDay == 20 && gs.trainingLevel == 4 && gs.cupRound == 7);
            case 34:
        return !(gs.positionCodes[33].equals("L21") && gs.currentDay == 21 && gs.trainingLevel == 4 && gs.cupRound == 7);
            case 35:
        return !(gs.positionCodes[34].equals("I7") && gs.currentDay == 22 && gs.trainingLevel == 4 && gs.cupRound == 7);
            case 36:
        return !(gs.positionCodes[35].equals("L22") && gs.currentDay == 22 && gs.trainingLevel == 4 && gs.cupRound == 8);
            case 37:
        return !(gs.positionCodes[36].equals("I8") && gs.currentDay == 23 && gs.trainingLevel == 4 && gs.cupRound == 8);
            case 38:
        return !(gs.positionCodes[37].equals("L23") && gs.currentDay == 23 && gs.trainingLevel == 4 && gs.cupRound == 9);
            case 39:
        return !(gs.positionCodes[38].equals("L24") && gs.currentDay == 24 && gs.trainingLevel == 4 && gs.cupRound == 9);
            case 40:
        return !(gs.positionCodes[39].equals("P4") && gs.currentDay == 25 && gs.trainingLevel == 4 && gs.cupRound == 9);
            case 41:
        return !(gs.positionCodes[40].equals("L25") && gs.currentDay == 25 && gs.trainingLevel == 5 && gs.cupRound == 9);
            case 42:
        return !(gs.positionCodes[41].equals("I9") && gs.currentDay == 26 && gs.trainingLevel == 5 && gs.cupRound == 9);
            case 43:
        return !(gs.positionCodes[42].equals("L26") && gs.currentDay == 26 && gs.trainingLevel == 5 && gs.cupRound == 10);
            case 44:
        return !(gs.positionCodes[43].equals("I10") && gs.currentDay == 27 && gs.trainingLevel == 5 && gs.cupRound == 10);
            case 45:
        return !(gs.positionCodes[44].equals("L27") && gs.currentDay == 27 && gs.trainingLevel == 5 && gs.cupRound == 11);
            case 46:
        return !(gs.positionCodes[45].equals("I11") && gs.currentDay == 28 && gs.trainingLevel == 5 && gs.cupRound == 11);
            case 47:
        return !(gs.positionCodes[46].equals("L28") && gs.currentDay == 28 && gs.trainingLevel == 5 && gs.cupRound == 12);
            case 48:
        return !(gs.positionCodes[47].equals("I12") && gs.currentDay == 29 && gs.trainingLevel == 5 && gs.cupRound == 12);
            case 49:
        return !(gs.positionCodes[48].equals("L29") && gs.currentDay == 29 && gs.trainingLevel == 5 && gs.cupRound == 13);
            case 50:
        return !(gs.positionCodes[49].equals("P5") && gs.currentDay == 30 && gs.trainingLevel == 5 && gs.cupRound == 13);
            case 51:
        return !(gs.positionCodes[50].equals("L30") && gs.currentDay == 30 && gs.trainingLevel == 6 && gs.cupRound == 13);
            case 52:
        return !(gs.positionCodes[51].equals("L31") && gs.currentDay == 31 && gs.trainingLevel == 6 && gs.cupRound == 13);
            case 53:
        return !(gs.positionCodes[52].equals("I13") && gs.currentDay == 32 && gs.trainingLevel == 6 && gs.cupRound == 13);
            case 54:
        return !(gs.positionCodes[53].equals("L32") && gs.currentDay == 32 && gs.trainingLevel == 6 && gs.cupRound == 14);
            case 55:
        return !(gs.positionCodes[54].equals("I14") && gs.currentDay == 33 && gs.trainingLevel == 6 && gs.cupRound == 14);
            case 56:
        return !(gs.positionCodes[55].equals("L33") && gs.currentDay == 33 && gs.trainingLevel == 6 && gs.cupRound == 15);
            case 57:
        return !(gs.positionCodes[56].equals("L34") && gs.currentDay == 34 && gs.trainingLevel == 6 && gs.cupRound == 15);
            case 58:
        return !(gs.positionCodes[57].equals("P6") && gs.currentDay == 35 && gs.trainingLevel == 6 && gs.cupRound == 15);
            case 59:
        return !(gs.positionCodes[58].equals("I15") && gs.currentDay == 35 && gs.trainingLevel == 7 && gs.cupRound == 15);
            case 60:
        // The last round expects code F on day 35, the same day as rounds 58 and 59, with cupRound
        // moved on to 16 after I15.
        return !(gs.positionCodes[59].equals("F") && gs.currentDay == 35 && gs.trainingLevel == 7 && gs.cupRound == 16);
            // Rounds outside 1 to 60 count as matching, so only difficultyMode decides isCorrupt
            // for them.
            default:
        return false;
        }
    }



    /** Resolves a named theme color attribute from the active theme. */
    static int resolveColorAttr(Context context, String name) {
        // A name that no case matches leaves this fresh TypedValue untouched, so the method then
        // returns 0.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        switch (name) {
            case "colorText":
                // Passing true follows attribute references to their final value, so data holds
                // the color value itself rather than a reference to it.
                theme.resolveAttribute(R.attr.colorText, typedValue, true);
                break;
            case "colorTextGrau":
                theme.resolveAttribute(R.attr.colorTextGrau, typedValue, true);
                break;
            case "colorTextMenu":
                theme.resolveAttribute(R.attr.colorTextMenu, typedValue, true);
                break;
            case "colorTextAccent":
                theme.resolveAttribute(R.attr.colorTextAccent, typedValue, true);
                break;
            case "colorTextMenuBackground":
                theme.resolveAttribute(R.attr.colorTextMenuBackground, typedValue, true);
                break;
            case "colorTextHintergrundGruen":
                theme.resolveAttribute(R.attr.colorTextHintergrundGruen, typedValue, true);
                break;
            case "colorTabelleCL":
                theme.resolveAttribute(R.attr.colorTabelleCL, typedValue, true);
                break;
            case "colorTabelleEL":
                theme.resolveAttribute(R.attr.colorTabelleEL, typedValue, true);
                break;
            case "colorTabelleSelbst":
                theme.resolveAttribute(R.attr.colorTabelleSelbst, typedValue, true);
                break;
            case "colorTextHintergrundGruenHell":
                theme.resolveAttribute(R.attr.colorTextHintergrundGruenHell, typedValue, true);
                break;
            case "colorAufstellungGelb":
                theme.resolveAttribute(R.attr.colorAufstellungGelb, typedValue, true);
                break;
            case "colorAufstellungGrau":
                theme.resolveAttribute(R.attr.colorAufstellungGrau, typedValue, true);
                break;
            case "colorAufstellungRot":
                theme.resolveAttribute(R.attr.colorAufstellungRot, typedValue, true);
                break;
            case "colorFinanzenRot":
                theme.resolveAttribute(R.attr.colorFinanzenRot, typedValue, true);
                break;
            case "colorFinanzenSehrRot":
                theme.resolveAttribute(R.attr.colorFinanzenSehrRot, typedValue, true);
                break;
        }
        return typedValue.data;
    }

    /** Applies the theme chosen in the Farbmodus preference. */
    static void applyTheme(Context context) {
        int colorMode;
        // An absent or empty preference selects mode 1. A non-numeric string makes parseInt throw.
        // Any number other than 1, 2 or 3 leaves the current theme unchanged.
        String modeValue = PreferenceManager.getDefaultSharedPreferences(context).getString("Farbmodus", "");
        if (modeValue == null || modeValue.equals("")) {
            colorMode = 1;
        } else {
            colorMode = Integer.parseInt(modeValue);
        }
        if (colorMode == 1) {
            // setTheme only affects views inflated afterwards, so this has to run before the
            // layout is created.
            context.setTheme(R.style.AppThemeAFM);
        } else if (colorMode == 2) {
            context.setTheme(R.style.AppThemeDunkel);
        } else if (colorMode == 3) {
            context.setTheme(R.style.AppThemeHell);
        }
    }

    /** Returns the configured Farbmodus preference value, 1 if none is set. */
    static int getColorMode(Context context) {
        // Parses the value the same way as applyTheme but does not check the range, so a stored 5
        // is returned as 5.
        String modeValue = PreferenceManager.getDefaultSharedPreferences(context).getString("Farbmodus", "");
        if (modeValue == null || modeValue.equals("")) {
            return 1;
        }
        return Integer.parseInt(modeValue);
    }

    static GameState loadLatestSave(Context context) {
        File directory = new File(context.getFilesDir().getAbsolutePath());
        // listFiles returns null if the directory cannot be listed, and then the list of saves
        // stays empty.
        File[] files = directory.listFiles();
        List<File> saves = new ArrayList<>();
        // If no save is found, index stays 0. loadSave(0) then looks for savegamealt_0.afm and
        // shows the fallback toast, and if that file is missing it returns a new GameState with
        // difficulty 99.
        int index = 0;
        // Nur savegame_N.afm aufnehmen, nicht die Backups savegamealt_N.afm
        if (files != null) {
            for (File file : files) {
                // The length check keeps substring from throwing on short names, and
                // "savegamealt_" fails the match because its ninth character is not an underscore.
                if (file.getName().length() >= 9 && file.getName().substring(0, 9).equals("savegame_")) {
                    saves.add(file);
                }
            }
        }
        if (saves.size() != 0) {
            // Neuester Savegame anhand Speicherzeit bestimmen
            File latest = saves.get(0);
            for (int i = 1; i < saves.size(); i++) {
                // On equal modification times the file met first is kept, and the order of the
                // listFiles result is not specified.
                if (latest.lastModified() < saves.get(i).lastModified()) {
                    latest = saves.get(i);
                }
            }
            // Splitting on underscore or dot turns "savegame_12.afm" into savegame, 12 and afm, so
            // the index is 12. A non-numeric middle part throws NumberFormatException.
            index = Integer.parseInt(latest.getName().split("[_.]")[1]);
        }
        return loadSave(context, index);
    }

    /**
     * A positive index reads savegame_N. Zero or a negative index reads savegamealt_|N| instead.
     * The recursion in the catch block is at most one level deep, because the negated index never
     * takes the positive branch again.
     */
    static GameState loadSave(Context context, int index) {
        GameState gameState = new GameState();
        try {
            String saveName;
            if (index > 0) {
                saveName = "savegame_" + index + ".afm";
            } else {
                saveName = "savegamealt_" + (-index) + ".afm";
                // Toast.makeText needs a thread with a Looper, so this fallback path expects to be
                // called from the UI thread.
                Toast.makeText(context, "Savegame korrupt, versuche ältere Version zu laden", Toast.LENGTH_LONG).show();
            }
            try (FileInputStream fis = context.openFileInput(saveName);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                // InvalidClassException is an IOException. It occurs, for example, when a
                // serialized class's computed serialVersionUID has changed since the file was
                // written, and it also triggers the fallback. A file holding another type throws
                // ClassCastException, which is not caught.
                gameState = (GameState) ois.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            if (index > 0) {
                // Versuch älteren Savegame zu laden
                gameState = loadSave(context, -index);
            } else {
                e.printStackTrace();
                // When the backup also fails, the result is a freshly constructed GameState with
                // only difficulty set to 99.
                gameState.difficulty = 99;
            }
        }
        return gameState;
    }

    static void assignSaveIndex(Context context, GameState gameState) {
        File directory = new File(context.getFilesDir().getAbsolutePath());
        int maxIndex = 0;
        File[] files = directory.listFiles();
        // Nur savegame_N.afm aufnehmen, nicht die Backups savegamealt_N.afm
        if (files != null) {
            for (File file : files) {
                if (file.getName().length() >= 9 && file.getName().substring(0, 9).equals("savegame_")) {
                    // Only the highest number counts. With savegame_1.afm and savegame_3.afm the
                    // new season gets 4, and gaps in the numbering are not filled.
                    int index = Integer.parseInt(file.getName().split("[_.]")[1]);
                    if (index > maxIndex) maxIndex = index;
                }
            }
        }
        // Nach dem hoechsten gefundenen Index vergeben; ein frischer Durchgang ergibt
        // damit automatisch Index 1
        gameState.seasonNumber = maxIndex + 1;
    }

    static void writeSave(Context context, GameState gameState) {
        try {
            // Aktuelle und Ersatz-Backup-Datei bestimmen
            String fileName = "savegame_" + gameState.seasonNumber + ".afm";
            String fileNameAlt = "savegamealt_" + gameState.seasonNumber + ".afm";
            File dir = context.getFilesDir();
            // The rename must come before the write, so that the last complete save survives as
            // the backup if the new write fails partway through.
            if (dir.exists()) {
                // Ersatz-Backup anlegen
                File file = new File(dir, fileName);
                File fileAlt = new File(dir, fileNameAlt);
                if (file.exists()) {
                    // The rename result is only logged. If it fails, the write below still goes
                    // ahead.
                    Log.v("Rename", String.valueOf(file.renameTo(fileAlt)));
                }
            }
            // Saven
            try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(gameState);
            }
        } catch (IOException e) {
            // Failures are only printed, and the caller gets no sign that the save did not happen.
            e.printStackTrace();
        }
    }
}
