package listeners;

import android.app.Activity;
import android.view.View;

import com.teltafen.solsuite.AdHelper;

/**
 * Mode 1 is the favourites screen's done button, which closes the screen. Mode 2 is the help
 * screen's flag, which opens the language popup over it.
 */
public final class ClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int mode;

    public ClickListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 1:
                activity.finish();
                break;
            case 2:
                new AdHelper(activity, v, AdHelper.MODE_LANGUAGE);
                break;
        }
    }
}
