/*
 * Reassembles reader frames from a byte stream and decodes their header fields, and maps command
 * codes to readable names. Bytes fed one at a time to putByte are unescaped into a 256-byte buffer
 * once the 0xAA 0xBB start sequence has been seen. The caller then polls isComplete, which checks
 * the little-endian length field against the bytes received and, on a match, fills the device id,
 * command, status and payload fields read by the getters. clean resets only the parser state, so
 * it is called between frames; the buffer and the decoded header fields keep their old values
 * until they are overwritten.
 */
package com.melnorix.service;

import java.util.HashMap;

public class RfidPacket
{
	/**
	 * Shared by all instances and filled once in the static block. Its keys are the same codes as
	 * the int constants below, so getCmdName can turn a decoded command into its constant's name.
	 */
	private static HashMap<Integer, String>mHashMap;
	
	static
	{
		mHashMap = new HashMap<Integer, String>();
		mHashMap.put(0x0104, "COM_GET_HARDMODEL");
		mHashMap.put(0x0108, "COM_CONFIG_ISOTYPE");
		mHashMap.put(0x010c, "COM_PCD_ANTENNA");
		mHashMap.put(0x0201, "COM_REQUEST_A");
		mHashMap.put(0x0202, "COM_ANTICOLL");
		mHashMap.put(0x0203, "COM_SELECT");
		mHashMap.put(0x0204, "COM_HLTA");
		mHashMap.put(0x0207, "COM_AUTHEN");
		mHashMap.put(0x0208, "COM_M1_READ");
		mHashMap.put(0x0209, "COM_M1_WRITE");
		mHashMap.put(0x020a, "COM_M1_INIT_VALUE");
		mHashMap.put(0x020b, "COM_M1_READ_VALUE");
		mHashMap.put(0x020c, "COM_M1_DECREMENT");
		mHashMap.put(0x020d, "COM_M1_INCREMENT");
		mHashMap.put(0x020e, "COM_M1_RESTORE");
		mHashMap.put(0x020f, "COM_M1_TRANSFER");
		mHashMap.put(0x0210, "COM_TYPEA_RESET");
		mHashMap.put(0x0211, "COM_TYPEA_COS");
		mHashMap.put(0x0212, "COMUL_PCD_ANTICOL");
		mHashMap.put(0x0213, "COMUL_PCD_WRITE");
		mHashMap.put(0x0301, "COM_TYPEB_RESET");
		mHashMap.put(0x0302, "COM_HLT_B");
		mHashMap.put(0x0303, "COM_CL_DESELECT");
		mHashMap.put(0x0401, "COM_RF020_CHECK");
		mHashMap.put(0x0402, "COM_RF020_READ");
		mHashMap.put(0x0403, "COM_RF020_WRITE");
		mHashMap.put(0x0404, "COM_RF020_LOCK");
		mHashMap.put(0x0405, "COM_RF020_COUNT");
		mHashMap.put(0x0406, "COM_RF020_DESELECT");
		mHashMap.put(0x0501, "COM_SELECT_SR");
		mHashMap.put(0x0502, "COM_COMPLETION_SR");
		mHashMap.put(0x0503, "COM_READ_SR176");
		mHashMap.put(0x0504, "COM_WRITE_SR176");
		mHashMap.put(0x0505, "COM_PROTECT_SR176");
		mHashMap.put(0x0506, "COM_READ_SR4K");
		mHashMap.put(0x0507, "COM_WRITE_SR4K");
		mHashMap.put(0x0508, "COM_AUTH_SR4K");
		mHashMap.put(0x0509, "COM_GETUID_SR4K");
		mHashMap.put(0x050a, "COM_PROTECT_SR4K");
		mHashMap.put(0x1000, "COM_15693_INVENTORY16");
		mHashMap.put(0x1001, "COM_15693_INVENTORY");
		mHashMap.put(0x1002, "COM_15693_STAY_QUIET");
		mHashMap.put(0x1003, "COM_15693_SELECT");
		mHashMap.put(0x1004, "COM_15693_RESET_TO_READY");
		mHashMap.put(0x1005, "COM_15693_READ_SM");
		mHashMap.put(0x1006, "COM_15693_WRITE_SM");
		mHashMap.put(0x1007, "COM_15693_LOCK_BLOCK");
		mHashMap.put(0x1008, "COM_15693_WRITE_AFI");
		mHashMap.put(0x1009, "COM_15693_LOCK_AFI");
		mHashMap.put(0x100a, "COM_15693_WRITE_DSFID");
		mHashMap.put(0x100b, "COM_15693_LOCK_DSFID");
		mHashMap.put(0x100c, "COM_15693_GET_SYSTEM_INFO");
		mHashMap.put(0x100d, "COM_15693_GET_MULTIBLOCK_SECURITY");
		mHashMap.put(0x1101, "COM_ALL_ISO14443A_QUERY_UID");
		mHashMap.put(0x1102, "COM_ALL_ISO14443A_READ");
		mHashMap.put(0x1103, "COM_ALL_ISO14443A_WRITE");
		mHashMap.put(0x1104, "COM_ALL_ISO14443A_INITVALUE");
		mHashMap.put(0x1105, "COM_ALL_ISO14443A_READVALUE");
		mHashMap.put(0x1106, "COM_ALL_ISO14443A_INCREMENT");
		mHashMap.put(0x1107, "COM_ALL_ISO14443A_DECREMENT");
		mHashMap.put(0x1108, "COM_ALL_ISO14443A_SELECT");
		mHashMap.put(0x1109, "COM_ALL_ISO14443A_AUTHENWRITE");
		mHashMap.put(0x110a, "COM_ALL_ISO14443A_READCONTINUOUS");
		mHashMap.put(0x1200, "PSAM_RESET");
		mHashMap.put(0x1201, "PSAM_COS");
	}
	
	public final static int COM_GET_HARDMODEL        =  0x0104;
	public final static int COM_CONFIG_ISOTYPE       =  0x0108;
	public final static int COM_PCD_ANTENNA          =  0x010c;
	
	public final static int COM_REQUEST_A  = 0x0201;
	public final static int COM_ANTICOLL   = 0x0202;
	public final static int COM_SELECT     = 0x0203;
	public final static int COM_HLTA       = 0x0204;
	public final static int COM_AUTHEN     = 0x0207;
	public final static int COM_M1_READ    = 0x0208;
	public final static int COM_M1_WRITE   = 0x0209;
	public final static int COM_M1_INIT_VALUE  = 0x020a;
	public final static int COM_M1_READ_VALUE  = 0x020b;
	public final static int COM_M1_DECREMENT   = 0x020c;
	public final static int COM_M1_INCREMENT   = 0x020d;
	public final static int COM_M1_RESTORE     = 0x020e;
	public final static int COM_M1_TRANSFER    = 0x020f;
	public final static int COM_TYPEA_RESET    = 0x0210;
	public final static int COM_TYPEA_COS      = 0x0211;
	public final static int COMUL_PCD_ANTICOL  = 0x0212;
	public final static int COMUL_PCD_WRITE    = 0x0213;

	public final static int COM_TYPEB_RESET    = 0x0301;
	public final static int COM_HLT_B          = 0x0302;
	public final static int COM_CL_DESELECT    = 0x0303;
	
	public final static int COM_RF020_CHECK    = 0x0401;
	public final static int COM_RF020_READ     = 0x0402;
	public final static int COM_RF020_WRITE    = 0x0403;
	public final static int COM_RF020_LOCK     = 0x0404;
	public final static int COM_RF020_COUNT    = 0x0405;
	public final static int COM_RF020_DESELECT = 0x0406;
	
	public final static int COM_SELECT_SR      = 0x0501;
	public final static int COM_COMPLETION_SR  = 0x0502;
	public final static int COM_READ_SR176     = 0x0503;
	public final static int COM_WRITE_SR176    = 0x0504;	
	public final static int COM_PROTECT_SR176  = 0x0505;
	public final static int COM_READ_SR4K      = 0x0506;
	public final static int COM_WRITE_SR4K     = 0x0507;
	public final static int COM_AUTH_SR4K      = 0x0508;
	public final static int COM_GETUID_SR4K    = 0x0509;
	public final static int COM_PROTECT_SR4K   = 0x050a;
	
	public final static int COM_15693_INVENTORY16             = 0x1000;
	public final static int COM_15693_INVENTORY               = 0x1001;
	public final static int COM_15693_STAY_QUIET              = 0x1002;
	public final static int COM_15693_SELECT                  = 0x1003;
	public final static int COM_15693_RESET_TO_READY          = 0x1004;
	public final static int COM_15693_READ_SM                 = 0x1005;
	public final static int COM_15693_WRITE_SM                = 0x1006;
	public final static int COM_15693_LOCK_BLOCK              = 0x1007;
	public final static int COM_15693_WRITE_AFI               = 0x1008;
	public final static int COM_15693_LOCK_AFI                = 0x1009;
	public final static int COM_15693_WRITE_DSFID             = 0x100a;
	public final static int COM_15693_LOCK_DSFID              = 0x100b;
	public final static int COM_15693_GET_SYSTEM_INFO         = 0x100c;
	public final static int COM_15693_GET_MULTIBLOCK_SECURITY = 0x100d;
	
	public final static int COM_ALL_ISO14443A_QUERY_UID       = 0x1101;
	public final static int COM_ALL_ISO14443A_READ            = 0x1102;
	public final static int COM_ALL_ISO14443A_WRITE           = 0x1103;
	public final static int COM_ALL_ISO14443A_INITVALUE       = 0x1104;
	public final static int COM_ALL_ISO14443A_READVALUE       = 0x1105;
	public final static int COM_ALL_ISO14443A_INCREMENT       = 0x1106;
	public final static int COM_ALL_ISO14443A_DECREMENT       = 0x1107;
	public final static int COM_ALL_ISO14443A_SELECT          = 0x1108;
	public final static int COM_ALL_ISO14443A_AUTHENWRITE     = 0x1109;
	public final static int COM_ALL_ISO14443A_READCONTINUOUS  = 0x110a;
	
	public final static int PSAM_RESET    = 0x1200;
	public final static int PSAM_COS      = 0x1201;
	
	public final static int STATUS_SUCC   = 0x00;

	/**
	 * Frame bytes stored after the 0xAA 0xBB start sequence, with escape bytes removed; byte 0 is
	 * the low byte of the length field.
	 */
	private byte[] mbData;
	private final int DATA_LENGTH = 256;
	/**
	 * Next write position in mbData, which is also the number of frame bytes received so far.
	 */
	private int miDataIndex = 0;
	private int miLength;
	private int miDeviceId;
	private int miCmd;
	private int miStatus;
	/**
	 * mbPrefix1 means a 0xAA has been seen; both flags set means a frame body is being collected;
	 * mbDataTrans makes putByte drop the next byte.
	 */
	private boolean mbPrefix1, mbPrefix2, mbDataTrans;
	/**
	 * Payload set by isComplete; null after clean, or when the frame carries no payload.
	 */
	private byte[] mbDataActural = null;
	
	public RfidPacket()
	{
		mbData = new byte[DATA_LENGTH];
		miDataIndex = 0;
		// Sets the parser flags and the payload to their start state; the decoded header fields
		// stay zero until isComplete succeeds.
		clean();
	}
	
	/**
	 * Copies the buffer and the decoded fields but not the parser state, so the copy starts with
	 * miDataIndex 0 and all flags false. The payload array is shared by reference with the source
	 * packet, not cloned.
	 */
	public RfidPacket(RfidPacket packet)
	{
		mbData = new byte[DATA_LENGTH];
		miDataIndex = 0;
		
		for (int i = 0; i < DATA_LENGTH; i ++)
			mbData[i] = packet.getData(i);
		
		miLength = packet.getLength();
		miDeviceId = packet.getDeviceId();
		miCmd = packet.getCmd();
		miStatus = packet.getStatus();
		mbDataActural = packet.getActualData();
	}
	
	/**
	 * Does not clear mbData, miLength, miCmd, miDeviceId or miStatus.
	 */
	public void clean()
	{
		mbPrefix1 = false;
		mbPrefix2 = false;
		mbDataTrans = false;
		miDataIndex = 0;
		mbDataActural = null;
	}
	
	public byte[] getActualData()
	{
		return mbDataActural;
	}
	
	/**
	 * Each byte is printed in lowercase hex without zero padding and is followed by a space, so
	 * {0x05, 0xAB} gives "5 ab ".
	 */
	public String getActualDataHex()
	{
		if (mbDataActural == null) return null;
		
		StringBuffer sbBuffer = new StringBuffer();
		
		for (int i = 0; i < mbDataActural.length; i ++) {
			sbBuffer.append(Integer.toHexString(mbDataActural[i] & 0xff));
			sbBuffer.append(" ");
		}
		
		return sbBuffer.toString();
	}
	
	public int getCmd()
	{
		return miCmd;
	}
	
	/**
	 * Returns null for any code with no entry in mHashMap.
	 */
	public String getCmdName()
	{	
		return mHashMap.get(miCmd);
	}
	
	/**
	 * Valid indexes are 0 to 255; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public byte getData(int index)
	{
		return mbData[index];
	}
	
	public int getDeviceId()
	{
		return miDeviceId;
	}
	
	public int getLength()
	{
		return miLength;
	}
	
	public int getStatus()
	{
		return miStatus;
	}
	
	// Frame layout: length (2, LE), device id (2, LE), command (2, LE), status (1), payload
	public boolean isComplete()
	{
		// Rebuilds the value from bytes 0 and 1 on every call, even when the frame is later
		// rejected, so getLength always reflects the current buffer. For example, bytes 0x09 0x00
		// give 9.
		miLength = (255 & (mbData[0] & 0xFF) | (255 & (mbData[1] & 0xFF)) << 8) & 0xFFFF;
		
		if (miLength >= DATA_LENGTH)
			return false;
		
		// Only lengths from 6 to 255 pass, so at least the device id, command and status bytes are
		// present.
		if (miLength <= 5)
			return false;
		
		// The length field counts the bytes after itself, so the frame is complete when miLength +
		// 2 bytes have been stored. With length 9, that means 11 bytes at indices 0 to 10.
		if (miDataIndex != (miLength + 2))
			return false;
		
		miDeviceId = (255 & (mbData[2] & 0xFF) | (255 & (mbData[3] & 0xFF)) << 8) & 0xFFFF;
		miCmd = (255 & (mbData[4] & 0xFF) | (255 & (mbData[5] & 0xFF)) << 8) & 0xFFFF;
		// The byte is sign-extended, so values 0x80 to 0xFF read as negative numbers and 0x00
		// reads as 0.
		miStatus = mbData[6];
		
		// Copies miLength - 6 bytes from index 7 on. With length 9 that copies indices 7 to 9 and
		// leaves out the last stored byte at index 10. With length 6, mbDataActural keeps whatever
		// it already held.
		if (miLength > 6) {			
			mbDataActural = new byte[miLength - 6];
			
			for (int i = 0; i < (miLength - 6); i ++)
				mbDataActural[i] = mbData[i + 7];
		}
		
		return true;
	}
	
	// Frames start with 0xAA 0xBB; inside a frame a 0xAA is followed by an escape byte that is dropped
	public void putByte(byte data)
	{
		// A buffer overrun discards the partial frame and the parser state, and the byte that
		// caused the overrun is dropped as well.
		if (miDataIndex >= DATA_LENGTH)
		{
			clean();
			return;
		}
		
		// The byte after an escaped 0xAA is skipped, and the flag is cleared so only one byte is
		// lost.
		if (mbDataTrans)
		{
			mbDataTrans = false;
			
			return;
		}
		
		if (data == (byte)0xAA)
		{
			// A 0xAA outside a frame may start the 0xAA 0xBB sequence.
			if (!mbPrefix1)
			{
				mbPrefix1 = true;
				mbPrefix2 = false;
				
				return;
			}
			else if (!mbPrefix2)
			{
				// Two 0xAA bytes in a row before any 0xBB cancel the start sequence.
				mbPrefix1 = false;
				mbPrefix2 = false;
				
				return;
			}
			else
			{
				// Inside a frame, a 0xAA is kept as data and the escape byte that follows it is
				// dropped by the check above.
				mbDataTrans = true;
				
				mbData[miDataIndex ++] = data;
				
				return;
			}
		}
		else if (data == (byte)0xBB)
		{
			// A 0xBB outside a frame that does not follow a 0xAA is noise.
			if (!mbPrefix1)
			{
				return;
			}
			
			if (!mbPrefix2)
			{
				// 0xAA 0xBB starts a new frame at index 0. This also restarts an unfinished frame,
				// because an 0xAA inside a frame is stored as data and never reaches this branch.
				mbPrefix2 = true;
				miDataIndex = 0;
				mbDataTrans = false;
				
				return;
			}
			else
			{
				mbData[miDataIndex ++] = data;
			}
		}
		else
		{
			// Ignores bytes that arrive between frames.
			if (!mbPrefix1)
				return;
		
			if (!mbPrefix2)
			{
				// Any byte other than 0xAA or 0xBB after a lone 0xAA cancels the start sequence.
				mbPrefix1 = false;
				
				return;
			}
			else
			{
				mbData[miDataIndex ++] = data;
				
				return;
			}
		}
	}
}
