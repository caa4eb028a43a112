/*
 * Base layout for the last-messages screen; a subclass must assign lstMessage before the activity
 * reads it.
 */
package com.norletor.mahak.module.school.ui.view.lesson.chat.last

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import base.BaseItemView

abstract class ActivityLastMessagesUI(context: Context) : BaseItemView(context) {

    lateinit var lstMessage: RecyclerView

}
