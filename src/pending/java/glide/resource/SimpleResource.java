package glide.resource;

import A5.v_2;

import U5.j_2;

/**
 * A base {@link v_2} implementation that wraps a non-null object.
 */
public abstract class SimpleResource implements v_2 {
    protected final Object value;

    public SimpleResource(Object value) {
        this.value = j_2.d(value);
    }

    @Override
    public final Object get() {
        return value;
    }

    @Override
    public final int a() {
        // Reports a fixed size of 1 whatever the wrapped object is.
        return 1;
    }

    @Override
    public void c() {
        // Do nothing by default.
    }

    @Override
    public Class d() {
        // Runtime class of the wrapped value, not its declared type.
        return value.getClass();
    }

}
