package com.norletor.mahak.module.notification.ui.view

import res.R

// Used by the new-version sheet: the color resource of the main text.

/** The color resource of the main (primary) text. */
fun resMainText(): Int = R.color.main_text_primary
