package com.norletor.mahak.module.school.ui.view.question

import base.BaseItemView

/** The color the question page draws its voice buttons in: the theme's accent. */
fun BaseItemView.getTint(): Int = accentColor()
