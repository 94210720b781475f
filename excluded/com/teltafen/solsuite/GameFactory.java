/*
 * Keeps the fixed catalogue of solitaire games and the product table. Most per-game queries are
 * answered by looking a game key up in a shared static map. Two static blocks run when the class
 * loads: one fills a key-to-shown-name map and one fills a key-to-GameInfo map, so both are
 * complete before any method runs. getGameNames splits the keys into locked and unlocked lists
 * from a star count and a SparseBooleanArray of flags keyed by number, then sorts each list for
 * display. updateRecent compares two such lists and adds the extra names to the GameOptions recent
 * set. getGame turns a key into a fresh CardGame by reflection and falls back to Klondike; the
 * small getters each read one GameInfo field for a key that must exist.
 */
package com.teltafen.solsuite;

import android.util.SparseBooleanArray;

import com.teltafen.iap.StorePurchase;
import com.teltafen.solsuite.game.Accordion;
import com.teltafen.solsuite.game.Addiction;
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
import com.teltafen.solsuite.game.Boomerang;
import com.teltafen.solsuite.game.BoxKite;
import com.teltafen.solsuite.game.BrideMaid;
import com.teltafen.solsuite.game.Brigade;
import com.teltafen.solsuite.game.Bristol;
import com.teltafen.solsuite.game.BritishSquare;
import com.teltafen.solsuite.game.BusyAces;
import com.teltafen.solsuite.game.Calculat;
import com.teltafen.solsuite.game.Canfield;
import com.teltafen.solsuite.game.Capricious;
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
import com.teltafen.solsuite.game.DoubleKlond;
import com.teltafen.solsuite.game.DoubleOrQuits;
import com.teltafen.solsuite.game.DoublePairs;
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
import com.teltafen.solsuite.game.FortyThiev;
import com.teltafen.solsuite.game.FourLeaf;
import com.teltafen.solsuite.game.FourWinds;
import com.teltafen.solsuite.game.Fourteen;
import com.teltafen.solsuite.game.Freecell;
import com.teltafen.solsuite.game.Frog;
import com.teltafen.solsuite.game.Funnel;
import com.teltafen.solsuite.game.Gaps;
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
import com.teltafen.solsuite.game.LadyJane;
import com.teltafen.solsuite.game.Ladybug;
import com.teltafen.solsuite.game.Lanes;
import com.teltafen.solsuite.game.LeChateau;
import com.teltafen.solsuite.game.LightAndShade;
import com.teltafen.solsuite.game.Limited;
import com.teltafen.solsuite.game.LineUp;
import com.teltafen.solsuite.game.LittleWindmill;
import com.teltafen.solsuite.game.Lucas;
import com.teltafen.solsuite.game.Lucky;
import com.teltafen.solsuite.game.Maria;
import com.teltafen.solsuite.game.Martha;
import com.teltafen.solsuite.game.Maze;
import com.teltafen.solsuite.game.MeanDeal;
import com.teltafen.solsuite.game.MemorySol;
import com.teltafen.solsuite.game.MilliganCell;
import com.teltafen.solsuite.game.MissMilligan;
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
import com.teltafen.solsuite.game.Seahaven;
import com.teltafen.solsuite.game.Seasons;
import com.teltafen.solsuite.game.SevenDevils;
import com.teltafen.solsuite.game.SevenUp;
import com.teltafen.solsuite.game.SevensSol;
import com.teltafen.solsuite.game.Seventeens;
import com.teltafen.solsuite.game.Shamrocks;
import com.teltafen.solsuite.game.SimpleSimon;
import com.teltafen.solsuite.game.Simplicity;
import com.teltafen.solsuite.game.SirTommy;
import com.teltafen.solsuite.game.SixBySix;
import com.teltafen.solsuite.game.SixesSevens;
import com.teltafen.solsuite.game.SlyFox;
import com.teltafen.solsuite.game.SmallMemory;
import com.teltafen.solsuite.game.Snake;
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
import com.teltafen.solsuite.game.Twenty;
import com.teltafen.solsuite.game.TwinQueens;
import com.teltafen.solsuite.game.Vertical;
import com.teltafen.solsuite.game.VirginiaReel;
import com.teltafen.solsuite.game.Wasp;
import com.teltafen.solsuite.game.Westcliff;
import com.teltafen.solsuite.game.Wheatsheaf;
import com.teltafen.solsuite.game.Whitehead;
import com.teltafen.solsuite.game.Windmill;
import com.teltafen.solsuite.game.Yukon;
import com.teltafen.solsuite.game.Zodiac;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds only static members. The two maps filled by the static blocks are never changed after
 * class load by any code in this class, so they behave as fixed tables.
 */
public class GameFactory
{
	/**
	 * The four product constants are 1001 to 1004, above the largest star threshold in s_gameMap
	 * (180). When getGameNames looks up a game's needStars in its flag array, it can therefore
	 * never hit one of these by accident. FULL_VERSION is the other constant that getGameNames
	 * reads.
	 */
	public static final int UNLOCK_PACK_2 = 1001;
	/**
	 * Three SKUs in SKU_LIST share this value (allstars, full and allpacks), so several product
	 * strings lead to the same number.
	 */
	public static final int FULL_VERSION = 1002;
	public static final int ADS_FREE = 1003;
    public static final int ADS_FREE_SUBS = 1004;

	/**
	 * Compile-time switch read in getGameNames. When true, every name counts as unlocked, so a
	 * call with locked true returns an empty list and the star-ordered sort branch is skipped.
	 */
	private static final boolean TESTING_ALL_UNLOCKED = false;

	/**
	 * Win-rate bucket stored next to each game's percentage. The bucket is passed in by hand, not
	 * computed from the percentage. In the table, VL rows run up to 3.0, Low from 3.1 to 12.0, Avg
	 * from 12.36 to 39.05, Hgh from 40.4 to 69.85, and VH from 70.11 up, so a new row should get
	 * the bucket matching those bands.
	 */
	public enum WR
	{
		/**
		 * Only the initial value of GameInfo.m_winRate. No table row passes it, and the
		 * constructor always overwrites the field.
		 */
		Unk,
		VL,
		Low,
		Avg,
		Hgh,
		VH
	};

	/**
	 * Public product table. Each entry gives a string identifier, an SKUType, and a number that is
	 * 0 for every entitlement and 0, 1, 3 or 12 for the subscriptions. It then gives a value that
	 * is either one of the constants above or a plain count, followed by a boolean. The counts are
	 * 5, 10, 20, 30, 40, 50, 75, 100, 150 and 180, the same numbers that appear as needStars in
	 * s_gameMap.
	 */
	public static final StorePurchase.SKU[] SKU_LIST = new StorePurchase.SKU[] {
		new StorePurchase.SKU("com.teltafen.solsuite.pack2", StorePurchase.SKUType.Entitlement, 0, UNLOCK_PACK_2, true),
		new StorePurchase.SKU("com.teltafen.solsuite.allstars", StorePurchase.SKUType.Entitlement, 0, FULL_VERSION, true),
		new StorePurchase.SKU("com.teltafen.solsuite.stars5", StorePurchase.SKUType.Entitlement, 0, 5, true),
		new StorePurchase.SKU("com.teltafen.solsuite.stars10", StorePurchase.SKUType.Entitlement, 0, 10, true),
		new StorePurchase.SKU("com.teltafen.solsuite.stars20", StorePurchase.SKUType.Entitlement, 0, 20, true),
		new StorePurchase.SKU("com.teltafen.solsuite.stars30", StorePurchase.SKUType.Entitlement, 0, 30, true),
		new StorePurchase.SKU("com.teltafen.solsuite.stars40", StorePurchase.SKUType.Entitlement, 0, 40, true),
		new StorePurchase.SKU("com.teltafen.solsuite.stars50", StorePurchase.SKUType.Entitlement, 0, 50, true),
		new StorePurchase.SKU("com.teltafen.solsuite.stars75", StorePurchase.SKUType.Entitlement, 0, 75, true),
		new StorePurchase.SKU("com.teltafen.solsuite.stars100", StorePurchase.SKUType.Entitlement, 0, 100, true),

		new StorePurchase.SKU("com.teltafen.solsuite.full", StorePurchase.SKUType.Entitlement, 0, FULL_VERSION, true),
		new StorePurchase.SKU("com.teltafen.solsuite.adsfree", StorePurchase.SKUType.Entitlement, 0, ADS_FREE, true),

		new StorePurchase.SKU("com.teltafen.solsuite.sp5", StorePurchase.SKUType.Entitlement, 0, 5, false),
		new StorePurchase.SKU("com.teltafen.solsuite.sp10", StorePurchase.SKUType.Entitlement, 0, 10, false),
		new StorePurchase.SKU("com.teltafen.solsuite.sp20", StorePurchase.SKUType.Entitlement, 0, 20, false),
		new StorePurchase.SKU("com.teltafen.solsuite.sp30", StorePurchase.SKUType.Entitlement, 0, 30, false),
		new StorePurchase.SKU("com.teltafen.solsuite.sp40", StorePurchase.SKUType.Entitlement, 0, 40, false),
		new StorePurchase.SKU("com.teltafen.solsuite.sp50", StorePurchase.SKUType.Entitlement, 0, 50, false),
		new StorePurchase.SKU("com.teltafen.solsuite.sp75", StorePurchase.SKUType.Entitlement, 0, 75, false),
		new StorePurchase.SKU("com.teltafen.solsuite.sp100", StorePurchase.SKUType.Entitlement, 0, 100, false),

		new StorePurchase.SKU("com.teltafen.solsuite.sp150", StorePurchase.SKUType.Entitlement, 0, 150, false),
		new StorePurchase.SKU("com.teltafen.solsuite.sp180", StorePurchase.SKUType.Entitlement, 0, 180, false),
		new StorePurchase.SKU("com.teltafen.solsuite.allpacks", StorePurchase.SKUType.Entitlement, 0, FULL_VERSION, false),

        // Subscription ads-free SKU's.
        new StorePurchase.SKU("com.teltafen.solsuite.adssub0", StorePurchase.SKUType.Subscription, 0, ADS_FREE_SUBS, true),
        new StorePurchase.SKU("com.teltafen.solsuite.adssub1", StorePurchase.SKUType.Subscription, 1, ADS_FREE_SUBS, true),
        new StorePurchase.SKU("com.teltafen.solsuite.adssub3", StorePurchase.SKUType.Subscription, 3, ADS_FREE_SUBS, true),
        new StorePurchase.SKU("com.teltafen.solsuite.adssub12", StorePurchase.SKUType.Subscription, 12, ADS_FREE_SUBS, true),

	};


	/**
	 * Maps a key of s_gameMap to the name shown to the player, listing only keys whose shown name
	 * differs. getDisplayName and both comparators in getGameNames fall back to the key itself
	 * when it is absent. Names in every list come from s_gameMap's keys, so an entry here with no
	 * matching game key affects nothing.
	 */
	private static HashMap<String, String> s_nameMap = new HashMap<String, String>();

	static
	{
		// The shown name of one key can equal another key: "Chameleon" shows as Rainbow Canfield,
		// while "Chameleon3" shows as Chameleon. Lookups must therefore use keys, never shown
		// names, or they reach the wrong game.
		s_nameMap.put("Chameleon", "Rainbow Canfield");
		s_nameMap.put("Chameleon3", "Chameleon");
		s_nameMap.put("Flip'Em", "Flip 'Em");
		s_nameMap.put("Flower Bed", "Flower Garden");
		// Shown names that start with a digit, as here and for the three Spider rows below, sort
		// before every name that starts with a letter. String.compareTo orders by character code.
		s_nameMap.put("Klondik1", "1 Draw Klondike");
		s_nameMap.put("Klondike", "3 Draw Klondike");
		s_nameMap.put("Mean Deal", "Cruel");
		s_nameMap.put("Spider1", "1 Suit Spider");
		s_nameMap.put("Spider2", "2 Suits Spider");
		s_nameMap.put("Spider4", "4 Suits Spider");
	};


	/**
	 * Returns the shown name for a key, or the argument unchanged when no override exists, so an
	 * unknown or misspelled key comes back as is rather than failing. HashMap.get accepts null, so
	 * a null argument returns null.
	 */
	public static String getDisplayName(String classname)
	{
		String name = s_nameMap.get(classname);
		return ((name != null) ? name : classname);
	}


	/**
	 * Per-game record built only in the static block that fills s_gameMap. Every field initialiser
	 * is overwritten by the constructor, so the defaults never reach a getter.
	 */
	private static class GameInfo
	{
		/**
		 * Assigned from a raw Class in the constructor, so the compiler does not check that the
		 * class extends CardGame. A wrong class would only show up in getGame, whose try block
		 * catches the failed cast.
		 */
		Class<CardGame> m_gameClass = null;
		boolean m_wide = false;
		/**
		 * Stars the player needs before getGameNames treats the game as unlocked. A value of 0
		 * means open from the start, since a star count of 0 or more is never below it.
		 */
		int m_needStars = 0;
		WR m_winRate = WR.Unk;
		/**
		 * Percentage on a 0 to 100 scale; the table's values run from 0.2 to 95.0.
		 */
		float m_winPercent = 0;

		public Class<CardGame> getGameClass()
		{
			return m_gameClass;
		}
		// Always reports a standard layout, regardless of m_wide.
		public boolean isWide()
		{
			return false;
		}
		public int getNeedStars()
		{
			return m_needStars;
		}
		public WR getWinRate()
		{
			return m_winRate;
		}
		public float getWinPercent()
		{
			return m_winPercent;
		}


		/**
		 * Arguments follow the table's column order: class, layout flag, star threshold, bucket,
		 * percentage. Nothing is validated, so a negative star count or a bucket that does not
		 * match the percentage is stored as given.
		 */
		public GameInfo(Class cls, boolean wide, int stars, WR winRate, float winPercent)
		{
			m_gameClass = cls;
			m_wide = wide;
			m_needStars = stars;
			m_winRate = winRate;
			m_winPercent = winPercent;
		}
	}

	/**
	 * Catalogue keyed by internal game key; its key set is the whole list of games.
	 * getAllGameNames and getGameNames return exactly these keys, and getGame instantiates from
	 * them. The per-key getters throw NullPointerException for a key that is not here. Putting the
	 * same key twice keeps only the later row.
	 */
	private static HashMap<String, GameInfo> s_gameMap = new HashMap<String, GameInfo>();

	static
	{
		// Argument order traced for this row: Accordion.class, standard layout flag false,
		// unlocked once the player has 5 stars, bucket VL, 0.48 percent.
		s_gameMap.put("Accordion", new GameInfo(Accordion.class, false, 5, WR.VL, 0.48f));
		s_gameMap.put("Addiction", new GameInfo(Addiction.class, true, 0, WR.Low, 8.75f));
		s_gameMap.put("Agnes Bernauer", new GameInfo(Agnes.class, false, 0, WR.Hgh, 54.81f));
		s_gameMap.put("Alaska", new GameInfo(Alaska.class, false, 0, WR.Low, 4.68f));
		s_gameMap.put("Algerian", new GameInfo(Algerian.class, false, 20, WR.Hgh, 43.66f));
		s_gameMap.put("Alhambra", new GameInfo(Alhambra.class, false, 75, WR.VL, 0.2f));
		s_gameMap.put("Ali Baba", new GameInfo(AliBaba.class, true, 0, WR.Avg, 28.34f));
		s_gameMap.put("All in a Row", new GameInfo(AllInARow.class, true, 50, WR.VL, 0.25f));
		s_gameMap.put("Alternation", new GameInfo(Alternation.class, true, 20, WR.VL, 0.35f));
		s_gameMap.put("Amazons", new GameInfo(Amazons.class, false, 100, WR.Hgh, 63.89f));
		s_gameMap.put("American Toad", new GameInfo(AmToad.class, true, 30, WR.VH, 70.62f));
		s_gameMap.put("Anubis", new GameInfo(Anubis.class, true, 150, WR.VH, 87.24f));
		s_gameMap.put("Arizona", new GameInfo(Arizona.class, true, 0, WR.Low, 5.34f));
		s_gameMap.put("Australian", new GameInfo(Australian.class, false, 40, WR.Avg, 12.6f));
		s_gameMap.put("Backbone", new GameInfo(Backbone.class, false, 100, WR.Hgh, 64.62f));
		s_gameMap.put("Baker's Dozen", new GameInfo(Bakers.class, false, 0, WR.Avg, 28.0f));
		s_gameMap.put("Baroness", new GameInfo(Baroness.class, false, 10, WR.VL, 2.12f));
		s_gameMap.put("Batsford", new GameInfo(Batsford.class, true, 100, WR.Low, 4.24f));
		s_gameMap.put("Beehive", new GameInfo(Beehive.class, false, 0, WR.Hgh, 55.9f));
		s_gameMap.put("Beetle", new GameInfo(Beetle.class, true, 150, WR.Low, 4.63f));
		s_gameMap.put("Betsy Ross", new GameInfo(BetsyRoss.class, false, 100, WR.Avg, 16.46f));
		s_gameMap.put("Big Harp", new GameInfo(BigHarp.class, true, 50, WR.Avg, 38.96f));
		s_gameMap.put("Bisley", new GameInfo(Bisley.class, true, 20, WR.VH, 80.73f));
		s_gameMap.put("Black Hole", new GameInfo(BlackHole.class, false, 10, WR.VL, 2.37f));
		s_gameMap.put("Blackjack 21s", new GameInfo(Blackjack21s.class, false, 0, WR.Hgh, 45.04f));
		s_gameMap.put("Blind Alleys", new GameInfo(BlindAlleys.class, false, 0, WR.Hgh, 69.85f));
		s_gameMap.put("Block Ten", new GameInfo(BlockTen.class, false, 50, WR.Low, 3.28f));
		s_gameMap.put("Blockade", new GameInfo(Blockade.class, true, 0, WR.Avg, 33.33f));
		s_gameMap.put("Boomerang", new GameInfo(Boomerang.class, true, 150, WR.VH, 74.69f));
		s_gameMap.put("Box Kite", new GameInfo(BoxKite.class, false, 100, WR.Hgh, 57.54f));
		s_gameMap.put("Bristol", new GameInfo(Bristol.class, false, 30, WR.Hgh, 47.66f));
		s_gameMap.put("Bridesmaids", new GameInfo(BrideMaid.class, false, 0, WR.Hgh, 50.0f));
		s_gameMap.put("British Square", new GameInfo(BritishSquare.class, false, 75, WR.VH, 75.35f));
		s_gameMap.put("Busy Aces", new GameInfo(BusyAces.class, true, 150, WR.Hgh, 47.92f));
		s_gameMap.put("Calculation", new GameInfo(Calculat.class, false, 0, WR.Low, 5.96f));
		s_gameMap.put("Canfield", new GameInfo(Canfield.class, false, 10, WR.Low, 7.41f));
		s_gameMap.put("Capricious", new GameInfo(Capricious.class, true, 150, WR.Hgh, 66.71f));
		s_gameMap.put("Carpet", new GameInfo(Carpet.class, false, 0, WR.Hgh, 62.63f));
		s_gameMap.put("Casket", new GameInfo(Casket.class, false, 0, WR.Hgh, 59.25f));
		s_gameMap.put("Castle", new GameInfo(Castle.class, false, 20, WR.Low, 8.51f));
		// Key "Chameleon" builds a RainbowCan and is shown as Rainbow Canfield through s_nameMap.
		// The class Chameleon3 sits under key "Chameleon3", which is shown as Chameleon.
		s_gameMap.put("Chameleon", new GameInfo(RainbowCan.class, false, 0, WR.Avg, 28.11f));
		s_gameMap.put("Chameleon3", new GameInfo(Chameleon3.class, false, 0, WR.VL, 0.99f));
		s_gameMap.put("Cheops", new GameInfo(Cheops.class, false, 0, WR.VL, 0.38f));
		s_gameMap.put("Chinese Yukon", new GameInfo(ChineseYukon.class, false, 50, WR.Avg, 23.21f));
		s_gameMap.put("Clock", new GameInfo(Clock.class, false, 0, WR.Low, 7.14f));
		s_gameMap.put("Colorado", new GameInfo(Colorado.class, true, 40, WR.Avg, 30.75f));
		s_gameMap.put("Cone", new GameInfo(Cone.class, false, 150, WR.VL, 0.8f));
		s_gameMap.put("Congress", new GameInfo(Congress.class, false, 5, WR.Avg, 23.72f));
		s_gameMap.put("Constitution", new GameInfo(Constitution.class, true, 50, WR.VH, 78.8f));
		s_gameMap.put("Crescent", new GameInfo(Crescent.class, true, 0, WR.VL, 2.05f));
		s_gameMap.put("Cribbage Solitaire", new GameInfo(CribbageSol.class, true, 0, WR.Low, 9.75f));
		s_gameMap.put("Cribbage Square", new GameInfo(CribbageSquare.class, false, 100, WR.Low, 11.25f));
		s_gameMap.put("Crossword", new GameInfo(Crossword.class, false, 150, WR.Avg, 14.34f));
		s_gameMap.put("Curds and Whey", new GameInfo(CurdsAndWhey.class, true, 0, WR.Avg, 16.64f));
		s_gameMap.put("Decade", new GameInfo(Decade.class, false, 0, WR.Avg, 21.27f));
		s_gameMap.put("Demon Thieves", new GameInfo(DemonThieves.class, true, 75, WR.Avg, 38.81f));
		s_gameMap.put("Deuces", new GameInfo(Deuces.class, true, 0, WR.Avg, 36.93f));
		s_gameMap.put("Dieppe", new GameInfo(Dieppe.class, true, 150, WR.VH, 82.36f));
		s_gameMap.put("Dimensions", new GameInfo(Dimensions.class, false, 0, WR.Avg, 27.83f));
		s_gameMap.put("Diplomat", new GameInfo(Diplomat.class, true, 30, WR.Avg, 26.04f));
		s_gameMap.put("Discard", new GameInfo(Discard.class, false, 40, WR.VL, 2.48f));
		s_gameMap.put("Double Klondike", new GameInfo(DoubleKlond.class, true, 50, WR.Hgh, 54.71f));
		s_gameMap.put("Double Or Quits", new GameInfo(DoubleOrQuits.class, false, 0, WR.Avg, 29.96f));
		s_gameMap.put("Double Pairs", new GameInfo(DoublePairs.class, true, 150, WR.Low, 5.0f));
		s_gameMap.put("Duchess", new GameInfo(Duchess.class, false, 0, WR.Hgh, 40.4f));
		s_gameMap.put("Eagle Wing", new GameInfo(EagleWing.class, false, 0, WR.VH, 70.11f));
		s_gameMap.put("Easthaven", new GameInfo(Easthaven.class, false, 20, WR.Low, 6.69f));
		s_gameMap.put("Eight By Eight", new GameInfo(EightByEight.class, true, 0, WR.Hgh, 62.7f));
		s_gameMap.put("Eight Off", new GameInfo(EightOff.class, true, 10, WR.VH, 70.42f));
		s_gameMap.put("Elevens", new GameInfo(Elevens.class, false, 0, WR.Low, 10.3f));
		s_gameMap.put("Eliminator", new GameInfo(Eliminator.class, false, 0, WR.Hgh, 45.51f));
		s_gameMap.put("Emperor", new GameInfo(Emperor.class, true, 0, WR.Avg, 35.01f));
		s_gameMap.put("Fan", new GameInfo(Fan.class, true, 0, WR.Avg, 17.24f));
		s_gameMap.put("Fifteen Rush", new GameInfo(FifteenRush.class, false, 0, WR.Hgh, 57.22f));
		s_gameMap.put("Fifteens", new GameInfo(Fifteens.class, false, 75, WR.Hgh, 56.68f));
		s_gameMap.put("Fission", new GameInfo(Fission.class, true, 150, WR.Hgh, 45.23f));
		s_gameMap.put("Fives", new GameInfo(Fives.class, true, 50, WR.Avg, 25.18f));
		s_gameMap.put("Flip'Em", new GameInfo(FlipEm.class, false, 0, WR.Hgh, 44.0f));
		s_gameMap.put("Florentine", new GameInfo(Florentine.class, false, 0, WR.VH, 71.63f));
		s_gameMap.put("Flower Bed", new GameInfo(FlowerBed.class, false, 10, WR.Hgh, 56.02f));
		s_gameMap.put("Following", new GameInfo(Following.class, false, 100, WR.Hgh, 59.64f));
		s_gameMap.put("Fortress", new GameInfo(Fortress.class, true, 30, WR.VL, 2.3f));
		s_gameMap.put("Fortunes Favor", new GameInfo(Fortunes.class, false, 5, WR.VH, 92.05f));
		s_gameMap.put("Forty Thieves", new GameInfo(FortyThiev.class, true, 0, WR.Low, 4.29f));
		s_gameMap.put("Four Seasons", new GameInfo(Seasons.class, false, 20, WR.Avg, 14.14f));
		s_gameMap.put("Four Winds", new GameInfo(FourWinds.class, false, 150, WR.Hgh, 58.2f));
		s_gameMap.put("Fourteen Out", new GameInfo(Fourteen.class, false, 40, WR.Avg, 29.61f));
		s_gameMap.put("Freecell", new GameInfo(Freecell.class, false, 0, WR.Hgh, 44.52f));
		s_gameMap.put("Frog", new GameInfo(Frog.class, false, 10, WR.Avg, 14.54f));
		s_gameMap.put("Funnel", new GameInfo(Funnel.class, false, 0, WR.Low, 7.27f));
		s_gameMap.put("Gaps", new GameInfo(Gaps.class, true, 0, WR.Avg, 22.39f));
		s_gameMap.put("Gate", new GameInfo(Gate.class, false, 75, WR.VH, 85.39f));
		s_gameMap.put("Gay Gordons", new GameInfo(GayGordons.class, true, 0, WR.Avg, 18.88f));
		s_gameMap.put("Giza", new GameInfo(Giza.class, false, 30, WR.Avg, 12.4f));
		s_gameMap.put("Golf", new GameInfo(Golf.class, false, 0, WR.Avg, 15.53f));
		s_gameMap.put("Good Measure", new GameInfo(GoodMeasure.class, true, 0, WR.Low, 4.83f));
		s_gameMap.put("Grand Clock", new GameInfo(GrandClock.class, false, 20, WR.VH, 74.18f));
		s_gameMap.put("Great Wheel", new GameInfo(GreatWheel.class, true, 0, WR.Avg, 33.0f));
		s_gameMap.put("Gravity", new GameInfo(Gravity.class, false, 40, WR.VL, 1.4f));
		s_gameMap.put("Gypsy", new GameInfo(Gypsy.class, true, 0, WR.Low, 4.16f));
		s_gameMap.put("Half Moon", new GameInfo(HalfMoon.class, true, 0, WR.Low, 4.58f));
		s_gameMap.put("Hanoi", new GameInfo(Hanoi.class, false, 0, WR.Avg, 14.81f));
		s_gameMap.put("Heads and Tails", new GameInfo(HeadsTails.class, false, 75, WR.Low, 8.26f));
		s_gameMap.put("Heap", new GameInfo(Heap.class, true, 150, WR.Avg, 14.43f));
		s_gameMap.put("Higher/Lower", new GameInfo(HigherLower.class, false, 0, WR.VL, 2.53f));
		s_gameMap.put("Hurricane", new GameInfo(Hurricane.class, false, 20, WR.Avg, 23.7f));
		s_gameMap.put("Imaginary Thirteen", new GameInfo(ImagThirteen.class, true, 150, WR.Hgh, 58.91f));
		s_gameMap.put("Indian", new GameInfo(Indian.class, true, 0, WR.VH, 90.0f));
		s_gameMap.put("Interregnum", new GameInfo(Interregnum.class, true, 0, WR.Low, 10.0f));
		s_gameMap.put("Intrigue", new GameInfo(Intrigue.class, true, 100, WR.VH, 80.67f));
		s_gameMap.put("Josephine", new GameInfo(Josephine.class, true, 0, WR.Avg, 12.8f));
		s_gameMap.put("Jubilee", new GameInfo(Jubilee.class, false, 0, WR.Avg, 16.74f));
		s_gameMap.put("King Albert", new GameInfo(KingAlbert.class, true, 75, WR.Low, 5.42f));
		s_gameMap.put("King's Corners", new GameInfo(KingCorner.class, false, 0, WR.Low, 10.46f));
		// Klondik1 and Klondike are separate keys with separate classes. getGame's fallback
		// constructs Klondike directly and does not go through this row.
		s_gameMap.put("Klondik1", new GameInfo(Klondik1.class, false, 0, WR.Avg, 33.96f));
		s_gameMap.put("Klondike", new GameInfo(Klondike.class, false, 0, WR.Low, 10.23f));
		s_gameMap.put("Labyrinth", new GameInfo(Labyrinth.class, false, 0, WR.Low, 7.11f));
		s_gameMap.put("Lady Jane", new GameInfo(LadyJane.class, true, 150, WR.Hgh, 54.58f));
		s_gameMap.put("Ladybug", new GameInfo(Ladybug.class, false, 0, WR.Low, 4.7f));
		s_gameMap.put("Le Chateau", new GameInfo(LeChateau.class, true, 150, WR.Hgh, 63.14f));
		s_gameMap.put("Limited", new GameInfo(Limited.class, true, 0, WR.Avg, 35.68f));
		s_gameMap.put("Line Up", new GameInfo(LineUp.class, false, 0, WR.Avg, 13.83f));
		s_gameMap.put("Little Spider", new GameInfo(LSpider.class, false, 40, WR.VL, 2.12f));
		s_gameMap.put("Lucas", new GameInfo(Lucas.class, true, 0, WR.Hgh, 65.0f));
		s_gameMap.put("Lucky Thirteen", new GameInfo(Lucky.class, false, 0, WR.Low, 9.23f));
		s_gameMap.put("Maria", new GameInfo(Maria.class, true, 0, WR.Low, 10.0f));
		s_gameMap.put("Martha", new GameInfo(Martha.class, true, 75, WR.VH, 71.37f));
		s_gameMap.put("Maze", new GameInfo(Maze.class, true, 100, WR.Avg, 26.38f));
		s_gameMap.put("Mean Deal", new GameInfo(MeanDeal.class, false, 30, WR.Low, 4.03f));
		s_gameMap.put("Memory", new GameInfo(MemorySol.class, false, 0, WR.Avg, 36.88f));
		s_gameMap.put("Milligan Cell", new GameInfo(MilliganCell.class, true, 150, WR.Hgh, 52.13f));
		s_gameMap.put("Miss Milligan", new GameInfo(MissMilligan.class, true, 0, WR.VL, 2.91f));
		s_gameMap.put("Monte Carlo", new GameInfo(MonteCarlo.class, false, 30, WR.Avg, 22.43f));
		s_gameMap.put("Mount Olympus", new GameInfo(MountOlympus.class, false, 75, WR.VH, 70.52f));
		s_gameMap.put("Mount Sunflower", new GameInfo(Sunflower.class, false, 0, WR.Avg, 33.17f));
		s_gameMap.put("Mrs. Mop", new GameInfo(MrsMop.class, true, 50, WR.Low, 4.68f));
		s_gameMap.put("Napoleon Square", new GameInfo(NapoleonSqu.class, false, 75, WR.Avg, 18.31f));
		s_gameMap.put("Needle", new GameInfo(Needle.class, true, 0, WR.Hgh, 53.59f));
		s_gameMap.put("Nestor", new GameInfo(Nestor.class, false, 10, WR.Avg, 12.88f));
		s_gameMap.put("Ninety-One", new GameInfo(NinetyOne.class, false, 75, WR.Hgh, 62.98f));
		s_gameMap.put("Nivernaise", new GameInfo(Nivernaise.class, false, 100, WR.Low, 4.65f));
		s_gameMap.put("Noumea", new GameInfo(Noumea.class, false, 150, WR.Hgh, 40.76f));
		s_gameMap.put("Number Ten", new GameInfo(NumberTen.class, true, 40, WR.Hgh, 42.3f));
		s_gameMap.put("Octave", new GameInfo(Octave.class, true, 0, WR.Avg, 27.96f));
		s_gameMap.put("Odd and Even", new GameInfo(OddAndEven.class, false, 0, WR.Low, 3.1f));
		s_gameMap.put("Osmosis", new GameInfo(Osmosis.class, false, 10, WR.Low, 4.67f));
		s_gameMap.put("Pas De Deux", new GameInfo(PasDeDeux.class, true, 150, WR.VL, 1.69f));
		s_gameMap.put("Patriarchs", new GameInfo(Patriarchs.class, false, 75, WR.Low, 6.51f));
		s_gameMap.put("Pendant", new GameInfo(Pendant.class, false, 0, WR.Hgh, 51.41f));
		s_gameMap.put("Penguin", new GameInfo(Penguin.class, true, 10, WR.Hgh, 41.23f));
		s_gameMap.put("Perpetual", new GameInfo(Perpetual.class, false, 0, WR.VH, 73.19f));
		s_gameMap.put("Pharaoh's Grave", new GameInfo(PharaohGrave.class, false, 75, WR.Avg, 19.24f));
		s_gameMap.put("Pile Sort", new GameInfo(PileSort.class, false, 30, WR.Avg, 14.82f));
		s_gameMap.put("Plait", new GameInfo(Plait.class, false, 150, WR.VH, 79.29f));
		s_gameMap.put("Plot", new GameInfo(Plot.class, false, 0, WR.Hgh, 59.26f));
		s_gameMap.put("Poker Squares", new GameInfo(PokerSquares.class, false, 0, WR.Avg, 31.47f));
		s_gameMap.put("Precedence", new GameInfo(Precedence.class, false, 100, WR.Low, 3.48f));
		s_gameMap.put("Princess Patience", new GameInfo(Princess.class, true, 0, WR.Avg, 30.0f));
		s_gameMap.put("Puss In Corner", new GameInfo(PussInCorner.class, false, 100, WR.Avg, 26.15f));
		s_gameMap.put("Pyramid", new GameInfo(Pyramid.class, false, 0, WR.Hgh, 48.06f));
		s_gameMap.put("Pyramid Golf", new GameInfo(PyramGolf.class, false, 20, WR.VL, 2.87f));
		s_gameMap.put("Quadrille", new GameInfo(Quadrille.class, false, 0, WR.Hgh, 47.46f));
		s_gameMap.put("Quick Sand", new GameInfo(QuickSand.class, false, 20, WR.Low, 8.64f));
		s_gameMap.put("Raglan", new GameInfo(Raglan.class, true, 0, WR.Low, 10.71f));
		s_gameMap.put("Red and Black", new GameInfo(RedAndBlack.class, true, 0, WR.Hgh, 59.49f));
		s_gameMap.put("Reversi", new GameInfo(Reversi.class, true, 0, WR.Avg, 36.99f));
		s_gameMap.put("Rouge et Noir", new GameInfo(RougeEtNoir.class, true, 0, WR.Low, 10.0f));
		s_gameMap.put("Royal Cotillion", new GameInfo(RoyalCotill.class, true, 0, WR.Avg, 13.36f));
		s_gameMap.put("Royal Family", new GameInfo(RoyalFamily.class, false, 0, WR.Low, 5.75f));
		s_gameMap.put("Royal Marriage", new GameInfo(RoyalMarr.class, false, 40, WR.Avg, 16.24f));
		s_gameMap.put("Royal Rendezvous", new GameInfo(RoyalRendez.class, false, 0, WR.Avg, 31.03f));
		s_gameMap.put("Russian", new GameInfo(Russian.class, false, 150, WR.VL, 2.71f));
		s_gameMap.put("Salic Law", new GameInfo(SalicLaw.class, true, 0, WR.Hgh, 46.44f));
		s_gameMap.put("Scorpion", new GameInfo(Scorpion.class, false, 5, WR.Low, 3.52f));
		s_gameMap.put("Seahaven Towers", new GameInfo(Seahaven.class, false, 10, WR.Avg, 18.97f));
		s_gameMap.put("Seven Devils", new GameInfo(SevenDevils.class, false, 100, WR.Avg, 17.9f));
		s_gameMap.put("Seven Up", new GameInfo(SevenUp.class, false, 75, WR.Avg, 22.98f));
		s_gameMap.put("Sevens Layout", new GameInfo(SevensSol.class, false, 0, WR.Low, 7.23f));
		s_gameMap.put("Seventeens", new GameInfo(Seventeens.class, false, 150, WR.Avg, 16.19f));
		s_gameMap.put("Shamrocks", new GameInfo(Shamrocks.class, true, 50, WR.Avg, 39.05f));
		s_gameMap.put("Simple Simon", new GameInfo(SimpleSimon.class, true, 0, WR.Avg, 25.21f));
		s_gameMap.put("Simplicity", new GameInfo(Simplicity.class, false, 0, WR.VH, 80.0f));
		s_gameMap.put("Sir Tommy", new GameInfo(SirTommy.class, false, 30, WR.Low, 6.16f));
		s_gameMap.put("Six By Six", new GameInfo(SixBySix.class, false, 100, WR.VH, 75.75f));
		s_gameMap.put("Sly Fox", new GameInfo(SlyFox.class, true, 150, WR.Low, 11.15f));
		s_gameMap.put("Small Memory", new GameInfo(SmallMemory.class, false, 0, WR.Hgh, 63.98f));
		s_gameMap.put("Spider1", new GameInfo(Spider1.class, true, 0, WR.Hgh, 62.99f));
		s_gameMap.put("Spider2", new GameInfo(Spider2.class, true, 0, WR.Avg, 14.68f));
		s_gameMap.put("Spider4", new GameInfo(Spider4.class, true, 30, WR.VL, 2.38f));
		s_gameMap.put("St. Helena", new GameInfo(StHelena.class, false, 100, WR.Hgh, 69.01f));
		s_gameMap.put("Stalactites", new GameInfo(Stalactites.class, false, 40, WR.Avg, 17.96f));
		s_gameMap.put("Steel Wheels", new GameInfo(SteelWheels.class, false, 5, WR.VL, 2.91f));
		s_gameMap.put("Storehouse", new GameInfo(Storehouse.class, false, 0, WR.Avg, 34.39f));
		s_gameMap.put("Strategy", new GameInfo(Strategy.class, false, 40, WR.Avg, 26.5f));
		s_gameMap.put("Streets and Alleys", new GameInfo(StreetsAlleys.class, true, 0, WR.VL, 2.0f));
		s_gameMap.put("Sudden Death", new GameInfo(SuddenDeath.class, true, 0, WR.Hgh, 60.19f));
		s_gameMap.put("Sultan", new GameInfo(Sultan.class, false, 0, WR.Hgh, 55.01f));
		s_gameMap.put("Sweet Sixteen", new GameInfo(SweetSixteen.class, false, 150, WR.Avg, 37.42f));
		s_gameMap.put("Tens", new GameInfo(Tens.class, false, 0, WR.Low, 10.0f));
		s_gameMap.put("Terrace", new GameInfo(Terrace.class, true, 150, WR.Hgh, 51.62f));
		s_gameMap.put("The Wish", new GameInfo(TheWish.class, false, 0, WR.Avg, 25.0f));
		s_gameMap.put("Thieves Of Egypt", new GameInfo(ThievesEgypt.class, true, 150, WR.Hgh, 45.09f));
		s_gameMap.put("Thirteens", new GameInfo(Thirteens.class, false, 0, WR.Hgh, 65.0f));
		s_gameMap.put("Three Blind Mice", new GameInfo(BlindMice.class, true, 0, WR.Avg, 13.55f));
		s_gameMap.put("Three Pharaohs", new GameInfo(ThreePharaohs.class, false, 0, WR.VL, 1.64f));
		s_gameMap.put("Thumb and Pouch", new GameInfo(ThumbPouch.class, false, 0, WR.VH, 95.0f));
		s_gameMap.put("Trefoil", new GameInfo(Trefoil.class, false, 0, WR.Avg, 15.15f));
		s_gameMap.put("Tri Peaks", new GameInfo(TriPeaks.class, true, 0, WR.Hgh, 47.08f));
		s_gameMap.put("Triple Klondike", new GameInfo(TripleKlond.class, true, 0, WR.Avg, 33.33f));
		s_gameMap.put("Virginia Reel", new GameInfo(VirginiaReel.class, true, 75, WR.Low, 6.03f));
		s_gameMap.put("Wasp", new GameInfo(Wasp.class, false, 0, WR.Avg, 35.37f));
		s_gameMap.put("Westcliff", new GameInfo(Westcliff.class, true, 50, WR.VH, 93.72f));
		s_gameMap.put("Whitehead", new GameInfo(Whitehead.class, false, 0, WR.Avg, 25.75f));
		s_gameMap.put("Windmill", new GameInfo(Windmill.class, false, 0, WR.Low, 6.06f));
		s_gameMap.put("Yukon", new GameInfo(Yukon.class, false, 0, WR.Avg, 12.36f));

		// Every row in this group needs 180 stars, the highest threshold in the table. In the
		// star-ordered locked list these therefore come last, ordered among themselves by shown
		// name.
		s_gameMap.put("Brigade", new GameInfo(Brigade.class, false, 180, WR.Avg, 33.0f));
		s_gameMap.put("Colors", new GameInfo(Colors.class, false, 180, WR.VL, 3.0f));
		s_gameMap.put("Courtyard", new GameInfo(Courtyard.class, true, 180, WR.Avg, 20.0f));
		s_gameMap.put("Faerie Queen", new GameInfo(FaerieQueen.class, true, 180, WR.Avg, 20.0f));
		s_gameMap.put("Falling Star", new GameInfo(FallingStar.class, true, 180, WR.Low, 10.0f));
		s_gameMap.put("Four Leaf Clovers", new GameInfo(FourLeaf.class, false, 180, WR.Hgh, 50.0f));
		s_gameMap.put("Grandfather", new GameInfo(Grandfather.class, false, 180, WR.Hgh, 50.0f));
		s_gameMap.put("Grandmother", new GameInfo(Grandmother.class, true, 180, WR.Low, 10.0f));
		s_gameMap.put("Idle Aces", new GameInfo(IdleAces.class, false, 180, WR.Low, 10.0f));
		s_gameMap.put("Kingdom", new GameInfo(Kingdom.class, false, 180, WR.Low, 10.0f));
		s_gameMap.put("Nines", new GameInfo(Nines.class, false, 180, WR.Low, 5.0f));
		s_gameMap.put("Octagon", new GameInfo(Octagon.class, false, 180, WR.Low, 5.0f));
		s_gameMap.put("Spiderette", new GameInfo(Spiderette.class, false, 180, WR.VL, 1.0f));
		s_gameMap.put("Squadron", new GameInfo(Squadron.class, true, 180, WR.Avg, 33.0f));
		s_gameMap.put("Vertical", new GameInfo(Vertical.class, true, 180, WR.Avg, 30.0f));

		// Every row from here to the end needs 0 stars, so each is unlocked for any non-negative
		// star count. HashMap keeps no insertion order, so placing these rows last changes no list
		// order.
		s_gameMap.put("Contradance", new GameInfo(Contradance.class, false, 0, WR.Hgh, 50.0f));
		s_gameMap.put("Little Windmill", new GameInfo(LittleWindmill.class, false, 0, WR.Avg, 33.0f));
		s_gameMap.put("Trusty Twelve", new GameInfo(TrustyTwelve.class, false, 0, WR.Avg, 20.0f));
		s_gameMap.put("Twin Queens", new GameInfo(TwinQueens.class, false, 0, WR.Hgh, 50.0f));
		s_gameMap.put("Zodiac", new GameInfo(Zodiac.class, true, 0, WR.Low, 10.0f));
		s_gameMap.put("Baker's Game", new GameInfo(BakersGame.class, false, 0, WR.Avg, 30.0f));
		s_gameMap.put("Giant", new GameInfo(Giant.class, true, 0, WR.Avg, 20.0f));
		s_gameMap.put("Kings", new GameInfo(Kings.class, false, 0, WR.Hgh, 50.0f));
		s_gameMap.put("Sixes and Sevens", new GameInfo(SixesSevens.class, false, 0, WR.Low, 4.0f));
		s_gameMap.put("Twenty", new GameInfo(Twenty.class, false, 0, WR.Avg, 25.0f));
		s_gameMap.put("Fly", new GameInfo(Fly.class, false, 0, WR.Hgh, 50.0f));
		s_gameMap.put("Follow the King", new GameInfo(FollowKing.class, false, 0, WR.Avg, 33.33f));
		s_gameMap.put("Juvenile", new GameInfo(Juvenile.class, false, 0, WR.Avg, 30.0f));
		s_gameMap.put("King's Way", new GameInfo(KingsWay.class, false, 0, WR.Low, 10.0f));
		s_gameMap.put("Peek", new GameInfo(Peek.class, false, 0, WR.Low, 7.0f));
		s_gameMap.put("Snake", new GameInfo(Snake.class, false, 0, WR.Avg, 35.0f));
		s_gameMap.put("Khedive", new GameInfo(Khedive.class, false, 0, WR.Avg, 20.0f));
		s_gameMap.put("Lanes", new GameInfo(Lanes.class, false, 0, WR.Avg, 25.0f));
		s_gameMap.put("Somerset", new GameInfo(Somerset.class, true, 0, WR.Low, 10.0f));
		s_gameMap.put("Cicely", new GameInfo(Cicely.class, true, 0, WR.Avg, 20.0f));
		s_gameMap.put("King's Captives", new GameInfo(KingsCaptives.class, false, 0, WR.Low, 10.0f));
		s_gameMap.put("Prisoners", new GameInfo(Prisoners.class, false, 0, WR.Low, 10.0f));
		s_gameMap.put("Intelligence", new GameInfo(Intelligence.class, true, 0, WR.Avg, 30.0f));
		s_gameMap.put("Scarab", new GameInfo(Scarab.class, true, 0, WR.Low, 10.0f));
		s_gameMap.put("Castles in Spain", new GameInfo(CastleSpain.class, false, 0, WR.Low, 12.0f));
		s_gameMap.put("Chessboard", new GameInfo(Chessboard.class, true, 0, WR.VL, 3.0f));
		s_gameMap.put("Wheatsheaf", new GameInfo(Wheatsheaf.class, false, 0, WR.Low, 10.0f));
		s_gameMap.put("Square", new GameInfo(Square.class, true, 0, WR.Avg, 20.0f));
		s_gameMap.put("Bavarian Patience", new GameInfo(Bavarian.class, true, 0, WR.Low, 10.0f));
		s_gameMap.put("German Patience", new GameInfo(German.class, false, 0, WR.VL, 2.0f));
		s_gameMap.put("Indolence Castle", new GameInfo(Indolence.class, true, 0, WR.Hgh, 65.0f));
		s_gameMap.put("Open Crescent", new GameInfo(OpenCrescent.class, true, 0, WR.Low, 3.5f));
		s_gameMap.put("Spanish Patience", new GameInfo(Spanish.class, false, 0, WR.Avg, 20.0f));
		s_gameMap.put("Light and Shade", new GameInfo(LightAndShade.class, false, 0, WR.Hgh, 50.0f));
	}

	/**
	 * Builds a new list of every key, whatever its lock state. The order is whatever HashMap
	 * iteration yields and is not sorted, unlike the lists from getGameNames.
	 */
	public static List<String> getAllGameNames()
    {
        List<String> nlist = new ArrayList<String> ();

        for (String name : s_gameMap.keySet())
        {
            nlist.add(name);
        }

        return nlist;
    }

	/**
	 * Returns either the locked or the unlocked keys, chosen by the locked flag, for a player with
	 * starCount stars and the flags in subsAdsFree. One call with true and one with false give two
	 * disjoint lists that together hold every key. subsAdsFree must not be null because it is read
	 * for every key; a number with no entry in a SparseBooleanArray reads as false.
	 */
	public static List<String> getGameNames(final boolean locked, int starCount, SparseBooleanArray subsAdsFree)
	{
		List<String> nlist = new ArrayList<String> ();

		// Keys arrive in HashMap order; the sort at the end sets the order that is returned.
		for (String name : s_gameMap.keySet())
		{
			// The lookup cannot return null, because name comes from the map's own key set.
			int needStars = s_gameMap.get(name).getNeedStars();
			// A game is locked only when all three checks hold: too few stars, no flag under the
			// game's exact threshold, and no FULL_VERSION flag. Example: with starCount 20, a game
			// needing 30 stays locked unless subsAdsFree holds true at 30 or at 1002. A flag at 20
			// or 50 does not help, because only the exact threshold number is checked.
			boolean lock = (starCount < needStars &&
                            !subsAdsFree.get(needStars)
                            && !subsAdsFree.get(FULL_VERSION));

			// The second pack unlocks every game.
			if (TESTING_ALL_UNLOCKED || subsAdsFree.get(UNLOCK_PACK_2))
			{
				lock = false;
			}

			// Keeps only names whose computed state matches the requested one, which is what makes
			// the two calls disjoint.
			if (lock != locked) continue;

			nlist.add(name);
		}

		// Locked names are ordered by threshold, so the ones needing fewest stars come first.
		// Unlocked names, and every call while TESTING_ALL_UNLOCKED is true, are ordered by shown
		// name alone.
		if (!TESTING_ALL_UNLOCKED && locked)
		{
			Collections.sort(nlist, new Comparator<String>()
			{
				public int compare(String aa, String bb)
				{
					// Both lookups succeed because every name in nlist came from s_gameMap's key
					// set.
					int aStars = s_gameMap.get(aa).getNeedStars();
					int bStars = s_gameMap.get(bb).getNeedStars();

					// Example: Accordion (5) sorts before Cone (150). Brigade and Colors, both at
					// 180, fall through to the name comparison.
					if (aStars < bStars) return -1;
					if (aStars > bStars) return 1;

					// Ties are broken by shown name, resolved the same way as in getDisplayName,
					// so the order follows what the player reads rather than the internal key.
					String a = s_nameMap.get(aa);
					if (a == null) a = aa;

					String b = s_nameMap.get(bb);
					if (b == null) b = bb;

					// String.compareTo is case-sensitive and compares character codes, so digits
					// sort before capitals and capitals before lower case. No two keys in the
					// tables share a shown name, so distinct keys never compare as equal.
					return a.compareTo(b);
				}
			});
		}
		else // unlocked
		{
			// Same shown-name ordering as the tie-break above, without the star step. Example: key
			// Klondik1, shown as 1 Draw Klondike, comes before Accordion.
			Collections.sort(nlist, new Comparator<String>()
			{
				public int compare(String aa, String bb)
				{
					String a = s_nameMap.get(aa);
					if (a == null) a = aa;

					String b = s_nameMap.get(bb);
					if (b == null) b = bb;

					return a.compareTo(b);
				}
			});
		}

		return nlist;
	}

	/**
	 * Adds to the options' recent set every name in unlocked that prevLocked does not contain, but
	 * only when unlocked has more entries than prevLocked.
	 */
	public static int updateRecent(GameOptions options, List<String> prevLocked, List<String> unlocked)
	{
		// Only the sizes are compared here; the names themselves are compared later. Example: 3
		// names in prevLocked and 5 in unlocked give 2.
		int newUnlocked = unlocked.size() - prevLocked.size();

		// When unlocked is not longer, options is left untouched and no name is added, even if the
		// two lists hold different names.
		if (newUnlocked <= 0)
		{
			return 0;
		}

		// Taken from options, changed in place, and handed back through setRecentSet below. Names
		// already in it stay, and adding one again has no effect because it is a Set.
		final Set<String> recent = options.getRecentSet();

		// Copied into a HashSet so each membership test is a hash lookup rather than a scan of the
		// list.
		Set<String> locked = new HashSet<String>();
		locked.addAll(prevLocked);

		for (String uname : unlocked)
		{
			if (!locked.contains(uname))
			{
				recent.add(uname);
			}
		}

		// Writes the set back through options. This runs only on the path where newUnlocked is
		// positive.
		options.setRecentSet(recent);

		// Returns the size difference computed at the start, not a count of the names added to the
		// set.
		return newUnlocked;
	}


	/**
	 * Creates a new game object for a key through the no-argument constructor of its registered
	 * class. Any Exception on the way yields a new Klondike instead: an unknown key (the lookup
	 * returns null and the next call throws NullPointerException), a class with no accessible
	 * no-argument constructor, a constructor that throws, or a class that is not a CardGame. The
	 * caller always gets a game object but cannot tell whether the fallback was used.
	 */
	public static CardGame getGame(String name)
	{
		CardGame game;
		try {
			// Each call builds a separate instance and nothing is cached, so a caller that needs
			// the same game object again must keep it.
			game = s_gameMap.get(name).getGameClass().newInstance();
		}
		catch (Exception e)
		{
			// By default, return Klondike.
			game = new Klondike();
		}


		return game;
	}

	/**
	 * Because GameInfo.isWide returns a constant, this yields false for every key in the table. An
	 * unknown key throws NullPointerException before that point.
	 */
	public static boolean isWide(String name)
	{
		return s_gameMap.get(name).isWide();
	}

	/**
	 * The threshold that getGameNames compares against starCount. An unknown key throws
	 * NullPointerException, so pass a key taken from getAllGameNames or getGameNames.
	 */
	public static int getNeedStars(String name)
	{
		return s_gameMap.get(name).getNeedStars();
	}

	/**
	 * Returns the stored bucket, which is never Unk for a key in the table. An unknown key throws
	 * NullPointerException.
	 */
	public static WR getWinRate(String name)
	{
		return s_gameMap.get(name).getWinRate();
	}

	/**
	 * Returns the stored percentage, between 0.2 and 95.0 for the table's rows. As with the other
	 * getters, an unknown key throws NullPointerException.
	 */
	public static float getWinPercent(String name)
	{
		return s_gameMap.get(name).getWinPercent();
	}
}
