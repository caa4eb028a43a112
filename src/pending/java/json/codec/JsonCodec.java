package json.codec;

import app.network.ApiConfig;

import java.util.List;

import qk.c_2;
import qk.d_2;
import qk.r;

import rk.a_2;

import wi.t_2;

public abstract class JsonCodec {

    /**
     * The serializer check runs first, so a null serializer fails even when the list is null. A
     * null list returns null.
     */
    public final String encodeListToString(List instance, d_2 serializer) {
        t_2.i(serializer, "serializer");
        if(instance!=null) {
            // The element serializer passes through a_2.h before the whole list is encoded.
            r instanceSerializer = (r) a_2.h(serializer);
            // Every call goes through the shared ApiConfig instance's client.
            String json = ApiConfig.instance.getHttpClientLazy().b(instanceSerializer, instance);
            return json;
        }else return null;
    }

    public final String encodeToString(Object instance, d_2 serializer) {
        t_2.i(serializer, "serializer");
        if(instance!=null) {
            // serializer must also be an r, or the cast throws ClassCastException.
            String json = ApiConfig.instance.getHttpClientLazy().b((r) serializer, instance);
            return json;
        }else return null;
    }

    public final List decodeListFromString(String json, d_2 serializer) {
        t_2.i(serializer, "serializer");
        if(json!=null){
            c_2 instanceSerializer = (c_2) a_2.h(serializer);
            List instance = (List)ApiConfig.instance.getHttpClientLazy().c(instanceSerializer,json);
            return instance;
        }else return null;
    }

    public final Object decodeFromString(String json, d_2 serializer) {
        t_2.i(serializer, "serializer");
        if(json!=null) {
            // serializer must be a c_2, or the cast throws ClassCastException.
            Object instance = ApiConfig.instance.getHttpClientLazy().c((c_2) serializer,json);
            return instance;
        }else return null;
    }
}
