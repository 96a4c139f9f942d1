package seniormanager;

/**
 * What other users may do towards a senior manager in do-not-disturb mode (send messages, pick as a member), by
 * user id; null for a user without such limits.
 */
public class SeniorManagerPermissionManager {

    /** The limits on one user. */
    public static class Permission {
        private final boolean message;
        private final boolean select;

        public Permission(boolean message, boolean select) {
            this.message = message;
            this.select = select;
        }

        public boolean isMessage() {
            return message;
        }

        public boolean isSelect() {
            return select;
        }
    }

    private static final SeniorManagerPermissionManager INSTANCE = new SeniorManagerPermissionManager();

    public static SeniorManagerPermissionManager getInstance() {
        return INSTANCE;
    }

    /** The limits on userId; none of the IM stand-in's users carries any, so null. */
    public Permission getPermission(String userId) {
        return null;
    }
}
