/*
 * Gives main-screen views a theme state borrowed from the host activity's selectedTabState, or
 * else a local state starting at 0.
 */
package com.norletor.mahak.view.page

import android.content.Context
import com.norletor.mahak.view.main.ActivityMain
import base.MembersView
import state.StateHolder

abstract class FragmentMainBasicUI(context: Context):MembersView(context) {
    val theme: StateHolder<Int> = (context as? ActivityMain)?.selectedTabState ?: object : StateHolder<Int>(0) {}

}
