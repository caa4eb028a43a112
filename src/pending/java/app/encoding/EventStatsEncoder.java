/*
 * Singleton implementing d_2 whose static block declares three fields, logEventKey, eventCount and
 * inferenceDurationStats, tagged 1, 2 and 3 in that order with FieldTagBuilder.
 */
package app.encoding;

import wf.c_2;
import wf.d_2;
import wf.e_2;

final class EventStatsEncoder implements d_2 {

    /**
     * Private construction leaves this the only instance; the field declarations run once, at
     * class initialization.
     */
    static final EventStatsEncoder INSTANCE = new EventStatsEncoder();

    static {
        c_2.b_2 field1 = c_2.a("logEventKey");
        FieldTagBuilder tag1 = new FieldTagBuilder();
        tag1.setTag(1);
        field1.b(tag1.build()).a();
        c_2.b_2 field2 = c_2.a("eventCount");
        FieldTagBuilder tag2 = new FieldTagBuilder();
        tag2.setTag(2);
        field2.b(tag2.build()).a();
        c_2.b_2 field3 = c_2.a("inferenceDurationStats");
        FieldTagBuilder tag3 = new FieldTagBuilder();
        tag3.setTag(3);
        field3.b(tag3.build()).a();
    }

    private EventStatsEncoder() {
    }

    @Override
    public final void a(Object value, Object target) {
        android.support.v4.media.session.b_2.a(value);
        e_2 encoderContext = (e_2) target;
        throw null;
    }
}
