/*
 * Item content for the attribute row. Its four-argument entry j unpacks the item scope, index,
 * composer and flags. renderItem then looks up the attribute at that index and draws it through
 * AttributesUiKt.showAttributeItem, or calls L() when o returns false.
 */
package app.course.ui;

import app.certificate.model.Course2;

import E0.m_2;
import E0.p_2;

import j0.d_2;

import java.util.List;

import vi.r;

import wi.v_2;

public final class AttributeItemContent extends v_2 implements r {
    final List attributes;

    public AttributeItemContent(List list) {
        super(4);
        this.attributes = list;
    }

    @Override
    public Object j(Object obj, Object obj2, Object obj3, Object obj4) {
        renderItem((d_2) obj, ((Number) obj2).intValue(), (m_2) obj3, ((Number) obj4).intValue());
        return gi.O_2.a;
    }

    public final void renderItem(d_2 items, int i, m_2 composer, int i2) {
        int i3;
        // When the caller's flags leave these bits unset, whether items changed picks 4 or 2; the
        // index likewise picks 32 or 16.
        if ((i2 & 6) == 0) {
            i3 = i2 | (composer.U(items) ? 4 : 2);
        } else {
            i3 = i2;
        }
        if ((i2 & 48) == 0) {
            i3 |= composer.c(i) ? 32 : 16;
        }
        if (composer.o((i3 & 147) != 146, i3 & 1)) {
            if (p_2.H()) {
                p_2.P(-632812321, i3, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            Course2.Attribute attribute = (Course2.Attribute) this.attributes.get(i);
            composer.V(62546331);
            AttributesUiKt.showAttributeItem(attribute, composer, 0);
            composer.O();
            if (p_2.H()) {
                p_2.O();
                return;
            }
            return;
        }
        composer.L();
    }
}
