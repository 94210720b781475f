// Stand-in for Adjust (com.adjust.sdk.AdjustEvent): an event token with optional revenue.
package com.adjust.sdk;

public final class AdjustEvent {
    public final String eventToken;
    public Double revenue;
    public String currency;

    public AdjustEvent(String eventToken) { this.eventToken = eventToken; }

    /**
     * Stores any values. Adjust ignores negative revenue or a missing or empty currency.
     */
    public void setRevenue(double revenue, String currency) { this.revenue = revenue; this.currency = currency; }

    @Override
    public String toString() { return eventToken + (revenue != null ? " " + revenue + " " + currency : ""); }
}
