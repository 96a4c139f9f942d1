package com.brivitro.framework.voip.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The keypad a call page shows for extension numbers (DTMF).
 */
public class VoipExtensionKeyBoard extends VoipBaseKeyBoard {

    public VoipExtensionKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        startAnimation(getAnimation());
    }
}
