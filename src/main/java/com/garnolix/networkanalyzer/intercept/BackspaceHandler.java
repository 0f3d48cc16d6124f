package com.garnolix.networkanalyzer.intercept;

import android.view.Gravity;

import com.garnolix.networkanalyzer.MainThreadCallback;
import com.garnolix.networkanalyzer.custom.CustomEditText;

/**
 * Moves focus one pin field back when backspace is pressed in a focused field.
 */
class BackspaceHandler extends MainThreadCallback<CustomEditText>  {

    final ApiKeyFinderFragment pinView;

    BackspaceHandler(ApiKeyFinderFragment pinView) {

        this.pinView = pinView;

    }

    @Override
    public void onResult(CustomEditText editText) {

        // only pass event if focus editText received the click
        if(!editText.isFocused()) {


            // Backspace events can come from a field that is not focused; those are ignored.
            return;

        }

        // get index of backspace clicked pin Field
        int index = pinView.queryFields.indexOf(editText);

        // if not the first one, move back
        if(index > 0) {

            // The field being left is centred and the previous one left-aligned, matching how
            // FocusHandler styles the active field.
            pinView.queryFields.get(index).setGravity(Gravity.CENTER);
            pinView.queryFields.get(index - 1).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            pinView.focusField(pinView.queryFields.get(index - 1));

        }

    }
}
