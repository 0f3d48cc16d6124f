/*
 * Handles a lookup result given as a pair. A non-null first value is the key and goes to
 * keyCallback; a null first value means failure, with the second value naming the reason.
 */
package com.garnolix.networkanalyzer.intercept;

import android.util.Pair;
import android.view.View;
import android.view.WindowManager;

import com.garnolix.networkanalyzer.MainThreadCallback;
import com.garnolix.networkanalyzer.custom.CustomEditText;

class CodeResultCallback extends MainThreadCallback<Pair<String, String>> {
	final ApiKeyFinderFragment owner;

	CodeResultCallback(ApiKeyFinderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(Pair<String, String> payload) {
		if (payload.first == null) {
			// noInternet informs cancelCallback and then keyCallback, invalidCode shows a snackbar
			// and then informs keyCallback, and any other reason informs neither callback.
			if (payload.second.equals("noInternet")) {
				this.owner.cancelCallback.onResult(null);
				this.owner.keyCallback.onResult(null);
			} else if (payload.second.equals("invalidCode")) {
				this.owner.messageHelper.showInvalidCodeSnackbar();
				this.owner.keyCallback.onResult(null);
			}
			// Every failure re-enables the fields, hides the progress bar, clears keep-screen-on
			// and focuses the first field, undoing what submitCode set up.
			for (CustomEditText queryField : this.owner.queryFields) {
				queryField.setEnabled(true);
			}
			this.owner.progressBar.setVisibility(View.GONE);
			this.owner.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			this.owner.focusFirstField();
		} else {
			this.owner.keyCallback.onResult(payload.first);
		}
	}
}
