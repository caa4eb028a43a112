package app.course.ui;

import java.util.List;

import vi.l_2;

import wi.v_2;

public final class ItemTypeMapper extends v_2 implements l_2 {
    final l_2 typeFunction;
    final List attributes;

    public ItemTypeMapper(l_2 function1, List list) {
        this.typeFunction = function1;
        this.attributes = list;
        super(1);
    }

    /**
     * Index i must lie within attributes. The type comes from the element at i, not from the
     * index.
     */
    public final Object typeAt(int i) {
        return this.typeFunction.b(this.attributes.get(i));
    }

    @Override
    public Object b(Object obj) {
        return typeAt(((Number) obj).intValue());
    }
}
