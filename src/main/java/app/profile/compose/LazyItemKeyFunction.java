/*
 * Maps a list index to a stable key. It reads items at that index and applies key to the element,
 * so the lazy list can track rows by key and not by position.
 */
package app.profile.compose;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class LazyItemKeyFunction extends Lambda implements Function1 {
    final Function1 key;
    final List items;

    public LazyItemKeyFunction(Function1 key, List items) {
        super(1);
        this.key = key;
        this.items = items;
    }

    public final Object invoke(int index) {
        return this.key.invoke(this.items.get(index));
    }

    @Override
    public Object invoke(Object index) {
        // Converts the boxed index through Number.intValue before calling the int overload.
        return invoke(((Number) index).intValue());
    }
}
