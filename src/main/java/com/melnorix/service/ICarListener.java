/*
 * Declares int codes for CAN, car-data and RFID operations, plus callbacks for FalconException and
 * IOException errors, CCmd data and raw data text.
 */
package com.melnorix.service;

import com.melnorix.utils.FalconException;

import java.io.IOException;

public interface ICarListener {
    static final int COM_CAN_START          = 0x2004;
    static final int COM_CAN_STOP           = 0X2005;
    static final int COM_CAN_DATA           = 0X2006;
    static final int COM_CAN_ADD_FILTER     = 0x2007;
    static final int COM_CAN_DEL_FILTER     = 0X2008;
    static final int COM_CAR_START          = 0x2009;
    static final int COM_CAR_STOP           = 0X200A;
    static final int COM_CAR_DATA           = 0X200B;
    static final int COM_RFID_OPEN          = 0x200C;
    static final int COM_RFID_CLOSE         = 0X200D;

    /**
     * This code stands apart from the consecutive block 0x2004–0x200D; 0x200E and 0x200F are not
     * defined here.
     */
    static final int COM_CAN_SEND_REQUEST   = 0X2010;

    void Exception_Happen(FalconException e);
    void IOException_Happen(IOException e);
    void Data_InComing(CCmd cmd);
    void RawData_InComing(String raw_data_string);
}
