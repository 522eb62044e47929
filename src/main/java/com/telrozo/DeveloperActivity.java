/*
 * Debug screen whose buttons change the shared game state directly or open message screens, so
 * later game situations can be reached without playing them. Every handler works on the one
 * GameState object taken from MainActivity and confirms with a short Toast. The screen keeps no
 * state of its own and stays open only for a new game.
 */
package com.telrozo;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;


public class DeveloperActivity extends AppCompatActivity {

	/**
	 * Captured from the static MainActivity.gameState when the activity is built, so the handlers
	 * change the object the rest of the game uses; a later reassignment of the static field is not
	 * seen here.
	 */
	GameState gameState = MainActivity.gameState;

	public void buttonAuszeichnungOnClick(View view) {
		NachrichtActivity.start(this, "Neue Auszeichnung", "Du hast eine neue Auszeichnung für eine großartige Tat bekommen. DEVELOPER TEXT", "D", "E", "V", R.mipmap.auszeichnungen_gross_1);
		NachrichtActivity.start(this, "Neue Auszeichnung", "Du hast eine neue Auszeichnung für eine großartige Tat bekommen. DEVELOPER TEXT", "D", "E", "V", R.mipmap.auszeichnungen_gross_2);
		NachrichtActivity.start(this, "Neue Auszeichnung", "Du hast eine neue Auszeichnung für eine großartige Tat bekommen. DEVELOPER TEXT", "D", "E", "V", R.mipmap.auszeichnungen_gross_3);
	}

	public void buttonGeldDownOnClick(View view) {
		// No lower bound, so the balance can go negative; the Toast shows the new value with digit
		// grouping.
		gameState.money -= 1000000;
		Toast.makeText(this, "-1 Mio: " + AppUtils.formatGrouped(gameState.money), Toast.LENGTH_SHORT).show();
	}

	public void buttonGeldUpOnClick(View view) {
		gameState.money += 1000000;
		Toast.makeText(this, "+1 Mio: " + AppUtils.formatGrouped(gameState.money), Toast.LENGTH_SHORT).show();
	}

	public void buttonNachrichtOnClick(View view) {
		NachrichtActivity.start(this, "Meisterschaft!", "Du hast die Meisterschaft geholt. Glückwunsch!", "scha", "lala", "lala", R.mipmap.nachricht_meister);
		NachrichtActivity.start(this, "Pokalsieg!", "Dein Verein konnte den Pokal gewinnen. Glückwunsch!", "wir", "fahren", "nach", R.mipmap.nachricht_pokal);
		NachrichtActivity.start(this, "MeisterCup!!", "Der MeisterCup konnte errungen werden. Glückwunsch!", "Ja", "Jaaa", "Jaaaaaa!", R.mipmap.nachricht_meistercup);
		NachrichtActivity.start(this, "EuropaCup!!", "Der EuropaCup ist gewonnen, MeisterCup wir kommen. Glückwunsch!", "Humba", "Humba", "Täterä", R.mipmap.nachricht_europacup);
		NachrichtActivity.start(this, "Aufstieg!!!", "Du bist mit Deinem Verein aufgestiegen. Glückwunsch!", "Ole", "Ole", "Ole", R.mipmap.nachricht_aufstieg);
		NachrichtActivity.start(this, "Abstieg!", "Du bist mit Deinem Verein leider abgestiegen.", "Bis", "auf", "Asche", R.mipmap.nachricht_abstieg);
		NachrichtActivity.start(this, "Double!!", "Du konntest zwei Titel in nur einer Saison holen. Glückwunsch!", "Wun..", "der..", "schön", R.mipmap.nachricht_double);
		NachrichtActivity.start(this, "Triple!!!", "Du konntest alle drei möglichen Titel in dieser Saison erkämpfen. Glückwunsch!", "Das", "war", "groß", R.mipmap.nachricht_triple);
	}

	public void buttonNextIntOnClick(View view) {
		// Moves the round on until the code at index currentRound-1 starts with I, or until the
		// round reaches the last index of positionCodes. Each step sets cupRound from the
		// characters after the first one. Example: codes L1, L2, I5, L4, L6 from round 1 go to
		// round 2 with cupRound 2, then round 3 with cupRound 5, then stop on I5.
		while (gameState.currentRound < gameState.positionCodes.length-1 && !gameState.positionCodes[gameState.currentRound-1].substring(0,1).equals("I")) {
			gameState.currentRound++;
			gameState.cupRound = Integer.parseInt(gameState.positionCodes[gameState.currentRound-1].substring(1));
		}
		Toast.makeText(this, "Nächster Internationaler Spieltag erreicht: " + gameState.positionCodes[gameState.currentRound-1], Toast.LENGTH_SHORT).show();
	}

	public void buttonPunkteOnClick(View view) {
		// On each matchday from 1 to 18 whose slot 0 at the current difficulty holds the own team
		// index, slot 7 gets 10 more. The total added therefore depends on how many matchdays list
		// the own team there.
		for (int matchday = 1; matchday <= 18; matchday++) {
			if (gameState.groupSlots[gameState.difficulty][matchday][0] == gameState.ownTeamIndex) {
				gameState.groupSlots[gameState.difficulty][matchday][7] += 10;
			}
		}
		Toast.makeText(this, "10 punkte addiert", Toast.LENGTH_SHORT).show();
	}

	public void buttonSaisonendeOnClick(View view) {
		// Sets the round, cup round, day, training level and month counters to fixed values and
		// copies one entry each from the meister and europa fixture tables.
		gameState.currentRound = 57;
		gameState.cupRound = 15;
		gameState.currentDay = 34;
		gameState.trainingLevel = 6;
		gameState.currentMonth = 17;
		gameState.leagueFixtures[4][1][1] = gameState.meisterFixtures[1][1];
		gameState.fullSchedule[5][1][1] = gameState.europaFixtures[1][1];
		Toast.makeText(this, "Saisonende", Toast.LENGTH_SHORT).show();
	}

	public void buttonSeiEuropaCupOnClick(View view) {
		// Takes over the club at index 4 with difficulty 1 and EuropaCup status; the MeisterCup
		// button below uses index 0 and swaps the two flags.
		gameState.ownTeamIndex = 4;
		gameState.ownClub = gameState.opponentNames[4];
		gameState.difficulty = 1;
		gameState.inMeisterCup = false;
		gameState.inEuropaCup = true;
		Toast.makeText(this, "Du bist " + gameState.ownClub, Toast.LENGTH_SHORT).show();
	}

	public void buttonSeiMeisterCupOnClick(View view) {
		gameState.ownTeamIndex = 0;
		gameState.ownClub = gameState.opponentNames[0];
		gameState.difficulty = 1;
		gameState.inMeisterCup = true;
		gameState.inEuropaCup = false;
		Toast.makeText(this, "Du bist " + gameState.ownClub, Toast.LENGTH_SHORT).show();
	}

	public void buttonSpielerStaerkeDownOnClick(View view) {
		for (int playerIndex=1; playerIndex<=27; playerIndex++) {
			if (gameState.players[playerIndex].club != null) {
				// The field changed is each player's salary: players 1 to 27 with a club lose 10,
				// clamped at 10. The up button adds 10 and clamps at 99.
				gameState.players[playerIndex].salary -= 10.0;
				if (gameState.players[playerIndex].salary < 10.0) {
					gameState.players[playerIndex].salary = 10.0;
				}
			}
		}
		Toast.makeText(this, "Spieler Stärke -10", Toast.LENGTH_SHORT).show();
	}

	public void buttonSpielerStaerkeUpOnClick(View view) {
		for (int playerIndex=1; playerIndex<=27; playerIndex++) {
			if (gameState.players[playerIndex].club != null) {
				gameState.players[playerIndex].salary += 10.0;
				if (gameState.players[playerIndex].salary > 99.0) {
					gameState.players[playerIndex].salary = 99.0;
				}
			}
		}
		Toast.makeText(this, "Spieler Stärke +10", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_developer);
		// Closes right away unless the captured state exists and isNewGame is true.
		if (gameState != null && gameState.isNewGame) {
			setTitle("DEVELOPER");
		} else {
			finish();
		}
	}
}
