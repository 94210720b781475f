/*
 * A popup whose resume button closes it and whose reset button opens a confirmation dialog naming
 * the current game. The dialog's text field has a watcher, and both that watcher and the OK
 * listener receive this popup. activity and gameName must be set before the reset button is used,
 * since the dialog is built from them.
 */
package com.teltafen.solsuite;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class ResetStatsDialog extends PopupWindow implements View.OnClickListener {
    public GameActivity activity;
    public String gameName;
    public View anchorView;
    public AlertDialog confirmDialog;

    @SuppressLint("InflateParams")
    public final void showResetConfirm() {
        View view = View.inflate(activity, R.layout.reset_stats_confirm, null);
        // The format string from resources is filled with the display name looked up for gameName.
        String message = String.format(activity.getResources().getString(R.string.reset_desc_text), GameCatalog.displayName(gameName));
        TextView messageView = view.findViewById(R.id.message);
        messageView.setText(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        EditText edit = view.findViewById(R.id.confirm_text);
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        edit.addTextChangedListener(new ResetCodeWatcher(this));
        // Back presses cannot cancel the dialog, so it closes through its buttons.
        builder.setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.reset_ok), new CheatCodeListener(this, edit))
                .setNegativeButton(activity.getResources().getString(R.string.reset_cancel), new CancelClickListener(1));
        confirmDialog = builder.create();
        confirmDialog.show();
        // getButton is read after show because the buttons exist only then. OK starts disabled,
        // and the null check skips this step if the button is absent.
        Button okButton = confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (okButton != null) {
            okButton.setEnabled(false);
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            final int id = v.getId();
            if (id == R.id.resume_game) {
                dismiss();
            } else if (id == R.id.reset_stats) {
                showResetConfirm();
            }
        } catch (Exception e) {
            dismiss();
        }
    }

    public ResetStatsDialog(Context context) {
        super(context);
    }
} // ResetStatsDialog
