/*
 * Plays a looping reward animation of sprites that drift, bounce, spin or burst across a full-size
 * frame. start builds a list of Item objects for the stored reward group; each Item adds one
 * ImageView child in the same order. It then starts a Timer that posts onTick to the UI thread
 * every 50 ms. onTick gives each Item a phase value, and the Item spawns, moves, bounces, expires
 * and swaps frames. onLayout then places child i from item i's position and scale. setSmallView
 * must come before start, because each Style reads it when built, and stop ends both the timer and
 * the background sound.
 */
package com.teltafen.solsuite;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teltafen.gms.SoundManager;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class GameReward extends FrameLayout {
    private GameOptions m_gameOptions;
    private Context m_context;
    private static final int TICK_MSEC = 50;
    /**
     * Seconds per tick (0.05), used to turn per-second velocities and accelerations into per-tick
     * steps.
     */
    private static final float TICK_SECS = (float) TICK_MSEC / 1000.0f;
    private Timer m_timer = null;
    private Random m_random = new Random(System.currentTimeMillis());
    private int m_rewardGrp;
    private int m_rewardNum;
    private boolean m_smallView = false;
    private float m_density;

    private static final int BASE_SIZE = 48;
    private static final int BASE_SPEED = 100;
    private static final int BASE_GRAVITY = 100;
    private static final int BASE_SWAY = 100;
    private static final int BASE_JITTER = 4;

    /**
     * Explosion growth rate per second, the scale the growth approaches, and the scale at which
     * the item is hidden.
     */
    private static final float EXPLODE_SPEED = 2.0f;
    private static final float EXPLODE_MAX = 3.0f;
    private static final float EXPLODE_ENDS = 2.94f;

    /**
     * Where an item appears, which edges reflect it, how its image is rotated, and when it is
     * mirrored horizontally.
     */
    private enum SpawnPos { Top, Inside, Sides }
    private enum Bounce { None, All, Bottom }
    private enum Rotate { None, Start, Minimal, Slow, Fast }
    private enum AutoFlip { None, LeftDir, OddIdx }

    /**
     * Picks a reward number from 0 to 7 but keeps the current group. It affects only item sets
     * built later, for example the suit mix in initSuits, and is stored in the options only when
     * equip is true.
     */
    public void change(boolean equip)
    {
        m_rewardNum = getRandom(8);
        if (equip) m_gameOptions.setRewardNum(m_rewardNum);
    }

    /**
     * Motion and appearance settings shared by every Item built from one init call. All pixel
     * values are scaled by m_density, so m_density must be set first. For example, with density 2
     * and a small view, size 48 becomes round(48 × 1.2) = 58.
     */
    public class Style {
        public Style(Point size, SpawnPos spawnPos, int spawnDelay,
                     int targetSpeed, Point accel, int sway, int jitter, boolean limitSpeed,
                     Bounce bounce, Rotate rotate, AutoFlip autoFlip, boolean explode) {
            // Only size takes the extra 0.6 factor for a small view; speeds, acceleration, sway
            // and jitter scale by density alone.
            this.size = scalePoint(size,
                    m_density * (m_smallView ? 0.6f : 1.0f));
            this.spawnPos = spawnPos;
            this.spawnDelay = spawnDelay;
            this.targetSpeed = Math.round(targetSpeed * m_density);
            this.accel = scalePoint(accel, m_density);
            this.sway = Math.round(sway * m_density);
            this.jitter = Math.round(jitter * m_density);
            this.limitSpeed = limitSpeed;
            this.bounce = bounce;
            this.rotate = rotate;
            this.autoFlip = autoFlip;
            this.explode = explode;
        }
        private Point scalePoint(Point point, float multiplier) {
            return new Point(
                    Math.round(point.x * multiplier),
                    Math.round(point.y * multiplier));
        }

        public Point size;
        public SpawnPos spawnPos;
        /**
         * Average seconds between spawn attempts succeeding; checkSpawn turns this into a 1-in-N
         * chance per tick.
         */
        public int spawnDelay;
        /**
         * Pixels per second: the spawn speed for Top and Sides, and the band that limitSpeed
         * steers toward.
         */
        public int targetSpeed;
        /**
         * Acceleration in pixels per second squared; only y is set by the init methods, acting as
         * gravity.
         */
        public Point accel;
        public int sway;
        public int jitter;
        public boolean limitSpeed;
        public Bounce bounce;
        public Rotate rotate;
        public AutoFlip autoFlip;
        public boolean explode;
    }

    /**
     * One animated sprite. It owns an ImageView that it hides while inactive, and respawns it at
     * random after it expires. onTick runs the steps in a fixed order, so bounce and bounds tests
     * see the position after this tick's move.
     */
    public class Item {
        public Item(ViewGroup parent, Style style, int idx, Drawable drawable) {
            this.style = style;
            this.idx = idx;
            // Starts hidden; checkSpawn makes it visible only once it has a position and velocity.
            this.image = new ImageView(m_context);
            this.image.setVisibility(GONE);
            this.image.setImageDrawable(drawable);
            // Adding the child here, just before the caller appends the Item to m_items, keeps
            // child index equal to item index, which onLayout relies on.
            parent.addView(this.image);
        }

        public void onTick(int bwidth, int bheight, int msecs) {
            checkSpawn(bwidth, bheight);
            movePos(msecs);
            checkExplode();
            checkBounce(bwidth, bheight);
            checkBounds(bwidth, bheight);
            checkDrawable(msecs);
            updateLayout();
        }

        /**
         * Decides at random whether an inactive item reappears this tick, then sets its start
         * position, velocity, scale and rotation from the style's spawn mode.
         */
        private void checkSpawn(int bwidth, int bheight) {
            if (this.active) return;
            // The chance is 1 in (spawnDelay × 20) per tick: a delay of 3 gives 1 in 60, so about
            // one spawn every 3 seconds. A delay of 0 makes the range 0, which makes getRandom
            // return 0, so the item spawns on the first tick it is inactive.
            if (getRandom(this.style.spawnDelay * 1000 / TICK_MSEC) != 0) return;

            if (this.style.spawnPos == SpawnPos.Top) {
                // With targetSpeed 100, x speed falls in -100..99 and y speed in 50..99, downward.
                this.vel.x = getRandom(this.style.targetSpeed * 2) - this.style.targetSpeed;
                this.vel.y = getRandom(this.style.targetSpeed / 2) + (this.style.targetSpeed / 2);
                // Without gravity, half the items move upward instead.
                if ((this.style.accel.y == 0) && (getRandom(2) == 1))
                    this.vel.y = -this.vel.y;
                int halfWidth = bwidth / 2;
                // Bouncing items spawn only over the middle half of the width, so they start away
                // from the side walls. For example, with a width of 400 the left edge lies in
                // 100..299, less half the item width.
                int xwidth = (this.style.bounce == Bounce.All ? halfWidth : bwidth);
                this.pos.x = getRandom(xwidth) - (xwidth / 2) + halfWidth - (this.style.size.x / 2);
                // Starts just beyond the edge it moves away from. checkBounds needs the item fully
                // past the edge before it expires, so a fresh item is not removed at once.
                this.pos.y = (this.vel.y > 0 ? -this.style.size.y : bheight);
            }
            else if (this.style.spawnPos == SpawnPos.Inside) {
                this.vel.x = 0;
                this.vel.y = 0;
                // Keeps the item's left and top edges at least half an item from the left and top
                // of the frame.
                this.pos.x = getRandom(bwidth - this.style.size.x) + (this.style.size.x / 2);
                this.pos.y = getRandom(bheight - this.style.size.y) + (this.style.size.y / 2);
            }
            else if (this.style.spawnPos == SpawnPos.Sides) {
                this.vel.x = this.style.targetSpeed;
                if (!this.style.limitSpeed) {
                    // Without a speed limit, horizontal speed is scaled down on screens taller
                    // than wide. For example, 400×800 halves it, while wide screens keep full
                    // speed because the ratio is capped at 1.
                    float ratio = (float) bwidth / bheight;
                    ratio = Math.min(ratio, 1.0f);
                    this.vel.x = Math.round(this.vel.x * ratio);
                }
                // Adds up to the same amount again, so the start speed is 1× to 2× the base; odd
                // indices then fly right to left.
                this.vel.x += getRandom(this.vel.x);
                if ((this.idx % 2) == 1) this.vel.x = -this.vel.x;
                if (this.style.bounce != Bounce.None)
                    this.vel.y = getRandom(this.style.targetSpeed * 2);
                else this.vel.y = -getRandom(this.style.accel.y * 2);
                this.pos.x = (this.vel.x >= 0 ? -this.style.size.x : bwidth);
                // Bouncing items start in the upper half of the frame so they have room to fall
                // before reaching the bottom.
                this.pos.y = getRandom((bheight - this.style.size.y) / (this.style.bounce != Bounce.None ? 2 : 1));
            }
            else {
                this.vel.x = 0;
                this.vel.y = 0;
                this.pos.x = (bwidth - this.style.size.x) / 2;
                this.pos.y = (bheight - this.style.size.y) / 2;
            }
            this.drawScale = 1.0f;
            // Exploding items start at a tenth of full size and grow in checkExplode.
            if (this.style.explode) this.drawScale = 0.1f;

            if (this.style.rotate != Rotate.None) {
                int maxDeg = (this.style.rotate == Rotate.Minimal ? 60 : 180);
                this.image.setRotation(getRandom(maxDeg * 2) - maxDeg);
            }
            // The rotation drawn is rotateZ, mirrored when flipped. When Rotate is None, rotateZ
            // keeps its value from earlier spawns, which starts at 0.
            if (this.style.rotate != Rotate.None || this.style.autoFlip != AutoFlip.None) {
                if (this.style.rotate != Rotate.None) {
                    int maxDeg = (this.style.rotate == Rotate.Minimal ? 60 : 180);
                    this.rotateZ = getRandom(maxDeg * 2) - maxDeg;
                }
                // LeftDir mirrors items moving left; OddIdx mirrors every odd-indexed item
                // whatever its direction.
                boolean isFlipped = (((this.style.autoFlip == AutoFlip.LeftDir) && this.vel.x < 0) ||
                                    ((this.style.autoFlip == AutoFlip.OddIdx) && (this.idx % 2 == 1)));
                this.image.setRotationY((isFlipped ? 180.0f : 0.0f));
                this.image.setRotation((isFlipped ? -this.rotateZ : this.rotateZ));
            }
            this.image.setVisibility(VISIBLE);
            // Resets the bottom-bounce lockout left over from the item's previous life.
            this.skipBounce = false;
            this.active = true;

            if (this.style.explode) SoundManager.play(R.raw.explode_sound);
        }

        /**
         * Steps position by the current velocity, then velocity by acceleration, and adjusts speed
         * by the style's rules. msecs is the item's 0..999 phase from GameReward.onTick.
         */
        private void movePos(int msecs) {
            if (!this.active) return;
            // Integrate accel to velocity, velocity to position
            this.pos.x += Math.round(this.vel.x * TICK_SECS);
            this.pos.y += Math.round(this.vel.y * TICK_SECS);
            this.vel.x += Math.round(this.style.accel.x * TICK_SECS);
            this.vel.y += Math.round(this.style.accel.y * TICK_SECS);

            // The speed estimate is the larger of |vx|, |vy| and two thirds of their sum. For vx
            // 60 and vy 80 that is max(60, 80, 93) = 93.
            int minSpeed = (Math.abs(this.vel.x) + Math.abs(this.vel.y)) * 2 / 3;
            int origSpeed = Math.max(Math.abs(this.vel.x), minSpeed);
            origSpeed = Math.max(Math.abs(this.vel.y), origSpeed);

            if (this.style.limitSpeed) {
                // Above twice the target speed, velocity loses 10% per tick; below the target, it
                // gains 25%. Integer division means a velocity of 0, or one too small to change,
                // stays as it is.
                if (origSpeed > (this.style.targetSpeed * 2)) {
                    this.vel.x = this.vel.x * 9 / 10;
                    this.vel.y = this.vel.y * 9 / 10;
                }
                if (origSpeed < this.style.targetSpeed) {
                    this.vel.x = this.vel.x * 5 / 4;
                    this.vel.y = this.vel.y * 5 / 4;
                }
            }
            if (this.style.sway > 0) {
                // Pushes right in the second half of each phase cycle and left in the first, so
                // items weave. With sway 100 the push is 5 per tick.
                this.vel.x += Math.round(this.style.sway * TICK_SECS) * (msecs >= 500 ? 1 : -1);
            }
            // Roughly one tick in ten nudges each axis by a random value. The value is in
            // -jitter..jitter, halved toward zero by integer division, so a jitter of 4 gives
            // -2..2.
            if (this.style.jitter > 0 && m_random.nextFloat() < 0.1f) {
                this.vel.x += (getRandom(this.style.jitter * 2 + 1) - this.style.jitter) / 2;
                this.vel.y += (getRandom(this.style.jitter * 2 + 1) - this.style.jitter) / 2;
            }
            boolean rotate = (this.style.rotate == Rotate.Slow || this.style.rotate == Rotate.Fast)
                            && this.style.targetSpeed > 0;
            if (!rotate && this.style.autoFlip == AutoFlip.None) return;

            if (rotate) {
                // Spin rate follows horizontal speed relative to the target: at target speed, Fast
                // turns 180 degrees per second and Slow turns 36.
                float skew = (float) this.vel.x / this.style.targetSpeed;
                int maxDeg = (this.style.rotate == Rotate.Fast ? 180 : 36);
                this.rotateZ += skew * maxDeg * TICK_SECS;
                // Wraps the angle into -180..180. For example, 190 becomes (1090 % 360) - 180 =
                // -170, and -185 becomes 175.
                this.rotateZ = (this.rotateZ + 900.0f) % 360 - 180.0f;
            }
            // Re-evaluated every tick so LeftDir items mirror when their direction changes, for
            // example after a wall bounce.
            boolean isFlipped = (((this.style.autoFlip == AutoFlip.LeftDir) && this.vel.x < 0) ||
                                ((this.style.autoFlip == AutoFlip.OddIdx) && (this.idx % 2 == 1)));
            {
                this.image.setRotationY((isFlipped ? 180.0f : 0.0f));
                this.image.setRotation((isFlipped ? -this.rotateZ : this.rotateZ));
            }
        }

        /**
         * Grows drawScale toward EXPLODE_MAX by a tenth of the remaining gap each tick. From 0.1
         * the gap shrinks by a factor of 0.9 per tick, so it reaches 2.94 after about 37 ticks,
         * roughly 1.85 s, and the item is hidden.
         */
        private void checkExplode() {
            if (!this.active || !this.style.explode) return;

            this.drawScale += (EXPLODE_MAX - this.drawScale) * EXPLODE_SPEED * TICK_SECS;
            if (this.drawScale >= EXPLODE_ENDS) {
                this.image.setVisibility(GONE);
                this.active = false;
            }
        }

        /**
         * Reflects velocity at frame edges according to the style; skipBounce turns off all
         * bouncing until the next spawn.
         */
        private void checkBounce(int bwidth, int bheight) {
            if (!this.active || this.style.bounce == Bounce.None || this.skipBounce) return;

            if (this.pos.x < 0) {
                if (this.style.bounce == Bounce.All) this.vel.x = Math.abs(this.vel.x);
            }
            // The right and bottom limits subtract the item size so the whole image stays inside
            // before turning.
            if (this.pos.x >= bwidth - this.style.size.x) {
                if (this.style.bounce == Bounce.All) this.vel.x = -Math.abs(this.vel.x);
            }
            if (this.pos.y < 0) {
                if (this.style.bounce == Bounce.All) this.vel.y = Math.abs(this.vel.y);
            }
            // Without gravity, the bottom edge always reflects upward, for both All and Bottom
            // bounce modes.
            if (this.pos.y >= bheight - this.style.size.y && this.style.accel.y == 0) {
                this.vel.y = -Math.abs(this.vel.y);
            }
            // With gravity, a fast fall reverses at 80% speed; for example, 150 becomes -120 when
            // the threshold, 1.5× the target, is lower. A slow fall cannot bounce, so skipBounce
            // is set and the item drops out of the frame.
            if (this.pos.y >= bheight - this.style.size.y && this.style.accel.y > 0) {
                if (this.vel.y > (this.style.targetSpeed * 3 / 2))
                    this.vel.y = -this.vel.y * 4 / 5;
                if (this.vel.y >= 0) this.skipBounce = true;
            }
        }

        private void checkBounds(int bwidth, int bheight) {
            if (!this.active) return;

            // An item expires only when it is fully past an edge and moving away from it, or not
            // moving, on that axis. This lets items that spawn just outside come in.
            boolean expire = ((this.pos.x < -this.style.size.x && this.vel.x <= 0)
                    || (this.pos.x >= bwidth && this.vel.x >= 0)
                    || (this.pos.y < -this.style.size.y && this.vel.y <= 0)
                    || (this.pos.y >= bheight && this.vel.y >= 0));

            if (expire) {
                this.image.setVisibility(GONE);
                this.active = false;
            }
        }

        /**
         * For frame-sequence items, picks a frame from the phase. The phase cycles four times per
         * item period, because only msecs % 250 is used. For example, with 8 frames and msecs 600:
         * 8 × 100 / 250 = frame 3.
         */
        private void checkDrawable(int msecs) {
            if (!this.active  || this.drawSeq == null) return;
            int newIdx = this.drawSeq.length * (msecs % 250) / 250;
            if (newIdx == this.currSprite) return;

            this.currSprite = newIdx;
            this.image.setImageDrawable(this.drawSeq[this.currSprite]);

            // The frame sound plays once each time the sequence reaches its last frame.
            if (this.currSprite == this.drawSeq.length - 1 && this.seqSoundId != 0)
                SoundManager.play(this.seqSoundId);
        }

        /**
         * Writing the margins through setLayoutParams requests a new layout pass, in which
         * onLayout places the child from pos.
         */
        public void updateLayout() {
            if (!this.active) return;

            ViewGroup.MarginLayoutParams imageParams = (ViewGroup.MarginLayoutParams) this.image.getLayoutParams();
            imageParams.leftMargin = this.pos.x;
            imageParams.topMargin = this.pos.y;
            this.image.setLayoutParams(imageParams);
        }

        private int getRandom(int range) {
            // Non-positive ranges return 0 instead of reaching nextInt, which throws on them;
            // spawn and jitter code depend on this.
            if (range <= 0) return 0;
            return m_random.nextInt(range);
        }

        public boolean active = false;
        public int idx;
        public Style style;
        public Point pos = new Point();
        public Point vel = new Point();
        public float rotateZ = 0;
        /**
         * Layout scale around the item's centre; values other than 1 only arise for exploding
         * items.
         */
        public float drawScale = 1.0f;
        public ImageView image;
        /**
         * Set when a falling item stops bouncing at the bottom, so the bottom edge no longer
         * catches it.
         */
        public boolean skipBounce = false;
        /**
         * Frame array shared by all items built in the same initSpriteSeq call; null for
         * single-image items.
         */
        public Drawable[] drawSeq = null;
        public int seqSoundId = 0;
        public int currSprite = 0;
    }

    /**
     * Items in the same order as this view's children; onLayout pairs them by index.
     */
    private ArrayList<Item> m_items = new ArrayList<Item>();

    public GameReward(Context context) // Constructor
    {
        super(context);
        m_context = context;

        // Uses the running activity's options when present. Otherwise it builds its own from the
        // display, which requires the context to be an Activity.
        m_gameOptions = GameActivity.options();
        if (m_gameOptions == null) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) m_context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            m_gameOptions = new GameOptions(m_context);
            m_gameOptions.updateDisplayMetrics(metrics, getResources().getConfiguration().orientation);
        }
        m_density = m_gameOptions.density();
        // Sprites are drawn larger on big screens: 1.5× density for large screens and 2× for
        // extra-large ones.
        if (m_gameOptions.isLargeScreen()) m_density *= (m_gameOptions.isXLargeScreen() ? 2.0f : 1.5f);

        // Group and number are read once here; start later picks the item set from them.
        m_rewardGrp = m_gameOptions.getRewardGrp();
        m_rewardNum = m_gameOptions.getRewardNum();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always fills whatever size the parent offers, ignoring the children's sizes.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        // Children are measured without limits; their real size is set in onLayout from the item
        // style.
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0, count = getChildCount(); i < count; ++i) {
            getChildAt(i).measure(spec, spec); // Use same spec for both width and height
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0, count = getChildCount(); i < count; ++i) {
            View childView = getChildAt(i);
            int pleft = 0;
            int ptop = 0;
            int pwidth = 0;
            int pheight = 0;

            // Children without a matching item get an empty box at the origin.
            if (m_items != null && i < m_items.size()) {
                Item item = m_items.get(i);
                pleft = item.pos.x;
                ptop = item.pos.y;
                pwidth = item.style.size.x;
                pheight = item.style.size.y;

                // Scales the box around the item's centre. For example, size 48 at scale 2 becomes
                // 96 wide and moves 24 pixels left and up.
                if (item.drawScale != 1.0f) {
                    pwidth = Math.round(item.style.size.x * item.drawScale);
                    pheight = Math.round(item.style.size.y * item.drawScale);
                    pleft -= (pwidth - item.style.size.x) / 2;
                    ptop -= (pheight - item.style.size.y) / 2;
                }
            }
            childView.layout(pleft, ptop, pleft + pwidth, ptop + pheight);
        }
    }

    public void setSmallView(boolean smallView) {
        m_smallView = smallView;
    }

    /**
     * Rebuilds all items for the current reward group and starts animating. Removing old children
     * and clearing m_items together keeps child and item indices aligned. Unknown groups,
     * including 0, build no items but still start the timer.
     */
    public void start(Activity activity) {
        while(getChildCount() > 0) removeViewAt(0);
        m_items.clear();

        switch (m_rewardGrp) {
            default: break;
            case 1:
                initSuits();
                break;
            case 2:
                initSnow(BLOSSOM_IDS, 32, 25, Rotate.Start, AutoFlip.None, 40, 100);
                break;
            case 3:
                initBall(R.drawable.beachball, 96, 70, 100, false, Bounce.Bottom, Rotate.Slow, 4);
                break;
            case 4:
                initSnow(LEAF_IDS, 48, 25, Rotate.Minimal, AutoFlip.None, 30, 100);
                break;
            case 5:
                initSnow(SNOW_IDS, 32, 25, Rotate.Start, AutoFlip.None, 40, 25);
                break;
            // Several init calls add to one list, so items from each set take consecutive indices,
            // and onTick gives them different phase periods.
            case 7:
                initBall(R.drawable.pudding, 48, 100, 0, true, Bounce.None, Rotate.Fast, 4);
                initSnow(CANE_IDS, 48, 50, Rotate.None, AutoFlip.OddIdx, 12, 25);
                initSpriteSeq(SANTA_IDS, 240, 96, 100, 0, SpawnPos.Sides, AutoFlip.LeftDir, 0, 2);
                SoundManager.playBackground(R.raw.jingle_sound);
                break;
            case 8:
                initSnow(LOVE_IDS, 72, 50, Rotate.None, AutoFlip.OddIdx, 12, 50);
                initBall(R.drawable.teddy, 96, 100, 0, true, Bounce.None, Rotate.Slow, 4);
                SoundManager.playBackground(R.raw.harp_sound);
                break;
            case 9:
                // Two items per egg image, each set sharing one style.
                for (int i = 0; i < EGG_IDS.length; ++i)
                    initBall(EGG_IDS[i], 72, 100, 0, true, Bounce.None, Rotate.Fast, 2);
                initSnow(SWEET_IDS, 48, 50, Rotate.Start, AutoFlip.OddIdx, 12, 25);
                initSpriteSeq(BUNNY_IDS, 144, 144, 50, 0, SpawnPos.Sides, AutoFlip.LeftDir, R.raw.boing_sound, 4);
                break;
            case 10:
                initSpriteSeq(GHOST_IDS, 72, 72, 50, 0, SpawnPos.Sides, AutoFlip.LeftDir, 0, 4);
                initBall(R.drawable.pumpkin, 72, 100, 0, true, Bounce.None, Rotate.Slow, 4);
                initSpriteSeq(WITCH_IDS, 144, 144, 100, 0, SpawnPos.Sides, AutoFlip.LeftDir, 0, 2);
                SoundManager.playBackground(R.raw.spooky_sound);
                break;
            case 11:
                initBall(R.drawable.clover, 48, 100, 0, true, Bounce.None, Rotate.Slow, 10);
                initSpriteSeq(COIN_IDS, 48, 48, 100, 100, SpawnPos.Top, AutoFlip.None, 0, 12);
                SoundManager.playBackground(R.raw.irish_sound);
                break;
            case 6:
                initFireworks(FIREWORK_IDS);
                break;
        }
        startTimer(activity);
    }

    public void stop() {
        stopTimer();
    }

    /**
     * Does nothing if a timer is already running. Ticks are posted to the UI thread, but once five
     * are waiting, further ticks are dropped so a busy UI thread does not build up a backlog.
     */
    public void startTimer(final Activity activity) {
        if (m_timer != null) return;

        m_pendingTicks.set(0);
        m_timer = new Timer();
        m_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (m_pendingTicks.get() >= MAX_PENDING_TICKS) return;

                m_pendingTicks.incrementAndGet();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        onTick();
                    }
                });
            }
        }, 0, TICK_MSEC);
    }

    public void stopTimer() {
        if (m_timer == null) return;

        // A cancelled Timer cannot schedule again, so the reference is cleared and startTimer
        // makes a new one.
        m_timer.cancel();
        m_timer.purge();
        m_timer = null;
        SoundManager.stopBackground();
    }

    private int getRandom(int itemCount) {
        if (itemCount <= 0) return 0;
        return m_random.nextInt(itemCount);
    }

    private static final int MAX_PENDING_TICKS = 5;
    private AtomicInteger m_pendingTicks = new AtomicInteger();
    /**
     * Advances every item by one step on the UI thread, and always releases its pending-tick slot
     * in finally, even after an exception.
     */
    public void onTick() {
        try {
            int bwidth = this.getMeasuredWidth();
            int bheight = this.getMeasuredHeight();
            // Skips ticks until the view has been measured, since spawn positions depend on the
            // frame size.
            if (bwidth <= 0 || bheight <= 0) return;
            int tickPeriod = 1500;
            int count = m_items.size();
            long now = System.currentTimeMillis();
            for (int i = 0; i < count; ++i) {
                // Each item cycles over its own period, scaled to 0..999
                int period = 1000 * i / count + tickPeriod;
                int msecs = (int) (now % period) * 1000 / period;
                m_items.get(i).onTick(bwidth, bheight, msecs);
            }
        }
        catch (Exception ex) {
            // Failures are logged and swallowed so the timer keeps running.
            Log.w("GameReward", "Tick Exception: " + ex.toString());
        }
        finally {
            m_pendingTicks.decrementAndGet();
        }
    }

    private static final int[] SUIT_IDS = {
            R.drawable.club, R.drawable.diamond, R.drawable.heart, R.drawable.spade };

    /**
     * Builds 16 falling items: suit cards or smileys. An odd reward number adds gravity and drops
     * the speed limit. The suit count per suit is min(rewardNum / 2 × 3, 4): numbers 0–1 give 0
     * suits and 16 smileys, 2–3 give 3 of each suit and 4 smileys, and 4–7 give 4 of each suit and
     * no smileys.
     */
    private void initSuits() {
        final int SUIT_COUNT = 4;
        final int CARD_COUNT = 16;

        Resources resources = getResources();
        boolean fancy = (m_rewardNum % 2 == 1);
        Style style = new Style(new Point(48, 48), SpawnPos.Top, 3, 100,
                new Point(0, (fancy ? 100 : 0)), 0, 4, !fancy,
                Bounce.All, Rotate.None, AutoFlip.None, false);

        int fancyCount = Math.min(m_rewardNum / 2 * 3, 4);
        int nullCount = CARD_COUNT - fancyCount * SUIT_COUNT;
        for (int i = 0; i < SUIT_COUNT; ++i) {
            Drawable drawable = resources.getDrawable(SUIT_IDS[i]);
            // Suit items use the suit index as idx, so several items can share an index.
            for (int j = 0; j < fancyCount; ++j)
                m_items.add(new Item(this, style, i, drawable));
        }
        Drawable drawable = resources.getDrawable(R.drawable.smiley);
        for (int j = 0; j < nullCount; ++j)
            m_items.add(new Item(this, style, j, drawable));
    }

    /**
     * Items fall from the top with light gravity, sway and a speed limit, reappearing on average
     * every 10 seconds. Images cycle through flakeIds, so count may exceed the array length.
     */
    private void initSnow(int[] flakeIds, int size, int speed, Rotate rotate, AutoFlip autoFlip, int count, int sway) {
        Resources resources = getResources();
        Style style = new Style(new Point(size, size), SpawnPos.Top, 10, speed,
                new Point(0, 25), sway, 4, true, Bounce.None, rotate, autoFlip, false);

        for (int i = 0; i < count; ++i) {
            Drawable drawable = resources.getDrawable(flakeIds[i % flakeIds.length]);
            m_items.add(new Item(this, style, i, drawable));
        }
    }

    /**
     * Items cross from the sides and reappear on average every 5 seconds; skip is used as the
     * style's speed limit. With no bounce and zero gravity, they travel straight across.
     */
    private void initBall(int resId, int size, int speed, int gravity, boolean skip,
                          Bounce bounce, Rotate rotate, int maxItems) {
        Resources resources = getResources();
        Style style = new Style(new Point(size, size), SpawnPos.Sides, 5, speed,
                new Point(0, gravity), 0, 4, skip, bounce, rotate, AutoFlip.None, false);

        Drawable drawable = resources.getDrawable(resId);
        for (int i = 0; i < maxItems; ++i)
            m_items.add(new Item(this, style, i, drawable));
    }

    private static final int[] FIREWORK_IDS = {
            R.drawable.firework1, R.drawable.firework2, R.drawable.firework3,
            R.drawable.firework4, R.drawable.firework5, R.drawable.firework6 };

    /**
     * Six bursts at random spots inside the frame, each growing until hidden, with a new one on
     * average every 2 seconds per item.
     */
    private void initFireworks(int[] resIds) {
        final int ITEM_COUNT = 6;
        Resources resources = getResources();
        Style style = new Style(new Point(48, 48), SpawnPos.Inside, 2, 0,
                new Point(0, 0), 0, 0, false,
                Bounce.None, Rotate.Start, AutoFlip.None, true);

        for (int i = 0; i < ITEM_COUNT; ++i) {
            Drawable drawable = resources.getDrawable(resIds[i % resIds.length]);
            m_items.add(new Item(this, style, i, drawable));
        }
    }

    private static final int[] BLOSSOM_IDS = {
            R.drawable.blossom1, R.drawable.blossom2, R.drawable.blossom3,
            R.drawable.blossom4, R.drawable.blossom5 };

    private static final int[] LEAF_IDS = {
            R.drawable.leaf1, R.drawable.leaf2, R.drawable.leaf3,
            R.drawable.leaf4, R.drawable.leaf5, R.drawable.leaf6 };

    private static final int[] SNOW_IDS = {
            R.drawable.snow1, R.drawable.snow2, R.drawable.snow3 };

    private static final int[] CANE_IDS = { R.drawable.candycane };
    /**
     * Two frames repeated four times, so the walk cycle alternates eight times per frame loop.
     */
    private static final int[] SANTA_IDS = {
            R.drawable.santa1, R.drawable.santa2, R.drawable.santa1, R.drawable.santa2,
            R.drawable.santa1, R.drawable.santa2, R.drawable.santa1, R.drawable.santa2 };
    private static final int[] LOVE_IDS = { R.drawable.loveheart };
    private static final int[] EGG_IDS = {
            R.drawable.egg1, R.drawable.egg2, R.drawable.egg3 };
    private static final int[] SWEET_IDS = { R.drawable.sweet1, R.drawable.sweet2 };
    private static final int[] BUNNY_IDS = {
            R.drawable.bunny1, R.drawable.bunny2, R.drawable.bunny3, R.drawable.bunny4,
            R.drawable.bunny5, R.drawable.bunny6, R.drawable.bunny7, R.drawable.bunny8 };
    private static final int[] GHOST_IDS = { R.drawable.ghost };
    private static final int[] WITCH_IDS = { R.drawable.witch };
    private static final int[] COIN_IDS = {
            R.drawable.coin1, R.drawable.coin2, R.drawable.coin3, R.drawable.coin4,
            R.drawable.coin5, R.drawable.coin6, R.drawable.coin7, R.drawable.coin8 };

    /**
     * Items share one frame array and play seqSoundId each time their sequence ends. spriteIds
     * must be non-null and non-empty, because each Item starts on frame 0.
     */
    private void initSpriteSeq(int[] spriteIds, int width, int height, int speed, int gravity,
            SpawnPos spawnPos, AutoFlip autoFlip, int seqSoundId, int maxItems) {
        Resources resources = getResources();
        Style style = new Style(new Point(width, height), spawnPos, 5, speed,
            new Point(0, gravity), 0, 4, true,
            Bounce.None, Rotate.None, autoFlip, false);

        Drawable[] drawable = null;
        if (spriteIds != null) {
            drawable = new Drawable[spriteIds.length];
            for (int i = 0; i < spriteIds.length; ++i)
                drawable[i] = resources.getDrawable(spriteIds[i]);
        }
        for (int i = 0; i < maxItems; ++i) {
            Item item = new Item(this, style, i, drawable[0]);
            item.drawSeq = drawable;
            item.seqSoundId = seqSoundId;
            m_items.add(item);
        }
    }

    /**
     * Images listed by reward group number, matching the cases in start: for example, index 3 is
     * the beach ball and index 6 the first firework.
     */
    public static final int[] REWARD_IMAGES_T = new int[] {
            R.drawable.no_anim_t,
            R.drawable.smiley,
            R.drawable.blossom_t,
            R.drawable.beachball,
            R.drawable.leaf1,
            R.drawable.snow1,
            R.drawable.firework1,
            R.drawable.pudding,
            R.drawable.loveheart,
            R.drawable.egg1,
            R.drawable.ghost,
            R.drawable.clover
        };
}
