package app.serialization

import android.util.Base64
import com.norletor.mahak.core.data.model.Respond
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import javax.crypto.Cipher

/**
 * Respond<T> with [inner] as the serializer of its data. Without a cipher the fields are read as
 * they stand. With one, a "data" field that arrives as a string is taken as Base64 of the
 * encrypted JSON value, decrypted, and then decoded with [inner].
 */
@Suppress("UNCHECKED_CAST")
class RespondSerializer(private val cipher: Cipher?, inner: KSerializer<*>) : KSerializer<Respond<*>> {
    private val plain = Respond.serializer(inner) as KSerializer<Respond<*>>

    override val descriptor = plain.descriptor

    override fun serialize(encoder: Encoder, value: Respond<*>) = plain.serialize(encoder, value)

    override fun deserialize(decoder: Decoder): Respond<*> {
        val input = decoder as? JsonDecoder
        if (cipher == null || input == null) return plain.deserialize(decoder)
        val tree = input.decodeJsonElement().jsonObject
        val data = tree["data"] as? JsonPrimitive
        if (data == null || !data.isString) return input.json.decodeFromJsonElement(plain, tree)
        val clear = String(cipher.doFinal(Base64.decode(data.content, Base64.DEFAULT)))
        return input.json.decodeFromJsonElement(plain, JsonObject(tree + ("data" to input.json.parseToJsonElement(clear))))
    }
}
