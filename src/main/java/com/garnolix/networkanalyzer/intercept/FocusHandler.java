package com.garnolix.networkanalyzer.intercept;

import android.view.Gravity;
import android.view.View;

import com.garnolix.networkanalyzer.custom.CustomEditText;

/**
 * Handles focus events on a given pin screen (side effects performed here)
 */
class FocusHandler implements View.OnFocusChangeListener {

    /**
     * Enforces left-to-right filling: a field only keeps focus when the one before it has text.
     */
    final ApiKeyFinderFragment pinView;

    FocusHandler(ApiKeyFinderFragment pinView) {

        this.pinView = pinView;

    }

    // handle focus changes
    @Override
    public void onFocusChange(View view, boolean focused) {

        // nothing to do
        if(!focused) {

            return;

        }

        CustomEditText editText = (CustomEditText) view;

        // get index
        int index = pinView.queryFields.indexOf(editText);

        // if index > 0, check the previous field
        if(index > 0) {

            // only allow focus if the previous field is filled
            if(pinView.queryFields.get(index - 1).getText().toString().trim().length() > 0) {

                // Taking focus clears this field and all after it, then puts the marker in with
                // the cursor after it.
                pinView.clearFieldsFrom(index);
                pinView.queryFields.get(index).setText(ApiKeyFinderFragment.focusMarker);
                pinView.queryFields.get(index).setSelection(1);
                pinView.queryFields.get(index).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            } else {

                // remove focus and give it to the previous field
                pinView.focusField(pinView.queryFields.get(index - 1));
                pinView.queryFields.get(index).setGravity(Gravity.CENTER);

            }

        } else {

            // clear fields and replace the marker character
            pinView.clearFieldsFrom(index);
            pinView.queryFields.get(index).setText(ApiKeyFinderFragment.focusMarker);
            pinView.queryFields.get(index).setSelection(1);
            pinView.queryFields.get(index).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        }

    }

}
