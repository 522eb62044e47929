package com.telrozo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * Contract overview of the squad. A tap opens contract extension, a long press renames, and the
 * button switches the sort.
 */
public class VertragActivity extends AppCompatActivity {

    GameState game = MainActivity.gameState;

    ListView listView;

    private List<HashMap<String, String>> players = new ArrayList<>();

    /**
     * 1 sorts by contract text and 2 by position. The button cycles 1 → 2 → 1.
     */
    int sortMode = 1;

    /**
     * Compares the displayed "Vertrag" strings character by character. The space in "Vertrag
     * endet!" sorts below the colon of "Vertrag: ", so expiring contracts come first. Single-digit
     * years order numerically, but "10" would sort before "2". A missing value counts as equal.
     */
    public Comparator<Map<String, String>> contractComparator = new Comparator<Map<String, String>>() {
        @Override
        public int compare(Map<String, String> map, Map<String, String> map2) {
            String str = map.get("Vertrag");
            String str2 = map2.get("Vertrag");
            if (str == null || str2 == null) {
                return 0;
            }
            return str.compareTo(str2);
        }
    };

    private void showRenameDialog(int i) {
        // "Nummer" holds the squad index, because list positions no longer match squad indices
        // after sorting.
        String str = this.players.get(i).get("Nummer");
        if (str != null) {
            final int parseInt = Integer.parseInt(str);
            String str2 = this.game.players[parseInt].club;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(str2 + " umbenennen");
            final EditText editText = new EditText(this);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            builder.setView(editText);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String name = editText.getText().toString();
                    renamePlayer(parseInt, name);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }

    /**
     * Needs at least 3 characters. The name is written straight into the squad entry.
     */
    private void renamePlayer(int i, String str) {
        if (str.length() >= 3) {
            this.game.players[i].club = str;
            updateList();
        } else {
            Toast.makeText(this, "Der Name war zu kurz (mind. 3 Zeichen).", Toast.LENGTH_LONG).show();
        }
    }

    private void updateList() {
        this.listView = findViewById(R.id.listViewKader);
        this.players.clear();
        // Lists squad indices 1..27 only, so index 0 is never shown. Slots with a null name are
        // skipped.
        for (int i = 1; i <= 27; i++) {
            if (this.game.players[i].club != null) {
                HashMap<String, String> hashMap = new HashMap<>();
                String str = "";
                // status tags shown behind the strength
                String str3 = this.game.players[i].yellowCards > 0 ? "G" : "";
                double condition = this.game.players[i].rating;
                // Condition under 30 adds "V" and 30 up to under 50 adds "A". For example, a
                // suspended player at 40 gets " [GA]".
                if (condition < 30.0d) {
                    str3 = str3 + "V";
                } else if (condition < 50.0d) {
                    str3 = str3 + "A";
                }
                if (str3.length() > 0) {
                    str3 = " [" + str3 + "]";
                }
                switch (this.game.players[i].nationality) {
                    case "ML":
                        str = "Mittelfeld links";
                        break;
                    case "MR":
                        str = "Mittelfeld rechts";
                        break;
                    case "MZ":
                        str = "Mittelfeld zentral";
                        break;
                    case "SZ":
                        str = "Sturm";
                        break;
                    case "TW":
                        str = "Torwart";
                        break;
                    case "VI":
                        str = "Verteidigung innen";
                        break;
                    case "VL":
                        str = "Verteidigung links";
                        break;
                    case "VR":
                        str = "Verteidigung rechts";
                        break;
                    default:
                        break;
                }
                hashMap.put("Nummer", String.valueOf(i));
                hashMap.put("Name", this.game.players[i].club + " (" + i + ")");
                hashMap.put("Position", str);
                hashMap.put("Staerke", "Stärke: " + ((int) this.game.players[i].salary) + str3);
                hashMap.put("Alter", "Alter: " + this.game.players[i].games);
                String str5 = "Vertrag: " + this.game.players[i].goals + " Jahre";
                // One remaining year replaces the text. A minimum term is appended when it is
                // positive, e.g. "Vertrag: 3 Jahre (Min. 2 J.)".
                if (this.game.players[i].goals == 1) {
                    str5 = "Vertrag endet!";
                }
                if (this.game.players[i].minutes > 0) {
                    str5 = str5 + " (Min. " + this.game.players[i].minutes + " J.)";
                }
                hashMap.put("Vertrag", str5);
                hashMap.put("Gehalt", "Gehalt: " + AppUtils.formatGrouped(this.game.players[i].assists) + " €");
                int fee = this.game.valuePlayer(i, "Kader");
                StringBuilder sb = new StringBuilder();
                // A negative value is labelled as severance instead of transfer fee.
                sb.append(fee >= 0 ? "Ablöse: " : "Abfindung: ");
                sb.append(AppUtils.formatGrouped(fee));
                sb.append(" €");
                hashMap.put("Abloese", sb.toString());
                this.players.add(hashMap);
            }
        }
        // Sorting happens before the adapter is built, so tap positions match the shown order.
        int i3 = this.sortMode;
        if (i3 == 1) {
            sortByContract();
        } else if (i3 == 2) {
            sortByPosition();
        }
        SimpleAdapter adapter = new SimpleAdapter(this, this.players, R.layout.list_vertrag_kader, new String[]{"Name", "Position", "Staerke", "Alter", "Vertrag", "Gehalt", "Abloese"}, new int[]{R.id.textViewName, R.id.textViewPosition, R.id.textViewStaerke, R.id.textViewAlter, R.id.textViewLaufzeit, R.id.textViewGehalt, R.id.textViewAbloese});
        // Every bound TextView gets its colour reset. Only texts starting with "Vertrag endet"
        // turn very red. Returning false lets other views bind by default.
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String text) {
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setText(text);
                    String colorName;
                    // The length check keeps substring from throwing on shorter texts.
                    if (text.length() >= 13 && text.substring(0, 13).equals("Vertrag endet")) {
                        colorName = "colorFinanzenSehrRot";
                    } else {
                        colorName = "colorText";
                    }
                    textView.setTextColor(AppUtils.resolveColorAttr(VertragActivity.this, colorName));
                    return true;
                }
                return false;
            }
        });
        this.listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showRenameDialog(position);
                return true;
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the tapped row back to its squad index.
                String number = players.get(position).get("Nummer");
                if (number != null) {
                    openContractExtension(Integer.parseInt(number));
                }
            }
        });
    }

    /**
     * Rebuilds the list in the fixed order TW, VL, VI, VR, ML, MZ, MR, Sturm. Within a group the
     * previous order is kept. Rows with an unknown position text are dropped.
     */
    private void sortByPosition() {
        List<HashMap<String, String>> arrayList = new ArrayList<>();
        showSortLabel(2);
        for (int i = 0; i < this.players.size(); i++) {
            String str = this.players.get(i).get("Position");
            if (str != null && str.equals("Torwart")) {
                arrayList.add(this.players.get(i));
            }
        }
        for (int i2 = 0; i2 < this.players.size(); i2++) {
            String str2 = this.players.get(i2).get("Position");
            if (str2 != null && str2.equals("Verteidigung links")) {
                arrayList.add(this.players.get(i2));
            }
        }
        for (int i3 = 0; i3 < this.players.size(); i3++) {
            String str3 = this.players.get(i3).get("Position");
            if (str3 != null && str3.equals("Verteidigung innen")) {
                arrayList.add(this.players.get(i3));
            }
        }
        for (int i4 = 0; i4 < this.players.size(); i4++) {
            String str4 = this.players.get(i4).get("Position");
            if (str4 != null && str4.equals("Verteidigung rechts")) {
                arrayList.add(this.players.get(i4));
            }
        }
        for (int i5 = 0; i5 < this.players.size(); i5++) {
            String str5 = this.players.get(i5).get("Position");
            if (str5 != null && str5.equals("Mittelfeld links")) {
                arrayList.add(this.players.get(i5));
            }
        }
        for (int i6 = 0; i6 < this.players.size(); i6++) {
            String str6 = this.players.get(i6).get("Position");
            if (str6 != null && str6.equals("Mittelfeld zentral")) {
                arrayList.add(this.players.get(i6));
            }
        }
        for (int i7 = 0; i7 < this.players.size(); i7++) {
            String str7 = this.players.get(i7).get("Position");
            if (str7 != null && str7.equals("Mittelfeld rechts")) {
                arrayList.add(this.players.get(i7));
            }
        }
        for (int i8 = 0; i8 < this.players.size(); i8++) {
            String str8 = this.players.get(i8).get("Position");
            if (str8 != null && str8.equals("Sturm")) {
                arrayList.add(this.players.get(i8));
            }
        }
        this.players.clear();
        this.players.addAll(arrayList);
    }

    private void openContractExtension(int i) {
        Intent intent = new Intent();
        // The target activity is addressed by a class name built from the package name.
        intent.setClassName(getApplicationContext().getPackageName(), getApplicationContext().getPackageName() + ".VertragVerlaengernActivity");
        intent.putExtra("SpielerNummer", String.valueOf(i));
        startActivity(intent);
        // This runs right after startActivity, before the other screen appears. onResume refreshes
        // again on return.
        updateList();
    }

    private void sortByContract() {
        showSortLabel(1);
        Collections.sort(this.players, this.contractComparator);
    }

    public void buttonSortierungOnClick(View view) {
        int i = this.sortMode + 1;
        this.sortMode = i;
        if (i > 2) {
            this.sortMode = 1;
        }
        updateList();
    }

    public void buttonVFertigOnClick(View view) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_ueber) {
            // Shows the long-press tip plus the squad's average age and salary, separated by blank
            // lines.
            Toast.makeText(this, "Tipp: Lange drücken, um einen Spieler umzubenennen." + System.getProperty("line.separator") + System.getProperty("line.separator") + "Durchschnittsalter: " + this.game.averageAge() + " Jahre" + System.getProperty("line.separator") + "Durchschnittsgehalt: " + AppUtils.formatGrouped(this.game.averageWage()) + " €", Toast.LENGTH_LONG).show();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.game != null) {
            // Refreshes on every return, so changes made on the extension screen show up.
            updateList();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_vertrag);
        if (this.game != null) {
            setTitle(" Spielerverträge");
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(true);
                getSupportActionBar().setLogo(R.mipmap.menu_vertraege);
            }
            updateList();
        } else {
            finish();
        }
    }

    private void showSortLabel(int i) {
        TextView textView = findViewById(R.id.textViewSortierung);
        // Only 1 and 2 have a label. Any other value clears it.
        String str = i != 1 ? i != 2 ? "" : "Sortierung (Position)" : "Sortierung (Vertragslaufzeit)";
        textView.setText(str);
    }
}
