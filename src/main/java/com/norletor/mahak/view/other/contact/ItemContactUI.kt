package com.norletor.mahak.view.other.contact

import android.content.Context
import base.BaseItemView
import com.norletor.mahak.model.Contact

/** A row of the contact-us thread; [bind] shows one message (null clears the row). */
abstract class ItemContactUI(context: Context) : BaseItemView(context) {
    abstract fun bind(data: Contact?)
}
