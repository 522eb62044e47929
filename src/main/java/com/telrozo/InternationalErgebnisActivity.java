/*
 * Displays the results of two international cup competitions from the shared game state: group
 * standings and fixtures in the first round, and two-legged knockout pairings after that. onCreate
 * calls initState, which picks a starting cup, group and round from gameData.cupRound and from
 * where the own club appears. It then calls refreshScreen, which redraws the titles and hands off
 * to either the group-stage or the knockout drawing methods. Cup 1 reads meisterPairings,
 * meisterFixtures and leagueFixtures, and cup 2 reads europaPairings, europaFixtures and
 * fullSchedule. The button handlers change cupType, gruppe, meisterRunde or europaRunde and call
 * refreshScreen again, so these fields are the state carried from one drawing pass to the next.
 */
package com.telrozo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the results of the international cups (MeisterCup and EuropaCup)
 *
 */
public class InternationalErgebnisActivity extends AppCompatActivity {
    /**
     * Read once, when the activity object is constructed. If the static game state is null at that
     * moment, onCreate finishes the activity before initState or any drawing runs, so the other
     * methods dereference it without checks.
     */
    GameState gameData = MainActivity.gameState;
    //pokalTyp: 1 = MeisterCup, 2 = EuropaCup
    int cupType;
    //currentlyVisited round and group
    int meisterRunde;
    /**
     * Round shown for cup 2, where 1 is the group stage and 6 the final; meisterRunde does the
     * same for cup 1 with 5 as the final. Each cup keeps its own round, and the cup-switch buttons
     * leave both untouched, so returning to a cup shows the round last viewed there.
     */
    int europaRunde;
    /**
     * One-based group index, used directly as the first index into the pairing and fixture arrays
     * and turned into a letter by groupLetter. The right-arrow handler allows up to 8 for cup 1
     * and up to 12 for cup 2.
     */
    int gruppe;
    /**
     * Set from gameData.cupRound in initState and read only there, to choose between the
     * group-stage start logic and the knockout start logic.
     */
    int spielstufe; 			//current cup match day
    

    /**
     * Redraw the screen for the selected cup, round and group
     *
     */
    private void refreshScreen() {
    	// The three labels depend only on cupType, the round fields and gruppe. The group label is
    	// written even in knockout rounds, where showKnockoutBracket then hides its view.
    	this.updateCupTitle();
        this.updateRoundTitle();
        
        //gruppenbezeichnung updaten
        this.updateGroupLabel();

        //paarungen in table layout generieren
        if(cupType == 1){
        	// Round 1 is the group stage of either cup. Every later round is drawn as a knockout
        	// bracket, and the displayed round number is passed through unchanged; the drawers
        	// subtract 1 themselves.
        	if (meisterRunde == 1) {
        		showGroupStage(1, gruppe);
        	} else {
        		showKnockoutBracket(1, meisterRunde);
        	}
        }
        else{
        	if (europaRunde == 1) {
        		showGroupStage(2, gruppe);
        	} else {
        		showKnockoutBracket(2, europaRunde);
        	}
        }
    }

    /**
     * gets the highest round reached so far in the given cup
     *
     */
	private int getMaxRound(int cupType){
		// Upper bound for the right-arrow round button, computed from gameData.cupRound. For cup
		// 1: up to 6 gives 1, 7 to 9 gives 2, 10 to 12 gives 3, 13 and 14 give 4, and above 14
		// gives 5. Example: cupRound 11 is above 9 but not above 12, so cup 1 can be browsed up to
		// round 3.
		if(cupType == 1){
			if(gameData.cupRound > 6){
                if(gameData.cupRound > 12) {
                    if(gameData.cupRound > 14){
                        return 5;
                    }
                    return 4;
                } else if(gameData.cupRound > 9){
                    return 3;
                } else {
                    return 2;
                }
			}
			else{
				return 1;
			}
		}
		else{
			// Cup 2 moves in steps two match days wide: 7 and 8 give 2, 9 and 10 give 3, 11 and 12
			// give 4, 13 and 14 give 5, and above 14 gives 6. So cupRound 12 allows browsing up to
			// round 4, one round further than cup 1 at the same match day.
			if(gameData.cupRound > 6){
                if(gameData.cupRound > 14){
                    return 6;
                } else if (gameData.cupRound > 12){
                    return 5;
                } else if(gameData.cupRound > 10){
                    return 4;
                } else if(gameData.cupRound > 8){
                    return 3;
                } else {
                    return 2;
                }
			}
			else{
				return 1;
			}
		}
	}

    /**
     * check if pokal match has been played
     *
     */
	private boolean hasMatch(int competition, int round, int leg){
		// Maps a round and a leg (1 first, 2 second) to the match-day index of that game. The game
		// counts as played when that index is below gameData.cupRound. For cup 1, round 2 uses
		// days 7 and 9. Other rounds use 5 + 2*round for leg 1 and the following day for leg 2:
		// round 3 is 11 and 12, round 4 is 13 and 14, and the final's leg 1 is 15. Example: round
		// 2 leg 2 is day 9, which shows as played from cupRound 10.
		if(competition == 1){
			//kalkuliere spiel index
			int spielIndex = round == 2 ? 7 + (leg-1)*2 : 5 + round*2 + (leg-1)*1;
			//prüfe ob spiel existiert
			return spielIndex < gameData.cupRound;
		}
		else{
			// Every cup 2 round uses 3 + 2*round for leg 1 and the next day for leg 2. So round 2
			// is days 7 and 8, round 3 is days 9 and 10, and the final (round 6) leg 1 is day 15,
			// which counts as played once cupRound reaches 16.
			int spielIndex = 3 + round*2 + (leg-1)*1;
			return spielIndex < gameData.cupRound;
		}
	}
	
	/**
     * highlight team row for MeisterCup
     *
     */
	private int getMeisterHighlight(int runde, int spiel){
		// runde is the zero-based array index (displayed round minus 1) and spiel the one-based
		// pairing. The result is 0 while the tie is open, 1 when the first-leg home team goes
		// through, and 2 for the first-leg away team. Indices 0 to 3 are two-legged and are
		// decided only after the second leg of round runde+1 has been played.
		if(runde <= 3){
			if(!hasMatch(1, runde+1, 2)){
				return 0; 
			}
			else{
				// Team 1 (first-leg home) scored the leg-1 homeScore and the leg-2 awayScore,
				// because the leg-2 fixture has the sides the other way round; team 2 gets the
				// other two numbers. Example: 2:1 away win for team 2, then 3:0 for team 2 at home
				// in leg 2, gives team 1 2 and team 2 4.
				int tore1gesamt = gameData.leagueFixtures[runde][1][spiel].homeScore + gameData.leagueFixtures[runde][2][spiel].awayScore,
					tore2gesamt = gameData.leagueFixtures[runde][1][spiel].awayScore + gameData.leagueFixtures[runde][2][spiel].homeScore;
				
				//bei gleichstand entscheiden auswaertstore
				if(tore1gesamt > tore2gesamt || (tore1gesamt == tore2gesamt && gameData.leagueFixtures[runde][1][spiel].homeScore < gameData.leagueFixtures[runde][2][spiel].homeScore)){
					return 1;
				}
				else{
					return 2;
				}
			}
		}
		else{
			// Any index above 3 reads the single final at leagueFixtures[4][1][1], played on match
			// day 15. A drawn final falls to 2, because only a strictly higher home score returns
			// 1.
			if(!hasMatch(1, 5, 1)){
				return 0; 
			}
			else{
				if(gameData.leagueFixtures[4][1][1].homeScore > gameData.leagueFixtures[4][1][1].awayScore){
					return 1;
				}
				else{
					return 2;
				}
			}
		}
	}

    /**
     * highlight team row for europa cup
     *
     */
	private int getEuropaHighlight(int runde, int spiel){
		// Same scheme as getMeisterHighlight but over fullSchedule, with five two-legged stages
		// (indices 0 to 4) before the single final at index 5.
		if(runde <= 4){
			if(!hasMatch(2, runde+1, 2)){
				return 0;
			}
			else{
				// Aggregate and away-goals tie-break are computed exactly as for cup 1, with leg-2
				// scores read from the swapped fixture at fullSchedule[runde][2][spiel].
				int tore1gesamt = gameData.fullSchedule[runde][1][spiel].homeScore + gameData.fullSchedule[runde][2][spiel].awayScore,
					tore2gesamt = gameData.fullSchedule[runde][1][spiel].awayScore + gameData.fullSchedule[runde][2][spiel].homeScore;
				
				//bei gleichstand entscheiden auswaertstore
				if(tore1gesamt > tore2gesamt || (tore1gesamt == tore2gesamt && gameData.fullSchedule[runde][1][spiel].homeScore < gameData.fullSchedule[runde][2][spiel].homeScore)){
					return 1;
				}
				else{
					return 2;
				}
			}
		}
		else{
			//europa final: decided by the first leg only
			if(!hasMatch(2, 6, 1)){
				return 0; 
			}
			else{
				// Written the other way round from the cup 1 test but with the same outcome: a
				// drawn final returns 2, and only a strictly higher home score returns 1.
				if(gameData.fullSchedule[5][1][1].homeScore <= gameData.fullSchedule[5][1][1].awayScore){
					return 2;
				}
				else{
					return 1;
				}
			}
		}
	}

    /**
     * Hide group stage visuals and fill knockout bracket for selected cup
     *
     */
	private void showKnockoutBracket(int cup, int round) {
		//Gruppendarstellung weg, da KO Spiele
		findViewById(R.id.imageButtonGruppeLinks).setVisibility(View.GONE);
		// The group arrows, group label and standings table are hidden, and the standings rows are
		// also removed. showGroupStage makes these views visible again when the user moves back to
		// round 1.
		findViewById(R.id.imageButtonGruppeRechts).setVisibility(View.GONE);
		findViewById(R.id.textViewGruppe).setVisibility(View.GONE);
		findViewById(R.id.tableLayoutTabelle).setVisibility(View.GONE);
		((TableLayout) findViewById(R.id.tableLayoutTabelle)).removeAllViews();
		
		//KO Spiele befuellen, finale nur hinspiel
		if(cup == 1){
			// Both bracket drawers take the displayed round and index their fixture arrays with
			// round - 1. The single-match final is handled inside them by leaving out the second
			// leg.
			this.drawMeisterKnockout(round);
		} 
		else{
			this.drawEuropaKnockout(round);
		}
	}

    /**
     * Generates gui table for current MeisterCup round
     *
     */
	private void drawMeisterKnockout(int round) {
		TableLayout table = findViewById(R.id.tableLayoutPaarungen);
        // tableLayoutPaarungen also holds the group fixture list, so it is cleared before every
        // redraw; otherwise the new rows would be appended below the old ones.
        table.removeAllViews();
        
		// The number of pairings halves each round: 2^(5-round) is 8 for round 2, 4 for round 3, 2
		// for round 4 and 1 for the final. Pairings are one-based, so the loop starts at 1.
		// Math.pow returns a double, which is compared against the int index.
		for(int i = 1; i <= Math.pow(2, 5-round); i++){
    		//get running color
        	int farbe = gameData.leagueFixtures[round-1][1][i].home.name.equals(gameData.ownClub) || gameData.leagueFixtures[round-1][1][i].away.name.equals(gameData.ownClub) ? AppUtils.resolveColorAttr(this, "colorTabelleSelbst") : AppUtils.resolveColorAttr(this, "colorText");
            
        	//neue reihe
            TableRow tablerow = new TableRow(this);
            tablerow.setLayoutParams (new TableLayout.LayoutParams (
                 	   LayoutParams.WRAP_CONTENT, 
                 	   LayoutParams.WRAP_CONTENT));
            
            //heimteam
        	TextView textview = new TextView(this);
            // Each team name carries Math.round(ratings[0]) in brackets. Bold marks the side
            // getMeisterHighlight reports as through (1 for this home cell, 2 for the away cell),
            // so nothing is bold until the tie is decided.
            textview.setText(gameData.leagueFixtures[round-1][1][i].home.name + " (" + Math.round(gameData.leagueFixtures[round-1][1][i].home.ratings[0]) + ")");
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            if(this.getMeisterHighlight(round-1, i) == 1){
            	textview.setTypeface(Typeface.DEFAULT_BOLD);
            }
            tablerow.addView(textview);
            
        	textview = new TextView(this);
            textview.setText(" - ");
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            textview.setGravity(Gravity.END);
            tablerow.addView(textview);
            
            //gastteam
        	textview = new TextView(this);
            textview.setText(gameData.leagueFixtures[round-1][1][i].away.name + " (" + Math.round(gameData.leagueFixtures[round-1][1][i].away.ratings[0]) + ")" + "     ");
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            if(this.getMeisterHighlight(round-1, i) == 2){
            	textview.setTypeface(Typeface.DEFAULT_BOLD);
            }
            tablerow.addView(textview);
            
            //hinspiel
            if(hasMatch(1, round, 1)){
	        	// Score cells are added only when hasMatch confirms leg 1. An unplayed match
	        	// therefore shows just the separator, and rows of one table can hold different
	        	// numbers of cells.
	        	textview = new TextView(this);
	            textview.setText(String.valueOf(gameData.leagueFixtures[round-1][1][i].homeScore));
	            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	            textview.setTextColor(farbe);
	            textview.setGravity(Gravity.END);
	    		tablerow.addView(textview);
	        }
            
        	textview = new TextView(this);
            textview.setText(" : ");
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            textview.setGravity(Gravity.END);
    		tablerow.addView(textview);
    		
    		if(hasMatch(1, round, 1)){
	        	textview = new TextView(this);
	            textview.setText(String.valueOf(gameData.leagueFixtures[round-1][1][i].awayScore));
	            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	            textview.setTextColor(farbe);
	            textview.setGravity(Gravity.END);
	    		tablerow.addView(textview);
	    		
            	textview = new TextView(this);
                // The first-leg report is shown directly after its score, inside the same played
                // check, so the report appears only for matches that have been played.
                textview.setText(String.valueOf(gameData.leagueFixtures[round-1][1][i].report));
                textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                textview.setTextColor(farbe);
                textview.setGravity(Gravity.END);
        		tablerow.addView(textview);
	        }
            
        	textview = new TextView(this);
            // Spacer cell separating the first-leg columns from the second-leg columns. It is
            // added even when nothing follows.
            textview.setText("     ");
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            textview.setGravity(Gravity.END);
    		tablerow.addView(textview);
    		
    		//wenn nicht finale, füge rückspiel hinzu
    		if(meisterRunde < 5){
        		// The second leg comes from leagueFixtures[round-1][2][i] and is printed awayScore
        		// before homeScore, so the first-leg home team's goals stay in the left column of
        		// both legs. The enclosing check uses the meisterRunde field, which equals round
        		// on the refreshScreen path.
        		if(hasMatch(1, round, 2)){
    	        	textview = new TextView(this);
    	            textview.setText(String.valueOf(gameData.leagueFixtures[round-1][2][i].awayScore));
    	            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	            textview.setTextColor(farbe);
    	            textview.setGravity(Gravity.END);
    	    		tablerow.addView(textview);
    	        }
    	            
            	textview = new TextView(this);
                textview.setText(" : ");
                textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                textview.setTextColor(farbe);
                textview.setGravity(Gravity.END);
        		tablerow.addView(textview);
        		
        		if(hasMatch(1, round, 2)){
    	        	textview = new TextView(this);
    	            textview.setText(String.valueOf(gameData.leagueFixtures[round-1][2][i].homeScore));
    	            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	            textview.setTextColor(farbe);
    	            textview.setGravity(Gravity.END);
    	    		tablerow.addView(textview);
    	    		
                	textview = new TextView(this);
                    textview.setText(gameData.leagueFixtures[round-1][2][i].report);
                    textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    textview.setTextColor(farbe);
                    textview.setGravity(Gravity.END);
            		tablerow.addView(textview);
        		}
    		}
            
            // Rows are added in pairing order 1 to 2^(5-round), the same index that
            // getMeisterHighlight receives for each row.
            table.addView(tablerow);
    	}
	}

    /**
     * Generates gui table for current europa cup round
     *
     */
	private void drawEuropaKnockout(int round) {
		// Same layout as the cup 1 bracket but over fullSchedule. 2^(6-round) gives 16 pairings in
		// round 2, down to 1 in the final at round 6. The second leg is left out once europaRunde
		// reaches 6.
		TableLayout table = findViewById(R.id.tableLayoutPaarungen);
        table.removeAllViews();
        
		for(int i = 1; i <= Math.pow(2, 6-round); i++){	//ausnahme finale
    		//get running color
			int farbe = gameData.fullSchedule[round-1][1][i].home.name.equals(gameData.ownClub) || gameData.fullSchedule[round-1][1][i].away.name.equals(gameData.ownClub) ? AppUtils.resolveColorAttr(this, "colorTabelleSelbst") : AppUtils.resolveColorAttr(this, "colorText");
            
        	//neue reihe
            TableRow tablerow = new TableRow(this);
            tablerow.setLayoutParams (new TableLayout.LayoutParams (
                 	   LayoutParams.WRAP_CONTENT, 
                 	   LayoutParams.WRAP_CONTENT));
            
            //heimteam
        	TextView textview = new TextView(this);
            textview.setText(gameData.fullSchedule[round-1][1][i].home.name + " (" + Math.round(gameData.fullSchedule[round-1][1][i].home.ratings[0]) + ")");
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            // Highlight is passed round - 1. For round 6 that is index 5, so the single final
            // decides.
            if(this.getEuropaHighlight(round-1, i) == 1){
            	textview.setTypeface(Typeface.DEFAULT_BOLD);
            }
            tablerow.addView(textview);
            
        	textview = new TextView(this);
            textview.setText(" - ");
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            textview.setGravity(Gravity.END);
            tablerow.addView(textview);
            
            //gastteam
        	textview = new TextView(this);
            textview.setText(gameData.fullSchedule[round-1][1][i].away.name + " (" + Math.round(gameData.fullSchedule[round-1][1][i].away.ratings[0]) + ")" + "     ");
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            if(this.getEuropaHighlight(round-1, i) == 2){
            	textview.setTypeface(Typeface.DEFAULT_BOLD);
            }
            tablerow.addView(textview);
            
            // Leg 1 of cup 2 round r is match day 3 + 2r. For example, round 3 scores appear once
            // cupRound is above 9.
            if(hasMatch(2, round, 1)){
	            //hinspiel
	        	textview = new TextView(this);
	            textview.setText(String.valueOf(gameData.fullSchedule[round-1][1][i].homeScore));
	            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	            textview.setTextColor(farbe);
	            textview.setGravity(Gravity.END);
	    		tablerow.addView(textview);
            }
            
        	textview = new TextView(this);
            textview.setText(" : ");
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            textview.setGravity(Gravity.END);
    		tablerow.addView(textview);
    		
    		if(hasMatch(2, round, 1)){
	        	textview = new TextView(this);
	            textview.setText(String.valueOf(gameData.fullSchedule[round-1][1][i].awayScore));
	            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	            textview.setTextColor(farbe);
	            textview.setGravity(Gravity.END);
	    		tablerow.addView(textview);
	    		
            	textview = new TextView(this);
                textview.setText(String.valueOf(gameData.fullSchedule[round-1][1][i].report));
                textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                textview.setTextColor(farbe);
                textview.setGravity(Gravity.END);
        		tablerow.addView(textview);
    		}
            
        	textview = new TextView(this);
            textview.setText("     ");
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            textview.setGravity(Gravity.END);
    		tablerow.addView(textview);
    		
    		//wenn nicht finale, füge rückspiel hinzu
    		if(europaRunde < 6){
        		// Leg 2 is the day after leg 1. With round 4, the second-leg scores and report
        		// appear once cupRound is above 12.
        		if(hasMatch(2, round, 2)){
    	        	textview = new TextView(this);
    	            textview.setText(String.valueOf(gameData.fullSchedule[round-1][2][i].awayScore));
    	            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	            textview.setTextColor(farbe);
    	            textview.setGravity(Gravity.END);
    	    		tablerow.addView(textview);
        		}
    	            
            	textview = new TextView(this);
                textview.setText(" : ");
                textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                textview.setTextColor(farbe);
                textview.setGravity(Gravity.END);
        		tablerow.addView(textview);
        		
        		if(hasMatch(2, round, 2)){
    	        	textview = new TextView(this);
    	            textview.setText(String.valueOf(gameData.fullSchedule[round-1][2][i].homeScore));
    	            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	            textview.setTextColor(farbe);
    	            textview.setGravity(Gravity.END);
    	    		tablerow.addView(textview);
    	    		
                	textview = new TextView(this);
                    textview.setText(String.valueOf(gameData.fullSchedule[round-1][2][i].report));
                    textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    textview.setTextColor(farbe);
                    textview.setGravity(Gravity.END);
            		tablerow.addView(textview);
        		}
    		}
            
            table.addView(tablerow);
    	}
	}

    /**
     * Shows group phase standings and fixtures of the selected cup
     *
     */
	private void showGroupStage(int cup, int gruppe) {
		//Gruppendarstellung 
		findViewById(R.id.imageButtonGruppeLinks).setVisibility(View.VISIBLE);
		// Restores the views that showKnockoutBracket hides. Both tables are refilled below, and
		// each drawer clears its own table first.
		findViewById(R.id.imageButtonGruppeRechts).setVisibility(View.VISIBLE);
		findViewById(R.id.textViewGruppe).setVisibility(View.VISIBLE);
		findViewById(R.id.tableLayoutTabelle).setVisibility(View.VISIBLE);
		
		switch(cup){
			case 1:
				this.drawMeisterTable(gruppe);
				this.drawMeisterGroupMatches(gruppe);
				break;
			// Any cup value other than 1 falls through default into the cup 2 branch.
			default:
			case 2:
				this.drawEuropaTable(gruppe);
				this.drawEuropaGroupMatches(gruppe);
				break;
		}
	}

    /**
     * Update label showing the active group
     *
     */
	private void updateGroupLabel() {
		((TextView) findViewById(R.id.textViewGruppe)).setText("Gruppe " + this.groupLetter(gruppe));
	}

    /**
     * Map group index to its letter (1->A ... 12->L)
     *
     */
	private String groupLetter(int gruppeNr) {
		// substring(n-1, n) returns one character: 1 gives A, 8 gives H and 12 gives L. Any value
		// outside 1 to 12 makes substring throw StringIndexOutOfBoundsException.
		return "ABCDEFGHIJKL".substring(gruppeNr-1, gruppeNr);
	}

    /**
     * Initialize round state for both international cups
     *
     */
	private void initState() {
    	// Starts from cup 1 and group A. Both round fields come from the same match day through
    	// computeRound; for example, cupRound 12 gives round 3 for cup 1 and round 4 for cup 2.
    	cupType = 1;
    	gruppe = 1;
        
    	//prüfe rounde
    	spielstufe = gameData.cupRound;
    	meisterRunde = computeRound(1, spielstufe);
    	europaRunde = computeRound(2, spielstufe);
    	
    	// Up to match day 7 both cups are in the group stage. A positive row from findMeisterRow
    	// or findEuropaRow is used as the group and selects that cup. The cup 2 check runs second,
    	// so if both are positive, cup 2 and its group are shown.
    	if(spielstufe <= 7){
    		int meisterRow = gameData.findMeisterRow();
    		int europaRow = gameData.findEuropaRow();
    		
    		if(meisterRow > 0){
    			gruppe = meisterRow;
    			cupType = 1;
    		}
    		
    		if(europaRow > 0){
    			gruppe = europaRow;
    			cupType = 2;
    		}
    	}
    	else{
    		// The array indices are the rounds minus 1, the same offset the bracket drawers use.
    		// 2^(4 - index) equals 2^(5 - round), the cup 1 pairing count, and 2^(5 - index)
    		// equals the cup 2 count.
    		int meisterRdArray = computeRound(1, gameData.cupRound) - 1,
    			europaRdArray = computeRound(2, gameData.cupRound) - 1;
    		
    		// Scans the first leg of the current cup 1 round and selects cup 1 if the own club
    		// plays there. The gruppe field keeps its default of 1, which only matters if the user
    		// later returns to a group round.
    		for(int i = 1; i <= Math.pow(2, 4 - meisterRdArray); i++){
    			//select cup if own team plays in it
    			if(gameData.leagueFixtures[meisterRdArray][1][i].home.name.equals(gameData.ownClub) || gameData.leagueFixtures[meisterRdArray][1][i].away.name.equals(gameData.ownClub)){
    				cupType = 1;
    			}
    		}
    		
    		// The cup 2 scan runs after the cup 1 scan and overrides it, so a club found in both
    		// is shown in cup 2. A club found in neither leaves the cup 1 default.
    		for(int i = 1; i <= Math.pow(2, 5 - europaRdArray); i++){
    			//select cup if own team plays in it
    			if(gameData.fullSchedule[europaRdArray][1][i].home.name.equals(gameData.ownClub) || gameData.fullSchedule[europaRdArray][1][i].away.name.equals(gameData.ownClub)){
    				cupType = 2;
    			}
    		}
    	}
	}

    /**
     * Draws Europacup group fixtures
     *
     */
	private void drawEuropaGroupMatches(int gruppe) {
		// The fixture table is cleared before it is refilled, and farbe is set again for each row
		// from whether the own club plays in that fixture.
		TableLayout tl = findViewById(R.id.tableLayoutPaarungen);
        tl.removeAllViews();
        int farbe = 0;
        
		// Each group has 12 fixtures, two per match day, so six match days for the four-row
		// standings table.
		for(int i = 1; i <= 12; i++){
    		//get running color
    		if(gameData.europaFixtures[gruppe][i].home.name.equals(gameData.ownClub) || gameData.europaFixtures[gruppe][i].away.name.equals(gameData.ownClub)){
    			farbe = AppUtils.resolveColorAttr(this, "colorTabelleSelbst");
    		} else{
    			farbe = AppUtils.resolveColorAttr(this, "colorText");
    		}
        	
        	//neue reihe
            TableRow tablerow = new TableRow(this);
            tablerow.setLayoutParams (new TableLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		    
		    //heimteam
		    TextView textview = new TextView(this);
	        textview.setText(gameData.europaFixtures[gruppe][i].home.name);
	        textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	        textview.setTextColor(farbe);
	        tablerow.addView(textview);
	        
	        textview = new TextView(this);
	        textview.setText(" - ");
	        textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	        textview.setTextColor(farbe);
	        textview.setGravity(Gravity.END);
	        tablerow.addView(textview);
            
            //gastteam
	        textview = new TextView(this);
	        textview.setText(gameData.europaFixtures[gruppe][i].away.name + "     ");
		    textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		    textview.setTextColor(farbe);
		    tablerow.addView(textview);
	        
	        //if match has occured, than show goals
	        if(i <= (gameData.cupRound-1)*2){
		        textview = new TextView(this);
		        textview.setText(String.valueOf(gameData.europaFixtures[gruppe][i].homeScore));
		        textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		        textview.setTextColor(farbe);
		        textview.setGravity(Gravity.END);
		        tablerow.addView(textview);
		        
		        textview = new TextView(this);
		        textview.setText(" : ");
		        textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		        textview.setTextColor(farbe);
		        textview.setGravity(Gravity.END);
		        tablerow.addView(textview);
		        
		        textview = new TextView(this);
		        textview.setText(String.valueOf(gameData.europaFixtures[gruppe][i].awayScore));
		        textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		        textview.setTextColor(farbe);
		        textview.setGravity(Gravity.END);
		        tablerow.addView(textview);
	        }
	        
			tl.addView(tablerow);
		    
		    //linie ziehen
		    if(i%2 == 0 && i < 12){
			    View v = new View(this);
			    v.setLayoutParams(new TableRow.LayoutParams(
			        LayoutParams.MATCH_PARENT, 2));
			    v.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorText"));
			    tl.addView(v);
		    }
		}
	}

    /**
     * Draws MeisterCup group fixtures
     *
     */
	private void drawMeisterGroupMatches(int gruppe) {
		// Same layout and rules as drawEuropaGroupMatches, but over meisterFixtures.
		TableLayout tl = findViewById(R.id.tableLayoutPaarungen);
        tl.removeAllViews();
        int farbe = 0;
        
		for(int i = 1; i <= 12; i++){
    		//get running color
    		if(gameData.meisterFixtures[gruppe][i].home.name.equals(gameData.ownClub) || gameData.meisterFixtures[gruppe][i].away.name.equals(gameData.ownClub)){
    			farbe = AppUtils.resolveColorAttr(this, "colorTabelleSelbst");
    		} else{
    			farbe = AppUtils.resolveColorAttr(this, "colorText");
    		}
        	
        	//neue reihe
            TableRow tablerow = new TableRow(this);
            tablerow.setLayoutParams (new TableLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		    
		    //heimteam
		    TextView textview = new TextView(this);
	        textview.setText(gameData.meisterFixtures[gruppe][i].home.name);
	        textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	        textview.setTextColor(farbe);
	        tablerow.addView(textview);
	        
	        textview = new TextView(this);
	        textview.setText(" - ");
	        textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	        textview.setTextColor(farbe);
	        textview.setGravity(Gravity.END);
	        tablerow.addView(textview);
            
            //gastteam
	        textview = new TextView(this);
	        textview.setText(gameData.meisterFixtures[gruppe][i].away.name + "     ");
		    textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		    textview.setTextColor(farbe);
		    tablerow.addView(textview);
	        
	        //if match has occured, than show goals
	        if(i <= (gameData.cupRound-1)*2){
		        textview = new TextView(this);
		        textview.setText(String.valueOf(gameData.meisterFixtures[gruppe][i].homeScore));
		        textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		        textview.setTextColor(farbe);
		        textview.setGravity(Gravity.END);
		        tablerow.addView(textview);
		        
		        textview = new TextView(this);
		        textview.setText(" : ");
		        textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		        textview.setTextColor(farbe);
		        textview.setGravity(Gravity.END);
		        tablerow.addView(textview);
		        
		        textview = new TextView(this);
		        textview.setText(String.valueOf(gameData.meisterFixtures[gruppe][i].awayScore));
		        textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		        textview.setTextColor(farbe);
		        textview.setGravity(Gravity.END);
		        tablerow.addView(textview);
	        }
	        
			tl.addView(tablerow);
		    
		    //linie ziehen
		    if(i%2 == 0 && i < 12){
			    View v = new View(this);
			    v.setLayoutParams(new TableRow.LayoutParams(
			        LayoutParams.MATCH_PARENT, 2));
			    v.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorText"));
			    tl.addView(v);
		    }
		}
	}

    /**
     * Update cup name label
     *
     */
	private void updateCupTitle() {
		((TextView) findViewById(R.id.textViewPokal)).setText(cupType == 1 ? "MeisterCup" : "EuropaCup");
	}

    /**
     * Update round label based on selected cup and round
     *
     */
	private void updateRoundTitle() {
		//rundentitel updaten
    	TextView t = findViewById(R.id.textViewRunde);
    	// Stays empty when the round field matches none of the cases, so the label is blanked
    	// rather than left with an old title.
    	String text = "";
        
    	if(cupType == 1){
	    	switch(meisterRunde){
	    		case 1:
	    			text = "Gruppenrunde";
	    			break;
	    		case 2:
	    			text = "Achtelfinale";
	    			break;
	    		case 3:
	    			text = "Viertelfinale";
	    			break;
	    		case 4:
	    			text = "Halbfinale";
	    			break;
	    		case 5:
	    			text = "Finale";
	    			break;
	    	}
    	}
    	else{
	    	// Cup 2 has Zwischenrunde as round 2, so its later titles sit one number higher than
	    	// in cup 1 and its final is 6.
	    	switch(europaRunde){
		    	case 1:
		    		text = "Gruppenrunde";
		    		break;
		    	case 2:
		    		text = "Zwischenrunde";
		    		break;
		    	case 3:
		    		text = "Achtelfinale";
		    		break;
		    	case 4:
		    		text = "Viertelfinale";
		    		break;
		    	case 5:
		    		text = "Halbfinale";
		    		break;
		    	case 6:
		    		text = "Finale";
		    		break;
	    	}
    	}
    	t.setText(text);
	}

    /**
     * Draws EuropaCup group table
     *
     */
	private void drawEuropaTable(int gruppe) {
        //tabelle befuellen
        TableLayout table = findViewById(R.id.tableLayoutTabelle);
        // Four standings rows per group, read from europaPairings[gruppe][1..4] in stored order.
        // The rank shown is just the loop index; it is not recalculated here.
        table.removeAllViews();
        
        for(int i = 1; i <= 4; i++){
        	int farbe = 0;
        	
    		if(gameData.europaPairings[gruppe][i].summary.name.equals(gameData.ownClub)){
    			farbe = AppUtils.resolveColorAttr(this, "colorTabelleSelbst");
    		} else{
    			farbe = AppUtils.resolveColorAttr(this, "colorText");
    		}
            
            //neue reihe
            TableRow tablerow = new TableRow(this);
            tablerow.setLayoutParams (new TableLayout.LayoutParams (
            	   LayoutParams.WRAP_CONTENT, 
            	   LayoutParams.WRAP_CONTENT));
            
            //number
            TextView textview = new TextView(this);
            textview.setText(i + ". ");
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            textview.setGravity(Gravity.END);
            textview.setTypeface(Typeface.DEFAULT_BOLD);
            tablerow.addView(textview);
            
            //team
            textview = new TextView(this);
            textview.setText(gameData.europaPairings[gruppe][i].summary.name + " (" + Math.round(gameData.europaPairings[gruppe][i].summary.ratings[0]) + ")" + "   ");
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            tablerow.addView(textview);
            
            //goals scored
            textview = new TextView(this);
            // The count columns show the entry's wins, draws and losses in that order, laid out as
            // "wins:draws" followed by losses.
            textview.setText(String.valueOf(gameData.europaPairings[gruppe][i].wins));
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            textview.setGravity(Gravity.END);
            tablerow.addView(textview);
            
            //doppelpunkt
            textview = new TextView(this);
            textview.setText(":");
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            textview.setGravity(Gravity.END);
            tablerow.addView(textview);
            
            //goals conceded
            textview = new TextView(this);
            textview.setText(gameData.europaPairings[gruppe][i].draws + "     ");
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            textview.setGravity(Gravity.END);
            tablerow.addView(textview);
            
            //difference
            textview = new TextView(this);
            String differenz = gameData.europaPairings[gruppe][i].losses + "     ";
            // A positive losses value gets a leading plus sign; zero and negative values are
            // printed as they are.
            if(gameData.europaPairings[gruppe][i].losses > 0){
            	differenz = "+" + differenz;
            }
            textview.setText(differenz);
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            textview.setGravity(Gravity.END);
            tablerow.addView(textview);
            
            //points
            textview = new TextView(this);
            textview.setText(String.valueOf(gameData.europaPairings[gruppe][i].points));
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            textview.setGravity(Gravity.END);
            textview.setTypeface(Typeface.DEFAULT_BOLD);
            tablerow.addView(textview);
	        
	        table.addView(tablerow);
            
            //linie ziehen
            if(i == 2){
	            // Only one divider, after row 2, in the cup 2 standings. The cup 1 standings add a
	            // second divider after row 3.
	            View v = new View(this);
	            v.setLayoutParams(new TableRow.LayoutParams(
	                LayoutParams.MATCH_PARENT, 2));
	            v.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorText"));
	            table.addView(v);
            }
        }
	}

    /**
     * Draws MeisterCup group table
     *
     */
	private void drawMeisterTable(int gruppe) {
		//tabelle befuellen
        TableLayout table = findViewById(R.id.tableLayoutTabelle);
        // Same columns and formatting rules as drawEuropaTable, but over meisterPairings.
        table.removeAllViews();
        
        for(int i = 1; i <= 4; i++){
        	int farbe = 0;
        	
    		if(gameData.meisterPairings[gruppe][i].summary.name.equals(gameData.ownClub)){
    			farbe = AppUtils.resolveColorAttr(this, "colorTabelleSelbst");
    		} else{
    			farbe = AppUtils.resolveColorAttr(this, "colorText");
    		}
            
            //neue reihe
            TableRow tablerow = new TableRow(this);
            tablerow.setLayoutParams (new TableLayout.LayoutParams (
            	   LayoutParams.WRAP_CONTENT, 
            	   LayoutParams.WRAP_CONTENT));
            
            //number
            TextView textview = new TextView(this);
            textview.setText(i + ". ");
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            textview.setGravity(Gravity.END);
            textview.setTypeface(Typeface.DEFAULT_BOLD);
            tablerow.addView(textview);
            
            //team
            textview = new TextView(this);
            textview.setText(gameData.meisterPairings[gruppe][i].summary.name + " (" + Math.round(gameData.meisterPairings[gruppe][i].summary.ratings[0]) + ")" + "   ");
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            tablerow.addView(textview);
            
            //goals scored
            textview = new TextView(this);
            textview.setText(String.valueOf(gameData.meisterPairings[gruppe][i].wins));
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            textview.setGravity(Gravity.END);
            tablerow.addView(textview);
            
            //doppelpunkt
            textview = new TextView(this);
            textview.setText(":");
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            textview.setGravity(Gravity.END);
            tablerow.addView(textview);
            
            //goals conceded
            textview = new TextView(this);
            textview.setText(gameData.meisterPairings[gruppe][i].draws + "     ");
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            textview.setGravity(Gravity.END);
            tablerow.addView(textview);
            
            //difference
            textview = new TextView(this);
            String differenz = gameData.meisterPairings[gruppe][i].losses + "     ";
            if(gameData.meisterPairings[gruppe][i].losses > 0){
            	differenz = "+" + differenz;
            }
            textview.setText(differenz);
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            textview.setGravity(Gravity.END);
            tablerow.addView(textview);
            
            //points
            textview = new TextView(this);
            textview.setText(String.valueOf(gameData.meisterPairings[gruppe][i].points));
            textview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textview.setTextColor(farbe);
            textview.setGravity(Gravity.END);
            textview.setTypeface(Typeface.DEFAULT_BOLD);
            tablerow.addView(textview);
	        
	        table.addView(tablerow);
            
            //linie ziehen
            if(i == 2 || i == 3){
            // Dividers under rows 2 and 3 split the four cup 1 rows into groups of 2, 1 and 1.
            View v = new View(this);
            v.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.MATCH_PARENT, 2));
            v.setBackgroundColor(AppUtils.resolveColorAttr(this, "colorText"));
            table.addView(v);
            }
        }
	}

    /**
     * Map cup match day to the round of the given cup
     *
     */
	int computeRound(int cup, int matchDay){
		// Match days up to 7 are round 1 in both cups. Cup 1 then goes to 2 up to day 11, 3 up to
		// 13, 4 up to 15 and 5 beyond. Cup 2 goes to 2 up to 9, 3 up to 11, 4 up to 13, 5 up to 15
		// and 6 beyond. Example: match day 12 gives round 3 for cup 1 and round 4 for cup 2. These
		// thresholds are separate from the ones in getMaxRound.
		return matchDay <= 7 ? 1 : cup == 1 ? (matchDay <= 11 ? 2 : (matchDay <= 13 ? 3 : (matchDay <= 15 ? 4 : 5))) : matchDay <= 9 ? 2 : (matchDay <= 11 ? 3 : (matchDay <= 13 ? 4 : (matchDay <= 15 ? 5 : 6)));
	}

    /**
     * Finish this screen when user confirms
     *
     */
	public void buttonFertigOnClick(View v) {
        // Closes only this screen; no game state is written here.
        finish();
	}

    /**
     * Move to previous group
     *
     */
	public void buttonGruppeLinksOnClick(View v) {
        // Group 1 is the lower limit. A click at the limit does nothing and skips the redraw.
        if (gruppe > 1) {
        	gruppe--;
        	refreshScreen();
        }
	}

    /**
     * Move to next group
     *
     */
	public void buttonGruppeRechtsOnClick(View v) {
        // The upper limit depends on the cup: group 8 (letter H) for cup 1 and group 12 (letter L)
        // for cup 2.
        if ((gruppe < 8 && cupType == 1) || (gruppe < 12 && cupType == 2)) {
        	gruppe++;
        	refreshScreen();
        }
	}

    /**
     * Switch to previous cup (MeisterCup -> PokalErgebnisse)
     *
     */
	public void buttonPokalLinksOnClick(View v) {
        // Going left from cup 1 opens PokalErgebnisseActivity and finishes this one, so Back does
        // not return here. Going left from cup 2 switches to cup 1.
        cupType--;
        
        if(cupType == 0){
			startActivity(new Intent(getApplicationContext(), PokalErgebnisseActivity.class));
            this.finish();
        } else{
        	// The group jumps to the own club's cup 1 group when findMeisterRow returns a non-zero
        	// value. The cup 1 round is kept from the last time it was viewed.
        	gruppe = gameData.findMeisterRow();
        	
        	if(gruppe == 0){
        		gruppe = 1; //pick group a as starting point
        	}
        	refreshScreen();
        }
	}

    /**
     * Switch to next cup (EuropaCup)
     *
     */
	public void buttonPokalRechtsOnClick(View v) {
        // Only a move from 1 to 2 is possible; at cup 2 the click is ignored.
        if (cupType < 2) {
        	cupType++;
        	
        	// The group comes from findEuropaRow. europaRunde is not touched, so the cup 2 round
        	// last viewed is shown again.
        	gruppe = gameData.findEuropaRow();
        	
        	if(gruppe == 0){
        		gruppe = 1; //pick group a as starting point
        	}
        	refreshScreen();
        }
	}

    /**
     * Move to previous round of active cup
     *
     */
	public void buttonRundeLinksOnClick(View v) {
        // Each cup changes only its own round field. At round 1 the click returns without
        // redrawing.
        if(cupType == 1 && meisterRunde > 1){
        	meisterRunde--;
        }
        else if(cupType == 2 && europaRunde > 1){
        	europaRunde--;
        } else{
            return;
        }
        refreshScreen();
	}

    /**
     * Move to next round of active cup
     *
     */
	public void buttonRundeRechtsOnClick(View v) {
        // getMaxRound is evaluated on each click from the current cupRound, so rounds not yet
        // reached cannot be opened. Example: cupRound 8 limits cup 1 to round 2.
        if(meisterRunde < getMaxRound(1) && cupType == 1){
        	meisterRunde++;
        }
        else if(europaRunde < getMaxRound(2) && cupType == 2){
        	europaRunde++;
        } else{
            return;
        }
        refreshScreen();
	}

    /**
     * Handle back navigation
     *
     */
	@Override
	public void onBackPressed() {
		// Back closes this screen, the same as buttonFertigOnClick.
		this.finish();
	}

    /**
     * Activity onCreate
     *
     */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the layout is inflated with it.
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_international_ergebnis);

        // gameData was copied from MainActivity.gameState when the object was built. Without it
        // every drawing method would fail, so the screen closes before initState runs.
        if (this.gameData == null) {
            this.finish();
            return;
        }

        this.setTitle(" Internationale Pokale");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setLogo(R.mipmap.menu_pokale);
        }

        // initState has to run first, because refreshScreen reads the cupType, gruppe and round
        // fields that initState sets.
        this.initState();
        this.refreshScreen();
	}
}
