// Stand-in for the panel vendor's air-code library, with a plain format of its own:
// QR code "MAXHUB:v=<1|2>;ip=<lan ip>;ap=<ap ip>;port=<port>;ssid=<ssid>;pwd=<password>",
// pin (air) code of 12 hex digits = IPv4 address (8) + port (4).
package com.evrebex.maxhub.aircode;

import java.util.regex.Pattern;

public final class AirCodeManager {
    public static final String QR_PREFIX = "MAXHUB:";
    public static final String VERSION_FIRST = "1";
    public static final String VERSION_SECOND = "2";
    private static final Pattern PIN = Pattern.compile("[0-9A-Fa-f]{12}");

    private AirCodeManager() {
    }

    /** A code of this format (whatever its version). */
    public static boolean checkQrcode(String qrCode) {
        return qrCode != null && qrCode.startsWith(QR_PREFIX);
    }

    public static boolean isLegalQrcode(String qrCode) {
        return checkQrcode(qrCode) && qrCode.contains("v=");
    }

    /** The content of a code of a supported version with an address; else null. */
    public static QrcodeContent parseQrcodeContent(String qrCode) {
        if (!checkQrcode(qrCode)) {
            return null;
        }
        QrcodeContent content = new QrcodeContent();
        try {
            for (String field : qrCode.substring(QR_PREFIX.length()).split(";")) {
                int eq = field.indexOf('=');
                if (eq > 0 && eq < field.length() - 1) {
                    content.set(field.substring(0, eq).trim(), field.substring(eq + 1).trim());
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        boolean supported = isFirstVersion(content.getVersion()) || isSecondVersion(content.getVersion());
        boolean hasAddress = notEmpty(content.getLocalIp()) || notEmpty(content.getApIp());
        return supported && hasAddress ? content : null;
    }

    public static boolean checkPin(String pinCode) {
        return pinCode != null && PIN.matcher(pinCode).matches();
    }

    public static AirParseResult parsePinCode(String pinCode) {
        if (!checkPin(pinCode)) {
            return null;
        }
        long ip = Long.parseLong(pinCode.substring(0, 8), 16);
        int port = Integer.parseInt(pinCode.substring(8), 16);
        String address = ((ip >> 24) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 8) & 0xff) + "." + (ip & 0xff);
        return new AirParseResult(address, port);
    }

    public static boolean isFirstVersion(String version) {
        return VERSION_FIRST.equals(version);
    }

    /** "new" is what a pin-code connection names its version. */
    public static boolean isSecondVersion(String version) {
        return VERSION_SECOND.equals(version) || "new".equals(version);
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
