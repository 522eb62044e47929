/*
 * Lists the named squad slots 1 to 27 of game.players with position, strength with status tags,
 * age, contract, wage and fee, and lets the user sort, rename players and open the contract
 * extension screen. updateList rebuilds the row maps from the game state on every call, sorts them
 * by sortMode and binds a fresh SimpleAdapter with its listeners. It runs from onCreate, onResume,
 * the sort button, a rename, and after the extension screen is started. Each row keeps its squad
 * index under "Nummer", and the click handlers parse that index back, because sorting changes list
 * positions.
 */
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


public class VertragActivity extends AppCompatActivity {

    GameState game = MainActivity.gameState;

    ListView listView;

    /**
     * One map per shown player, keyed Nummer, Name, Position, Staerke, Alter, Vertrag, Gehalt and
     * Abloese; updateList clears and refills it.
     */
    private List<HashMap<String, String>> players = new ArrayList<>();

    /**
     * 1 sorts by contract text and 2 by position; buttonSortierungOnClick cycles between the two.
     */
    int sortMode = 1;

    /**
     * Compares the displayed contract strings, not year counts. "Vertrag endet!" has a space where
     * "Vertrag: " has a colon, so ending contracts sort first; "Vertrag: 2 Jahre" comes before
     * "Vertrag: 3 Jahre".
     */
    public Comparator<Map<String, String>> contractComparator = new Comparator<Map<String, String>>() {
        @Override
        public int compare(Map<String, String> map, Map<String, String> map2) {
            String contract = map.get("Vertrag");
            String contract2 = map2.get("Vertrag");
            if (contract == null || contract2 == null) {
                return 0;
            }
            return contract.compareTo(contract2);
        }
    };

    private void showRenameDialog(int position) {
        // The squad index stored in the row is used, not the list position, so the rename hits the
        // right player in either sort order.
        String number = this.players.get(position).get("Nummer");
        if (number != null) {
            final int playerIndex = Integer.parseInt(number);
            String oldName = this.game.players[playerIndex].club;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(oldName + " umbenennen");
            final EditText editText = new EditText(this);
            // Unlike the club rename, the field starts empty; the old name appears only in the
            // title.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            builder.setView(editText);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String name = editText.getText().toString();
                    renamePlayer(playerIndex, name);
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
    private void renamePlayer(int playerIndex, String name) {
        // Only the length is checked. Unlike club names, duplicates are allowed.
        if (name.length() >= 3) {
            this.game.players[playerIndex].club = name;
            updateList();
        } else {
            Toast.makeText(this, "Der Name war zu kurz (mind. 3 Zeichen).", Toast.LENGTH_LONG).show();
        }
    }

    private void updateList() {
        this.listView = findViewById(R.id.listViewKader);
        this.players.clear();
        // Index 0 is skipped and 27 is the last slot read, so game.players needs at least 28
        // entries. Slots whose club is null are left out.
        for (int i = 1; i <= 27; i++) {
            if (this.game.players[i].club != null) {
                HashMap<String, String> hashMap = new HashMap<>();
                String positionLabel = "";
                // status tags shown behind the strength
                String flags = this.game.players[i].yellowCards > 0 ? "G" : "";
                double condition = this.game.players[i].rating;
                if (condition < 30.0d) {
                    flags = flags + "V";
                } else if (condition < 50.0d) {
                    flags = flags + "A";
                }
                if (flags.length() > 0) {
                    flags = " [" + flags + "]";
                }
                // These labels are the exact strings sortByPosition matches. A code outside the
                // eight cases leaves an empty label, and that row is dropped when sorting by
                // position.
                switch (this.game.players[i].nationality) {
                    case "ML":
                        positionLabel = "Mittelfeld links";
                        break;
                    case "MR":
                        positionLabel = "Mittelfeld rechts";
                        break;
                    case "MZ":
                        positionLabel = "Mittelfeld zentral";
                        break;
                    case "SZ":
                        positionLabel = "Sturm";
                        break;
                    case "TW":
                        positionLabel = "Torwart";
                        break;
                    case "VI":
                        positionLabel = "Verteidigung innen";
                        break;
                    case "VL":
                        positionLabel = "Verteidigung links";
                        break;
                    case "VR":
                        positionLabel = "Verteidigung rechts";
                        break;
                    default:
                        break;
                }
                hashMap.put("Nummer", String.valueOf(i));
                hashMap.put("Name", this.game.players[i].club + " (" + i + ")");
                hashMap.put("Position", positionLabel);
                hashMap.put("Staerke", "Stärke: " + ((int) this.game.players[i].salary) + flags);
                hashMap.put("Alter", "Alter: " + this.game.players[i].games);
                // goals holds the remaining years. A value of 1 becomes "Vertrag endet!", which
                // the view binder colors red; a positive minutes value appends the minimum term,
                // for example "Vertrag: 3 Jahre (Min. 2 J.)".
                String contractText = "Vertrag: " + this.game.players[i].goals + " Jahre";
                if (this.game.players[i].goals == 1) {
                    contractText = "Vertrag endet!";
                }
                if (this.game.players[i].minutes > 0) {
                    contractText = contractText + " (Min. " + this.game.players[i].minutes + " J.)";
                }
                hashMap.put("Vertrag", contractText);
                hashMap.put("Gehalt", "Gehalt: " + AppUtils.formatGrouped(this.game.players[i].assists) + " €");
                int fee = this.game.valuePlayer(i, "Kader");
                StringBuilder sb = new StringBuilder();
                // A negative value from valuePlayer in "Kader" mode is labelled Abfindung instead
                // of Ablöse.
                sb.append(fee >= 0 ? "Ablöse: " : "Abfindung: ");
                sb.append(AppUtils.formatGrouped(fee));
                sb.append(" €");
                hashMap.put("Abloese", sb.toString());
                this.players.add(hashMap);
            }
        }
        if (this.sortMode == 1) {
            sortByContract();
        } else if (this.sortMode == 2) {
            sortByPosition();
        }
        // The from-keys and to-ids are matched by order, so Vertrag fills textViewLaufzeit.
        SimpleAdapter adapter = new SimpleAdapter(this, this.players, R.layout.list_vertrag_kader, new String[]{"Name", "Position", "Staerke", "Alter", "Vertrag", "Gehalt", "Abloese"}, new int[]{R.id.textViewName, R.id.textViewPosition, R.id.textViewStaerke, R.id.textViewAlter, R.id.textViewLaufzeit, R.id.textViewGehalt, R.id.textViewAbloese});
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String text) {
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setText(text);
                    String colorName;
                    // Only a cell starting with "Vertrag endet" gets colorFinanzenSehrRot, and
                    // every other text cell is reset to colorText. Returning true tells
                    // SimpleAdapter the binder has already set the view.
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
                // Reads from the same sorted list the adapter shows, so the position matches the
                // tapped row.
                String number = players.get(position).get("Nummer");
                if (number != null) {
                    openContractExtension(Integer.parseInt(number));
                }
            }
        });
    }

    /**
     * Eight passes in the fixed order Torwart, Verteidigung links, innen and rechts, Mittelfeld
     * links, zentral and rechts, then Sturm. Within each group, rows keep their squad index order
     * from updateList. Rows whose label matches none of these are not copied back.
     */
    private void sortByPosition() {
        List<HashMap<String, String>> sorted = new ArrayList<>();
        showSortLabel(2);
        for (int i = 0; i < this.players.size(); i++) {
            String pos = this.players.get(i).get("Position");
            if (pos != null && pos.equals("Torwart")) {
                sorted.add(this.players.get(i));
            }
        }
        for (int i = 0; i < this.players.size(); i++) {
            String pos = this.players.get(i).get("Position");
            if (pos != null && pos.equals("Verteidigung links")) {
                sorted.add(this.players.get(i));
            }
        }
        for (int i = 0; i < this.players.size(); i++) {
            String pos = this.players.get(i).get("Position");
            if (pos != null && pos.equals("Verteidigung innen")) {
                sorted.add(this.players.get(i));
            }
        }
        for (int i = 0; i < this.players.size(); i++) {
            String pos = this.players.get(i).get("Position");
            if (pos != null && pos.equals("Verteidigung rechts")) {
                sorted.add(this.players.get(i));
            }
        }
        for (int i = 0; i < this.players.size(); i++) {
            String pos = this.players.get(i).get("Position");
            if (pos != null && pos.equals("Mittelfeld links")) {
                sorted.add(this.players.get(i));
            }
        }
        for (int i = 0; i < this.players.size(); i++) {
            String pos = this.players.get(i).get("Position");
            if (pos != null && pos.equals("Mittelfeld zentral")) {
                sorted.add(this.players.get(i));
            }
        }
        for (int i = 0; i < this.players.size(); i++) {
            String pos = this.players.get(i).get("Position");
            if (pos != null && pos.equals("Mittelfeld rechts")) {
                sorted.add(this.players.get(i));
            }
        }
        for (int i = 0; i < this.players.size(); i++) {
            String pos = this.players.get(i).get("Position");
            if (pos != null && pos.equals("Sturm")) {
                sorted.add(this.players.get(i));
            }
        }
        this.players.clear();
        this.players.addAll(sorted);
    }

    private void openContractExtension(int playerIndex) {
        Intent intent = new Intent();
        // The target is named by a string inside this app's package, so renaming that class breaks
        // this call without a compile error.
        intent.setClassName(getApplicationContext().getPackageName(), getApplicationContext().getPackageName() + ".VertragVerlaengernActivity");
        intent.putExtra("SpielerNummer", String.valueOf(playerIndex));
        startActivity(intent);
        // This refresh runs right after startActivity, before any change on the next screen;
        // onResume rebuilds the list again when the user returns.
        updateList();
    }

    private void sortByContract() {
        showSortLabel(1);
        // Collections.sort is stable, so rows with equal contract text stay in squad index order.
        Collections.sort(this.players, this.contractComparator);
    }

    public void buttonSortierungOnClick(View view) {
        // Cycles 1, 2, 1; updateList applies the new order and updates the label.
        this.sortMode++;
        if (this.sortMode > 2) {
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
            // Shows the rename tip together with the squad's average age and average wage,
            // separated by blank lines.
            Toast.makeText(this, "Tipp: Lange drücken, um einen Spieler umzubenennen." + System.getProperty("line.separator") + System.getProperty("line.separator") + "Durchschnittsalter: " + this.game.averageAge() + " Jahre" + System.getProperty("line.separator") + "Durchschnittsgehalt: " + AppUtils.formatGrouped(this.game.averageWage()) + " €", Toast.LENGTH_LONG).show();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.game != null) {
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

    private void showSortLabel(int mode) {
        TextView textView = findViewById(R.id.textViewSortierung);
        // Mode 1 shows the contract label, mode 2 the position label, and any other mode empty
        // text.
        String label = mode != 1 ? mode != 2 ? "" : "Sortierung (Position)" : "Sortierung (Vertragslaufzeit)";
        textView.setText(label);
    }
}
