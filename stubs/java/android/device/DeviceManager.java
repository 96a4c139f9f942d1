// Stands in for the PDA vendor's system DeviceManager (android.device): a reserved flash area kept in memory, and the clock.
package android.device;

import java.util.HashMap;
import java.util.Map;

public class DeviceManager {

    private static final Map<Integer, Byte> flash = new HashMap<>();

    /** Writes the bytes to flash starting at the offset. */
    public boolean writeDatatoFlash(byte[] data, int offset) {
        synchronized (flash) {
            for (int i = 0; i < data.length; i++) flash.put(offset + i, data[i]);
        }
        return true;
    }

    /** Reads length bytes from flash at the offset into data; bytes never written read as 0. */
    public int readDatatoFlash(byte[] data, int offset, int length) {
        synchronized (flash) {
            for (int i = 0; i < length && i < data.length; i++) {
                Byte b = flash.get(offset + i);
                data[i] = b == null ? 0 : b;
            }
        }
        return length;
    }

    public boolean setCurrentTime(long millis) {
        android.os.SystemClock.setCurrentTimeMillis(millis);
        return true;
    }
}
