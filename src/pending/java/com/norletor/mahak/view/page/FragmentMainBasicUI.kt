package com.norletor.mahak.view.page

import android.content.Context
import com.norletor.mahak.view.main.ActivityMain
import base.MembersView
import p5.ThemeConfig

abstract class FragmentMainBasicUI(context: Context):MembersView(context) {
    /**
     * Falls back to ThemeConfig(0) when the host is not ActivityMain.
     */
    val theme:ThemeConfig = (context as? ActivityMain)?.theme ?: ThemeConfig(0)

}
