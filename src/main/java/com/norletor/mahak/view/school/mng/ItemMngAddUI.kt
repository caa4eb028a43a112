/*
 * A members view, made without a context, whose content is always null.
 */
package com.norletor.mahak.view.school.mng

import android.view.View
import base.MembersView

class ItemMngAddUI protected constructor() : MembersView(null) {
    override fun getContent(): View? = content
    private val content: View? = null
}
