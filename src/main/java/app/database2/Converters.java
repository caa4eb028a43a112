/*
 * Turns payment and donation model objects, and lists of them, into JSON text and back. Each
 * method passes the matching kotlinx.serialization serializer to an inherited JsonCodec helper.
 * Single objects go through encodeToString and decodeFromString, and lists go through
 * encodeListToString and decodeListFromString. The text forms fit the TEXT columns such as
 * address, price, items, amounts and user that DatabaseMigrations creates. Category has an encoder
 * here but no decoder.
 */
package app.database2;

import com.norletor.mahak.module.payment.model.Category;
import com.norletor.mahak.model.Donate;
import com.norletor.mahak.module.payment.model.Order;
import com.norletor.mahak.module.payment.model.PhysicalProduct;

import java.util.List;

import json.codec.JsonCodec;
import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

public final class Converters extends JsonCodec {
    public String encodeCategory(Category category) {
        return encodeToString(category, Category.Companion.serializer());
    }

    public String encodeAmounts(List<Donate.Amount> list) {
        return encodeListToString(list, Donate.Amount.Companion.serializer());
    }

    public String encodeAddress(Order.Address address) {
        return encodeToString(address, Order.Address.Companion.serializer());
    }

    public String encodeItems(List<Order.Item> list) {
        return encodeListToString(list, Order.Item.Companion.serializer());
    }

    public String encodePrice(Order.Price price) {
        return encodeToString(price, Order.Price.Companion.serializer());
    }

    public String encodeUser(PhysicalProduct.Comment.User user) {
        return encodeToString(user, PhysicalProduct.Comment.User.Companion.serializer());
    }

    /**
     * The list is raw, but its elements are encoded with the built-in String serializer, so they
     * must be strings.
     */
    public String encodeList(List list) {
        return encodeListToString(list, BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    public List<Donate.Amount> decodeAmounts(String str) {
        return decodeListFromString(str, Donate.Amount.Companion.serializer());
    }

    public Order.Address decodeAddress(String str) {
        // The cast narrows the general result of the inherited decodeFromString to the
        // serializer's model type.
        return (Order.Address) decodeFromString(str, Order.Address.Companion.serializer());
    }

    public List<Order.Item> decodeItems(String str) {
        return decodeListFromString(str, Order.Item.Companion.serializer());
    }

    public Order.Price decodePrice(String str) {
        return (Order.Price) decodeFromString(str, Order.Price.Companion.serializer());
    }

    public PhysicalProduct.Comment.User decodeUser(String str) {
        return (PhysicalProduct.Comment.User) decodeFromString(str, PhysicalProduct.Comment.User.Companion.serializer());
    }

    /**
     * Returns a raw List whose elements were decoded with the String serializer, so each element
     * is a String.
     */
    public List decodeList(String str) {
        return decodeListFromString(str, BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }
}
