/*
 * Shows the app name with the installed version below it in one text view, and closes on the done
 * button; it keeps no state.
 */
package com.telrozo;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * About screen: the app's name and version.
 */
public class UeberActivity extends AppCompatActivity {

    /**
     * Button event handler.
     */
    public void buttonFertigOnClick(View view)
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
        // Called before setContentView so that the inflated layout uses whatever theme it sets.
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_ueber);
        // Stays empty if the package lookup fails, so the label then reads "Version " with nothing
        // after it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView)findViewById(R.id.textViewUeber)).setText(getString(R.string.app_name) + "\nVersion " + version);
        setTitle("Über");
    }
}
