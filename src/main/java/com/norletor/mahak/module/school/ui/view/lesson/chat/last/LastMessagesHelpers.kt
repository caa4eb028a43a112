package com.norletor.mahak.module.school.ui.view.lesson.chat.last

import android.app.Activity
import android.view.View

// Used by ActivityLastMessage.

/** Makes this list UI the content of the activity it was built in. */
fun ActivityLastMessagesUI.attach(): ActivityLastMessagesUI {
    (context as Activity).setContentView(getContentView())
    return this
}

/** Dark status bar icons over the light screen of the child layout. */
@Suppress("DEPRECATION")
fun Activity.applyLightScreen() {
    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
}
