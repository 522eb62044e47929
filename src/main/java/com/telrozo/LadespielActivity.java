package com.telrozo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Load screen. Lists save files from app storage, newest first. A tap loads the save; a long press
 * asks to delete it.
 */
public class LadespielActivity extends AppCompatActivity {
	/**
	 * Captured once at creation. onCreate closes the screen when it is null.
	 */
	GameState game = MainActivity.gameState;
	ListView savegameList;
	SimpleAdapter adapter;
	private List<HashMap<String, String>> entries = new ArrayList<HashMap<String, String>>();
	List<File> savegameFiles = new ArrayList<>();
	
	private void loadSavegameFiles() {
		File filesDir = new File(getFilesDir().getAbsolutePath());
		File[] fileList = filesDir.listFiles();
		if (fileList != null) {
			for (int i=0; i<fileList.length; i++) {
				// Only names starting with "savegame_" are listed. The length check keeps
				// substring from throwing on shorter names. Backup files named "savegamealt_" do
				// not match, so they are not listed.
				if (fileList[i].getName().length() >= 9) {
					if (fileList[i].getName().substring(0, 9).equals("savegame_")) {
						savegameFiles.add(fileList[i]);
					}
				}
			}
		}
		// Sorted newest first by modification time.
		if (savegameFiles.size() > 0) {
			// Nach Datum sortieren (neueste zuerst)
			Collections.sort(savegameFiles, new FileDateComparator());
		}
	}
	
	private void loadGame(int nummer) {
		//SPIEL LADEN
		MainActivity.gameState.resetGame();
		MainActivity.gameState = AppUtils.loadSave(this, nummer);
		Log.v("DATEN", MainActivity.gameState.ownClub + " xxx " + game.ownClub);
		if (!MainActivity.gameState.seasonEnded) {
			//MENUE
			Intent myIntent = new Intent(getApplicationContext(), MenuActivity.class);
			// On success the menu opens and this screen closes, so Back does not return here.
			startActivity(myIntent);
			//THIS ACTIVITIY BEENDEN
			finish();
		} else {
			//FEHLERMELDUNG
			Toast.makeText(this, "Das gespeicherte Spiel ist nicht vorhanden oder ist für eine veraltete Version der App.", Toast.LENGTH_LONG).show();
		}
	}
	
	private void confirmDelete(String fileName, int entryNr) {
		// For a name like "savegame_3.afm", splitting at "_" and "." gives [savegame, 3, afm]. The
		// number also names the backup "savegamealt_3.afm".
		String saveGameNumber = fileName.split("[_.]")[1];
		final int position = entryNr;
		final String altName = "savegamealt_" + saveGameNumber + ".afm";
    	// 1. Instantiate an AlertDialog.Builder with its constructor
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);

    	// 2. Set the dialog characteristics
	    builder.setMessage("Dieses Spiel löschen?");
    	builder.setPositiveButton("JA", new DialogInterface.OnClickListener() {
    	           @Override
    	           public void onClick(DialogInterface dialog, int id) {
    	        	   //DIE SPEICHERBAND-DATEI LÖSCHEN
    	        	   File saveFile = new File (getFilesDir().getAbsolutePath(), fileName);
    	        	   // Both the save and its backup are deleted, and deletion counts as done if
    	        	   // either file was removed. backupFile.delete() stands left of ||, so it always
    	        	   // runs.
    	        	   boolean geloescht = saveFile.delete();
					   File backupFile = new File (getFilesDir().getAbsolutePath(), altName);
					   geloescht = backupFile.delete() || geloescht;
    	        	   if (geloescht) {
    	        		   Log.v("Datei gelöscht", "ok");
    	        	   }
    	        	   //EINTRAG UNMITTELBAR AUCH AUS DER LISTE ENTFERNEN (nicht erst beim wiedereinlesen)
    	        	   entries.remove(position);
    	        	   adapter.notifyDataSetChanged();
    	        	   dialog.dismiss();
    	           }
    	       });
    	builder.setNegativeButton("NEIN", new DialogInterface.OnClickListener() {
    	           @Override
    	           public void onClick(DialogInterface dialog, int id) {
    	        	   //NICHT WEITERMACHEN
    	        	   dialog.dismiss();
    	           }
    	       });

    	// 3. Create and show the dialog
    	builder.create().show();
	}
	
	private void refreshList() {	
		// Zuerst die Liste aller Savegames auslesen
		loadSavegameFiles();
		
		savegameList = findViewById(R.id.listViewSavegame);
		//ALTE EINTRAGE ENTFERNEN
		entries.clear();

		//ALLE SAVEGAMES IN DIE LISTE ÜBERNEHMEN
		for (int i = 0; i < savegameFiles.size(); i++) {
			// Names must follow savegame_<number>.<ext>. A non-numeric number throws
			// NumberFormatException.
			String filename = savegameFiles.get(i).getName();
			int saveGameNumber = Integer.parseInt((filename).split("[_.]")[1]);
			game.seasonEnded = false;
			GameState saved = AppUtils.loadSave(this, saveGameNumber);
			//EINTRÄGE FÜR DIE LISTE
			HashMap<String, String> map = new HashMap<String, String>();
			// There are three kinds of entry: playable (season not ended and difficulty not 99),
			// dismissal (season ended), and incompatible (difficulty 99). Every kind keeps
			// Dateiname and Dateinummer, so tap and long press work on all of them.
			if (saved.seasonEnded == false && saved.difficulty != 99) {
				//VEREINBEZOGENE ANGABEN
				map.put("Vereinname", saved.ownClub);
				map.put("Saison", "Saison: " + saved.seasonStage);
				map.put("Liga", "Liga: " + saved.difficulty);
				String difficultyText = "";
				// Any other mode leaves the difficulty text empty.
				switch (saved.difficultyMode) {
				case 1: difficultyText = "Leicht"; break;
				case 2: difficultyText = "Normal"; break;
				case 3: difficultyText = "Schwer"; break;
				}
				map.put("Schwierigkeit", difficultyText);
				// Letzte Änderungsdatum der Datei
				String datePattern = "dd.MM.yyyy HH:mm";
				// Locale.GERMANY fixes the format as day.month.year hours:minutes, whatever the
				// device language.
				SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.GERMANY);
				String date = sdf.format(new Date(savegameFiles.get(i).lastModified()));
				map.put("Datum", date);
				//DATEINAME ALS KEY (WIRD BEIM LÖSCHEN VERWENDET UND WIRD IM LISTENELEMENT NICHT ANGEZEIGT)
				map.put("Dateiname", savegameFiles.get(i).getName());
				//DATEINUMMER (WIRD BEIM LADEN VERWENDET)
				map.put("Dateinummer", String.valueOf(saveGameNumber));
			} else {
				//TEXTE BEI ENTLASSUNG BZW. NICHT KOMPATIBLEM SPIELSTAND
				if (saved.difficulty != 99) {
					//ENTLASSUNG
					map.put("Vereinname", saved.ownClub);
					map.put("Saison", "Saison: " + saved.seasonStage);
					map.put("Liga", "ENTLASSUNG!");
					map.put("Schwierigkeit", "Sicherung vom");
					// Letzte Änderungsdatum der Datei
					String datePattern = "dd.MM.yyyy HH:mm";
					SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.GERMANY);
					String date = sdf.format(new Date(savegameFiles.get(i).lastModified()));
					map.put("Datum", date);
					//DATEINAME
					map.put("Dateiname", savegameFiles.get(i).getName());
					//DATEINUMMER
					map.put("Dateinummer", String.valueOf(saveGameNumber));
				} else {
					//NICHT KOMPATIBEL
					map.put("Vereinname", "Inkompatibel");
					map.put("Saison", "Defekte oder nicht");
					map.put("Liga", "mehr kompatible");
					map.put("Schwierigkeit", "Sicherung vom");
					// Letzte Änderungsdatum der Datei
					String datePattern = "dd.MM.yyyy HH:mm";
					SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.GERMANY);
					String date = sdf.format(new Date(savegameFiles.get(i).lastModified()));
					map.put("Datum", date);
					//DATEINAME
					map.put("Dateiname", savegameFiles.get(i).getName());
					//DATEINUMMER
					map.put("Dateinummer", String.valueOf(saveGameNumber));
				}
			}
			entries.add(map);
		}
		
	    // from and to pair up by position. Dateiname and Dateinummer have no view, so they stay
	    // hidden.
	    String[] from = { "Vereinname", "Saison", "Liga", "Schwierigkeit", "Datum" };
	    int[] to = { R.id.textViewVerein, R.id.textViewSaison,  R.id.textViewLiga,  R.id.textViewSchwierigkeit, R.id.textViewDatum };
	    adapter = new SimpleAdapter(this, entries, R.layout.list_savegame, from, to);
	    savegameList.setAdapter(adapter);
	    adapter.notifyDataSetChanged();
	    
	    //LISTENER
	    savegameList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		    @Override
		    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		    	//DATEINAME aus diesem Feld übernehmen (versteckt)
		    	String fileName = entries.get(position).get("Dateiname");
		    	//WENN NICHT null, DANN DIE BESTÄTIGUNGSABFRAGE AUFRUFEN
		    	if (fileName != null) {
		    		confirmDelete(fileName, position);
		    	}
		    	// Returning true consumes the long press, so the tap listener does not fire as
		    	// well.
		    	return true;
		    }
	    });
	    savegameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	//NUMMER aus diesem Feld übernehmen (versteckt)
		    	String fileNumber = entries.get(position).get("Dateinummer");
		    	//WENN NICHT null, DANN DAS SPIEL LADEN
		    	if (fileNumber != null) {
		    		//CHECK AUF UNKOMPATIBEL
		    		int saveNumber = Integer.parseInt(fileNumber);
		    		if (!entries.get(position).get("Vereinname").equals("Inkompatibel")) {
		    			//SPIEL LADEN
		    			loadGame(saveNumber);
		    		} else {
		    			//DATEI LÖSCHEN
		    			confirmDelete(entries.get(position).get("Dateiname"), position);
		    		}
		    	}
		    }
	    });
	}	

	//BUTTON ZURUECK
	public void buttonZurueckOnClick(View v) {
		finish();
	}
	
	//SYSTEM BACK KEY
	@Override
	public void onBackPressed() {
		finish();
	}	
	
	//ACTIVITY START
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//THEME (FARBEN)
		AppUtils.applyTheme(this);

		//BASIS LAYOUT
		setContentView(R.layout.activity_ladespiel);
		
		// GAMESTATE
		if (game == null) {
			finish();
		} else {
			//ACTIVITY TITEL
			setTitle("Lade Spiel");

			// The list is built only when a game state exists.
			refreshList();
		}
		
	}

	// Sortiert Dateien absteigend nach Änderungsdatum
	private static class FileDateComparator implements Comparator<File> {
		@Override
		public int compare(File first, File second) {
			// Descending: the newer file compares as smaller, so it sorts first.
			if (first.lastModified() < second.lastModified()) {
				return 1;
			} else if (first.lastModified() > second.lastModified()) {
				return -1;
			}
			return 0;
		}
	}
}
