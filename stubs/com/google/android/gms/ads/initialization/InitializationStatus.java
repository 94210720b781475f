// Stand-in for Google Mobile Ads (com.google.android.gms.ads.initialization.InitializationStatus): initialisation result, no adapters.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
