package com.garnolix.networkanalyzer.custom;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Selection action mode of a pin cell. The menu is shown as the edit text builds it, and every
 * item is left to the edit text, so paste reaches CustomEditText.onTextContextMenuItem and its
 * paste listener.
 */
class SelectionCallback implements ActionMode.Callback {

    final CustomEditText editText;

    SelectionCallback(CustomEditText editText) {

        this.editText = editText;

    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        // true lets the action mode start; false here would cancel it, and no selection menu would
        // appear.
        return true;

    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        // false reports the menu as unchanged, so the edit text's items stay as it built them.
        return false;

    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        // false lets the edit text handle the item itself
        return false;

    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

}
