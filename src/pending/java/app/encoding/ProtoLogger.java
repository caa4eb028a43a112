/*
 * LogEvent that fills a LogEventBuilder and serializes it. setPayload writes into the builder and
 * setOptions swaps the EventOptions object. toBytes turns those options into an EventInfo on the
 * builder, then encodes a builder snapshot either as UTF-8 JSON or through a BinaryEncoderBuilder
 * set up by EventEncoderConfig.
 */
package app.encoding;

import com.google.android.gms.common.internal.Preconditions;

import java.io.UnsupportedEncodingException;

public final class ProtoLogger implements LogEvent {
    private final int eventCode;
    private EventOptions config = new EventOptions();
    private final LogEventBuilder store;

    private ProtoLogger(LogEventBuilder store, int eventCode) {
        this.store = store;
        LoggingSupport.ensureInitialized();
        this.eventCode = eventCode;
    }

    // Format 0 encodes as JSON, any other value with the binary encoder.
    @Override
    public final byte[] toBytes(int opCode, boolean flag) {
        // This holds only for opCode 0: 0 ^ 1 = 1 but 1 ^ 1 = 0, so the JSON flag matches the
        // branch taken below.
        this.config.setJsonLogging(1 == (opCode ^ 1));
        this.config.setStandalone(Boolean.FALSE);
        EventInfo configSnapshot = this.config.build();
        this.store.setInfo(configSnapshot);
        try {
            LoggingSupport.ensureInitialized();
            if (opCode == 0) {
                LogEventData storeSnapshot = this.store.build();
                return new yf.d_2().j(EventEncoderConfig.INSTANCE).k(true).i().b(storeSnapshot).getBytes("utf-8");
            }
            LogEventData storeSnapshot2 = this.store.build();
            BinaryEncoderBuilder encoderBuilder = new BinaryEncoderBuilder();
            EventEncoderConfig.INSTANCE.configure(encoderBuilder);
            return encoderBuilder.build().encode(storeSnapshot2);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support utf-8, so this is not expected in practice.
            throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e);
        }
    }

    public static LogEvent forStore(LogEventBuilder store) {
        return new ProtoLogger(store, 0);
    }

    public static LogEvent forStoreWithCode(LogEventBuilder store, int eventCode) {
        return new ProtoLogger(store, 1);
    }

    @Override
    public final int getEventType() {
        return this.eventCode;
    }

    @Override
    public final String getLogSource() {
        EventInfo info = this.store.build().getInfo();
        // Falls back to NA when no info is set or its source is null or empty; every call rebuilds
        // the builder snapshot.
        return (info == null || StringChecks.isNullOrEmpty(info.getSource())) ? "NA" : (String) Preconditions.checkNotNull(info.getSource());
    }

    @Override
    public final LogEvent setOptions(EventOptions options) {
        // The given object is used as is, and toBytes later overwrites its JSON and standalone
        // flags.
        this.config = options;
        return this;
    }

    @Override
    public final LogEvent setPayload(EventPayload payload) {
        this.store.setPayload(payload);
        return this;
    }
}
