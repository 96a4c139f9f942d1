/*
 * Builds a three-column grid of twelve buttons in the order 1 to 9, *, 0, # and passes the text of
 * each pressed key to the listener set with setOnKeyDownListener. Presses made before a listener
 * is set are dropped.
 */
package com.brivitro.framework.voip.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.GridLayout;

/**
 * A phone keypad: twelve keys (1-9, *, 0, #); a key press goes to the listener.
 */
public class VoipBaseKeyBoard extends GridLayout {

    public interface OnNumberKeyboardListener {
        boolean onKeyClick(String data);
    }

    private OnNumberKeyboardListener listener;

    public VoipBaseKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three columns lay out the twelve keys in four rows: 1 2 3, 4 5 6, 7 8 9, * 0 #.
        setColumnCount(3);
        for (String key : new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"}) {
            Button button = new Button(context);
            button.setText(key);
            // Each lambda keeps its own key and reads the listener at click time, so a listener
            // set after construction still gets presses.
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onKeyClick(key);
                }
            });
            addView(button);
        }
    }

    public void setOnKeyDownListener(OnNumberKeyboardListener listener) {
        this.listener = listener;
    }
}
