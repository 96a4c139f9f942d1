package com.brivitro.base.broadcast;

/**
 * A Bluetooth device seen nearby: its name and address (classic discovery) or the manufacturer data it advertises (BLE).
 */
public class BluetoothDeviceInfo {
    private String name;
    private String address;
    private String data;

    public BluetoothDeviceInfo(String data) {
        this.data = data;
    }

    public BluetoothDeviceInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getData() {
        return data;
    }
}
