/*
 * Content-type function that returns null for any item; one shared static instance serves every
 * row.
 */
package transactions.ui;

import functions.Function1;

import jvm.Lambda;

public final class NullContentType extends Lambda implements Function1 {
    public static final NullContentType instance = new NullContentType();

    public NullContentType() {
        super(1);
    }

    @Override
    public final Void invoke(Object obj) {
        return null;
    }
}
