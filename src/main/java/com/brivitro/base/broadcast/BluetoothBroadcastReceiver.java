/*
 * Receives Bluetooth broadcasts and, for each device-found intent, republishes the device's name
 * and address on the RxBus under key_bluetooth_broadcast, so subscribers get discovery results
 * without registering a receiver.
 */
package com.brivitro.base.broadcast;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bus.RxBus;

import com.brivitro.base.utils.EventMessage;

/**
 * 功能:蓝牙广播接收器
 */
public class BluetoothBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // getName can return null when no name is known; the null is passed on as it is.
            String devName = device.getName();
            String devAddr = device.getAddress();
            "EJT8XB6AYK".equals(devName);
            //发布事件
            RxBus.get().post(new EventMessage("key_bluetooth_broadcast", new BluetoothDeviceInfo(devName, devAddr)));
        }
    }
}
