/*
 * Maps a row index to an item key: the boxed Number index is unboxed, the attribute at that
 * position is fetched, and the key function's result for it is returned.
 */
package app.course.ui;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ItemKeyMapper extends Lambda implements Function1 {
    final Function1 keyFunction;
    final List attributes;

    public ItemKeyMapper(Function1 function1, List list) {
        super(1);
        this.keyFunction = function1;
        this.attributes = list;
    }

    public final Object keyAt(int i) {
        return this.keyFunction.invoke(this.attributes.get(i));
    }

    @Override
    public Object invoke(Object obj) {
        return keyAt(((Number) obj).intValue());
    }
}
