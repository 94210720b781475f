package com.teltafen.solsuite;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Lifecycle observer that switches LanguageUtils.enabled on in onStart and off in b.
 */
final class SystemWatch$UIWatchObserver implements DefaultLifecycleObserver {
    private SystemWatch$UIWatchObserver() {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void a(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void b() {
        // Besides disabling, this resets lastResumeTime to -1.
        LanguageUtils.lastResumeTime = -1L;
        LanguageUtils.enabled = false;
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void c(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void d(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void e(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStart() {
        LanguageUtils.enabled = true;
    }

    /**
     * The int argument is ignored.
     */
    public SystemWatch$UIWatchObserver(int i) {
        this();
    }
}
