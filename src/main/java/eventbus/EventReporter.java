package eventbus;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus (EventBus's default bus): a registered page hears the events its @Subscribe methods take. */
public final class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    /** Registers the subscriber once (a second register is ignored). */
    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
