package mycourses.ui;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Maps a list index to the item's content type. Indices must stay inside the captured list, or
 * List.get throws.
 */
public final class ContentTypeProvider extends Lambda implements Function1 {
    final Function1 contentType;
    final List items;

    public ContentTypeProvider(Function1 function1, List list) {
        super(1);
        this.contentType = function1;
        this.items = list;
    }

    public final Object itemAt(int i) {
        Function1 function1 = this.contentType;
        Object obj = this.items.get(i);
        return function1.invoke(obj);
    }

    @Override
    public Object invoke(Object num) {
        return itemAt(((Number) num).intValue());
    }
}
