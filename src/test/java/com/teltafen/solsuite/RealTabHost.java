package com.teltafen.solsuite;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting: Robolectric's default TabHost shadow puts each tab indicator on the TabHost itself, so
 * the tab strip stays empty. These shadows implement nothing, so TabHost and its TabSpec run their own code.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
