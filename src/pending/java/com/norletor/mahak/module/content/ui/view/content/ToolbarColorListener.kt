/*
 * Callback that applies one colour to the screen's toolbar as both its primary and its secondary
 * colour.
 */
package com.norletor.mahak.module.content.ui.view.content

internal class ToolbarColorListener(private val ui: ActivityContentUI) : (Int) -> Unit {
	private fun applyColor(color: Int) {
		ActivityContentUI.getToolbarUI(ui).setPrimaryColor(color)
		ActivityContentUI.getToolbarUI(ui).setSecondaryColor(color)
	}
	override fun invoke(color: Int) {
		applyColor(color)
	}
}
