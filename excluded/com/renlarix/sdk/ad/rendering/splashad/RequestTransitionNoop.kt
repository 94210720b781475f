/*
 * A callback that does nothing when invoked, visible only within this file.
 */
package com.renlarix.sdk.ad.rendering.splashad

private object RequestTransitionNoop : () -> Unit {
    override operator fun invoke() {
    }
}
