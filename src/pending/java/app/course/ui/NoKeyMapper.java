package app.course.ui;

import vi.l_2;

import wi.v_2;

/**
 * Maps any argument to null, so as the type function it gives every item a null type.
 */
public final class NoKeyMapper extends v_2 implements l_2 {
    public static final NoKeyMapper INSTANCE = new NoKeyMapper();

    public NoKeyMapper() {
        super(1);
    }

    @Override
    public final Void b(Object obj) {
        return null;
    }
}
