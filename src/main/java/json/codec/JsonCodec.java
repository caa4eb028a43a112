/*
 * Base for typed JSON helpers. Every method takes a kotlinx serializer, encodes or decodes through
 * the object returned by ApiConfig.instance.getHttpClientLazy(), and returns null for null input
 * instead of failing. The list variants wrap the element serializer in ListSerializer, so a JSON
 * array maps to a List.
 */
package json.codec;

import app.network.ApiConfig;

import java.util.List;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationStrategy;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class JsonCodec {

    public final String encodeListToString(List instance, KSerializer serializer) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        if(instance!=null) {
            // The element serializer is wrapped in a ListSerializer before the whole list is encoded.
            SerializationStrategy instanceSerializer = BuiltinSerializersKt.ListSerializer(serializer);
            return ApiConfig.instance.getHttpClientLazy().encodeToString(instanceSerializer, instance);
        }else return null;
    }

    /**
     * The serializer is checked before the null shortcut, so a null serializer fails even when
     * instance is null.
     */
    public final String encodeToString(Object instance, KSerializer serializer) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        if(instance!=null) {
            return ApiConfig.instance.getHttpClientLazy().encodeToString(serializer, instance);
        }else return null;
    }

    /**
     * Only a null json is handled here; anything the shared decoder throws on bad text reaches the
     * caller.
     */
    public final List decodeListFromString(String json, KSerializer serializer) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        if(json!=null){
            DeserializationStrategy instanceSerializer = BuiltinSerializersKt.ListSerializer(serializer);
            return (List)ApiConfig.instance.getHttpClientLazy().decodeFromString(instanceSerializer,json);
        }else return null;
    }

    /**
     * The result is untyped, so subclasses cast it; ModelCodec, for example, casts it to
     * ContactParent or Contact.User.
     */
    public final Object decodeFromString(String json, KSerializer serializer) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        if(json!=null) {
            return ApiConfig.instance.getHttpClientLazy().decodeFromString(serializer,json);
        }else return null;
    }
}
