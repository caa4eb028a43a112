/*
 * Turns a lazy-list index into an item key by applying keyOf to items.get(index). invoke unboxes
 * the Number index first, and an index outside the list fails in List.get.
 */
package mycourses.ui;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ItemProvider extends Lambda implements Function1 {
    final Function1 keyOf;
    final List items;

    public ItemProvider(Function1 keyOf, List items) {
        super(1);
        this.keyOf = keyOf;
        this.items = items;
    }

    public final Object itemAt(int index) {
        return this.keyOf.invoke(this.items.get(index));
    }

    @Override
    public Object invoke(Object num) {
        return itemAt(((Number) num).intValue());
    }
}
