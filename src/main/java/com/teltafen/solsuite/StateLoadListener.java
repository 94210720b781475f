/*
 * Callback that receives one loaded game-state string.
 */
package com.teltafen.solsuite;

import java.util.EventListener;

public interface StateLoadListener extends EventListener {
    public void onStringLoaded(String value);
}
