/*
 * Builds the view tree that ActivityRecordImageBookVoice passes to setContentView, with Anko: an
 * outer frame holding one inner frame that is stretched to match its parent.
 */
package com.norletor.mahak.view.recording

import android.content.Context
import android.support.v4.media.session.e_2
import android.widget.FrameLayout
import androidx.activity.o_2
import com.norletor.mahak.R
import base.MembersView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent

/**
 * One full-size frame with id frame_content, which the activity adds every fragment into.
 */
class ActivityRecordImageBookVoiceUI(context: Context): MembersView(context) {
    override val root = (context.frameLayout {
        o_2.V(this, R.color.background)
        frameLayout {
            // This id must stay frame_content, because the activity's showFragment adds every
            // fragment into R.id.frame_content.
            id = R.id.frame_content
        }.lparams(matchParent, matchParent)
    } as FrameLayout).also { e_2.b(-1, -1, it) }
}
