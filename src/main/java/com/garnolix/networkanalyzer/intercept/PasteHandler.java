package com.garnolix.networkanalyzer.intercept;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;

import com.garnolix.networkanalyzer.MainThreadCallback;
import com.garnolix.networkanalyzer.custom.CustomEditText;

/**
 * Spreads clipboard text across the pin fields starting at the field pasted into.
 */
class PasteHandler extends MainThreadCallback<CustomEditText> {

    // Pin screen that owns the fields
    final ApiKeyFinderFragment pinView;

    PasteHandler(ApiKeyFinderFragment pinView) {

        this.pinView = pinView;

    }

    @Override
    public void onResult(CustomEditText editText) {

        // index of the field the paste happened in
        int startIndex = pinView.queryFields.indexOf(editText);

        ClipboardManager clipboard = (ClipboardManager)
                pinView.activity.getSystemService(Context.CLIPBOARD_SERVICE);

        // get item to paste; an empty clipboard, or one without text, pastes nothing
        ClipData clip = clipboard.getPrimaryClip();
        if(clip == null || clip.getItemAt(0).getText() == null) {

            return;

        }
        String item = clip.getItemAt(0).getText().toString();

        // cut the pasted text to fit the remaining fields
        if(item != null) {

            // Four fields are assumed; text is cut so it ends at the last one. For example,
            // pasting "ABCDEF" into index 1 keeps "ABC", filling fields 1 to 3.
            if(item.length() + startIndex > 4) {

                item = item.substring(0, 4 - startIndex);

            }

            // loop pasted characters to replace cell contents
            for(int i = startIndex; i < item.length() + startIndex; i++) {

                // Loops i from startIndex to item.length() + startIndex, reading the pasted
                // character at offset i - startIndex.
                pinView.queryFields.get(i).setGravity(Gravity.CENTER);
                pinView.queryFields.get(i).setText(Character.toString(item.charAt(i - startIndex)));

            }

        }

        // submit code if all fields are filled
        if(item.length() + startIndex == pinView.queryFields.size()) {

            // When the text reaches the final field the code is submitted at once.
            pinView.submitCode();

        } else {

            // focus last field
            pinView.focusField(pinView.queryFields.get(pinView.queryFields.size() - 1));

        }

    }

}
