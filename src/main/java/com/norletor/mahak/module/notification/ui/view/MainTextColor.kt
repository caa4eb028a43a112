package com.norletor.mahak.module.notification.ui.view

import res.R

// Written for the new-version sheet, from its caller: the color resource of the main text.

/** The color resource of the main (primary) text. */
fun resMainText(): Int = R.color.main_text_primary
