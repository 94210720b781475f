/*
 * Runs timed game-screen work from Timer ticks, always handing the work to the Android main looper
 * before it touches views or game state. Each instance is bound to one owner and one kind when it
 * is built, and run casts owner to the type that kind needs. Kinds 2 and 5 stop a timer by
 * cancelling it and nulling the field that holds it, on the board or on the activity. Most
 * branches catch their exceptions, so a failed tick does not reach the timer thread.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.billing.BillingService;
import app.billing.Product;

import com.teltafen.solsuite.AutocompletePopup;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameCatalog;
import com.teltafen.solsuite.GameHost;
import com.teltafen.solsuite.GameLayout;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GroupActivity;
import com.teltafen.solsuite.HintPurchaseDialog;
import com.teltafen.solsuite.Particle;
import com.teltafen.solsuite.PollTask;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.ToolbarController;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One TimerTask for several game-screen jobs. kind selects the branch in run and fixes the type
 * owner must have: 2 auto-move step (SolitaireBoard), 3 score display (GameActivity), 4
 * autocomplete offer (GameLayout), 5 hint button (ToolbarController), 6 win-effect frame
 * (PollTask), 7 refresh after a hint purchase (HintPurchaseDialog). A tick on a timer thread
 * posts itself to the UI thread, where the branch runs.
 */
public final class TimerAction extends TimerTask {
    public final Object owner;
    public final int kind;

    /**
     * The owner must match kind. A mismatched owner fails at the cast in run, and any kind not
     * listed there does nothing.
     */
    public TimerAction(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The posted Runnable is this same task, so run is entered again on the main looper,
        // passes this check and takes its branch there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this);
            return;
        }
        // Shared loop index for kinds 5 and 6.
        int i8 = 0;
        switch (this.kind) {
            case 2:
                SolitaireBoard solitaireBoard = (SolitaireBoard) this.owner;
                try {
                    // Each tick makes one move and takes the same path as a user move. Once the
                    // finder has no move left, the timer is cancelled and cleared so no further
                    // ticks run.
                    if (solitaireBoard.moveFinder.isComplete()) {
                        solitaireBoard.clearMarks(1);
                        solitaireBoard.refreshRules(1);
                        solitaireBoard.saveState();
                        solitaireBoard.checkWin();
                        return;
                    }
                    // Reached when isComplete returns false. The board's timer is stopped and its
                    // field nulled, so later code sees no running auto-move timer.
                    Timer timer = solitaireBoard.timer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    solitaireBoard.timer = null;
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 3:
                ((GameActivity) this.owner).updateScoreDisplay();
                return;
            case 4:
                GameLayout gameLayout = (GameLayout) this.owner;
                GameActivity gameActivity2 = gameLayout.activity;
                // An open popup of any kind blocks the offer, so a later tick cannot stack a
                // second popup over the first.
                if (gameActivity2.popup == null) {
                    SolitaireBoard solitaireBoard2 = gameActivity2.board;
                    if (solitaireBoard2 != null && solitaireBoard2.canAutoComplete()) {
                        try {
                            GameOptions appSettings = GameActivity.settings;
                            // Offset is 12 in compact, non-wide mode, else 24, then scaled and
                            // shifted. For example, 24 at scale 2.0 with offset 0 gives 48.
                            int i12 = (int) ((appSettings.isCompact && !appSettings.isWide ? 12 : 24) * appSettings.baseScale) + appSettings.marginTop;
                            GameActivity gameActivity3 = gameLayout.activity;
                            AutocompletePopup autocompletePopup = new AutocompletePopup(gameLayout.activity);
                            autocompletePopup.contentView = null;
                            autocompletePopup.activity = null;
                            // The popup is stored on the activity before show, so a tick arriving
                            // during show already sees it and skips.
                            gameActivity3.popup = autocompletePopup;
                            int screenHeight = GameActivity.settings.getScreenHeight(gameLayout.activity);
                            GameActivity gameActivity4 = gameLayout.activity;
                            ((AutocompletePopup) gameActivity4.popup).show(gameActivity4, gameActivity4.gameLayout, screenHeight / 2 - i12);
                            GameActivity gameActivity5 = gameLayout.activity;
                            gameActivity5.popup.setOnDismissListener(gameActivity5);
                            return;
                        } catch (Exception unused2) {
                            // Clearing the popup lets a later tick try the offer again.
                            gameLayout.activity.popup = null;
                            return;
                        }
                    }
                }
                return;
            case 5:
                ToolbarController toolbarController = (ToolbarController) this.owner;
                try {
                    // With hints left, the search is skipped and the button is shown straight
                    // away.
                    if (toolbarController.activity.hintManager.getAvailableHints() <= 0) {
                        Product[] products = GameCatalog.packs;
                        BillingService billingService = GroupActivity.billingManager;

                        // With no hints left, the button shows only once a hint pack has a price.
                        while (true) {
                            // No pack matched in the first 32 entries. This returns before
                            // auxTimer is cancelled, so the field stays set and the button stays
                            // as it was.
                            if (i8 >= 32) {
                                return;
                            }
                            Product product = products[i8];
                            String price = billingService.getPrices()[i8];
                            // Code 1005 marks the hint pack. An empty or missing price means the
                            // store has not priced it yet.
                            if (product.code == 1005 && price != null && !price.isEmpty()) {
                                break;
                            }
                            ++i8;
                        }
                    }
                    toolbarController.hintButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hint, 0, 0);
                    toolbarController.hintButton.setTextColor(toolbarController.highlightColor);
                    toolbarController.hintButton.setVisibility(0);
                } catch (Exception unused3) {
                }
                // Reached after the button is shown or after an exception, such as a packs or
                // prices array shorter than 32. Either way the aux timer is stopped.
                Timer timer2 = toolbarController.activity.auxTimer;
                if (timer2 != null) {
                    timer2.cancel();
                }
                toolbarController.activity.auxTimer = null;
                return;
            case 6:
                GameHost seasonalEffectView = ((PollTask) this.owner).state;
                ArrayList arrayList = seasonalEffectView.particles;
                try {
                    int measuredWidth = seasonalEffectView.getMeasuredWidth();
                    int measuredHeight = seasonalEffectView.getMeasuredHeight();
                    // A view not yet measured skips the frame, and this return also skips the
                    // frameCounter decrement below.
                    if (measuredWidth <= 0 || measuredHeight <= 0) {
                        return;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    int size = arrayList.size();
                    // An empty list never enters the loop, so size is never a divisor of zero.
                    while (i8 < size) {
                        // Each particle loops with its own period between 1.5 and 2.5 seconds.
                        int i13 = ((i8 * 1000) / size) + 1500;
                        // Progress goes from 0 to 999 through each period. For example, with 4
                        // particles, particle 2 has a period of 2000 ms, and a time of 500 ms into
                        // it gives 250.
                        int i14 = (int) (currentTimeMillis % i13);
                        ((Particle) arrayList.get(i8)).update(measuredWidth, measuredHeight, (i14 * 1000) / i13);
                        ++i8;
                    }
                } catch (Exception exception) {
                    Log.w("GameReward", "Tick Exception: " + exception.toString());
                }
                // The decrement runs even when an exception was logged above.
                seasonalEffectView.frameCounter.decrementAndGet();
                return;
            case 7:
                try {
                    ((HintPurchaseDialog) this.owner).activity.showHintsPopup();
                } catch (Exception unused5) {
                }
                return;
        }
    }
}
