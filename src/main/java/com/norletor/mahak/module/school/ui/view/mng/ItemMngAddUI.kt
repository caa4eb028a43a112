/*
 * Returns its nullable rootView from getView and passes a null context and two zeros to
 * BaseItemView.
 */
package com.norletor.mahak.module.school.ui.view.mng

import android.view.View
import base.BaseItemView

class ItemMngAddUI protected constructor() : BaseItemView(null, 0, 0) {


    private var rootView: View? = null

    override fun getView(): View? = rootView

}
