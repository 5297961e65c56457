/*
 * Wraps a title and body in a new MessageBundle and posts it on the bus the caller supplies; the
 * class holds no state.
 */
package app.event;

import app.sync.MessageBundle;

import org.greenrobot.eventbus.EventBus;

/** Posts a MessageBundle(title, body) on the given bus; the subscribers read its title. */
public final class EventTracker {
    private EventTracker() {
    }

    public static void post(String title, String body, EventBus bus) {
        bus.post(new MessageBundle(title, body));
    }
}
