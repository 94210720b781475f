/*
 * Runs a solitaire-style card game on an Android board view. The static startGame or resumeGame
 * builds an instance through the factory, lets subclass hooks add stacks and their contents, wires
 * touch handling, and saves or loads state as text: one option line, then one packed line per
 * stack. Touches on stacks go through onTouch into click, take and drop handling. Each change that
 * succeeds then runs postAction, finalAction, saveItems and checkFinished in that order. Play time
 * is kept in shared preferences across pauses, and an auto-complete timer moves cards on the UI
 * thread while blocking touches and undo.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.teltafen.gms.SoundManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//------------------------------------------------------------------------------
//  card game base class
//------------------------------------------------------------------------------
public abstract class CardGame implements GameState.LoadDataListener, View.OnTouchListener {

    //--------------------------------------------------------------------------
    //  constants
    //--------------------------------------------------------------------------
    public enum GameAction {
        /**
         * Passed to postAction and finalAction: MOVE after a drop or an auto-complete step, CLICK
         * after a click that changed cards, and CHANGE after a new deal or a load, for which
         * finalAction skips auto-flipping.
         */
        MOVE,
        CLICK,
        CHANGE,
        CONFIG
    }

    /**
     * In ASK, checkAutoComplete shows the prompt. In AUTO, set by startAutoComplete, each check
     * starts the timer at once. MANUAL, set by skipAutoComplete, makes canAutoComplete return
     * false.
     */
    private enum AutoCompMode {
        ASK,
        AUTO,
        MANUAL
    }

    /**
     * Both the first delay and the repeat period of the auto-complete timer, so one card step
     * happens every interval.
     */
    private static final int AUTO_COMPLETE_TIME = 200;  //  milliseconds
    /**
     * Passed to the board when it offers auto-complete instead of starting it.
     */
    private static final int AUTO_COMP_ASK_TIME = 500;  //  milliseconds

    /**
     * A release within this many milliseconds of touch-down, without much movement, is treated as
     * a tap and tries an automatic drop.
     */
    private static final int AUTO_DROP_EXPIRY = 500;    //  milliseconds

    //--------------------------------------------------------------------------
    //  member variables
    //--------------------------------------------------------------------------
    protected GameActivity.GameBoard m_gameBoard;

    /**
     * Order matters: stack i is saved to and loaded from line i+1 of the state text, hit-testing
     * during a drag gives later stacks priority, and stackCovered only checks stacks after the
     * given one.
     */
    protected ArrayList<CardsView> m_stacks = new ArrayList<>();
    protected ArrayList<ScoreView> m_scores = new ArrayList<>();

    /**
     * Most recent score view from addScoreView; every score view is also kept in m_scores for help
     * positions and clearing.
     */
    protected ScoreView  m_score    = null;     // single score

    protected HelpInfo   m_helpInfo = new HelpInfo();

    /**
     * Undo is also refused while the auto-complete timer runs, see isAllowUndo.
     */
    protected boolean     m_allowUndo              = true;

    /**
     * Left null, auto-complete is never offered; subclasses assign it to enable the feature.
     */
    protected AutoCompleter m_autoCompleter     = null;

    /**
     * Non-null only while cards are being dragged. Move and release events are ignored without it,
     * and a new touch-down is refused while it exists.
     */
    private PopupWindow     m_dragPopup     = null;
    /**
     * Flips on each batched move event so that only every other one is processed.
     */
    private boolean         m_dragSkipped   = false;
    private CardsView       m_dragSource    = null;

    /**
     * Window position of the touch-down; a drag that strays further than a quarter of the source
     * width from it cancels the pending auto-drop.
     */
    private Point           m_startLocn     = new Point();
    /**
     * Current finger position in window coordinates.
     */
    private Point           m_dragLocn      = new Point();
    /**
     * Offset of the finger inside the grabbed cards, filled by getCardPosAndPoint, so the popup
     * keeps its grip point under the finger.
     */
    private Point           m_dragPoint     = new Point();

    /**
     * Index of the first grabbed card, or negative when the touch hit no card.
     */
    private int             m_dragCardPos   = 0;
    /**
     * Cards from m_dragCardPos to the top of the stack, e.g. position 3 in a stack of 7 gives 4;
     * zero when no card was hit.
     */
    private int             m_dragCardNum   = 0;

    /**
     * Reused buffers for getLocationInWindow so hit-testing during moves does not allocate.
     */
    private int[]           m_itemLocn      = new int[2];
    private int[]           m_boardLocn     = new int[2];

    /**
     * Window-space bounds for the popup's top-left corner, set when a drag starts and applied by
     * calcDragCorner.
     */
    private Point           m_dragMin       = new Point();
    private Point           m_dragMax       = new Point();
    private Point           m_dragCorner    = new Point();

    /**
     * Event-time deadline for tap auto-drop; zero disables it once the finger has moved too far.
     */
    private long            m_autoDropExpire    = 0;

    /**
     * Stack currently under the finger; it starts as the source so the first move onto another
     * stack counts as a change.
     */
    private CardsView       m_dragTarget    = null;

    private static final String SAVED_SESS_TIME = "SessTime";

    /**
     * Milliseconds played in earlier sessions; -1 means no saved time, and then getGameTime also
     * reports -1.
     */
    private long            m_prevSessTime    = -1;
    /**
     * Wall-clock start of the running session, or -1 while paused or untimed.
     */
    private long            m_sessionStarted  = -1;

    private GameScore       m_gameScore     = new GameScore();

    /**
     * Set whenever checkFinished runs after a change; callers read it and reset it with
     * clearCardsMoved.
     */
    private boolean         m_cardsMoved    = false;

    private AutoCompMode    m_autoCompMode  = AutoCompMode.ASK ;
    private Timer           m_autoCompTimer = null;

    private ScaleGestureDetector m_scaleDetector  = null;
    private GestureDetector     m_scrollDetector = null;

    //--------------------------------------------------------------------------
    //  load game and store pointers to game items and buttons
    //--------------------------------------------------------------------------
    private static CardGame loadGame(GameActivity.GameBoard board) {
        // The game type comes from the shared state's current name. The board is stored before any
        // hook runs because addStack and addScoreView need its context.
        GameState state = GameActivity.state();
        String name = state.getGameName();

        CardGame theGame = GameFactory.getGame(name);
        theGame.m_gameBoard = board;
        theGame.m_helpInfo.setGameName(name) ;

        return theGame;
    }

    //--------------------------------------------------------------------------
    //  start game and setup initial items
    //--------------------------------------------------------------------------
    public static CardGame startGame(String scoreName,
                                     GameActivity.GameBoard board,
                                     boolean resetScore) {
        // Order matters: setItemListeners walks the stacks addGameItems created, contents are
        // dealt only after that, and the mark and score pass runs before the first save so the
        // saved layout matches the screen.
        CardGame gm = CardGame.loadGame(board);
        gm.addGameItems();
        gm.setItemListeners();
        gm.addItemContents();
        gm.postAction(GameAction.CHANGE);
        gm.finalAction(GameAction.CHANGE);
        gm.saveItems();

        // Storing zero makes the following resumeTimers read a non-negative time and start the
        // clock for the new game.
        gm.saveSessTime(0) ;
        gm.resumeTimers() ;
        gm.initGameScore(board.getContext(), scoreName, true) ;

        return gm;
    }

    //-------------------------------------------------------------------------
    //  resume game and load current items
    //-------------------------------------------------------------------------
    public static CardGame resumeGame(String scoreName,
                                      GameActivity.GameBoard board) {
        // The same layout steps as startGame, but the cards come from saved state instead of being
        // dealt.
        CardGame gm = CardGame.loadGame(board);
        gm.addGameItems();
        gm.setItemListeners();
        GameState state = GameActivity.state();
        // Hands this game to the state as its LoadDataListener; loadData is the method here that
        // unpacks saved text into the stacks.
        state.loadItems(gm.getNumItems(), gm);

        // Only reads the stored time and leaves the session start at -1, so the clock does not run
        // until resumeTimers is called.
        gm.loadTimers() ;
        gm.initGameScore(board.getContext(), scoreName, false) ;

        return gm;
    }

    /**
     * Scores are always bound to the named score set, but the starting position is recorded only
     * for a fresh deal, so a resumed game keeps its score.
     */
    private void initGameScore(Context context, String scoreName, boolean reset) {
        m_gameScore.init(context, scoreName) ;
        if (reset)
            m_gameScore.startGame(m_stacks) ;
    }

    /**
     * Reads the accumulated time under key "time"; a missing value gives -1, which marks the game
     * as untimed.
     */
    private void loadTimers() {
        Context         context = m_gameBoard.getContext() ;
        SharedPreferences shared  = context.getSharedPreferences(SAVED_SESS_TIME, Context.MODE_PRIVATE);
        m_prevSessTime = shared.getLong("time", -1) ;
    }

    /**
     * Restarts the clock from the stored total: with 60000 stored, play continues from 60 seconds.
     * With no stored value the session stays at -1 and time is not counted.
     */
    public void resumeTimers() {
        loadTimers() ;

        if (m_prevSessTime < 0) {
            m_sessionStarted = -1 ;
        } else {
            m_sessionStarted = System.currentTimeMillis();
        }
    }

    /**
     * Folds the running session into the stored total and stops the clock. If the game is untimed,
     * getGameTime gives -1 and saveSessTime writes nothing.
     */
    public void pauseTimers() {
        m_prevSessTime = getGameTime() ;
        m_sessionStarted = -1 ;

        saveSessTime(m_prevSessTime) ;
    }

    /**
     * Negative times are never written, so a stored value is always a real total.
     */
    private void saveSessTime(long sessTime) {
        if (sessTime < 0) {
            return ;
        }
        Context context = m_gameBoard.getContext() ;
        SharedPreferences shared = context.getSharedPreferences(SAVED_SESS_TIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit() ;
        editor.putLong("time", sessTime) ;
        editor.apply();
    }

    /**
     * Adds the live session to earlier sessions. With 60000 stored and a session started 10
     * seconds ago the result is 70000. While paused only the stored total is returned.
     */
    public long getGameTime() {
        if (m_prevSessTime < 0) {
            return -1;
        }

        long sessDelta = 0 ;
        if (m_sessionStarted > 0) {
            sessDelta = System.currentTimeMillis() - m_sessionStarted ;
        }

        return m_prevSessTime + sessDelta ;
    }

    public int getTimeBonus() {
        long gameTime = getGameTime() ;
        return m_gameScore.getTimeBonus(gameTime) ;
    }

    public int getFinishBonus() {
        return m_gameScore.getFinishBonus() ;
    }

    /**
     * Passes the current play time so the score set can include time-based parts when addBonus is
     * true.
     */
    public int getBasicScore(boolean addBonus) {
        if (m_gameScore == null) {
            return 0 ;
        }
        return m_gameScore.getTotalScore(addBonus, getGameTime()) ;
    }

    //-------------------------------------------------------------------------
    //  get number of items to load and save
    //-------------------------------------------------------------------------
    public int getNumItems() {
        // One saved line per stack; score views are not saved.
        return m_stacks.size();
    }

    //-------------------------------------------------------------------------
    //  load saved data and set up game items
    //-------------------------------------------------------------------------
    public void loadData(String data) {
        // After unpacking, the same mark, flip and score pass as a new deal runs. CHANGE means no
        // card is auto-flipped during the load.
        loadItems(data) ;
        postAction(GameAction.CHANGE);
        finalAction(GameAction.CHANGE);
        checkAutoComplete() ;
        updateToolbar();
    }

    /**
     * The first line is ';'-separated key=value options; only "r", the random seed, is read back,
     * so the "s" and "t" fields that saveItems writes are ignored here.
     */
    public void loadItems(String data) {

        //  split into individual lines
        String[] lines = data.split("\n") ;

        String opts = lines[0] ;
        String[] fields  = opts.split(";") ;
        for (String field : fields) {
            String[] part = field.split("=") ;
            if (part.length >= 2) {
                switch (part[0]) {
                    case "r":
                        // A seed that fails to parse is skipped and the state keeps its current
                        // seed.
                        try {
                            long rand = Long.parseLong(part[1]) ;
                            GameState state = GameActivity.state() ;
                            state.setRandSeed(rand);
                        } catch (Exception ignored) {
                        }
                        break;
                }
            }
        }

        //  load each item using next line
        int used = 1 ;
        for (int i = 0; i < m_stacks.size(); i++) {
            if (used >= lines.length) {
                break ;
            }
            CardsView view = m_stacks.get(i);
            view.unpack(lines[used]) ;
            used++ ;
        }
    }

    //-------------------------------------------------------------------------
    //  save data
    //-------------------------------------------------------------------------
    public void saveItems() {
        // Writes the same layout loadItems reads: an option line with the next sequence number,
        // the current time and the seed, then one packed line per stack.
        GameState   state   = GameActivity.state();
        StringBuilder build = new StringBuilder() ;

        build.append("s=").append(state.getCurrSeq() + 1);
        build.append(";t=").append(System.currentTimeMillis());
        build.append(";r=").append(state.getRandSeed());

        for (int i = 0; i < m_stacks.size(); i++) {
            CardsView view = m_stacks.get(i);
            build.append("\n");
            view.pack(build);
        }

        state.saveItems(build.toString());

        updateToolbar();
    }

    /**
     * The board's context is expected to be the GameActivity; the same cast is used wherever the
     * activity is needed.
     */
    private void updateToolbar() {
        GameActivity activity = (GameActivity) m_gameBoard.getContext() ;
        activity.updateToolbar(this);
    }

    public HelpInfo getHelpInfo() {
        return m_helpInfo;
    }

    //-------------------------------------------------------------------------
    //  set up game items
    //-------------------------------------------------------------------------
    abstract protected void addGameItems();

    abstract protected void addItemContents();

    /**
     * Each stack is placed at its requested position and registered in m_stacks before it joins
     * the board, which fixes its save slot and hit-test priority.
     */
    protected void addStack(int x, int y,
                            int deckNum,
                            CardsView.Spray spray,
                            int showMax,
                            CardRules rules) {
        CardsView view = new CardsView(m_gameBoard.getContext());
        view.setSpray(spray, showMax);
        view.setBaseNum(deckNum) ;
        view.setRules(rules) ;
        view.setReqLocn(new Point(x, y));

        m_stacks.add(view);
        m_gameBoard.addView(view);
    }

    /**
     * The inflated layout becomes the score view's child; textSize is applied to the score view
     * itself.
     */
    protected void addScoreView(int x, int y, int layout, int textSize) {
        m_score = new ScoreView(m_gameBoard.getContext());
        m_score.setReqLocn(new Point(x, y)) ;
        m_score.setTextSize(textSize) ;

        LayoutInflater vi = (LayoutInflater)  m_gameBoard.getContext().
            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item = vi.inflate(layout, m_gameBoard, false);
        m_score.addView(item);

        m_gameBoard.addView(m_score);

        m_scores.add(m_score);
    }

    /**
     * Requires every stack to be added already. It sizes the game from the stacks' base positions
     * plus fixed margins, registers help positions for stacks and score views, and makes this
     * object the touch listener of each stack and of the board.
     */
    private void setItemListeners() {
        int maxRight = 0 ;
        int maxBottom = 0 ;
        GameOptions options = GameActivity.options() ;

        for (CardsView view : m_stacks) {
            Point base = view.getBaseLocn();
            maxRight = Math.max(maxRight, base.x + 71 + 6) ;
            maxBottom = Math.max(maxBottom, base.y + 96 + 15) ;

            HelpInfo.Item info = new HelpInfo.Item(view.getBaseNum(), base.x, base.y) ;
            m_helpInfo.addStack(info);

            view.setOnTouchListener(this);
        }

        for (ScoreView view : m_scores) {
            Point base = view.getReqLocn();
            HelpInfo.Item info = new HelpInfo.Item(0, base.x - 35, base.y - 48) ;
            m_helpInfo.addStack(info);
        }

        m_helpInfo.setGameWidth(maxRight);
        m_helpInfo.setGameHeight(maxBottom);

        // Zoom is reset each time a game is laid out, so a new or resumed game starts unzoomed.
        options.resetZoom() ;

        // Pinch gestures on the board change the zoom around the gesture focus and force a
        // relayout on each step and at the end.
        m_scaleDetector = new ScaleGestureDetector(
            m_gameBoard.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                GameActivity.options().updateZoom(detector.getScaleFactor(),
                    detector.getFocusX(), detector.getFocusY()) ;
                refreshDisplay(true) ;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                GameActivity.options().updateZoom(detector.getScaleFactor(),
                    detector.getFocusX(), detector.getFocusY()) ;
                refreshDisplay(true) ;
            }
        });

        // GestureDetector reports scroll distance as previous minus current position, so the
        // negation makes the board follow the finger.
        m_scrollDetector = new GestureDetector(m_gameBoard.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                GameActivity.options().updateScroll(-dx, -dy) ;
                refreshDisplay(true) ;
                return true;
            }
        });

        m_gameBoard.setOnTouchListener(this) ;
    }

    //-------------------------------------------------------------------------
    //  clear all items
    //-------------------------------------------------------------------------
    public void clear() {
        m_gameBoard.removeAllViews();
        m_stacks.clear();
        m_scores.clear();
        m_score = null;
    }

    public boolean isAllowUndo() {
        return m_allowUndo && (m_autoCompTimer == null) ;
    }

    public boolean isCardsMoved() {
        return m_cardsMoved ;
    }

    public void clearCardsMoved() {
        m_cardsMoved = false ;
    }

    public void addUndoToScore() {
        m_gameScore.addUndo() ;
    }

    /**
     * Runs only on the first change of a new game, as reported by the state, to record a started
     * game in statistics and analytics.
     */
    public void checkStarted() {
        GameState state = GameActivity.state() ;
        if (!state.justStarted()) {
            return ;
        }

        String name = state.getGameName() ;
        GameActivity activity = (GameActivity) m_gameBoard.getContext() ;

        GameStatistics  statistics = new GameStatistics(activity) ;
        statistics.recordStart(name, GameActivity.options().getShowStats()) ;
        Analytics.startGame(activity, name) ;
    }

    /**
     * Called after every successful change. If any stack's rules still report unfinished, only the
     * move sound plays; if all of them report finished, the game is won and the rest runs.
     */
    protected void checkFinished() {
        m_cardsMoved = true ;

        checkStarted() ;
        checkAutoComplete() ;

        GameActivity activity = (GameActivity) m_gameBoard.getContext() ;
        activity.checkPrepInterstitial();

        for (CardsView view : m_stacks) {
            CardRules rules = view.getRules() ;
            if (!rules.isFinished(view)) {
                //  still playing
                SoundManager.play(R.raw.move_sound) ;
                return ;
            }
        }

        //  win
        pauseTimers() ;

        GameState state = GameActivity.state() ;
        state.setFinished() ;

        updateToolbar() ;

        String gameName = state.getGameName() ;

        GameStatistics  statistics = new GameStatistics(activity) ;

        SparseBooleanArray licList = GameActivity.options().getLicList() ;
        // Game names unlocked by the star total before this win, compared with the list after
        // recording the win to find newly available games.
        List<String> prev = GameFactory.getGameNames(false, statistics.getTotalStars(), licList);
        Achievement.updateAll(statistics.getAllStats(), null) ;

        long oldBest = statistics.getStats(gameName).getFastest() / 1000 ;
        int oldScore = statistics.getStats(gameName).getBestScore() ;

        long playTime = getGameTime() ;
        int score = 0 ;
        // The score is recorded only when beta scores are enabled; otherwise zero is passed.
        if (GameActivity.options().getBetaScores())
            score = m_gameScore.getTotalScore(true, getGameTime()) ;
        int stars = statistics.recordWin(gameName, playTime, score, GameActivity.options().getShowStats()) ;

        int numStars = 0 ;
        // The star count is one more than the index of the WIN_STARS entry equal to the recorded
        // result, e.g. a match at index 1 gives 2. With no match it stays 0 and no star analytics
        // are sent.
        for (int s = 0; s < GameStatistics.WIN_STARS.length; s++) {
            if (stars == GameStatistics.WIN_STARS[s]) {
                numStars = s + 1 ;
            }
        }
        // Fastest times are compared in whole seconds, so a win only milliseconds faster does not
        // count as a new best.
        boolean newBest = statistics.getStats(gameName).getFastest() / 1000 != oldBest ;
        boolean newScore = statistics.getStats(gameName).getBestScore() != oldScore ;

        GroupActivity.setWonGames(statistics.getTotalWins()) ;
        List<String> now = GameFactory.getGameNames(false, statistics.getTotalStars(), licList);
        // Achievements are updated twice: first without the activity to set the pre-win state,
        // then with it after the win is recorded.
        Achievement.updateAll(statistics.getAllStats(), activity) ;

        int adverts = GameFactory.updateRecent(GameActivity.options(), prev, now) ;

        m_gameBoard.showFinish(numStars, adverts, newBest, newScore);

        Analytics.totalWins(activity, statistics.getTotalWins());
        if (numStars > 0) {
            Analytics.starEarned(activity, statistics.getTotalStars());
        }
        Analytics.finishGame(activity, gameName);

        statistics.saveDataCloud(activity.getApplicationContext()) ;
        statistics.updateCloud(m_gameBoard.getContext()) ;
        Achievement.updateCloud(m_gameBoard.getContext()) ;

        SoundManager.play(R.raw.win_sound) ;
        activity.showReward(true) ;

        m_gameScore.updateScore(m_stacks) ;
        activity.updateScoreBar() ;
    }

    public void skipAutoComplete() {
        m_autoCompMode = AutoCompMode.MANUAL ;
    }

    /**
     * Does nothing while auto-complete is already running. Otherwise it either starts it, in AUTO
     * mode, or offers it, and hides the offer when completion is no longer possible.
     */
    public void checkAutoComplete() {
        if (m_autoCompTimer != null) {
            //  already auto completing
            return ;
        }

        if (!canAutoComplete()) {
            m_gameBoard.hideAutoComplete() ;
            return ;
        }

        if (m_autoCompMode == AutoCompMode.AUTO) {
            startAutoComplete() ;
        } else {
            m_gameBoard.showAutoComplete(AUTO_COMP_ASK_TIME) ;
        }
    }

    /**
     * All of these must hold: an auto-completer exists, the auto-complete option is on, the mode
     * is not MANUAL, and the completer's preconditions are met. Only then does the completer
     * decide.
     */
    public boolean canAutoComplete() {
        if (m_autoCompleter == null) {
            return false ;
        }

        if (!GameActivity.options().getAutoComplete()) {
            //  option not set to auto-complete
            return false ;
        }

        if ((m_autoCompMode == AutoCompMode.MANUAL) ||
            (!m_autoCompleter.checkPreReq())) {
            //  not allowed auto-complete at this point
            return false ;
        }

        return m_autoCompleter.canComplete() ;
    }

    /**
     * The mode is set before the early return, so a later call still switches to AUTO even if a
     * timer already runs.
     */
    public void startAutoComplete() {
        m_autoCompMode = AutoCompMode.AUTO ;

        if (m_autoCompTimer != null) {
            return ;
        }

        m_autoCompTimer = new Timer();
        // Timer tasks run on a background thread, so each step is posted to the UI thread before
        // it touches views. Each step that moves cards runs the same post-change sequence as a
        // manual move.
        m_autoCompTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    GameActivity activity = (GameActivity) m_gameBoard.getContext() ;

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (m_autoCompleter.nextStep()) {
                                    postAction(GameAction.MOVE);
                                    finalAction(GameAction.MOVE);
                                    saveItems() ;
                                    checkFinished() ;

                                } else {
                                    // When the completer has no further step, the timer is
                                    // cancelled and cleared, which also ends the touch and undo
                                    // block.
                                    stopAutoComplete() ;
                                }

                            } catch (Exception ignored) {
                            }
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }, AUTO_COMPLETE_TIME, AUTO_COMPLETE_TIME);
    }

    /**
     * Clearing the field is what re-enables touches and undo, since both test it for null.
     */
    public void stopAutoComplete() {
        if (m_autoCompTimer != null) {
            m_autoCompTimer.cancel();
        }
        m_autoCompTimer = null;
    }

    //-------------------------------------------------------------------------
    //  return reference to new card deck
    //-------------------------------------------------------------------------
    protected CardsView makeDeck(int start, int end) {
        CardsView view = new CardsView(m_gameBoard.getContext());
        for (int s = 1; s <= 4; s++) {
            for (int r = start; r <= end; r++) {
                view.add(new Card(s, (r - 1) % 13 + 1, true));
            }
        }
        view.move(view, view.getSize(), CardsView.MoveOrder.SHUFFLE, true);
        return view;
    }

    protected CardsView makeDeck() {
        return makeDeck(1, 13);
    }

    protected CardsView makeDeck(int maxDeck) {
        return makeDeck(1, 13 * maxDeck);
    }

    //-------------------------------------------------------------------------
    //  take clicked cards
    //-------------------------------------------------------------------------
    private boolean clickCard() {
        CardRules rules = m_dragSource.getRules();
        CardRules.ClickResult result = rules.doClick(m_dragSource, m_dragCardPos, m_dragCardNum);
        if (result == CardRules.ClickResult.CHANGED) {
            postAction(GameAction.CLICK);
            finalAction(GameAction.CLICK);
            saveItems() ;
            checkFinished() ;
        }
        return (result != CardRules.ClickResult.NONE);
    }

    //-------------------------------------------------------------------------
    //  take card and make drag popup
    //-------------------------------------------------------------------------
    private boolean takeCards() {
        CardRules rules = m_dragSource.getRules();
        if (!rules.canTake(m_dragSource, m_dragCardPos, m_dragCardNum)) {
            return false;
        }

        m_dragSource.setHide(m_dragCardNum);

        CardsView temp = new CardsView(m_gameBoard.getContext());
        temp.setSpray(CardsView.Spray.SOUTH, m_dragCardNum - 1);
        temp.measure(0, 0);
        for (int c = m_dragCardPos; c < m_dragSource.getSize(); c++) {
            temp.add(m_dragSource.getCard(c));
        }
        // The popup size equals the temporary view's measured size; the same numbers bound the
        // drag area below.
        Bitmap bitmap = Bitmap.createBitmap(
            temp.getMeasuredWidth(), temp.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        temp.draw(new Canvas(bitmap));

        int width = temp.getMeasuredWidth();
        int height = temp.getMeasuredHeight();

        m_gameBoard.getLocationInWindow(m_boardLocn);

        m_dragMin.x = m_boardLocn[0];
        m_dragMin.y = m_boardLocn[1];

        // The popup corner may not go past the board's right edge or above the advert area at the
        // bottom, e.g. a board 800 wide starting at x 0 with cards 100 wide allows x up to 700.
        m_dragMax.x = m_dragMin.x + m_gameBoard.getWidth() - width;
        m_dragMax.y = m_dragMin.y + m_gameBoard.getHeight() - GameActivity.options().advertHeight() - height;

        calcDragCorner();

        ImageView item = new ImageView(m_gameBoard.getContext());
        item.setImageBitmap(bitmap);
        // The popup image also sends its touches here, so move and release events arrive even
        // though the finger is over the popup rather than the stack.
        item.setOnTouchListener(this);

        m_dragPopup = new PopupWindow(item);
        m_dragPopup.setOutsideTouchable(true);

        m_dragPopup.setWidth(width);
        m_dragPopup.setHeight(height);

        m_dragPopup.showAtLocation(temp, Gravity.TOP | Gravity.LEFT,
            m_dragCorner.x, m_dragCorner.y);
        m_dragPopup.update();

        return true;
    }

    /**
     * Dropping on the source stack is always refused. On success the cards keep their order and
     * the full post-change sequence runs before returning true.
     */
    private boolean dropCards(CardsView dropTarget, CardRules.DropCheckType check) {
        CardRules rules = dropTarget.getRules();
        if (dropTarget == m_dragSource) {
            return false;
        }
        if (!rules.canDrop(m_dragSource, dropTarget, m_dragCardPos, m_dragCardNum, check)) {
            return false;
        }

        m_dragSource.move(dropTarget, m_dragCardNum, CardsView.MoveOrder.SAME, false);
        postAction(GameAction.MOVE);
        finalAction(GameAction.MOVE);
        saveItems() ;
        checkFinished() ;

        return true;
    }

    /**
     * Tap-to-move is only tried when its option is on. It picks the allowed target with the
     * highest drop score; since the score must be strictly higher, ties go to the earliest stack,
     * and starting at -1 lets a score of 0 still win.
     */
    private boolean autoDropCards() {

        if (!GameActivity.options().getTapMove())
            return false ;

        CardsView dropTarget = null;
        int hiScore = -1 ;
        for (int t = 0; t < m_stacks.size(); t++) {
            CardsView target = m_stacks.get(t);
            if (target == m_dragSource) {
                continue;
            }
            CardRules rules = target.getRules();
            if (rules.canDrop(m_dragSource, target, m_dragCardPos, m_dragCardNum, CardRules.DropCheckType.AUTO_DROP)) {
                int dropScore = rules.getDropScore(m_dragSource, target, m_dragCardPos, m_dragCardNum);
                if (dropScore > hiScore) {
                    dropTarget = target;
                    hiScore    = dropScore ;
                }
            }
        }

        if (dropTarget != null) {
            return dropCards(dropTarget, CardRules.DropCheckType.AUTO_DROP);
        }

        return false;
    }

    //-------------------------------------------------------------------------
    //  called when items are touched by user
    //-------------------------------------------------------------------------
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            // Board touches only drive zoom and scroll, and only when zoom is allowed; they are
            // always consumed.
            if (view == m_gameBoard) {
                if (GameActivity.options().getAllowZoom()) {
                    m_scaleDetector.onTouchEvent(event);
                    m_scrollDetector.onTouchEvent(event);
                }
                return true ;
            }

            GameState state = GameActivity.state() ;
            // No card handling after a win, in preview, or while auto-complete runs, but the touch
            // is still consumed.
            if (state.getFinished() || state.isPreview() || (m_autoCompTimer != null)) {
                return true;
            }

            final int action = event.getAction() & MotionEvent.ACTION_MASK;

            if ((action == MotionEvent.ACTION_UP) ||
                (action == MotionEvent.ACTION_CANCEL)) {
                // A release without an active drag, e.g. after a click, is not handled here.
                if (m_dragPopup == null) {
                    return false;
                }
                m_dragPopup.dismiss();
                m_dragPopup = null;

                boolean result = false;

                if (m_dragTarget != null) {
                    // The highlight mark is cleared even on cancel, so no stack stays marked after
                    // the popup is gone.
                    if (m_dragTarget.getMarkNum() == 3) {
                        m_dragTarget.setMarkNum(0);
                    }
                    if (action != MotionEvent.ACTION_CANCEL) {
                        result = dropCards(m_dragTarget, CardRules.DropCheckType.MANUAL_DROP);
                    }
                }

                //  check if auto-drop is still valid (within 0.5 seconds)
                if (!result && (event.getEventTime() <= m_autoDropExpire) && (action != MotionEvent.ACTION_CANCEL)) {
                    result = autoDropCards();
                }
                // Shows the hidden cards again whether or not they moved.
                m_dragSource.setHide(0);

                return result;

            } else if (action == MotionEvent.ACTION_MOVE) {
                if (m_dragPopup == null) {
                    return false;
                }
                // When the system has batched samples, every other event is dropped to limit popup
                // updates; events without history are always processed.
                if ((event.getHistorySize() > 0) && !m_dragSkipped) {
                    //  skip all but one event to throttle callbacks
                    m_dragSkipped = true;
                    return false;
                }
                m_dragSkipped = false;

                //  get co-ordinates in window and add event x,y to get drag box location
                int[] loc = new int[2];
                view.getLocationInWindow(loc);
                m_dragLocn.x = (int)event.getX() + loc[0];
                m_dragLocn.y = (int)event.getY() + loc[1];

                calcDragCorner();

                m_dragPopup.update(m_dragCorner.x, m_dragCorner.y, -1, -1);

                //  if haven't moved sufficiently, keep pending autodrop
                if (m_autoDropExpire > 0) {
                    int grapWidth = m_dragSource.getMeasuredWidth() / 4 ;
                    if ((Math.abs(m_dragLocn.x - m_startLocn.x) > grapWidth ) ||
                        (Math.abs(m_dragLocn.y - m_startLocn.y) > grapWidth ) )
                        m_autoDropExpire = 0;
                }

                //  find drop target under drag card(s)
                CardsView dropTarget = null;
                // Searched from the last stack back so later stacks win when areas overlap. Empty
                // stacks whose base number is 1 are never targets.
                for (int t = m_stacks.size() - 1; t >= 0; t--) {
                    CardsView target = m_stacks.get(t);
                    if ((target.getSize() == 0) && (target.getBaseNum() == 1)) {
                        continue ;
                    }

                    target.getLocationInWindow(m_itemLocn);
                    if ((m_dragLocn.x >= m_itemLocn[0])
                        &&
                        (m_dragLocn.x < m_itemLocn[0] + target.getMeasuredWidth())
                        &&
                        (m_dragLocn.y >= m_itemLocn[1])
                        &&
                        (m_dragLocn.y < m_itemLocn[1] + target.getMeasuredHeight())) {
                        dropTarget = target;
                        break;
                    }
                }

                // Highlighting changes only when the stack under the finger changes. A stack is
                // marked only if the option is on, it has no other mark, it is not the source, and
                // the rules allow the drop.
                if (dropTarget != m_dragTarget) {
                    //  stop displaying previous as potential drop target
                    if ((m_dragTarget != null) && (m_dragTarget.getMarkNum() == 3)) {
                        m_dragTarget.setMarkNum(0);
                    }

                    //  start displaying this as potential drop target?
                    if ((dropTarget != null) &&
                            GameActivity.options().getShowDrop() &&
                            (dropTarget.getMarkNum() == 0)) {
                        CardRules rules = dropTarget.getRules();
                        if ((dropTarget != m_dragSource) &&
                            rules.canDrop(m_dragSource, dropTarget, m_dragCardPos, m_dragCardNum, CardRules.DropCheckType.HIGHLIGHT)) {
                            dropTarget.setMarkNum(3);
                        }
                    }

                    m_dragTarget = dropTarget;
                }

                return true;
            } else if (action == MotionEvent.ACTION_DOWN) {
                // Refuses a second finger while a drag is in progress.
                if (m_dragPopup != null) {
                    return false;
                }
                m_dragSkipped = false;

                //  get co-ordinates in window and add event x,y to get drag point
                int[] loc = new int[2];
                view.getLocationInWindow(loc);
                m_dragLocn.x = (int)event.getX() + loc[0];
                m_dragLocn.y = (int)event.getY() + loc[1];

                m_startLocn.x = m_dragLocn.x ;
                m_startLocn.y = m_dragLocn.y ;

                m_dragSource = (CardsView)view;
                // Starting the target at the source means a release without moving tries no manual
                // drop, because dropCards refuses the source.
                m_dragTarget = m_dragSource;

                m_dragCardPos = m_dragSource.getCardPosAndPoint(m_dragPoint, event.getX(), event.getY());
                if (m_dragCardPos >= 0) {
                    m_dragCardNum = m_dragSource.getSize() - m_dragCardPos;
                } else {
                    m_dragCardNum = 0;
                }

                // Set before the click test so the deadline covers any drag that starts from this
                // touch.
                m_autoDropExpire = event.getEventTime() + AUTO_DROP_EXPIRY;

                //  check for click
                if (clickCard()) {
                    return true ;
                }

                if (m_dragCardPos < 0) {
                    return false;
                }

                //  take card
                return takeCards();

            }

            return false;
        }
        catch (Throwable e) {
            // Any failure in touch handling is logged and the event reported as unhandled.
            Log.w("onTouch", e.toString());
        }
        return false ;
    }

    //-------------------------------------------------------------------------
    //  calculate drag corner
    //-------------------------------------------------------------------------
    private void calcDragCorner() {
        //  update drag corner x
        m_dragCorner.x = m_dragLocn.x - m_dragPoint.x;
        if (m_dragCorner.x < m_dragMin.x) {
            m_dragCorner.x = m_dragMin.x;
        }
        if ((m_dragMax.x > 0) && (m_dragCorner.x > m_dragMax.x)) {
            m_dragCorner.x = m_dragMax.x;
        }

        //  update drag corner y
        m_dragCorner.y = m_dragLocn.y - m_dragPoint.y;
        if (m_dragCorner.y < m_dragMin.y) {
            m_dragCorner.y = m_dragMin.y;
        }
        if ((m_dragMax.y > 0) && (m_dragCorner.y > m_dragMax.y)) {
            m_dragCorner.y = m_dragMax.y;
        }
    }

    //-------------------------------------------------------------------------
    //  cancel drag
    //-------------------------------------------------------------------------
    public boolean cancelDrag() {
        if (m_dragPopup != null) {
            m_dragPopup.dismiss();
            m_dragPopup = null;

            if ((m_dragTarget != null) && (m_dragTarget.getMarkNum() == 3)) {
                m_dragTarget.setMarkNum(0);
            }
            m_dragSource.setHide(0);

            return true;
        }

        return false;
    }

    //-------------------------------------------------------------------------
    //  update after each action
    //-------------------------------------------------------------------------
    protected void postAction(GameAction action) {
        // Marks 2 and 3 are cleared after every action, which removes drop highlights; mark 1, the
        // finished mark, is left for finalAction.
        for (CardsView view : m_stacks) {
            if ((view.getMarkNum() == 2) ||
                (view.getMarkNum() == 3)) {
                view.setMarkNum(0);
            }
        }
    }

    /**
     * For auto-drop stacks with a finish number, mark 1 is set only when marking is enabled, the
     * stack holds at least 6 cards and its rules say it is finished. Otherwise the mark is
     * cleared.
     */
    protected void finalAction(GameAction action) {
        boolean doMark = GameActivity.options().getMarkDone() ;
        boolean doFlip = GameActivity.options().getAutoFlip() ;

        for (CardsView view : m_stacks) {
            CardRules rules = view.getRules();
            if (rules.getAutoDrop()) {
                if (rules.getFinishNum() >= 0) {
                    view.setMarkNum((doMark && (view.getSize() >= 6) &&
                        rules.isFinished(view)) ?
                        1 : 0);
                }
            }

            // Auto-flip applies only after real moves or clicks, not on deal or load, and only to
            // stacks whose click action is SHOW and whose top card is face down and not overlapped
            // by a later visible stack.
            if (doFlip && (rules.getClickAction() == CardRules.Click.SHOW)) {
                if (action != GameAction.CHANGE) {
                    if ((view.getSize() >= 1) && view.topCard().getDown()) {
                        if (!stackCovered(view)) {
                            view.move(view, 1, CardsView.MoveOrder.SAME, false);
                        }
                    }
                }
            }
        }

        // The score is recomputed from all stacks after every action and pushed to the score bar.
        m_gameScore.updateScore(m_stacks) ;
        GameActivity activity = (GameActivity) m_gameBoard.getContext() ;
        activity.updateScoreBar() ;
    }

    /**
     * Only stacks after this one in m_stacks can cover it, and hidden (GONE) ones are skipped.
     * Overlap is strict, so a stack whose left edge equals this one's right edge does not count.
     */
    protected boolean stackCovered(CardsView stack) {
        int pos = m_stacks.indexOf(stack) ;
        if (pos < 0) {
            return false ;
        }
        for (int s = pos + 1; s < m_stacks.size(); s++) {
            CardsView other = m_stacks.get(s) ;
            if (other.getVisibility() == View.GONE) {
                continue ;
            }
            if ((other.getLeft() < stack.getRight()) && (stack.getLeft() < other.getRight()) &&
                (other.getTop() < stack.getBottom()) && (stack.getTop() < other.getBottom())) {
                return true ;
            }
        }
        return false ;
    }

    //-------------------------------------------------------------------------
    //  redraw card views
    //-------------------------------------------------------------------------
    public void refreshDisplay(boolean force) {
        // Forced refreshes, used for zoom and scroll, also request a relayout so stack positions
        // follow the new view settings.
        if (force) {
            m_gameBoard.requestLayout();
        }
        m_gameBoard.postInvalidate();
        for (CardsView view : m_stacks) {
            view.refreshDisplay();
        }
    }
}
