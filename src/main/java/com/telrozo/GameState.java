/*
 * Keeps the whole state of a football manager game in one Serializable object, together with the
 * rules that change that state. resetGame builds a new game in a fixed order. It sets counters and
 * money, copies the name arrays from MainActivity, then builds the three 18-team league fixture
 * grids, club ratings, the own squad, reserves and youth pool, and finally the 20 foreign groups
 * with the MeisterCup and EuropaCup group draws. During play, simulateMatch turns teamRatings into
 * scores, updateCondition and recoverCondition move squad ratings, and payMonthlyCosts and
 * donateSurplus adjust money. Many checks read the first letter of positionCodes[currentRound -
 * 1], so currentRound has to stay between 1 and 60.
 */
package com.telrozo;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Most tables are used from index 1 and leave index 0 empty. The exceptions are teamRatings and
 * opponentNames, which are addressed by team index 0 to 63.
 */
public class GameState implements Serializable
{
 /**
  * difficulty takes the values 1 to 3 in the branches below, and 1 gives the highest salary ranges
  * in addNewPlayer and createPlayer. ownTeamIndex is the teamRatings row that updateTeamRatings
  * rewrites and that simulateMatch compares team1 and team2 against.
  */
 public int difficulty, ownTeamIndex, money;
 /**
  * currentRound is 1-based: every round-type check reads positionCodes[currentRound - 1], so 0 or
  * a value above 60 throws. With seasonStage 1, the group draws take the cup holders from
  * roundTeams instead of matchHistory.
  */
 public int seasonStage, currentRound;
 boolean seasonEnded, inMeisterCup, inEuropaCup, firstSeason, isNewGame;
 private String countryCode;
 /**
  * The cupRound field is read by suspensionApplies and isPositionBlocked, where values 8 and 10
  * matter together with inMeisterCup. simulateMatch has a parameter of the same name that hides
  * this field.
  */
 int currentDay, currentMonth, cupRound, seasonNumber;
 int budgetCap, scoutLevel, trainingLevel, youthLevel, difficultyMode, baseAttendance = 74322;
 int homeWins, homeDraws, awayWins, awayDraws, goalsFor, goalsAgainst, cleanSheets;
 int injuries, suspensions, redCards, yellowCards, totalStrength, ticketRevenue;
 int stadiumCapacity, eventCount, sponsorIncome, matchdayIndex;
 /**
  * advanceStadium counts stadiumWorkLeft down and adds stadiumPendingSeats to stadiumCapacity when
  * it reaches 0. overflowMoney holds only the amount removed by the latest donateSurplus call.
  */
 int stadiumWorkLeft, stadiumPendingSeats, overflowMoney;
 int seasonIncome, yearIncome, zeroA, zeroB, zeroC, zeroD, kitRevenue, merchRevenue, mediaRevenue;
 int lastIncome, expenses, seasonExpenses, prizeMoney, transferCosts;
 int careerCountOne, careerCountTwo, careerCountThree, careerCountFour;
 /**
  * teamRatings[team][1] is attack and [2] is defence, because simulateMatch sets one side's [1]
  * against the other side's [2]. resetGame replaces this array with one of 65 rows.
  */
 double teamRatings[][] = new double[64][3];
 /**
  * leagueRecords[div][1] and [2] are the low and high bounds that computeRevenue interpolates
  * between. resetGame fills them for div 1 to 3 only.
  */
 int leagueRecords[][] = new int[4][3];
 /**
  * fixtureGrid[block][round][game][side] covers blocks 1 to 3, rounds 1 to 34, games 1 to 9, and
  * sides 1 and 2, which hold team indices. Block b only ever holds indices (b - 1) * 18 to (b - 1)
  * * 18 + 17.
  */
 int fixtureGrid[][][][] = new int[4][35][10][3];
 int cupGrid[][][][] = new int[4][35][10][3];
 /**
  * groupSlots[block][place][0] holds the team index that findSlot searches for, and column 9 holds
  * the markers set by initPlayerSlots.
  */
 int groupSlots[][][] = new int[4][19][10];
 int attendanceTable[][] = new int[4][19];
 /**
  * In rankingTable[table][row], column 0 is a team index, columns 1 to 5 are values, and column 6
  * is their sum weighted by column number, as initRankingTable fills it.
  */
 int rankingTable[][][] = new int[5][19][7];
 /**
  * There are 60 round codes. Their first letter (L, P, I, W or F) decides whether own players may
  * start or are suspended, and simulateMatch also checks the exact code P6. payMonthlyCosts
  * divides by length - 1, so the size of this table also sets the monthly charge.
  */
 String positionCodes[] = new String[]{ "L1","L2","P1","L3","L4","I1","L5","I2","L6","L7","I3","L8","I4","L9","L10","P2","L11","L12","L13","I5","L14","I6","L15","L16","L17","W4","W3","W2","W1",
         "L18","L19","P3","L20","L21","I7","L22","I8","L23","L24","P4","L25","I9","L26","I10","L27","I11","L28","I12","L29","P5","L30","L31","I13","L32","I14","L33","L34","P6","I15","F" };
 int trainingCosts[] = new int[]{ 0, 30, 25, 20, 60, 90 };
 /**
  * Only entries 1 to 3 are read, by initAttendanceTable.
  */
 private int stadiumCosts[] = new int[]{ 0, 960000000, 240000000, 1322000 };
 int wageTable[] = new int[]{ 0, 175500, 351000, 702000, 1404000, 2807000, 3500000, 1000000 };
 String ownClub;
 public String opponentNames[];
 private String firstNames[];
 boolean hasLoanFlag, hasYouthCoach;
 List<MatchRecord> loanOffers = new ArrayList<>();
 List<Lineup> matchHistory = new ArrayList<>();
 /**
  * youthPlayers uses slots 1 to 10. addNewPlayer pushes the newest player into slot 1 and drops
  * the one in slot 10.
  */
 PlayerContract youthPlayers[];
 /**
  * After resetGame, players holds non-null objects in slots 1 to 27, and a null club marks an
  * empty slot. Slots 1 to 11 are the starting positions that effectiveSkill weighs. reservePlayers
  * uses slots 1 to 11.
  */
 PlayerContract players[], reservePlayers[];
 /**
  * Each payMonthlyCosts call charges index * fee / 100 for every loan and lowers its count by one.
  * When count reaches 0, index is deducted from money and the loan is removed.
  */
 List<TransferDeal> loans = new ArrayList<>();
 List<LeagueStats> incomingTransfers = new ArrayList<>(), outgoingTransfers = new ArrayList<>(), freeAgents = new ArrayList<>();
 /**
  * Only row 1 is filled, by initDraws.
  */
 int playerIds[][][] = new int[7][33][6];
 /**
  * Both arrays are indexed by (group - 1) / 3 + 1, so groups 1 to 3 use entry 1 and groups 19 to
  * 21 use entry 7. slotStarts is how many leading clubs of a group enter the MeisterCup. 3 × (4 +
  * 3 + 2 + 1) = 30, and with the two holders that gives the 32 clubs buildMeisterGroups needs.
  */
 private int slotStarts[] = new int[]{ 0, 4, 3, 2, 1, 0, 0, 0 };
 /**
  * slotSizes is how many clubs after those enter the EuropaCup. 3 × (3 + 3 + 4 + 2 + 2 + 1 + 1) =
  * 48, the number buildEuropaGroups splits into four pots of 12.
  */
 private int slotSizes[] = new int[]{ 0, 3, 3, 4, 2, 2, 1, 1 };
 int transferValues[] = new int[]{ 15250000, 2700000, 900000, 9500000, 10500000, 12000000, 15000000, 4000000 };
 int scoutCosts[] = new int[]{ 2920000, 570000, 190000, 1000000, 500000, 500000, 1100000, 1500000, 2400000, 4500000, 4000000 };
 /**
  * roundTeams[group][1..10]: group 1 holds the own-country clubs placed by fillOwnCountryGroup,
  * and groups 2 to 21 hold the foreign clubs from initLeagueTeams. Array order matters, because
  * the cup draws take clubs by position.
  */
 private TeamInfo roundTeams[][] = new TeamInfo[22][11];
 /**
  * Pairing rows are groups (8 for the MeisterCup, 12 for the EuropaCup), and columns 1 to 4 are
  * the pots the clubs came from.
  */
 SeasonRecord[][] meisterPairings = new SeasonRecord[9][5], europaPairings = new SeasonRecord[13][5];
 /**
  * Fixture rows are groups, and columns 1 to 12 hold each group's matches, filled after the draw.
  */
 MatchResult[][] meisterFixtures = new MatchResult[9][13],europaFixtures = new MatchResult[13][13];
 MatchResult[][][] leagueFixtures = new MatchResult[5][3][17],fullSchedule = new MatchResult[6][3][33];
 List<PlayerProfile> seasonTable = new ArrayList<>();
 /**
  * bestTableRow keeps the own club's highest value for each of the four record fields passed to
  * updateRecord.
  */
 PlayerProfile bestTableRow = new PlayerProfile();
 /**
  * updateRecord adds entries to each of these lists, and trimTables cuts each list to its ten
  * best.
  */
 List<PlayerProfile> topScorers = new ArrayList<>(), bestDefence = new ArrayList<>(), bestAttack = new ArrayList<>(), bestWins = new ArrayList<>();
 List<Sponsor> sponsors = new ArrayList<>();
 /**
  * Counts, per group, the cup holders skipped by buildMeisterGroups, and the EuropaCup window is
  * shifted by that count. buildMeisterGroups recreates the array, so it has to run before
  * buildEuropaGroups.
  */
 private int[] europaUsedSlots;
 int difficultyValue;
 int totalWages, playerSales, stadiumUpgradeCost, stadiumWorkTurns;

 // Returns { goals of team1, goals of team2, 1 after extra time or 2 after a penalty shoot-out }
 int[] simulateMatch( int team1, int team2, int cupRound )
 {
  // f0 and f1 scale each side's scoring roll. They start at 1.0 and drop after goals, so a side
  // that is ahead finds further goals harder.
  double f0 = 1.0, f1 = 1.0;
  int team1Goals = 0, team2Goals = 0, extraTimeFlag = 0;
  Random rng = new Random();

  // Each side gets nine scoring chances. In a tied cup match, three more chances are added once,
  // further below.
  for ( int game = 1; game <= 9; game++ )
  {
   double bonus = rng.nextDouble() * 10.0;
   // bonus raises team1's side of both comparisons by up to 10, and the round code P6 removes it.
   if ( positionCodes[currentRound - 1].equals( "P6" ) ) { bonus = 0.0; }

   double r0 = rng.nextDouble() * 100.0, r1 = rng.nextDouble() * 100.0, r2 = rng.nextDouble() * 100.0, r3 = rng.nextDouble() * 100.0;

   // A goal needs two independent wins: in both random pairs, the roll plus attack (plus bonus),
   // scaled by f0, must beat the other roll plus the opponent's defence. Needing two wins makes a
   // goal less likely than a single comparison would.
   if ((r0 + teamRatings[team1][1] + bonus)*f0 > r1 + teamRatings[team2][2] && (r2 + teamRatings[team1][1] + bonus)*f0 > r3 + teamRatings[team2][2])
   {
    team1Goals = team1Goals + 1;
    // After a goal that does not leave team1 behind, f0 falls by 0.05, and while team1 leads, f0
    // may not exceed f1. Example: a first goal for 1-0 gives f0 0.95, and a second for 2-0 gives
    // 0.90.
    if( team1Goals >= team2Goals ){ f0 = f0 - 0.05; if( team1Goals > team2Goals && f0 > f1 ){ f0 = f1; }}
   }

   r0 = rng.nextDouble() * 100.0; r1 = rng.nextDouble() * 100.0; r2 = rng.nextDouble() * 100.0; r3 = rng.nextDouble() * 100.0;

   // team2 scores by the mirrored test, with bonus now added to team1's defence side.
   if ( (r1 + teamRatings[team2][1])*f1 > r0 + teamRatings[team1][2] + bonus && (r3 + teamRatings[team2][1])*f1 > r2 + teamRatings[team1][2] + bonus )
   {
    team2Goals = team2Goals + 1;
    // The same damping and cap apply to f1 for team2.
    if( team2Goals >= team1Goals) { f1 = f1 - 0.05; if( team2Goals > team1Goals && f1 > f0 ){ f1 = f0; }}
   }

   // When the cupRound argument is 1 and the ninth chance ends level, game is reset to 6, so
   // chances 7 to 9 run again as extra time. extraTimeFlag stops this from happening a second
   // time.
   if ( game == 9 && cupRound == 1 && team1Goals == team2Goals && extraTimeFlag == 0 ) { game = 6; extraTimeFlag = 1; }
  }

  // A high score with both sides scoring loses one goal each: 3-2 becomes 2-1, while 4-0 and 2-2
  // stay as they are.
  if( team1Goals >= 1 && team2Goals >= 1 && team1Goals+team2Goals >= 5 ) { team1Goals = team1Goals - 1; team2Goals = team2Goals - 1; }

  // If the own team has fewer than 11 starters that are non-null, not suspended and rated 30 or
  // more, its goals become 0 whatever was rolled. isLineupComplete applies the same test.
  if ( team1 == ownTeamIndex )
  {
   int fitStarters = 0;
   for ( int player = 1; player <= 11; player++ ) { if( players[player] != null && !isSuspended(player) && players[player].rating >= 30.0 ) { fitStarters = fitStarters + 1; }}
   if ( fitStarters < 11 ) { team1Goals = 0; }
  }

  if ( team2 == ownTeamIndex )
  {
   int fitStarters = 0;
   for ( int player = 1; player <= 11; player++ ) { if( players[player] != null && !isSuspended(player) && players[player].rating >= 30.0 ){ fitStarters = fitStarters + 1; }}
   if ( fitStarters < 11 ) { team2Goals = 0; }
  }

  // A cup match that is still level after extra time and the lineup check goes to rounds of kicks,
  // whose goals are added to the score.
  if ( team1Goals == team2Goals && cupRound == 1 )
  {
   for ( int round = 1; round <= 5; round++ )
   {
    // The kicker's roll spans 300 against a keeper roll of 100, so most kicks score.
    if ( rng.nextDouble() * 300.0 + teamRatings[team1][1] > rng.nextDouble() * 100.0 + teamRatings[team2][2] ) { team1Goals = team1Goals + 1; }
    double keeperRoll = rng.nextDouble() * 100.0;
    if ( rng.nextDouble() * 300.0 + teamRatings[team2][1] > keeperRoll + teamRatings[team1][2] ) { team2Goals = team2Goals + 1; }
    // The shoot-out stops early once the gap exceeds the kicks left. Example: 3-0 after round 3 is
    // a gap of 3, more than the 2 kicks left, so round becomes 5 and the loop ends.
    if ( Math.abs(team1Goals - team2Goals) > 5 - round ) { round = 5; }
    // A tie after round 5 sets round back to 4, so round 5 repeats as sudden death until the
    // scores differ.
    if ( round == 5 && team1Goals == team2Goals ) { round = 4; }
   }
   // Flag 2 replaces the 1 that extra time may have set.
   extraTimeFlag = 2;
  }

  return ( new int[]{ team1Goals, team2Goals, extraTimeFlag } );
 }

 /**
  * Starters who play lose up to 2, 3 or 4 points by band of the games value, plus up to 5 more
  * when already under 50. Others gain up to 15, 12.5 or 10 unless cupMatch is set. Slots with a
  * null club are skipped.
  */
 void updateCondition( boolean cupMatch )
 {
  Random rnd = new Random();

  for ( int slot = 1; slot <= 27; slot++ )
  {
   if ( players[slot].club != null )
   {
    // The games field serves as the age in the band tests below.
    int age = players[slot].games;

    // In rounds that isPositionBlocked flags, and for slots 12 and up, isStarterAvailable is
    // false, so those players take the gain branch when cupMatch is false.
    if (isStarterAvailable(slot))
    {
     // This extra loss comes before the band loss, so a player at 45 with games 31 can lose up to
     // 9 in one call.
     if ( players[slot].rating < 50.0 ) { players[slot].rating = players[slot].rating - rnd.nextDouble() * 5.0; }
     if ( age <= 25 ) { players[slot].rating = players[slot].rating - rnd.nextDouble() * 2.0; }
     if ( age >= 26 && age <= 30 ) { players[slot].rating = players[slot].rating - rnd.nextDouble() * 3.0; }
     if ( age >= 31 ) { players[slot].rating = players[slot].rating - rnd.nextDouble() * 4.0; }
    }
    else if ( !cupMatch )
    {
     if ( age <= 25 ) { players[slot].rating = players[slot].rating + rnd.nextDouble() * 15.0; }
     if ( age >= 26 && age <= 30 ) { players[slot].rating = players[slot].rating + rnd.nextDouble() * 12.5; }
     if ( age >= 31 ) { players[slot].rating = players[slot].rating + rnd.nextDouble() * 10.0; }
    }

    // Ratings are clamped to 10 to 99 after each change. recoverCondition can still set a value
    // below 10, which stays until the next call here.
    if ( players[slot].rating > 99.0 ) { players[slot].rating = 99.0; }
    if ( players[slot].rating < 10.0 ) { players[slot].rating = 10.0; }
   }
  }
 }

 /**
  * Builds a double round robin for each of the three 18-team blocks with the circle method: block
  * index 17 stays fixed while the other 17 rotate. Rounds 18 to 34 repeat rounds 1 to 17 with
  * sides 1 and 2 swapped.
  */
 void buildFixtureGrid()
 {
  for ( int round0 = 1; round0 < 18; round0++ )
  {
   // The fixed team alternates sides by round parity, so it never takes the same side in two
   // consecutive rounds.
   if ( round0 % 2 == 0 )
   {
    fixtureGrid[1][round0][1][1] = round0 - 1;
    fixtureGrid[1][round0][1][2] = 17;
    fixtureGrid[1][round0 + 17][1][2] = round0 - 1;
    fixtureGrid[1][round0 + 17][1][1] = 17;

    fixtureGrid[2][round0][1][1] = round0 - 1 + 18;
    fixtureGrid[2][round0][1][2] = 35;
    fixtureGrid[2][round0 + 17][1][2] = round0 - 1 + 18;
    fixtureGrid[2][round0 + 17][1][1] = 35;

    fixtureGrid[3][round0][1][1] = round0 - 1 + 36;
    fixtureGrid[3][round0][1][2] = 53;
    fixtureGrid[3][round0 + 17][1][2] = round0 - 1 + 36;
    fixtureGrid[3][round0 + 17][1][1] = 53;
   }
   else
   {
    fixtureGrid[1][round0][1][2] = round0 - 1;
    fixtureGrid[1][round0][1][1] = 17;
    fixtureGrid[1][round0 + 17][1][1] = round0 - 1;
    fixtureGrid[1][round0 + 17][1][2] = 17;

    fixtureGrid[2][round0][1][2] = round0 - 1 + 18;
    fixtureGrid[2][round0][1][1] = 35;
    fixtureGrid[2][round0 + 17][1][1] = round0 - 1 + 18;
    fixtureGrid[2][round0 + 17][1][2] = 35;

    fixtureGrid[3][round0][1][2] = round0 - 1 + 36;
    fixtureGrid[3][round0][1][1] = 53;
    fixtureGrid[3][round0 + 17][1][1] = round0 - 1 + 36;
    fixtureGrid[3][round0 + 17][1][2] = 53;
   }

   for ( int game = 1; game < 9; game++ )
   {
    // game % 17 equals game, since game stays below 9. Both values map 0 to 17, so they lie in
    // 1..17 before the final - 1. Example: round0 1, game 1 gives 2 and 17, so indices 1 and 16
    // meet; game 8 gives 9 and 10, so 8 and 9 meet. Together with game 1 (0 against 17), all 18
    // teams play once per round.
    int awayTeam = (round0 + game) % 17; if( awayTeam == 0 ) { awayTeam = 17; }
    int homeTeam = (round0 - game % 17 + 17) % 17; if( homeTeam == 0 ) { homeTeam = 17; }

    if ( game % 2 != 0 )
    {
     fixtureGrid[1][round0][game + 1][1] = awayTeam - 1;
     fixtureGrid[1][round0][game + 1][2] = homeTeam - 1;
     fixtureGrid[1][round0 + 17][game + 1][2] = awayTeam - 1;
     fixtureGrid[1][round0 + 17][game + 1][1] = homeTeam - 1;

     fixtureGrid[2][round0][game + 1][1] = awayTeam - 1 + 18;
     fixtureGrid[2][round0][game + 1][2] = homeTeam - 1 + 18;
     fixtureGrid[2][round0 + 17][game + 1][2] = awayTeam - 1 + 18;
     fixtureGrid[2][round0 + 17][game + 1][1] = homeTeam - 1 + 18;

     fixtureGrid[3][round0][game + 1][1] = awayTeam - 1 + 36;
     fixtureGrid[3][round0][game + 1][2] = homeTeam - 1 + 36;
     fixtureGrid[3][round0 + 17][game + 1][2] = awayTeam - 1 + 36;
     fixtureGrid[3][round0 + 17][game + 1][1] = homeTeam - 1 + 36;
    }
    else
    {
     fixtureGrid[1][round0][game + 1][2] = awayTeam - 1;
     fixtureGrid[1][round0][game + 1][1] = homeTeam - 1;
     fixtureGrid[1][round0 + 17][game + 1][1] = awayTeam - 1;
     fixtureGrid[1][round0 + 17][game + 1][2] = homeTeam - 1;

     fixtureGrid[2][round0][game + 1][1] = homeTeam - 1 + 18;
     fixtureGrid[2][round0][game + 1][2] = awayTeam - 1 + 18;
     fixtureGrid[2][round0 + 17][game + 1][2] = homeTeam - 1 + 18;
     fixtureGrid[2][round0 + 17][game + 1][1] = awayTeam - 1 + 18;

     fixtureGrid[3][round0][game + 1][1] = homeTeam - 1 + 36;
     fixtureGrid[3][round0][game + 1][2] = awayTeam - 1 + 36;
     fixtureGrid[3][round0 + 17][game + 1][2] = homeTeam - 1 + 36;
     fixtureGrid[3][round0 + 17][game + 1][1] = awayTeam - 1 + 36;
    }
   }
  }

  // One random permutation of 0..17 relabels the teams of every block, which changes who meets
  // whom in each round while keeping the round robin valid.
  List<Integer> pool = new ArrayList<>();
  for ( int i = 0; i <= 17; i++ ) { pool.add(i); }
  Collections.shuffle(pool);

  for ( int round = 1; round <= 34; round++ )
   for ( int game = 1; game <= 9; game++ )
    for ( int block = 1; block <= 3; block++ )
    {
     // Subtracting the block offset turns an entry back into 0..17 for the lookup, and adding it
     // again keeps the result inside the block. Example: block 2 entry 20 reads pool.get(2), and
     // if that is 7 it becomes 25.
     fixtureGrid[block][round][game][1] = pool.get( fixtureGrid[block][round][game][1] - (block - 1) * 18 ) + (block - 1) * 18;
     fixtureGrid[block][round][game][2] = pool.get( fixtureGrid[block][round][game][2] - (block - 1) * 18 ) + (block - 1) * 18;
    }
 }

 /**
  * Call once per step of stadium work. With stadiumWorkLeft at 0 nothing happens. At 1, the
  * pending seats are added and a toast shows the new capacity.
  */
 void advanceStadium( Context context )
 {
  if( stadiumWorkLeft > 0 ) { stadiumWorkLeft = stadiumWorkLeft - 1;
   if( stadiumWorkLeft == 0 ){ stadiumCapacity = stadiumCapacity + stadiumPendingSeats; stadiumPendingSeats = 0;
    Toast.makeText( context, "Der Stadionausbau ist fertig gestellt. Neues Fassungsvermögen: " + stadiumCapacity + " Zuschauer.", Toast.LENGTH_LONG ).show(); }}
 }

 /**
  * Squares the capacity in hundreds, using integer division: 8,000 gives 80 × 80 = 6,400, and
  * 8,050 gives the same.
  */
 int capacityValue()
 {
  return ((stadiumCapacity / 100) * (stadiumCapacity / 100));
 }

 /**
  * Fills column 0 with team indices in block order, so block 2 place 1 holds 18. It sets column 9
  * to 1 at block 1 place 1, to 3 at places 1 to 3 of blocks 2 and 3, and to 2 at places 16 to 18
  * of every block. Other places are not cleared, so it needs the freshly allocated groupSlots that
  * resetGame provides.
  */
 void initPlayerSlots()
 {
  for ( int block = 1; block <= 3; block++ )
   for ( int i = 1; i <= 18; i++ )
    groupSlots[block][i][0] = (block - 1) * 18 + i - 1;

  groupSlots[1][1][9] = 1; groupSlots[1][16][9] = 2; groupSlots[1][17][9] = 2; groupSlots[1][18][9] = 2;
  groupSlots[2][1][9] = 3; groupSlots[2][2][9] = 3; groupSlots[2][3][9] = 3; groupSlots[2][16][9] = 2; groupSlots[2][17][9] = 2; groupSlots[2][18][9] = 2;
  groupSlots[3][1][9] = 3; groupSlots[3][2][9] = 3; groupSlots[3][3][9] = 3; groupSlots[3][16][9] = 2; groupSlots[3][17][9] = 2; groupSlots[3][18][9] = 2;
 }

 /**
  * Each occupied slot has a small chance per call of having its rating replaced by a random value
  * from 0 to under 20, below the 30 that isStarterAvailable requires.
  */
 void recoverCondition()
 {
  Random rnd = new Random();
  double divisor = 1.0;

  // With difficultyMode 1, the chances shrink by the divisor. Example: at difficulty 2, the 1
  // percent chance for available starters with games up to 25 becomes 1.0 / 2.5 = 0.4 percent.
  if( difficultyMode == 1 )
  {
   if( difficulty == 1 ) { divisor = 1.666; }
   if( difficulty == 2 ) { divisor = 2.5; }
   if( difficulty == 3 ) { divisor = 5.0; }
  }

  for ( int slot = 1; slot <= 27; slot++ )
  {
   if ( players[slot].club != null )
   {
    int age = players[slot].games;

    // Available starters face 1, 1.5 or 2 percent by games band, and every other player faces a
    // fifth of that.
    if (isStarterAvailable(slot))
    {
     if ( age <= 25 && rnd.nextDouble() * 100.0 < 1.0/divisor ) { players[slot].rating = rnd.nextDouble() * 20.0; }
     if ( age >= 26 && age <= 30 && rnd.nextDouble() * 100.0 < 1.5/divisor ) { players[slot].rating = rnd.nextDouble() * 20.0; }
     if ( age >= 31 && rnd.nextDouble() * 100.0 < 2.0/divisor ) { players[slot].rating = rnd.nextDouble() * 20.0; }
    }
    else
    {
     if ( age <= 25 && rnd.nextDouble() * 100.0 < 0.2/divisor ) { players[slot].rating = rnd.nextDouble() * 20.0; }
     if ( age >= 26 && age <= 30 && rnd.nextDouble() * 100.0 < 0.3/divisor ) { players[slot].rating = rnd.nextDouble() * 20.0; }
     if ( age >= 31 && rnd.nextDouble() * 100.0 < 0.4/divisor ) { players[slot].rating = rnd.nextDouble() * 20.0; }
    }
   }
  }
 }

 int priceFromSkill( double strength )
 {
  double factor = 1.0;

  // The factor is 1.0 up to 50, rises linearly to 1.25 at 60, is then multiplied by 1.1, and above
  // 80 by a further (1 + (strength - 80) / 100).
  if ( strength >= 60.0 ) { factor = factor * 1.25; } else if ( strength > 50.0 ) { factor = factor * (1.0 + (strength - 50.0) / 10.0 * 0.25); }
  factor = factor * 1.1;
  if ( strength > 80.0 ) { factor = factor * (1.0 + (strength - 80.0) / 100.0); }

  // Example: strength 40 keeps factor 1.1 and gives 2^4 × 10000 × 0.4 × 1.1, about 70,400.
  // Strength 60 gives 2^6 × 10000 × 0.6 × 1.375 = 528,000. Strength 90 reaches about 6.97 million,
  // because the value doubles every 10 points.
  return ((int)(Math.pow(2.0, strength / 10.0) * 10000.0 * strength / 100.0 * factor));
 }

 /**
  * Searches column 0 linearly from place 1. The caller must pass a teamId held in places 1 to 18
  * of that block; otherwise the loop runs past the end of the array and throws.
  */
 int findSlot( int block, int teamId )
 {
  int place = 1;
  while ( groupSlots[block][place][0] != teamId ) { place = place + 1; }
  return place;
 }

 /**
  * For ages under 30, adds (30 - age) percent per season after the first. Example: age 20 in
  * season 3 gives 1 + 10 × 2 / 100 = 1.2. Season 1, or an age of 30 or more, gives 1.0.
  */
 double ageFactor( int age, int season )
 {
  double f = 1.0;
  if( age < 30 ) { f = f + ((double)(30 - age) * (season - 1)) / 100.0; }
  return f;
 }

 /**
  * duration stores seats as a whole-number percent of stadiumCapacity, for example 6,000 of 8,000
  * gives 75. stadiumCapacity must not be 0.
  */
 void addAchievement( String roundLabel, int seats, String opponentLabel )
 {
  Sponsor rec = new Sponsor();
  rec.name = roundLabel; rec.amount = seats; rec.duration = seats * 100 / stadiumCapacity; rec.text = opponentLabel;
  sponsors.add( rec );
 }

 /**
  * Sorts each record list in descending order of the field that updateRecord filtered it by, then
  * keeps the first ten. Collections.sort is stable, so tied entries keep their insertion order.
  */
 void trimTables()
 {
  Collections.sort( topScorers, new Comparator<PlayerProfile>()
  {
   @Override
   public int compare( PlayerProfile a, PlayerProfile b ){ if( a.age > b.age ) return -1; if( a.age < b.age ) return 1; return 0; }
  });
  while( topScorers.size() > 10 ) { topScorers.remove( topScorers.size() - 1 ); }

  Collections.sort( bestDefence, new Comparator<PlayerProfile>()
  {
   @Override
   public int compare( PlayerProfile a, PlayerProfile b ){ if( a.strength > b.strength ) return -1; if( a.strength < b.strength ) return 1; return 0; }
  });
  while( bestDefence.size() > 10 ) { bestDefence.remove( bestDefence.size() - 1 ); }

  Collections.sort( bestAttack, new Comparator<PlayerProfile>()
  {
   @Override
   public int compare( PlayerProfile a, PlayerProfile b ){ if( a.form > b.form ) return -1; if( a.form < b.form ) return 1; return 0; }
  });
  while( bestAttack.size() > 10 ) { bestAttack.remove( bestAttack.size() - 1 ); }

  Collections.sort( bestWins, new Comparator<PlayerProfile>()
  {
   @Override
   public int compare( PlayerProfile a, PlayerProfile b ){ if( a.fitness > b.fitness ) return -1; if( a.fitness < b.fitness ) return 1; return 0; }
  });
  while( bestWins.size() > 10 ) { bestWins.remove( bestWins.size() - 1 ); }
 }

 /**
  * Divides by the fixed counts 5 and 6, so a blocked or empty position counts as 0 and lowers the
  * average. Example: defenders worth 60, 60, 60, 60 and 0 give 48.
  */
 void updateTeamRatings()
 {
  double attackSum = 0.0, defenceSum = 0.0;
  for ( int player = 1; player <= 5; player++ ) { defenceSum = defenceSum + effectiveSkill( player ); }
  teamRatings[ownTeamIndex][2] = defenceSum / 5.0;
  for ( int player = 6; player <= 11; player++ ) { attackSum = attackSum + effectiveSkill( player ); }
  teamRatings[ownTeamIndex][1] = attackSum / 6.0;
 }

 /**
  * The salary field serves as the skill value. The result is 0 for an empty, suspended or under-30
  * slot, reduced for ratings from 30 to 50, and then scaled by how well the nationality code fits
  * the slot.
  */
 double effectiveSkill( int slot )
 {
  double prod = 0.0;

  if ( players[slot].club == null || isSuspended(slot) || players[slot].rating < 30.0 ) { prod = 0.0; }
  else
  {
   prod = players[slot].salary;
   // The value loses 2 percent per rating point below 50: rating 40 keeps 80 percent, and rating
   // 30 keeps 60 percent.
   if ( players[slot].rating < 50.0 ) { prod = prod * (1.0 - (50.0 - players[slot].rating) * 2.0 / 100.0); }

   // The games field is the age passed to applyAgeBonus.
   int age = players[slot].games;

   // A player out of his position only counts with a share of his skill
   switch ( slot )
   {
    // A code not matched in its case keeps the full value, and slots above 11 match no case at
    // all. With the layout generateSquad creates (1 TW, 2 VR, 3-4 VI, 5 VL, 6 MR, 7-8 MZ, 9 ML,
    // 10-11 SZ), every starter is unmatched and counts fully.
    case 1:
     // Slot 1 and slots 10 and 11 test only the first letter, so every code starting with V, M or
     // S is scaled here.
     switch( players[slot].nationality.substring(0,1) )
     {
      case "V": prod = prod * 0.2; break;
      case "M": case "S": prod = prod * 0.1; break;
     }
    break;
    case 2:
     switch( players[slot].nationality )
     {
      case "TW": prod = prod * 0.3; break;
      case "VI": case "VL": prod = prod * applyAgeBonus( 0.9, age ); break;
      case "MZ": case "ML": case "MR": prod = prod * applyAgeBonus( 0.8, age ); break;
      case "SZ": prod = prod * applyAgeBonus( 0.5, age ); break;
     }
    break;
    case 3: case 4:
     switch( players[slot].nationality )
     {
      case "TW": prod = prod * 0.3; break;
      case "VL": case "VR": prod = prod * applyAgeBonus( 0.9, age ); break;
      case "MZ": case "ML": case "MR": prod = prod * applyAgeBonus( 0.8, age ); break;
      case "SZ": prod = prod * applyAgeBonus( 0.5, age ); break;
     }
    break;
    case 5:
     switch( players[slot].nationality )
     {
      case "TW": prod = prod * 0.3; break;
      case "VI": case "VR": prod = prod * applyAgeBonus( 0.9, age ); break;
      case "MZ": case "ML": case "MR": prod = prod * applyAgeBonus( 0.8, age ); break;
      case "SZ": prod = prod * applyAgeBonus( 0.5, age ); break;
     }
    break;
    case 6:
     switch( players[slot].nationality )
     {
      case "TW": prod = prod * 0.3; break;
      case "MZ": case "ML": prod = prod * applyAgeBonus( 0.9, age ); break;
      case "SZ": case "VI": case "VL": case "VR": prod = prod * applyAgeBonus( 0.8, age ); break;
     }
    break;
    case 7: case 8:
     switch( players[slot].nationality )
     {
      case "TW": prod = prod * 0.3; break;
      case "MR": case "ML": prod = prod * applyAgeBonus( 0.9, age ); break;
      case "SZ": case "VI": case "VL": case "VR": prod = prod * applyAgeBonus( 0.8, age ); break;
     }
    break;
    case 9:
     switch( players[slot].nationality )
     {
      case "TW": prod = prod * 0.3; break;
      case "MZ": case "MR": prod = prod * applyAgeBonus( 0.9, age ); break;
      case "SZ": case "VI": case "VL": case "VR": prod = prod * applyAgeBonus( 0.8, age ); break;
     }
    break;
    case 10: case 11:
     switch( players[slot].nationality.substring(0,1) )
     {
      case "T": prod = prod * 0.3; break;
      case "V": prod = prod * applyAgeBonus( 0.5, age ); break;
      case "M": prod = prod * applyAgeBonus( 0.8, age ); break;
     }
    break;
   }
  }

  return prod;
 }

 /**
  * For ages above 25, closes the gap to 1.0 by a tenth per year, capped at 0.95. Example: base 0.8
  * at age 30 gives 0.9, and at 35 the result would be 1.0, so it is capped to 0.95. The fixed 0.1,
  * 0.2 and 0.3 factors in effectiveSkill do not pass through here.
  */
 private double applyAgeBonus( double baseValue, int age )
 {
  double adj = baseValue;
  if( age > 25 ) { adj = adj + ((age - 25) / 10.0) * (1.0 - adj); if( adj > 0.95 ) { adj = 0.95; } }
  return adj;
 }

 /**
  * Adds two youth players. The first is drawn with the youth level applied and ends in slot 2
  * after the second call.
  */
 void initAllPools()
 {
  addNewPlayer( 1 );
  addNewPlayer( 0 );
 }

 /**
  * Needs a youthPlayers array of length 11 or more and firstNames set. The new player gets games
  * 17 to 34, salary 30 to under 99, assists from priceFromSkill, rating 70 to under 90 and minutes
  * 1.
  */
 void addNewPlayer( int useScout )
 {
  Random rnd = new Random();

  // Shifting slots 1 to 9 into 2 to 10 drops the old slot 10 before the new player enters slot 1.
  System.arraycopy( youthPlayers, 1, youthPlayers, 2, 9 ); youthPlayers[1] = new PlayerContract();
  // nextInt(23) matches the length of the letter string.
  youthPlayers[1].club = "ABCDEFGHIJKLMNOPRSTUVWZ".charAt(rnd.nextInt(23)) + "." + firstNames[rnd.nextInt(firstNames.length )];
  youthPlayers[1].games = rnd.nextInt(18) + 17; youthPlayers[1].goals = 0; youthPlayers[1].salary = 30.0 + rnd.nextDouble() * 69.0;
  youthPlayers[1].assists = priceFromSkill( youthPlayers[1].salary );
  youthPlayers[1].rating = rnd.nextDouble() * 20.0 + 80.0 - 10.0; youthPlayers[1].yellowCards = 0; youthPlayers[1].redCards = 0; youthPlayers[1].minutes = 1;

  String[] natCodes = new String[]{"TW","VL","VI","VR","ML","MZ","MR","SZ"};

  // With useScout 1 and a youth level set, redCards 1 marks the player, and valuePlayer adds 20
  // percent for that mark. Levels 1 to 4 pick TW, one of VL/VI/VR, one of ML/MZ/MR, or SZ. The
  // salary range narrows to 29 points starting at 70, 55 or 40 for difficulty 1, 2 or 3.
  if( useScout == 1 && youthLevel > 0 )
  {
   youthPlayers[1].redCards = 1;
   if( youthLevel == 1 ){ youthPlayers[1].nationality = natCodes[0]; }
   if( youthLevel == 2 ){ youthPlayers[1].nationality = natCodes[1 + rnd.nextInt(3)]; }
   if( youthLevel == 3 ){ youthPlayers[1].nationality = natCodes[4 + rnd.nextInt(3)]; }
   if( youthLevel == 4 ){ youthPlayers[1].nationality = natCodes[7]; }
   if( difficulty == 1 ) { youthPlayers[1].salary = 70.0 + rnd.nextDouble() * 29.0; }
   if( difficulty == 2 ) { youthPlayers[1].salary = 55.0 + rnd.nextDouble() * 29.0; }
   if( difficulty == 3 ) { youthPlayers[1].salary = 40.0 + rnd.nextDouble() * 29.0; }
  }
  else { youthPlayers[1].nationality = natCodes[rnd.nextInt(8)]; }
 }

 /**
  * Source "Kader" prices a squad slot, and any other source prices a youth slot. fv = 1 + (27 -
  * games) / 10, boosted again when games is under 20 and salary above 80. Example: games 22 and
  * salary 60 give fv 1.5 and 2^6 × 10000 × 1.5 = 960,000.
  */
 int valuePlayer( int slot, String source )
 {
  double fv;
  int result = 0;

  if( source.equals( "Kader" ) )
  {
   fv = 1.0 + (27.0 - players[slot].games) / 10.0;
   if( players[slot].games < 20 && players[slot].salary > 80.0 ) { fv = fv * (1.0 + (20.0 - players[slot].games) / 10.0); }
   result = (int)(Math.round( Math.pow( 2.0, players[slot].salary / 10.0 ) * 10000.0 * fv * 1.0 ));
   // A squad value under 100,000 is replaced by the negative amount goals × assists / 2. Example:
   // games 30 and salary 30 give fv 0.7 and 56,000, so it is replaced.
   if( result < 100000 ) { result = -1 * players[slot].goals * players[slot].assists / 2; }
  }
  else
  {
   fv = 1.0 + (27.0 - youthPlayers[slot].games) / 10.0;
   if( youthPlayers[slot].games < 20 && youthPlayers[slot].salary > 80.0 ) { fv = fv * (1.0 + (20.0 - youthPlayers[slot].games) / 10.0); }
   // Youth players are valued 10 percent higher, and scouted ones (redCards 1) another 20 percent.
   result = (int)(Math.round( Math.pow( 2.0, youthPlayers[slot].salary / 10.0 ) * 10000.0 * fv * 1.1 ));
   if( youthPlayers[slot].redCards == 1 ) { result = (int)(result * 1.20); }
  }

  return result;
 }

 /**
  * Sums the assists field over occupied slots; generateSquad fills assists from priceFromSkill.
  */
 void recalcTotalStrength()
 {
  totalStrength = 0;
  for ( int slot = 1; slot <= 27; slot++ )
  {
   if( players[slot].club != null ) { totalStrength = totalStrength + players[slot].assists; }
  }
 }

 /**
  * div must be 1 to 3, the rows resetGame fills in leagueRecords, and it also divides the stage
  * bonus.
  */
 int computeRevenue( int div, int round, int stageIndex )
 {
  Random rnd = new Random();
  double base = 0;
  double divBonus = 0;

  double low  = leagueRecords[div][1] / 1000.0;
  double high = leagueRecords[div][2] / 1000.0;
  // round 1 yields the high bound and round 18 the low one, plus high / 100 for each stage step
  // below 19. Example: div 1 (25,000 to 55,000), round 1, stageIndex 1 gives 55,000 + 0.55 × 18 ×
  // 1000 = 64,900.
  base = base + (low + (((high - low) / 17) * (18 - round))) * 1000 + (high / 100 * (19 - stageIndex) * 1000);

  // Stages 1 to 3 add 9,000, 6,000 or 3,000 divided by div. With div 1, round 1 and stage 1,
  // another 10,000 to 20,000 follows, so after the final random 0 to 1,000 the example lands
  // between about 83,900 and 94,900.
  switch( stageIndex )
  {
   case 1: divBonus = divBonus + 9000.0 / div; break;
   case 2: divBonus = divBonus + 6000.0 / div; break;
   case 3: divBonus = divBonus + 3000.0 / div; break;
  }

  if( round + stageIndex <= 4 && div == 1 ){ divBonus = divBonus + (10000.0 + rnd.nextDouble() * 10000.0); }
  base = base + divBonus + rnd.nextDouble() * 1000;
  // The cast drops the fraction.
  return (int)base;
 }

 /**
  * Uses games as the age and keeps one decimal through integer division. Example: 65 over 3
  * players gives 650 / 3 = 216, returned as 21.6. An empty squad returns 0.0.
  */
 double averageAge()
 {
  int totalAge = 0, playerCount = 0;
  for ( int slot = 1; slot <= 27; slot++ )
  {
   if ( players[slot].club != null ){ totalAge = totalAge + players[slot].games; playerCount = playerCount + 1; }
  }
  double result = 0.0;
  if( playerCount > 0 ) { result = totalAge * 10 / playerCount; }
  return result / 10.0;
 }

 /**
  * Integer mean of assists over occupied slots, or 0 for an empty squad.
  */
 int averageWage()
 {
  int totalWage = 0, squadCount = 0;
  for ( int slot = 1; slot <= 27; slot++ )
  {
   if ( players[slot].club != null ){ totalWage = totalWage + players[slot].assists; squadCount = squadCount + 1; }
  }
  int result = 0;
  if ( squadCount > 0 ) { result = totalWage / squadCount; }
  return result;
 }

 /**
  * False for slots 12 and up, for suspended or under-30 players, and in any round
  * isPositionBlocked flags, so in such rounds no slot counts as playing.
  */
 boolean isStarterAvailable( int slot )
 {
  boolean rv = true;
  if (isPositionBlocked() || slot >= 12 || isSuspended(slot) || players[slot].rating < 30.0 || positionCodes[currentRound - 1].substring(0, 1).equals("W")) rv = false;
  return rv;
 }

 /**
  * True only when the slot holds a player whose goals field is exactly 1.
  */
 private boolean hasExpiringContract( int slot )
 {
  return players[slot] != null && players[slot].goals == 1;
 }

 /**
  * p stops at the first slot whose goals is 1, and reaches 28 only when no slot from 1 to 27 has
  * that value.
  */
 boolean hasFitPlayer()
 {
  boolean result = true;
  int p = 1;
  while( p <= 27 && !hasExpiringContract(p) ){ p = p + 1; }
  if( p == 28 ){ result = false; }
  return result;
 }

 /**
  * Builds 32 pairings in row 1: column 1 gets a shuffled index from 32 to 63 and column 2 one from
  * 0 to 31, each used once. All other rows stay zero.
  */
 void initDraws()
 {
  playerIds = new int[7][33][6];
  List<Integer> topHalf = new ArrayList<>();
  List<Integer> botHalf = new ArrayList<>();
  for ( int i = 0; i <= 31; i++ ) { topHalf.add( i + 32 ); botHalf.add( i ); }
  Collections.shuffle( topHalf );
  Collections.shuffle( botHalf );
  for ( int i = 1; i <= 32; i++ ) { playerIds[1][i][1] = topHalf.get( i - 1 ); playerIds[1][i][2] = botHalf.get( i - 1 ); }
 }

 /**
  * The break leaves only the inner loop, so a later matching row wins, and 0 means the own club is
  * in no group. buildEuropaGroups must have filled every europaPairings[1..12][1..4] first.
  */
 int findEuropaRow()
 {
  int row = 0;
  for ( int r = 1; r <= 12; r++ )
   for ( int c = 1; c <= 4; c++ )
    if ( europaPairings[r][c].summary.name.equals( ownClub ) ){ row = r; break; }
  return row;
 }

 /**
  * Works like findEuropaRow over the 8 MeisterCup groups, and needs buildMeisterGroups to have
  * filled them.
  */
 int findMeisterRow()
 {
  int row = 0;
  for ( int r = 1; r <= 8; r++ )
   for ( int c = 1; c <= 4; c++ )
    if ( meisterPairings[r][c].summary.name.equals( ownClub ) ){ row = r; break; }
  return row;
 }

 /**
  * Copies the profile without its position. Depending on type, it adds the copy to one list when
  * the relevant field is above 0, and for the own club it raises that field and the name in
  * bestTableRow. Siege uses age and topScorers, Ohne_Niederlagen strength and bestDefence,
  * Ohne_Siege form and bestAttack, Niederlagen fitness and bestWins. Any other type adds nothing.
  */
 void updateRecord( String type, PlayerProfile source )
 {
  PlayerProfile p = new PlayerProfile();
  p.name = source.name; p.age = source.age; p.strength = source.strength; p.form = source.form; p.fitness = source.fitness; p.position = "";

  switch( type )
  {
   case "Siege":
    if( p.age > 0 ) { topScorers.add( p ); }
    if( p.name.equals( ownClub ) && p.age > bestTableRow.age ) { bestTableRow.age = p.age; bestTableRow.name = p.name; }
   break;
   case "Ohne_Niederlagen":
    if( p.strength > 0 ) { bestDefence.add( p ); }
    if( p.name.equals( ownClub ) && p.strength > bestTableRow.strength ) { bestTableRow.strength = p.strength; bestTableRow.name = p.name; }
   break;
   case "Ohne_Siege":
    if( p.form > 0 ) { bestAttack.add( p ); }
    if( p.name.equals( ownClub ) && p.form > bestTableRow.form ) { bestTableRow.form = p.form; bestTableRow.name = p.name; }
   break;
   case "Niederlagen":
    if( p.fitness > 0 ) { bestWins.add( p ); }
    if( p.name.equals( ownClub ) && p.fitness > bestTableRow.fitness ) { bestTableRow.fitness = p.fitness; bestTableRow.name = p.name; }
   break;
  }
 }

 /**
  * Clears only some counters. Totals such as seasonIncome, yearIncome, homeDraws and goalsAgainst
  * keep their values.
  */
 void resetStats()
 {
  homeWins = 0; awayWins = 0; redCards = 0; goalsFor = 0; cleanSheets = 0; seasonExpenses = 0; stadiumUpgradeCost = 0;
  lastIncome = 0; overflowMoney = 0; expenses = 0; prizeMoney = 0;
  kitRevenue = 0; playerSales = 0; merchRevenue = 0;
 }

 private boolean suspensionApplies()
 {
  boolean result = true;
  boolean checkFlag = positionCodes[currentRound - 1].substring(0, 1).equals("L") ||
          positionCodes[currentRound - 1].substring(0, 1).equals("W") ||
          positionCodes[currentRound - 1].substring(0, 1).equals("F");

  if(!hasYouthCoach && positionCodes[currentRound - 1].substring(0, 1).equals("P"))
   checkFlag = true;
  if(!inMeisterCup && !inEuropaCup && positionCodes[currentRound - 1].substring(0, 1).equals("I"))
   checkFlag = true;
  if(inMeisterCup && (cupRound == 8 || (cupRound == 10 && positionCodes[currentRound - 1].substring(0, 1).equals("I"))))
   checkFlag = true;

  if(!checkFlag)
   result = false;

  return result;
 }

 boolean isSuspended( int slot )
 {
  // A player with yellowCards above 0 is out only in rounds where suspensionApplies holds.
  return players[slot].yellowCards > 0 && suspensionApplies();
 }

 /**
  * Uses the same test by which simulateMatch zeroes the own team's goals, except that an empty
  * slot shows up here as a null club.
  */
 boolean isLineupComplete()
 {
  boolean result = true;
  for( int slot = 1; slot <= 11; slot++ )
  {
   if( players[slot].club == null || isSuspended(slot) || players[slot].rating < 30.0 ) { result = false; }
  }
  return result;
 }

 boolean isPositionBlocked()
 {
  boolean result = true;
  boolean checkFlag = positionCodes[currentRound - 1].substring(0, 1).equals("W");
  if(positionCodes[currentRound - 1].substring(0, 1).equals("F")) checkFlag = true;
  if(positionCodes[currentRound - 1].substring(0, 1).equals("P") && !hasYouthCoach) checkFlag = true;
  if(positionCodes[currentRound - 1].substring(0, 1).equals("I") && !inMeisterCup && !inEuropaCup) checkFlag = true;
  if(positionCodes[currentRound - 1].substring(0, 1).equals("I") && inMeisterCup && (cupRound == 8 || cupRound == 10)) checkFlag = true;
  if(!checkFlag) result = false;
  return result;
 }

 int countPlayers()
 {
  int result = 0;
  for( int slot = 1; slot <= 27; slot++ )
  {
   if( players[slot].club != null ) { result = result + 1; }
  }
  return result;
 }

 /**
  * The charge is 10 percent of any overdraft plus index × fee / 100 per loan, spread over
  * positionCodes.length - 1 = 59 steps. Example: money -1,000,000 and one loan with index 500,000
  * and fee 6 give 100,000 + 30,000 = 130,000, so the charge is 2,203.
  */
 void payMonthlyCosts( Context context )
 {
  int interest = 0;
  int remaining = 0;

  // -1 * money / 10 truncates toward zero, so -55 gives 5.
  if( money < 0 ) { interest = -1 * money / 10; }

  if( loans.size() > 0 )
  {
   for ( int i = 0; i < loans.size(); i++ )
   {
    interest = (int)(interest + (double) loans.get( i ).index * loans.get( i ).fee / 100.0);
    // Every loan's count drops by one per call, whether or not it expires now.
    TransferDeal loan = loans.get( i ); loan.count = loan.count - 1; loans.set( i, loan );
   }
   // remaining advances only past loans that stay, because remove shifts the next loan into the
   // same index.
   while ( remaining < loans.size() )
   {
    if ( loans.get( remaining ).count == 0 )
    {
     // Repayment lowers money, but the monthly charge was already computed from the earlier
     // balance.
     money = money - loans.get( remaining ).index;
     Toast.makeText( context, "Ein Kredit ist abgelaufen (" + loans.get( remaining ).index + " €).", Toast.LENGTH_LONG ).show();
     loans.remove( remaining );
    }
    else { remaining = remaining + 1; }
   }
  }

  // seasonIncome and yearIncome accumulate this charge.
  lastIncome = interest / (positionCodes.length - 1); seasonIncome = seasonIncome + lastIncome; yearIncome = yearIncome + lastIncome;
  money = money - lastIncome;
 }

 /**
  * Caps money at 2,000,000,000, below Integer.MAX_VALUE, and moves the excess into overflowMoney.
  * A call with no excess leaves overflowMoney at 0.
  */
 void donateSurplus( Context context )
 {
  overflowMoney = 0;
  if( money > 2000000000 )
  {
   overflowMoney = money - 2000000000; money = money - overflowMoney;
   Toast.makeText( context, "Hervorragende Finanzrücklagen, wir Spenden an Fußballprojekte (" + overflowMoney + " €).", Toast.LENGTH_LONG ).show();
  }
 }

 /**
  * Fills groups 2 to 21 with 10 clubs each from name/nickname pairs in
  * MainActivity.internationalClubNames, so that array needs 400 entries. The rating is 97 - 2 ×
  * group - team, plus 3 for team 1 and plus 1 for team 2. Example: group 2 gives 95, 92, 90, 89
  * and so on, and group 21 team 10 gives 45. All three rating entries get the same value.
  */
 void initLeagueTeams()
 {
  for ( int group = 2; group <= 21; group++ )
  {
   for ( int team = 1; team <= 10; team++ )
   {
    roundTeams[group][team] = new TeamInfo();
    roundTeams[group][team].name = MainActivity.internationalClubNames[(group - 2) * 20 + (team - 1) * 2];
    roundTeams[group][team].nickname = MainActivity.internationalClubNames[(group - 2) * 20 + (team - 1) * 2 + 1];
    double r = 97.0 - (group * 2.0) - team;
    if ( team == 1 ) { r = r + 3.0; } else if ( team == 2 ) { r = r + 1.0; }
    roundTeams[group][team].ratings[0] = r; roundTeams[group][team].ratings[1] = r; roundTeams[group][team].ratings[2] = r;
   }
  }
 }

 /**
  * Draws 12 EuropaCup groups of four from the clubs right behind each group's MeisterCup places.
  * It relies on europaUsedSlots from buildMeisterGroups, so scheduleRound calls it second.
  */
 private void buildEuropaGroups()
 {
  String meisterCupHolder, europaCupHolder;

  // In the first season the holders are the first clubs of groups 2 and 3. Later they are the
  // third and fourth names of the last matchHistory entry.
  if ( seasonStage == 1 ) { meisterCupHolder = roundTeams[2][1].name; europaCupHolder = roundTeams[3][1].name; }
  else { meisterCupHolder = matchHistory.get( matchHistory.size() - 1 ).third; europaCupHolder = matchHistory.get( matchHistory.size() - 1 ).fourth; }

  List<TeamInfo> candidates = new ArrayList<>();

  for ( int i = 1; i <= 21; i++ )
  {
   // The window starts after slotStarts entries plus the holders already skipped. The bound is
   // re-read each pass, so skipping a holder here also extends the window by one, and the group
   // still sends slotSizes clubs.
   for ( int j = slotStarts[(i - 1) / 3 + 1] + 1 + europaUsedSlots[i]; j <= slotStarts[(i - 1) / 3 + 1] + slotSizes[(i - 1) / 3 + 1] + europaUsedSlots[i]; j++ )
   {
    if ( meisterCupHolder.equals( roundTeams[i][j].name ) ) { europaUsedSlots[i] = europaUsedSlots[i] + 1; }
    else if ( europaCupHolder.equals( roundTeams[i][j].name ) ) { europaUsedSlots[i] = europaUsedSlots[i] + 1; }
    else { candidates.add( roundTeams[i][j] ); }
   }
  }

  // This check runs before sorting, over all 48 candidates. It only sets inEuropaCup to true and
  // never back to false; resetGame clears it.
  for ( int i = 0; i < 48; i++ ) { if( candidates.get( i ).name.equals( ownClub ) ){ inEuropaCup = true; break; }}

  // Sorting by ratings[0], highest first, makes pot 1 take places 1 to 12, pot 2 places 13 to 24,
  // and so on.
  Collections.sort( candidates, new Comparator<TeamInfo>(){ @Override
  public int compare( TeamInfo a, TeamInfo b ){ return Double.compare( b.ratings[0], a.ratings[0] ); }});

  List<TeamInfo> pot1 = new ArrayList<>(), pot2 = new ArrayList<>(), pot3 = new ArrayList<>(), pot4 = new ArrayList<>();

  for ( int i = 0; i < 12; i++ )
  {
   pot1.add( candidates.get( i )); pot2.add( candidates.get( i + 12 )); pot3.add( candidates.get( i + 24 )); pot4.add( candidates.get( i + 36) );
  }

  // Redraw until no group holds two clubs of the same country
  boolean retry = true;
  int tries = 0;

  // The loop has no attempt limit: it reshuffles all four pots until every group's four nicknames
  // differ, and the number of attempts is logged.
  while( retry )
  {
   tries++;
   Collections.shuffle( pot1 ); Collections.shuffle( pot2 ); Collections.shuffle( pot3 ); Collections.shuffle( pot4 );
   for ( int i = 0; i < 12; i++ )
   {
    europaPairings[i + 1][1] = new SeasonRecord(); europaPairings[i + 1][1].summary = pot1.get( i );
    europaPairings[i + 1][2] = new SeasonRecord(); europaPairings[i + 1][2].summary = pot2.get( i );
    europaPairings[i + 1][3] = new SeasonRecord(); europaPairings[i + 1][3].summary = pot3.get( i );
    europaPairings[i + 1][4] = new SeasonRecord(); europaPairings[i + 1][4].summary = pot4.get( i );

    if(europaPairings[i+1][1].summary.nickname.equals(europaPairings[i+1][2].summary.nickname) || europaPairings[i+1][1].summary.nickname.equals(europaPairings[i+1][3].summary.nickname)
            || europaPairings[i+1][1].summary.nickname.equals(europaPairings[i+1][4].summary.nickname) || europaPairings[i+1][2].summary.nickname.equals(europaPairings[i+1][3].summary.nickname)
            || europaPairings[i+1][2].summary.nickname.equals(europaPairings[i+1][4].summary.nickname) || europaPairings[i+1][3].summary.nickname.equals(europaPairings[i+1][4].summary.nickname))
    {
     retry = true;
     // A clash ends the group scan at once, and retry is left false only after all 12 groups pass.
     break;
    }
    else
    {
     retry = false;
    }
   }
  }

  Log.v( "EuropaCup Versuche", tries + " " );

  // Each group plays 12 matches: every pair meets twice with sides swapped. Matches 1-2, 3-4 and
  // so on form six matchdays in which every club plays once. Example: match 1 puts the pot 3 club
  // against the pot 2 club, and match 10 reverses it.
  for ( int i = 1; i <= 12; i++ )
  {
   europaFixtures[i][1] = new MatchResult(); europaFixtures[i][1].home = europaPairings[i][3].summary; europaFixtures[i][1].away = europaPairings[i][2].summary;
   europaFixtures[i][2] = new MatchResult(); europaFixtures[i][2].home = europaPairings[i][1].summary; europaFixtures[i][2].away = europaPairings[i][4].summary;
   europaFixtures[i][3] = new MatchResult(); europaFixtures[i][3].home = europaPairings[i][2].summary; europaFixtures[i][3].away = europaPairings[i][1].summary;
   europaFixtures[i][4] = new MatchResult(); europaFixtures[i][4].home = europaPairings[i][4].summary; europaFixtures[i][4].away = europaPairings[i][3].summary;
   europaFixtures[i][5] = new MatchResult(); europaFixtures[i][5].home = europaPairings[i][4].summary; europaFixtures[i][5].away = europaPairings[i][2].summary;
   europaFixtures[i][6] = new MatchResult(); europaFixtures[i][6].home = europaPairings[i][1].summary; europaFixtures[i][6].away = europaPairings[i][3].summary;
   europaFixtures[i][7] = new MatchResult(); europaFixtures[i][7].home = europaPairings[i][3].summary; europaFixtures[i][7].away = europaPairings[i][1].summary;
   europaFixtures[i][8] = new MatchResult(); europaFixtures[i][8].home = europaPairings[i][2].summary; europaFixtures[i][8].away = europaPairings[i][4].summary;
   europaFixtures[i][9] = new MatchResult(); europaFixtures[i][9].home = europaPairings[i][4].summary; europaFixtures[i][9].away = europaPairings[i][1].summary;
   europaFixtures[i][10] = new MatchResult(); europaFixtures[i][10].home = europaPairings[i][2].summary; europaFixtures[i][10].away = europaPairings[i][3].summary;
   europaFixtures[i][11] = new MatchResult(); europaFixtures[i][11].home = europaPairings[i][1].summary; europaFixtures[i][11].away = europaPairings[i][2].summary;
   europaFixtures[i][12] = new MatchResult(); europaFixtures[i][12].home = europaPairings[i][3].summary; europaFixtures[i][12].away = europaPairings[i][4].summary;
  }
 }

 /**
  * Draws 8 MeisterCup groups of four from the two holders plus the first slotStarts clubs of every
  * group, 32 clubs in all. It recreates europaUsedSlots, which buildEuropaGroups reads afterwards.
  */
 private void buildMeisterGroups()
 {
  europaUsedSlots = new int[22]; List<TeamInfo> candidates = new ArrayList<>();
  TeamInfo meisterCupHolder, europaCupHolder;

  if ( seasonStage == 1 ) { meisterCupHolder = roundTeams[2][1]; europaCupHolder = roundTeams[3][1]; }
  else
  {
   meisterCupHolder = null; europaCupHolder = null;

   for ( int g = 2; g <= 21; g++ )
    for ( int t = 1; t <= 10; t++ )
    {
     if ( roundTeams[g][t].name.equals( matchHistory.get( matchHistory.size() - 1 ).third ) ) { meisterCupHolder = roundTeams[g][t]; }
     if ( roundTeams[g][t].name.equals( matchHistory.get( matchHistory.size() - 1 ).fourth ) ) { europaCupHolder = roundTeams[g][t]; }
    }

   // Holders not found among the foreign clubs fall back to group 1, where fillOwnCountryGroup has
   // already placed own-country holders first. If both are missing they take slots 1 and 2; if one
   // is missing it takes slot 1.
   if ( meisterCupHolder == null ) { meisterCupHolder = roundTeams[1][1]; if( europaCupHolder == null ) { europaCupHolder = roundTeams[1][2]; } }
   else if ( europaCupHolder == null ) { europaCupHolder = roundTeams[1][1]; }
  }

  candidates.add( meisterCupHolder ); candidates.add( europaCupHolder );

  for ( int i = 1; i <= 21; i++ )
  {
   int offset = 0; int limit = slotStarts[(i - 1)/3 + 1];
   // Each skipped holder raises offset, so the loop reaches one club further and the group still
   // sends limit clubs.
   for ( int t = 1; t <= limit + offset; t++ )
   {
    if ( meisterCupHolder.name.equals( roundTeams[i][t].name ) ) { offset = offset + 1; europaUsedSlots[i] = europaUsedSlots[i] + 1; }
    else if ( europaCupHolder.name.equals( roundTeams[i][t].name ) ) { offset = offset + 1; europaUsedSlots[i] = europaUsedSlots[i] + 1; }
    else { candidates.add( roundTeams[i][t] ); }
   }
  }

  // This runs before sorting. The holders occupy the first two entries, so the check covers them
  // along with the 30 group clubs.
  for ( int i = 0; i < 32; i++ ) { if( candidates.get( i ).name.equals( ownClub ) ){ inMeisterCup = true; break; }}

  Collections.sort( candidates, new Comparator<TeamInfo>(){ @Override
  public int compare( TeamInfo a, TeamInfo b ){ return Double.compare( b.ratings[0], a.ratings[0] ); }});

  List<TeamInfo> pot1 = new ArrayList<>(), pot2 = new ArrayList<>(), pot3 = new ArrayList<>(), pot4 = new ArrayList<>();
  // Pots of 8 are cut by rating rank after the sort.
  for ( int i = 0; i < 8; i++ ) { pot1.add( candidates.get( i )); pot2.add( candidates.get( i + 8 )); pot3.add( candidates.get( i + 16 )); pot4.add( candidates.get( i + 24 )); }

  // Redraw until no group holds two clubs of the same country
  boolean retry = true; int tries = 0;

  // Like the EuropaCup draw, this loop has no attempt limit, and tries is logged.
  while( retry )
  {
   tries++;
   Collections.shuffle( pot1 ); Collections.shuffle( pot2 ); Collections.shuffle( pot3 ); Collections.shuffle( pot4 );

   for ( int i = 0; i < 8; i++ )
   {
    meisterPairings[i + 1][1] = new SeasonRecord(); meisterPairings[i + 1][1].summary = pot1.get( i );
    meisterPairings[i + 1][2] = new SeasonRecord(); meisterPairings[i + 1][2].summary = pot2.get( i );
    meisterPairings[i + 1][3] = new SeasonRecord(); meisterPairings[i + 1][3].summary = pot3.get( i );
    meisterPairings[i + 1][4] = new SeasonRecord(); meisterPairings[i + 1][4].summary = pot4.get( i );

    if(meisterPairings[i+1][1].summary.nickname.equals(meisterPairings[i+1][2].summary.nickname) || meisterPairings[i+1][1].summary.nickname.equals(meisterPairings[i+1][3].summary.nickname)
            || meisterPairings[i+1][1].summary.nickname.equals(meisterPairings[i+1][4].summary.nickname) || meisterPairings[i+1][2].summary.nickname.equals(meisterPairings[i+1][3].summary.nickname)
            || meisterPairings[i+1][2].summary.nickname.equals(meisterPairings[i+1][4].summary.nickname) || meisterPairings[i+1][3].summary.nickname.equals(meisterPairings[i+1][4].summary.nickname))
    {
     retry = true; break;
    }
    else { retry = false; }
   }
  }

  Log.v( "MeisterCup Versuche", tries + " " );

  // Uses the same 12-match pattern as the EuropaCup groups.
  for ( int i = 1; i <= 8; i++ )
  {
   meisterFixtures[i][1] = new MatchResult(); meisterFixtures[i][1].home = meisterPairings[i][3].summary; meisterFixtures[i][1].away = meisterPairings[i][2].summary;
   meisterFixtures[i][2] = new MatchResult(); meisterFixtures[i][2].home = meisterPairings[i][1].summary; meisterFixtures[i][2].away = meisterPairings[i][4].summary;
   meisterFixtures[i][3] = new MatchResult(); meisterFixtures[i][3].home = meisterPairings[i][2].summary; meisterFixtures[i][3].away = meisterPairings[i][1].summary;
   meisterFixtures[i][4] = new MatchResult(); meisterFixtures[i][4].home = meisterPairings[i][4].summary; meisterFixtures[i][4].away = meisterPairings[i][3].summary;
   meisterFixtures[i][5] = new MatchResult(); meisterFixtures[i][5].home = meisterPairings[i][4].summary; meisterFixtures[i][5].away = meisterPairings[i][2].summary;
   meisterFixtures[i][6] = new MatchResult(); meisterFixtures[i][6].home = meisterPairings[i][1].summary; meisterFixtures[i][6].away = meisterPairings[i][3].summary;
   meisterFixtures[i][7] = new MatchResult(); meisterFixtures[i][7].home = meisterPairings[i][3].summary; meisterFixtures[i][7].away = meisterPairings[i][1].summary;
   meisterFixtures[i][8] = new MatchResult(); meisterFixtures[i][8].home = meisterPairings[i][2].summary; meisterFixtures[i][8].away = meisterPairings[i][4].summary;
   meisterFixtures[i][9] = new MatchResult(); meisterFixtures[i][9].home = meisterPairings[i][4].summary; meisterFixtures[i][9].away = meisterPairings[i][1].summary;
   meisterFixtures[i][10] = new MatchResult(); meisterFixtures[i][10].home = meisterPairings[i][2].summary; meisterFixtures[i][10].away = meisterPairings[i][3].summary;
   meisterFixtures[i][11] = new MatchResult(); meisterFixtures[i][11].home = meisterPairings[i][1].summary; meisterFixtures[i][11].away = meisterPairings[i][2].summary;
   meisterFixtures[i][12] = new MatchResult(); meisterFixtures[i][12].home = meisterPairings[i][3].summary; meisterFixtures[i][12].away = meisterPairings[i][4].summary;
  }
 }

 /**
  * Walks each foreign group from team 10 down to 2 and swaps a club with the one above it with a
  * 24 percent chance, since nextInt(100) is above 75 for 24 of 100 values. A club that moves up is
  * tested again at the next step, so it can climb several places in one pass. Ratings move with
  * the TeamInfo objects, but the new order changes which clubs fall into the cup windows.
  */
 private void shuffleForeignGroups()
 {
  Random rnd = new Random();
  for ( int group = 2; group <= 21; group++ )
  {
   for ( int team = 10; team > 1; team-- )
   {
    if ( rnd.nextInt(100) > 75 )
    {
     TeamInfo tmp = roundTeams[group][team];
     roundTeams[group][team] = roundTeams[group][team - 1];
     roundTeams[group][team - 1] = tmp;
    }
   }
  }
 }

 /**
  * Fills roundTeams[1][1..10] from opponentNames. Example: in the first season slots 1 to 10 get
  * indices 0 to 9. With a MeisterCup winner at index 12 and a cup winner at 3, slot 1 is 12 and
  * slots 2 to 6 are 0 to 4; since 3 is already placed, slots 7 to 10 are 5 to 8.
  */
 private void fillOwnCountryGroup()
 {
  boolean alreadyPlaced;
  int meisterCupWinner = -1, europaCupWinner = -1, cupWinner = -1;

  // After the first season, slots 1 and 2 go to the MeisterCup and EuropaCup winners in the last
  // matchHistory entry.
  if ( seasonStage > 1 )
  {
   // Winners are found only when they appear in opponentNames, which must hold 64 names. A winner
   // not in that array leaves its index at -1.
   for ( int i = 0; i < 64; i++ )
   {
    if ( opponentNames[i].equals( matchHistory.get( matchHistory.size() - 1 ).third ) ) { meisterCupWinner = i; }
    if ( opponentNames[i].equals( matchHistory.get( matchHistory.size() - 1 ).fourth ) ) { europaCupWinner = i; }
    if ( opponentNames[i].equals( matchHistory.get( matchHistory.size() - 1 ).second ) ) { cupWinner = i; }
   }
  }

  int slot = 0;

  if( meisterCupWinner >= 0 ){ slot = slot + 1; setTeamSlot( slot, meisterCupWinner ); }
  if( europaCupWinner >= 0 ){ slot = slot + 1; setTeamSlot( slot, europaCupWinner ); }
  // slot now points at the first free place, which is 1, 2 or 3.
  slot = slot + 1;
  int pos = 0;
  // Fill the remaining slots with clubs that are not entered yet
  while ( slot <= 6 )
  {
   alreadyPlaced = false;
   for ( int i = 1; i <= slot - 1; i++ ) { if ( opponentNames[pos].equals( roundTeams[1][i].name ) ) { alreadyPlaced = true; break; }}
   if ( alreadyPlaced ) { pos = pos + 1; } else { setTeamSlot( slot, pos ); slot = slot + 1; }
  }

  // The cup winner, taken from the second field, gets slot 7 only if it is not already among slots
  // 1 to 6.
  int extraSlot = 0;
  if( cupWinner >= 0 )
  {
   alreadyPlaced = false;
   for ( int i = 1; i <= 6; i++ ) { if ( opponentNames[cupWinner].equals( roundTeams[1][i].name ) ) { alreadyPlaced = true; break; }}
   if ( !alreadyPlaced ){ setTeamSlot( 7, cupWinner ); extraSlot = 1; }
  }

  // pos carries on from the first loop, and filling starts at slot 8 when the cup winner took slot
  // 7.
  slot = extraSlot + 6 + 1;
  while ( slot <= 10 )
  {
   alreadyPlaced = false;
   for ( int i = 1; i <= slot - 1; i++ ) { if ( opponentNames[pos].equals( roundTeams[1][i].name ) ) { alreadyPlaced = true; break; }}
   if ( alreadyPlaced ) { pos = pos + 1; } else { setTeamSlot( slot, pos ); slot = slot + 1; }
  }
 }

 /**
  * Own-country entries get the country code as nickname, which the draws compare, and ratings 1
  * higher than teamRatings, with ratings[0] as their mean. Example: 80.5 and 79.5 give 81.5, 80.5
  * and 81.0.
  */
 private void setTeamSlot( int slot, int teamIndex )
 {
  roundTeams[1][slot] = new TeamInfo();
  roundTeams[1][slot].name = opponentNames[teamIndex];
  roundTeams[1][slot].nickname = countryCode;
  roundTeams[1][slot].ratings[1] = teamRatings[teamIndex][1] + 1;
  roundTeams[1][slot].ratings[2] = teamRatings[teamIndex][2] + 1;
  roundTeams[1][slot].ratings[0] = (roundTeams[1][slot].ratings[1] + roundTeams[1][slot].ratings[2]) / 2.0;
 }

 /**
  * Table 1 seeds rows 1 to 18 with 37 - row in every column, table 2 with 19 - row, and tables 3
  * and 4 with zeros. Column 6 is the sum of column number times value, that is 15 × value.
  * Example: table 1 row 1 gets 36 and 540, and table 2 row 1 gets 18 and 270. Table 4 has 10 rows,
  * for team indices 54 to 63.
  */
 private void initRankingTable()
 {
  for ( int team = 1; team <= 18; team++ )
  {
   rankingTable[1][team][0] = team - 1; rankingTable[1][team][6] = 0;
   for ( int column = 1; column <= 5; column++ ) { rankingTable[1][team][column] = 37 - team; rankingTable[1][team][6] = rankingTable[1][team][6] + rankingTable[1][team][column] * column; }
  }
  for ( int team = 1; team <= 18; team++ )
  {
   rankingTable[2][team][0] = team + 18 - 1; rankingTable[2][team][6] = 0;
   for ( int column = 1; column <= 5; column++ ) { rankingTable[2][team][column] = 19 - team; rankingTable[2][team][6] = rankingTable[2][team][6] + rankingTable[2][team][column] * column; }
  }
  for ( int team = 1; team <= 18; team++ )
  {
   rankingTable[3][team][0] = team + 36 - 1; rankingTable[3][team][6] = 0;
   for ( int column = 1; column <= 5; column++ ){ rankingTable[3][team][column] = 0; }
  }
  for ( int team = 1; team <= 10; team++ )
  {
   rankingTable[4][team][0] = team + 54 - 1; rankingTable[4][team][6] = 0;
   for ( int column = 1; column <= 5; column++ ) { rankingTable[4][team][column] = 0; }
  }
 }

 /**
  * Table 1 falls linearly from 2 × stadiumCosts[1] / 27 at place 1 to 1 × at place 18. Table 2
  * falls from 2.25 × stadiumCosts[2] / 29.25 to 1 ×, and table 3 is flat at stadiumCosts[3].
  * Example: place 18 of table 1 gives 960,000,000 / 27, about 35,555,555.
  */
 private void initAttendanceTable()
 {
  for ( int i = 1; i <= 18; i++ )
  {
   attendanceTable[1][i] = (int)(stadiumCosts[1] / 27.0 * ((19 - i)/17.0 + 0.9411764705882353));
   attendanceTable[2][i] = (int)(stadiumCosts[2] / 29.25 * ((18 - i)*1.25/17.0 + 1.0));
   attendanceTable[3][i] = stadiumCosts[3];
  }
 }

 /**
  * Each addNewPlayer call shifts the earlier players down, so the first player made ends in slot
  * 10, and slot 0 stays empty.
  */
 private void initYouthPool()
 {
  youthPlayers = new PlayerContract[11];
  for ( int p = 1; p <= 10; p++ ){ addNewPlayer( 0 ); }
 }

 /**
  * Base ratings fall by 1 per team index, so team 0 averages 90 and team 63 averages 27.
  */
 private void initSkillRatings()
 {
  Random rnd = new Random();
  for ( int team = 0; team <= 63; team++ )
  {
   double split = rnd.nextDouble()*10.0 - 5.0;
   // The split is plus or minus up to 5 between attack (1) and defence (2), so their mean stays
   // exactly 90 - team.
   teamRatings[team][1] = (90 - team) + split; teamRatings[team][2] = (90 - team) - split;
  }
  // Six clubs, two per league, get a strongly uneven attack/defence split
  int team, spread; double base;
  // spread = min(team + 9, 80 - team). Example: team 5 gets 14, giving 92 and 78, and team 40 gets
  // 40, giving 70 and 30. The two draws within one league can hit the same club, in which case the
  // later one wins.
  team = rnd.nextInt(18); base = 90 - team; spread = Math.min(team + 9, 80 - team);
  teamRatings[team][1] = spread / 2.0 + base; teamRatings[team][2] = base - spread / 2.0;
  team = rnd.nextInt(18); base = 90 - team; spread = Math.min(team + 9, 80 - team);
  teamRatings[team][2] = spread / 2.0 + base; teamRatings[team][1] = base - spread / 2.0;
  team = rnd.nextInt(18) + 18; base = 90 - team; spread = Math.min(team + 9, 80 - team);
  teamRatings[team][1] = spread / 2.0 + base; teamRatings[team][2] = base - spread / 2.0;
  team = rnd.nextInt(18) + 18; base = 90 - team; spread = Math.min(team + 9, 80 - team);
  teamRatings[team][2] = spread / 2.0 + base; teamRatings[team][1] = base - spread / 2.0;
  team = rnd.nextInt(18) + 36; base = 90 - team; spread = Math.min(team + 9, 80 - team);
  teamRatings[team][1] = spread / 2.0 + base; teamRatings[team][2] = base - spread / 2.0;
  team = rnd.nextInt(18) + 36; base = 90 - team; spread = Math.min(team + 9, 80 - team);
  teamRatings[team][2] = spread / 2.0 + base; teamRatings[team][1] = base - spread / 2.0;
 }

 /**
  * Fills slots 1 to 18 only, so firstNames needs at least 18 entries. The shuffled list gives each
  * player a different entry.
  */
 private void generateSquad()
 {
  Random rnd = new Random(); List<String> names = new ArrayList<>( Arrays.asList( firstNames ).subList( 0, firstNames.length ));
  Collections.shuffle( names );
  for ( int player = 1; player <= 18; player++ ) { players[player].club = "ABCDEFGHIJKLMNOPRSTUVWZ".charAt( rnd.nextInt(23) ) + "." + names.get( player - 1 ); }
  List<Integer> ages = new ArrayList<>();
  // The age list holds 21 to 26 twice plus 17, 19, 27, 29, 31 and 33: 18 values, one per player,
  // stored in games.
  for ( int i = 21; i <= 26; i++ ) { ages.add(i); ages.add(i); }
  ages.add(17); ages.add(19); ages.add(27); ages.add(29); ages.add(31); ages.add(33);
  Collections.shuffle( ages );
  for ( int player = 1; player <= 18; player++ ) { players[player].games = ages.get( player - 1 ); }
  // Every player starts with salary 40 to under 45, rating 80 to under 99 and minutes 0.
  // recalcTotalStrength has to follow to sum the new assists.
  for ( int player = 1; player <= 18; player++ ) { players[player].goals = rnd.nextInt(3) + 1; players[player].salary = 40.0 + rnd.nextDouble() * 5.0;
   players[player].assists = priceFromSkill( players[player].salary ); players[player].rating = 80.0 + rnd.nextDouble() * 19.0; players[player].yellowCards = 0; players[player].minutes = 0; }
  // With this layout, every starter passes effectiveSkill without a position penalty.
  players[1].nationality = "TW"; players[2].nationality = "VR"; players[3].nationality = "VI"; players[4].nationality = "VI"; players[5].nationality = "VL"; players[6].nationality = "MR";
  players[7].nationality = "MZ"; players[8].nationality = "MZ"; players[9].nationality = "ML"; players[10].nationality = "SZ"; players[11].nationality = "SZ"; players[12].nationality = "TW";
  players[13].nationality = "VI"; players[14].nationality = "VI"; players[15].nationality = "MZ"; players[16].nationality = "MZ"; players[17].nationality = "SZ"; players[18].nationality = "SZ";
 }

 /**
  * Reserves get games 17 to 21, salary 20 to under 40, assists 0 and minutes 2. Compared with
  * generateSquad, the codes on slots 2 and 5, and on 6 and 9, are swapped.
  */
 private void generateReserves()
 {
  Random rnd = new Random(); List<String> names = new ArrayList<>( Arrays.asList( firstNames ).subList( 0, firstNames.length ));
  Collections.shuffle( names );
  for ( int player = 1; player <= 11; player++ ) { reservePlayers[player].club = "ABCDEFGHIJKLMNOPRSTUVWZ".charAt( rnd.nextInt(23) ) + "." + names.get( player - 1 ); }
  for ( int player = 1; player <= 11; player++ ) { reservePlayers[player].games = 17 + rnd.nextInt(5); }
  for ( int player = 1; player <= 11; player++ ) { reservePlayers[player].goals = 0; reservePlayers[player].salary = 20.0 + rnd.nextDouble() * 20.0; reservePlayers[player].assists = 0;
   reservePlayers[player].rating = 80.0 + rnd.nextDouble() * 19.0; reservePlayers[player].yellowCards = 0; reservePlayers[player].minutes = 2; }
  reservePlayers[1].nationality = "TW"; reservePlayers[2].nationality = "VL"; reservePlayers[3].nationality = "VI"; reservePlayers[4].nationality = "VI"; reservePlayers[5].nationality = "VR";
  reservePlayers[6].nationality = "ML"; reservePlayers[7].nationality = "MZ"; reservePlayers[8].nationality = "MZ"; reservePlayers[9].nationality = "MR";
  reservePlayers[10].nationality = "SZ"; reservePlayers[11].nationality = "SZ";
 }

 /**
  * Reorders the foreign groups before the draws, so each season's cup windows may take different
  * clubs.
  */
 void prepareSeason()
 {
  shuffleForeignGroups();
  scheduleRound();
 }

 /**
  * The order matters: buildMeisterGroups falls back to group 1 slots filled just before it, and
  * buildEuropaGroups reads the europaUsedSlots that buildMeisterGroups produces.
  */
 private void scheduleRound()
 {
  fillOwnCountryGroup();
  buildMeisterGroups();
  buildEuropaGroups();
 }

 /**
  * True for a reserve with games 22, or with a salary at the difficulty threshold: 50 at
  * difficulty 3, 65 at 2 and 80 at 1. Example: salary 66 passes at difficulty 2 but not at 1.
  */
 boolean meetsFormFilter( int slot )
 {
  boolean result = true;
  if( reservePlayers[slot].games != 22 && !(difficulty == 3 && reservePlayers[slot].salary >= 50.0) && !(difficulty == 2 && reservePlayers[slot].salary >= 65.0) && !(difficulty == 1 && reservePlayers[slot].salary >= 80.0) )
  {
   result = false;
  }
  return result;
 }

 /**
  * Uses the second name of a shuffled copy, so firstNames needs at least 2 entries. The player
  * gets games 17 to 19, a salary of 20, 35 or 50 plus up to 20 for difficulty 3, 2 or 1, rating 80
  * to under 99 and minutes 2.
  */
 PlayerContract createPlayer( int pos )
 {
  Random rnd = new Random(); PlayerContract p = new PlayerContract(); List<String> names = new ArrayList<>(Arrays.asList(firstNames).subList(0, firstNames.length));
  Collections.shuffle( names );
  p.club = "ABCDEFGHIJKLMNOPRSTUVWZ".charAt( rnd.nextInt(23) ) + "." + names.get( 1 ); p.games = rnd.nextInt(3) + 17; p.goals = 0;
  if( difficulty == 3 ) { p.salary = 20.0 + rnd.nextDouble() * 20.0; }
  if( difficulty == 2 ) { p.salary = 35.0 + rnd.nextDouble() * 20.0; }
  if( difficulty == 1 ) { p.salary = 50.0 + rnd.nextDouble() * 20.0; }
  p.assists = 0; p.rating = 80.0 + rnd.nextDouble() * 19.0; p.yellowCards = 0; p.minutes = 2;
  // pos 1 to 11 follows the youth slots of generateReserves; any other pos leaves nationality
  // unset.
  switch( pos )
  {
   case 1: p.nationality = "TW"; break;
   case 2: p.nationality = "VL"; break;
   case 3: case 4: p.nationality = "VI"; break;
   case 5: p.nationality = "VR"; break;
   case 6: p.nationality = "ML"; break;
   case 7: case 8: p.nationality = "MZ"; break;
   case 9: p.nationality = "MR"; break;
   case 10: case 11: p.nationality = "SZ"; break;
  }
  return p;
 }

 /**
  * The order matters. Names are copied before any player or club is built, fresh groupSlots and
  * teamRatings arrays come before their init methods, and recalcTotalStrength follows
  * generateSquad. seasonStage 1, the cleared matchHistory, europaUsedSlots and the cup flags are
  * all set before prepareSeason runs the first draws.
  */
 void resetGame()
 {
  firstSeason = true; countryCode = "GER"; difficultyMode = 2; seasonNumber = 1; youthLevel = 0; seasonEnded = false; hasLoanFlag = false; ownClub = "";
  ownTeamIndex = 0; difficulty = 3; seasonStage = 1; currentRound = 1; currentDay = 1; currentMonth = 0; stadiumWorkLeft = 0; stadiumPendingSeats = 0;
  loans.clear(); loanOffers.clear(); sponsors.clear(); matchHistory.clear(); incomingTransfers.clear(); outgoingTransfers.clear(); freeAgents.clear();
  careerCountOne = 0; careerCountTwo = 0; careerCountThree = 0; careerCountFour = 0; money = 2_000_000; stadiumCapacity = 8_000; overflowMoney = 0;

  leagueRecords[1][1] = 25_000; leagueRecords[1][2] = 55_000; leagueRecords[2][1] = 10_000; leagueRecords[2][2] = 25_000; leagueRecords[3][1] = 5_000; leagueRecords[3][2] = 10_000;
  homeWins = 0; homeDraws = 0; awayWins = 0; awayDraws = 0; goalsFor = 0; goalsAgainst = 0; cleanSheets = 0; yellowCards = 0; redCards = 0; injuries = 0; suspensions = 0; zeroA = 0;
  lastIncome = 0; seasonIncome = 0; seasonExpenses = 0; expenses = 0; yearIncome = 0; ticketRevenue = 0; zeroB = 0; sponsorIncome = 0; prizeMoney = 0; zeroC = 0; kitRevenue = 0; zeroD = 0; mediaRevenue = 0; merchRevenue = 0; transferCosts = 0;
  totalWages = 0; playerSales = 0; stadiumUpgradeCost = 0; stadiumWorkTurns = 0;
  // This replaces the countryCode set above. The name arrays are cloned, so later changes to these
  // arrays leave MainActivity's arrays untouched.
  countryCode = MainActivity.countryCode; opponentNames = null; opponentNames = MainActivity.clubNames.clone(); firstNames = null; firstNames = MainActivity.playerNames.clone();

  // initPlayerSlots relies on the fresh groupSlots allocated just before it, and teamRatings gets
  // 65 rows here.
  buildFixtureGrid(); cupGrid = new int[4][35][10][3]; groupSlots = new int[4][19][10]; initPlayerSlots(); teamRatings = new double[65][3]; initSkillRatings();

  players = new PlayerContract[28];
  for ( int player = 1; player <= 27; player++ ){ players[player] = new PlayerContract(); }
  generateSquad();
  recalcTotalStrength();
  reservePlayers = new PlayerContract[12];
  for ( int player = 1; player <= 11; player++ ) { reservePlayers[player] = new PlayerContract(); }
  generateReserves();

  budgetCap = 100_000; initAttendanceTable(); initRankingTable(); initYouthPool(); trainingLevel = 1; hasYouthCoach = true; scoutLevel = 0;
  // inMeisterCup and inEuropaCup must be false before prepareSeason, because the draws only set
  // them to true.
  initDraws(); cupRound = 1; inMeisterCup = false; inEuropaCup = false; eventCount = 0; matchdayIndex = 0; europaUsedSlots = new int[22];
  initLeagueTeams(); prepareSeason(); seasonTable.clear(); topScorers.clear(); bestDefence.clear(); bestAttack.clear(); bestWins.clear();
  bestTableRow.name = ""; bestTableRow.age = 0; bestTableRow.strength = 0; bestTableRow.form = 0; bestTableRow.fitness = 0;
 }
}
