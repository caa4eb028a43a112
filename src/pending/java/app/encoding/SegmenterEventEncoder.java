package app.encoding;

import wf.c_2;
import wf.d_2;
import wf.e_2;

/**
 * Singleton encoder for segmenter events with errorCode, isColdCall, imageInfo and
 * subjectSegmenterOptions.
 */
final class SegmenterEventEncoder implements d_2 {

    static final SegmenterEventEncoder INSTANCE = new SegmenterEventEncoder();

    static {
        // Each name receives the tag set just before build; tags run 1 to 4 in declaration order.
        c_2.b_2 field1 = c_2.a("errorCode");
        FieldTagBuilder tag1 = new FieldTagBuilder();
        tag1.setTag(1);
        field1.b(tag1.build()).a();
        c_2.b_2 field2 = c_2.a("isColdCall");
        FieldTagBuilder tag2 = new FieldTagBuilder();
        tag2.setTag(2);
        field2.b(tag2.build()).a();
        c_2.b_2 field3 = c_2.a("imageInfo");
        FieldTagBuilder tag3 = new FieldTagBuilder();
        tag3.setTag(3);
        field3.b(tag3.build()).a();
        c_2.b_2 field4 = c_2.a("subjectSegmenterOptions");
        FieldTagBuilder tag4 = new FieldTagBuilder();
        tag4.setTag(4);
        field4.b(tag4.build()).a();
    }

    private SegmenterEventEncoder() {
    }

    @Override
    public final void a(Object value, Object target) {
        android.support.v4.media.session.b_2.a(value);
        e_2 encoderContext = (e_2) target;
        throw null;
    }
}
