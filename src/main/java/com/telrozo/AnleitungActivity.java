/*
 * Shows a fixed instructions text from the string resources, and closes the screen when the done
 * button or back is pressed.
 */
package com.telrozo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Instructions screen activity.
 */
public class AnleitungActivity extends AppCompatActivity {

    /**
     * Load instructions.
     */
    private void loadInstructions()
    {
        String text = getResources().getString(R.string.string_anleitung);
        ((TextView)findViewById(R.id.textViewAnleitung)).setText(text);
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
        // The theme is applied before the layout is inflated, and loadInstructions must come after
        // setContentView because it looks up the text view in that layout.
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_anleitung);
        loadInstructions();
        setTitle("Anleitung");
    }
}
