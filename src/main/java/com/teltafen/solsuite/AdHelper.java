/*
 * Builds a centred PopupWindow in one of two layouts: a grid of flag cells or a set of
 * advert-removal purchase buttons. The mode given to the constructor picks the layout, what the
 * data field holds (the flag TableLayout or the GameOptions) and which branch onClick takes. A
 * flag click saves the choice and recreates the activity. A purchase click finds the product's
 * index in GameCatalog.packs and passes its sku to the shared BillingService, with this popup as
 * listener; onPurchasesLoaded then rebuilds the reward set and hides banners once access is
 * granted. The static getPurchaseLabel and launchPurchase apply the same billing-type and reward
 * checks.
 */
package com.teltafen.solsuite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.safedk.android.utils.Logger;

import app.billing.BillingService;
import app.billing.Product;
import app.billing.PurchaseListener;

// Popup for choosing the app language, or for buying the removal of adverts.
public final class AdHelper extends PopupWindow implements View.OnClickListener, PurchaseListener
{
	public final Activity activity;
	public final int mode;
	public final View closeButton;
	public final View contentView;
	/**
	 * Holds the flag TableLayout in language mode and the GameOptions in purchase mode, so
	 * highlightLanguage and onPurchasesLoaded each work only in their own mode.
	 */
	public final Object data;

	public static final int MODE_LANGUAGE = 0;

	/**
	 * Any mode other than 1 builds the language grid, and mode 1 builds the purchase buttons. Both
	 * paths end by sizing the popup to its content and showing it at the centre of parent, so
	 * constructing an instance is enough to display it.
	 */
	public AdHelper(Activity activity, View parent, int mode)
	{
		super(activity);
		this.mode = mode;
		switch (mode)
		{
			default:
			{
				// A focusable popup receives key input, so the back key dismisses it.
				setFocusable(true);
				this.activity = activity;
				android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				int colors[] = GameOptions.tableColors;
				GameOptions settings = GameOptions.getInstance(activity.getApplicationContext());
				// Refreshes the shared settings' display metrics for the current orientation
				// before density, isWide and the text appearance are read below.
				settings.initDisplay(dm, activity.getResources().getConfiguration().orientation);

				LayoutInflater inflater = LayoutInflater.from(activity);
				contentView = inflater.inflate(R.layout.lang_popup, null);

				closeButton = contentView.findViewById(R.id.close_button);
				closeButton.setOnClickListener(this);
				data = (TableLayout) contentView.findViewById(R.id.lang_table);

				// Three flags per row in portrait and four in landscape. With 10 languages and 4
				// columns, rows start at i = 0, 4 and 8, giving rows of 4, 4 and 2.
				int columns = 3;
				if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				{	columns = 4; }
				// For density 2 on a non-wide screen the scale is 2.4, giving cells of 153 by 115
				// pixels with 9 pixels of padding after truncation.
				float scale = settings.density * (settings.isWide ? 1.6f : 1.2f);
				int fullWidth = (int) (scale * 64);
				int fullHeight = (int) (scale * 48);
				int padding = (int) (scale * 4);
				int textAppearance = settings.getTextAppearance();

				// Any failure while building the grid is only logged and keeps the rows already
				// added, so the popup still opens and highlighting still runs.
				try{
					TableRow currentRow = null;
					for (int i = 0; i < LanguageUtils.languageCodes.length; i++)
					{
						String code = LanguageUtils.languageCodes[i];

						{
							TitledImageLayout cell = new TitledImageLayout(activity);
							cell.contentWidth = fullWidth;
							cell.contentHeight = fullHeight;
							cell.padding = padding;
							String langName =LanguageUtils.languageNames[i];

							TextView label = cell.label;
							if (langName != null)
							{
								label.setText(langName);
								label.setTextAppearance(activity, textAppearance);
								label.setTextColor(TitledImageLayout.HIGHLIGHT_COLOR);
							}

							cell.image.setImageResource(LanguageUtils.flagIcons[i]);
							// The language code follows a lang prefix and a slash; onClick and
							// highlightLanguage split on the slash and read the second part.
							cell.setTag("lang/" + code);
							cell.setOnClickListener(this);

							// i = 0 always creates the first row, so currentRow is set before any
							// cell is added.
							if ((i % columns) == 0)
							{
								TableLayout lt =(TableLayout) data;
								currentRow = new TableRow(activity);
								lt.addView(currentRow);
							}

							if (currentRow != null) { currentRow.addView(cell); }
						}

					}
				} catch (Throwable e)
				{
					Log.w("addLangFlags", "Exception:" + e);
				}
				// Marks the stored language so the active choice is visible as soon as the grid
				// opens.
				highlightLanguage(LanguageUtils.loadLanguage(this.activity));
				setContentView(contentView);
				break;
			}
			case 1:
			{
				setFocusable(true);
				this.activity = activity;
				android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

				// Reuses the game screen's settings when they exist; otherwise builds settings for
				// this activity and initialises their display metrics here.
				GameOptions settings = GameActivity.settings;
				if (settings == null)
				{
					settings = GameOptions.forActivity(activity);
					settings.initDisplay(dm, activity.getResources().getConfiguration().orientation);
				}
				data = settings;

				LayoutInflater inflater = LayoutInflater.from(activity);
				contentView = inflater.inflate(R.layout.remove_ads_popup, null);

				closeButton = contentView.findViewById(R.id.close_button);
				closeButton.setOnClickListener(this);
				// Subscription buttons use product code 1004 with their month count, and permanent
				// removal uses code 1003 with months 0, the same pairs onClick passes to purchase.
				setupButton(R.id.remove_ads_1_month, R.string.subscribe_1_month, 1, 1004);
				setupButton(R.id.remove_ads_3_month, R.string.subscribe_3_months, 3, 1004);
				setupButton(R.id.remove_ads_12_month, R.string.subscribe_12_months, 12, 1004);
				setupButton(R.id.remove_ads_permanent, R.string.remove_ads_perm, 0, 1003);

				setContentView(contentView);
				break;
			}
		}
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Returns null when no advert entry should be shown. It returns the manage-subscriptions text
	 * when a 1004 subscription is owned and the billing type is 2. It returns the remove-adverts
	 * text when access is not granted, the type is not 1, and the 1-month 1004 product has a price
	 * that is neither null nor the literal Buy.
	 */
	public static String getPurchaseLabel(Activity activity, GameOptions settings)
	{
		BillingService billing = GroupActivity.billingManager;
		String str = null;
		if (billing != null)
		{
			int billingType = billing.getType();

			if (settings.getRewardSet().get(1004, false) && billingType == 2)
			{
				str = activity.getResources().getString(R.string.manage_subscriptions);
			} else if (!settings.hasRewardAccess() && billingType != 1)
			{
				int ix = findProductIndex(1, 1004);
				if (ix >= 0)
				{
					String prices[] = billing.getPrices();
					final String price = prices[ix];

					if (price != null && !price.equals("Buy"))
					{
						str = activity.getResources().getString(R.string.remove_adverts);
					}
				}
			}
		}
		return str;
	}

	/**
	 * Scans every pack without stopping, so the last match wins, and -1 means no match. The index
	 * also selects entries in the billing prices and periods arrays, which must follow the order
	 * of packs.
	 */
	public static int findProductIndex(int months, int id)
	{
		Product packs[] = GameCatalog.packs;
		int ix = -1;

		for (int i = 0; i < packs.length; i++)
		{
			Product pack = packs[i];

			if (pack.code == id && pack.months == months)
			{
				ix = i;
			}
		}
		return ix;
	}

	/**
	 * With no billing service nothing happens. A 1004 subscriber under billing type 2 gets the
	 * store's subscription management page through an ACTION_VIEW intent, and a user without
	 * reward access gets the purchase popup. Unlike getPurchaseLabel, this does not require a
	 * known price.
	 */
	public static void launchPurchase(Activity activity, View anchorView, GameOptions settings)
	{
		BillingService billing = GroupActivity.billingManager;
		if (billing != null)
		{
			int billingType = billing.getType();

			if (settings.getRewardSet().get(1004, false) && billingType == 2)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
				safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity,intent);
			} else if (!settings.hasRewardAccess() && billingType != 1)
			{
				// MODE_LANGUAGE + 1 is 1, the purchase layout.
				new AdHelper(activity, anchorView, MODE_LANGUAGE + 1);
			}
		}
	}

	@Override
	public final void onClick(View v)
	{
		switch (mode)
		{
			case MODE_LANGUAGE:
			{
				if (v == closeButton)
				{
					dismiss();
				} else
				{
					Object tagVal = v.getTag();
					if (tagVal != null)
					{
						String[] parts = tagVal.toString().split("/");
						if (parts.length >= 2 && parts[0].equals("lang"))
						{
							String language = parts[1];
							highlightLanguage(language);
							Activity activity = this.activity;
							String currentLanguage = LanguageUtils.loadLanguage(activity);
							// Only a real change is saved: the static chosenLanguage and the
							// chosenLang preference are updated, and recreate rebuilds the
							// activity so its views use the new language. Picking the current
							// language just closes the popup.
							if (!language.equals(currentLanguage))
							{
								LanguageUtils.chosenLanguage = language;
								SharedPreferences settings = activity.getSharedPreferences("GameOptions", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = settings.edit();
								editor.putString("chosenLang", LanguageUtils.chosenLanguage);
								editor.apply();
								// Dismissed before recreate, so the popup is detached before the
								// activity window it is shown on is torn down.
								dismiss();

								activity.recreate();
							} else
							{
								dismiss();
							}
						}
					}
				}
				break;
			}
			default:
			{
				if (v == closeButton)
				{
					dismiss();
				} else
				{
					// Each button id maps to the same month and code pair used in setupButton. A
					// click on any other view in this mode does nothing.
					int id = v.getId();
					int resId = R.id.remove_ads_1_month;
					if (id == resId)
					{
						purchase(1, 1004);
					} else
					{
						resId = R.id.remove_ads_3_month;
						if (id == resId)
						{
							purchase(3, 1004);
						} else
						{
							resId = R.id.remove_ads_12_month;
							if (id == resId)
							{
								purchase(12, 1004);
							} else
							{
								resId = R.id.remove_ads_permanent;
								if (id == resId)
								{
									purchase(0, 1003);
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onPurchased(Product purchase)
	{
	}

	@Override
	public void onPurchasesLoaded(Product[] purchases)
	{
		// Replaces the reward set with exactly the codes reported, and adds 1003 for any permanent
		// product. A permanent product under code c therefore yields both c and 1003, so it counts
		// as advert removal.
		GameOptions settings = (GameOptions)data;
		SparseBooleanArray set = new SparseBooleanArray();

		for (Product purchase : purchases)
		{
			int productId = purchase.code;
			set.put(productId, true);

			if (purchase.permanent)
			{
				set.put(1003, true);
			}
		}
		settings.setRewardSet(set);

		// Once access is granted, the banners on both screens are hidden. Exceptions from those
		// views are swallowed so they cannot stop the update.
		if (settings.hasRewardAccess())
		{
			if (GameActivity.adContainer != null)
			{
				// Hide banners
				try {
					GameActivity.adContainer.setVisibility(View.GONE);
				} catch (Exception e){}
			}
			if (GroupActivity.adBannerView != null)
			{
				// Hide banners
				try {
					GroupActivity.adBannerView.setVisibility(View.GONE);
					GroupActivity.adView.setVisibility(View.GONE);
				} catch (Exception e){}
			}
		}
	}

	/**
	 * Paints green the cell whose tagged code equals lang and clears all others, so a null lang
	 * clears every cell. It expects TableRows holding TitledImageLayout cells, as the constructor
	 * builds them.
	 */
	public void highlightLanguage(String lang)
	{
		TableLayout lt =(TableLayout) data;
		int childCount = lt.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			TableRow row = (TableRow) lt.getChildAt(i);
			int rowWidth = row.getChildCount();
			for (int col = 0; col < rowWidth; col++)
			{
				TitledImageLayout cell = (TitledImageLayout)row.getChildAt(col);
				Object tag = cell.getTag();
				if (tag != null)
				{
					String[] parts = tag.toString().split("/");
					if (parts.length >= 2)
					{
						boolean isCurrent = parts[1].equals(lang);
						cell.background.setBackgroundColor(isCurrent?Color.GREEN:Color.TRANSPARENT);
					}
				}
			}
		}
	}

	/**
	 * If the product is not found, the popup stays open. If no billing service exists, the popup
	 * just closes without a purchase.
	 */
	public void purchase(int months, int skuId)
	{
		int ix = findProductIndex(months, skuId);
		if (ix >= 0)
		{
			Product packs[] = GameCatalog.packs;
			BillingService billing = GroupActivity.billingManager;
			if (billing != null)
			{
			Product product = packs[ix];
			String skuCode = product.sku;

				billing.purchase(activity, skuCode, this);
			}

			dismiss();
		}
	}

	/**
	 * Newlines in the label become HTML line breaks because Html.fromHtml collapses raw newlines.
	 * The price follows on its own line in larger text. A missing product, a missing billing
	 * service, or a null or Buy price leaves the price empty.
	 */
	public void setupButton(int buttonId, int labelId, int months, int skuId)
	{
		String label = activity.getResources().getString(labelId);

		label = label.replaceAll("\n", "<br>");
		StringBuilder text = new StringBuilder();
		text.append(label);
		text.append("<br><big>");
		String price = "";
		BillingService billing = GroupActivity.billingManager;
		int trialDays = 0;
		if (billing != null)
		{
			int ix = findProductIndex(months, skuId);
			if (ix >= 0)
			{
				String prices[] = billing.getPrices();
				price = prices[ix];

				if (price == null || "Buy".equals(price))
				{
					price = "";
				}

				int periods[] = billing.getPeriods();

				trialDays = periods[ix];
			}
		}
		text.append(price);
		text.append("</big>");
		// The trial note appears only on the 1-month button when its period entry is positive. It
		// formats trial_period with the day count and trial_period_2 with the price, in bold
		// yellow.
		if (months == 1 && trialDays > 0)
		{
			String trialTitle = String.format(activity.getResources().getString(R.string.trial_period), trialDays);
			String trialDesc = String.format(activity.getResources().getString(R.string.trial_period_2), price);
			text.append("<br><font color='#FFFF00'><b>" + trialTitle + "</b><br>" + trialDesc + "</font>");
		}
		Button button = (Button) contentView.findViewById(buttonId);

		button.setTextAppearance(activity, ((GameOptions)data).getTitleTextAppearance());
		button.setText(new SpannableString(Html.fromHtml(text.toString())));
		// Sets this popup as listener only when none is set, so a listener attached elsewhere is
		// kept.
		if (!button.hasOnClickListeners())
		{
			button.setOnClickListener(this);
		}
	}

    /**
     * Logs the call through Logger.d, then starts the activity; a null intent is ignored.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent==null)return;activity.startActivity(intent);}

    }
