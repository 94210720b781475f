// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdValue): the value of a paid event in micros.
package com.google.android.gms.ads;

public final class AdValue {
    private final long valueMicros;
    private final String currencyCode;

    public AdValue(long valueMicros, String currencyCode) { this.valueMicros = valueMicros; this.currencyCode = currencyCode; }

    public long getValueMicros() { return valueMicros; }
    public String getCurrencyCode() { return currencyCode; }
}
