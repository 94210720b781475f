/*
 * Shows a small popup offering to finish the game automatically, and records the player's answer
 * on the activity's board. show must run before any click, because onClick reads the activity
 * stored there. Accepting sets hintState to 2 and starts a repeating timer task on the board;
 * closing sets it to 3. In either case the popup is dismissed.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import tasks.TimerAction;

import java.util.Timer;

public final class AutocompletePopup extends PopupWindow implements View.OnClickListener {
    public View contentView;

    public GameActivity activity;

    public final void show(GameActivity activity, GameLayout host, int position) {
        this.activity = activity;

        contentView = View.inflate(activity, R.layout.autocomp_popup, null);
        // Measuring with unspecified sizes gives the content's natural height before the popup is
        // shown, which the vertical offset needs.
        contentView.measure(0, 0);

        contentView.findViewById(R.id.autocomp_accept).setOnClickListener(this);
        contentView.findViewById(R.id.close_button).setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The y offset passed to showAtLocation is the position minus half the measured height;
        // for example, position 400 with height 200 gives 300.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Show centred in the host, with the popup's middle moved to the given vertical offset
        showAtLocation(host,Gravity.CENTER,0, position-contentView.getMeasuredHeight()/2);
        update();
    }

    @Override
    public final void onClick(View button) {
        try {
            final int button_id = button.getId();
            if (button_id == R.id.autocomp_accept) {
                // Set finish mode for autocomplete
                SolitaireBoard session = activity.board;
                if (session != null) {
                    session.hintState = 2;

                    // A timer is created only if the board has none, so repeated accepts do not
                    // stack tasks; the task first runs after 200 ms and then every 200 ms.
                    if (session.timer == null) {
                        session.timer = new Timer();
                        session.timer.schedule(new TimerAction(session, 2), 200, 200);
                    }
                }
                dismiss();
                return;
            } else if (button_id == R.id.close_button) {
                // Record the refusal and close the popup
                SolitaireBoard session = activity.board;
                if (session != null) {
                    session.hintState = 3;
                }
                dismiss();
            }
        }catch(Exception ex ) {
            // Any exception, such as a null activity when show was never called, still closes the
            // popup.
            dismiss();
        }
    }

    public AutocompletePopup(Context context) {
        super(context);
    }
}
