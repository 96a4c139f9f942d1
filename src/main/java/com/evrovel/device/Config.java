package com.evrovel.device;

/**
 * Device settings of the hardware module; a serial number set here is used instead of the one the
 * device stores (ProductInfo.getSN).
 */
public class Config {

    public static String sn = "";
}
