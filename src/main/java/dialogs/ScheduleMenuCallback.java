package dialogs;

/** A menu the action it started may close. */
public interface ScheduleMenuCallback {
    void dismiss();
}
