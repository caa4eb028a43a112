/*
 * Abstract base for content header media items; it adds nothing to PlayerItemUI.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import com.norletor.mahak.component.player.ui.view.PlayerItemUI

abstract class ItemContentHeaderMedia(context: Context) : PlayerItemUI(context) {

}
