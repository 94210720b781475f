/*
 * Adapts the Amazon in-app purchasing service to the StorePurchase interface and keeps owned
 * non-consumable SKUs in memory and in private shared preferences. checkItems reports the stored
 * licenses at once, then starts a chain of asynchronous callbacks: user data, then purchase
 * updates, which pass each matching receipt to processItem, then product data, which fills the
 * price array and reports licenses again. requestPurchase stores the listener and starts a
 * purchase whose response goes through the same processItem path. Consumables are handed to the
 * listener and marked fulfilled instead of being stored.
 */
package com.teltafen.iap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AmazonPurchase implements PurchasingListener, StorePurchase {

    private static final String LOG_TAG = "Purchase";

    /**
     * When true, requestPurchase throws inside its own try block, so no purchase is started and
     * nothing is reported.
     */
    private static final boolean DISABLE_NEW_PURCHASES = false;

    private static final String STORE_STATE = "StoreState";

    private StorePurchase.SKU[] m_skuList = null;
    private volatile Context m_context = null;
    private volatile StorePurchase.PurchaseListener m_listener = null;
    /**
     * Owned non-consumable SKUs, filled from stored flags and from receipts; a canceled receipt
     * never removes an entry here, it only affects the stored flags.
     */
    private volatile ArrayList<StorePurchase.SKU> m_licenses = new ArrayList<>();
    /**
     * Indexed like m_skuList; each entry reads "Buy" until a successful product data response
     * supplies the store's price text.
     */
    private volatile String[]  m_formattedPrices = null;
    /**
     * Created with the SKU count and left at zero by this class.
     */
    private volatile int[]     m_trialDays = null;

    public AmazonPurchase(final Context pContext, final StorePurchase.SKU[] pSkuList) {

        // The application context is kept so this long-lived object does not hold on to a
        // particular activity.
        m_context = pContext.getApplicationContext();
        m_skuList = pSkuList;

        m_formattedPrices = new String[m_skuList.length];
        for (int lcI = 0; lcI < m_formattedPrices.length; lcI++) {
            m_formattedPrices[lcI] = "Buy";
        }
        m_trialDays = new int[pSkuList.length];

        // Every on…Response callback below reaches this object through this registration.
        PurchasingService.registerListener(m_context, this);
    }

    @Override
    public StorePurchase.BillingType billingType() { return StorePurchase.BillingType.Amazon; }

    /**
     * Consumables are forwarded and fulfilled; other types are added once by id and mirrored into
     * a preference flag keyed by the SKU's index.
     */
    private void processItem(String pToken, StorePurchase.SKU pSku, boolean pCanceled) {

        if (pSku.getType() == StorePurchase.SKUType.Consumable) {

            // Without a listener, or for a canceled receipt, nothing is reported and no
            // fulfillment is sent.
            if ((m_listener != null) && !pCanceled) {
                m_listener.consumed(pSku);
                PurchasingService.notifyFulfillment(pToken, FulfillmentResult.FULFILLED);
            }
        } else {

            // Skip licenses we already have
            if (!pCanceled) {
                for (StorePurchase.SKU lcI : m_licenses) {
                    if (pSku.getId().equals(lcI.getId())) {
                        return;
                    }
                }
                // Add the item to the in-memory list now; the preferences below persist it.
                m_licenses.add(pSku);
            }

            // Persist license state
            SharedPreferences lcPreferences = m_context.getSharedPreferences(STORE_STATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor lcEditor = lcPreferences.edit();
            for (int lcI = 0; lcI < m_skuList.length; lcI++) {
                if (pSku.getId().equals(m_skuList[lcI].getId())) {
                    // Index 0 gives "Unpacked" and index 2 gives "Unpacked2"; checkItems rebuilds
                    // keys the same way, so both must stay in step.
                    String lcName = "Unpacked" + (lcI == 0 ? "" : lcI);
                    // A canceled item that is not a subscription keeps its stored flag.
                    if (pCanceled) {
                        // Cancelled subscriptions lose their stored license
                        if (m_skuList[lcI].getType() == StorePurchase.SKUType.Subscription) {
                            lcEditor.remove(lcName);
                        }
                    } else {
                        lcEditor.putBoolean(lcName, true);
                    }
                }
            }
            // apply writes the preferences in the background, so this call does not block on
            // storage.
            lcEditor.apply();
        }
    }

    @Override
    public void checkItems(StorePurchase.PurchaseListener listener) {

        m_listener = listener;

        // Get items we already have from our store.
        SharedPreferences lcPreferences = m_context.getSharedPreferences(STORE_STATE, Context.MODE_PRIVATE);
        for (int lcI = 0; lcI < m_skuList.length; lcI++) {
            StorePurchase.SKU lcSku = m_skuList[lcI];
            String lcName = "Unpacked" + (lcI == 0 ? "" : lcI);
            if (lcPreferences.getBoolean(lcName, false)) {
                if (!m_licenses.contains(lcSku)) {
                    m_licenses.add(lcSku);
                }
            }
        }
        // Called before Amazon answers, so the listener sees the stored licenses first and may be
        // called again later with more.
        m_listener.have(m_licenses.toArray(new StorePurchase.SKU[m_licenses.size()]));

        // Also request items from Amazon.
        PurchasingService.getUserData();
    }

    @Override
    public void onUserDataResponse(UserDataResponse pResponse) {
        // The response status is not checked; passing true asks for the whole purchase history, so
        // known receipts come back again and rely on processItem's duplicate check.
        PurchasingService.getPurchaseUpdates(true);
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {

        List<Receipt> receipts = response.getReceipts();
        if (receipts != null) {
            for (Receipt lcI : receipts) {
                // Every SKU whose id matches the receipt is processed, so duplicated ids in
                // m_skuList are each handled.
                for (StorePurchase.SKU  lcJ : m_skuList) {
                    if (lcI.getSku().equals(lcJ.getId())) {
                        processItem(lcI.getReceiptId(), lcJ, lcI.isCanceled());
                    }
                }
            }
        }
        // Product prices are requested after every purchase-updates response, even when it had no
        // receipts.
        updatePrices();
    }

    private void updatePrices() {
        HashSet<String> productSkus = new HashSet<>();
        for (StorePurchase.SKU lcI : m_skuList) {
            productSkus.add(lcI.getId());
        }
        PurchasingService.getProductData(productSkus);
    }

    @Override
    public void onProductDataResponse(ProductDataResponse pResponse) {

        final ProductDataResponse.RequestStatus status = pResponse.getRequestStatus();
        if (status != ProductDataResponse.RequestStatus.SUCCESSFUL) {
            Log.i(LOG_TAG, "Failed to get product prices with status " + status);
            return;
        }
        Map<String, Product> lcItems = pResponse.getProductData();
        // SKUs absent from the response keep their earlier price text, for example "Buy".
        for (int lcI = 0; lcI < m_skuList.length; lcI++) {
            Product lcItem = lcItems.get(m_skuList[lcI].getId());
            if (lcItem != null) {
                m_formattedPrices[lcI] = lcItem.getPrice();
            }
        }
        if (m_listener != null) {
            // Licenses are reported again so the listener can refresh its view with the new
            // prices.
            m_listener.have(m_licenses.toArray(new StorePurchase.SKU[m_licenses.size()]));
        }
    }

    @Override
    public String[] getPrices() { return m_formattedPrices; }

    @Override
    public int[] getTrialDays() { return m_trialDays; }

    @Override
    public void requestPurchase(final Activity pActivity, final String pId, final StorePurchase.PurchaseListener pListener) {

        // Errors from the purchasing service are discarded.
        try {
            if (!DISABLE_NEW_PURCHASES) {
                m_listener = pListener;
                PurchasingService.purchase(pId);
            } else {
                throw new RuntimeException("Disabled");
            }
        } catch (Exception pEx) {
        }
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {

        final PurchaseResponse.RequestStatus requestStatus = response.getRequestStatus();
        if (requestStatus != PurchaseResponse.RequestStatus.SUCCESSFUL) {
            Log.i(LOG_TAG, "Failed to purchase item with status " + requestStatus);
            return;
        }
        Receipt receipt = response.getReceipt();
        if (receipt == null) {
            return;
        }

        final String id = receipt.getSku();
        // A receipt whose SKU matches no configured id is ignored, but the listener is still
        // called with the current licenses.
        for (StorePurchase.SKU lcJ : m_skuList) {
            if (id.equals(lcJ.getId())) {
                processItem(receipt.getReceiptId(), lcJ, false);
            }
        }
        if (m_listener != null) {
            m_listener.have(m_licenses.toArray(new StorePurchase.SKU[m_licenses.size()]));
        }
    }

    @Override
    public void release() {
        // NOP
    }
}
