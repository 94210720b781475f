/*
 * Declares a pointer-event scope extending Density; apart from getViewConfiguration, its methods
 * take or return a PointerEventPass, a PointerEvent, long values, SuspendBlocks and Continuations.
 */
package androidx.compose.ui.input.pointer;

import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;

import coroutines.Continuation;

import continuations.PointerEventContinuation;

import functions.SuspendBlock;

public interface AwaitPointerEventScope extends Density {
    public final class DefaultImpls {}
    Object o(PointerEventPass pointerEventPass, PointerEventContinuation pointerEventContinuation);

    PointerEvent u0();

    long a();

    long j0();

    ViewConfiguration getViewConfiguration();

    Object p0(long time, SuspendBlock suspendBlock, Continuation continuation);

    Object t(long time, SuspendBlock suspendBlock, Continuation continuation);
}
