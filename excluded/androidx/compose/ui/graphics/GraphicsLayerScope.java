/*
 * Declares a graphics-layer scope extending Density whose methods each return nothing and take one
 * value: a boolean, a long, a float, a Shape or a RenderEffect.
 */
package androidx.compose.ui.graphics;

import androidx.compose.ui.unit.Density;

public interface GraphicsLayerScope extends Density {
    void B(boolean value);

    void C(long value);

    void D(float value);

    void P(Shape shape);

    void b(float value);

    void d(float value);

    void e(float value);

    void f(float value);

    void g(float value);

    void h(float value);

    void i(float value);

    void i0(long value);

    void j(RenderEffect renderEffect);

    void k(float value);

    void l(float value);

    void n0(long value);

    public final class DefaultImpls {}
}
