/*
 * Maps each Lifecycle.Event ordinal to a switch case number: ON_DESTROY gets 1 and every other
 * event stays 0. Catching NoSuchFieldError lets class setup finish if that constant is absent at
 * runtime.
 */
package widget;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventSwitchMap
{
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        final int[] map = new int[Lifecycle.Event.values().length];
        try {
            map[Lifecycle.Event.ON_DESTROY.ordinal()] = 1;
        }
        catch (final NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = map;
    }
}
