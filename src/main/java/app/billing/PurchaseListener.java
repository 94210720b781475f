/*
 * Receives the full owned product list after loading, and each product from a completed purchase.
 */
package app.billing;

public interface PurchaseListener {
    public void onPurchasesLoaded(final Product[] products);
    public void onPurchased(final Product product);
}
