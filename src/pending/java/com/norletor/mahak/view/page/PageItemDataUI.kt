/*
 * Sealed base for page item views, holding the page element they are bound to.
 */
package com.norletor.mahak.view.page

import android.content.Context
import com.norletor.mahak.model.PageElementWithItemData
import com.norletor.mahak.view.reader.video.PlayerItemUI

sealed class PageItemDataUI constructor(
   context: Context) : PlayerItemUI(context) {
    var element :PageElementWithItemData?=null
}
