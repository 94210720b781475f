// Stand-in for UMP consent (com.google.android.ump.ConsentRequestParameters): consent request settings.
package com.google.android.ump;

public final class ConsentRequestParameters {
    final boolean tagForUnderAgeOfConsent;

    ConsentRequestParameters(boolean tag) { tagForUnderAgeOfConsent = tag; }

    public static final class Builder {
        private boolean tag;
        public Builder setTagForUnderAgeOfConsent(boolean b) { tag = b; return this; }
        /**
         * Ignores the debug settings, unlike UMP, which applies them.
         */
        public Builder setConsentDebugSettings(ConsentDebugSettings settings) { return this; }
        public ConsentRequestParameters build() { return new ConsentRequestParameters(tag); }
    }
}
