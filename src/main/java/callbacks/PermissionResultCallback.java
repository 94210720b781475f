/*
 * Sets NotificationService.allowed when the user grants the notification permission; a denial
 * leaves the flag unchanged.
 */
package callbacks;

import androidx.activity.result.ActivityResultCallback;

import com.teltafen.gms.NotificationService;

/** The notification permission answer: granted turns notifications on. */
public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
    public final int kind;

    public PermissionResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        // Boolean.TRUE.equals accepts a null result without throwing and treats it as not granted.
        if (Boolean.TRUE.equals(granted)) {
            NotificationService.allowed = true;
        }
    }
}
