package com.evrovel.hardware;

/**
 * Device identity the PDA reports on the get_sn broadcast (see HardwareManager).
 */
public class ZTOConstant {

    public static String EID;
    public static String MAC;
    public static String ANDROIDID;
    public static String TDID;
}
