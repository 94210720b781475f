/*
 * Hosts a layer of animated seasonal particles over the game and picks one theme from the saved
 * options. restart clears the layer and refills the particles list through addDrawable,
 * addFrameSet and addAnimation. Each of those builds one ParticleConfig scaled by the host's
 * scale, and some themes also start a looping sound. restart then schedules a PollTask on a 50 ms
 * timer unless one is already running. onLayout places child view i from particle i's position and
 * scale, so the child order must match the list. stopTimer ends the polling and releases the loop
 * sound.
 */
package com.teltafen.solsuite;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.SoundManager;

public final class GameHost extends FrameLayout {
    public final Activity activity;
    /**
     * Non-null while a PollTask is scheduled. restart checks it so only one timer runs, and
     * stopTimer clears it.
     */
    public Timer timer = null;
    /**
     * Taken from config.rewardNum. In theme 1 it sets the flip flag and how many suit icons
     * replace smileys.
     */
    public int themeIndex;
    public final int theme;
    /**
     * Seeded from the clock, so each host gets a different sequence.
     */
    public final Random random = new Random(System.currentTimeMillis());
    public static final int[] suitIcons = {
            R.drawable.club, R.drawable.diamond, R.drawable.heart, R.drawable.spade
    };
    public static final int[] blossomFrames = {
            R.drawable.blossom1, R.drawable.blossom2, R.drawable.blossom3, R.drawable.blossom4,
            R.drawable.blossom5
    };
    public static final int[] leafFrames = {
            R.drawable.leaf1, R.drawable.leaf2, R.drawable.leaf3, R.drawable.leaf4, R.drawable.leaf5,
            R.drawable.leaf6
    };
    public static final int[] snowFrames = {
            R.drawable.snow1, R.drawable.snow2, R.drawable.snow3
    };
    public static final int[] fireworkFrames = {
            R.drawable.firework1, R.drawable.firework2, R.drawable.firework3, R.drawable.firework4,
            R.drawable.firework5, R.drawable.firework6
    };
    public static final int[] candyCaneFrames = {R.drawable.candycane};
    /**
     * santa1 and santa2 alternate across eight entries, so the animation swaps between two images.
     */
    public static final int[] santaFrames = {
            R.drawable.santa1, R.drawable.santa2, R.drawable.santa1, R.drawable.santa2,
            R.drawable.santa1, R.drawable.santa2, R.drawable.santa1, R.drawable.santa2
    };
    public static final int[] loveHeartFrames = {R.drawable.loveheart};
    public static final int[] eggFrames = {R.drawable.egg1, R.drawable.egg2, R.drawable.egg3};
    public static final int[] sweetFrames = {R.drawable.sweet1, R.drawable.sweet2};
    public static final int[] bunnyFrames = {
            R.drawable.bunny1, R.drawable.bunny2, R.drawable.bunny3, R.drawable.bunny4,
            R.drawable.bunny5, R.drawable.bunny6, R.drawable.bunny7, R.drawable.bunny8
    };
    public static final int[] ghostFrames = {R.drawable.ghost};
    public static final int[] witchFrames = {R.drawable.witch};
    public static final int[] coinFrames = {
            R.drawable.coin1, R.drawable.coin2, R.drawable.coin3, R.drawable.coin4,
            R.drawable.coin5, R.drawable.coin6, R.drawable.coin7, R.drawable.coin8
    };
    /**
     * Entry i is a drawable that restart's case i also uses; for example, index 6 is the first
     * firework frame of theme 6. Index 0 matches no case.
     */
    public static final int[] seasonalFrames = {
            R.drawable.no_anim_t, R.drawable.smiley, R.drawable.blossom_t,
            R.drawable.beachball, R.drawable.leaf1, R.drawable.snow1,
            R.drawable.firework1, R.drawable.pudding, R.drawable.loveheart,
            R.drawable.egg1, R.drawable.ghost, R.drawable.clover
    };
    /**
     * Density multiplier that every ParticleConfig built by this host applies.
     */
    public final float scale;
    public final GameOptions config;
    public boolean smallView = false;
    /**
     * Untyped list of Particle objects. onLayout casts each entry back to Particle, so nothing
     * else may be added.
     */
    public final ArrayList particles = new ArrayList();
    private static final int SOUND_NONE = 0;
    private static final int SAMPLE_ROWS = 3;
    private static final int BLOSSOM_SPACING = 25;
    private static final int LEAF_SPACING = 25;
    private static final int LEAF_SWAY = 3;
    private static final int SNOW_SPACING = 25;
    private static final int SNOW_MAX_SCALE = 1;
    private static final int FIREWORK_SPACING = 0;
    private static final int FIREWORK_SWAY = 0;
    private static final int FIREWORK_SPIN = 1;
    private static final int FIREWORK_MIN_SCALE = 2;
    private static final int FIREWORK_MAX_SCALE = 1;
    private static final int FIREWORK_ROWS = 1;
    private static final int FIREWORK_COLS = 1;
    private static final int CC_SPACING = 50;
    private static final int CC_MIN_SCALE = 1;
    private static final int CC_MAX_SCALE = 3;
    private static final int SANTA_SPACING = 100;
    private static final int LH_SPACING = 50;
    private static final int LH_MIN_SCALE = 1;
    private static final int LH_MAX_SCALE = 3;
    private static final int TB_SIZE = 96;
    private static final int TB_SPACING = 100;
    private static final int TB_FALL = 1;
    private static final int EGG_SIZE = 72;
    private static final int EGG_SPACING = 100;
    private static final int EGG_FALL = 1;
    private static final int SWEET_SPACING = 50;
    private static final int SWEET_MAX_SCALE = 3;
    private static final int BUNNY_SIZE = 144;
    private static final int BUNNY_SPACING = 50;
    private static final int BUNNY_MAX_SCALE = 2;
    private static final int PUMPKIN_SIZE = 72;
    private static final int PUMPKIN_SPACING = 100;
    private static final int PUMPKIN_FALL = 1;
    private static final int GHOST_SIZE = 72;
    private static final int GHOST_SPACING = 50;
    private static final int GHOST_MAX_SCALE = 2;
    private static final int CLOVER_SIZE = 48;
    private static final int CLOVER_SPACING = 100;
    private static final int CLOVER_FALL = 1;
    private static final int COIN_SIZE = 48;
    private static final int COIN_SPACING = 100;
    private static final int COIN_OFFSET = 100;
    /**
     * Reset to 0 only when restart creates a new timer.
     */
    public final AtomicInteger frameCounter = new AtomicInteger();

    /**
     * Reuses GameActivity.settings when present. Otherwise it loads GameOptions for this activity
     * and passes in the default display's metrics and the current orientation, so density and the
     * wide flags are set before scale is computed.
     */
    public GameHost(Activity activity) {
        super(activity);
        this.activity = activity;
        final GameOptions c = GameActivity.settings;
        if (c == null) {
            final DisplayMetrics dm = new DisplayMetrics();
            final Display d = activity.getWindowManager().getDefaultDisplay();
            d.getMetrics(dm);
            config = GameOptions.getInstance(activity);
            config.initDisplay(dm, getResources().getConfiguration().orientation);
        } else {
            config = c;
        }

        float s = config.density;
        if (config.isWide) {
            // Wide screens enlarge particles further: density 2.0 gives 3.0 on a wide screen that
            // is not xlarge and 4.0 on an xlarge one.
            s *= config.isXLarge ? 2.0f : 1.5f;
        }
        scale = s;
        theme = config.rewardGrp;
        themeIndex = config.rewardNum;
    } // new

    /**
     * Adds count particles that share one drawable and one config of 3 columns and 5 rows. The
     * fall argument becomes the config's vertical offset with fallSpeed 0. The maxScale argument
     * becomes minScale while maxScale stays 1, and isRewardCard sets flipOnFall.
     */
    public final void addDrawable(int id, int size, int spacing, int fall, int spin, int maxScale,
                             int count, boolean isRewardCard) {
        final Resources res = getResources();
        final ParticleConfig config =
                new ParticleConfig(this, new Point(size, size), 3, 5, spacing, new Point(0, fall),
                        0, 4, isRewardCard, spin, maxScale, 1, false);
        final Drawable drawable = res.getDrawable(id);
        for (int i = 0; i < count; i++) {
            final Particle p = new Particle(this, this, config, i, drawable);
            particles.add(p);
        }
    } // addDrawable

    /**
     * Builds one config of 1 column and 10 rows with offset 25 and fallSpeed taken from fall,
     * always flipping and spinning at 1, then adds count particles.
     */
    public final void addFrameSet(int size, int spacing, int min, int max, int[] frames, int count, int fall) {
        final Resources res = getResources();
        final ParticleConfig bc =
                new ParticleConfig(this, new Point(size, size), 1, 10, spacing, new Point(0, 25),
                        fall, 4, true, 1, min, max, false);

        for (int i = 0; i < count; i++) {
            // Frames cycle by index, so 40 particles over 5 blossom frames use each frame 8 times.
            // An empty frames array throws here once count is positive.
            final Drawable drawable = res.getDrawable(frames[i % frames.length]);
            final Particle p = new Particle(this, this, bc, i, drawable);
            particles.add(p);
        }
    } // addFrameSet

    /**
     * Loads every frame once into an array that all count particles share. Each particle starts on
     * the first frame and carries the sound id, so frames must hold at least one entry when count
     * is positive. The offset argument becomes the vertical offset and cols the column count, with
     * 5 rows and minScale 1.
     */
    @SuppressWarnings("all")
    public final void addAnimation(int[] frames, int w, int h, int spacing, int offset, int cols, int maxScale,
                              int sound, int count) {
        final Resources res = getResources();
        final ParticleConfig bc =
                new ParticleConfig(this, new Point(w, h), cols, 5, spacing, new Point(0, offset), 0, 4,
                        true, 1, 1, maxScale, false);

        final Drawable[] drawables = new Drawable[frames.length];
        for (int i = 0; i < frames.length; i++) {
            drawables[i] = res.getDrawable(frames[i]);
        }
        for (int i = 0; i < count; i++) {
            final Particle p = new Particle(this, this, bc, i, drawables[0]);
            p.frames = drawables;
            p.soundId = sound;
            particles.add(p);
        }
    } // addAnimation

    public final void restart(Activity activity) {
        boolean rand = true;
        // Old children and particles are dropped first, so a repeated restart rebuilds the layer
        // instead of doubling it.
        while (getChildCount() > 0) {
            removeViewAt(0);
        }
        particles.clear();
        switch (theme) {
            case 1:
                final Resources res = getResources();
                // An even themeIndex keeps rand true, which means no vertical offset and flipping
                // on. An odd one gives offset 100 and no flip.
                rand = themeIndex % 2 != 1;
                final ParticleConfig bc =
                        new ParticleConfig(this, new Point(48, 48), 1, 3, 100, new Point(0, rand ? 0 : 100), 0, 4,
                                rand, 2, 1, 1, false);

                // Suit icons per suit are (themeIndex / 2) * 3, capped at 4, and smileys fill the
                // rest of 16. A themeIndex of 3 gives 3 icons per suit, so 12 icons plus 4
                // smileys; 0 gives 16 smileys; 4 or more gives 16 icons.
                int h = themeIndex / 2;
                h *= SAMPLE_ROWS;
                h = Math.min(h, 4);
                final int smileys = 16 - (h * 4);
                for (int r = 0; r < 4; r++) {
                    // Every particle of one suit gets the suit number r as its index.
                    final Drawable drawable = res.getDrawable(suitIcons[r]);
                    for (int p = 0; p < h; p++)
                        particles.add(new Particle(this, this, bc, r, drawable));
                }
                Drawable drawable = res.getDrawable(R.drawable.smiley);
                for (int s = 0; s < smileys; s++)
                    particles.add(new Particle(this, this, bc, s, drawable));
                break;

            case 2:
                addFrameSet(32, BLOSSOM_SPACING, 2, 1, blossomFrames, 40,
                        100);
                break;

            case 3:
                // (4 * 3) / 3 gives 4 beach balls.
                addDrawable(R.drawable.beachball, TB_SIZE, 70, 100, 3, 4, (4 * SAMPLE_ROWS) / 3,
                        false);
                break;

            case 4:
                addFrameSet(48, LEAF_SPACING, LEAF_SWAY, 1, leafFrames, 30,
                        100);
                break;

            case 5:
                addFrameSet(32, SNOW_SPACING, 2, SNOW_MAX_SCALE, snowFrames,
                        40, 25);
                break;

            case 6: {
                final Resources res2 = getResources();
                final ParticleConfig bc2 =
                        new ParticleConfig(this, new Point(48, 48), 2, 2, FIREWORK_SPACING, new Point(0, 0), 0,
                                FIREWORK_SWAY, false, FIREWORK_SPIN, FIREWORK_MIN_SCALE, FIREWORK_MAX_SCALE, true);

                // Six particles, one per firework frame, since i % 6 equals i in this range.
                for (int i = 0; i < FIREWORK_ROWS * FIREWORK_COLS * 6; i++) {
                    final int frame = i % (FIREWORK_ROWS * FIREWORK_COLS * 6);
                    final Drawable drawable2 = res2.getDrawable(fireworkFrames[frame]);
                    particles.add(new Particle(this, this, bc2, i, drawable2));
                }
            }
            break;

            // Four puddings, twelve candy canes and two three-column santas 96 units high, plus a
            // looping jingle.
            case 7:
                // Christmas pudding
                addDrawable(R.drawable.pudding, 48, 100, 0, 1, 5, (4 * SAMPLE_ROWS) / 3,
                        true);
                // Candy canes
                addFrameSet(48, CC_SPACING, CC_MIN_SCALE, CC_MAX_SCALE, candyCaneFrames,
                        12, 25);
                // Dancing santas
                addAnimation(santaFrames, 240, 32 * SAMPLE_ROWS, SANTA_SPACING, 0, SAMPLE_ROWS, 2, SOUND_NONE,
                        2);

                SoundManager.playLoopSound(R.raw.jingle_sound);
                break;

            // Twelve hearts with fall speed 50 and four teddies.
            case 8:
                addFrameSet(72, LH_SPACING, LH_MIN_SCALE, LH_MAX_SCALE, loveHeartFrames,
                        12, 50);
                // Cuddly toy
                addDrawable(R.drawable.teddy, TB_SIZE, TB_SPACING, 0, TB_FALL, 4, (4 * SAMPLE_ROWS) / 3,
                        true);

                SoundManager.playLoopSound(R.raw.harp_sound);
                break;

            // Six eggs, twelve sweets and four bunnies; in this case only the bunnies get a
            // non-zero sound id.
            case 9:
                // Easter eggs
                for (int egg : eggFrames) {
                    // Each of the three egg drawables gets (4 * 2) / 3 = 2 particles.
                    addDrawable(egg, EGG_SIZE, EGG_SPACING, 0, EGG_FALL, 5, (4 * 2) / 3,
                            true);
                }

                // Easter sweets
                addFrameSet(48, SWEET_SPACING, 2, SWEET_MAX_SCALE, sweetFrames,
                        12, 25);
                // Bouncing bunnies
                addAnimation(bunnyFrames, BUNNY_SIZE, BUNNY_SIZE, BUNNY_SPACING, 0, SAMPLE_ROWS, BUNNY_MAX_SCALE,
                        R.raw.boing_sound, SAMPLE_ROWS + 1);
                break;

            // Four ghosts, four pumpkins and two witches the size of the bunnies.
            case 10:
                // Ghosts
                addAnimation(ghostFrames, GHOST_SIZE, GHOST_SIZE, GHOST_SPACING, 0, SAMPLE_ROWS, GHOST_MAX_SCALE,
                        SOUND_NONE, SAMPLE_ROWS + 1);
                // Pumpkin
                addDrawable(R.drawable.pumpkin, PUMPKIN_SIZE, PUMPKIN_SPACING, 0, PUMPKIN_FALL, 4,
                        (4 * SAMPLE_ROWS) / 3, true);
                // Witches
                addAnimation(witchFrames, BUNNY_SIZE, BUNNY_SIZE, 100, 0, SAMPLE_ROWS, BUNNY_MAX_SCALE,
                        SOUND_NONE, 2);

                SoundManager.playLoopSound(R.raw.spooky_sound);
                break;

            // Ten clovers and twelve coins in one column with an offset of 100.
            case 11:
                // Four-leaf clovers
                addDrawable(R.drawable.clover, CLOVER_SIZE, CLOVER_SPACING, 0, CLOVER_FALL, 4, 10,
                        true);
                // Gold coins
                addAnimation(coinFrames, COIN_SIZE, COIN_SIZE, COIN_SPACING, COIN_OFFSET, 1, 1,
                        SOUND_NONE, 12);

                SoundManager.playLoopSound(R.raw.irish_sound);
                break;
        }
        // An already running timer is kept, so frameCounter is not reset and no second PollTask
        // starts. A theme with no case, such as 0, still reaches this point with an empty list.
        if (timer != null)
            return;
        frameCounter.set(0);
        timer = new Timer();
        // PollTask runs at once and then every 50 ms, about 20 times a second, on the timer's own
        // thread.
        timer.schedule(new PollTask(this, activity), 0, 50);
    } // restart

    /**
     * Cancels and purges the timer and clears the field so the next restart schedules a fresh one.
     * The loop sound is released only when a timer existed and SoundManager.activity is set, and
     * any failure in that release is swallowed.
     */
    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            if (SoundManager.activity != null) {
                try {
                    SoundManager.releasePlayer(SoundManager.loopSound);
                    SoundManager.loopSound = null;
                } catch (Throwable e) {
                }
            }
        }
    } // stopTimer

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int n = getChildCount();
        for (int i = 0; i < n; i++) {
            final View v = getChildAt(i);
            int x = 0;
            int y = 0;
            int w = 0;
            int h = 0;
            // Children without a matching particle get a zero-size box at 0,0.
            if ((particles != null) && (i < particles.size())) {
                final Particle p = (Particle) particles.get(i);
                x = p.position.x;
                y = p.position.y;
                final ParticleConfig bc = p.config;
                w = bc.size.x;
                h = bc.size.y;
                final float scale = p.scale;
                // Scaling keeps the particle centred on its base box. A 48x48 box at scale 1.5
                // becomes 72x72, shifted up and left by 12; at scale 0.5 it becomes 24x24, shifted
                // down and right by 12.
                if (scale != 1.0f) {
                    w = Math.round(w * scale);
                    h = Math.round(bc.size.y * scale);
                    final int dx = (w - bc.size.x) / 2;
                    final int dy = (h - bc.size.y) / 2;
                    x -= dx;
                    y -= dy;
                }
            }
            // The box comes from the config and the particle's scale, not from the child's
            // measured size.
            v.layout(x, y, x + w, y + h);
        }
    } // onLayout

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered sizes whatever the spec mode, so the layer fills what its parent gives
        // it.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Children measure themselves without constraint; onLayout then sizes them from their
        // particles.
        final int childMeasureSpec =
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int n = getChildCount();
        for (int i = 0; i < n; i++) {
            final View v = getChildAt(i);
            v.measure(childMeasureSpec, childMeasureSpec);
        }
    } // onMeasure

    /**
     * Each ParticleConfig reads this when it is built, so the smaller size only applies to
     * particles created afterwards, such as by the next restart.
     */
    public void setSmallView(boolean small) {
        smallView = small;
    } // setSmallView
} // GameHost
