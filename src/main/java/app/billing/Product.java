package app.billing;

/**
 * A product of the store: sku, kind (1 consumable, 2 entitlement, 3 subscription), subscription months,
 * quantity (hints in a hint pack), whether it also makes the app ad-free, and the app's code for it.
 */
public final class Product {
    public final String sku;
    public final int type;
    public final int months;
    public final int quantity;
    public final boolean permanent;
    public final int code;

    public Product(String sku, int type, int months, int quantity, boolean permanent, int code) {
        this.sku = sku;
        this.type = type;
        this.months = months;
        this.quantity = quantity;
        this.permanent = permanent;
        this.code = code;
    }
}
