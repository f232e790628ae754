// Stand-in for FML's EventBus: @SubscribeEvent listeners run by priority, then in registration order.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EventBus {
    private static final class Listener {
        final Object owner;
        final Method method;
        final SubscribeEvent info;

        Listener(Object owner, Method method, SubscribeEvent info) {
            this.owner = owner;
            this.method = method;
            this.info = info;
        }
    }

    private final List<Listener> listeners = new ArrayList<Listener>();

    /**
     * Registering one object twice adds its listeners twice here; FML's bus ignores the repeat.
     */
    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            SubscribeEvent info = method.getAnnotation(SubscribeEvent.class);
            // A @SubscribeEvent method without exactly one Event parameter is skipped here; FML's
            // bus throws IllegalArgumentException.
            if (info != null && method.getParameterTypes().length == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                listeners.add(new Listener(target, method, info));
            }
        }
        // A stable sort keeps the registration order within one priority.
        Collections.sort(listeners, new Comparator<Listener>() {
            @Override
            public int compare(Listener a, Listener b) {
                return a.info.priority().compareTo(b.info.priority());
            }
        });
    }

    /** Runs the listeners of the event's type; says whether the event ended canceled. */
    public boolean post(Event event) {
        for (Listener listener : new ArrayList<Listener>(listeners)) {
            if (!listener.method.getParameterTypes()[0].isInstance(event)
                    || (event.isCanceled() && !listener.info.receiveCanceled())) {
                continue;
            }
            try {
                listener.method.invoke(listener.owner, event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCanceled();
    }
}
