package com.norletor.mahak.model

import android.view.View
import state.ObservableInt

// Used by view/profile/p2/Profile2ActivitiesUI, ItemProfileActivityUI and
// app/profile2/ProfileActivityAdapter: one tile of the profile's activities grid.

/** A tile: its icon, its label, the counter it shows, and what a tap does (nothing when null). */
class ProfileActivityItem(
    val drawableResId: Int,
    val label: String,
    val valueProperty: ObservableInt,
    val action: ((View) -> Unit)?,
)
