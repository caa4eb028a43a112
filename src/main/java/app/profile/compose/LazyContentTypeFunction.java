/*
 * Turns a content-type function over items into one over list indices, as an index-based lazy list
 * needs. For an index it fetches that element of items and returns contentType applied to it.
 */
package app.profile.compose;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class LazyContentTypeFunction extends Lambda implements Function1 {
    final Function1 contentType;
    final List items;

    public LazyContentTypeFunction(Function1 contentType, List items) {
        super(1);
        this.contentType = contentType;
        this.items = items;
    }

    public final Object invoke(int it) {
        return this.contentType.invoke(this.items.get(it));
    }

    @Override
    public Object invoke(Object index) {
        // Unboxes any Number to int first. An index outside items makes List.get throw.
        return invoke(((Number) index).intValue());
    }
}
