/*
 * Recolours a content screen's backdrop from an image. If the drawable yields no bitmap, the
 * backdrop takes the screen's default colour. Otherwise a Palette is generated from the bitmap on
 * the caller's context, and a colour derived from it with the default as seed is used. The
 * backdrop change runs inside withMainContext, with a listener that sets the toolbar colours.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmapOrNull
import androidx.palette.graphics.Palette
import app.extensions.withMainContext
import app.log.AppLogger

internal suspend fun extractPaletteColor(image: Drawable, ui: ActivityContentUI) {
	val bitmap = image.toBitmapOrNull()
	if(bitmap == null) {
		AppLogger.debug("bitmap is null")
		withMainContext {
			ActivityContentUI.getBackdrop(ui).changeColor(ui.getDefaultColor(), ToolbarColorListener(ui))
		}
	} else {
		AppLogger.debug("decoded pic to bitmap")
		val palette = Palette.from(bitmap).generate()
		AppLogger.debug("generated pallet")
		ui.getDefaultColor().let { defaultColor ->
			val paletteColor = palette.j(palette.g(defaultColor))
			AppLogger.debug("extracted color:$paletteColor")
			withMainContext {
				ActivityContentUI.getBackdrop(ui).changeColor(paletteColor, ProgressColorListener(ui))
			}
		}
	}
}
