package com.brivitro.framework.zcontact;

/** Holds the callback that receives the result of the next contacts page. */
public class SelectContactController {

    private static final SelectContactController INSTANCE = new SelectContactController();

    private IContactSelectConfirmCallback callback;

    public static SelectContactController getInstance() {
        return INSTANCE;
    }

    public IContactSelectConfirmCallback getCallback() {
        return callback;
    }

    public void setCallback(IContactSelectConfirmCallback callback) {
        this.callback = callback;
    }
}
