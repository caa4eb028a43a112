/*
 * Converts Category to and from a five-element structured form by hand. CategorySerializer's
 * descriptor fixes element indexes 0 to 4, serialize hands the open encoder to Category.write, and
 * deserialize reads elements in whatever order the decoder yields them. Both directions depend on
 * that shared index order, so changing one side means changing the descriptor and the other side
 * too. lang stays outside the wire form and always comes back as its default after decoding.
 */
package app.content.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * All kotlinx serialization of Category, including nested use, goes through CategorySerializer
 * rather than a generated serializer.
 */
@Serializable(with = CategorySerializer::class)
data class Category(

    val id: Long,

    val title: String,

    val description: String?,

    val pic: String?,

    val priority: Int,
    var lang: String=""
) {

    companion object {
        // lang is not serialized
        @JvmStatic
        fun write(self: Category, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // These indexes must match the element order in CategorySerializer.descriptor, and the
            // caller must already have opened the structure, as serialize does through
            // encodeStructure.
            output.encodeLongElement(serialDesc, 0, self.id)
            output.encodeStringElement(serialDesc, 1, self.title)
            // Nullable elements go through String's serializer, which lets the encoder record null
            // for an absent description or pic.
            output.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), self.description)
            output.encodeNullableSerializableElement(serialDesc, 3, String.serializer(), self.pic)
            output.encodeIntElement(serialDesc, 4, self.priority)
        }
    }
}
object CategorySerializer : KSerializer<Category> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.norletor.mahak.module.content.model.Category") {
        element<Long>("id")
        element<String>("title")
        element<String?>("description")
        element<String?>("pic")
        element<Int>("priority")
    }

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): Category {
        var id = 0L
        var title: String = ""
        var description: String? = null
        var pic:String? = null
        var priority: Int = 0
        // Bit flags of which elements have arrived, where element n sets bit n: id sets 1 and
        // priority sets 0x10.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            while (true) {
                // The loop accepts elements in any order until DECODE_DONE, and if an index
                // repeats, the later value overwrites the earlier one.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        id = decodeLongElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        title = decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        description = decodeNullableSerializableElement(descriptor, 2,
                            String.serializer(), description)
                        seen = seen or 4
                    }
                    3 -> {
                        pic = decodeNullableSerializableElement(descriptor, 3,
                            String.serializer(), pic)
                        seen = seen or 8
                    }
                    4 -> {
                        priority = decodeIntElement(descriptor, 4)
                        seen = seen or 0x10
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }

        // all five fields are required
        if ((seen and 31) != 31) {
            // 31 is all five bits set. Input with only id and title leaves seen at 3, so this
            // throws a missing-field error built from the descriptor's element names.
            throwMissingFieldException(seen, 31, descriptor)
        }

        // lang is not passed here, so it takes its empty-string default.
        return Category(id, title, description, pic, priority)
    }

    override fun serialize(encoder: Encoder, value: Category) = encoder.encodeStructure(descriptor) {
        Category.write(value, this, descriptor)
    }
}
