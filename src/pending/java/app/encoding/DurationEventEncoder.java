/*
 * Singleton implementing d_2 that declares errorCode with tag 1 and durationMs with tag 2 in its
 * static block.
 */
package app.encoding;

import wf.c_2;
import wf.d_2;
import wf.e_2;

final class DurationEventEncoder implements d_2 {

    static final DurationEventEncoder INSTANCE = new DurationEventEncoder();

    static {
        // Tags are numbered per class: errorCode is tag 1 here but tag 2 in DetectorEventEncoder
        // and LanguageEventEncoder.
        c_2.b_2 field1 = c_2.a("errorCode");
        FieldTagBuilder tag1 = new FieldTagBuilder();
        tag1.setTag(1);
        field1.b(tag1.build()).a();
        c_2.b_2 field2 = c_2.a("durationMs");
        FieldTagBuilder tag2 = new FieldTagBuilder();
        tag2.setTag(2);
        field2.b(tag2.build()).a();
    }

    private DurationEventEncoder() {
    }

    @Override
    public final void a(Object value, Object target) {
        android.support.v4.media.session.b_2.a(value);
        e_2 encoderContext = (e_2) target;
        throw null;
    }
}
