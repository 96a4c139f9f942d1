package com.brivitro.framework.push;

import qd.PushListener;

/**
 * The channels' reports to PushHelper: a vendor token registers the device again with it; a
 * message is receipted as arrived and broadcast in the app.
 */
class PushHelperListener implements PushListener {

    private final PushHelper helper;

    PushHelperListener(PushHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onToken(String brand, String token) {
        PushConfig.BRAND = brand;
        PushConfig.BRAND_REG_ID = token;
        helper.registerAfterBrandRegSuccess();
    }

    @Override
    public void onMessage(PushNotificationMessage message, String channel) {
        helper.receiptMessage(message.msgId, null, Integer.parseInt(PushNotificationMessage.TYPE_MESSAGE_ARRIVED), channel);
        helper.sendBroadcast(message, channel);
    }
}
