/*
 * Turns a lazy-list index into the content type of the item at that index by applying contentType
 * to items.get(index). The list captured at construction is read on every call.
 */
package mycourses.ui;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ContentTypeProvider extends Lambda implements Function1 {
    final Function1 contentType;
    final List items;

    public ContentTypeProvider(Function1 contentType, List items) {
        super(1);
        this.contentType = contentType;
        this.items = items;
    }

    public final Object itemAt(int index) {
        return this.contentType.invoke(this.items.get(index));
    }

    @Override
    public Object invoke(Object num) {
        return itemAt(((Number) num).intValue());
    }
}
