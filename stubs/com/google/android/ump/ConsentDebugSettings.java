// Stand-in for UMP consent (com.google.android.ump.ConsentDebugSettings): debug settings, none used.
package com.google.android.ump;

import android.content.Context;

public final class ConsentDebugSettings {
    ConsentDebugSettings() {}

    public static final class Builder {
        public Builder(Context context) {}
        public ConsentDebugSettings build() { return new ConsentDebugSettings(); }
    }
}
