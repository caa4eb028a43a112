/*
 * Shared base type for content progress cards; it adds nothing to BaseItemView.
 */
package com.norletor.mahak.view.profile

import android.content.Context
import base.BaseItemView

abstract class ContentProgressItemUIBasic(context: Context) : BaseItemView(context) {
}
