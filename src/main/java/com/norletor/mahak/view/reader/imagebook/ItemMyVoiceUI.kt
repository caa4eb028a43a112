/*
 * Builds no views: it passes null to MembersView and reports a null root view.
 */
package com.norletor.mahak.view.reader.imagebook

import android.view.View
import base.MembersView

internal class ItemMyVoiceUI protected constructor() : MembersView(null) {

    override fun getRootView(): View?
        = null
}
