package qd;


/** Result of setting the badge at the push server: answered as a read is (onSuccess / onFailure). */
public interface SetBadgeListener extends ReadCallback {
}
