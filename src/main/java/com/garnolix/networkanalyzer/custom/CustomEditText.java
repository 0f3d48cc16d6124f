package com.garnolix.networkanalyzer.custom;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import com.garnolix.networkanalyzer.MainThreadCallback;

/**
 * Wrapper for EditText to allow enhanced functionality
 *
 * 1) Backspace listener for moving between cells in a multi-field pin
 * 2) Input connection wrapper that reports text deletion to the backspace listener
 */
public class CustomEditText extends AppCompatEditText {

    /**
     * Backspace listener on component
     */
    MainThreadCallback<CustomEditText> backspaceListener;

    /**
     * Listens for paste events in the edit text
     */
    private MainThreadCallback<CustomEditText> pasteListener;

    /**
     * Soft keyboards often send deletions through the input connection instead of key events; this
     * reports them as backspace.
     */
    private class BackspaceInputConnection extends InputConnectionWrapper {

        BackspaceInputConnection(InputConnection nestedTarget, boolean mutable) {
            super(nestedTarget, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {

            // signal that backspace was pressed on operation to delete text
            if (backspaceListener != null) {

                // signal on callback
                backspaceListener.onResult(CustomEditText.this);

            }

            // The deletion still goes through after the listener is told.
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

    }

    public CustomEditText(final Context context) {

        super(context);

        setup();

    }

    public CustomEditText(final Context context, final AttributeSet attrs) {

        super(context, attrs);

        setup();

    }

    public CustomEditText(final Context context, final AttributeSet attrs, final int defStyle) {

        super(context, attrs, defStyle);

        setup();

    }

    private void setup() {

        // Hardware DEL key events go to the same backspace listener as input connection deletions.
        setOnKeyListener(new BackspaceKeyListener(this));
        setCustomSelectionActionModeCallback(new SelectionCallback(this));

    }

    // clear the input type and wrap the connection so deletions are reported
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

        final InputConnection ic = super.onCreateInputConnection(outAttrs);
        // Setting TYPE_NULL after the connection exists changes what the keyboard sees; a null
        // connection is passed on as null.
        outAttrs.inputType = InputType.TYPE_NULL;
        if (ic == null) {

            return null;

        }

        return new BackspaceInputConnection(ic, true);

    }

    // keep the cursor at the end of the text
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {

        CharSequence text = getText();
        if (text != null) {

            // Any cursor move or selection snaps back to the end, so input always appends after
            // the marker.
            if (selStart != text.length() || selEnd != text.length()) {

                setSelection(text.length(), text.length());
                return;

            }

        }

        super.onSelectionChanged(selStart, selEnd);
    }

    /**
     * Support custom "paste" functionality for pin inputs
     */
    @Override
    public boolean onTextContextMenuItem(int id) {

        // The paste is done first, so the paste listener sees the field after paste; it also reads
        // the clipboard itself.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id){

            case android.R.id.paste:

                if(pasteListener != null) {

                    pasteListener.onResult(this);

                }
                break;
        }
        return consumed;
    }

    public void setOnBackspaceListener(MainThreadCallback<CustomEditText> listener) {

        backspaceListener = listener;

    }

    public void setOnPasteListener(MainThreadCallback<CustomEditText> listener) {

        pasteListener = listener;

    }

}
