/*
 * Adapts a list of Content into square tiles. A null entry gets a placeholder tile and any other
 * entry gets a full content tile. The view type chosen per position decides which holder
 * createViewHolder builds, and bindContent fills only full tiles.
 */
package com.norletor.mahak.module.content.ui.view.content

import base.BaseItemView
import adapter.BaseListAdapter
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.base.ui.ThemeResIds
import app.content.model2.Content
import helper.ItemEventListener
import helpers.ColorHelper
import drawable.roundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.margin

class AdapterContent(
	items: MutableList<Content>,
	private val callback: ItemEventListener<Content>
) : BaseListAdapter<Content>(items) {

	override fun getItemId(item: Content): Long {
		return itemIdOf(item as Content?)
	}

	override fun bindItem(view: BaseItemView, item: Content, position: Int) {
		bindContent(view as ItemContentUIBasic, item as Content?, position)
	}

	/**
	 * 0 marks a null entry and 1 a real item; createViewHolder rejects any other value.
	 */
	override fun getItemViewType(position: Int): Int {
		getItem(position) ?: return 0
		return 1
	}

	override fun createViewHolder(context: Context, viewType: Int): ItemContentUIBasic {
		// Tile size is worked out once, on the first holder creation: on a 1080px-wide screen
		// where dip(32) is 96px, (1080 - 96) / 2.9 gives 339px.
		if(itemSize == 0) {
			context.resources.displayMetrics.also {
				itemSize = ((it.widthPixels - context.dip(32)) / 2.9f).toInt()
			}
		}
		return when(viewType) {
			0 -> ItemContentEmptyUI(context, itemSize)
			1 -> ItemContentUI(context, itemSize, callback)
			else -> throw IllegalArgumentException("wrong view type for content item ui")
		}
	}

	private var itemSize = 0

	/**
	 * Placeholder tile: a square of picSize with a 4dp margin and a rounded, stroked background;
	 * binding never touches it.
	 */
	private class ItemContentEmptyUI(context: Context, picSize: Int) : ItemContentUIBasic(context) {
		private val root: View
		init {
			val ui = context.frameLayout {
				background = roundDrawable {
					radius(this@frameLayout.dip(8f))
					fillColor(ThemeResIds.emptyItemFill)
					strokeWidth(1f)
					strokeColor(ColorHelper.getColor(this@frameLayout, ThemeResIds.emptyItemStroke))
				}
			}
			root = ui.apply {
				layoutParams = ViewGroup.MarginLayoutParams(picSize, picSize).apply {
					margin = ui.dip(4)
				}
			}
		}
		override fun getRootView(): View {
			return root
		}
	}

	/**
	 * Only full tiles receive the position and content; placeholder tiles stay as built.
	 */
	fun bindContent(ui: ItemContentUIBasic, content: Content?, position: Int) {
		if(ui is ItemContentUI) {
			ui.setPicIndex(position)
			ui.setContent(content)
		}
	}

	/**
	 * Null content maps to id -1.
	 */
	protected fun itemIdOf(content: Content?): Long {
		return content?.id ?: -1L
	}
}
