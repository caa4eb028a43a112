package drawable

import android.content.Context
import android.graphics.drawable.GradientDrawable

// Used by the playlist row, ItemPlaylistUI: a rounded rectangle made by ShapeBuilder that the row
// keeps and recolours in place later.

/** A rounded-rectangle drawable as [init] sets it up (no insets, so it is the shape itself). */
fun roundDrawable(context: Context, init: ShapeBuilder.() -> Unit): GradientDrawable =
    ShapeBuilder(context).apply(init).build() as GradientDrawable
