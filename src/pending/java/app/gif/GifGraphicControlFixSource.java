/*
 * Wraps an upstream source and keeps its own lookahead buffer, filled through super.M0. Each read
 * copies data up to and including each match of a four-byte header, then checks the bytes that
 * follow. When they hold a delay below 2 with a zero byte at offset 4, it writes the first byte,
 * then 10 and 0, in place of three buffered bytes. Any remainder is copied up to byteCount.
 */
package app.gif;

import Ci.m_2;

import Pk.c0_2;
import Pk.e_2;
import Pk.h_2;
import Pk.o_2;

import gi.E_2;

import wi.k_2;

/** Forwarding source that rewrites very short GIF frame delays. */
public final class GifGraphicControlFixSource extends o_2 {

    private static final Companion companion = new Companion(null);

    private static final h_2 graphicControlHeader = h_2.B.a("0021F904");

    private final e_2 buffer = new e_2();

    public GifGraphicControlFixSource(c0_2 source) {
        super(source);
    }

    /**
     * Each search starts at position + 1, so a candidate that doesn't match, or can't be fully
     * buffered, is passed over. Returns -1 only when no first-byte candidate remains.
     */
    private long indexOfGraphicControl(h_2 bytes) {
        long position = -1L;
        while (true) {
            position = buffer.e0(bytes.h(0), position + 1);
            if (position == -1) return -1;
            if (ensureBuffered(bytes.size())) {
                boolean match = buffer.Y0(position, bytes);
                if (match) return position;
            }
        }
    }

    private long readChunk(e_2 sink, long byteCount) {
        return m_2.f(buffer.M0(sink, byteCount), 0);
    }

    /**
     * Fetches only the shortfall: with 3 bytes buffered and byteCount 8, it asks super for 5 and
     * succeeds only if exactly 5 arrive.
     */
    private boolean ensureBuffered(long byteCount) {
        if (buffer.size() >= byteCount) return true;
        long needed = byteCount - buffer.size();
        long read = super.M0(buffer, needed);
        return read == needed;
    }

    @Override
    public long M0(e_2 sink, long byteCount) {
        ensureBuffered(byteCount);

        // An empty buffer after the fill means end of input, so the result is -1. A zero-byte
        // request returns 0.
        if (buffer.size() == 0L) {
            return byteCount == 0L ? 0L : -1L;
        }

        long bytesRead = 0;
        while (true) { 
            long nextChunkPos = indexOfGraphicControl(graphicControlHeader);
            if (nextChunkPos == -1L) break;
            bytesRead += readChunk(sink, nextChunkPos + 4);

            // A frame delay below 2 is rewritten to 10.
            if (ensureBuffered(5)
                    && buffer.b0(4L) == 0
                    && (((E_2.e(buffer.b0(2L)) & 0xFF) << 8)
                            | (E_2.e(buffer.b0(1L)) & 0xFF)) < 2) {
                // Example: offsets 1 and 2 hold 1 and 0, so the value is 0 * 256 + 1 = 1, which is
                // below 2. The delay bytes become 10 and 0.
                sink.writeByte(buffer.b0(0L));
                sink.writeByte(10);
                sink.writeByte(0);
                buffer.skip(3L);
            }
        }

        if (bytesRead < byteCount) {
            bytesRead += readChunk(sink, byteCount - bytesRead);
        }

        return bytesRead == 0L ? -1L : bytesRead;
    }

    private static final class Companion {
        public Companion(k_2 marker) {
            this();
        }

        private Companion() {}
    }
}
