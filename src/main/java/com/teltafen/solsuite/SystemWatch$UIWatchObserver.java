/*
 * Only onStart and onStop do any work; onStop also sets LanguageUtils.lastResumeTime to -1, and
 * every other callback is empty.
 */
package com.teltafen.solsuite;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Lifecycle observer that switches LanguageUtils.enabled on in onStart and off in onStop.
 */
final class SystemWatch$UIWatchObserver implements DefaultLifecycleObserver {
    private SystemWatch$UIWatchObserver() {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStop(LifecycleOwner lifecycleOwner) {
        // Reset together with enabled, so each stop clears both values before a later start turns
        // enabled back on.
        LanguageUtils.lastResumeTime = -1L;
        LanguageUtils.enabled = false;
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onResume(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onPause(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStart(LifecycleOwner lifecycleOwner) {
        LanguageUtils.enabled = true;
    }

    /**
     * The int argument is ignored; this is the only constructor reachable from outside the class,
     * and it simply runs the private one.
     */
    public SystemWatch$UIWatchObserver(int i) {
        this();
    }
}
