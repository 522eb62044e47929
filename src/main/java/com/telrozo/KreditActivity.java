/*
 * Runs the loan screen. It reads and changes the shared game state taken from MainActivity: the
 * plus and minus buttons change the requested amount and term, and each change calls updateView.
 * updateView works out the interest rate for that request, enables the take-loan button only while
 * the debt limit holds, and rebuilds the table of running loans with a total row. After the player
 * confirms in a dialog, takeLoan adds the loan, keeps the list sorted by remaining matchdays,
 * credits the money, resets the form and redraws.
 */
package com.telrozo;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;
import java.util.Comparator;

public class KreditActivity extends AppCompatActivity {
	
	/**
	 * The reference is taken when the activity is built, so if MainActivity.gameState is later
	 * replaced by another object, this field still points to the old one; onCreate finishes the
	 * screen when it is null.
	 */
	GameState game = MainActivity.gameState;
	/**
	 * Percent with one decimal, set by calculateInterestRate on every updateView; takeLoan stores
	 * this value on the new loan, so it must match the current loanAmount and loanYears.
	 */
	double interestRate;
	/**
	 * loanAmount is in euros, changed in steps of 100,000 or 1,000,000 and never below 0;
	 * loanYears stays between 1 and 9.
	 */
	int loanAmount, loanYears;
	
	//VIEW AKTUALISIEREN
	private void updateView() {

		//ZINSSATZ ERMITTELN (Hilfsmethode calculateInterestRate)
		interestRate = calculateInterestRate();
		
		//AKTUELLER VEREINSETAT
		TextView textViewGeld = findViewById(R.id.textViewGeld);
		String moneyText = AppUtils.formatGrouped(game.money) + " €";
		int moneyColor;
		// Three bands: below -1,000,000 is very red, from -1,000,000 to -1 is red, and 0 or more
		// uses the normal text colour; for example -500,000 falls in the second band.
		if (game.money < -1000000) {
			moneyColor = AppUtils.resolveColorAttr(this, "colorFinanzenSehrRot");
		} else if (game.money < 0) {
			// Rote Zahlen
			moneyColor = AppUtils.resolveColorAttr(this, "colorFinanzenRot");
		} else {
			// Schwarze Zahlen
			moneyColor = AppUtils.resolveColorAttr(this, "colorText");
		}
		textViewGeld.setTextColor(moneyColor);
		// The suffix is added only for a negative balance, after the colour has been chosen.
		if (game.money < 0) {
			moneyText = moneyText + " (10%)";
		}
		textViewGeld.setText(moneyText);
		
		//ZINSSTZ
		TextView textViewZinssatz = findViewById(R.id.textViewZinssatz);
		// Plain double concatenation, so a rate of 7.3 shows as "7.3 %".
		textViewZinssatz.setText(interestRate + " %");
		
		//KREDITHÖHE
		TextView textViewKreditMenge = findViewById(R.id.textViewKreditMenge);
		textViewKreditMenge.setText(AppUtils.formatGrouped(loanAmount) + " €");
		
		//KREDITLAUFZEIT
		TextView textViewKreditJahre = findViewById(R.id.textViewKreditJahre);
		textViewKreditJahre.setText(loanYears + " Jahr(e)");
		
		//PRÜFEN, OB BEI NEUEM KREDIT LIMIT ÜBERSCHRITTEN IST
		if (isDebtLimitExceeded()) {
			//KREDIT AUFNEHMEN DEAKTIVIEREN
			Button buttonKreditNehmen = findViewById(R.id.buttonKreditNehmen); 
			buttonKreditNehmen.setEnabled(false);
		} else {
			//KREDIT AUFNEHMEN AKTIVIEREN
			Button buttonKreditNehmen = findViewById(R.id.buttonKreditNehmen); 
			buttonKreditNehmen.setEnabled(true);			
		}
		
		//KREDITLISTE
		TableLayout tableKreditliste = findViewById(R.id.tableKreditliste);
		// The table is emptied first because updateView runs after every button press; without
		// this, rows would pile up.
		tableKreditliste.removeAllViews();
		// sumPrincipal totals principal in euros. sumInterest totals yearly interest in euros.
		int sumPrincipal = 0; int sumInterest = 0;
		// For each loan, index holds the principal in euros, fee the rate in percent and count the
		// remaining matchdays, as takeLoan fills them.
		for (int i=0; i<game.loans.size(); i++) {
			//TEXTVIEWS ERZEUGEN
			TableRow tableRow = new TableRow(this);
			tableRow.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
			TextView amountView = new TextView(this);
			amountView.setText(AppUtils.formatGrouped(game.loans.get(i).index) + " €    ");
			amountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			amountView.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
			amountView.setGravity(Gravity.END);
			tableRow.addView(amountView);
			sumPrincipal += game.loans.get(i).index;
			TextView rateView = new TextView(this);
			rateView.setText(game.loans.get(i).fee + " %    ");
			rateView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			rateView.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
			rateView.setGravity(Gravity.END);
			tableRow.addView(rateView);
			TextView interestView = new TextView(this);
			// Yearly interest is principal times rate / 100, truncated; for example 2,000,000 at
			// 7.3 gives 146,000.
			interestView.setText(AppUtils.formatGrouped((int)(game.loans.get(i).index * game.loans.get(i).fee / 100d)) + " €/J    ");
			interestView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			interestView.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
			interestView.setGravity(Gravity.END);
			tableRow.addView(interestView);
			// sumInterest is an int, so truncating the sum adds the same truncated value that the
			// row shows, for non-negative amounts.
			sumInterest = (int)(sumInterest + game.loans.get(i).index * game.loans.get(i).fee / 100d);
			TextView termView = new TextView(this);
			int remainingMatchdays = game.loans.get(i).count;
			String termText = remainingMatchdays + " Spieltage";
			int seasonTenths;
			// One matchday is singular, 2 to 9 stay in matchdays, and 10 or more become seasons
			// truncated to one decimal. For example, with 35 position codes a season has 34
			// matchdays, so 51 remaining gives 510 / 34 = 15, shown as 1.5 Saisons.
			if (remainingMatchdays == 1) {
				termText = remainingMatchdays + " Spieltag";
			} else if (remainingMatchdays >= 10) {
				seasonTenths = remainingMatchdays * 10 /(game.positionCodes.length - 1);
				termText = (double)seasonTenths / 10d + " Saisons";
			}
			termView.setText(termText);
			termView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			termView.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
			termView.setGravity(Gravity.END);
			tableRow.addView(termView);
			//TextViews zur Tabelle hinzufügen
			tableKreditliste.addView(tableRow);
		}
		// The total row appears only when there is some principal, so an empty list shows no row
		// at all.
		if (sumPrincipal > 0) {
			// Summenzeile hinzufuegen (sum)
			//TEXTVIEWS ERZEUGEN
			TableRow tableRow = new TableRow(this);
			tableRow.setLayoutParams(new TableLayout.LayoutParams(
					TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
	        TextView amountView = new TextView(this);
	        amountView.setText(AppUtils.formatGrouped(sumPrincipal) + " €    ");
	        amountView.setLayoutParams(
	                new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
	                        TableRow.LayoutParams.WRAP_CONTENT));
	        amountView.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
	        amountView.setGravity(Gravity.END);
	        amountView.setTypeface(Typeface.DEFAULT_BOLD);
	        tableRow.addView(amountView);
	        TextView rateView = new TextView(this);
	        // This is the principal-weighted average rate in permille, using integer division. For
	        // example, 210,000 of interest on 3,000,000 gives 210,000 / 3,000 = 70, shown as 7.0
	        // %.
	        int zinsPromille = sumInterest / (sumPrincipal / 1000);
	        double zinsProz = (double)zinsPromille / 10d;
	        rateView.setText(zinsProz + " %    ");
	        rateView.setLayoutParams(
	                new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
	                        TableRow.LayoutParams.WRAP_CONTENT));
	        rateView.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
	        rateView.setGravity(Gravity.END);
	        rateView.setTypeface(Typeface.DEFAULT_BOLD);
	        tableRow.addView(rateView);
	        TextView interestView = new TextView(this);
	        interestView.setText(AppUtils.formatGrouped(sumInterest) + " €/J    ");
	        interestView.setLayoutParams(
	                new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
	                        TableRow.LayoutParams.WRAP_CONTENT));
	        interestView.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
	        interestView.setGravity(Gravity.END);
	        interestView.setTypeface(Typeface.DEFAULT_BOLD);
	        tableRow.addView(interestView);
		    TextView labelView = new TextView(this);
		    labelView.setText("(<-- Summe)");
		    labelView.setLayoutParams(
		            new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
		                    TableRow.LayoutParams.WRAP_CONTENT));
		    labelView.setTextColor(AppUtils.resolveColorAttr(this, "colorText"));
		    labelView.setGravity(Gravity.END);
	        labelView.setTypeface(Typeface.DEFAULT_BOLD);
		    tableRow.addView(labelView);
		    //TextViews zur Tabelle hinzufügen
	        tableKreditliste.addView(tableRow);		    		
		}
	}

	//KREDITFELD ZURÜCK SETZEN
	private void resetForm() {
		//LAUFZEIT 1
		loanYears = 1;
		//KREDITHÖHE 0
		loanAmount = 0;
		//ZINSSTZ 0 (wird von der Hilfsmethode berechnet)
		interestRate = 0;
	}

	//PRÜFUNG, OB MIT NEUEM KREDIT DIE SCHULDENGRENZE ÜBERSCHRITTEN WIRD
	private boolean isDebtLimitExceeded() {
		boolean retVal = false;
		//AKTUELLE KREDITLAST
		int currentDebt = 0;
		// Only loan principal counts here; a negative balance does not, unlike in
		// calculateInterestRate.
		if (game.loans.size() > 0) {
			for (int i=0; i<game.loans.size(); i++) {
				currentDebt += game.loans.get(i).index;
			}
		}
		//+ GEWÜNSCHTER KREDIT
		double totLoad = (double)currentDebt + loanAmount;
		//FINANZKRAFT
		int rang = 1;
		// Searches the ranking rows from index 1 for the own team, so the team must appear at
		// index 1 or later.
		while (game.ownTeamIndex != game.rankingTable[game.difficulty][rang][0]) {
			rang++;
		}
		// The cap is built from the attendance value at the team's rank plus a league value times
		// the training cost times 17. A request is refused once total debt would pass three times
		// the cap: with a cap of 2,000,000, a total of 6,000,000 is still allowed and 6,100,000 is
		// not.
		int debtCap = game.attendanceTable[game.difficulty][rang] +
				game.leagueRecords[game.difficulty][2] *
				game.trainingCosts[game.difficulty] * 17;
		//FINANZKRAFT ÜBERSCHRITTEN?
		if (totLoad > debtCap * 3) {
			retVal = true;
		}
		return retVal;
	}

	//KREDIT AUFNEHMEN
	private void takeLoan() {
		//KREDIT HINZUFÜGEN
		TransferDeal loan = new TransferDeal();
		// The term in matchdays is years times matchdays per season; for example 3 years with 35
		// position codes gives 102.
		loan.count = loanYears * (game.positionCodes.length -1);
		loan.index = loanAmount;
		loan.fee = interestRate;
		// The loan is added first and the list is sorted after, so the table always shows the loan
		// due soonest first.
		game.loans.add(loan);
		sortLoans();
		//GELD GUTSCHREIBEN
		game.money = game.money + loanAmount;
		//FORMULAR ZURÜCK SETZEN
		resetForm();
		//VIEW AKTUALISIEREN	
		updateView();
	}

	//KREDITE SORTIEREN
	private void sortLoans() {
		//DIE FÄLLIGKEIT BESTIMMT DIE SORTIERUNG
		Collections.sort(game.loans, new Comparator<TransferDeal>() {
		    @Override
		    public int compare(TransferDeal o1, TransferDeal o2) {
		        // Sorts by count ascending; Collections.sort is stable, so loans with equal counts
		        // keep the order they were added in.
		        if (o1.count > o2.count) {
		            return +1;
		        } else if (o1.count < o2.count) {
		            return -1;
		        } else {
		            return 0;
		        }
		    }
		});
	}
	
	//TOTALE ZINSLAST ANZEIGEN (AUS STATISTIK)
	private void showTotalInterest() {
		// yearIncome is shown as the total interest paid and then divided by seasonStage for a
		// per-season figure; for example 900,000 over 3 gives 300,000.
		String gezahlteZinsen = AppUtils.formatGrouped(game.yearIncome);
		String nl = System.getProperty("line.separator");
		Toast.makeText(this, "Alle gezahlten Zinsen: " + gezahlteZinsen + 
				" €" + nl + "Je Spielzeit sind das: " +
				AppUtils.formatGrouped(game.yearIncome / game.seasonStage) + " €", 
				Toast.LENGTH_LONG).show();
	}
	
	//BERECHNET DEN ZINSSATZ
	private double calculateInterestRate() {
		
		//AKTUELLE SCHULDEN BERECHNEN
		double altTotalLoad = 0;
		// A negative balance counts as existing debt and a positive one counts as nothing; all
		// loads are in millions.
		if (game.money < 0) {
			altTotalLoad = -game.money;
			altTotalLoad = altTotalLoad / 1000000d;
		}
		if (game.loans.size() > 0) {
			for(int i=0; i<game.loans.size(); i++) {
				altTotalLoad += (double)game.loans.get(i).index / 1000000d;
			}
		}
		//NEUER KREDIT
		double newLoad = (double)loanAmount / 1000000d;

		//KREDITLAUFZEIT
		double loanJ = (double)loanYears;

		//FINANZSTÄRKE SEHR GROB ERMITTELN
		int pos = 1;
		while (game.ownTeamIndex != game.rankingTable[game.difficulty][pos][0]) {
			pos++;
		}
		// Existing debt weighs twice as much as the new loan, divided by financial strength in
		// millions. For example, 2 M of debt, a 1 M request and a strength of 1.5 M give (4 + 1) /
		// 1.5 = 3.333.
		double rate = (altTotalLoad * 2d + newLoad) / ((game.attendanceTable[game.difficulty][pos] + 
				(double)game.leagueRecords[game.difficulty][1] * game.trainingCosts[game.difficulty] * 17d) / 1000000d);
		
		//RESULTAT ANPASSEN (faktoren/differenzen)
		//1. Dauer-Rabatt: Bei Laufzeit von x Jahren wird 4 * x % Rabatt gewährt, danach 5 % Grundzins.
		rate = rate * (1d - loanJ / 25d) + 5d;
		//Zusätzlicher Rabatt bei Schwierigkeit Leicht
		if (game.difficultyMode == 1) {
			// Only in difficulty mode 1 is the whole rate, base included, scaled by 0.75, 0.5 or
			// 0.25 for difficulty 1, 2 or 3; 7.667 × 0.5 = 3.83 becomes 3.8.
			if (game.difficulty==1) {
				rate = rate * 0.75;
			} else if (game.difficulty==2) {
				rate = rate * 0.5;
			} else if (game.difficulty==3) {
				rate = rate * 0.25;
			}
		}
		// INT/10 schneidet auf eine Nachkommastelle ab
		rate = (int)(rate * 10) / 10d;
		
		return rate;
	
	}

	//BUTTON BACK TO
	public void buttonKFertigOnClick(View v) {
		// Loans and money are written straight into the shared game state, so closing the screen
		// needs nothing more.
		finish();
	}

	//FORMULAR EDITIEREN
	public void buttonKreditJahreMinusOnClick(View v) {
		//BEI 1 ANHALTEN
		loanYears--;
        // At 1 the decrement goes to 0 and is set back to 1. The values are unchanged, so no
        // redraw is needed.
        if (loanYears < 1) {
        	loanYears = 1;
        } else {
        	updateView();
        }
	}
	public void buttonKreditJahrePlusOnClick(View v) {
		//BEI 9 ANHALTEN
		loanYears++;
        // Capped at 9, but it still redraws because the term may have changed.
        if (loanYears > 9) {
        	loanYears = 9;
        }
		updateView();
	}
	public void buttonKreditMinusMinusOnClick(View v) {
		//BEI 0 ANHALTEN
		loanAmount = loanAmount - 1000000;
		// Stepping down from below 1,000,000 goes to 0, not to a negative amount.
		if (loanAmount < 0) {
			loanAmount = 0;
		}
		updateView();
	}
	public void buttonKreditMinusOnClick(View v) {
		//BEI 0 ANHALTEN
		loanAmount = loanAmount - 100000;
		if (loanAmount < 0) {
			loanAmount = 0;
		}
		updateView();
	}	
	/**
	 * The confirmation appears only for a positive amount. Nothing changes until JA is pressed,
	 * because takeLoan runs inside the positive-button callback.
	 */
	public void buttonKreditNehmenOnClick(View v) {
		//KREDIT AUFNEHMEN ?
		if (loanAmount > 0) {
			//ABFRAGE
	    	// 1. Instantiate an AlertDialog.Builder with its constructor
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);

	    	// 2. Set the dialog characteristics
		    builder.setMessage("Diesen Kredit beanspruchen?");
	    	builder.setPositiveButton("JA", new DialogInterface.OnClickListener() {
	    	           @Override
	    	           public void onClick(DialogInterface dialog, int id) {
	    	        	   dialog.dismiss();
	    	        	   //KREDIT AUFNEHMEN
	    	        	   takeLoan();
	   					   // KreditActivity.this is needed because inside the anonymous listener,
	   					   // this is the listener itself.
	   					   Toast.makeText(KreditActivity.this, "Kredit aufgenommen", Toast.LENGTH_LONG).show();
	    	           }
	    	       });
	    	builder.setNegativeButton("NEIN", new DialogInterface.OnClickListener() {
	    	           @Override
	    	           public void onClick(DialogInterface dialog, int id) {
	    	        	   //NICHT WEITER MACHEN
	    	        	   dialog.dismiss();
	    	           }
	    	       });

	    	// 3. Create and show the dialog
	    	builder.create().show();
		} else {
			Toast.makeText(this, "Noch kein Kreditbetrag angegeben", Toast.LENGTH_LONG).show();
		}
	}
	public void buttonKreditPlusOnClick(View v) {
		//UM 100.000 ERHÖHEN
		loanAmount = loanAmount + 100000;
		updateView();
	}	
	public void buttonKreditPlusPlusOnClick(View v) {
		//UM 1.000.000 ERHÖHEN
		loanAmount = loanAmount + 1000000;
		updateView();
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
		setContentView(R.layout.activity_kredit);
		
		//GAMESTATE
		if (game==null) {
			finish();
		} else {
			//ACTIVITY TITEL
			setTitle(" Kredite");
			
			//SUPPORTACTIONBAR
			if (getSupportActionBar()!=null) {
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				getSupportActionBar().setDisplayUseLogoEnabled(true);
				getSupportActionBar().setLogo(R.mipmap.menu_kredite);
			}
			
			//KREDITFELD INITIALISIEREN
			resetForm();
				
			//VIEW AKTUALISIEREN
			updateView();
		}
		
	}

	//CREATE MENUE
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.menu_main, menu);
	    return true;
	}	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
        // In this menu, this item shows the toast with the total interest paid.
        case R.id.action_ueber:
            showTotalInterest();
            return true;
        default:
            return super.onOptionsItemSelected(item);
	    }
	}
}
