/*
 * Shows and drives a centered popup offering ad-removal subscriptions of 1, 3 and 12 months, with
 * prices and trial days read from the purchase service obtained through
 * GroupActivity.getPurchase(). Static helpers decide whether to offer the popup: getActionLabel
 * and performAction pick between managing an existing subscription and opening the popup, and
 * offerAdsFree throttles an automatic offer to once per week using SharedPreferences. Each button
 * maps its month count to a SKU index in GameFactory.SKU_LIST, and a click starts the purchase
 * with this popup as listener. The have callback turns owned SKUs into a license list on the
 * shared GameOptions and hides banner ads once ads-free.
 */
package com.teltafen.solsuite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.teltafen.iap.ProductVariant;
import com.teltafen.iap.StorePurchase;

public class RemoveAdsPopup extends PopupWindow implements View.OnClickListener, StorePurchase.PurchaseListener {
  private static final long MSECS_PER_DAY = 86400000L;
  /**
   * Seven days, i.e. 604800000 ms between automatic offers.
   */
  private static final long MSECS_BETWEEN_OFFERS = (7 * MSECS_PER_DAY);
  private static final String PREF_SECTION = "RemoveAds";
  private static final String PREF_OFFER_TIME = "offerTime";

  private Activity m_activity = null;
  private View m_contentView = null;
  private GameOptions m_opts = null;
  private View m_closeButton = null;

  //---------------------------------------------------------------------------------------------------//

  public RemoveAdsPopup(@NonNull Activity activity, @NonNull View anchor) {
    super(activity);

    setFocusable(true);

    m_activity = activity;

    DisplayMetrics dm = new DisplayMetrics();
    m_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

    // Without a running game's options, a fresh GameOptions is built from current display metrics
    // so text appearance can still be applied.
    m_opts = GameActivity.options();
    if (m_opts == null) {
      m_opts = new GameOptions(m_activity);
      m_opts.updateDisplayMetrics(dm, m_activity.getResources().getConfiguration().orientation);
    }

    m_contentView = View.inflate(m_activity, R.layout.remove_ads_popup, null);
    m_closeButton = m_contentView.findViewById(R.id.close_button);

    m_closeButton.setOnClickListener(this);

    // Buttons are filled before setContentView, so the first layout already carries prices.
    updateButtons();

    setContentView(m_contentView);

    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    showAtLocation(anchor, Gravity.CENTER, 0, 0);
  }

  //---------------------------------------------------------------------------------------------------//

  public static String getActionLabel(@NonNull Activity activity, @NonNull GameOptions opts) {
    String rtn = null;
    StorePurchase srv = GroupActivity.getPurchase();
    if (srv != null) {
      StorePurchase.BillingType billingType = srv.billingType();
      if (opts.isAdsFreeSubs() && billingType == StorePurchase.BillingType.Google) {
        rtn = activity.getResources().getString(R.string.manage_subscriptions);
      }
      else if (!opts.isAdsFree() && billingType != StorePurchase.BillingType.None) {
        int skuIdx = getSkuIdx(1); // 1 month
        if (skuIdx >= 0) {
          String price = srv.getPrices()[skuIdx];
          if (price != null && !price.equals("Buy")) {
            rtn = activity.getResources().getString(R.string.remove_adverts);
          }
        }
      }
    }
    return rtn;
  }

  //---------------------------------------------------------------------------------------------------//

  public static void performAction(@NonNull Activity activity, @NonNull View anchor, @NonNull GameOptions opts) {
    StorePurchase srv = GroupActivity.getPurchase();
    if (srv != null) {
      StorePurchase.BillingType billingType = srv.billingType();
      if (opts.isAdsFreeSubs() && billingType == StorePurchase.BillingType.Google) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
        activity.startActivity(intent);
        return;
      }
      if (!opts.isAdsFree() && billingType != StorePurchase.BillingType.None) {
        new RemoveAdsPopup(activity, anchor);
      }
    }
  }

  //---------------------------------------------------------------------------------------------------//

  public static RemoveAdsPopup offerAdsFree(@NonNull Activity activity, @NonNull View anchor) {
    try {
      StorePurchase srv = GroupActivity.getPurchase();
      if (srv == null) {
        return null;
      }

      long currentTime = System.currentTimeMillis();
      SharedPreferences prefs = activity.getSharedPreferences(PREF_SECTION, Context.MODE_PRIVATE);
      // With no stored time the default 0 makes the first call eligible; after an offer at time T
      // the next is allowed from T + 7 days.
      if (currentTime < (prefs.getLong(PREF_OFFER_TIME, 0) + MSECS_BETWEEN_OFFERS)) {
        return null;
      }

      // The offer time is saved before the installer and ads-free checks, so a call that stops at
      // those checks still starts a new seven-day wait.
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong(PREF_OFFER_TIME, currentTime);
      editor.apply();

      if (!ProductVariant.isInstallerGooglePlay(activity)) {
        return null;
      }

      GameOptions opts = GameActivity.options();
      if (opts == null) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        opts = new GameOptions(activity);
        opts.updateDisplayMetrics(dm, activity.getResources().getConfiguration().orientation);
      }

      if (opts.isAdsFree()) {
        return null;
      }

      return new RemoveAdsPopup(activity, anchor);
    } catch (Exception e) {
      // ignored
    }
    return null;
  }

  //---------------------------------------------------------------------------------------------------//

  private static int getSkuIdx(int requestedMonths) {
    int skuIdx = -1;

    StorePurchase.SKU[] skuList = GameFactory.SKU_LIST;
    for (int i = 0; i < skuList.length; ++i) {
      StorePurchase.SKU sku = skuList[i];
      if (sku.getValue() == 1004 && sku.getSubMonths() == requestedMonths) {
        skuIdx = i;
      }
    }
    return skuIdx;
  }

  //---------------------------------------------------------------------------------------------------//

  private void updateButtons() {
    setupButton(R.id.remove_ads_1_month, R.string.subscribe_1_month, 1);
    setupButton(R.id.remove_ads_3_month, R.string.subscribe_3_months, 3);
    setupButton(R.id.remove_ads_12_month, R.string.subscribe_12_months, 12);
  }

  //---------------------------------------------------------------------------------------------------//

  private void setupButton(int viewId, int stringId, int requestedMonths) {
    // Html.fromHtml collapses raw newlines, so they are turned into <br> to keep the label's line
    // breaks.
    String label = m_activity.getResources().getString(stringId).replaceAll("\n", "<br>");

    String price = "";
    int trialPeriod = 0;

    StorePurchase srv = GroupActivity.getPurchase();
    if (srv != null) {
      int skuIdx = getSkuIdx(requestedMonths);
      if (skuIdx >= 0) {
        price = srv.getPrices()[skuIdx];
        // A null or "Buy" price is shown as blank, while the trial days for that SKU are still
        // read.
        if (price == null || price.equals("Buy")) {
          price = "";
        }
        trialPeriod = srv.getTrialDays()[skuIdx];
      }
    }

    String txt = label + "<br>" + "<big>" + price + "</big>";

    if (requestedMonths == 1 && trialPeriod > 0) {

      String trial = String.format(m_activity.getResources().getString(R.string.trial_period), trialPeriod);
      String trialPrice = String.format(m_activity.getResources().getString(R.string.trial_period_2), price);
      txt += "<br>" + "<font color='#FFFF00'>" + "<b>" + trial + "</b>" + "<br>" + trialPrice + "</font>";
    }

    Button view = (Button) m_contentView.findViewById(viewId);

    view.setTextAppearance(m_activity, m_opts.getTextAppearance());
    view.setText(new SpannableString(Html.fromHtml(txt)));
    // Attaches the click handler only when the button has none, so repeated setup keeps any
    // listener already set.
    if (!view.hasOnClickListeners()) {
      view.setOnClickListener(this);
    }
  }

  //---------------------------------------------------------------------------------------------------//

  @Override
  public void have(@NonNull StorePurchase.SKU[] skuList) {
    SparseBooleanArray licList = new SparseBooleanArray();
    for (StorePurchase.SKU sku : skuList) {
      licList.put(sku.getValue(), true);
      if (sku.isAdsFree()) {
        licList.put(1003, true);
      }
    }
    m_opts.setLicList(licList);

    if (m_opts.isAdsFree()) {
      GameActivity.HideBannerAds();
    }
  }

  //---------------------------------------------------------------------------------------------------//

  @Override
  public void consumed(@NonNull StorePurchase.SKU sku) {
  }

  //---------------------------------------------------------------------------------------------------//

  public void requestPurchase(int subMonths) {
    int skuIdx = getSkuIdx(subMonths);
    if (skuIdx >= 0) {
      StorePurchase.SKU[] skuList = GameFactory.SKU_LIST;
      StorePurchase srv = GroupActivity.getPurchase();
      if (srv != null) {
        srv.requestPurchase(m_activity, skuList[skuIdx].getId(), this);
      }
      dismiss();
    }
  }

  //---------------------------------------------------------------------------------------------------//

  @Override
  public void onClick(View v) {
    int viewId = 0;
    // The close button is matched by reference first; the id is read into viewId only when it is
    // not the close button.
    if (v == m_closeButton) {
      dismiss();
    }
    else if ((viewId = v.getId()) == R.id.remove_ads_1_month) {
      requestPurchase(1);
    }
    else if (viewId == R.id.remove_ads_3_month) {
      requestPurchase(3);
    }
    else if (viewId == R.id.remove_ads_12_month) {
      requestPurchase(12);
    }
  }
}
