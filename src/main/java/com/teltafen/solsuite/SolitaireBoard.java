/*
 * Hosts the shared solitaire engine that a concrete game subclass builds on: the subclass places
 * piles and score views and deals, while this class wires touch handling, dragging, tap moves,
 * marks, saving and restoring, the game clock and the finish sequence. A session starts through
 * startNew or resumeSession, which always run setupLayout, then initBoard, then either a fresh
 * deal or a restore that arrives through onStringLoaded. Each move runs the same chain:
 * clearMarks, refreshRules, saveState, then checkWin. Pile order in the piles list is shared by
 * every stage. It sets the serialized line order, which pile counts as drawn on top for overlap
 * and hover tests, and which pile wins ties when picking a tap target.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ads.SoundManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.teltafen.gms.NotificationService;
import com.teltafen.solsuite.game.Klondike;

import util.HtmlUtils;
import platform.AppStoreDetector;
import tasks.TimerAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;

/**
 * Subclasses fill piles and scoreViews from setupLayout through addPile and addScoreView, and put
 * cards on them in dealInitialCards.
 */
public abstract class SolitaireBoard implements StateLoadListener, View.OnTouchListener {
    public GameLayout layout;
    public abstract void setupLayout();
    public abstract void dealInitialCards();
    /**
     * Index order matters: saveState writes one line per pile in this order, onStringLoaded reads
     * lines back by the same index, and later entries count as lying above earlier ones.
     */
    public final ArrayList<CardPile> piles = new ArrayList<CardPile>();
    public final ArrayList<ScoreView> scoreViews = new ArrayList<ScoreView>();
    /**
     * Holds the most recent view added by addScoreView; every score view also stays in scoreViews.
     */
    public ScoreView scoreView = null;
    public final HelpLayout state = new HelpLayout();
    public final StatsStore stats = new StatsStore();
    public boolean active = true;
    public boolean ended;
    /**
     * refreshMarks-style gate for helpers: hasHints only runs when this is 1, canAutoComplete
     * refuses when it is 3, and scheduleTimer starts the repeating timer when it is 2.
     */
    public int hintState;
    public MoveFinder moveFinder;
    /**
     * Non-null only while a drag is in progress; onTouch uses it to tell a drag from a plain
     * press.
     */
    public PopupWindow dragPopup = null;
    public boolean dragMoved = false;
    /**
     * Pile the current gesture started on, set on touch down and used by the move and drop code
     * until the next down.
     */
    public CardPile dragPile = null;
    /**
     * Window coordinates of the touch down, kept so the move handler can measure how far the
     * finger travelled.
     */
    public final Point downPoint = new Point();
    public final Point dragPoint = new Point();
    /**
     * Touch position inside the grabbed card, so the popup stays under the finger at the same spot
     * on the card.
     */
    public final Point grabOffset = new Point();
    /**
     * grabIndex is the first grabbed card in dragPile, or -1 when no card was hit; grabCount is
     * every card from there to the top of the pile.
     */
    public int grabIndex = 0, grabCount = 0;
    public final int[] windowLoc = new int[2];
    public final int[] popupLoc = new int[2];
    /**
     * Bounds in window coordinates used by updatePopupPosition to clamp the drag popup; they are
     * set in showDragPopup.
     */
    public final Point minPos = new Point();
    public final Point maxPos = new Point();
    public final Point popupPos = new Point();
    /**
     * Event time before which a release with little movement counts as a tap; a value of 0 means
     * the tap window was cancelled.
     */
    public long touchDeadline = 0;
    /**
     * Pile that currently carries, or last carried, the drop-target mark 3 during a drag.
     */
    public CardPile markedPile = null;
    /**
     * Stored play time in milliseconds, or -1 when no time is known; elapsedMillis adds the
     * running span since resumeMillis to it.
     */
    public long baseElapsed = -1;
    public long resumeMillis = -1;
    /**
     * Repeating timer started by scheduleTimer; while it exists, onTouch swallows all pile touches
     * and scheduleTimer does nothing.
     */
    public Timer timer = null;
    /**
     * One shared thread runs the single delayed auto-complete tasks.
     */
    private static final Timer delayTimer = new Timer(true);

    /**
     * Seeds the score statistics with defaults until loadScore replaces them with stored or
     * freshly counted values. timeLimits and timeScores both have nine entries, and scoreAwards
     * and multipliers both have six.
     */
    public SolitaireBoard() {
        stats.context = null;
        stats.rotation = 0;
        stats.startCards = 52;
        stats.startPlaced = 0;
        stats.placedCards = 0;
        stats.dealCount = 0;
        stats.undoCount = 0;
        stats.timeLimits = new int[]{0, 10, 60, 300, 900, 1800, 3600, 36000, 360000};
        stats.timeScores = new int[]{500, 450, 400, 300, 200, 125, 50, 5, 1};
        stats.scoreAwards = new int[]{100, 500, 400, 300, 200, 100};
        stats.multipliers = new float[]{1f, 2f, 1.75f, 1.5f, 1.25f, 1f};
        this.ended = false;
        this.hintState = 1;
    }

    /**
     * Starts a fresh game. The layout has to exist before initBoard registers piles, and the deal
     * has to come before marks, rules and the first save. saveElapsed(0) is written just before it
     * is read back, and SharedPreferences apply updates the in-memory copy at once, so baseElapsed
     * becomes 0 and the clock starts running from now.
     */
    public static SolitaireBoard startNew(String gameName, GameLayout layout) {
        SolitaireBoard board = createSession(layout);
        board.setupLayout();
        board.initBoard();
        board.dealInitialCards();
        board.clearMarks(3);
        board.refreshRules(3);
        board.saveState();
        board.saveElapsed(0);
        // A stored value of -1 would leave resumeMillis at -1, so elapsedMillis would report -1.
        long saved = layout.getContext().getSharedPreferences("SessTime", 0).getLong("time", -1L);
        board.baseElapsed = saved;
        board.resumeMillis = saved >= 0L ? System.currentTimeMillis() : -1L;
        board.loadScore(layout.getContext(), gameName, true);
        return board;
    }

    /**
     * Creates the board class registered for the current game name by reflection. Any failure,
     * such as a name that is not in the catalog, falls back to a Klondike board, so callers always
     * get a board bound to the layout.
     */
    public static SolitaireBoard createSession(GameLayout layout) {
        String gameName = GameActivity.gameState.gameName;
        SolitaireBoard board;
        try {
            board = (SolitaireBoard)((RankedType)GameCatalog.games.get(gameName)).type.newInstance();
        } catch (Exception e) {
            board = new Klondike();
        }
        board.layout = layout;
        board.state.gameName = gameName;
        return board;
    }

    /**
     * Rebuilds the layout for a saved game and asks the game state for the stored sequence. The
     * cards themselves come back through onStringLoaded.
     */
    public static SolitaireBoard resumeSession(String gameName, GameLayout layout) {
        SolitaireBoard board = createSession(layout);
        board.setupLayout();
        board.initBoard();
        GameActivity.gameState.fetchSequence(board.piles.size(), board);
        // resumeMillis is left at -1 here, so elapsedMillis returns only this stored value and
        // adds no running time.
        board.baseElapsed = layout.getContext().getSharedPreferences("SessTime", 0).getLong("time", -1L);
        board.loadScore(layout.getContext(), gameName, false);
        return board;
    }

    /**
     * Must run after setupLayout has filled piles and scoreViews. It records a help label for each
     * pile and score view, grows the board size to cover each pile base plus 77 by 111, makes this
     * board the touch listener for every pile and for the layout, and resets zoom and pan. For
     * example, piles based at (10,10) and (300,200) give a width of 377 and a height of 311.
     */
    public final void initBoard() {
        GameOptions opts = GameActivity.settings;
        int maxX = 0, maxY = 0;
        Iterator it = this.piles.iterator();
        HelpLayout gs = this.state;
        while (it.hasNext()) {
            CardPile pile = (CardPile)(Object)it.next();
            Point loc = pile.getBaseLocn();
            maxX = Math.max(maxX, loc.x + 77);
            maxY = Math.max(maxY, loc.y + 111);
            gs.stacks.add(new HelpLabel(pile.getBaseNum(), loc.x, loc.y));
            pile.setOnTouchListener(this);
        }
        it = this.scoreViews.iterator();
        while (it.hasNext()) {
            ScoreView sv = (ScoreView)(Object)it.next();
            Point loc = sv.getReqLocn();
            // Score view labels are shifted 35 left and 48 up from the requested location and
            // carry base number 0.
            gs.stacks.add(new HelpLabel(0, loc.x - 35, loc.y - 48));
        }
        gs.width = maxX;
        gs.height = maxY;
        opts.zoomScale = 1f;
        opts.offsetX = 0f;
        opts.offsetY = 0f;
        new ScaleGestureDetector(this.layout.getContext(), new ScaleListener(this));
        new GestureDetector(this.layout.getContext(), new ScrollListener(this));
        this.layout.setOnTouchListener(this);
    }

    /**
     * Reports whether any pile added after this one (so drawn above it) and not GONE (visibility
     * 8) intersects its bounds. refreshRules uses it so that a covered top card is not
     * auto-flipped. A pile that is not in the list gives false.
     */
    public final boolean overlapsAbove(CardPile pile) {
        int index = this.piles.indexOf(pile);
        if (index < 0) {
            return false;
        }
        for (int i = index + 1; i < this.piles.size(); i++) {
            CardPile other = this.piles.get(i);
            if (other.getVisibility() != 8 && other.getLeft()  < pile.getRight() && pile.getLeft() < other.getRight()
                    && other.getTop() < pile.getBottom() && pile.getTop() < other.getBottom()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a drag when the source rules allow moving grabCount cards from grabIndex. It hides
     * those cards in the source, renders a copy of them into a bitmap, and shows that bitmap in a
     * PopupWindow that tracks the finger. It returns false without changing anything when the move
     * is not allowed.
     */
    public final boolean showDragPopup() {
        if (!this.dragPile.getRules().canMoveSequence(this.dragPile, this.grabIndex, this.grabCount)) {
            return false;
        }
        this.dragPile.setHide(this.grabCount);
        CardPile popupPile = new CardPile(this.layout.getContext());
        popupPile.layoutType = 3;
        // The temporary pile overlaps all grabbed cards but the first, so for 3 grabbed cards
        // overlapCount is 2.
        popupPile.overlapCount = this.grabCount - 1;
        popupPile.measure(0, 0);
        for (int i = this.grabIndex; i < this.dragPile.getSize(); i++) {
            popupPile.addCard(this.dragPile.getCard(i));
        }
        Bitmap bitmap = Bitmap.createBitmap(popupPile.getMeasuredWidth(), popupPile.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        popupPile.draw(new Canvas(bitmap));
        int popupW = popupPile.getMeasuredWidth();
        int popupH = popupPile.getMeasuredHeight();
        this.layout.getLocationInWindow(this.popupLoc);
        // The popup may not go above or left of the layout origin in the window, nor past its
        // right edge or its bottom edge less marginRight.
        this.minPos.x = this.popupLoc[0];
        this.minPos.y = this.popupLoc[1];
        this.maxPos.x = this.layout.getWidth() + this.popupLoc[0] - popupW;
        this.maxPos.y = this.layout.getHeight() + this.popupLoc[1] - GameActivity.settings.marginRight - popupH;
        this.updatePopupPosition();
        ImageView imageView = new ImageView(this.layout.getContext());
        imageView.setImageBitmap(bitmap);
        // The popup image also reports to this listener, so move and up events keep arriving here
        // after the popup covers the pile.
        imageView.setOnTouchListener(this);
        this.dragPopup = new PopupWindow((View)imageView);
        this.dragPopup.setOutsideTouchable(true);
        this.dragPopup.setWidth(popupW);
        this.dragPopup.setHeight(popupH);
        this.dragPopup.showAtLocation((View)popupPile, Gravity.TOP | Gravity.LEFT, this.popupPos.x, this.popupPos.y);
        this.dragPopup.update();
        return true;
    }

    /**
     * Restores piles from the text that saveState writes. The first line is a header from which
     * only r, the random seed, is read. Each following line rebuilds the pile with the same index
     * from semicolon-separated key=value pairs. Unknown keys are ignored, and a number that fails
     * to parse leaves that field at the 0 it was reset to. When there are fewer lines than piles,
     * the remaining piles are left untouched, and lines beyond the pile count are ignored.
     */
    @Override
    public final void onStringLoaded(String serialized) {
        String[] segments = serialized.split("\n");
        String[] headerParts = segments[0].split(";");
        for (int hi = 0; hi < headerParts.length; hi++) {
            String[] keyVal = headerParts[hi].split("=");
            if (keyVal.length >= 2 && keyVal[0].equals("r")) {
                try {
                    GameActivity.gameState.seed = Long.parseLong(keyVal[1]);
                } catch (Exception e) {}
            }
        }
        for (int pi = 0; pi < this.piles.size() && pi + 1 < segments.length; pi++) {
            CardPile pile = this.piles.get(pi);
            String pileData = segments[pi + 1];
            // Every restorable field is reset first, so a key missing from the line means zero or
            // empty rather than the old value.
            pile.cards.clear();
            pile.dealCount = 0;
            pile.points = 0;
            pile.coverCard = null;
            pile.markNum = 0;
            if (pile.highlightedIndices != null) {
                pile.highlightedIndices.clear();
                pile.refresh();
            }
            String[] propPairs = pileData.split(";");
            for (int ki = 0; ki < propPairs.length; ki++) {
                // A pair without a value, such as an empty c= for an empty pile, splits into one
                // part and is skipped, so the pile stays empty.
                String[] keyVal = propPairs[ki].split("=");
                if (keyVal.length >= 2) {
                    switch (keyVal[0]) {
                        case "c": {
                            // Cards are stored as three letters each, offset from 'A' (65): group,
                            // value, then 1 for face down. For example, "CFA" gives group 2, value
                            // 5, face up. A trailing group with fewer than three letters is
                            // dropped.
                            char[] encoded = keyVal[1].toCharArray();
                            int ci = 0;
                            while (ci + 2 < encoded.length) {
                                int groupIdx = encoded[ci] - 65;
                                int cardValue = encoded[ci + 1] - 65;
                                boolean faceDown = (encoded[ci + 2] - 65) == 1;
                                pile.cards.add(new Card(groupIdx, cardValue, faceDown));
                                ci += 3;
                            }
                            break;
                        }
                        case "m": {
                            try {
                                pile.markNum = Integer.parseInt(keyVal[1]);
                            } catch (Exception e) {}
                            break;
                        }
                        case "p": {
                            try {
                                pile.points = Integer.parseInt(keyVal[1]);
                            } catch (Exception e) {}
                            break;
                        }
                        case "dc": {
                            try {
                                pile.dealCount = Integer.parseInt(keyVal[1]);
                            } catch (Exception e) {}
                            break;
                        }
                    }
                }
            }
            pile.refresh();
        }
        // Reason 3 tells refreshRules not to auto-flip anything, so a restored position is shown
        // exactly as it was saved.
        this.clearMarks(3);
        this.refreshRules(3);
        this.scheduleTimer();
        ((GameActivity)this.layout.getContext()).toolbarController.updateButtons(this);
    }

    /**
     * Creates a score view at the requested point, fills it from the given layout resource, and
     * adds it to the board. The newest one becomes scoreView.
     */
    public final void addScoreView(int x, int y, int layoutId) {
        this.scoreView = new ScoreView(this.layout.getContext());
        this.scoreView.setReqLocn(new Point(x, y));
        this.scoreView.setTextSize(32);
        LayoutInflater inflater = (LayoutInflater)this.layout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.scoreView.addView(inflater.inflate(layoutId, (ViewGroup)this.layout, false));
        this.layout.addView((View)this.scoreView);
        this.scoreViews.add(this.scoreView);
    }

    /**
     * Creates a pile and appends it to both the pile list and the layout. Call order therefore
     * fixes the pile's index for saving, restoring and stacking.
     */
    public final void addPile(int x, int y, int baseNum, int layoutType, int overlap, LinkedPiles rules) {
        CardPile pile = new CardPile(this.layout.getContext());
        pile.layoutType = layoutType;
        pile.overlapCount = overlap;
        pile.setBaseNum(baseNum);
        pile.setRules(rules);
        pile.setReqLocn(new Point(x, y));
        this.piles.add(pile);
        this.layout.addView((View)pile);
    }

    /**
     * Handles a tap: among all other piles that accept the grabbed cards with move type 2, it
     * picks the highest-scoring one and moves there. Piles whose rules have checkedOnce get 1000
     * extra. An empty pile gets 200 unless stackRule is 1, plus 100 unless emptyRule is 2. A
     * non-empty pile gets 800 for a same-suit card one below the top under moveRule 4, 700 for a
     * different-group card one below under moveRule 5, 600 for any moveRule except 3, and
     * otherwise 500.
     */
    public final boolean tryAutoMove() {
        if (!GameActivity.settings.tapMove) {
            return false;
        }
        CardPile best = null;
        int bestScore = -1;
        for (int i = 0; i < this.piles.size(); i++) {
            CardPile target = this.piles.get(i);
            if (target != this.dragPile) {
                LinkedPiles rules = target.getRules();
                if (rules.canDropOnto(this.dragPile, target, this.grabIndex, this.grabCount, 2)) {
                    int score = 0;
                    if (rules.checkedOnce) {
                        score += 1000;
                    }
                    if (target.getSize() <= 0) {
                        if (rules.stackRule != 1) {
                            score += 200;
                        }
                        if (rules.emptyRule != 2) {
                            score += 100;
                        }
                    } else {
                        int baseScore = score;
                        score += 500;
                        Card movingCard = this.dragPile.getCard(this.grabIndex);
                        Card topCard = target.getTopCard();
                        if (rules.moveRule == 4 && movingCard.value == topCard.value - 1 && movingCard.suit == topCard.suit) {
                            score = baseScore + 800;
                        } else if (rules.moveRule == 5 && movingCard.value == topCard.value - 1 && movingCard.getGroup() != topCard.getGroup()) {
                            score = baseScore + 700;
                        } else if (rules.moveRule != 3) {
                            score = baseScore + 600;
                        }
                    }
                    // The comparison is strict, so on equal scores the earliest pile in the list
                    // wins. For example, a checkedOnce non-empty pile with a generic rule scores
                    // 1600 and beats a same-suit match worth 800.
                    if (score > bestScore) {
                        best = target;
                        bestScore = score;
                    }
                }
            }
        }
        if (best != null) {
            return this.tryMove(best, 2);
        }
        return false;
    }

    /**
     * Places the popup at the finger minus the grab offset, then clamps it into the bounds. The
     * maximum is only applied when it is positive. For example, with the finger at x 300, an
     * offset of 40, minPos.x 0 and maxPos.x 200, 260 is clamped to 200.
     */
    public final void updatePopupPosition() {
        this.popupPos.x = this.dragPoint.x - this.grabOffset.x;
        if (this.popupPos.x < this.minPos.x) {
            this.popupPos.x = this.minPos.x;
        }
        if (this.maxPos.x > 0 && this.popupPos.x > this.maxPos.x) {
            this.popupPos.x = this.maxPos.x;
        }
        this.popupPos.y = this.dragPoint.y - this.grabOffset.y;
        if (this.popupPos.y < this.minPos.y) {
            this.popupPos.y = this.minPos.y;
        }
        if (this.maxPos.y > 0 && this.popupPos.y > this.maxPos.y) {
            this.popupPos.y = this.maxPos.y;
        }
    }

    /**
     * Auto-complete is offered only when a move finder exists, the setting is on, and hintState is
     * not 3. The first non-empty pile in the finder's items whose rules lack checkedOnce decides
     * the result: every finder item from fromIndex to toIndex must be empty, and then the finder's
     * canMove gives the answer. When no such pile exists, the result is false.
     */
    public final boolean canAutoComplete() {
        if (this.moveFinder == null || !GameActivity.settings.autoComp || this.hintState == 3) {
            return false;
        }
        for (int i = 0; i < this.moveFinder.items.size(); i++) {
            CardPile pile = (CardPile)this.moveFinder.items.get(i);
            if (!pile.getRules().checkedOnce) {
                if (pile.getSize() <= 0) {
                    continue;
                }
                for (int j = this.moveFinder.fromIndex; j >= 0 && j <= this.moveFinder.toIndex; j++) {
                    if (((CardPile)this.moveFinder.items.get(j)).getSize() > 0) {
                        return false;
                    }
                }
                if (this.moveFinder.canMove()) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Runs a full move search only when hints are enabled and hintState is 1. Otherwise it reports
     * no hints without searching.
     */
    public final boolean hasHints() {
        return this.moveFinder != null && GameActivity.settings.hints && this.hintState == 1 ? !this.moveFinder.findMoves(false).isEmpty() : false;
    }

    /**
     * Cancels a drag in progress: it closes the popup, removes a drop-target mark 3 left on the
     * hovered pile, and shows the hidden cards again. It returns whether a drag was actually open.
     */
    public final boolean dismissDragPopup() {
        if (this.dragPopup != null) {
            this.dragPopup.dismiss();
            this.dragPopup = null;
            if (this.markedPile != null && this.markedPile.getMarkNum() == 3) {
                this.markedPile.setMarkNum(0);
            }
            this.dragPile.setHide(0);
            return true;
        }
        return false;
    }

    /**
     * Chooses how auto-complete proceeds after a change. It does nothing while the repeating timer
     * runs. When auto-complete is not possible, it closes any auto-complete popup that is showing.
     * With hintState 2, it starts a repeating action every 200 ms, and onTouch blocks touches
     * until that timer is gone. Otherwise, it queues a single action on the layout after 500 ms on
     * the shared daemon timer.
     */
    public final void scheduleTimer() {
        if (this.timer != null) {
            return;
        }
        if (!this.canAutoComplete()) {
            PopupWindow popup = this.layout.activity.popup;
            if (popup != null && popup instanceof AutocompletePopup) {
                popup.dismiss();
            }
            return;
        }
        if (this.hintState == 2) {
            this.hintState = 2;
            if (this.timer == null) {
                this.timer = new Timer();
                this.timer.schedule(new TimerAction(this, 2), 200L, 200L);
            }
            return;
        }
        delayTimer.schedule(new TimerAction(this.layout, 4), 500);
    }

    /**
     * Runs after every move. It first records a start in the statistics for the first saved move
     * of a game, schedules auto-complete and prepares an interstitial. The win itself needs every
     * pile to satisfy matchesSizeLimit; if any pile fails, a move sound plays and the method
     * returns. A win freezes the clock, updates wins, fastest time and stars, shows the finish
     * popup or the new-game menu, and sends analytics.
     */
    public final void checkWin() {
        this.ended = true;
        // hasSavedGame is true only right after the first save that started a game, so the start
        // is counted once per game.
        if (GameActivity.gameState.hasSavedGame) {
            String name = GameActivity.gameState.gameName;
            GameActivity context = (GameActivity)this.layout.getContext();
            new StatsManager(context);
            if (GameActivity.settings.showStats) {
                GameStats entry = StatisticsDatabase.loadGame(StatsManager.database, name);
                int starts = entry.getInt("starts") + 1;
                long started = entry.getLong("began");
                entry.setStartCounts(starts, started == 0L ? System.currentTimeMillis() : started);
                StatisticsDatabase.saveGame(StatsManager.database, entry);
            }
            Bundle ab = new Bundle();
            ab.putString("game", name);
            AdAnalytics.getAnalytics(context).a(ab, "start");
        }
        this.scheduleTimer();
        GameActivity context = (GameActivity)this.layout.getContext();
        context.prepareInterstitial();
        Iterator it = this.piles.iterator();
        while (it.hasNext()) {
            CardPile pile = (CardPile)(Object)it.next();
            // One pile that fails its size rule is enough to treat the game as still in progress.
            if (!pile.getRules().matchesSizeLimit(pile)) {
                SoundManager.playSound(R.raw.move_sound);
                return;
            }
        }
        // The clock is frozen by folding the running span into baseElapsed and clearing
        // resumeMillis. That way later reads, including the finish popup, return the same time.
        long elapsed = this.elapsedMillis();
        this.resumeMillis = -1;
        this.baseElapsed = elapsed;
        this.saveElapsed(elapsed);
        GameActivity.gameState.markFinished();
        ((GameActivity)this.layout.getContext()).toolbarController.updateButtons(this);
        String completedGame = GameActivity.gameState.gameName;
        new StatsManager(context);
        SparseBooleanArray rewards = GameActivity.settings.getRewardSet();
        // The unlocked game list is captured before the win is saved, so addMissingNames can later
        // count the games this win unlocked.
        ArrayList allGames = GameCatalog.filterGames(false, StatsManager.totalStars(), rewards);
        Achievement.checkAndAnnounce(StatisticsDatabase.loadAllGames(StatsManager.database), null);
        // Stored in whole seconds so that it can be compared with the value after saving.
        long prevFastest = StatsManager.getGame(completedGame).getLong("fastest") / 1000L;
        StatsManager.getGame(completedGame).getInt("bestscore");
        long activeMs = this.elapsedMillis();
        boolean showStats = GameActivity.settings.showStats;
        GameStats entry = StatisticsDatabase.loadGame(StatsManager.database, completedGame);
        int wins = entry.getInt("wins") + 1;
        long now = System.currentTimeMillis();
        entry.putNumber(wins, "wins");
        entry.putNumber(now, "time");
        if (showStats) {
            int finishes = entry.getInt("finishes") + 1;
            int starts = entry.getInt("starts");
            // When finishes would exceed starts, starts are raised to match, so the count never
            // shows more finishes than starts.
            if (starts < finishes) {
                long began = entry.getLong("began");
                entry.setStartCounts(finishes, began == 0L ? System.currentTimeMillis() : began);
            }
            entry.putNumber(finishes, "finishes");
            long fastest = entry.getLong("fastest");
            // A time of 0 or less is never recorded, and an existing fastest time is only replaced
            // by a strictly shorter one.
            if (activeMs > 0L && (fastest <= 0L || fastest > activeMs)) {
                entry.putNumber(activeMs, "fastest");
            }
        }
        if (entry.getInt("bestscore") < 0) {
            entry.putNumber(0, "bestscore");
        }
        StatisticsDatabase.saveGame(StatsManager.database, entry);
        int awardedStars = 0;
        // A star is awarded only on the win that exactly reaches a threshold. For example, wins
        // equal to starThresholds[1] give awardedStars 2, and the next win gives 0.
        for (int si = 0; si < 3; si++) {
            if (wins == StatsManager.starThresholds[si]) {
                awardedStars = si + 1;
            }
        }
        // Comparison in whole seconds means a gain of less than one second does not count as a new
        // best. For example, 125400 ms before and 125100 ms after both round down to 125.
        boolean newFastest = StatsManager.getGame(completedGame).getLong("fastest") / 1000L != prevFastest;
        StatsManager.getGame(completedGame).getInt("bestscore");
        GroupActivity.sessionCounter = StatsManager.totalWins(StatisticsDatabase.loadAllGames(StatsManager.database));
        ArrayList updatedGames = GameCatalog.filterGames(false, StatsManager.totalStars(), rewards);
        Achievement.checkAndAnnounce(StatisticsDatabase.loadAllGames(StatsManager.database), context);
        // Number of games that appear in the unlocked list after this win but did not before.
        int extraGames = GameCatalog.addMissingNames(GameActivity.settings, allGames, updatedGames);
        GameActivity activity = this.layout.activity;
        activity.dismissPopup();
        // Without a new star or showTime, the finish popup is skipped and the new-game menu opens.
        if (awardedStars > 0 || GameActivity.settings.showTime) {
            activity.popup = new RemoveConfirmPopup(activity);
            activity.popup.setFocusable(true);
            GameLayout anchor = activity.gameLayout;
            SolitaireBoard board = activity.board;
            RemoveConfirmPopup popupRef = (RemoveConfirmPopup)(Object)activity.popup;
            popupRef.activity = activity;
            popupRef.gameName = GameActivity.gameState.gameName;
            new StatsManager(activity);
            int totalWins = StatsManager.getGame(popupRef.gameName).getInt("wins");
            int totalStars = StatsManager.getGame(popupRef.gameName).getStars();
            boolean improvedTime = newFastest;
            GameOptions opts = GameActivity.settings;
            boolean unlockedMore = extraGames > 0;
            Context popupCtx = popupRef.activity;
            popupRef.anchorView = View.inflate(popupCtx, R.layout.finish, null);
            // Only one message is shown: unlocked games first, then a new star when total wins sit
            // exactly on the threshold for the current star count, otherwise the plain win text.
            if (unlockedMore) {
                String unlockMsg = String.format(activity.getResources().getString(R.string.unlocked_more_games),
                        StatsManager.totalStars(), extraGames);
                ((TextView)popupRef.anchorView.findViewById(R.id.win_text)).setText(unlockMsg);
                popupRef.anchorView.findViewById(R.id.unlocked).setVisibility(View.VISIBLE);
            } else if (totalWins == StatsManager.starThresholds[totalStars - 1]) {
                String starMsg = activity.getResources().getString(R.string.earned_new_star);
                ((TextView)popupRef.anchorView.findViewById(R.id.win_text)).setText(starMsg);
                popupRef.anchorView.findViewById(R.id.stars).setVisibility(View.VISIBLE);
                if (totalStars < 3) {
                    // Unearned stars are greyed by removing saturation and halving every channel.
                    // With one star both star2 and star3 are dimmed, and with two stars only star3
                    // is dimmed.
                    ColorMatrix dimMatrix = new ColorMatrix();
                    dimMatrix.setSaturation(0.0f);
                    ColorMatrix scaleMatrix = new ColorMatrix();
                    scaleMatrix.setScale(0.5f, 0.5f, 0.5f, 0.5f);
                    dimMatrix.postConcat(scaleMatrix);
                    ColorMatrixColorFilter greyFilter = new ColorMatrixColorFilter(dimMatrix);
                    if (totalStars < 2) {
                        ((ImageView)popupRef.anchorView.findViewById(R.id.star2)).setColorFilter(greyFilter);
                    }
                    ((ImageView)popupRef.anchorView.findViewById(R.id.star3)).setColorFilter(greyFilter);
                }
            } else {
                String plainMsg = activity.getResources().getString(R.string.game_won);
                ((TextView)popupRef.anchorView.findViewById(R.id.win_text)).setText(plainMsg);
                popupRef.anchorView.findViewById(R.id.game_won).setVisibility(View.VISIBLE);
            }
            long gameTime = board.elapsedMillis();
            // The time block appears only when the setting is on and a real time exists. The best
            // time and its crown are added only when statistics are shown and a fastest time is
            // stored.
            if (gameTime > 0L && opts.showTime) {
                popupRef.anchorView.findViewById(R.id.result).setVisibility(View.VISIBLE);
                popupRef.anchorView.findViewById(R.id.remove).setClickable(true);
                popupRef.anchorView.findViewById(R.id.remove).setOnClickListener(popupRef);
                popupRef.anchorView.findViewById(R.id.game_time).setVisibility(View.VISIBLE);
                String timeMsg = String.format(activity.getResources().getString(R.string.game_time),
                        StatsManager.formatTime(gameTime, false));
                ((TextView)popupRef.anchorView.findViewById(R.id.game_time)).setText(timeMsg);
                Drawable crownIcon = activity.getResources().getDrawable(R.drawable.new_best);
                long fastestTime = StatsManager.getGame(popupRef.gameName).getLong("fastest");
                if (fastestTime > 0 && opts.showStats) {
                    popupRef.anchorView.findViewById(R.id.new_time).setVisibility(View.VISIBLE);
                    if (improvedTime) {
                        ((ImageView)popupRef.anchorView.findViewById(R.id.new_time)).setImageDrawable(crownIcon);
                    }
                    popupRef.anchorView.findViewById(R.id.fastest).setVisibility(View.VISIBLE);
                    String fastestMsg = String.format(activity.getResources().getString(R.string.best_time),
                            StatsManager.formatTime(fastestTime, false));
                    ((TextView)popupRef.anchorView.findViewById(R.id.fastest)).setText(fastestMsg);
                }
            }
            popupRef.anchorView.findViewById(R.id.new_game).setOnClickListener(popupRef);
            popupRef.setContentView(popupRef.anchorView);
            popupRef.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupRef.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupRef.showAtLocation((View)anchor, Gravity.CENTER, 0, 0);
            activity.popup.setOnDismissListener(activity);
            // A review request happens only on a star win, with an English default locale, a
            // recognised store, three total stars and a RateMe state of 0. Any exception inside is
            // swallowed, so this never stops the finish popup.
            if (awardedStars >= 1) {
                try {
                    if (AppStoreDetector.isPlayStore(activity) || AppStoreDetector.getStoreType(activity) == 3) {
                        String lang = null;
                        try {
                            lang = Locale.getDefault().getLanguage();
                        } catch (Exception e) {}
                        if (lang != null && lang.equals("en")) {
                            new StatsManager(activity);
                            if (StatsManager.totalStars() == 3) {
                                SharedPreferences prefs = activity.getSharedPreferences("RateMe", 0);
                                if (prefs.getInt("state", 0) == 0) {
                                    if (AppStoreDetector.isPlayStore(activity)) {
                                        LanguageUtils.requestInAppReview(activity);
                                    } else if (AppStoreDetector.getStoreType(activity) == 3) {
                                        LanguageUtils.savedText = "amzn://apps/android?p=com.example.solitaire";
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {}
            }
            Context appContext = activity.getApplicationContext();
            boolean mutedBefore = NotificationService.muted;
            // On a star win, NotificationService.muted is set when the remote flag is on and the
            // total stars reach the remote minimum. Errors are swallowed.
            if (awardedStars >= 1) {
                try {
                    boolean rq = LanguageUtils.getRemoteBoolean("REQUEST_NOTIFICATION_PERMISSION_ON", true);
                    if (rq) {
                        new StatsManager(appContext);
                        if (StatsManager.totalStars() >= LanguageUtils.getRemoteLong(3L, 0L, 999999L, "REQUEST_NOTIFICATION_PERMISSION_MIN_STARS")) {
                            NotificationService.muted = true;
                        }
                    }
                } catch (Exception e) {}
            }
        } else {
            // Without a new star and without showTime, the new-game menu replaces the finish
            // popup.
            activity.showNewGamePopup();
        }
        HashMap statsEntries = StatisticsDatabase.loadAllGames(StatsManager.database);
        int totalWins = StatsManager.totalWins(statsEntries);
        int[] milestones = AdAnalytics.dayWindows;
        // Milestone events fire only on exactly 5, 10 or 20 total wins, and the Adjust event is
        // sent only when a token is found for that count.
        if (totalWins == 5 || totalWins == 10 || totalWins == 20) {
            AdAnalytics.getAnalytics(context).a(new Bundle(), "total_" + totalWins + "_wins");
            String adjustToken = AdAnalytics.lookupEvent(AdAnalytics.revenueEvents, totalWins);
            if (adjustToken != null) {
                AdjustEvent adjustEvent = new AdjustEvent(adjustToken);
                Adjust.trackEvent(adjustEvent);
            }
        }
        if (awardedStars > 0) {
            int allStars = StatsManager.totalStars();
            // Star milestones are reported for totals up to 5, then at 7 and 10. Names follow the
            // earned_N_stars pattern, except that a single star uses the singular form.
            if (allStars <= 5 || allStars == 7 || allStars == 10) {
                String starName = allStars == 1 ? "earned_1_star" : AppHelpers.numbered(allStars, "earned_", "_stars");
                AdAnalytics.getAnalytics(context).a(new Bundle(), starName);
                String adjustToken = AdAnalytics.lookupEvent(AdAnalytics.adImpressionEvents, allStars);
                if (adjustToken != null) {
                    AdjustEvent adjustEvent = new AdjustEvent(adjustToken);
                    Adjust.trackEvent(adjustEvent);
                }
            }
        }
        Bundle finishBundle = new Bundle();
        finishBundle.putString("game", completedGame);
        AdAnalytics.getAnalytics(context).a(finishBundle, "finish");
        StatsManager.publishSnapshot(context.getApplicationContext());
        StatsManager.submitLeaderboards(this.layout.getContext());
        Achievement.syncWithGames(this.layout.getContext());
        SoundManager.playSound(R.raw.win_sound);
        context.startSeasonalEffect(true);
        this.stats.computeTotals(this.piles);
        context.updateScoreDisplay();
    }

    /**
     * Removes every view and forgets all piles and score views. A new board must run setupLayout
     * and initBoard again before touches work.
     */
    public final void clearBoard() {
        this.layout.removeAllViews();
        this.piles.clear();
        this.scoreViews.clear();
        this.scoreView = null;
    }

    /**
     * Moves the grabbed cards onto the target when its rules accept them for this move type, where
     * onTouch passes 3 for a drop and tryAutoMove passes 2 for a tap. Then it runs the standard
     * chain with reason 1. Moving onto the source pile is always refused.
     */
    public final boolean tryMove(CardPile targetPile, int moveType) {
        boolean moved = false;
        LinkedPiles rules = targetPile.getRules();
        if (targetPile != this.dragPile && rules.canDropOnto(this.dragPile, targetPile, this.grabIndex, this.grabCount, moveType)) {
            this.dragPile.moveCards(targetPile, this.grabCount, 1, false);
            this.clearMarks(1);
            this.refreshRules(1);
            this.saveState();
            this.checkWin();
            moved = true;
        }
        return moved;
    }

    /**
     * Updates every pile after a change. Piles whose rules have checkedOnce and a sizeLimit get
     * mark 1 when marking is enabled, they hold at least six cards, and they satisfy the limit;
     * otherwise their mark is cleared. It can flip a top card, clears highlights, recomputes score
     * statistics and resets the move finder's pending list and stepping.
     */
    public void refreshRules(int reason) {
        boolean showMarks = GameActivity.settings.markDone;
        boolean autoFlip = GameActivity.settings.autoFlip;
        Iterator it = this.piles.iterator();
        while (it.hasNext()) {
            CardPile pile = (CardPile)(Object)it.next();
            LinkedPiles rules = pile.getRules();
            if (rules.checkedOnce && rules.sizeLimit >= 0) {
                int mark = 0;
                if (showMarks && pile.getSize() >= 6 && rules.matchesSizeLimit(pile)) {
                    mark = 1;
                }
                pile.setMarkNum(mark);
            }
            // Auto-flip applies only to piles with minSize 2, never during a deal or restore
            // (reason 3), and only when no later pile covers the pile. Moving one card from a pile
            // onto itself turns its face-down top card up.
            if (autoFlip && rules.minSize == 2 && reason != 3 && pile.getSize() >= 1 && pile.getTopCard().faceDown && !this.overlapsAbove(pile)) {
                pile.moveCards(pile, 1, 1, false);
            }
            if (pile.highlightedIndices != null) {
                pile.highlightedIndices.clear();
                pile.refresh();
            }
        }
        this.stats.computeTotals(this.piles);
        ((GameActivity)this.layout.getContext()).updateScoreDisplay();
        if (this.moveFinder != null) {
            this.moveFinder.pending.clear();
            this.moveFinder.scrollOffset = 0;
            this.moveFinder.step = 1;
        }
    }

    /**
     * Single handler for the layout, every pile and the drag popup image. Raw action codes follow
     * MotionEvent: 0 is down, 2 is move, 1 is up and 3 is cancel. Touches on the layout itself are
     * consumed unused. Nothing reaches the piles while the game is finished, in preview, or the
     * repeating timer runs. Any exception is logged and reported as not consumed.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        try {
            if (v == this.layout) {
                return true;
            }
            if (GameActivity.gameState.finished || GameActivity.gameState.preview || this.timer != null) {
                return true;
            }
            switch (event.getAction() & 255) {
                case 0: {
                    // A second down while a drag popup is open is ignored, so one gesture cannot
                    // start two drags.
                    if (this.dragPopup != null) {
                        return false;
                    }
                    this.dragMoved = false;
                    int[] viewLoc = new int[2];
                    v.getLocationInWindow(viewLoc);
                    // Points are converted to window coordinates, because pile and popup events
                    // report positions relative to different views.
                    this.dragPoint.x = (int)event.getX() + viewLoc[0];
                    this.dragPoint.y = (int)event.getY() + viewLoc[1];
                    this.downPoint.x = this.dragPoint.x;
                    this.downPoint.y = this.dragPoint.y;
                    this.dragPile = (CardPile)v;
                    this.markedPile = this.dragPile;
                    Point offset = this.grabOffset;
                    float px = event.getX();
                    float py = event.getY();
                    // Topmost card under the touch point, or -1 when none is hit
                    int hitIndex = -1;
                    if (this.dragPile.cardLocations != null) {
                        int ix = Math.round(px);
                        int iy = Math.round(py);
                        // The search runs from the top card down, so among overlapping cards the
                        // visible one wins, and its offset within the card is kept for dragging.
                        int pi = this.dragPile.cards.size() - 1;
                        while (true) {
                            if (pi < 0) {
                                break;
                            }
                            Point loc = (Point)this.dragPile.cardLocations.get(pi);
                            if (ix >= loc.x && ix < loc.x + this.dragPile.cardWidth && iy >= loc.y && iy < loc.y + this.dragPile.cardHeight) {
                                offset.x = ix - loc.x;
                                offset.y = iy - loc.y;
                                hitIndex = pi;
                                break;
                            }
                            --pi;
                        }
                    }
                    this.grabIndex = hitIndex;
                    // For example, hitting card 2 in a pile of 5 grabs 3 cards; a miss grabs none.
                    this.grabCount = hitIndex >= 0 ? this.dragPile.getSize() - this.grabIndex : 0;
                    this.touchDeadline = event.getEventTime() + 500;
                    if (this.dragPile.highlightedIndices != null) {
                        this.dragPile.highlightedIndices.clear();
                        this.dragPile.refresh();
                    }
                    // The pile rules may act on the press at once. Result 3 means the board
                    // changed and runs the standard chain with reason 2, and result 1 asks for a
                    // drag, which needs a hit card.
                    int dragAction = this.dragPile.getRules().applyLinkedMoves(this.dragPile, this.grabIndex, this.grabCount);
                    if (dragAction == 3) {
                        this.clearMarks(2);
                        this.refreshRules(2);
                        this.saveState();
                        this.checkWin();
                    }
                    if (dragAction == 1) {
                        if (this.grabIndex >= 0) {
                            return this.showDragPopup();
                        }
                        return false;
                    }
                    return true;
                }
                case 2: {
                    if (this.dragPopup == null) {
                        return consumed;
                    }
                    // When the event carries batched history and the previous move was handled,
                    // this move is skipped and flagged. Moves with history are therefore processed
                    // at most every other time.
                    if (event.getHistorySize() > 0 && !this.dragMoved) {
                        this.dragMoved = true;
                        return false;
                    }
                    this.dragMoved = false;
                    int[] viewLoc = new int[2];
                    v.getLocationInWindow(viewLoc);
                    this.dragPoint.x = (int)event.getX() + viewLoc[0];
                    this.dragPoint.y = (int)event.getY() + viewLoc[1];
                    this.updatePopupPosition();
                    this.dragPopup.update(this.popupPos.x, this.popupPos.y, -1, -1);
                    if (this.touchDeadline > 0L) {
                        // Moving more than a quarter of the pile width from the down point on
                        // either axis cancels the tap window. For example, a pile 80 wide gives a
                        // tolerance of 20.
                        int tolerance = this.dragPile.getMeasuredWidth() / 4;
                        if (Math.abs(this.dragPoint.x - this.downPoint.x) > tolerance || Math.abs(this.dragPoint.y - this.downPoint.y) > tolerance) {
                            this.touchDeadline = 0L;
                        }
                    }
                    // Looks for the pile under the finger from the last pile back, so the topmost
                    // match wins. Empty piles with base number 1 are never targets.
                    int hi = this.piles.size() - 1;
                    CardPile hoveredPile;
                    while (true) {
                        if (hi < 0) {
                            hoveredPile = null;
                            break;
                        }
                        hoveredPile = this.piles.get(hi);
                        if (hoveredPile.getSize() != 0 || hoveredPile.getBaseNum() != 1) {
                            hoveredPile.getLocationInWindow(this.windowLoc);
                            if (this.dragPoint.x >= this.windowLoc[0] && this.dragPoint.x < this.windowLoc[0] + hoveredPile.getMeasuredWidth() && this.dragPoint.y >= this.windowLoc[1] && this.dragPoint.y < this.windowLoc[1] + hoveredPile.getMeasuredHeight()) {
                                break;
                            }
                        }
                        --hi;
                    }
                    // The drop mark moves only when the hovered pile changes. It goes only on a
                    // pile without another mark, with the showDrop setting on, and where a drop of
                    // type 1 would be accepted.
                    if (hoveredPile != this.markedPile) {
                        if (this.markedPile != null && this.markedPile.getMarkNum() == 3) {
                            this.markedPile.setMarkNum(0);
                        }
                        if (hoveredPile != null && GameActivity.settings.showDrop && hoveredPile.getMarkNum() == 0) {
                            LinkedPiles rules = hoveredPile.getRules();
                            if (hoveredPile != this.dragPile && rules.canDropOnto(this.dragPile, hoveredPile, this.grabIndex, this.grabCount, 1)) {
                                hoveredPile.setMarkNum(3);
                            }
                        }
                        this.markedPile = hoveredPile;
                        return true;
                    }
                    return true;
                }
                // Up and cancel both end the drag. Only an up attempts the drop, and a release
                // within the tap window that did not move anything tries a tap move instead.
                case 1:
                case 3: {
                    boolean moved;
                    if (this.dragPopup == null) {
                        return consumed;
                    }
                    this.dragPopup.dismiss();
                    this.dragPopup = null;
                    if (this.markedPile != null) {
                        if (this.markedPile.getMarkNum() == 3) {
                            this.markedPile.setMarkNum(0);
                        }
                        moved = false;
                        if ((event.getAction() & 255) != 3) {
                            moved = this.tryMove(this.markedPile, 3);
                        }
                    } else {
                        moved = false;
                    }
                    if (!moved && event.getEventTime() <= this.touchDeadline && (event.getAction() & 255) != 3) {
                        moved = this.tryAutoMove();
                    }
                    this.dragPile.setHide(0);
                    return moved;
                }
            }
            return consumed;
        } catch (Throwable error) {
            Log.w("onTouch", error.toString());
            return consumed;
        }
    }

    /**
     * Returns -1 when no time is known. Otherwise it returns the stored time plus the span since
     * resumeMillis when the clock is running. For example, 60000 stored and a resume 10 s ago give
     * 70000.
     */
    public final long elapsedMillis() {
        if (this.baseElapsed < 0L) {
            return -1L;
        }
        long running = 0L;
        if (this.resumeMillis > 0L) {
            running = System.currentTimeMillis() - this.resumeMillis;
        }
        return this.baseElapsed + running;
    }

    /**
     * Loads the score counters kept from the current session. For a new game, it recounts the
     * starting cards across all piles and the cards already on checkedOnce piles, resets the deal
     * and undo counters, and saves them. A layout holding no cards falls back to 52 starting
     * cards.
     */
    public final void loadScore(Context ctx, String gameName, boolean newGame) {
        this.stats.context = ctx;
        // rotation is the index of the game's catalog order value.
        this.stats.rotation = EnumCodes.index(((RankedType)GameCatalog.games.get(gameName)).order);
        SharedPreferences prefs = this.stats.context.getSharedPreferences("GameScore", 0);
        this.stats.startCards = prefs.getInt("StartCards", 52);
        this.stats.startPlaced = prefs.getInt("StartPlaced", 0);
        this.stats.placedCards = prefs.getInt("PlacedCards", 0);
        this.stats.dealCount = prefs.getInt("DealCount", 0);
        this.stats.undoCount = prefs.getInt("UndoCount", 0);
        if (newGame) {
            this.stats.startCards = 0;
            this.stats.startPlaced = 0;
            for (int i = 0; i < this.piles.size(); i++) {
                CardPile pile = this.piles.get(i);
                this.stats.startCards += pile.getSize();
                if (pile.getRules().checkedOnce) {
                    this.stats.startPlaced += pile.getSize();
                }
            }
            if (this.stats.startCards <= 0) {
                this.stats.startCards = 52;
            }
            this.stats.placedCards = this.stats.startPlaced;
            this.stats.dealCount = 0;
            this.stats.undoCount = 0;
            this.stats.saveStats();
        }
    }

    public final CardPile createFullDeck() {
        return this.buildDeck(1, 13);
    }

    /**
     * Each deck contributes 13 values per group, so two decks ask for values 1 through 26.
     */
    public final CardPile createDecks(int deckCount) {
        return this.buildDeck(1, deckCount * 13);
    }

    /**
     * Adds four groups with values minVal through maxVal, wrapping each value into 1 to 13. For
     * example, value 14 becomes (13 % 13) + 1 = 1, so two decks give each group two runs of 1 to
     * 13, or 104 cards. All cards start face down, and the whole deck is then passed through
     * moveCards onto itself with mode 3.
     */
    public final CardPile buildDeck(int minVal, int maxVal) {
        CardPile deck = new CardPile(this.layout.getContext());
        for (int group = 1; group <= 4; ++group) {
            for (int value = minVal; value <= maxVal; ++value) {
                deck.addCard(new Card(group, (value - 1) % 13 + 1, true));
            }
        }
        deck.moveCards(deck, deck.getSize(), 3, true);
        return deck;
    }

    /**
     * Clears the temporary marks 2 and 3, including the drag drop-target mark, while mark 1 set by
     * refreshRules stays. Subclasses may override it. The reason argument matches the one passed
     * to refreshRules.
     */
    public void clearMarks(int reason) {
        Iterator it = this.piles.iterator();
        while (it.hasNext()) {
            CardPile pile = (CardPile)(Object)it.next();
            if (pile.getMarkNum() == 2 || pile.getMarkNum() == 3) {
                pile.setMarkNum(0);
            }
        }
    }

    /**
     * Requests a new layout pass only when asked. It always schedules a redraw and refreshes every
     * pile.
     */
    public final void refreshViews(boolean layoutDirty) {
        if (layoutDirty) {
            this.layout.requestLayout();
        }
        this.layout.postInvalidate();
        for (int i = 0; i < this.piles.size(); i++) {
            this.piles.get(i).refresh();
        }
    }

    /**
     * Serializes the whole board in the format onStringLoaded reads. The header holds the next
     * sequence number, the current time and the seed, followed by one line per pile with its cards
     * as three letters each and the non-zero mark, deal count and points. Outside preview, the
     * state is stored as the next undo step and later redo steps are discarded. The toolbar is
     * refreshed in either case.
     */
    public final void saveState() {
        GameState game = GameActivity.gameState;
        StringBuilder sb = new StringBuilder();
        sb.append("s=").append(game.currentSeq + 1);
        sb.append(";t=").append(System.currentTimeMillis());
        sb.append(";r=").append(game.seed);
        for (int i = 0; i < this.piles.size(); i++) {
            CardPile pile = this.piles.get(i);
            sb.append("\nc=");
            for (int ci = 0; ci < pile.cards.size(); ci++) {
                Card card = (Card)pile.cards.get(ci);
                sb.append((char)(EnumCodes.index(card.suit) + 65));
                sb.append((char)(card.value + 65));
                sb.append((char)((card.faceDown ? 1 : 0) + 65));
            }
            if (pile.markNum != 0) {
                sb.append(";m=").append(pile.markNum);
            }
            if (pile.dealCount != 0) {
                sb.append(";dc=").append(pile.dealCount);
            }
            if (pile.points != 0) {
                sb.append(";p=").append(pile.points);
            }
        }
        String encoded = sb.toString();
        if (!game.preview) {
            game.currentSeq += 1;
            game.maxSeq = game.currentSeq;
            // hasSavedGame is true only on the first save that starts a game. checkWin relies on
            // this to count a start once.
            if (game.currentSeq > 0 && !game.started) {
                game.hasSavedGame = true;
                game.started = true;
            } else {
                game.hasSavedGame = false;
            }
            // Each preference key holds up to 100 states separated by form feeds
            int chunk = game.currentSeq / 100;
            // For example, step 237 lands in chunk 2 at slot 37.
            int slot = game.currentSeq % 100;
            SharedPreferences prefs = game.context.getSharedPreferences("GameStateX", 0);
            String key = HtmlUtils.buildKey(chunk, "S");
            String existing = prefs.getString(key, "");
            // Keeps the first slot states of the chunk and drops everything after, which removes
            // old redo states. For example, at slot 3 with "a\fb\fc\fd" stored, the cut leaves
            // "a\fb\fc", and the new state becomes the fourth entry. When the chunk holds fewer
            // states, it is padded with empty entries, so "a" at slot 3 becomes "a\f\f\f" plus the
            // new state.
            if (slot != 0) {
                int offset = -1;
                for (int vi = 0; vi < slot; vi++) {
                    offset = existing.indexOf(12, offset + 1);
                    if (offset < 0) {
                        int pad = slot - 1 - vi;
                        if (pad > 0) {
                            existing = AppHelpers.builderOf(existing)
                                    .append(new String(new char[pad]).replace('\0', '\f'))
                                    .toString();
                        }
                        break;
                    }
                }
                if (offset >= 0) {
                    existing = existing.substring(0, offset);
                }
                encoded = existing + "\f" + encoded;
            }
            game.savePrefs(key, encoded);
        }
        ((GameActivity)this.layout.getContext()).toolbarController.updateButtons(this);
    }

    /**
     * Persists the play time used to resume the clock. Negative values, such as the -1 that
     * elapsedMillis returns when no time is known, are not stored.
     */
    public final void saveElapsed(long millis) {
        if (millis < 0L) {
            return;
        }
        SharedPreferences.Editor editor = this.layout.getContext().getSharedPreferences("SessTime", 0).edit();
        editor.putLong("time", millis);
        editor.apply();
    }
}
