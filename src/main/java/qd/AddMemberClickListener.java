package qd;


/** Result of setting the badge at the push server. */
public interface AddMemberClickListener {
    void onSuccess();

    void onFailure(String message);
}
