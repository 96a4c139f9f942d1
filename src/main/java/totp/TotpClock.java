package totp;

/** The clock one-time codes are made on: local time corrected by the sign-in service's clock (server minus local). */
public final class TotpClock {
    public static long timeCorrectionMillis;

    private TotpClock() {
    }

    public static long now() {
        return System.currentTimeMillis() + timeCorrectionMillis;
    }
}
