package app.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.teltafen.gms.Privacy;
import com.teltafen.solsuite.GroupActivity;
import com.teltafen.solsuite.R;

public abstract class PrivacyPolicyDialog {
    public final static String[] linkTexts = new String[]{
            "", "", "", "", "", "", "", "EE", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    };
    public final static int[] linkResIds = new int[]{};

    // Link color of the privacy dialog
    public final static int linkColor = Color.parseColor("#3366FF");

    public static SpannableString buildPrivacyText(int[] resIds, Context context) {
        Resources res = null;
        return null;
    }

    /** The privacy dialog: the policy text, a close button and, where a consent form is there, the consent options. */
    public static void showPrivacyDialog(FragmentActivity activity) {
        Privacy.ShowPolicy(activity);
    }
}
