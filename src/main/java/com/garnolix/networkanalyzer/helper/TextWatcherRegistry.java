/*
 * Routes text changes from any number of bound edit texts to one listener. bind attaches a new
 * EditTextWatcher on each call, so binding the same field twice gives duplicate reports.
 */
package com.garnolix.networkanalyzer.helper;

import android.text.Editable;
import android.util.Pair;

import com.garnolix.networkanalyzer.MainThreadCallback;
import com.garnolix.networkanalyzer.custom.CustomEditText;

public class TextWatcherRegistry {

    MainThreadCallback<Pair<CustomEditText, Editable>> listener;

    public TextWatcherRegistry(MainThreadCallback<Pair<CustomEditText, Editable>> listener) {
        this.listener = listener;
    }

    public void bind(CustomEditText editText) {
        editText.addTextChangedListener(new EditTextWatcher(this, editText));
    }
}
