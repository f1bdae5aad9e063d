/*
 * Moves focus along a row of one-character OTP boxes, using each EditText's view id as its
 * position from 0 to boxCount - 1. The constructor adds key and focus listeners; text changes are
 * handled only if the caller also registers this object as a TextWatcher.
 */
package com.pelravo.android.injection;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class OtpInputWatcher implements TextWatcher {

    private EditText editText;
    private int boxCount;

    public OtpInputWatcher(EditText editText, int boxCount) {
        this.editText = editText;
        this.boxCount = boxCount;
        attachKeyListener();
        attachFocusListener();
    }

    private void attachKeyListener() {
        View.OnKeyListener onKeyListener = new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On delete key-down, a box with an id above 0 is cleared and focus moves left;
                // returning false lets the EditText still process the key.
                if (keyCode == android.view.KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    editText = (EditText) v;
                    if (editText.getId() > 0) {
                        editText.setText("");
                        editText.focusSearch(View.FOCUS_LEFT).requestFocus();
                    }
                }
                return false;
            }
        };
        editText.setOnKeyListener(onKeyListener);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With boxCount 4, typing one character in box 2 moves focus to box 3; box 3, the last,
        // keeps it, and a multi-character paste never moves it.
        if (editText != null && editText.getId() < boxCount - 1 && count == 1) {
            editText.focusSearch(View.FOCUS_RIGHT).requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    private void attachFocusListener() {
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Puts the cursor after any existing text whenever focus is gained or lost.
                editText.setSelection(editText.getText().length());
            }
        };
        editText.setOnFocusChangeListener(onFocusChangeListener);
    }
}
