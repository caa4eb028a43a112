/*
 * Describes a profile form as an ordered list of fields that kotlinx.serialization can encode and
 * decode. Each field carries a label, key, value, optional display text, type string, options and
 * validation rules. A field also holds a client-side value that serialization skips but equality,
 * hashing and text output include. The companion builds a ready-made form from seven fixed fields.
 */
package profile.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import app.log.AppLogger

@Serializable
data class ProfileForm(val fields: List<Field>) {

    /**
     * Because clientValue is declared in the body rather than the constructor, the generated
     * equals, hashCode, toString and copy ignore it; the overrides below add it back, but copy
     * still returns a field whose clientValue is null.
     */
    @Serializable
    data class Field
        (
        val label: String? = null,
        val key: String,
        val value: String?,
        var display: String? = null,
        val type: String,
        val options: List<Option> = emptyList(),
        val rules: Rules = Rules.defaultRules,
    ) {
        @Serializable
        data class Rules(
            var required: Boolean = false,
            val minWidth: Int = 0,
            val minHeight: Int = 0,
            val maxWidth: Int = 0,
            val maxHeight: Int = 0,
            val aspectRatioX: Float = 1f,
            val aspectRatioY: Float = 1f,
            val min: Int = 0,
            val max: Int = 0,
            val minLength: Int = 0,
            val maxLength: Int = 0,
        ) {
            companion object {
                /**
                 * Every field built without explicit rules shares this one instance, and required
                 * is a var, so setting it through one field changes it for all of them; copy, as
                 * genderField uses, gives a separate instance.
                 */
                val defaultRules = Rules()
            }
        }

        @Serializable
        data class Option(val id: Long, val title: String)

        // Transient keeps this out of encoded output, and decoding leaves it null.
        @Transient
        var clientValue: ClientValue? = null

        override fun toString(): String {
            // The generated text leaves out clientValue, so it is appended here.
            return super.toString() + ", ClientValue: ${clientValue}"
        }

        // Unlike the generated equals, this also compares the client-side value.
        override fun equals(other: Any?): Boolean {
            AppLogger.log("check equal start.")
            AppLogger.log("check equal: this:${this.clientValue} other:${(other as? Field)?.clientValue}")
            if (this === other) return true
            // The class check runs before the cast, so a null or a non-Field returns false instead
            // of throwing.
            if (javaClass != other?.javaClass) return false
            other as Field
            AppLogger.log("check equal: this:${this.clientValue} other:${(other as? Field)?.clientValue}")
            if (label != other.label) return false
            if (key != other.key) return false
            if (value != other.value) return false
            if (display != other.display) return false
            if (type != other.type) return false
            if (options != other.options) return false
            if (rules != other.rules) return false
            if (clientValue != other.clientValue) return false
            return true
        }

        // Mixes the same eight properties as equals, so equal fields hash alike; since display and
        // clientValue can change, a field mutated while inside a hash-based set or map may no
        // longer be found.
        override fun hashCode(): Int {
            var result = label?.hashCode() ?: 0
            result = 31 * result + key.hashCode()
            result = 31 * result + (value?.hashCode() ?: 0)
            result = 31 * result + (display?.hashCode() ?: 0)
            result = 31 * result + type.hashCode()
            result = 31 * result + options.hashCode()
            result = 31 * result + rules.hashCode()
            result = 31 * result + (clientValue?.hashCode() ?: 0)
            return result
        }
    }

    data class ClientValue(val key: String, val value: Any, val display: String? = null) {
        override fun toString(): String {
            // Shows only the display text; a null display yields the text "null", so use describe
            // to see key and value too.
            return display.toString()
        }

        fun describe(): String {
            return "[key: $key, display: $display, value: $value]"
        }
    }

    companion object {

        private val avatarField = Field(
            label = "Avatar",
            key = "avatar",
            value = "https://picsum.photos/50",
            type = "avatar",
            rules = Field.Rules.defaultRules
        )
        private val nameField = Field(
            label = "Name",
            key = "name",
            value = "John",
            type = "text",
            rules = Field.Rules.defaultRules
        )

        private val lastNameField = Field(
            label = "Last Name",
            key = "lasname",
            value = "Doe",
            type = "text",
            rules = Field.Rules.defaultRules
        )

        private val birthDateField = Field(
            label = "Birth Date",
            key = "birthdate",
            value = "1749653320",
            type = "date-picker",
            rules = Field.Rules.defaultRules
        )

        private val genderField = Field(
            label = "Gender",
            key = "gender",
            value = "0",
            type = "gender-choice",
            rules = Field.Rules.defaultRules.copy(required = false)
        )

        private val cityField = Field(
            label = "City",
            key = "city",
            value = "1",
            display = "Qom",
            type = "city-picker",
            rules = Field.Rules.defaultRules
        )

        /**
         * Omits rules, so it gets the shared default from the constructor.
         */
        private val ageGroupField = Field(
            label = "Age Group",
            key = "age-group",
            value = "1",
            display = "Adault",
            type = "age-group-picker",
        )

        /**
         * buildList keeps insertion order, so the form's fields follow the order of the add calls
         * below.
         */
        val defaultForm = ProfileForm(
            buildList {
                add(avatarField)
                add(nameField)
                add(lastNameField)
                add(birthDateField)
                add(genderField)
                add(cityField)
                add(ageGroupField)
            }
        )
    }
}
