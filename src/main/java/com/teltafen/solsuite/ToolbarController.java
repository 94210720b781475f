/*
 * Wires the toolbar buttons to the game. The constructor finds them, shrinks long labels and
 * registers itself as their click listener, and updateButtons recomputes which of undo, redo and
 * hint are enabled from the board and the shared GameActivity.gameState. Clicks on undo and redo
 * move the state's currentSeq by one, save it and fetch that sequence onto the board. The other
 * buttons open the new-game or hints popup, or start the settings or help activity. Most actions
 * first dismiss any drag popup on the board.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.utils.Logger;

import java.util.Timer;

import platform.AppStoreDetector;
import tasks.TimerAction;

public final class ToolbarController implements View.OnClickListener {

    public final GameActivity activity;

    public Button undoButton, redoButton, hintButton;
    /**
     * Both flags start true, so the first updateButtons call with nothing to undo or redo applies
     * the disabled look.
     */
    public boolean undoEnabled, redoEnabled;
    public final int highlightColor;

    public ToolbarController(GameActivity activity) {
        this.activity = activity;
        undoButton = null;
        redoButton = null;
        hintButton = null;
        undoEnabled = true;
        redoEnabled = true;
        highlightColor = Color.parseColor("#99ccff");

        int storeType = AppStoreDetector.getStoreType(activity.getApplicationContext());
        ViewGroup layout = activity.findViewById(R.id.tool_bar);
        undoButton = layout.findViewById(R.id.undo_button);
        redoButton = layout.findViewById(R.id.redo_button);
        Button gameButton = layout.findViewById(R.id.game_button);
        Button settingsButton = layout.findViewById(R.id.settings_button);
        Button helpButton = layout.findViewById(R.id.help_button);

        layout = activity.findViewById(R.id.tool_bar_2);
        // The hint button is wired only when the reported store type is 2; otherwise hintButton
        // stays null and the hint steps in updateButtons are skipped.
        if (storeType == 2) {
            hintButton = layout.findViewById(R.id.hint_button);
            layout.bringToFront();
        }

        fitText(undoButton);
        fitText(redoButton);
        fitText(gameButton);
        fitText(settingsButton);
        fitText(helpButton);
        if (hintButton != null) fitText(hintButton);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        gameButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        if (hintButton != null) hintButton.setOnClickListener(this);
    }

    /**
     * Labels longer than 8 characters get a size of 112 divided by their length, in Button's
     * default scaled-pixel unit; for example, 14 characters give 8. Shorter labels keep their
     * size.
     */
    public static void fitText(Button button) {
        String text = button.getText().toString();
        int length = text.length();
        if (length > 8) {
            float ratio = 112.f / length;
            button.setTextSize(ratio);
        }
    }

    public final void updateButtons(SolitaireBoard board) {
        boolean newUndo = false;
        // Undo needs an active board with no running timer, and a game that is unfinished, not a
        // preview and past sequence 0.
        if ((board != null) && board.active && board.timer == null) {
            GameState state = GameActivity.gameState;
            newUndo = !state.finished && !state.preview && (state.currentSeq > 0);
        }
        // The drawable and colour change only when the enabled state flips, so repeated calls with
        // the same result leave the button untouched.
        if (undoEnabled != newUndo) {
            int resid = newUndo ? R.drawable.undo : R.drawable.no_undo;
            undoButton.setCompoundDrawablesWithIntrinsicBounds(0, resid, 0, 0);
            int color = newUndo ? highlightColor : Color.GRAY;
            undoButton.setTextColor(color);
            undoEnabled = newUndo;
        }

        boolean newRedo = false;
        if ((board != null) && board.active && board.timer == null) {
            GameState state = GameActivity.gameState;
            // Redo is possible while currentSeq is below maxSeq. For example, after undoing from 5
            // to 3, redo stays enabled until currentSeq is back at 5.
            newRedo = !state.finished && !state.preview && (state.currentSeq < state.maxSeq);
        }
        if (redoEnabled != newRedo) {
            int resid = newRedo ? R.drawable.redo : R.drawable.no_redo;
            redoButton.setCompoundDrawablesWithIntrinsicBounds(0, resid, 0, 0);
            int color = newRedo ? highlightColor : Color.GRAY;
            redoButton.setTextColor(color);
            redoEnabled = newRedo;
        }

        if (hintButton == null) return;
        GameActivity activity = this.activity;
        boolean newHint = (board != null) && board.hasHints() && !activity.previewMode;
        // Each call cancels any pending hint timer and resets the hint button to its hidden, grey
        // state before deciding whether to schedule a new one.
        if (activity.auxTimer != null) activity.auxTimer.cancel();
        hintButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_hint, 0, 0);
        hintButton.setTextColor(Color.GRAY);
        hintButton.setVisibility(View.GONE);
        if (newHint) {
            // The remote HINT_DELAY value is in seconds and is converted to milliseconds; the task
            // then repeats every 1000 ms until the timer is cancelled.
            long delay = 1000 * LanguageUtils.getRemoteLong(5L, 1L, 60L, "HINT_DELAY");
            activity.auxTimer = new Timer();
            TimerAction callback = new TimerAction(this, 5);
            activity.auxTimer.schedule(callback, delay, 1000);
        }
    }

    @Override
    public final void onClick(View view) {

        // Any exception from a click is caught and logged, so it does not propagate out of
        // onClick.
        try {
            int id = view.getId();

            final GameActivity activity = this.activity;
            if (id == R.id.undo_button) {
                // On an emulator, tapping a disabled undo hides the banner.
                if (!undoEnabled && GameOptions.isEmulator() && (GameActivity.adContainer != null)) {
                    GameActivity.adContainer.setVisibility(View.GONE);
                }
                // Acts only on an active board with no timer running, and only when no drag popup
                // was open.
                if ((activity.board != null) && activity.board.active && (activity.board.timer == null)
                        && !activity.board.dismissDragPopup()) {
                    final GameState state = GameActivity.gameState;
                    // The pile count and board are captured before currentSeq changes and are
                    // passed to fetchSequence.
                    final int fromSize = activity.board.piles.size();
                    final SolitaireBoard currentBoard = activity.board;
                    final boolean canUndo = !state.finished && !state.preview
                            && (state.currentSeq > 0);
                    if (canUndo) {
                        // The state is saved after the sequence moves and before fetchSequence
                        // runs.
                        state.hasSavedGame = false;
                        --state.currentSeq;
                        state.savePrefs(null, null);
                        state.fetchSequence(fromSize, currentBoard);
                    }
                    // The undo counter is incremented and saved on every accepted tap, whether or
                    // not a step could be undone.
                    StatsStore stats = activity.board.stats;
                    ++stats.undoCount;
                    stats.saveStats();
                }
            } else if (id == R.id.redo_button) {
                if ((activity.board != null) && activity.board.active && (activity.board.timer == null)
                        && !activity.board.dismissDragPopup()) {
                    final GameState state = GameActivity.gameState;
                    final int fromSize = activity.board.piles.size();
                    final SolitaireBoard currentBoard = activity.board;
                    final boolean canRedo = !state.finished && !state.preview
                            && (state.currentSeq < state.maxSeq);
                    if (canRedo) {
                        state.hasSavedGame = false;
                        ++state.currentSeq;
                        state.savePrefs(null, null);
                        state.fetchSequence(fromSize, currentBoard);
                    }
                }
            } else if (id == R.id.game_button) {
                if (activity.board != null) {
                    activity.board.dismissDragPopup();
                    activity.showNewGamePopup();
                }
            } else if (id == R.id.settings_button) {
                if (activity.board != null) activity.board.dismissDragPopup();
                Intent intent = new Intent(activity, SettingsActivity.class);
                startActivityLogged(activity, intent);
                activity.needsRefresh = true;
            } else if (id == R.id.help_button) {
                if (activity.board != null) {
                    activity.board.dismissDragPopup();
                    // The board's state goes into the help intent's extras, and the current game
                    // name is then sent with the "help" tag to the analytics instance.
                    Bundle bundle = new Bundle();
                    activity.board.state.saveTo(bundle);
                    Intent intent = new Intent(activity, HelpActivity.class);
                    intent.putExtras(bundle);
                    startActivityLogged(activity, intent);
                    String gameName = GameActivity.gameState.gameName;
                    FirebaseAnalytics analytics = AdAnalytics.getAnalytics(activity);
                    Bundle params = new Bundle();
                    params.putString("game", gameName);
                    analytics.a( params, "help" );
                }
            } else if (id == R.id.hint_button) {
                if ((activity.board != null) && activity.board.hasHints()) {
                    activity.board.dismissDragPopup();
                    activity.showHintsPopup();
                }
            }
        } catch (Exception e) {
            AppHelpers.logError("Failed toolbar click: ", "com.teltafen.solsuite", e);
        }
    }

    /**
     * Logs a fixed message before launching; a null intent returns without starting anything.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
