/*
 * Holds an optional title, description and picture, and serializes them with a hand-written
 * kotlinx.serialization serializer. SourceSerializer's descriptor and childSerializers declare the
 * three elements as nullable and optional at indexes 0 to 2. serialize hands the work to the
 * companion write, and deserialize rebuilds a Source from whichever elements arrive. Since no
 * element is required, an empty structure decodes to a Source whose fields are all null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.page.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The properties are private, so outside the class they are reached only through equals, hashCode,
 * toString and serialization. Every one defaults to null.
 */
@Serializable(with = Source.SourceSerializer::class)
class Source(
    private var title: String? = null,
    private var desc: String? = null,
    private var pic: String? = null,
) {

    /**
     * Two sources are equal when title, desc and pic all match, with nulls included in the
     * comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Source

        if (title != other.title) return false
        if (desc != other.desc) return false
        if (pic != other.pic) return false

        return true
    }

    /**
     * Hashes the same three fields that equals compares, with null contributing 0; for example, an
     * all-null Source hashes to 0.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (pic?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Source(title=$title, desc=$desc, pic=$pic)"
    }

    @OptIn(kotlinx.serialization.InternalSerializationApi::class)
    object SourceSerializer : GeneratedSerializer<Source>, KSerializer<Source> {

        override val descriptor: SerialDescriptor =

            PluginGeneratedSerialDescriptor("com.norletor.mahak.module.page.model.Source", this, 3).apply {
                // true marks each element as optional, matching the null values that deserialize
                // starts from.
                addElement("title", true)
                addElement("desc", true)
                addElement("pic", true)
            }

        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
        )

        override fun serialize(encoder: Encoder, value: Source) = encoder.encodeStructure(descriptor) {
            write(value, this, descriptor)
        }

        @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
        override fun deserialize(decoder: Decoder): Source = decoder.decodeStructure(descriptor) {
            // Locals start at null, and any element absent from the input keeps that value.
            var title: String? = null
            var desc: String? = null
            var pic: String? = null

            // Sequential formats supply all three elements in index order, so no index lookup is
            // needed.
            if (decodeSequentially()) {
                title = decodeNullableSerializableElement(descriptor, 0, String.serializer(), title)
                desc = decodeNullableSerializableElement(descriptor, 1, String.serializer(), desc)
                pic = decodeNullableSerializableElement(descriptor, 2, String.serializer(), pic)
            } else {
                mainLoop@ while (true) {
                    // Otherwise elements are read by index in any order, and an index other than
                    // 0, 1 or 2 throws UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@mainLoop
                        0 -> title = decodeNullableSerializableElement(descriptor, 0, String.serializer(), title)
                        1 -> desc = decodeNullableSerializableElement(descriptor, 1, String.serializer(), desc)
                        2 -> pic = decodeNullableSerializableElement(descriptor, 2, String.serializer(), pic)

                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // There is no missing-field check, so every combination of present and absent elements
            // yields a Source.
            Source(
                title = title,
                desc = desc,
                pic = pic,
            )
        }
    }

    companion object {
         /**
          * Omits each null field unless the format asks for defaults, so a Source with only a
          * title set encodes just the title element.
          */
         fun write(self: Source, output: CompositeEncoder, serialDesc: SerialDescriptor) {


            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.title != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.title)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.desc != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), self.desc)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.pic != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), self.pic)
            }
        }
    }
}
