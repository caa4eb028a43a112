/*
 * Base for a work card: holds the bound Work and an int type, while subclasses supply bindWork to
 * fill their views.
 */
package com.norletor.mahak.view.other.works

import android.content.Context
import base.MembersView
import com.norletor.mahak.model.Work

abstract class ItemWorkSimpleUI(context: Context) : MembersView(context) {
    var work: Work? = null
    var type = 0

    abstract fun bindWork(work: Work?)
}
