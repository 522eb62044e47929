/*
 * Shows a message with a title, text, picture and three buttons. It is started through start,
 * which packs the values into intent extras that onCreate reads back. The back key is swallowed,
 * so the screen closes only after each of the three buttons has been tapped; every tap hides its
 * button and counts down.
 */
package com.telrozo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class NachrichtActivity extends AppCompatActivity {
    /**
     * Counts the buttons still visible; reaching 0 finishes the activity.
     */
    int remainingButtons = 3;

    /**
     * The keys must match those read in onCreate; bild is passed to setImageResource, so it must
     * be a drawable resource id.
     */
    public static void start(Context context, String titel, String text, String textb1, String textb2, String textb3, int bild) {
        Intent intent = new Intent(context, NachrichtActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("titel", titel);
        bundle.putString("text", text);
        bundle.putString("textb1", textb1);
        bundle.putString("textb2", textb2);
        bundle.putString("textb3", textb3);
        bundle.putInt("bild", bild);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_nachricht);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String titel = extras.getString("titel");
            String text = extras.getString("text");
            String textb1 = extras.getString("textb1");
            String textb2 = extras.getString("textb2");
            String textb3 = extras.getString("textb3");
            int bild = extras.getInt("bild");
            setTitle(titel);
            populateMessage(text, textb1, textb2, textb3, bild);
        } else {
            // Without extras there is nothing to show, so the screen closes at once.
            finish();
        }
    }

    /**
     * Left empty so that the back key does nothing and the message can only be closed through its
     * buttons.
     */
    @Override
    public void onBackPressed() {
        // Zurück Taste abfangen
    }

    void populateMessage(String text, String textb1, String textb2, String textb3, int imageRes) {
        ((Button)findViewById(R.id.button1ok)).setText(textb1);
        ((Button)findViewById(R.id.button2ok)).setText(textb2);
        ((Button)findViewById(R.id.button3ok)).setText(textb3);
        ((ImageView)findViewById(R.id.imageView)).setImageResource(imageRes);
        ((TextView)findViewById(R.id.textView)).setText(text);
    }

    public void buttonFertig1OnClick(View view) {
        // Hiding the button stops it from being tapped twice, so the count drops once per button.
        findViewById(R.id.button1ok).setVisibility(View.GONE);
        remainingButtons--;
        if (remainingButtons == 0) finish();
    }

    public void buttonFertig2OnClick(View view) {
        findViewById(R.id.button2ok).setVisibility(View.GONE);
        remainingButtons--;
        if (remainingButtons == 0) finish();
    }

    public void buttonFertig3OnClick(View view) {
        findViewById(R.id.button3ok).setVisibility(View.GONE);
        remainingButtons--;
        if (remainingButtons == 0) finish();
    }
}
