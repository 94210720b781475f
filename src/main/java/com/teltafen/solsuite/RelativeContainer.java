/*
 * RelativeLayout subclass that adds nothing beyond its single context constructor.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.widget.RelativeLayout;

public final class RelativeContainer extends RelativeLayout {
    public RelativeContainer(Context ctx) {
        super(ctx);
    }
}
