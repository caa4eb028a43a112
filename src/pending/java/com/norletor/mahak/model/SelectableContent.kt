/*
 * Gives content items value equality over id, title, pic, type, priority and selection state.
 * hashCode is built from the same fields, so equal objects hash alike.
 */
package com.norletor.mahak.model

class SelectableContent : Content() {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means a subclass instance is never equal, even when all its fields
        // match.
        if (javaClass != other?.javaClass) return false

        other as SelectableContent

        if (id != other.id) return false
        if (title != other.title) return false
        if (pic != other.pic) return false
        if (type != other.type) return false
        if (priority != other.priority) return false
        // Because selection is included, two otherwise identical items are unequal when their
        // selection differs.
        if (isSelected != other.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null title adds 0, and each step multiplies the running result by 31 before adding the
        // next field.
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (pic?.hashCode() ?: 0)
        result = 31 * result + type
        result = 31 * result + priority
        result = 31 * result + isSelected.hashCode()
        return result
    }

}
