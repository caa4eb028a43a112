/*
 * Decodes a buffer into a one-entry M_2 whose entry is a DecodedRecord of two strings, two longs
 * and a byte range read through J.
 */
package app.codec.binary;

import M2.M_2;

import P2.J;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class RecordDecoder extends x3.c_2 {

    public RecordDecoder() {
        super();
    }

    @Override
    protected M_2 b(x3.b_2 input, ByteBuffer buffer) {

        J reader = new J(buffer.array(), buffer.limit());

        M_2.a_2[] entries = {parseRecord(reader)};

        return new M_2(entries);
    }

    public DecodedRecord parseRecord(J reader) {
        String firstString = P2.a_2.f(reader.B()), secondString = P2.a_2.f(reader.B());
        long firstLong = reader.A(), secondLong = reader.A();
        // copyOfRange gives the record its own byte array, independent of the array the reader
        // holds.
        byte[] data = Arrays.copyOfRange(reader.e(), reader.f(), reader.g());

        return new DecodedRecord(firstString, secondString, firstLong, secondLong, data);
    }
}
