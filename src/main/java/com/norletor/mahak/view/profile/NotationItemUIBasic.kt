/*
 * Shared base type that lets AdapterNotation hold placeholder and notation cards alike.
 */
package com.norletor.mahak.view.profile

import android.content.Context
import base.BaseItemView

abstract class NotationItemUIBasic(context: Context) : BaseItemView(context) {
}
