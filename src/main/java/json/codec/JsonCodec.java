package json.codec;

import app.network.ApiConfig;

import java.util.List;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationStrategy;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class JsonCodec {

    /**
     * The serializer check runs first, so a null serializer fails even when the list is null. A
     * null list returns null.
     */
    public final String encodeListToString(List instance, KSerializer serializer) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        if(instance!=null) {
            // The element serializer passes through a_2.h before the whole list is encoded.
            SerializationStrategy instanceSerializer = BuiltinSerializersKt.ListSerializer(serializer);
            // Every call goes through the shared ApiConfig instance's client.
            String json = ApiConfig.instance.getHttpClientLazy().encodeToString(instanceSerializer, instance);
            return json;
        }else return null;
    }

    public final String encodeToString(Object instance, KSerializer serializer) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        if(instance!=null) {
            // serializer must also be an r, or the cast throws ClassCastException.
            String json = ApiConfig.instance.getHttpClientLazy().encodeToString((SerializationStrategy) serializer, instance);
            return json;
        }else return null;
    }

    public final List decodeListFromString(String json, KSerializer serializer) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        if(json!=null){
            DeserializationStrategy instanceSerializer = BuiltinSerializersKt.ListSerializer(serializer);
            List instance = (List)ApiConfig.instance.getHttpClientLazy().decodeFromString(instanceSerializer,json);
            return instance;
        }else return null;
    }

    public final Object decodeFromString(String json, KSerializer serializer) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        if(json!=null) {
            // serializer must be a c_2, or the cast throws ClassCastException.
            Object instance = ApiConfig.instance.getHttpClientLazy().decodeFromString((DeserializationStrategy) serializer,json);
            return instance;
        }else return null;
    }
}
