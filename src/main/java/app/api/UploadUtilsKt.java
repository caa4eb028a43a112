package app.api;

import app.network.ApiConfig;

import io.ktor.http.ParametersBuilder;

import kotlinx.serialization.json.JsonArray;

import kotlinx.serialization.json.JsonElement;

import kotlinx.serialization.json.JsonElementKt;

import kotlinx.serialization.json.JsonNull;

import kotlinx.serialization.json.JsonObject;

import kotlinx.serialization.json.JsonPrimitive;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlinx.serialization.SerializationStrategy;

import java.util.HashMap;
import java.util.Map;

public abstract class UploadUtilsKt {
    /**
     * Null values are skipped, so the key is left out instead of being sent as "null". Any other
     * object is sent as its toString() text.
     */
    public static final void putIfNotNull(ParametersBuilder queryParamsBuilder, String name, Object value) {
        Intrinsics.checkNotNullParameter(queryParamsBuilder, "<this>");
        Intrinsics.checkNotNullParameter(name, "name");
        if (value != null) {
            queryParamsBuilder.append(name, value instanceof String ? (String) value : value.toString());
        }
    }

    /**
     * Puts exactly one "/" between the configured base and this path. A base of "api" or "api/"
     * with path "x/" both give "api/x/". A leading slash on the path is kept as it is.
     */
    public static final String resolveUrl(String path) {
        Intrinsics.checkNotNullParameter(path, "<this>");
        String baseUrl = ApiConfig.instance.getBaseUrl();
        if (StringsKt.endsWith(baseUrl, "/", false)) {
            return baseUrl + path;
        }
        return baseUrl + "/" + path;
    }

    /**
     * Encodes value with the given serializer into a flat string map. The result must be a JSON
     * object, since getJsonObject rejects anything else. Null fields and nested objects are
     * dropped, arrays are comma-joined, and primitives keep their raw content, so strings lose
     * their quotes.
     */
    public static final Map toStringMap(Object value, SerializationStrategy serializer) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        HashMap map = new HashMap();
        for (Map.Entry next : JsonElementKt.getJsonObject(ApiConfig.instance.getHttpClientLazy().encodeToJsonElement(serializer, value)).entrySet()) {
            JsonElement element = (JsonElement) next.getValue();
            if (!(element instanceof JsonNull)) {
                String text = null;
                if (element instanceof JsonArray) {
                    // Each element is written as its JSON text, so [1,2] becomes "1,2".
                    text = CollectionsKt.joinToString((Iterable) (JsonArray) element, ",", "", "", -1, "...", (Function1) null);
                } else if (!(element instanceof JsonObject)) {
                    if (element instanceof JsonPrimitive) {
                        JsonPrimitive jsonPrimitive = (JsonPrimitive) element;
                        text = jsonPrimitive.getContent();
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                // text is still null only for a nested JsonObject, so those keys are omitted.
                if (text != null) {
                    map.put(next.getKey(), text);
                }
            }
        }
        return map;
    }
}
