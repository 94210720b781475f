/*
 * Declares the callbacks an implementer receives, namely card and group lists, a stats map, a
 * bitmap with its encoded bytes, the activity and game or group it works with, and refresh or
 * dismiss events, plus two yes-or-no queries it answers.
 */
package app.ads;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GroupActivity;

import java.util.ArrayList;
import java.util.HashMap;

public interface ScreenshotHost {
    void onListsReady(ArrayList<HashMap<String, Object>> cards, ArrayList<HashMap<String, Object>> groups);
    void onStatsReady(HashMap<String, Object> stats);

    void onImageCompressed(Bitmap bitmap, int method, byte[] data);
    void showDialog(final FragmentActivity manager, final String tag);
    void onActivityReady(Activity activity);
    void onImageSaved(Bitmap bitmap, byte[] png);

    void attachGame(GameActivity game);
    boolean canShow(Activity activity);
    void attachGroup(GroupActivity group);
    void onRefresh();
    void onDismiss();
    boolean isActive();
}
