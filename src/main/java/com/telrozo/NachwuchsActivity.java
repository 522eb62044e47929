/*
 * Youth squad screen. It lists the occupied youth slots of the shared GameState and lets the
 * player change the yearly youth budget in steps that depend on difficulty. The list is rebuilt on
 * create, on resume, after each sort change and after the recruit screen is opened. Tapping a row
 * opens NachwuchsVerpflichtenActivity with the slot number, unless the professional squad already
 * has 27 or more players. The screen closes itself when no shared state exists.
 */
package com.telrozo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NachwuchsActivity extends AppCompatActivity {
    ListView listView;

    /**
     * One map per occupied slot, keyed by the names in from; cleared and refilled on each refresh.
     */
    private List<HashMap<String, String>> youthPlayers = new ArrayList<>();

    int sortMode = 1; // 1 = Stärke, 2 = Position, 3 = Alter

    /**
     * Taken from MainActivity when the activity is constructed; if it is null, onCreate and
     * onResume both finish.
     */
    GameState gameState = MainActivity.gameState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_nachwuchs);
        if (gameState == null) {
            finish();
        } else {
            setTitle(" Nachwuchs");
            // Zurückbutton
            var actBar = getSupportActionBar();
            if (actBar != null) {
                actBar.setDisplayShowHomeEnabled(true);
                actBar.setDisplayUseLogoEnabled(true);
                actBar.setLogo(R.mipmap.menu_nachwuchs);
            }
            updateBudgetText();
            refreshPlayerList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gameState == null) {
            finish();
        } else {
            updateBudgetText();
            refreshPlayerList();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Both comparators compare the stored label strings with m2 first, giving descending string
     * order; rows missing the key compare as equal.
     */
    public Comparator<Map<String, String>> ageComparator = new Comparator<Map<String, String>>() {
        public int compare(Map<String, String> m1, Map<String, String> m2) {
            String m2Age = m2.get("Alter");
            String m1Age = m1.get("Alter");
            if (m1Age != null && m2Age != null) {
                return m2Age.compareTo(m1Age);
            } else {
                return 0;
            }
        }
    };

    public Comparator<Map<String, String>> strengthComparator = new Comparator<Map<String, String>>() {
        public int compare(Map<String, String> m1, Map<String, String> m2) {
            String m2Strength = m2.get("Staerke");
            String m1Strength = m1.get("Staerke");
            if (m1Strength != null && m2Strength != null) {
                return m2Strength.compareTo(m1Strength);
            } else {
                return 0;
            }
        }
    };

    private void updateBudgetText() {
        ((TextView) findViewById(R.id.textViewBudget)).setText(AppUtils.formatGrouped(gameState.budgetCap) + " €/Jahr");
    }

    private void updateSortLabel() {
        ((TextView) findViewById(R.id.textViewSortierung)).setText(switch (sortMode) {
            case 1 -> "Sortierung (Stärke)";
            case 2 -> "Sortierung (Position)";
            case 3 -> "Sortierung (Alter)";
            default -> "";
        });
    }

    private void refreshPlayerList() {
        // Sortieranzeige aktualisieren
        updateSortLabel();

        listView = findViewById(R.id.listViewKaderNachwuchs);

        youthPlayers.clear();
        String position;
        // Slots 1 to 11 of reservePlayers are scanned, and a slot counts as occupied when its club
        // field is non-null.
        for (int i = 1; i <= 11; i++) {
            if (gameState.reservePlayers[i].club != null) {
                HashMap<String, String> youthPlayer = new HashMap<>();

                position = "";
                // Codes other than the eight listed leave the position text empty.
                switch (gameState.reservePlayers[i].nationality) {
                    case "VR" -> position += "Verteidigung rechts";
                    case "VL" -> position += "Verteidigung links";
                    case "VI" -> position += "Verteidigung innen";
                    case "MR" -> position += "Mittelfeld rechts";
                    case "MZ" -> position += "Mittelfeld zentral";
                    case "ML" -> position += "Mittelfeld links";
                    case "SZ" -> position += "Sturm";
                    case "TW" -> position += "Torwart";
                }

                // The slot number is kept in the row because sorting changes the row order, and
                // the click handler needs it to find the player again.
                youthPlayer.put("Nummer", String.valueOf(i));
                youthPlayer.put("Name", gameState.reservePlayers[i].club + " (" + i + ")");
                youthPlayer.put("Position", position);
                youthPlayer.put("Staerke", "Stärke: " + (int) gameState.reservePlayers[i].salary);
                youthPlayer.put("Alter", "Alter: " + gameState.reservePlayers[i].games);
                // A slot for which meetsFormFilter is true is marked as seeking a professional
                // contract; the binder below colours that text.
                youthPlayer.put("Vertrag",
                        gameState.meetsFormFilter(i)
                                ? "Sucht Profivertrag!"
                                : "Vertrag: noch keinen");
                youthPlayer.put("Gehalt", "Gehalt: noch keines");
                youthPlayer.put("Abloese", "Ablöse: keine");
                youthPlayers.add(youthPlayer);
            }
        }
        // Sortierung
        switch (sortMode) {
            case 1 -> Collections.sort(youthPlayers, strengthComparator);
            case 3 -> Collections.sort(youthPlayers, ageComparator);
        }

        String[] from = new String[]{"Name", "Position", "Staerke", "Alter", "Vertrag", "Gehalt", "Abloese"};
        int[] to = new int[]{R.id.textViewName, R.id.textViewPosition, R.id.textViewStaerke, R.id.textViewAlter, R.id.textViewLaufzeit, R.id.textViewGehalt, R.id.textViewAbloese};

        SimpleAdapter adapter = new SimpleAdapter(this, youthPlayers, R.layout.list_vertrag_kader, from, to);
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if (view instanceof TextView) {
                    ((TextView) view).setText(textRepresentation);
                    // Only a text that starts with the 19-character phrase gets the warning
                    // colour. The length check stops substring from failing on shorter texts such
                    // as "Sturm". "Vertrag: noch keinen" has 20 characters but starts differently,
                    // so it keeps the normal colour.
                    String color = textRepresentation.length() < 19 || !textRepresentation.substring(0, 19).equals("Sucht Profivertrag!")
                            ? "colorText" : "colorFinanzenSehrRot";
                    ((TextView) view).setTextColor(AppUtils.resolveColorAttr(NachwuchsActivity.this, color));
                    return true;
                } else {
                    return false;
                }
            }
        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String number = youthPlayers.get(position).get("Nummer");
                if (number != null) {
                    int youthIndex = Integer.parseInt(number);
                    // At 27 or more players a toast is shown and nothing opens.
                    if (gameState.countPlayers() >= 27) {
                        Toast.makeText(NachwuchsActivity.this, "Der Profikader ist schon voll.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    openRecruitActivity(youthIndex);
                }
            }
        });
    }

    private void openRecruitActivity(int youthIndex) {
        Intent intent = new Intent();
        // The target is named by a string, so renaming that class is not caught at compile time.
        intent.setClassName(getApplicationContext().getPackageName(),
                getApplicationContext().getPackageName() + ".NachwuchsVerpflichtenActivity");
        intent.putExtra("Nummer", String.valueOf(youthIndex));
        startActivity(intent);
        // These run right after startActivity, before the recruit screen returns; onResume
        // refreshes again when the user comes back.
        updateBudgetText();
        refreshPlayerList();
    }

    public void buttonVFertigOnClick(View view) {
        // Zurück
        finish();
    }

    public void buttonWenigerBudgetOnClick(View view) {
        // The step is 1,000,000 at difficulty 1, 500,000 at 2 and 100,000 at 3. The cap only drops
        // while it is above one step, so at difficulty 2 a cap of 800,000 becomes 300,000 and then
        // stays. Any other difficulty value changes nothing.
        switch (gameState.difficulty) {
            case 1:
                if (gameState.budgetCap > 1000000) {
                    gameState.budgetCap -= 1000000;
                }
                break;
            case 2:
                if (gameState.budgetCap > 500000) {
                    gameState.budgetCap -= 500000;
                }
                break;
            case 3:
                if (gameState.budgetCap > 100000) {
                    gameState.budgetCap -= 100000;
                }
                break;
        }
        updateBudgetText();
    }

    public void buttonMehrBudgetOnClick(View view) {
        // The limit is checked before adding, so the cap can pass it by up to one step: at
        // difficulty 3 a cap of 950,000 becomes 1,050,000 and then stays.
        switch (gameState.difficulty) {
            case 1:
                if (gameState.budgetCap < 10000000) {
                    gameState.budgetCap += 1000000;
                }
                break;
            case 2:
                if (gameState.budgetCap < 5000000) {
                    gameState.budgetCap += 500000;
                }
                break;
            case 3:
                if (gameState.budgetCap < 1000000) {
                    gameState.budgetCap += 100000;
                }
                break;
        }
        updateBudgetText();
    }

    public void buttonSortierungOnClick(View view) {
        // Sortierreihe: 1 → 2 → 3 → 1
        if (++sortMode > 3) sortMode = 1;
        refreshPlayerList();
    }
}
