/*
 * Holds the latest vehicle state in one shared instance: setBytes fills it from a 16-byte frame,
 * and getters and text formatters read it back. After each turn-signal bit is stored, setBytes
 * updates a per-side shake flag and counter. The left and right getStr methods choose their text
 * from those flags, not from the raw light bits.
 */
package com.melnorix.service;

import com.melnorix.utils.FalconException;

public class CCarData {
    /**
     * After an off-frame, a turn signal shows as shaking for MAX_COUNT on-frames; the flag clears
     * on on-frame MAX_COUNT + 1.
     */
    public static final int MAX_COUNT = 3;
    /**
     * Minimum frame size setBytes accepts; bytes 0 through 15 are all read.
     */
    private static final int CAR_DATA_LENGTH = 16;
    private static final double ADC_RATE = 0.141796875;
    /**
     * Created in the static initializer, so getInstance never returns null and every caller shares
     * the same state.
     */
    private static CCarData sInstance;

    private boolean mFarLight;
    private boolean mNearLight;
    private boolean mLeftLight;
    private boolean mRightLight;
    private boolean mFrontLight;
    private boolean mRearLight;
    private boolean mBrake;
    private boolean mDoor;
    private boolean mAlarm;
    private byte mAdc;
    private byte mBackInput;
    private byte mBackAdc1;
    private byte mBackAdc2;
    //车速
    private int mSpeed;
    private boolean mAcc;
    private int mGSensorX;
    private int mGSensorY;
    private int mGSensorZ;
    private int mGSensorOrientation;
    private int mGSensorShake;
    private int mLeftCount;
    private boolean mLeftShake;
    private int mRightCount;
    private boolean mRightShake;

    static {
        sInstance = new CCarData();
    }

    private CCarData() {
        mLeftCount = 0;
        mLeftShake = false;
        mRightCount = 0;
        mRightShake = false;

        mAcc = true;

        mAdc = 0;

        mFrontLight = false;
        mRearLight = false;
        mLeftLight = false;
        mRightLight = false;
        mNearLight = false;
        mFarLight = false;

        mBrake = false;

        mDoor = false;

        mAlarm = false;

        mBackInput = 0;
        mBackAdc1 = 0;
        mBackAdc2 = 0;

        mSpeed = 0;

        mGSensorX = 0;
        mGSensorY = 0;
        mGSensorZ = 0;
        mGSensorOrientation = 0;
        mGSensorShake = 0;
    }

    public static CCarData getInstance() {
        return sInstance;
    }

    /**
     * An off-frame sets mLeftShake and zeroes the count. Each on-frame while the flag is set
     * increments the count, and passing MAX_COUNT clears both. Trace: off gives shake true, count
     * 0; three on-frames give counts 1, 2, 3, still shaking; the fourth gives count 4 > 3, so
     * shake is false, and it stays false while the light stays on. A light already on from the
     * first frame never sets the flag.
     */
    private void processLeftLight() {
        if(!mLeftLight)
        {
            mLeftShake = true;
            mLeftCount = 0;
        }
        else
        {
            if(mLeftShake)
            {
                mLeftCount++;
                if(mLeftCount > MAX_COUNT)
                {
                    mLeftCount = 0;
                    mLeftShake = false;
                }
            }
        }
    }
    /**
     * Same state machine as processLeftLight, using the right-side fields.
     */
    private void processRightLight() {
        if(!mRightLight)
        {
            mRightShake = true;
            mRightCount = 0;
        }
        else
        {
            if(mRightShake)
            {
                mRightCount++;
                if(mRightCount > MAX_COUNT)
                {
                    mRightCount = 0;
                    mRightShake = false;
                }
            }
        }
    }

    public boolean getAcc() {
        return mAcc;
    }
    public byte getAdc() {
        return mAdc;
    }
    public boolean getAlarm() {
        return mAlarm;
    }
    public byte getBackAdc1() {
        return mBackAdc1;
    }
    public byte getBackAdc2() {
        return mBackAdc2;
    }
    public byte getBackInput() {
        return mBackInput;
    }
    public boolean getBrake() {
        return mBrake;
    }
    public boolean getDoor() {
        return mDoor;
    }
    public boolean getFarLight() {
        return mFarLight;
    }
    public boolean getFrontLight() {
        return mFrontLight;
    }
    public boolean getLeftLight() {
        return mLeftLight;
    }
    public boolean getNearLight() {
        return mNearLight;
    }
    public boolean getRearLight() {
        return mRearLight;
    }
    public boolean getRightLight() {
        return mRightLight;
    }
    public int getSpeed() {
        return mSpeed;
    }

    public String getStrAcc() {
        return mAcc?"ACC OFF":"ACC ON";
    }
    public String getStrAdc() {
        String value = null;
        // Masks mAdc to unsigned 0–255 before scaling. Example: raw 0xFF gives 255 × 0.141796875 +
        // 0.7, about 36.858, and raw 0 gives 0.7.
        double adcValue = (double)(mAdc & 0xFF) * ADC_RATE + 0.7;

        value = "" + adcValue;
        return value;
    }
    public String getStrAlarm() {
        return mAlarm?"\ufffd\u0377\ufffd":"\ufffd\ufffd\ufffd\ufffd";
    }
    public String getStrBrake() {
        return mBrake?"\ufffd\u027f\ufffd":"\ufffd\ufffd\ufffd\ufffd";
    }
    public String getStrDoor() {
        return mDoor?"\ufffd\ufffd":"\ufffd\ufffd";
    }
    public String getStrFarLight() {
        return mFarLight?"\ufffd\ufffd":"\ufffd\ufffd";
    }
    public String getStrFrontLight() {
        return mFrontLight?"\ufffd\ufffd":"\ufffd\ufffd";
    }
    public String getStrGSensor() {
        return "X:" + mGSensorX +
                " Y:" + mGSensorY +
                " Z:" + mGSensorZ +
                " O:" + mGSensorOrientation +
                " S:" + mGSensorShake;
    }
    /**
     * Chooses the first text while mLeftShake is set, so once frames arrive that means light off
     * or within three on-frames of an off-frame; the raw mLeftLight bit is not consulted.
     */
    public String getStrLeftLight() {
        return mLeftShake?"\ufffd\ufffd\u02f8\ufffd\ufffd\ufffd\ufffd":"\ufffd\ufffd";
    }
    public String getStrNearLight() {
        return mNearLight?"\ufffd\ufffd":"\ufffd\ufffd";
    }
    public String getStrRearLight() {
        return mRearLight?"\ufffd\ufffd":"\ufffd\ufffd";
    }
    public String getStrRightLight() {
        return mRightShake?"\ufffd\ufffd\u02f8\ufffd\ufffd\ufffd\ufffd":"\ufffd\ufffd";
    }

    /**
     * Byte fields append as signed numbers, so a raw 0xFF prints as -1 here, unlike the unsigned
     * value in getStrAdc.
     */
    public String print() {
        return new StringBuffer().
        append("ADC:").
        append(mAdc).
        append(" FarLight:").
        append(mFarLight).
        append(" NearLight:").
        append(mNearLight).
        append(" RightLight:").
        append(mRightLight).
        append(" LeftLight:").
        append(mLeftLight).
        append(" FrontLight:").
        append(mFrontLight).
        append(" RearLight:").
        append(mRearLight).
        append(" Brake:").
        append(mBrake).
        append(" Door:").
        append(mDoor).
        append(" Alarm:").
        append(mAlarm).
        append(" BackInput:").
        append(mBackInput).
        append(" BackAdc1:").
        append(mBackAdc1).
        append(" BackAdc2:").
        append(mBackAdc2).
        append(" Speed:").
        append(mSpeed).
        toString();
    }

    /**
     * Both the declared length and the array must be at least 16, or FalconException is thrown
     * before any field changes. Bytes past index 15 are ignored.
     */
    public void setBytes(byte[] car_data, int length) throws FalconException {
        if(car_data == null)
        {
            throw new FalconException("setBytes data null");
        }
        if(length < CAR_DATA_LENGTH || car_data.length < CAR_DATA_LENGTH)
        {
            throw new FalconException("setBytes data length illegal");
        }

        mAdc = car_data[0];

        // Byte 1 is a bit field: bit 0 far, 1 near, 2 right, 3 left, 4 front, 5 rear; bits 6 and 7
        // are unused.
        mFarLight = ((car_data[1] >> 0) & 1) == 1;
        mNearLight = ((car_data[1] >> 1) & 1) == 1;
        mRightLight = ((car_data[1] >> 2) & 1) == 1;
        // Runs right after the new bit is stored so the state machine sees this frame's value;
        // calling it earlier would lag one frame.
        processRightLight();
        mLeftLight = ((car_data[1] >> 3) & 1) == 1;
        processLeftLight();
        mFrontLight = ((car_data[1] >> 4) & 1) == 1;
        mRearLight = ((car_data[1] >> 5) & 1) == 1;

        // Only the exact byte 1 means true; 2 or 0xFF read as false.
        mBrake = car_data[2] == 1;
        mDoor = car_data[3] == 1;
        mAlarm = car_data[4] == 1;

        mBackInput = car_data[5];
        mBackAdc1 = car_data[6];
        mBackAdc2 = car_data[7];

        // Big-endian unsigned 16-bit speed from bytes 8 and 9, range 0–65535; for example 0x01,
        // 0x2C gives 256 + 44 = 300.
        mSpeed = ((car_data[8] & 0xFF) << 8) | (car_data[9] & 0xFF);

        mAcc = car_data[10] == 1;

        // Masking keeps G-sensor values unsigned 0–255, unlike the raw byte fields above.
        mGSensorX = car_data[11] & 0xFF;
        mGSensorY = car_data[12] & 0xFF;
        mGSensorZ = car_data[13] & 0xFF;
        mGSensorOrientation = car_data[14] & 0xFF;
        mGSensorShake = car_data[15] & 0xFF;
    }
}
