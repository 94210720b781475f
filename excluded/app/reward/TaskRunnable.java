/*
 * Runs one of several unrelated jobs, chosen by the kind fixed at construction. run switches on
 * kind and casts target to the type that branch expects. Branches invoke a callback, bind a remote
 * service, rebuild an ad media view, tick the autoplay, autocomplete and hint-button timers,
 * advance a particle animation, start a stream fetch, poll playback, complete pending results and
 * reset a tableau. Only kind and target are held, so the playback branch can repost this same
 * instance to poll again.
 */
package app.reward;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.billing.BillingService;
import app.billing.Product;
import app.chain.ChainedTask;
import app.config.BackoffMetadata;
import app.config.StreamClient;
import app.dispatch.PendingResult;
import app.errors.ErrorReason;
import app.errors.ErrorReporter;
import app.errors.ErrorType;
import app.ignite.IgniteConnection;
import app.logging.LogHolder;
import app.media.PlaybackState;
import app.schedule.PendingAction;
import app.source.Move;
import app.tableau.TableauBase;
import app.util.CompletionTask;
import app.util.ScheduledTask;

import com.bytedance.sdk.openadsdk.core.bgr.ka.ik;
import com.facebook.ads.MediaView;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.facebook.appevents.g_2;
import com.fyber.inneractive.sdk.ignite.k_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.teltafen.solsuite.AppSettings;
import com.teltafen.solsuite.AutocompletePopup;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameCatalog;
import com.teltafen.solsuite.GameLayout;
import com.teltafen.solsuite.GroupActivity;
import com.teltafen.solsuite.HintPurchaseDialog;
import com.teltafen.solsuite.Particle;
import com.teltafen.solsuite.PollTask;
import com.teltafen.solsuite.R;
import com.teltafen.solsuite.SeasonalEffectView;
import com.teltafen.solsuite.SolitaireBoard;
import com.teltafen.solsuite.ToolbarController;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public final class TaskRunnable implements Runnable {
    /**
     * Kinds 0 to 12 have their own cases; any other value, negative included, goes to the default
     * branch.
     */
    public final int kind;
    /**
     * Cast on every run to the type the branch needs, so a kind paired with the wrong target fails
     * with ClassCastException.
     */
    public final Object target;

    public TaskRunnable(Object obj, int i8) {
        this.kind = i8;
        this.target = obj;
    }

    /**
     * tryStart and setStarted run as one step under the client's lock; a refused start returns
     * before any backoff check or task is created.
     */
    private final void startStream() {
        StreamClient client = (StreamClient) this.target;
        boolean started;
        synchronized (client) {
            started = client.tryStart();
            if (started) {
                client.setStarted(true);
            }
        }
        if (!started) {
            return;
        }
        BackoffMetadata backoff = client.metadataStore.getBackoffMetadata();
        // Still inside the backoff period: try again later instead of connecting now.
        if (new Date(client.clock.currentTimeMillis()).before(backoff.backoffEndTime)) {
            client.scheduleRetry();
            return;
        }
        Move move = (Move) client.source;
        Task firstTask = move.primaryTask();
        Task secondTask = move.secondaryTask();
        // whenAllComplete finishes even if either task fails, so the chained step sees both
        // outcomes; the CompletionTask then runs once that chained task is done.
        Task combinedTask = Tasks.whenAllComplete(firstTask, secondTask).continueWithTask(client.executor, new ChainedTask(client, firstTask, secondTask, 13));
        Tasks.whenAllComplete(combinedTask).continueWith(client.executor, new CompletionTask(15, client, combinedTask));
    }

    @Override
    public final void run() {
        int i2 = this.kind;
        int i8 = 0;
        switch (i2) {
            case 0:
                ((CallbackHolder) this.target).callback.invoke();
                return;
            case 1:
                // Binds under the connection's lock; flag 1 is Context.BIND_AUTO_CREATE, and a
                // null context skips binding without any log.
                Object lock = ((IgniteConnection) this.target).lock;
                synchronized (lock) {
                    Intent intent = new Intent();
                    intent.setClassName(((IgniteConnection) this.target).servicePackage, "com.digitalturbine.ignite.cl.IgniteRemoteService");
                    IgniteConnection connection = (IgniteConnection) this.target;
                    Context context = connection.context;
                    if (context != null) {
                        try {
                            context.bindService(intent, connection, 1);
                        } catch (Throwable th) {
                            Object[] objArr = {th};
                            k_2 logger = LogHolder.instance.logger;
                            if (logger != null) {
                                logger.e("Failed to bind IgniteRemoteService", objArr);
                            }
                            // Failures are logged when a logger exists, but reported only when the
                            // message is null or lacks the too-many-binds text.
                            if (th.getMessage() == null || !th.getMessage().contains("Too many bind requests")) {
                                ErrorReporter.report(ErrorType.ONE_DT_GENERAL_ERROR, g_2.H(th, ErrorReason.IGNITE_SERVICE_UNAVAILABLE));
                            }
                        }
                    }
                }
                return;
            case 2:
                // Drops the child views and the old component API, creates a fresh API through the
                // loader from the view's context, attaches it, then initializes it with the stored
                // constructor params.
                MediaView mediaView = (MediaView) this.target;
                mediaView.removeAllViews();
                mediaView.mAdComponentViewApi = null;
                mediaView.mMediaViewApi = DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.getContext()).createMediaViewApi();
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi);
                mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView);
                return;
            case 3:
                // One autoplay tick makes one step while the rules allow it; once none remains,
                // the board's timer is cancelled and cleared so the ticks stop.
                ScheduledTask boardTask = (ScheduledTask) this.target;
                SolitaireBoard solitaireBoard = (SolitaireBoard) boardTask.owner;
                try {
                    if (solitaireBoard.rules.canContinue()) {
                        solitaireBoard.moveStep(1);
                        solitaireBoard.countMoves(1);
                        solitaireBoard.redraw();
                        solitaireBoard.checkFinished();
                        return;
                    }
                    Timer timer = solitaireBoard.autoTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    solitaireBoard.autoTimer = null;
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 4:
                GameActivity gameActivity = (GameActivity) this.target;
                boolean z8 = GameActivity.active;
                gameActivity.update();
                return;
            case 5:
                ScheduledTask layoutTask = (ScheduledTask) this.target;
                GameLayout gameLayout = (GameLayout) layoutTask.owner;
                GameActivity gameActivity2 = gameLayout.activity;
                // Nothing happens while any popup is already showing or the board cannot
                // auto-complete.
                if (gameActivity2.popup == null) {
                    SolitaireBoard solitaireBoard2 = gameActivity2.board;
                    if (solitaireBoard2 != null && solitaireBoard2.canAutoComplete()) {
                        try {
                            AppSettings appSettings = GameActivity.settings;
                            // Offset is 12 in a compact, non-expanded layout, else 24, times
                            // scale, plus offset; with scale 2.0, offset 10 and a full layout it
                            // is 48 + 10 = 58, so the popup is shown at screenHeight / 2 - 58.
                            int i12 = (int) ((appSettings.compact && !appSettings.expanded ? 12 : 24) * appSettings.scale) + appSettings.offset;
                            GameActivity gameActivity3 = gameLayout.activity;
                            AutocompletePopup autocompletePopup = new AutocompletePopup(gameLayout.activity);
                            autocompletePopup.anchorView = null;
                            autocompletePopup.listener = null;
                            gameActivity3.popup = autocompletePopup;
                            int screenHeight = GameActivity.settings.getScreenHeight(gameLayout.activity);
                            GameActivity gameActivity4 = gameLayout.activity;
                            ((AutocompletePopup) gameActivity4.popup).show(gameActivity4, gameActivity4.contentView, screenHeight / 2 - i12);
                            GameActivity gameActivity5 = gameLayout.activity;
                            gameActivity5.popup.setOnDismissListener(gameActivity5);
                            return;
                        } catch (Exception unused2) {
                            // Clearing popup lets a later tick try again instead of being blocked
                            // by the null check above.
                            gameLayout.activity.popup = null;
                            return;
                        }
                    } else {
                        return;
                    }
                }
                return;
            case 6:
                ScheduledTask toolbarTask = (ScheduledTask) this.target;
                ToolbarController toolbarController = (ToolbarController) toolbarTask.owner;
                try {
                    // With hints left, the button is shown at once; otherwise a catalog entry of
                    // category 1005 needs a non-empty price at the same index.
                    if (toolbarController.activity.hintCounter.getCount() <= 0) {
                        Product[] products = GameCatalog.packs;
                        BillingService billingService = GroupActivity.hintBilling;

                        // With no hints left, the button shows only once a hint pack has a price.
                        while (true) {
                            // If none of the 32 entries qualifies, run returns here before the
                            // hint timer is cancelled, leaving it running.
                            if (i8 >= 32) {
                                return;
                            }
                            Product product = products[i8];
                            String price = billingService.getPrices()[i8];
                            if (product.category == 1005 && price != null && !price.isEmpty()) {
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
                // Reached after the button is shown or after an exception, so in both cases the
                // check does not repeat.
                Timer timer2 = toolbarController.activity.hintTimer;
                if (timer2 != null) {
                    timer2.cancel();
                }
                toolbarController.activity.hintTimer = null;
                return;
            case 7:
                SeasonalEffectView seasonalEffectView = ((PollTask) this.target).state;
                ArrayList arrayList = seasonalEffectView.particles;
                try {
                    int measuredWidth = seasonalEffectView.getMeasuredWidth();
                    int measuredHeight = seasonalEffectView.getMeasuredHeight();
                    // Zero sizes mean no layout yet; returning skips this frame and also skips the
                    // counter decrement below.
                    if (measuredWidth <= 0 || measuredHeight <= 0) {
                        return;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    int size = arrayList.size();
                    while (i8 < size) {
                        // Each particle loops with its own period between 1.5 and 2.5 seconds.
                        int i13 = ((i8 * 1000) / size) + 1500;
                        // With 4 particles, particle 2 has a period of 2000 ms; at 12,500 ms the
                        // remainder is 500, so update receives 500 * 1000 / 2000 = 250, a phase on
                        // a 0 to 999 scale.
                        int i14 = (int) (currentTimeMillis % i13);
                        ((Particle) arrayList.get(i8)).update(measuredWidth, measuredHeight, (i14 * 1000) / i13);
                        ++i8;
                    }
                } catch (Exception exception) {
                    Log.w("GameReward", "Tick Exception: " + exception.toString());
                }
                // Runs after each frame that got past the size check, even one that threw.
                seasonalEffectView.frameCounter.decrementAndGet();
                return;
            case 8:
                try {
                    ((HintPurchaseDialog) this.target).activity.refresh();
                } catch (Exception unused5) {
                }
                return;
            case 9:
                startStream();
                return;
            case 10:
                ik ad = (ik) this.target;
                // Without a listener, polling stops because nothing reposts this instance.
                if (PlaybackState.getListener(ad) == null) {
                    return;
                }
                long j8 = ad.nr();
                // Stall tracking needs a positive position from nr(), di() true and a recorded
                // last position; Long.MIN_VALUE means none is recorded yet.
                if (j8 > 0 && ad.di() && PlaybackState.getLastPosition(ad) != Long.MIN_VALUE) {
                    try {
                    // When the position has moved, a flagged stall is added to the total and
                    // reported with 702; then the stall time and flag reset.
                    if (PlaybackState.getLastPosition(ad) != j8) {
                        if (PlaybackState.isBuffering(ad)) {
                            PlaybackState.setStallTotal(ad, PlaybackState.getStallTotal(ad) + PlaybackState.getStallTime(ad));
                            PlaybackState.notifyInfo(ad, 702, 800);
                            PlaybackState.getStallTotal(ad);
                            PlaybackState.recordStall(ad);
                        }
                        PlaybackState.setStallTime(ad, 0L);
                        PlaybackState.setBuffering(ad, false);
                    } else {
                        // Position unchanged: report buffering once the stall lasts long enough.
                        if (!PlaybackState.isBuffering(ad) && PlaybackState.getStallTime(ad) >= 400) {
                            PlaybackState.notifyInfo(ad, 701, 800);
                            PlaybackState.setBuffering(ad, true);
                        }
                        // Stall time grows by one interval per unchanged poll; with a 200 ms
                        // interval it reads 0, 200, then 400, so the third unchanged poll in a row
                        // sends 701.
                        PlaybackState.setStallTime(ad, PlaybackState.getStallTime(ad) + PlaybackState.getInterval(ad));
                    }
                } catch (Throwable th2) {
                    th2.getMessage();
                }
                }
                // Progress is sent only when the position changes, but the last position is stored
                // on every poll while bu() is positive.
                if (ad.bu() > 0) {
                    if (PlaybackState.getLastPosition(ad) != j8) {
                        PlaybackState.notifyProgress(ad, j8, ad.bu());
                    }
                    PlaybackState.setLastPosition(ad, j8);
                }

                // When lr() is true, bu() is reported as both values and polling ends; otherwise
                // this instance is posted again after one interval.
                if (ad.lr()) {
                    PlaybackState.notifyProgress(ad, ad.bu(), ad.bu());
                    return;
                } else if (PlaybackState.getHandler(ad) != null) {
                    PlaybackState.getHandler(ad).postDelayed(this, PlaybackState.getInterval(ad));
                    return;
                } else {
                    return;
                }
            case 11:
                ((PendingResult) this.target).complete(null);
                return;
            case 12:
                ((PendingAction) this.target).complete(null);
                return;
            // Any other kind stops the tableau's timing by zeroing startTime and clearing running.
            default:
                ((TableauBase)this.target).startTime = 0L;
                ((TableauBase)this.target).running = false;
        }
    }
}
