package com.garnolix.networkanalyzer.intercept;

import android.text.Editable;
import android.util.Pair;
import android.view.Gravity;

import com.garnolix.networkanalyzer.MainThreadCallback;
import com.garnolix.networkanalyzer.custom.CustomEditText;

/**
 * Used to process changes to pin inputs programmatically
 *
 * Pin filling logic implemented here
 */
class InputChangeHandler extends MainThreadCallback<Pair<CustomEditText, Editable>> {

    /**
     * Reacts to text changes in pin fields, moving focus or submitting.
     */
    final ApiKeyFinderFragment pinView;

    InputChangeHandler(ApiKeyFinderFragment pinView) {

        this.pinView = pinView;

    }

    @Override
    public void onResult(Pair<CustomEditText, Editable> result) {

        // do nothing if parameters are invalid
        if(result == null) {

            return;

        }

        CustomEditText changedPinField = result.first;
        Editable changed = result.second;

        // index
        int index = pinView.queryFields.indexOf(changedPinField);

        // True only when the text starts with the marker set on focus; anything else is ignored.
        boolean markedAlphabet = changed.toString().indexOf(ApiKeyFinderFragment.focusMarker) == 0;

        // if it starts with the marker char and has a typed character after it
        if(markedAlphabet && changed.toString().length() > 1) {

            // take the typed character without special chars
            String trimmed = changed.toString().substring(1, 2).replaceAll("[^A-Za-z0-9]", "");
            // Setting text here triggers this handler again; the new text lacks the marker at
            // index 0, so that call does nothing.
            changedPinField.setText(trimmed);

            // if replaced with empty
            if(trimmed.length() == 0) {

                // replace special text character and do nothing
                changedPinField.setText(ApiKeyFinderFragment.focusMarker);

            } else {

                // if not last edit text
                if(index < pinView.queryFields.size() - 1) {

                    // move focus to next location
                    pinView.queryFields.get(index).setGravity(Gravity.CENTER);
                    // Focusing the next field makes FocusHandler clear it and put in the marker.
                    pinView.focusField(pinView.queryFields.get(index + 1));

                } else {

                    // if is the last edit text, it's time to signal a pin submission
                    pinView.submitCode();

                }

            }

        }

    }

}
