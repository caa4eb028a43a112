package app.encoding;

import wf.c_2;
import wf.d_2;
import wf.e_2;

/**
 * Singleton encoder for recognition events with errorCode, hasResult, isColdCall, imageInfo and
 * recognizerOptions.
 */
final class RecognitionEncoder implements d_2 {

    static final RecognitionEncoder INSTANCE = new RecognitionEncoder();

    static {
        // Tags 1 to 5 follow declaration order; each builder is configured before build.
        c_2.b_2 field1 = c_2.a("errorCode");
        FieldTagBuilder tag1 = new FieldTagBuilder();
        tag1.setTag(1);
        field1.b(tag1.build()).a();
        c_2.b_2 field2 = c_2.a("hasResult");
        FieldTagBuilder tag2 = new FieldTagBuilder();
        tag2.setTag(2);
        field2.b(tag2.build()).a();
        c_2.b_2 field3 = c_2.a("isColdCall");
        FieldTagBuilder tag3 = new FieldTagBuilder();
        tag3.setTag(3);
        field3.b(tag3.build()).a();
        c_2.b_2 field4 = c_2.a("imageInfo");
        FieldTagBuilder tag4 = new FieldTagBuilder();
        tag4.setTag(4);
        field4.b(tag4.build()).a();
        c_2.b_2 field5 = c_2.a("recognizerOptions");
        FieldTagBuilder tag5 = new FieldTagBuilder();
        tag5.setTag(5);
        field5.b(tag5.build()).a();
    }

    private RecognitionEncoder() {
    }

    @Override
    public final void a(Object value, Object target) {
        android.support.v4.media.session.b_2.a(value);
        e_2 encoderContext = (e_2) target;
        throw null;
    }
}
