/*
 * Turns the three Weblog record types, Request, Response and Error, into JSON strings and back
 * through the inherited JsonCodec methods, each type using its own generated serializer. Output
 * from each serialize method is meant for the deserialize method of the same type, which casts the
 * decoded value back to that type.
 */
package app.weblog;

import com.norletor.mahak.core.data.model.Weblog;

import json.codec.JsonCodec;

public final class WeblogJsonConverter extends JsonCodec {

    public final String serializeRequest(Weblog.Request request) {
        return this.encodeToString(request, Weblog.Request.Companion.serializer());
    }

    public final String serializeResponse(Weblog.Response response) {
        return this.encodeToString(response, Weblog.Response.Companion.serializer());
    }

    public final String serializeError(Weblog.Error error) {
        return this.encodeToString(error, Weblog.Error.Companion.serializer());
    }

    public final Weblog.Request deserializeRequest(String data) {
        return (Weblog.Request) this.decodeFromString(data, Weblog.Request.Companion.serializer());
    }

    public final Weblog.Response deserializeResponse(String data) {
        return (Weblog.Response) this.decodeFromString(data, Weblog.Response.Companion.serializer());
    }

    public final Weblog.Error deserializeError(String data) {
        return (Weblog.Error) this.decodeFromString(data, Weblog.Error.Companion.serializer());
    }
}
