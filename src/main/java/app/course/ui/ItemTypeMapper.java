/*
 * Maps a row index to an item content type: the Number index is unboxed, the attribute at that
 * index is fetched, and whatever the type function returns for it is passed back.
 */
package app.course.ui;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ItemTypeMapper extends Lambda implements Function1 {
    final Function1 typeFunction;
    final List attributes;

    public ItemTypeMapper(Function1 function1, List list) {
        super(1);
        this.typeFunction = function1;
        this.attributes = list;
    }

    public final Object typeAt(int i) {
        return this.typeFunction.invoke(this.attributes.get(i));
    }

    @Override
    public Object invoke(Object obj) {
        return typeAt(((Number) obj).intValue());
    }
}
