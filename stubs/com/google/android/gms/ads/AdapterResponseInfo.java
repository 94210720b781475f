// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdapterResponseInfo): adapter class, credentials and source name.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdapterResponseInfo {
    private final String adapterClassName;
    private final Bundle credentials;
    private final String adSourceName;

    /**
     * Public only in this stub; apps cannot construct the real class.
     */
    public AdapterResponseInfo(String adapterClassName, Bundle credentials, String adSourceName) {
        this.adapterClassName = adapterClassName; this.credentials = credentials; this.adSourceName = adSourceName;
    }

    public String getAdapterClassName() { return adapterClassName; }
    public Bundle getCredentials() { return credentials; }
    public String getAdSourceName() { return adSourceName; }
}
