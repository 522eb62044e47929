package com.telrozo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;


public class FarbmodusActivity extends AppCompatActivity {
	/**
	 * Farbmodus: 1 = AFM Standard, 2 = Dunkelmodus, 3 = Hellmodus
	 */


	/** BEI DIESEN DREI BUTTONS WIRD AUSGEWÄHLT UND GEÄNDERT **/

	// AFM Button
	public void buttonAFMOnClick (View view) {
		saveColorMode(1);
		finish();
	}

	// Dunkel Button
	public void buttonDunkelOnClick (View view) {
		saveColorMode(2);
		finish();
	}

	// Hell Button
	public void buttonHellOnClick (View view) {
		saveColorMode(3);
		finish();
	}

	/**
	 * Codes: 1 = AFM Standard, 2 = Dunkelmodus, 3 = Hellmodus.
	 */
	private void saveColorMode (int colorMode) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPref.edit();
		String colorModeString = String.valueOf(colorMode);
		// Stored as a String, not an int, so readers of "Farbmodus" must parse it.
		editor.putString("Farbmodus", colorModeString);
		// apply updates the in-memory preferences at once and writes to disk later, so finishing
		// right after is fine.
		editor.apply();
	}

	/** ZURÜCK UND AUS **/
	// Fertig Button
	public void buttonFertigOnClick (View view) {
		finish();
	}
	// Zurück-Taste
	@Override
	public void onBackPressed() {
		finish();
	}


	/** ON CREATE **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.applyTheme(this);
		setContentView(R.layout.activity_farbmodus);
		setTitle("Farbmodus");
	}
}
