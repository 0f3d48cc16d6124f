/*
 * Text watcher that TextWatcherRegistry attaches to one edit text; after each change it reports
 * that field and its current text as a pair to the registry's listener.
 */
package com.garnolix.networkanalyzer.helper;

import android.text.Editable;
import android.util.Pair;

import com.garnolix.networkanalyzer.custom.CustomEditText;
import com.garnolix.networkanalyzer.custom.NoOpTextWatcher;

class EditTextWatcher extends NoOpTextWatcher {
    final TextWatcherRegistry registry;
    final CustomEditText editText;

    EditTextWatcher(TextWatcherRegistry registry, CustomEditText editText) {
        this.registry = registry;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.registry.listener.onResult(new Pair(editText, s));
    }
}
