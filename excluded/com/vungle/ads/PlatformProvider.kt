/*
 * Supplies the locator's Platform service for a Context as a no-argument function.
 */
package com.vungle.ads

import android.content.Context
import com.vungle.ads.internal.platform.Platform

class PlatformProvider(private val context: Context) : Function0<Platform> {
    override fun invoke(): Platform {
        // Looked up on every invoke; this class keeps no Platform reference itself.
        return ServiceLocator.getInstance(context).getService(Platform::class.java)
    }
}
