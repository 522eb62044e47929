/*
 * Lets the user rename clubs and pick one to manage, starting from the names in
 * MainActivity.clubNames. A long press opens a rename dialog; renameClub checks the new name and
 * writes the whole list back into game.opponentNames. A tap asks for confirmation, and selectClub
 * then reorders opponentNames so the chosen club sits at index 53, runs the GameState setup calls
 * and opens MenuActivity. onCreate also opens SchwierigkeitActivity on top of this screen, and
 * onResume refreshes the difficulty label when that screen closes.
 */
package com.telrozo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;


public class VereinswahlActivity extends AppCompatActivity {

    GameState game = MainActivity.gameState;

    ListView listView;

    ArrayAdapter<String> adapter;

    /**
     * Backs the adapter; renameClub edits it and mirrors it into opponentNames so that list
     * positions and array indices agree.
     */
    ArrayList<String> clubs = new ArrayList<>();

    /**
     * Shifts the names so the picked one lands at index 53 and the others keep their order.
     * Position 50 moves entries 51..53 down to 50..52. Position 55 moves entries 53..54 up to
     * 54..55. List positions must match opponentNames indices.
     */
    private void selectClub(int position) {
        this.game.ownClub = (String) this.listView.getItemAtPosition(position);
        // the chosen club is moved to index 53
        if (position < 53) {
            String[] names = this.game.opponentNames;
            System.arraycopy(names, position + 1, names, position, 53 - position);
        }
        if (position > 53) {
            String[] names = this.game.opponentNames;
            System.arraycopy(names, 53, names, 54, position - 53);
        }
        // The earlier shift freed index 53. When the chosen position is already 53, neither copy
        // runs and only this write happens.
        this.game.opponentNames[53] = this.game.ownClub;
        this.game.ownTeamIndex = 53;
        // These setup calls run only after opponentNames and ownTeamIndex have their final values,
        // and difficulty is set to 3 before them.
        this.game.difficulty = 3;
        this.game.initLeagueTeams();
        this.game.updateTeamRatings();
        this.game.prepareSeason();
        // Mode 3 is the one showDifficulty labels "Schwer". This assignment comes after
        // prepareSeason, so 5000 is the value that remains.
        if (this.game.difficultyMode == 3) {
            this.game.difficultyValue = 5000;
        }
        startActivity(new Intent(getApplicationContext(), MenuActivity.class));
        // Finishing here means leaving the menu does not come back to club selection.
        finish();
    }

    private void confirmSelection(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.listView.getItemAtPosition(position) + " auswählen?");
        builder.setPositiveButton("Diesen Verein auswählen", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectClub(position);
            }
        });
        builder.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * The text field is prefilled with the current name; only OK passes the edited text to
     * renameClub.
     */
    private void showRenameDialog(final int position) {
        String item = this.adapter.getItem(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(item + " umbenennen");
        final EditText editText = new EditText(this);
        // The input type is plain text.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setText(item);
        builder.setView(editText);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = editText.getText().toString();
                renameClub(position, name);
            }
        });
        builder.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void showDifficulty() {
        TextView textView = findViewById(R.id.textViewSchwierigkeit);
        int mode = this.game.difficultyMode;
        // Modes 1, 2 and 3 map to Leicht, Normal and Schwer; any other value shows empty text.
        textView.setText(mode != 1 ? mode != 2 ? mode != 3 ? "" : "Schwierigkeit: Schwer" : "Schwierigkeit: Normal" : "Schwierigkeit: Leicht");
    }

    /**
     * A name is refused if it equals any current club name, including its own unchanged name, or
     * any even-index entry of internationalClubNames. It also needs at least 3 characters.
     */
    private void renameClub(int position, String name) {
        boolean exists = false;
        for (int i = 0; i < this.game.opponentNames.length; i++) {
            if (name.equals(this.game.opponentNames[i])) {
                exists = true;
            }
        }
        for (int i = 0; i < MainActivity.internationalClubNames.length; i += 2) {
            if (name.equals(MainActivity.internationalClubNames[i])) {
                exists = true;
            }
        }
        // The duplicate test comes before the length test, so a two-letter name that already
        // exists gets the "existiert schon" toast, not the "zu kurz" one.
        if (!exists) {
            if (name.length() >= 3) {
                this.clubs.set(position, name);
                // The whole list is copied into opponentNames index for index, so selectClub's
                // positions stay aligned.
                for (int i = 0; i < this.clubs.size(); i++) {
                    this.game.opponentNames[i] = this.clubs.get(i);
                }
                // A new adapter is built over the same list and set on the view, instead of
                // notifying the old one.
                this.adapter = new ArrayAdapter<>(this, R.layout.vereinswahl, this.clubs);
                this.listView.setAdapter(this.adapter);
                this.listView.deferNotifyDataSetChanged();
            } else {
                Toast.makeText(this, "Der Name war zu kurz (mind. 3 Zeichen).", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Dieser Vereinsname existiert schon.", Toast.LENGTH_LONG).show();
        }
    }

    public void buttonSchwierigkeitOnClick(View view) {
        startActivity(new Intent(getApplicationContext(), SchwierigkeitActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_vereinswahl);
        if (this.game != null) {
            setTitle("Vereinswahl");
            showDifficulty();
            this.listView = findViewById(R.id.listView);
            // The list starts from MainActivity.clubNames, not from the current game.opponentNames.
            this.clubs.addAll(Arrays.asList(MainActivity.clubNames));
            this.adapter = new ArrayAdapter<>(this, R.layout.vereinswahl, this.clubs);
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    showRenameDialog(position);
                    // Returning true consumes the long press, so the tap listener does not also
                    // open the selection dialog.
                    return true;
                }
            });
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    confirmSelection(position);
                }
            });
            // The difficulty chooser opens straight away. When it closes, onResume updates the
            // label to the new mode.
            startActivity(new Intent(getApplicationContext(), SchwierigkeitActivity.class));
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.game == null) {
            finish();
        } else {
            showDifficulty();
        }
    }
}
