/*
 * Models a selectable page element and serializes it with a hand-written kotlinx.serialization
 * serializer. The companion write method emits eleven elements by index, and
 * ElementItemSerializer's descriptor, childSerializers, serialize and deserialize all rely on the
 * same index order, from 0 for id through 10 for item_type. Decoding starts from local defaults
 * and records each element it reads in a bitmask. It rejects input that lacks a required element
 * and sets itemType after construction, because that property's setter is private. The file-level
 * suppression lets the code reference library members that would otherwise not be visible to it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.page.model

import com.norletor.mahak.core.data.model.SelectableItem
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
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = ElementItem.ElementItemSerializer::class)
class ElementItem(
    override var id: Long,
    override var title: String?,
    override var desc: String?,
    override var pic: String?,
    override var elementId: Long?,
    val act: String,
    private val classId: Long,
    var publishState: Int,
    var hotState: Int,
    private val priority: Int
   ) : SelectableItem() {

    /**
     * Not a constructor parameter. It stays 0 unless deserialize reads item_type, and the private
     * setter means only code inside this class can change it.
     */
    override var itemType: Int = 0
        private set

    fun isHot() = hotState == 1
    /**
     * Returns the inverse of a 0/1 hot state as an Int: hotState 0 gives 1, and any other value
     * gives 0.
     */
    fun notHotFlag() = if (hotState == 0) 1 else 0
    fun isPublished() = publishState == 1

    /**
     * Same inversion for publishState: 0 gives 1, and any other value gives 0.
     */
    fun notPublishedFlag() = if (publishState == 0) 1 else 0

    /**
     * Compares every constructor value except elementId and ignores itemType, so two items that
     * differ only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ElementItem

        if (id != other.id) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (pic != other.pic) return false
        if (act != other.act) return false
        if (classId != other.classId) return false
        if (publishState != other.publishState) return false
        if (hotState != other.hotState) return false
        if (priority != other.priority) return false

        return true
    }

    /**
     * Combines the same fields that equals compares, with null strings contributing 0, so equal
     * items always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (pic?.hashCode() ?: 0)
        result = 31 * result + act.hashCode()
        result = 31 * result + classId.hashCode()
        result = 31 * result + publishState
        result = 31 * result + hotState
        result = 31 * result + priority
        return result
    }

    override fun toString(): String {
        return "ElementItem(id=$id, title=$title, desc=$desc, pic=$pic, elementId=$elementId, act=$act, classId=$classId, publishState=$publishState, hotState=$hotState, priority=$priority)"
    }

    companion object {
        /**
         * Placeholder item with zero ids and states, null text fields and an empty act.
         */
        fun empty() = ElementItem(
            id= 0L, title = null, desc = null, pic = null, act = "", classId = 0L, publishState = 0, hotState = 0,
            elementId = null, priority = 0
        )

         /**
          * Writes elements in descriptor index order. Mandatory ones are always written; optional
          * ones only when they differ from the default that deserialize starts from, or when the
          * format asks for defaults.
          */
         fun write(self: ElementItem, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeLongElement(serialDesc, 0, self.id)
            output.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), self.title)
            output.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), self.desc)
            output.encodeNullableSerializableElement(serialDesc, 3, String.serializer(), self.pic)

            // Optional elements are skipped at their default, e.g. elementId null or classId 0L,
            // so a compact encoding omits parent_id and class_id and decoding restores the same
            // values.
            if (output.shouldEncodeElementDefault(serialDesc, 4) || self.elementId != null) {
                output.encodeNullableSerializableElement(serialDesc, 4, Long.serializer(), self.elementId)
            }
            output.encodeStringElement(serialDesc, 5, self.act)

            if (output.shouldEncodeElementDefault(serialDesc, 6) || self.classId != 0L) {
                output.encodeLongElement(serialDesc, 6, self.classId)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 7) || self.publishState != 0) {
                output.encodeIntElement(serialDesc, 7, self.publishState)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 8) || self.hotState != 0) {
                output.encodeIntElement(serialDesc, 8, self.hotState)
            }
            // priority is required by deserialize, so it is written even when it is 0.
            output.encodeIntElement(serialDesc, 9, self.priority)
            // itemType has no constructor parameter, so it round-trips only through this element.
            if (output.shouldEncodeElementDefault(serialDesc, 10) || self.itemType != 0) {
                output.encodeIntElement(serialDesc, 10, self.itemType)
            }
        }
    }

    @OptIn(kotlinx.serialization.InternalSerializationApi::class)
    object ElementItemSerializer : GeneratedSerializer<ElementItem> {
        /**
         * Serial names differ from property names in places; for example, elementId is read and
         * written as parent_id. The boolean marks an element as optional.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.norletor.mahak.module.page.model.ElementItem", this, 11).apply {
            addElement("id", false)
            addElement("title", false)
            addElement("desc", false)
            addElement("pic", false)
            addElement("parent_id", true)
            addElement("act", false)
            addElement("class_id", true)
            addElement("publish_state", true)
            addElement("hot_state", true)
            addElement("priority", false)
            addElement("item_type", true)
        }

        /**
         * Element serializers in the same index order as the descriptor. Only title, desc, pic and
         * parent_id are nullable.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(

            Long.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            String.serializer(),
            Long.serializer(),
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            Int.serializer()
        )

        override fun serialize(encoder: Encoder, value: ElementItem) = encoder.encodeStructure(descriptor) {
            write(value, this, descriptor)
        }



        @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
        override fun deserialize(decoder: Decoder): ElementItem = decoder.decodeStructure(descriptor) {
            // Bit i of seen is set once element i has been read.
            var seen = 0
            var id: Long = 0L
            var title: String? = null
            var desc: String? = null
            var pic: String? = null
            var elementId: Long? = null
            var act: String = ""
            var classId: Long = 0L
            var publishState: Int = 0
            var hotState: Int = 0
            var priority: Int = 0
            var itemType: Int = 0


            // When the format promises every element in index order, all eleven are read directly
            // with no index lookup.
            if (decodeSequentially()) {
                id = decodeLongElement(descriptor, 0)
                title = decodeNullableSerializableElement(descriptor, 1, String.serializer(), title)
                desc = decodeNullableSerializableElement(descriptor, 2, String.serializer(), desc)
                pic = decodeNullableSerializableElement(descriptor, 3, String.serializer(), pic)
                elementId = decodeNullableSerializableElement(descriptor, 4, Long.serializer(), elementId)

                act = decodeStringElement(descriptor, 5)
                classId = decodeLongElement(descriptor, 6)
                publishState = decodeIntElement(descriptor, 7)
                hotState = decodeIntElement(descriptor, 8)
                priority = decodeIntElement(descriptor, 9)
                itemType = decodeIntElement(descriptor, 10)
                // 2047 is 0x7FF, the low eleven bits, marking every element as seen.
                seen = 2047
            } else {
                mainLoop@ while (true) {
                    // Elements may arrive in any order or be absent. Absent ones keep the initial
                    // values above, and an index outside 0..10 throws UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@mainLoop
                        0 -> { id = decodeLongElement(descriptor, 0); seen = seen or 0x1 }
                        1 -> { title = decodeNullableSerializableElement(descriptor, 1, String.serializer(), title); seen = seen or 0x2 }
                        2 -> { desc = decodeNullableSerializableElement(descriptor, 2, String.serializer(), desc); seen = seen or 0x4 }
                        3 -> { pic = decodeNullableSerializableElement(descriptor, 3, String.serializer(), pic); seen = seen or 0x8 }
                        4 -> { elementId = decodeNullableSerializableElement(descriptor, 4, Long.serializer(), elementId); seen = seen or 0x10 }

                        5 -> { act = decodeStringElement(descriptor, 5); seen = seen or 0x20 }
                        6 -> { classId = decodeLongElement(descriptor, 6); seen = seen or 0x40 }
                        7 -> { publishState = decodeIntElement(descriptor, 7); seen = seen or 0x80 }
                        8 -> { hotState = decodeIntElement(descriptor, 8); seen = seen or 0x100 }
                        9 -> { priority = decodeIntElement(descriptor, 9); seen = seen or 0x200 }
                        10 -> { itemType = decodeIntElement(descriptor, 10); seen = seen or 0x400 }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // id, title, desc, pic, act and priority are required
            if ((seen and 559) != 559) {
                // 559 is 0x1|0x2|0x4|0x8|0x20|0x200. For example, input without act leaves bit
                // 0x20 clear, so seen and 559 gives 527 and this throws, naming the missing fields
                // from the descriptor.
                throwMissingFieldException(seen, 559, descriptor)
            }

            // itemType is assigned after construction because it has no constructor parameter;
            // this nested object may use its private setter.
            ElementItem(
                id = id,
                title = title,
                desc = desc,
                pic = pic,
                elementId = elementId,
                act = act,
                classId = classId,
                publishState = publishState,
                hotState = hotState,
                priority = priority
            ).also { it.itemType = itemType }
        }
    }
}
