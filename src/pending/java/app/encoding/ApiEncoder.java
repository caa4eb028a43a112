/*
 * Singleton implementing d_2 whose static block, run once at class initialization, declares one
 * field named api with tag 1 built through FieldTagBuilder; the private constructor keeps INSTANCE
 * the only object.
 */
package app.encoding;

import wf.c_2;
import wf.d_2;
import wf.e_2;

final class ApiEncoder implements d_2 {

    static final ApiEncoder INSTANCE = new ApiEncoder();

    static {
        c_2.b_2 field1 = c_2.a("api");
        FieldTagBuilder tag1 = new FieldTagBuilder();
        tag1.setTag(1);
        field1.b(tag1.build()).a();
    }

    private ApiEncoder() {
    }

    @Override
    public final void a(Object value, Object target) {
        android.support.v4.media.session.b_2.a(value);
        e_2 encoderContext = (e_2) target;
        throw null;
    }
}
