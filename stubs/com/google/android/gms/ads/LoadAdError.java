// Stand-in for Google Mobile Ads (com.google.android.gms.ads.LoadAdError): a failed load; the stand-in only reports no fill.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) { super(code, message); }

    static LoadAdError noFill() { return new LoadAdError(ERROR_CODE_NO_FILL, "No fill."); }
}
