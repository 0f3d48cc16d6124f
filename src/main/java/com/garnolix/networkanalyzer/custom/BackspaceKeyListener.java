package com.garnolix.networkanalyzer.custom;

import android.view.KeyEvent;
import android.view.View;

/**
 * Sends hardware DEL presses to the edit text's backspace listener.
 */
class BackspaceKeyListener implements View.OnKeyListener {

    final CustomEditText editText;

    BackspaceKeyListener(CustomEditText editText) {

        this.editText = editText;

    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        if(keyCode == KeyEvent.KEYCODE_DEL) {

            // we want the ACTION_DOWN one, it fires first
            if(keyEvent.getAction() == KeyEvent.ACTION_UP) {

                return false;

            }

            editText.backspaceListener.onResult(editText);

            // Returning true consumes the key, so the framework deletes nothing itself; deletion
            // is up to the listener.
            return true;

        } else {

            return false;

        }

    }

}
