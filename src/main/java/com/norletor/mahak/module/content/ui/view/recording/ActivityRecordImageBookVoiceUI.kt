/*
 * Builds the recording screen's view: a full-size frame with the background color, holding one
 * child frame with the fragment_container id into which ActivityRecordImageBookVoice swaps its
 * pages.
 */
package com.norletor.mahak.module.content.ui.view.recording

import android.content.Context
import android.view.View
import android.view.ViewGroup
import base.R as BaseR
import base.BaseItemView
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import resources.R

class ActivityRecordImageBookVoiceUI(context: Context) : BaseItemView(context) {

    private val root : View

    override fun rootView(): View {
        return root
    }

    init {
        root = context.frameLayout {
            backgroundResource = BaseR.color.background
            frameLayout {
                id = R.id.fragment_container
            }.lparams(matchParent, matchParent)
        }.apply {
            // The root has no parent yet, so it gets its own match-parent params here.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }
}
