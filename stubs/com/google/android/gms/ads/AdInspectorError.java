// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdInspectorError): error from the ad inspector.
package com.google.android.gms.ads;

public final class AdInspectorError {
}
