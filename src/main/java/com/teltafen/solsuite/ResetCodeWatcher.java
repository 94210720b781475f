/*
 * Enables the reset dialog's positive button only while the typed text matches, ignoring case, one
 * of the codes CheatCodeListener acts on. The check runs after every edit. The other two
 * TextWatcher callbacks do nothing.
 */
package com.teltafen.solsuite;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class ResetCodeWatcher implements TextWatcher {
	public final ResetStatsDialog dialogHolder;

	public ResetCodeWatcher(ResetStatsDialog d) {
		dialogHolder = d;
	}

	@Override
	public void afterTextChanged(Editable e) {
		final View b = dialogHolder.confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// AlertDialog.getButton returns null for a button that does not exist, so the state is
		// changed only when the button is present.
		if (b != null) {
			final String s = e.toString();
			final boolean enabled = s.equalsIgnoreCase("RESET") || s.equalsIgnoreCase("RESETALL") || s.equalsIgnoreCase("W1PECLE4N") || s.equalsIgnoreCase("ADMOBTEST") || s.equalsIgnoreCase("MAXTEST") || s.equalsIgnoreCase("BUYREP") || s.equalsIgnoreCase("BETASCORES") || s.equalsIgnoreCase("BETAOFF");
			b.setEnabled(enabled);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
