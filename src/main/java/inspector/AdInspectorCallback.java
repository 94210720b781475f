/*
 * A do-nothing listener: it accepts the ad-inspector closed callback and every ScreenshotHost
 * callback and returns at once. The two boolean queries always answer false. The kind given to the
 * constructor is stored but does not change any result.
 */
package inspector;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GroupActivity;

import app.ads.ScreenshotHost;

import java.util.ArrayList;
import java.util.HashMap;

/** Kind 26: the ad inspector closed (nothing follows). Kind 27: the cloud where there is none: nothing shows, nothing syncs. */
public final class AdInspectorCallback implements OnAdInspectorClosedListener, ScreenshotHost {
    public final int kind;

    public AdInspectorCallback(int kind) {
        this.kind = kind;
    }

    @Override public void onAdInspectorClosed(AdInspectorError error) {}
    @Override public void onListsReady(ArrayList<HashMap<String, Object>> cards, ArrayList<HashMap<String, Object>> groups) {}
    @Override public void onStatsReady(HashMap<String, Object> stats) {}
    @Override public void onImageCompressed(Bitmap bitmap, int method, byte[] data) {}
    @Override public void showDialog(FragmentActivity manager, String tag) {}
    @Override public void onActivityReady(Activity activity) {}
    @Override public void onImageSaved(Bitmap bitmap, byte[] png) {}
    @Override public void attachGame(GameActivity game) {}
    /**
     * Answers false for every activity, so any check on this host reports that nothing can be
     * shown.
     */
    @Override public boolean canShow(Activity activity) { return false; }
    @Override public void attachGroup(GroupActivity group) {}
    @Override public void onRefresh() {}
    @Override public void onDismiss() {}
    /**
     * Always false, so this host never reports itself as running.
     */
    @Override public boolean isActive() { return false; }
}
