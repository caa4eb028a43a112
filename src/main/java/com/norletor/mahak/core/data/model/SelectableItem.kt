/*
 * Abstract base for list items that carry an id, type, title, description and picture, plus an
 * observable selection flag that starts as false. isSame compares two items by content, not by
 * identity.
 */
package com.norletor.mahak.core.data.model

import androidx.lifecycle.MutableLiveData

abstract class SelectableItem {

    abstract var id:Long

    abstract var elementId: Long?

    abstract val itemType:Int

    abstract var title:String?

    abstract var desc:String?

    abstract var pic:String?

    var isSelected = MutableLiveData(false)

    /**
     * Only id, title, desc, itemType and pic are compared, so items that differ only in elementId
     * or selection still count as the same.
     */
    fun isSame(other: SelectableItem?): Boolean {
        return if (other === this) true
        else if (other == null) false
        else {

            id == other.id &&
                    title == other.title &&
                    desc == other.desc &&
                    itemType == other.itemType &&
                    pic == other.pic
        }
    }

}
