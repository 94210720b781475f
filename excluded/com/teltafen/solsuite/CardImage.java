/*
 * Selects the bitmap and source rectangle for one card and draws it scaled into a destination
 * rectangle. Face-down cards share one cached card-back bitmap, and the four suits share one
 * cached face atlas; each is reloaded only when its GameOptions number changes. Joker, mark and
 * base images are kept in a shared per-resource cache. The constructor does all the selection, so
 * draw only copies cardRect into destRect, and it does nothing when no bitmap was found.
 */
package com.teltafen.solsuite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import java.util.HashMap;

public class CardImage {

    /**
     * Tables are indexed by the option number or card value, and slot 0 holds 0 in each, so valid
     * choices start at 1.
     */
    public static final int[] PACKS = {
        0, R.drawable.pack1, R.drawable.pack2, R.drawable.pack3, R.drawable.pack4,
        R.drawable.pack5, R.drawable.pack6, R.drawable.pack7, R.drawable.pack8,
        R.drawable.pack9, R.drawable.pack10, R.drawable.pack11, R.drawable.pack12,
        R.drawable.pack13, R.drawable.pack14, R.drawable.pack15, R.drawable.pack16,
        R.drawable.pack17, R.drawable.pack18, R.drawable.pack19, R.drawable.pack20,
        R.drawable.pack21, R.drawable.pack22, R.drawable.pack23, R.drawable.pack24,
        R.drawable.pack25 };
    public static final int[] PACKS_T = {
        0, R.drawable.pack1, R.drawable.pack2, R.drawable.pack3, R.drawable.pack4,
        R.drawable.pack5_t, R.drawable.pack6_t, R.drawable.pack7_t, R.drawable.pack8_t,
        R.drawable.pack9_t, R.drawable.pack10_t, R.drawable.pack11_t, R.drawable.pack12_t,
        R.drawable.pack13_t, R.drawable.pack14_t, R.drawable.pack15_t, R.drawable.pack16_t,
        R.drawable.pack17_t, R.drawable.pack18_t, R.drawable.pack19_t, R.drawable.pack20_t,
        R.drawable.pack21_t, R.drawable.pack22_t, R.drawable.pack23_t, R.drawable.pack24_t,
        R.drawable.pack25_t };
    public static final int[] BASES = {
        0, R.drawable.base1, R.drawable.base2, R.drawable.base3, R.drawable.base4,
        R.drawable.base5, R.drawable.base6, R.drawable.base7, R.drawable.base8,
        R.drawable.base9, R.drawable.base10, R.drawable.base11, R.drawable.base12,
        R.drawable.base13, R.drawable.base14, R.drawable.base15, R.drawable.base16,
        R.drawable.base17, R.drawable.base18, R.drawable.base19 };
    public static final int[] JOKERS = {
        0, R.drawable.joker1, R.drawable.joker2
    };
    public static final int[] MARKS = {
        0, R.drawable.mark1, R.drawable.mark2, R.drawable.mark3, R.drawable.mark4 };
    public static final int[] FACES = {
        0, R.drawable.faces1, R.drawable.faces2, R.drawable.faces3, R.drawable.faces4, R.drawable.faces5
    };
    /**
     * Tried when decoding the FACES entry throws any Throwable, including errors such as
     * OutOfMemoryError.
     */
    public static final int[] FACES_T = {
        0, R.drawable.faces1, R.drawable.faces2, R.drawable.faces3_t, R.drawable.faces4_t, R.drawable.faces5_t
    };

    /**
     * Statics shared by all instances: the number each cached bitmap was decoded for, so a changed
     * option triggers one reload rather than one per card.
     */
    private static int packNum = -1;
    private static Bitmap packBmp = null;
    private static int faceNum = -1;
    private static Bitmap faceBmp = null;
    private static final HashMap<Integer, Bitmap> bmpCache = new HashMap <> ();
    /**
     * Decoding targets 160 dpi, so the decoded pixel size follows the resource's density, not the
     * device's.
     */
    private static BitmapFactory.Options bfo = new BitmapFactory.Options();
    static {
        bfo.inTargetDensity = 160;
    }

    private Bitmap bmp = null;
    private Rect cardRect = null;
    private Rect destRect = null;

    public CardImage(Resources res, Card card, int x1, int y1, int x2, int y2) {

        int cx1 = 0;
        int cy1 = 0;
        int faceAtlasCols = 0;

        GameOptions options = GameActivity.options();

        if (card.getDown()) {

            // Reloads when the pack option has changed or nothing is cached; an out-of-range pack
            // number falls back to pack1.
            if ((packNum != options.getPackNum()) || (packBmp == null)) {
                packNum = options.getPackNum();
                int pnum = R.drawable.pack1;
                if (packNum >= 0 && packNum < PACKS.length) {
                    pnum = PACKS[packNum];
                }
                packBmp = BitmapFactory.decodeResource(res, pnum, bfo);
            }
            bmp = packBmp;

        } else {

            int value = card.getValue();

            switch (card.getSuit()) {
                case CLUB:
                case DIAMOND:
                case HEART:
                case SPADE:
                    if ((faceNum != options.getFaceNum()) || (faceBmp == null)) {
                        faceNum = options.getFaceNum();
                        int fnum = R.drawable.faces1;
                        try {
                            if (faceNum >= 0 && faceNum < FACES.length) {
                                fnum = FACES[faceNum];
                            }
                            faceBmp = BitmapFactory.decodeResource(res, fnum, bfo);
                        } catch (Throwable t) {
                            Log.w("CardImage", "Failed to load card images: " + t);
                            fnum = R.drawable.faces1;
                            if (faceNum >= 0 && faceNum < FACES_T.length) {
                                fnum = FACES_T[faceNum];
                            }
                            faceBmp = BitmapFactory.decodeResource(res, fnum, bfo);
                        }
                    }
                    bmp = faceBmp;
                    // Scale factor taken from the atlas width: a 1846-pixel atlas gives 2, so each
                    // cell is 2×Card.WIDTH by 2×Card.HEIGHT. Below 923 pixels the factor is 0, and
                    // the whole bitmap is used instead.
                    faceAtlasCols = (bmp.getWidth() / 923);
                    // Card value picks the column and suit number picks the row: value 3 of suit 2
                    // starts two cells across and one cell down.
                    cx1 = (value - 1) * (Card.WIDTH * faceAtlasCols);
                    cy1 = (card.getSuitNum() - 1) * (Card.HEIGHT * faceAtlasCols);
                    break;
                case JOKER:
                    // loadCacheCard sets bmp as a side effect and leaves it null when the value
                    // maps to a 0 entry.
                    loadCacheCard(res, JOKERS, value);
                    break;
                case MARK:
                    loadCacheCard(res, MARKS, value);
                    break;
                case BASE:
                    loadCacheCard(res, BASES, value);
                    break;
            }
        }

        if (bmp == null) {
            return;
        }

        int cx = faceAtlasCols > 0 ? Card.WIDTH * faceAtlasCols : bmp.getWidth();
        int cy = faceAtlasCols > 0 ? Card.HEIGHT * faceAtlasCols : bmp.getHeight();
        // Source rectangle in bitmap pixels; drawBitmap scales it to fit destRect.
        cardRect = new Rect(cx1, cy1, cx1 + cx, cy1 + cy);
        destRect = new Rect(x1, y1, x2, y2);
    }

    /**
     * Out-of-range values fall back to index 1. A decoded bitmap is stored in bmpCache under its
     * resource id, so later cards reuse it.
     */
    private void loadCacheCard(Resources res, int[] values, int value) {
        if (value < 0 || value >= values.length) {
            value = 1;
        }
        int resource = values[value];
        if (resource == 0) {
            return;
        }
        if ((bmp = bmpCache.get(resource)) == null) {
            bmp = BitmapFactory.decodeResource(res, resource, bfo);
            bmpCache.put(resource, bmp);
        }
    }

    public void draw(Canvas canvas) {
        // Covers cards whose table slot held 0 or whose suit matched no case; the rectangles are
        // null in that case too.
        if (bmp == null) {
            return;
        }
        canvas.drawBitmap(bmp, cardRect, destRect, null);
    }
}
