/*
 * Chooses the bitmap and source rectangle for one card from GameActivity.settings and stores them
 * in public fields for the caller to draw. Face-down cards share one cached card-back bitmap, and
 * suit indices 1 to 4 share one cached face atlas; each is reloaded only when its option number
 * changes. Joker, mark and base images go through loadBitmap and a shared per-resource cache. When
 * nothing matches, bitmap and both rectangles stay null.
 */
package com.teltafen.solsuite;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

import java.util.HashMap;


public final class CardImage
{
	/**
	 * Each table is indexed by the option number or card value, and slot 0 holds 0.
	 */
	public static final int packIds[] = {0, R.drawable.pack1, R.drawable.pack2,
			R.drawable.pack3, R.drawable.pack4, R.drawable.pack5,
			R.drawable.pack6, R.drawable.pack7, R.drawable.pack8,
			R.drawable.pack9, R.drawable.pack10, R.drawable.pack11,
			R.drawable.pack12, R.drawable.pack13, R.drawable.pack14,
			R.drawable.pack15, R.drawable.pack16, R.drawable.pack17,
			R.drawable.pack18, R.drawable.pack19, R.drawable.pack20,
			R.drawable.pack21, R.drawable.pack22, R.drawable.pack23,
			R.drawable.pack24, R.drawable.pack25};

	public static final int packThumbIds[] = {0, R.drawable.pack1, R.drawable.pack2,
			R.drawable.pack3, R.drawable.pack4, R.drawable.pack5_t,
			R.drawable.pack6_t, R.drawable.pack7_t, R.drawable.pack8_t,
			R.drawable.pack9_t, R.drawable.pack10_t, R.drawable.pack11_t,
			R.drawable.pack12_t, R.drawable.pack13_t, R.drawable.pack14_t,
			R.drawable.pack15_t, R.drawable.pack16_t, R.drawable.pack17_t,
			R.drawable.pack18_t, R.drawable.pack19_t, R.drawable.pack20_t,
			R.drawable.pack21_t, R.drawable.pack22_t, R.drawable.pack23_t,
			R.drawable.pack24_t, R.drawable.pack25_t};

	public static final int baseIds[] = { 0, R.drawable.base1, R.drawable.base2, R.drawable.base3,
			R.drawable.base4, R.drawable.base5, R.drawable.base6, R.drawable.base7,
			R.drawable.base8, R.drawable.base9, R.drawable.base10, R.drawable.base11, R.drawable.base12,
			R.drawable.base13, R.drawable.base14, R.drawable.base15, R.drawable.base16,
			R.drawable.base17, R.drawable.base18, R.drawable.base19};

	public static final int jokerIds[] = {0, R.drawable.joker1, R.drawable.joker2};
	public static final int markIds[] = {0, R.drawable.mark1, R.drawable.mark2, R.drawable.mark3, R.drawable.mark4, R.drawable.mark5};
    public static final int faceIds[] = {0,R.drawable.faces1,R.drawable.faces2,R.drawable.faces3,R.drawable.faces4,R.drawable.faces5};
    /**
     * Fallback list, tried only when decoding the chosen faceIds entry throws.
     */
    public static final int faceThumbIds[] = {0,R.drawable.faces1,R.drawable.faces2,R.drawable.faces3_t,R.drawable.faces4_t,R.drawable.faces5_t};
	/**
	 * Public statics shared by every instance; the index fields record which option each cached
	 * bitmap was decoded for.
	 */
	public static int cachedPackIndex = -1;
	public static Bitmap cachedPackBitmap = null;
	public static int cachedFaceIndex = -1;
	public static Bitmap cachedFaceBitmap = null;
	public static final HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
	public static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	public Bitmap bitmap = null;
	public Rect srcRect = null, dstRect = null;

	static {
		// Decoding targets 160 dpi, so the decoded size follows the resource's density, not the
		// device's.
		decodeOptions.inTargetDensity = 160;
	}

	/**
	 * Sets this.bitmap as a side effect, using the cached or newly decoded image; it leaves the
	 * field unchanged when the slot holds 0. Out-of-range indices fall back to 1.
	 */
	public final void loadBitmap(Resources resources, int ids[], int index)
	{
		if (index < 0 || index >= ids.length) { index = 1; }
		int resId = ids[index];
		if (resId != 0)
		{
			Integer key = resId;

			@SuppressLint("UseSparseArrays")
			HashMap<Integer, Bitmap> cache = bitmapCache;
			bitmap = cache.get(key);
			if (bitmap == null)
			{
				bitmap = BitmapFactory.decodeResource(resources, resId, decodeOptions);
				cache.put(resId, bitmap);
			}
		}
	}

    public CardImage(Resources resources, Card card, int x, int y, int xright, int ybot)
	{
		// Load the image we need. Options are pre-cached too.
		Bitmap bitmap = null;
        GameOptions options = GameActivity.settings;
        int value = card.value, suit = card.suit;
		int assetWidth = 0;
		int cornerX =0;
		int cornerY = 0;
		BitmapFactory.Options opts = decodeOptions;

        if (card.faceDown)
        {
			// Reloads only when the pack option has changed or no back is cached; out-of-range
			// pack numbers use pack1.
			if (cachedPackIndex != options.packNum || cachedPackBitmap == null)
			{
				cachedPackIndex = options.packNum;
				Resources res=resources;
				int chosenResId;
				int packNum = options.packNum;

				if (packNum < 0 || packNum >= packIds.length)
				{ 	chosenResId = R.drawable.pack1; }
				else
				{	chosenResId = packIds[packNum]; }
				Bitmap image = BitmapFactory.decodeResource(res, chosenResId, opts);
				cachedPackBitmap = image;
			}
			bitmap = cachedPackBitmap;
		}
		else
        {
			// Suit indices 1 to 4 read the face atlas, 8 reads baseIds, 5 reads jokerIds and 7
			// reads markIds; any other index leaves bitmap null.
			switch (EnumCodes.index(suit))
            {
                case 1:case 2:case 3:case 4:
                {
                    if (cachedFaceIndex != options.faceNum || cachedFaceBitmap == null)
					{
						cachedFaceIndex = options.faceNum;
						Resources res=resources;
						int chosenResId = R.drawable.faces1;
						try {
							int faceNum = options.faceNum;

							if (faceNum < 0 || faceNum >= faceIds.length)
							{ 	chosenResId = R.drawable.faces1; }
							else
							{	chosenResId = faceIds[faceNum]; }
							Bitmap image = BitmapFactory.decodeResource(res, chosenResId, opts);
							cachedFaceBitmap = image;
						} catch ( Throwable e )
						{
							Log.w("CardImage","Failed to load card images: "+e);

							// Reuses the index stored before the try, which equals
							// options.faceNum.
							int faceNum = cachedFaceIndex;

							if (faceNum < 0 || faceNum >= faceThumbIds.length)
							{ 	chosenResId = R.drawable.faces1; }
							else
							{	chosenResId = faceThumbIds[faceNum]; }
							Bitmap image = BitmapFactory.decodeResource(res, chosenResId, opts);
							cachedFaceBitmap = image;

						}
					}

					Bitmap faceImage = cachedFaceBitmap;
					bitmap = faceImage;

					// Scale factor taken from the atlas width: 1846 pixels gives 2, so cells are
					// 142 by 192. Below 923 pixels it is 0, and the whole bitmap is used instead.
					assetWidth = faceImage.getWidth() / 923;
					int px=value-1;

					// Value picks the column and suit index picks the row: value 3 with suit index
					// 2 at scale 2 gives the corner (284, 192).
					cornerX = px * assetWidth * 71;
					cornerY = (EnumCodes.index(suit) - 1) * assetWidth * 96;
					break;
				}
                case 8:
                {
					loadBitmap(resources, baseIds, value);
					// Copies the field that loadBitmap set into the local, which is written back
					// after the switch.
					bitmap = this.bitmap;
                    break;
                }
                case 5:
                {
					loadBitmap(resources, jokerIds, value);
					bitmap = this.bitmap;
                    break;
                }
                case 7:
                {
					loadBitmap(resources, markIds, value);
					bitmap = this.bitmap;
                    break;
                }
            }
        }
        this.bitmap = bitmap;
        if (bitmap == null)
        {	return; }

		int width = assetWidth <= 0 ? bitmap.getWidth() : assetWidth * 71;
		int height = assetWidth <= 0 ? bitmap.getHeight() : assetWidth * 96;
		this.srcRect = new Rect(cornerX, cornerY, cornerX +  width, cornerY + height);
		this.dstRect = new Rect(x, y, xright, ybot);
    }
}
