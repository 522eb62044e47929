/*
 * Shows a grid of award images chosen from values stored in the default shared preferences.
 * loadAwards walks a fixed list of 22 awards, and loadAwardImage handles each one. It finds the
 * image view by its resource name, reads the preference whose key is that name without the
 * imageView prefix, and shows the mipmap auszeichnungen_<value>. A missing or empty value counts
 * as 0. The screen only reads preferences and never writes them.
 */
package com.telrozo;

import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Awards display activity.
 */
public class AuszeichnungenActivity extends AppCompatActivity {

    /**
     * Load award image by placing the corresponding award mipmap in the ImageView.
     * @param imageViewName  Resource name of the ImageView (without package/type prefix).
     * @param prefKey      Preference key holding the suffix of the award mipmap name.
     */
    private void loadAwardImage(String imageViewName, String prefKey)
    {
        Resources res = getResources();
        // Views and mipmaps are looked up by name at runtime, so a renamed id or mipmap is not
        // caught at compile time; getIdentifier returns 0 for a name it cannot find.
        int viewResId = res.getIdentifier(imageViewName, "id", getPackageName());
        ImageView imageView = findViewById(viewResId);

        String value = PreferenceManager.getDefaultSharedPreferences(this).getString(prefKey, "");
        // A key that was never stored returns the default empty string. Both that and null fall
        // back to 0, so such an award shows auszeichnungen_0, while a stored value of 2 selects
        // auszeichnungen_2.
        if(value == null || value.equals("")) value = "0";

        int drawableId = res.getIdentifier("auszeichnungen_" + value, "mipmap", getPackageName());
        imageView.setImageResource(drawableId);
    }

    /**
     * Load all awards.
     */
    private void loadAwards()
    {
        // Each view name is its preference key with imageView in front. A new award needs a view
        // id, a key and mipmaps that follow this pattern.
        loadAwardImage("imageViewAufgestiegen",                  "Aufgestiegen");
        loadAwardImage("imageViewAbgestiegen",                   "Abgestiegen");
        loadAwardImage("imageViewErsteLiga",                     "ErsteLiga");
        loadAwardImage("imageViewDurchmarsch",                   "Durchmarsch");
        loadAwardImage("imageViewMeister",                       "Meister");
        loadAwardImage("imageViewTitelverteidigerMeister",       "TitelverteidigerMeister");
        loadAwardImage("imageViewPokalsieger",                   "Pokalsieger");
        loadAwardImage("imageViewTitelverteidigerPokalsieger",   "TitelverteidigerPokalsieger");
        loadAwardImage("imageViewEuropaCupSieger",               "EuropaCupSieger");
        loadAwardImage("imageViewMeisterCupSieger",              "MeisterCupSieger");
        loadAwardImage("imageViewTitelverteidigerMeisterCup",    "TitelverteidigerMeisterCup");
        loadAwardImage("imageViewDouble",                        "Double");
        loadAwardImage("imageViewTriple",                        "Triple");
        loadAwardImage("imageViewTripleVerteidigt",              "TripleVerteidigt");
        loadAwardImage("imageViewErsterEwigeTabelle",            "ErsterEwigeTabelle");
        loadAwardImage("imageViewRekordmeister",                 "Rekordmeister");
        loadAwardImage("imageViewRekordpokalsieger",             "Rekordpokalsieger");
        loadAwardImage("imageViewRekordtiteltraegerInternational", "RekordtiteltraegerInternational");
        loadAwardImage("imageViewVereinswert100",                "Vereinswert100");
        loadAwardImage("imageViewVereinswert1000",               "Vereinswert1000");
        loadAwardImage("imageViewSerieSiege",                    "SerieSiege");
        loadAwardImage("imageViewSerieOhneNiederlage",           "SerieOhneNiederlage");
    }

    /**
     * Button event handler.
     */
    public void buttonFertigOnClick(View view)
    {
        finish();
    }

    /**
     * Back button event handler.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    /**
     * Activity creation event handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_auszeichnungen);
        // loadAwards needs the inflated image views, so it must follow setContentView; the theme
        // is applied before inflation.
        loadAwards();
        setTitle("Auszeichnungen");
    }
}
