package com.norletor.mahak.module.school.ui.view.evaluation

import android.view.ViewGroup
import androidx.core.view.children

// Used by SubmitEvaluationUI: turns the sheet's inputs on or off while a form loads or an
// evaluation is sent.

/** Sets isEnabled on every direct child of this group. */
fun ViewGroup.setChildrenEnabled(enabled: Boolean) = children.forEach { it.isEnabled = enabled }
