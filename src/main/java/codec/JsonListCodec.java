/*
 * Converts lists of TalvoBex.Media to and from JSON strings with the Media serializer and
 * JsonCodec's inherited list helpers.
 */
package codec;

import app.talvobex.model.TalvoBex;

import json.codec.JsonCodec;

import java.util.List;

public final class JsonListCodec extends JsonCodec {
    public final String encodeList(List<TalvoBex.Media> list) {
        return encodeListToString(list, TalvoBex.Media.Companion.serializer());
    }

    public final List<TalvoBex.Media> decodeList(String str) {
        return decodeListFromString(str, TalvoBex.Media.Companion.serializer());
    }
}
