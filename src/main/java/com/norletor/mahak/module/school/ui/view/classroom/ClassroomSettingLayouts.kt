package com.norletor.mahak.module.school.ui.view.classroom

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

// Used by the classroom settings form: the layout parameters a child gets inside the form's linear
// rows and frames, and its attach().

/** Gives [child] LinearLayout params of [width] x [height] and returns it. */
fun LinearLayout.lparamsFor(child: View, width: Int, height: Int): View =
    child.apply { layoutParams = LinearLayout.LayoutParams(width, height) }

/** Gives [child] LinearLayout params of [width] x [height] with [weight] and returns it. */
fun LinearLayout.lparamsFor(child: View, width: Int, height: Int, weight: Float): View =
    child.apply { layoutParams = LinearLayout.LayoutParams(width, height, weight) }

/** Gives [child] FrameLayout params of [width] x [height] and returns it. */
fun FrameLayout.lparamsFor(child: View, width: Int, height: Int): View =
    child.apply { layoutParams = FrameLayout.LayoutParams(width, height) }

/** Makes the settings form the content of the activity it was built in. */
fun ActivityClassroomSettingUI.attach(): ActivityClassroomSettingUI {
    (context as Activity).setContentView(getContentView())
    return this
}
