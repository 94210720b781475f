/*
 * When invoked, makes the controller's web view visible and detaches the placeholder image from
 * its parent, so it works as a no-argument callback; any throwable is logged through
 * StabilityHelper and swallowed.
 */
package com.renlarix.sdk.ad.rendering.splashad

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.exception.ExceptionHandlingStrategy

class RequestTransitionCleanup(
    private val imageView: ImageView?,
    private val controller: SplashAdController
) : () -> Unit {
    override operator fun invoke() {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        // Both steps share one try block, so if showing the web view throws, the image stays
        // attached.
        try {
            controller.webView.visibility = View.VISIBLE
            // Remove the placeholder image once the web view is shown
            (imageView?.parent as? ViewGroup)?.removeView(imageView)
        } catch (e : Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore ->
                    StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> {
                }
            }
        }
    }
}
