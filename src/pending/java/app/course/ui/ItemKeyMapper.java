package app.course.ui;

import java.util.List;

import vi.l_2;

import wi.v_2;

public final class ItemKeyMapper extends v_2 implements l_2 {
    final l_2 keyFunction;
    final List attributes;

    public ItemKeyMapper(l_2 function1, List list) {
        this.keyFunction = function1;
        this.attributes = list;
        super(1);
    }

    /**
     * Index i must lie within attributes. The key is keyFunction applied to that element.
     */
    public final Object keyAt(int i) {
        return this.keyFunction.b(this.attributes.get(i));
    }

    @Override
    public Object b(Object obj) {
        return keyAt(((Number) obj).intValue());
    }
}
