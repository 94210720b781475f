/*
 * Declares a drawing scope extending Density that reports a LayoutDirection and can return packed
 * long values. Every abstract drawing call takes a ColorFilter and an int code, and each takes
 * either a DrawStyle or a PathEffect followed by a second float. Most also take packed long
 * values, and some take a Brush, Path, ImageBitmap or ArrayList as well.
 */
package androidx.compose.ui.graphics.drawscope;

import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.PathEffect;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import java.util.ArrayList;

@DrawScopeMarker
public interface DrawScope extends Density {
    /**
     * begin$P7 returns 0, so P7 is the constant 0; as an interface field it is implicitly public,
     * static and final.
     */
    int P7 = begin$P7();

    static int begin$P7() {
        return 0;
    }

    void C0(Brush brush, long packed, long packed2, long packed3, float amount, DrawStyle style, ColorFilter colorFilter, int code);

    void F(ImageBitmap image, long packed, float amount, DrawStyle style, ColorFilter colorFilter, int code);

    void G0(Brush brush, long packed, long packed2, float amount, int code, PathEffect pathEffect, float amount2, ColorFilter colorFilter, int code2);

    void I(Brush brush, long packed, long packed2, float amount, DrawStyle style, ColorFilter colorFilter, int code);

    void J(long packed, long packed2, long packed3, float amount, int code, PathEffect pathEffect, float amount2, ColorFilter colorFilter, int code2);

    void K(Path path, long packed, float amount, DrawStyle style, ColorFilter colorFilter, int code);

    void K0(ImageBitmap image, long packed, long packed2, long packed3, long packed4, float amount, DrawStyle style, ColorFilter colorFilter, int code, int code2);

    void L(long packed, float amount, long packed2, float amount2, DrawStyle style, ColorFilter colorFilter, int code);

    CanvasDrawScope$drawContext$1 T();

    long a0();

    long c();

    LayoutDirection getLayoutDirection();

    void k0(long packed, float amount, float amount2, long packed2, long packed3, float amount3, DrawStyle style, ColorFilter colorFilter, int code);

    void r(ArrayList list, long packed, float amount, int code, PathEffect pathEffect, float amount2, ColorFilter colorFilter, int code2);

    void r0(long packed, long packed2, long packed3, long packed4, DrawStyle style, float amount, ColorFilter colorFilter, int code);

    void v0(long packed, long packed2, long packed3, float amount, DrawStyle style, ColorFilter colorFilter, int code);

    void y(Path path, Brush brush, float amount, DrawStyle style, ColorFilter colorFilter, int code);

    /**
     * Companion and DefaultImpls are empty nested classes, implicitly public and static because
     * they sit inside an interface.
     */
    public final class Companion {}

    public final class DefaultImpls {}
}
