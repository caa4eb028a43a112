/*
 * Converts lists of UserData elements and fields to and from JSON strings by passing each type's
 * serializer to the JsonCodec list helpers.
 */
package app.database;

import com.norletor.mahak.core.data.model.UserData;

import java.util.List;

import json.codec.JsonCodec;

public final class UserDataJsonConverter extends JsonCodec {

    public final String encodeElements(List<UserData.Element> elements) {
        return encodeListToString(elements, UserData.Element.Companion.serializer());
    }

    public final String encodeFields(List<UserData.Field> fields) {
        return encodeListToString(fields, UserData.Field.Companion.serializer());
    }

    /**
     * Decode with the same type that was encoded; a fields string read as elements goes through
     * the wrong serializer.
     */
    public final List<UserData.Element> decodeElements(String json) {
        return decodeListFromString(json, UserData.Element.Companion.serializer());
    }

    public final List<UserData.Field> decodeFields(String json) {
        return decodeListFromString(json, UserData.Field.Companion.serializer());
    }
}
