/*
 * Callback that takes a colour and sets it as both the primary and secondary colour of the
 * screen's toolbar.
 */
package com.norletor.mahak.module.content.ui.view.content

internal class ProgressColorListener(private val ui: ActivityContentUI) : (Int) -> Unit {
	private fun applyColor(color: Int) {
		ActivityContentUI.getToolbarUI(ui).setPrimaryColor(color)
		ActivityContentUI.getToolbarUI(ui).setSecondaryColor(color)
	}
	override fun invoke(color: Int) {
		applyColor(color)
	}
}
