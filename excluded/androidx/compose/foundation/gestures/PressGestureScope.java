/*
 * Declares a press-gesture scope over Density with two methods that take a Continuation and return
 * Object.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.unit.Density;

import coroutines.Continuation;

public interface PressGestureScope extends Density {
    public final class DefaultImpls {}
    Object H(Continuation continuation);

    Object Y(Continuation continuation);
}
