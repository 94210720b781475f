/*
 * Popup that asks the player whether to accept automatic completion and passes the answer to
 * GameActivity.confirmAutoComplete. The constructor only creates the window; init inflates the
 * layout, wires both buttons to onClick and shows the popup over the game board at once. init must
 * therefore run before any click can arrive.
 */
package com.teltafen.solsuite;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class AutoCompPopup extends PopupWindow implements View.OnClickListener {

    private GameActivity m_gameActivity = null;
    private View m_contentView = null;

    public AutoCompPopup(Context context) {
        super(context);
    }

    public void init(GameActivity gameActivity, GameActivity.GameBoard gboard, int yofs) {
        m_gameActivity = gameActivity;
        // Create the autocomp popup
        m_contentView = View.inflate(gameActivity, R.layout.autocomp_popup, null);
        m_contentView.measure(View.MeasureSpec.UNSPECIFIED,
                              View.MeasureSpec.UNSPECIFIED);
        m_contentView.findViewById(R.id.autocomp_accept).setOnClickListener(this);
        m_contentView.findViewById(R.id.close_button).setOnClickListener(this);
        setContentView(m_contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content is measured first so that half its height can be subtracted: with yofs 300
        // and a measured height of 200, the popup is placed 200 pixels below the board's centre.
        showAtLocation(gboard, Gravity.CENTER, 0, yofs - (m_contentView.getMeasuredHeight() / 2));
        update();
    }

    @Override
    public void onClick(final View v) {
        try {
            int id = v.getId();
            // Each answer is reported to the activity before the popup closes.
            if (id == R.id.autocomp_accept) {
                m_gameActivity.confirmAutoComplete(true);
                dismiss();
            } else if (id == R.id.close_button) {
                m_gameActivity.confirmAutoComplete(false);
                dismiss();
            }
        } catch (Exception e) {
            // If something goes wrong, just dismiss the popup..
            dismiss();
        }
    }
}
