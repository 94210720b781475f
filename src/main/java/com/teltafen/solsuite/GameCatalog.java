/*
 * Holds the static catalog of solitaire games: a table from each internal game name to a
 * RankedType entry that carries the game's class, a table of on-screen labels, and a fixed array
 * of store Product entries. Both maps are filled by static initializers when the class loads, and
 * no method shown here writes to them afterwards. Callers get internal names either from
 * listGameNames (every key, unordered) or from filterGames (only the keys whose locked state
 * matches, after level and purchases are checked, then sorted). They turn each name into a label
 * with displayName. addMissingNames takes a list of names and a full list, and adds whatever the
 * first list lacks to the recent set kept by GameOptions.
 */
package com.teltafen.solsuite;

import android.util.SparseBooleanArray;

import app.billing.Product;

import com.teltafen.solsuite.game.Accordion;
import com.teltafen.solsuite.game.Acme;
import com.teltafen.solsuite.game.Addiction;
import com.teltafen.solsuite.game.Adela;
import com.teltafen.solsuite.game.Agnes;
import com.teltafen.solsuite.game.Alaska;
import com.teltafen.solsuite.game.Algerian;
import com.teltafen.solsuite.game.Alhambra;
import com.teltafen.solsuite.game.AliBaba;
import com.teltafen.solsuite.game.AllInARow;
import com.teltafen.solsuite.game.Alternation;
import com.teltafen.solsuite.game.AmToad;
import com.teltafen.solsuite.game.Amazons;
import com.teltafen.solsuite.game.Anubis;
import com.teltafen.solsuite.game.Arizona;
import com.teltafen.solsuite.game.Australian;
import com.teltafen.solsuite.game.Backbone;
import com.teltafen.solsuite.game.Bakers;
import com.teltafen.solsuite.game.BakersGame;
import com.teltafen.solsuite.game.Baroness;
import com.teltafen.solsuite.game.Batsford;
import com.teltafen.solsuite.game.Bavarian;
import com.teltafen.solsuite.game.Beehive;
import com.teltafen.solsuite.game.Beetle;
import com.teltafen.solsuite.game.BetsyRoss;
import com.teltafen.solsuite.game.BigHarp;
import com.teltafen.solsuite.game.Bisley;
import com.teltafen.solsuite.game.BlackHole;
import com.teltafen.solsuite.game.Blackjack21s;
import com.teltafen.solsuite.game.BlindAlleys;
import com.teltafen.solsuite.game.BlindMice;
import com.teltafen.solsuite.game.BlockTen;
import com.teltafen.solsuite.game.Blockade;
import com.teltafen.solsuite.game.BlondBrun;
import com.teltafen.solsuite.game.Boomerang;
import com.teltafen.solsuite.game.BoxKite;
import com.teltafen.solsuite.game.BrideMaid;
import com.teltafen.solsuite.game.Brigade;
import com.teltafen.solsuite.game.Bristol;
import com.teltafen.solsuite.game.BritishSquare;
import com.teltafen.solsuite.game.BusyAces;
import com.teltafen.solsuite.game.Calculat;
import com.teltafen.solsuite.game.Canfield;
import com.teltafen.solsuite.game.Canister;
import com.teltafen.solsuite.game.Capricious;
import com.teltafen.solsuite.game.Carlton;
import com.teltafen.solsuite.game.Carpet;
import com.teltafen.solsuite.game.Casket;
import com.teltafen.solsuite.game.Castle;
import com.teltafen.solsuite.game.CastleSpain;
import com.teltafen.solsuite.game.Chameleon3;
import com.teltafen.solsuite.game.Cheops;
import com.teltafen.solsuite.game.Chessboard;
import com.teltafen.solsuite.game.ChineseYukon;
import com.teltafen.solsuite.game.Cicely;
import com.teltafen.solsuite.game.Clock;
import com.teltafen.solsuite.game.Colorado;
import com.teltafen.solsuite.game.Colors;
import com.teltafen.solsuite.game.Cone;
import com.teltafen.solsuite.game.Congress;
import com.teltafen.solsuite.game.Constitution;
import com.teltafen.solsuite.game.Contradance;
import com.teltafen.solsuite.game.Corners;
import com.teltafen.solsuite.game.Courtyard;
import com.teltafen.solsuite.game.Crescent;
import com.teltafen.solsuite.game.CribbageSol;
import com.teltafen.solsuite.game.CribbageSquare;
import com.teltafen.solsuite.game.Crossword;
import com.teltafen.solsuite.game.CurdsAndWhey;
import com.teltafen.solsuite.game.Decade;
import com.teltafen.solsuite.game.DemonThieves;
import com.teltafen.solsuite.game.Deuces;
import com.teltafen.solsuite.game.Dieppe;
import com.teltafen.solsuite.game.Dimensions;
import com.teltafen.solsuite.game.Diplomat;
import com.teltafen.solsuite.game.Discard;
import com.teltafen.solsuite.game.DoubleAddict;
import com.teltafen.solsuite.game.DoubleKlond;
import com.teltafen.solsuite.game.DoubleOrQuits;
import com.teltafen.solsuite.game.DoublePairs;
import com.teltafen.solsuite.game.Doublets;
import com.teltafen.solsuite.game.Duchess;
import com.teltafen.solsuite.game.EagleWing;
import com.teltafen.solsuite.game.Easthaven;
import com.teltafen.solsuite.game.EightByEight;
import com.teltafen.solsuite.game.EightOff;
import com.teltafen.solsuite.game.Elevens;
import com.teltafen.solsuite.game.Eliminator;
import com.teltafen.solsuite.game.Emperor;
import com.teltafen.solsuite.game.FaerieQueen;
import com.teltafen.solsuite.game.FallingStar;
import com.teltafen.solsuite.game.Fan;
import com.teltafen.solsuite.game.FifteenRush;
import com.teltafen.solsuite.game.Fifteens;
import com.teltafen.solsuite.game.Fission;
import com.teltafen.solsuite.game.Fives;
import com.teltafen.solsuite.game.FlipEm;
import com.teltafen.solsuite.game.Florentine;
import com.teltafen.solsuite.game.FlowerBed;
import com.teltafen.solsuite.game.Fly;
import com.teltafen.solsuite.game.FollowKing;
import com.teltafen.solsuite.game.Following;
import com.teltafen.solsuite.game.Fortress;
import com.teltafen.solsuite.game.Fortunes;
import com.teltafen.solsuite.game.FortyEight;
import com.teltafen.solsuite.game.FortyThiev;
import com.teltafen.solsuite.game.FourLeaf;
import com.teltafen.solsuite.game.FourWinds;
import com.teltafen.solsuite.game.Fourteen;
import com.teltafen.solsuite.game.Freecell;
import com.teltafen.solsuite.game.Frog;
import com.teltafen.solsuite.game.Funnel;
import com.teltafen.solsuite.game.Gaps;
import com.teltafen.solsuite.game.Gargantua;
import com.teltafen.solsuite.game.Gate;
import com.teltafen.solsuite.game.GayGordons;
import com.teltafen.solsuite.game.German;
import com.teltafen.solsuite.game.Giant;
import com.teltafen.solsuite.game.Giza;
import com.teltafen.solsuite.game.Golf;
import com.teltafen.solsuite.game.GoodMeasure;
import com.teltafen.solsuite.game.GrandClock;
import com.teltafen.solsuite.game.Grandfather;
import com.teltafen.solsuite.game.Grandmother;
import com.teltafen.solsuite.game.Gravity;
import com.teltafen.solsuite.game.GreatWheel;
import com.teltafen.solsuite.game.Gypsy;
import com.teltafen.solsuite.game.HalfMoon;
import com.teltafen.solsuite.game.Hanoi;
import com.teltafen.solsuite.game.HeadsTails;
import com.teltafen.solsuite.game.Heap;
import com.teltafen.solsuite.game.HigherLower;
import com.teltafen.solsuite.game.HouseOnHill;
import com.teltafen.solsuite.game.Hurricane;
import com.teltafen.solsuite.game.IdleAces;
import com.teltafen.solsuite.game.ImagThirteen;
import com.teltafen.solsuite.game.Indian;
import com.teltafen.solsuite.game.Indolence;
import com.teltafen.solsuite.game.Intelligence;
import com.teltafen.solsuite.game.Interregnum;
import com.teltafen.solsuite.game.Intrigue;
import com.teltafen.solsuite.game.Josephine;
import com.teltafen.solsuite.game.Jubilee;
import com.teltafen.solsuite.game.Juvenile;
import com.teltafen.solsuite.game.Khedive;
import com.teltafen.solsuite.game.KingAlbert;
import com.teltafen.solsuite.game.KingCorner;
import com.teltafen.solsuite.game.Kingdom;
import com.teltafen.solsuite.game.Kings;
import com.teltafen.solsuite.game.KingsCaptives;
import com.teltafen.solsuite.game.KingsWay;
import com.teltafen.solsuite.game.Klondik1;
import com.teltafen.solsuite.game.Klondike;
import com.teltafen.solsuite.game.LSpider;
import com.teltafen.solsuite.game.Labyrinth;
import com.teltafen.solsuite.game.LadyBetty;
import com.teltafen.solsuite.game.LadyJane;
import com.teltafen.solsuite.game.Ladybug;
import com.teltafen.solsuite.game.Lanes;
import com.teltafen.solsuite.game.LeChateau;
import com.teltafen.solsuite.game.LightAndShade;
import com.teltafen.solsuite.game.Limited;
import com.teltafen.solsuite.game.LineUp;
import com.teltafen.solsuite.game.LittleBillee;
import com.teltafen.solsuite.game.LittleWindmill;
import com.teltafen.solsuite.game.Lucas;
import com.teltafen.solsuite.game.Lucky;
import com.teltafen.solsuite.game.Maria;
import com.teltafen.solsuite.game.Martha;
import com.teltafen.solsuite.game.Maze;
import com.teltafen.solsuite.game.MeanDeal;
import com.teltafen.solsuite.game.MemorySol;
import com.teltafen.solsuite.game.Midshipman;
import com.teltafen.solsuite.game.MilliganCell;
import com.teltafen.solsuite.game.MissMilligan;
import com.teltafen.solsuite.game.MissMuffet;
import com.teltafen.solsuite.game.MonteCarlo;
import com.teltafen.solsuite.game.MountOlympus;
import com.teltafen.solsuite.game.MrsMop;
import com.teltafen.solsuite.game.NapoleonSqu;
import com.teltafen.solsuite.game.Needle;
import com.teltafen.solsuite.game.Nestor;
import com.teltafen.solsuite.game.Nines;
import com.teltafen.solsuite.game.NinetyOne;
import com.teltafen.solsuite.game.Nivernaise;
import com.teltafen.solsuite.game.Noumea;
import com.teltafen.solsuite.game.NumberTen;
import com.teltafen.solsuite.game.Octagon;
import com.teltafen.solsuite.game.Octave;
import com.teltafen.solsuite.game.OddAndEven;
import com.teltafen.solsuite.game.OpenCrescent;
import com.teltafen.solsuite.game.Osmosis;
import com.teltafen.solsuite.game.PasDeDeux;
import com.teltafen.solsuite.game.Patriarchs;
import com.teltafen.solsuite.game.Peek;
import com.teltafen.solsuite.game.Pendant;
import com.teltafen.solsuite.game.Penguin;
import com.teltafen.solsuite.game.Perpetual;
import com.teltafen.solsuite.game.Perseverance;
import com.teltafen.solsuite.game.PharaohGrave;
import com.teltafen.solsuite.game.PileSort;
import com.teltafen.solsuite.game.Plait;
import com.teltafen.solsuite.game.Plot;
import com.teltafen.solsuite.game.PokerSquares;
import com.teltafen.solsuite.game.Precedence;
import com.teltafen.solsuite.game.Princess;
import com.teltafen.solsuite.game.Prisoners;
import com.teltafen.solsuite.game.PussInCorner;
import com.teltafen.solsuite.game.PyramGolf;
import com.teltafen.solsuite.game.Pyramid;
import com.teltafen.solsuite.game.Quadrille;
import com.teltafen.solsuite.game.QuickSand;
import com.teltafen.solsuite.game.Raglan;
import com.teltafen.solsuite.game.RainbowCan;
import com.teltafen.solsuite.game.RedAndBlack;
import com.teltafen.solsuite.game.Reversi;
import com.teltafen.solsuite.game.RougeEtNoir;
import com.teltafen.solsuite.game.RoyalCotill;
import com.teltafen.solsuite.game.RoyalFamily;
import com.teltafen.solsuite.game.RoyalMarr;
import com.teltafen.solsuite.game.RoyalRendez;
import com.teltafen.solsuite.game.Russian;
import com.teltafen.solsuite.game.SalicLaw;
import com.teltafen.solsuite.game.Scarab;
import com.teltafen.solsuite.game.Scorpion;
import com.teltafen.solsuite.game.Scotch;
import com.teltafen.solsuite.game.Seahaven;
import com.teltafen.solsuite.game.Seasons;
import com.teltafen.solsuite.game.SevenDevils;
import com.teltafen.solsuite.game.SevenUp;
import com.teltafen.solsuite.game.SevensSol;
import com.teltafen.solsuite.game.Seventeens;
import com.teltafen.solsuite.game.Shamrocks;
import com.teltafen.solsuite.game.Shifting;
import com.teltafen.solsuite.game.SimpleSimon;
import com.teltafen.solsuite.game.Simplicity;
import com.teltafen.solsuite.game.SirTommy;
import com.teltafen.solsuite.game.SixBySix;
import com.teltafen.solsuite.game.SixesSevens;
import com.teltafen.solsuite.game.SlyFox;
import com.teltafen.solsuite.game.SmallMemory;
import com.teltafen.solsuite.game.Snake;
import com.teltafen.solsuite.game.SolidSquare;
import com.teltafen.solsuite.game.Somerset;
import com.teltafen.solsuite.game.Spanish;
import com.teltafen.solsuite.game.Spider1;
import com.teltafen.solsuite.game.Spider2;
import com.teltafen.solsuite.game.Spider4;
import com.teltafen.solsuite.game.Spiderette;
import com.teltafen.solsuite.game.Squadron;
import com.teltafen.solsuite.game.Square;
import com.teltafen.solsuite.game.StHelena;
import com.teltafen.solsuite.game.Stalactites;
import com.teltafen.solsuite.game.SteelWheels;
import com.teltafen.solsuite.game.Storehouse;
import com.teltafen.solsuite.game.Strategy;
import com.teltafen.solsuite.game.StreetsAlleys;
import com.teltafen.solsuite.game.SuddenDeath;
import com.teltafen.solsuite.game.Sultan;
import com.teltafen.solsuite.game.Sunflower;
import com.teltafen.solsuite.game.SweetSixteen;
import com.teltafen.solsuite.game.Tens;
import com.teltafen.solsuite.game.Terrace;
import com.teltafen.solsuite.game.TheWish;
import com.teltafen.solsuite.game.ThievesEgypt;
import com.teltafen.solsuite.game.Thirteens;
import com.teltafen.solsuite.game.ThreePharaohs;
import com.teltafen.solsuite.game.ThumbPouch;
import com.teltafen.solsuite.game.Trefoil;
import com.teltafen.solsuite.game.TriPeaks;
import com.teltafen.solsuite.game.TripleKlond;
import com.teltafen.solsuite.game.TrustyTwelve;
import com.teltafen.solsuite.game.TutTomb;
import com.teltafen.solsuite.game.Twenty;
import com.teltafen.solsuite.game.TwinBegin;
import com.teltafen.solsuite.game.TwinQueens;
import com.teltafen.solsuite.game.Vertical;
import com.teltafen.solsuite.game.VirginiaReel;
import com.teltafen.solsuite.game.Wasp;
import com.teltafen.solsuite.game.Westcliff;
import com.teltafen.solsuite.game.Wheatsheaf;
import com.teltafen.solsuite.game.Whitehead;
import com.teltafen.solsuite.game.WillOTheWisp;
import com.teltafen.solsuite.game.Windmill;
import com.teltafen.solsuite.game.Yukon;
import com.teltafen.solsuite.game.Zodiac;
import com.teltafen.solsuite.game.AuntMary;
import com.teltafen.solsuite.game.FallenLeaves;
import com.teltafen.solsuite.game.Granada;
import com.teltafen.solsuite.game.Manx;
import com.teltafen.solsuite.game.SuperFlower;
import com.teltafen.solsuite.game.Usk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Declared abstract although every member shown is static, so the class cannot be created with new
 * and is used only through its name. The static blocks below run once, in source order, when the
 * class is first loaded, so games and displayNames are complete before any method here can read
 * them.
 */
public abstract class GameCatalog {

    // Store products
    public static final Product packs[] = {
            new Product("com.teltafen.solsuite.pack2", 2, 0, 0, true, 1001),
            new Product("com.teltafen.solsuite.allstars", 2, 0, 0, true, 1002),
            new Product("com.teltafen.solsuite.stars5", 2, 0, 0, true, 5),
            new Product("com.teltafen.solsuite.stars10", 2, 0, 0, true, 10),
            new Product("com.teltafen.solsuite.stars20", 2, 0, 0, true, 20),
            new Product("com.teltafen.solsuite.stars30", 2, 0, 0, true, 30),
            new Product("com.teltafen.solsuite.stars40", 2, 0, 0, true, 40),
            new Product("com.teltafen.solsuite.stars50", 2, 0, 0, true, 50),
            new Product("com.teltafen.solsuite.stars75", 2, 0, 0, true, 75),
            new Product("com.teltafen.solsuite.stars100", 2, 0, 0, true, 100),
            new Product("com.teltafen.solsuite.full", 2, 0, 0, true, 1002),
            new Product("com.teltafen.solsuite.adsfree", 2, 0, 0, true, 1003),
            new Product("com.teltafen.solsuite.sp5", 2, 0, 0, false, 5),
            new Product("com.teltafen.solsuite.sp10", 2, 0, 0, false, 10),
            new Product("com.teltafen.solsuite.sp20", 2, 0, 0, false, 20),
            new Product("com.teltafen.solsuite.sp30", 2, 0, 0, false, 30),
            new Product("com.teltafen.solsuite.sp40", 2, 0, 0, false, 40),
            new Product("com.teltafen.solsuite.sp50", 2, 0, 0, false, 50),
            new Product("com.teltafen.solsuite.sp75", 2, 0, 0, false, 75),
            new Product("com.teltafen.solsuite.sp100", 2, 0, 0, false, 100),
            new Product("com.teltafen.solsuite.sp150", 2, 0, 0, false, 150),
            new Product("com.teltafen.solsuite.sp180", 2, 0, 0, false, 180),
            new Product("com.teltafen.solsuite.allpacks", 2, 0, 0, false, 1002),
            new Product("com.teltafen.solsuite.adssub0", 3, 0, 0, true, 1004),
            new Product("com.teltafen.solsuite.adssub1", 3, 1, 0, true, 1004),
            new Product("com.teltafen.solsuite.adssub3", 3, 3, 0, true, 1004),
            new Product("com.teltafen.solsuite.adssub12", 3, 12, 0, true, 1004),
            new Product("com.teltafen.solsuite.hints40", 1, 0, 40, false, 1005),
            new Product("com.teltafen.solsuite.hints100", 1, 0, 100, false, 1005),
            new Product("com.teltafen.solsuite.hints250", 1, 0, 250, false, 1005),
            new Product("com.teltafen.solsuite.hints600", 1, 0, 600, false, 1005),
            new Product("com.teltafen.solsuite.hints1500", 1, 0, 1500, false, 1005),
    };

    // internal game names mapped to the names shown to the user
    public static final HashMap displayNames = new HashMap();

    static {
        // These two lines swap names. The internal key "Chameleon", which games binds to
        // RainbowCan, is shown as "Rainbow Canfield". The key "Chameleon3" is shown as
        // "Chameleon". A user who picks "Chameleon" on screen therefore gets the game stored under
        // Chameleon3, so every lookup must use the internal key and never the shown text.
        displayNames.put("Chameleon", "Rainbow Canfield");
        // A value here can equal another entry's key without conflict, because displayName looks
        // up only keys and never maps a returned label a second time.
        displayNames.put("Chameleon3", "Chameleon");
        // A key in this table has to match a games key character for character, including
        // apostrophes and spaces. "Flip'Em" is the internal name, and "Flip 'Em" is only ever a
        // return value of displayName. A key that matches no game does no harm, but nothing that
        // lists games would ever pass it in.
        displayNames.put("Flip'Em", "Flip 'Em");
        // The internal key stays "Flower Bed" in games, in filter results and in the recent set.
        // Only what the user reads becomes "Flower Garden".
        displayNames.put("Flower Bed", "Flower Garden");
        // Klondik1 and Klondike are separate entries in games, each bound to its own class. These
        // labels are the only thing that tells the user which is which. Swapping the two values
        // would swap the shown names without changing how either game plays.
        displayNames.put("Klondik1", "1 Draw Klondike");
        displayNames.put("Klondike", "3 Draw Klondike");
        // "Mean Deal" stays the internal name for lookups while the user sees "Cruel". Games with
        // no entry in this table, which is most of them, are shown under their key unchanged.
        displayNames.put("Mean Deal", "Cruel");
        // The three Spider keys differ only by a digit. These lines give them readable labels;
        // without them the raw keys "Spider1", "Spider2" and "Spider4" would be shown.
        displayNames.put("Spider1", "1 Suit Spider");
        displayNames.put("Spider2", "2 Suits Spider");
        displayNames.put("Spider4", "4 Suits Spider");
    }


    /**
     * Maps each internal game name to its RankedType. The same keys are used for displayNames, for
     * the lists that filterGames and listGameNames return, and for the names added to the recent
     * set. Changing a key means names already held under the old key no longer match. put replaces
     * an existing key, so a repeated name silently drops the earlier entry.
     */
    public static final HashMap<String, RankedType> games = new HashMap<String, RankedType>();

    static {

        // Each entry pairs a game class with two numbers. filterGames reads the entry's rank field
        // and compares it with the player's level and with keys in the purchase array; the other
        // stored number is not read anywhere in this class. The order of these put calls does not
        // matter, because HashMap keeps no insertion order and every list built from this map is
        // either left in hash order or sorted.
        games.put("Accordion", new RankedType(5, 2, Accordion.class));
        games.put("Addiction", new RankedType(0, 3, Addiction.class));
        // The key here is a longer name than the class it maps to. The class is reached only
        // through this key, so renaming the key would leave any name already saved, such as one in
        // the recent set, without a match in games.
        games.put("Agnes Bernauer", new RankedType(0, 5, Agnes.class));
        games.put("Alaska", new RankedType(0, 3, Alaska.class));
        games.put("Algerian", new RankedType(20, 5, Algerian.class));
        games.put("Alhambra", new RankedType(75, 2, Alhambra.class));
        games.put("Ali Baba", new RankedType(0, 4, AliBaba.class));
        games.put("All in a Row", new RankedType(50, 2, AllInARow.class));
        games.put("Alternation", new RankedType(20, 2, Alternation.class));
        games.put("Amazons", new RankedType(100, 5, Amazons.class));
        games.put("American Toad", new RankedType(30, 6, AmToad.class));
        games.put("Anubis", new RankedType(150, 6, Anubis.class));
        games.put("Arizona", new RankedType(0, 3, Arizona.class));
        games.put("Australian", new RankedType(40, 4, Australian.class));
        games.put("Backbone", new RankedType(100, 5, Backbone.class));
        // "Baker's Dozen" and "Baker's Game" further down are different keys bound to different
        // classes (Bakers and BakersGame). Because put replaces on an equal key, the two names
        // must stay distinct, or the later line would silently drop the earlier game.
        games.put("Baker's Dozen", new RankedType(0, 4, Bakers.class));
        games.put("Baroness", new RankedType(10, 2, Baroness.class));
        games.put("Batsford", new RankedType(100, 3, Batsford.class));
        games.put("Beehive", new RankedType(0, 5, Beehive.class));
        games.put("Beetle", new RankedType(150, 3, Beetle.class));
        games.put("Betsy Ross", new RankedType(100, 4, BetsyRoss.class));
        games.put("Big Harp", new RankedType(50, 4, BigHarp.class));
        games.put("Bisley", new RankedType(20, 6, Bisley.class));
        games.put("Black Hole", new RankedType(10, 2, BlackHole.class));
        games.put("Blackjack 21s", new RankedType(0, 5, Blackjack21s.class));
        games.put("Blind Alleys", new RankedType(0, 5, BlindAlleys.class));
        games.put("Block Ten", new RankedType(50, 3, BlockTen.class));
        games.put("Blockade", new RankedType(0, 4, Blockade.class));
        games.put("Boomerang", new RankedType(150, 6, Boomerang.class));
        games.put("Box Kite", new RankedType(100, 5, BoxKite.class));
        games.put("Bristol", new RankedType(30, 5, Bristol.class));
        games.put("Bridesmaids", new RankedType(0, 5, BrideMaid.class));
        games.put("British Square", new RankedType(75, 6, BritishSquare.class));
        games.put("Busy Aces", new RankedType(150, 5, BusyAces.class));
        games.put("Calculation", new RankedType(0, 3, Calculat.class));
        games.put("Canfield", new RankedType(10, 3, Canfield.class));
        games.put("Capricious", new RankedType(150, 5, Capricious.class));
        games.put("Carpet", new RankedType(0, 5, Carpet.class));
        games.put("Casket", new RankedType(0, 5, Casket.class));
        games.put("Castle", new RankedType(20, 3, Castle.class));
        // Here the key "Chameleon" is bound to RainbowCan and "Chameleon3" to Chameleon3. Together
        // with the label swap in displayNames, the class name, the key and the shown name of these
        // two entries do not line up, so only the key identifies a game.
        games.put("Chameleon", new RankedType(0, 4, RainbowCan.class));
        games.put("Chameleon3", new RankedType(0, 2, Chameleon3.class));
        games.put("Cheops", new RankedType(0, 2, Cheops.class));
        games.put("Chinese Yukon", new RankedType(50, 4, ChineseYukon.class));
        games.put("Clock", new RankedType(0, 3, Clock.class));
        games.put("Colorado", new RankedType(40, 4, Colorado.class));
        games.put("Cone", new RankedType(150, 2, Cone.class));
        games.put("Congress", new RankedType(5, 4, Congress.class));
        games.put("Constitution", new RankedType(50, 6, Constitution.class));
        games.put("Crescent", new RankedType(0, 2, Crescent.class));
        games.put("Cribbage Solitaire", new RankedType(0, 3, CribbageSol.class));
        games.put("Cribbage Square", new RankedType(100, 3, CribbageSquare.class));
        games.put("Crossword", new RankedType(150, 4, Crossword.class));
        games.put("Curds and Whey", new RankedType(0, 4, CurdsAndWhey.class));
        games.put("Decade", new RankedType(0, 4, Decade.class));
        games.put("Demon Thieves", new RankedType(75, 4, DemonThieves.class));
        games.put("Deuces", new RankedType(0, 4, Deuces.class));
        games.put("Dieppe", new RankedType(150, 6, Dieppe.class));
        games.put("Dimensions", new RankedType(0, 4, Dimensions.class));
        games.put("Diplomat", new RankedType(30, 4, Diplomat.class));
        games.put("Discard", new RankedType(40, 2, Discard.class));
        games.put("Double Klondike", new RankedType(50, 5, DoubleKlond.class));
        games.put("Double Or Quits", new RankedType(0, 4, DoubleOrQuits.class));
        games.put("Double Pairs", new RankedType(150, 3, DoublePairs.class));
        games.put("Duchess", new RankedType(0, 5, Duchess.class));
        games.put("Eagle Wing", new RankedType(0, 6, EagleWing.class));
        games.put("Easthaven", new RankedType(20, 3, Easthaven.class));
        games.put("Eight By Eight", new RankedType(0, 5, EightByEight.class));
        games.put("Eight Off", new RankedType(10, 6, EightOff.class));
        games.put("Elevens", new RankedType(0, 3, Elevens.class));
        games.put("Eliminator", new RankedType(0, 5, Eliminator.class));
        games.put("Emperor", new RankedType(0, 4, Emperor.class));
        games.put("Fan", new RankedType(0, 4, Fan.class));
        games.put("Fifteen Rush", new RankedType(0, 5, FifteenRush.class));
        games.put("Fifteens", new RankedType(75, 5, Fifteens.class));
        games.put("Fission", new RankedType(150, 5, Fission.class));
        games.put("Fives", new RankedType(50, 4, Fives.class));
        games.put("Flip'Em", new RankedType(0, 5, FlipEm.class));
        games.put("Florentine", new RankedType(0, 6, Florentine.class));
        games.put("Flower Bed", new RankedType(10, 5, FlowerBed.class));
        games.put("Following", new RankedType(100, 5, Following.class));
        games.put("Fortress", new RankedType(30, 2, Fortress.class));
        games.put("Fortunes Favor", new RankedType(5, 6, Fortunes.class));
        games.put("Forty Thieves", new RankedType(0, 3, FortyThiev.class));
        games.put("Four Seasons", new RankedType(20, 4, Seasons.class));
        games.put("Four Winds", new RankedType(150, 5, FourWinds.class));
        games.put("Fourteen Out", new RankedType(40, 4, Fourteen.class));
        games.put("Freecell", new RankedType(0, 5, Freecell.class));
        games.put("Frog", new RankedType(10, 4, Frog.class));
        games.put("Funnel", new RankedType(0, 3, Funnel.class));
        games.put("Gaps", new RankedType(0, 4, Gaps.class));
        games.put("Gate", new RankedType(75, 6, Gate.class));
        games.put("Gay Gordons", new RankedType(0, 4, GayGordons.class));
        games.put("Giza", new RankedType(30, 4, Giza.class));
        games.put("Golf", new RankedType(0, 4, Golf.class));
        games.put("Good Measure", new RankedType(0, 3, GoodMeasure.class));
        games.put("Grand Clock", new RankedType(20, 6, GrandClock.class));
        games.put("Great Wheel", new RankedType(0, 4, GreatWheel.class));
        games.put("Gravity", new RankedType(40, 2, Gravity.class));
        games.put("Gypsy", new RankedType(0, 3, Gypsy.class));
        games.put("Half Moon", new RankedType(0, 3, HalfMoon.class));
        games.put("Hanoi", new RankedType(0, 4, Hanoi.class));
        games.put("Heads and Tails", new RankedType(75, 3, HeadsTails.class));
        games.put("Heap", new RankedType(150, 4, Heap.class));
        // Keys are plain strings, so a slash is kept as part of the name. With no displayNames
        // entry, this exact text is what the user sees.
        games.put("Higher/Lower", new RankedType(0, 2, HigherLower.class));
        games.put("Hurricane", new RankedType(20, 4, Hurricane.class));
        games.put("Imaginary Thirteen", new RankedType(150, 5, ImagThirteen.class));
        games.put("Indian", new RankedType(0, 6, Indian.class));
        games.put("Interregnum", new RankedType(0, 3, Interregnum.class));
        games.put("Intrigue", new RankedType(100, 6, Intrigue.class));
        games.put("Josephine", new RankedType(0, 4, Josephine.class));
        games.put("Jubilee", new RankedType(0, 4, Jubilee.class));
        games.put("King Albert", new RankedType(75, 3, KingAlbert.class));
        games.put("King's Corners", new RankedType(0, 3, KingCorner.class));
        // Klondik1 and Klondike get their readable names only through displayNames. If those label
        // entries are removed, the raw keys appear on screen.
        games.put("Klondik1", new RankedType(0, 4, Klondik1.class));
        games.put("Klondike", new RankedType(0, 3, Klondike.class));
        games.put("Labyrinth", new RankedType(0, 3, Labyrinth.class));
        games.put("Lady Jane", new RankedType(150, 5, LadyJane.class));
        games.put("Ladybug", new RankedType(0, 3, Ladybug.class));
        games.put("Le Chateau", new RankedType(150, 5, LeChateau.class));
        games.put("Limited", new RankedType(0, 4, Limited.class));
        games.put("Line Up", new RankedType(0, 4, LineUp.class));
        games.put("Little Spider", new RankedType(40, 2, LSpider.class));
        games.put("Lucas", new RankedType(0, 5, Lucas.class));
        games.put("Lucky Thirteen", new RankedType(0, 3, Lucky.class));
        games.put("Maria", new RankedType(0, 3, Maria.class));
        games.put("Martha", new RankedType(75, 6, Martha.class));
        games.put("Maze", new RankedType(100, 4, Maze.class));
        // The key "Mean Deal" is bound to MeanDeal and shown through displayNames as "Cruel".
        // Renaming the key here without also renaming it in displayNames would make the raw key
        // show up instead.
        games.put("Mean Deal", new RankedType(30, 3, MeanDeal.class));
        games.put("Memory", new RankedType(0, 4, MemorySol.class));
        games.put("Milligan Cell", new RankedType(150, 5, MilliganCell.class));
        games.put("Miss Milligan", new RankedType(0, 2, MissMilligan.class));
        games.put("Monte Carlo", new RankedType(30, 4, MonteCarlo.class));
        games.put("Mount Olympus", new RankedType(75, 6, MountOlympus.class));
        games.put("Mount Sunflower", new RankedType(0, 4, Sunflower.class));
        games.put("Mrs. Mop", new RankedType(50, 3, MrsMop.class));
        games.put("Napoleon Square", new RankedType(75, 4, NapoleonSqu.class));
        games.put("Needle", new RankedType(0, 5, Needle.class));
        games.put("Nestor", new RankedType(10, 4, Nestor.class));
        games.put("Ninety-One", new RankedType(75, 5, NinetyOne.class));
        games.put("Nivernaise", new RankedType(100, 3, Nivernaise.class));
        games.put("Noumea", new RankedType(150, 5, Noumea.class));
        games.put("Number Ten", new RankedType(40, 5, NumberTen.class));
        games.put("Octave", new RankedType(0, 4, Octave.class));
        games.put("Odd and Even", new RankedType(0, 3, OddAndEven.class));
        games.put("Osmosis", new RankedType(10, 3, Osmosis.class));
        games.put("Pas De Deux", new RankedType(150, 2, PasDeDeux.class));
        games.put("Patriarchs", new RankedType(75, 3, Patriarchs.class));
        games.put("Pendant", new RankedType(0, 5, Pendant.class));
        games.put("Penguin", new RankedType(10, 5, Penguin.class));
        games.put("Perpetual", new RankedType(0, 6, Perpetual.class));
        games.put("Pharaoh's Grave", new RankedType(75, 4, PharaohGrave.class));
        // The key "CardPile Sort" has no displayNames entry, so displayName returns it unchanged
        // and this exact text is what users see for PileSort.
        games.put("CardPile Sort", new RankedType(30, 4, PileSort.class));
        games.put("Plait", new RankedType(150, 6, Plait.class));
        games.put("Plot", new RankedType(0, 5, Plot.class));
        games.put("Poker Squares", new RankedType(0, 4, PokerSquares.class));
        games.put("Precedence", new RankedType(100, 3, Precedence.class));
        games.put("Princess Patience", new RankedType(0, 4, Princess.class));
        games.put("Puss In Corner", new RankedType(100, 4, PussInCorner.class));
        games.put("Pyramid", new RankedType(0, 5, Pyramid.class));
        games.put("Pyramid Golf", new RankedType(20, 2, PyramGolf.class));
        games.put("Quadrille", new RankedType(0, 5, Quadrille.class));
        games.put("Quick Sand", new RankedType(20, 3, QuickSand.class));
        games.put("Raglan", new RankedType(0, 3, Raglan.class));
        games.put("Red and Black", new RankedType(0, 5, RedAndBlack.class));
        games.put("Reversi", new RankedType(0, 4, Reversi.class));
        games.put("Rouge et Noir", new RankedType(0, 3, RougeEtNoir.class));
        games.put("Royal Cotillion", new RankedType(0, 4, RoyalCotill.class));
        games.put("Royal Family", new RankedType(0, 3, RoyalFamily.class));
        games.put("Royal Marriage", new RankedType(40, 4, RoyalMarr.class));
        games.put("Royal Rendezvous", new RankedType(0, 4, RoyalRendez.class));
        games.put("Russian", new RankedType(150, 2, Russian.class));
        games.put("Salic Law", new RankedType(0, 5, SalicLaw.class));
        games.put("Scorpion", new RankedType(5, 3, Scorpion.class));
        games.put("Seahaven Towers", new RankedType(10, 4, Seahaven.class));
        games.put("Seven Devils", new RankedType(100, 4, SevenDevils.class));
        games.put("Seven Up", new RankedType(75, 4, SevenUp.class));
        games.put("Sevens Layout", new RankedType(0, 3, SevensSol.class));
        games.put("Seventeens", new RankedType(150, 4, Seventeens.class));
        games.put("Shamrocks", new RankedType(50, 4, Shamrocks.class));
        games.put("Simple Simon", new RankedType(0, 4, SimpleSimon.class));
        games.put("Simplicity", new RankedType(0, 6, Simplicity.class));
        games.put("Sir Tommy", new RankedType(30, 3, SirTommy.class));
        games.put("Six By Six", new RankedType(100, 6, SixBySix.class));
        games.put("Sly Fox", new RankedType(150, 3, SlyFox.class));
        games.put("Small Memory", new RankedType(0, 5, SmallMemory.class));
        // The three Spider entries are bound to separate classes. Their keys match the
        // displayNames keys exactly, which is what gives them their suit-count labels.
        games.put("Spider1", new RankedType(0, 5, Spider1.class));
        games.put("Spider2", new RankedType(0, 4, Spider2.class));
        games.put("Spider4", new RankedType(30, 2, Spider4.class));
        games.put("St. Helena", new RankedType(100, 5, StHelena.class));
        games.put("Stalactites", new RankedType(40, 4, Stalactites.class));
        games.put("Steel Wheels", new RankedType(5, 2, SteelWheels.class));
        games.put("Storehouse", new RankedType(0, 4, Storehouse.class));
        games.put("Strategy", new RankedType(40, 4, Strategy.class));
        games.put("Streets and Alleys", new RankedType(0, 2, StreetsAlleys.class));
        games.put("Sudden Death", new RankedType(0, 5, SuddenDeath.class));
        games.put("Sultan", new RankedType(0, 5, Sultan.class));
        games.put("Sweet Sixteen", new RankedType(150, 4, SweetSixteen.class));
        games.put("Tens", new RankedType(0, 3, Tens.class));
        games.put("Terrace", new RankedType(150, 5, Terrace.class));
        games.put("The Wish", new RankedType(0, 4, TheWish.class));
        games.put("Thieves Of Egypt", new RankedType(150, 5, ThievesEgypt.class));
        games.put("Thirteens", new RankedType(0, 5, Thirteens.class));
        games.put("Three Blind Mice", new RankedType(0, 4, BlindMice.class));
        games.put("Three Pharaohs", new RankedType(0, 2, ThreePharaohs.class));
        games.put("Thumb and Pouch", new RankedType(0, 6, ThumbPouch.class));
        games.put("Trefoil", new RankedType(0, 4, Trefoil.class));
        games.put("Tri Peaks", new RankedType(0, 5, TriPeaks.class));
        games.put("Triple Klondike", new RankedType(0, 4, TripleKlond.class));
        games.put("Virginia Reel", new RankedType(75, 3, VirginiaReel.class));
        games.put("Wasp", new RankedType(0, 4, Wasp.class));
        games.put("Westcliff", new RankedType(50, 6, Westcliff.class));
        games.put("Whitehead", new RankedType(0, 4, Whitehead.class));
        games.put("Windmill", new RankedType(0, 3, Windmill.class));
        games.put("Yukon", new RankedType(0, 4, Yukon.class));
        // Every game in the table can be filtered the same way, whatever its class. A game moves
        // between the locked and unlocked lists purely from its rank compared with level and the
        // purchase keys, so putting entries into groups here adds no behaviour of its own.
        games.put("Brigade", new RankedType(180, 4, Brigade.class));
        games.put("Colors", new RankedType(180, 2, Colors.class));
        games.put("Courtyard", new RankedType(180, 4, Courtyard.class));
        games.put("Faerie Queen", new RankedType(180, 4, FaerieQueen.class));
        games.put("Falling Star", new RankedType(180, 3, FallingStar.class));
        games.put("Four Leaf Clovers", new RankedType(180, 5, FourLeaf.class));
        games.put("Grandfather", new RankedType(180, 5, Grandfather.class));
        games.put("Grandmother", new RankedType(180, 3, Grandmother.class));
        games.put("Idle Aces", new RankedType(180, 3, IdleAces.class));
        games.put("Kingdom", new RankedType(180, 3, Kingdom.class));
        games.put("Nines", new RankedType(180, 3, Nines.class));
        games.put("Octagon", new RankedType(180, 3, Octagon.class));
        games.put("Spiderette", new RankedType(180, 2, Spiderette.class));
        games.put("Squadron", new RankedType(180, 4, Squadron.class));
        games.put("Vertical", new RankedType(180, 4, Vertical.class));
        games.put("Contradance", new RankedType(0, 5, Contradance.class));
        games.put("Little Windmill", new RankedType(0, 4, LittleWindmill.class));
        games.put("Trusty Twelve", new RankedType(0, 4, TrustyTwelve.class));
        games.put("Twin Queens", new RankedType(0, 5, TwinQueens.class));
        games.put("Zodiac", new RankedType(0, 3, Zodiac.class));
        // Like every key in this block, "Baker's Game" must be unique in the map. A second put
        // with the same text would replace this entry rather than add one.
        games.put("Baker's Game", new RankedType(0, 4, BakersGame.class));
        games.put("Giant", new RankedType(0, 4, Giant.class));
        games.put("Kings", new RankedType(0, 5, Kings.class));
        games.put("Sixes and Sevens", new RankedType(0, 3, SixesSevens.class));
        games.put("Twenty", new RankedType(0, 4, Twenty.class));
        games.put("Fly", new RankedType(0, 5, Fly.class));
        games.put("Follow the King", new RankedType(0, 4, FollowKing.class));
        games.put("Juvenile", new RankedType(0, 4, Juvenile.class));
        games.put("King's Way", new RankedType(0, 3, KingsWay.class));
        games.put("Peek", new RankedType(0, 3, Peek.class));
        games.put("Snake", new RankedType(0, 4, Snake.class));
        games.put("Khedive", new RankedType(0, 4, Khedive.class));
        games.put("Lanes", new RankedType(0, 4, Lanes.class));
        games.put("Somerset", new RankedType(0, 3, Somerset.class));
        games.put("Cicely", new RankedType(0, 4, Cicely.class));
        games.put("King's Captives", new RankedType(0, 3, KingsCaptives.class));
        games.put("Prisoners", new RankedType(0, 3, Prisoners.class));
        games.put("Intelligence", new RankedType(0, 4, Intelligence.class));
        games.put("Scarab", new RankedType(0, 3, Scarab.class));
        games.put("Castles in Spain", new RankedType(0, 3, CastleSpain.class));
        games.put("Chessboard", new RankedType(0, 2, Chessboard.class));
        games.put("Wheatsheaf", new RankedType(0, 3, Wheatsheaf.class));
        games.put("Square", new RankedType(0, 4, Square.class));
        games.put("Bavarian Patience", new RankedType(0, 3, Bavarian.class));
        games.put("German Patience", new RankedType(0, 2, German.class));
        games.put("Indolence Castle", new RankedType(0, 5, Indolence.class));
        games.put("Open Crescent", new RankedType(0, 3, OpenCrescent.class));
        games.put("Spanish Patience", new RankedType(0, 4, Spanish.class));
        games.put("Light and Shade", new RankedType(0, 5, LightAndShade.class));
        games.put("Corners", new RankedType(0, 3, Corners.class));
        games.put("Little Billee", new RankedType(0, 4, LittleBillee.class));
        games.put("Canister", new RankedType(0, 5, Canister.class));
        games.put("Miss Muffet", new RankedType(0, 2, MissMuffet.class));
        games.put("Acme", new RankedType(0, 4, Acme.class));
        games.put("Scotch Patience", new RankedType(0, 5, Scotch.class));
        games.put("Adela", new RankedType(0, 3, Adela.class));
        games.put("Lady Betty", new RankedType(0, 4, LadyBetty.class));
        // Apostrophes and spaces stay exactly as written here, because the recent set stores and
        // compares these exact strings.
        games.put("Will o' the Wisp", new RankedType(0, 2, WillOTheWisp.class));
        games.put("Forty and Eight", new RankedType(0, 5, FortyEight.class));
        games.put("Doublets", new RankedType(0, 4, Doublets.class));
        games.put("Perseverance", new RankedType(0, 3, Perseverance.class));
        games.put("House on the Hill", new RankedType(0, 4, HouseOnHill.class));
        games.put("Carlton", new RankedType(0, 3, Carlton.class));
        games.put("Solid Square", new RankedType(0, 6, SolidSquare.class));
        games.put("Midshipman", new RankedType(0, 3, Midshipman.class));
        // The ampersand stays part of the key and appears as-is on screen, since displayNames has
        // no entry for it.
        games.put("Blonde & Brunette", new RankedType(0, 4, BlondBrun.class));
        games.put("Gargantua", new RankedType(0, 5, Gargantua.class));
        games.put("Tut's Tomb", new RankedType(0, 2, TutTomb.class));
        games.put("Twin Beginnings", new RankedType(0, 4, TwinBegin.class));
        // The put call only spans two lines; it registers Shifting like any other entry.
        games
                .put("Shifting", new RankedType(0, 5, Shifting.class));
        // Order 1 is the unknown win-chance band.
        games.put("Aunt Mary", new RankedType(0, 1, AuntMary.class));
        games.put("Fallen Leaves", new RankedType(0, 1, FallenLeaves.class));
        games.put("Granada", new RankedType(0, 1, Granada.class));
        games.put("Manx", new RankedType(0, 1, Manx.class));
        games.put("Super Flower Garden", new RankedType(0, 1, SuperFlower.class));
        games.put("Usk", new RankedType(0, 1, Usk.class));
        // This entry comes after the group registered with 1 as the second argument, but it is
        // created with 3. Because HashMap ignores insertion order, its place in this block has no
        // effect on any list built from games.
        games.put("Double Addiction", new RankedType(0, 3, DoubleAddict.class));
    }//endfunction


    /**
     * Returns a new list holding every key of games, in HashMap iteration order, which is not
     * alphabetical. Callers that need an order must sort the list themselves. A fresh list is
     * built on each call, so adding to it or removing from it never touches games.
     */
    public static ArrayList listGameNames() {

        // This is a raw ArrayList, so the String keys come back typed as Object and readers have
        // to cast them, as addMissingNames does with (String).
        ArrayList result = new ArrayList();
        // keySet visits each key once, so the result has no duplicates and its size always equals
        // games.size().
        for (Object key : games.keySet()) {
            result.add(key);
        }//endfor each key

        // The list is empty only if games is empty, which cannot happen once the static block
        // above has run.
        return result;
    }//end function

    /**
     * Maps an internal name to the label to show. It returns the displayNames value when there is
     * one, and otherwise the name itself. For example, "Spider2" gives "2 Suits Spider", while
     * "Yukon" has no entry and gives "Yukon". A null argument gives null, because displayNames
     * holds no null key and the fallback returns the argument as it is.
     */
    public static String displayName(String game) {
        // The cast cannot fail for entries added above, because every value put into displayNames
        // is a String.
        String result = (String) displayNames.get(game);
        // A null result can only mean there is no entry, since no null value is ever stored in
        // displayNames.
        if (result != null) {
            return result;
        } else {
            return game;
        }//endifelse null
    }//end function

    /**
     * Returns the keys of games that are locked (locked true) or unlocked (locked false) for the
     * given level and purchases. The result is sorted by SortKeyComparator with the same flag, not left in
     * HashMap order. purchased must not be null, because it is read for every game.
     * SparseBooleanArray.get returns false for keys it does not hold, so an empty array means
     * nothing has been bought.
     */
    public static ArrayList filterGames(boolean locked, int level, SparseBooleanArray purchased) {


        // collect the games whose locked state equals the requested one
        ArrayList result = new ArrayList();

        // Every key is checked on each call, so the cost grows with the size of the catalog. The
        // level and purchase tests are redone from scratch each time, with nothing cached between
        // calls.
        for (Object key : games.keySet()) {

            // info is not null here: the key comes from the map's own keySet, and no null value is
            // stored in games.
            RankedType info = games.get(key);
            // A game starts out locked and stays locked unless one of the tests below unlocks it.
            boolean isLocked = true;
            // Take a game whose rank is 150. At level 100 with an empty purchased array, all three
            // tests are false and it stays locked. At level 150 it unlocks. At level 0, a true
            // value under key 150 unlocks it. Any game is unlocked when key 1002 holds true. A
            // game whose rank is 0 is unlocked at every level of zero or more.
            if (level >= info.rank || purchased.get(info.rank) || purchased.get(1002)) {
                isLocked = false;
            }//endif level
            // This second test unlocks every game whatever the level or rank. Because both tests
            // only ever set isLocked to false, their order does not change the result.
            if (purchased.get(1001)) {
                isLocked = false;
            }//endif purchased

            // Comparing with the requested flag lets one loop serve both lists. With the same
            // level and purchases, filterGames(true, ...) and filterGames(false, ...) together
            // hold every key, and each key is in exactly one of them.
            if (isLocked == locked) {
                // The key is added, not the RankedType. Callers get internal names and pass them to
                // displayName to show them.
                result.add(key);
            }//endif add
        }//endfor

        //sort the list
        Collections.sort(result, new SortKeyComparator(locked));

        // The list is built fresh on every call and can be empty. For example, asking for locked
        // games while key 1001 is set returns an empty list.
        return result;
    }//end function


    // adds the names from all that are missing in games to the recent set; returns the size difference
    public static int addMissingNames(GameOptions settings, ArrayList games, ArrayList all) {
        // count comes from list sizes alone. If all holds 10 names and games holds 7, count is 3.
        // The parameter games hides the static map of the same name, so inside this method games
        // always means the caller's list, never the catalog.
        int count = all.size() -
                games.size();
        // When games is at least as long as all, the method returns 0 at once and never reads or
        // writes the recent set.
        if (count <= 0) {
            return 0;
        }//endifabort
        // The recent set is a TreeSet, so it keeps names sorted, and adding a name that is already
        // present changes nothing. The modified set is passed back through setRecentSet below, so
        // the change is stored even if this getter returned a copy.
        TreeSet set = settings.getRecentSet();
        // Copying games into a HashSet makes each contains check take constant time. Scanning the
        // ArrayList instead would take time linear in its length, once for every name in all.
        Set favSet = new HashSet();
        favSet.addAll(games);
        // The size is read once into sz; nothing in the loop changes all.
        for (int i = 0, sz = all.size(); i < sz; i++) {
            // The cast assumes all holds only Strings. Any other element type throws
            // ClassCastException before the set is written back.
            String name = (String) all.get(i);

            // Names present in games are skipped. Every other name in all is added, including any
            // already in the recent set, where the TreeSet ignores it.
            if (!favSet.contains(name)) {
                set.add(name);
            }//endif add name
        }//endfor all
        // The set is written back only after the whole loop has finished, so an exception partway
        // through the loop leaves the stored recent set as it was.
        settings.setRecentSet(set);
        // The return value is the size difference from the start, not a count of the names added.
        // If all is A, B, C and games is A, D, the method returns 1 while both B and C are added.
        return count;
    }//end function


}
