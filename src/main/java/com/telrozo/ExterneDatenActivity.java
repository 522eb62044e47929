/*
 * Imports custom club names, country codes and player names from a text file in the app's external
 * files directory. The directory is listed on create and on every resume into fileNames and a
 * ListView. Tapping an entry reads that file's lines and checks their fixed layout in
 * validateData. On success it copies the names into static arrays on MainActivity and closes; on
 * failure a Toast shows the error and nothing is copied.
 */
package com.telrozo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public class ExterneDatenActivity extends AppCompatActivity {

	GameState gameState = MainActivity.gameState;

	ArrayList<String> fileNames = new ArrayList<>();
	ListView listView;
	ArrayAdapter<String> adapter;
	/**
	 * Kept from the last listing in the same order as fileNames, so a tapped list position indexes
	 * its File; replaced on every refresh.
	 */
	File[] files;
	File externalDir;

	private void refresh() {
		loadFileNames();
		setupListView();
	}

	/**
	 * Expected zero-based rows: 0 first marker, 1 own country code, 2 national marker, 3 to 66 the
	 * 64 club names, 67 international marker, 68 to 267 the 200 name@code entries, 268 name
	 * marker, and from 269 at least 100 player names. Each step runs only if the one before
	 * passed, so the Toast shows the first failure found.
	 */
	private boolean validateData(ArrayList<String> fileContentLines) {
		int firstSeparatorRow = -1;
		int secondSeparatorRow = -1;
		int thirdSeparatorRow = -1;
		int fourthSeparatorRow = -1;
		// A marker found on several rows keeps its last row, since later matches overwrite the
		// index.
		for (int row=0; row<fileContentLines.size(); row++) {
			if (fileContentLines.get(row).contains("#Eigenes Länderkürzel#")) {firstSeparatorRow = row;}
			if (fileContentLines.get(row).contains("#National#")) {secondSeparatorRow = row;}
			if (fileContentLines.get(row).contains("#International#")) {thirdSeparatorRow = row;}
			if (fileContentLines.get(row).contains("#Name#")) {fourthSeparatorRow = row;}
		}
		boolean separatorsOK = false;
		boolean clubsOK = false;
		boolean playersOK = false;
		boolean countryCodeCountsOK = false;
		String errorText = "";
		if (firstSeparatorRow >= 0 && secondSeparatorRow >= 0 && thirdSeparatorRow >= 0 && fourthSeparatorRow >= 0) {
			if (firstSeparatorRow == 0 && secondSeparatorRow == 2 && thirdSeparatorRow == 67 && fourthSeparatorRow == 268) {
				separatorsOK = true;
			} else {
				errorText = "Ein Trenner (Zeilen mit #) steht nicht in der richtigen Zeile. Vermutlich falsche Anzahl an Vereinen.";
			}
		} else {
			errorText = "Nicht alle drei Trenner vorhanden (Zeilen mit #)";
		}
		if (separatorsOK) {
			clubsOK = true;
			// The fixed row ranges stay inside the list because the marker at row 268 proves at
			// least 269 lines.
			for (int row=3; row<=66; row++) {
				if (fileContentLines.get(row).length() < 3) {
					clubsOK = false;
					errorText = "Mindestens ein Vereinsname ist zu kurz (weniger als 3 Zeichen)";
					break;
				}
			}
			if (clubsOK && fileContentLines.get(1).length() != 3) {
				clubsOK = false;
				errorText = "Das eigene internationale Länderkürzel ist nicht 3 Zeichen lang";
			}
			if (clubsOK) {
				for (int row=68; row<=267; row++) {
					// split drops trailing empty parts, so a line without @ or ending in @ gives
					// one element and fails the length check below.
					String[] clubAndCode = fileContentLines.get(row).split("@");
					if (clubAndCode[0].length() < 3) {
						clubsOK = false;
						errorText = "Mindestens ein internationaler Vereinsname ist zu kurz (weniger als 3 Zeichen)";
						break;
					}
					if (clubAndCode.length < 2 || clubAndCode[1].length() != 3) {
						clubsOK = false;
						errorText = "Mindestens ein internationales Länderkürzel ist nicht 3 Zeichen lang";
						break;
					}
				}
			}
			if (clubsOK) {
				// National and international names go into one list, so a name may not appear in
				// both parts either.
				List<String> clubNames = new ArrayList<>();
				for (int row=3; row<=66; row++) {
					clubNames.add(fileContentLines.get(row));
				}
				for (int row=68; row<=267; row++) {
					String[] clubAndCode = fileContentLines.get(row).split("@");
					clubNames.add(clubAndCode[0]);
				}
				// nach dem Sortieren liegen gleiche Namen nebeneinander
				Collections.sort(clubNames);
				for (int testIndex=0; testIndex<clubNames.size()-1; testIndex++) {
					String firstClubName = clubNames.get(testIndex);
					String secondClubName = clubNames.get(testIndex + 1);
					if (firstClubName.equals(secondClubName)) {
						clubsOK = false;
						errorText = "Mindestens ein Vereinsname ist doppelt";
						break;
					}
				}
			}
			if (clubsOK) {
				// 369 = 269 header and club rows + 100 player names.
				if (fileContentLines.size() >= 369) {
					playersOK = true;
					for (int row=269; row<fileContentLines.size(); row++) {
						if (fileContentLines.get(row).length() < 3) {
							playersOK = false;
							errorText = "Mindestens ein Spielername ist zu kurz (weniger als 3 Zeichen)";
							break;
						}
					}
				} else {
					errorText = "Weniger als 100 Spielernamen vorhanden";
				}
			}
			if (playersOK) {
				// Parallel lists count each distinct code, seeded with the own code at count 1. An
				// international club using the own code raises that count and fails the check
				// below.
				List<Integer> codeCounts = new ArrayList<>();
				List<String> codeNames = new ArrayList<>();
				codeCounts.add(1);
				codeNames.add(fileContentLines.get(1));
				for (int row=68; row<=267; row++) {
					String[] clubAndCode = fileContentLines.get(row).split("@");
					boolean firstEncounter = true;
					for (int index=0; index<codeCounts.size(); index++) {
						if (clubAndCode[1].equals(codeNames.get(index))) {
							codeCounts.set(index, codeCounts.get(index)+1);
							firstEncounter = false;
							// Pushing index past the end stops the search after the first match.
							index = codeCounts.size(); // end loop
						}
					}
					if (firstEncounter) {
						codeCounts.add(1);
						codeNames.add(clubAndCode[1]);
					}
				}
				if (codeCounts.get(0) == 1) {
					countryCodeCountsOK = true;
					for (int index=1; index<codeCounts.size(); index++) {
						// Each foreign code must appear exactly 10 times, so the 200 entries form
						// 20 groups of ten; a code used 9 times is reported by name.
						if (codeCounts.get(index) != 10) {
							countryCodeCountsOK = false;
							errorText = "Das Länderkürzel " + codeNames.get(index) + " kommt nicht genau 10 mal vor";
							break;
						}
					}
				} else {
					errorText = "Das eigene Länderkürzel darf nur einmal vorkommen";
				}
			}
		}
		if (separatorsOK && clubsOK && playersOK && countryCodeCountsOK) {
			return true;
		} else {
			Toast.makeText(this, errorText, Toast.LENGTH_LONG).show();
			return false;
		}
	}

	private void setupInfoLink() {
		TextView infoLink = findViewById(R.id.textViewInfo);
		infoLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent();
				myIntent.setAction(Intent.ACTION_VIEW);
				myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				myIntent.setData(Uri.parse("https://manager.example/"));
				startActivity(myIntent);
			}
		});
	}

	private void setupListView() {
		listView = findViewById(R.id.listViewExterneDaten);
		// A new adapter on each refresh binds to fileNames, which loadFileNames has just refilled
		// in place.
		adapter = new ArrayAdapter<>(this, R.layout.vereinswahl, fileNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				importFile(position);
			}
		});
	}

	private void loadFileNames() {
		externalDir = getExternalFilesDir(null);
		// If the directory is unavailable, the previous names and files are kept.
		if (externalDir != null) {
			files = externalDir.listFiles();
			fileNames.clear();
			if (files != null) {
				for (File file : files) {
					String filePath = file.toString();
					// The text after the last slash of the path is the name shown in the list.
					String[] parts = filePath.split("/");
					int lastIndex = parts.length - 1;
					String fileName = parts[lastIndex];
					fileNames.add(fileName);
				}
			}
		}
	}

	private void importFile(int position) {
		String filePath = files[position].toString();

		ArrayList<String> content = new ArrayList<>();
		try {
			FileInputStream fileStream = new FileInputStream(new File(filePath));
			InputStreamReader streamReader = new InputStreamReader(fileStream);
			BufferedReader reader = new BufferedReader(streamReader);
			String lineContent;
			while ((lineContent = reader.readLine()) != null) {
				content.add(lineContent);
			}
			fileStream.close();
			reader.close();
		} catch (Exception e) {
			Log.w("Externe Daten Laden: ", "Catch Fehler");
		}

		if (validateData(content)) {
			String countryCode = content.get(1); // Zeile 2: Herkunftsland
			MainActivity.countryCode = countryCode;
			for (int index = 0; index <= 63; index++) {
				String clubName = content.get(index + 3); // Zeilen 4 bis 67: Vereinsnamen (Länge = 64)
				MainActivity.clubNames[index] = clubName;
			}
			for (int index = 0; index <= 199; index++) {
				String internationalClubAndCountryCode = content.get(index + 68); // Zeilen 69 bis 268: internationale Vereinsnamen (Länge = 200)
				String[] clubAndCountry = internationalClubAndCountryCode.split("@");
				// Each entry fills two adjacent slots, name then code; row 70 is index 2 and
				// writes slots 4 and 5.
				MainActivity.internationalClubNames[index * 2] = clubAndCountry[0]; // Vereinsname
				MainActivity.internationalClubNames[(index * 2) + 1] = clubAndCountry[1]; // Länderkürzel
			}
			// Sized to the player lines present, so 369 lines give 100 names.
			MainActivity.playerNames = new String[content.size() - 269]; // ab Zeile 270: Spielernamen bis Ende
			for (int index = 0; index < (content.size() - 269); index++) {
				MainActivity.playerNames[index] = content.get(269 + index);
			}
			Toast.makeText(this, "Externe Daten wurden eingelesen, jetzt ein neues Spiel starten", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	public void buttonZurueckOnClick(View view) {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before setContentView so the inflated layout uses the chosen theme.
		AppUtils.applyTheme(this);
		setContentView(R.layout.activity_externe_daten);
		if (gameState == null) {
			finish();
		} else {
			setTitle("Externe Daten laden");
			setupInfoLink();
			refresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so files added in the meantime show up in the list.
		refresh();
	}
}
