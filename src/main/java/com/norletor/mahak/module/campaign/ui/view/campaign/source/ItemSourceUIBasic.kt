/*
 * Shared base type, so the adapter can create and hold empty and filled tiles as one type.
 */
package com.norletor.mahak.module.campaign.ui.view.campaign.source

import android.content.Context
import base.BaseItemView

abstract class ItemSourceUIBasic(context: Context): BaseItemView(context)
