/*
 * Converts ContentStudy to and from a six-element structured form by hand, using element names
 * such as content_id and audio_time that differ from the property names. serialize opens a
 * structure and delegates to ContentStudy.write. deserialize gathers elements into locals and
 * builds the object once the decoder reports it is done. userId and state never appear in this
 * form, and decoding sets both to 0. The descriptor marks pageCount and created_at as optional, so
 * write may skip them and deserialize supplies fallbacks.
 */
package app.content.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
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
 * createdAt defaults to the current Unix time in whole seconds, taken when the object is
 * constructed.
 */
@Serializable(with = ContentStudySerializer::class)
data class ContentStudy(

    val id: Long,
    val contentId: Long,
    var userId:Long=0L,
    val pageCount: Int,
    val audioTime: Long,
    val videoTime: Long,
    val state: Int = 0,
    val createdAt: Long = System.currentTimeMillis() / 1000
) {

    companion object {
        // userId and state are not serialized; defaults are written only when the encoder asks for them
        @JvmStatic
        fun write(self: ContentStudy, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeLongElement(serialDesc, 0, self.id)
            output.encodeLongElement(serialDesc, 1, self.contentId)
            // pageCount is written when the encoder asks for defaults or when it differs from 0.
            // Otherwise it is left out, and deserialize restores 0.
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.pageCount != 0) {
                output.encodeIntElement(serialDesc, 2, self.pageCount)
            }
            output.encodeLongElement(serialDesc, 3, self.audioTime)
            output.encodeLongElement(serialDesc, 4, self.videoTime)
            // createdAt is compared with the clock at the moment of writing. A value from the same
            // second is omitted unless defaults are requested, and the reader then fills in its
            // own current time.
            if (output.shouldEncodeElementDefault(serialDesc, 5) || self.createdAt != System.currentTimeMillis() / 1000) {
                output.encodeLongElement(serialDesc, 5, self.createdAt)
            }
        }
    }
}
object ContentStudySerializer : KSerializer<ContentStudy> {
    /**
     * The element order here defines indexes 0 to 5, which write and deserialize use. isOptional
     * lets formats accept input that lacks pageCount or created_at.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.norletor.mahak.module.content.model.ContentStudy") {
        element<Long>("id")
        element<Long>("content_id")
        element<Int>("pageCount",isOptional=true,)
        element<Long>("audio_time")
        element<Long>("video_time")
        element<Long>("created_at",isOptional =true)
    }


    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): ContentStudy {

        var id = 0L
        var contentId: Long = 0
        var pageCount: Int = 0
        var audioTime: Long = 0
        var videoTime: Long = 0
        // This is the fallback when created_at is absent: the decode time in seconds.
        var createdAt:Long = System.currentTimeMillis() / 1000
        // Element n sets bit n, so created_at sets 0x20.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        id = decodeLongElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        contentId = decodeLongElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        pageCount = decodeIntElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        audioTime = decodeLongElement(descriptor, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        videoTime = decodeLongElement(descriptor, 4)
                        seen = seen or 0x10
                    }
                    5 -> {
                        createdAt = decodeLongElement(descriptor, 5)
                        seen = seen or 0x20
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }

        // pageCount and created_at are optional, the rest are required
        if ((seen and 27) != 27) {
            // 27 is 1+2+8+16, which covers id, content_id, audio_time and video_time. Input with
            // only id and content_id gives seen 3, and 3 and 27 is 3, so this throws.
            throwMissingFieldException(seen, 27, descriptor)
        }

        // The first 0 is userId and the second is state; neither is read from input.
        return ContentStudy(id, contentId,0, pageCount, audioTime, videoTime, 0, createdAt)
    }

    /**
     * write must run inside encodeStructure so that the structure's start and end wrap its
     * elements.
     */
    override fun serialize(encoder: Encoder, value: ContentStudy) = encoder.encodeStructure(descriptor) {
        ContentStudy.write(value, this, descriptor)
    }
}
