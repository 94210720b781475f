/*
 * Declares a pointer-input scope extending Density with a ViewConfiguration getter, a no-argument
 * void method and a method taking a SuspendBlock and Continuation.
 */
package androidx.compose.ui.input.pointer;

import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;

import coroutines.Continuation;

import functions.SuspendBlock;

public interface PointerInputScope extends Density {
    public final class DefaultImpls {}
    Object q0(SuspendBlock suspendBlock, Continuation continuation);

    void f0();

    ViewConfiguration getViewConfiguration();
}
