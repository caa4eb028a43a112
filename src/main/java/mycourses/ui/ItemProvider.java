package mycourses.ui;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Maps a list index to that course's key. The index must lie within the captured list, or the
 * lookup throws.
 */
public final class ItemProvider extends Lambda implements Function1 {
    final Function1 keyOf;
    final List items;

    public ItemProvider(Function1 function1, List list) {
        super(1);
        this.keyOf = function1;
        this.items = list;
    }

    public final Object itemAt(int i) {
        Function1 function1 = this.keyOf;
        Object obj = this.items.get(i);
        return function1.invoke(obj);
    }

    @Override
    public Object invoke(Object num) {
        return itemAt(((Number) num).intValue());
    }
}
