/*
 * Fades a text view in after its text changes, but only while it is fully transparent. Alpha
 * animates to 1 and horizontal translation to 0 after a 200ms delay, over 450ms with deceleration;
 * visible views are left alone.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.text.Editable
import android.text.TextWatcher
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView

class FadeInTextWatcher(private val view: AppCompatTextView) : TextWatcher {
	override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
		// Do nothing
	}

	override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
		// Do nothing
	}

	override fun afterTextChanged(editable: Editable?) {
		if (view.alpha == 0f) {
			view.animate().translationX(0f).alpha(1f).setStartDelay(200).setDuration(450).setInterpolator(
				DecelerateInterpolator()
			)
		}
	}
}
