/*
 * Lets the user choose a difficulty: the three buttons store 1, 2 or 3 in the shared game's
 * difficultyMode and close the screen, while back closes it with no change. PokalActivity passes
 * difficultyMode when it saves cup awards.
 */
package com.telrozo;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class SchwierigkeitActivity extends AppCompatActivity {
    GameState game = MainActivity.gameState;

    public void buttonLeichtOnClick(View view) {
        this.game.difficultyMode = 1;
        finish();
    }

    public void buttonNormalOnClick(View view) {
        this.game.difficultyMode = 2;
        finish();
    }

    public void buttonSchwerOnClick(View view) {
        this.game.difficultyMode = 3;
        finish();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        this.setContentView(R.layout.activity_schwierigkeit);
        // game is taken from MainActivity.gameState when the activity object is constructed; when
        // it is null, the screen closes at once.
        if (this.game == null) {
            this.finish();
        } else {
            this.setTitle("Schwierigkeit");
        }
    }
}
