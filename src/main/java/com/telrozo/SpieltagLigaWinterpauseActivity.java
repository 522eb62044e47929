/*
 * Applies the winter break to the shared game state inside onCreate and then finishes the
 * activity, so the screen closes right after its layout is set. When gameState is null only the
 * finish runs. runWinterPause calls its GameState steps in a fixed sequence: condition update,
 * round increment, stats reset, stadium progress, monthly costs, and finally pool initialisation.
 */
package com.telrozo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Führt die Winterpause aus und schließt sich danach sofort wieder.
 */
public class SpieltagLigaWinterpauseActivity extends AppCompatActivity
{
    GameState game = MainActivity.gameState;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spieltag_liga_winterpause);

        if (game != null) runWinterPause();
        finish();
    }

    // ────────────────────────────────────────────────────────────────────────
    // Winterpause-Logik
    // ────────────────────────────────────────────────────────────────────────
    private void runWinterPause()
    {
        game.updateCondition(false);
        game.currentRound++;

        game.resetStats();

        game.advanceStadium(this);
        game.payMonthlyCosts(this);

        game.initAllPools();
    }
}
