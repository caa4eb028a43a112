/*
 * Draws the button as an icon, a progress bar and a colored shape drawable inside a layout. In
 * single-attachment mode each state sets the icon, whether the progress bar shows and in which
 * mode, and whether the layout is enabled; DOWNLOADED hides the whole view. In multi-attachment
 * mode only NEED_TO_PAY is drawn, and every other state hides the view. All view fields are
 * lateinit, so they must be assigned before the base class binds or applies any state.
 */
package com.norletor.mahak.module.content.ui.view.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.core.data.model.Attachment
import com.norletor.mahak.module.content.ui.view.component.ButtonActionUI.ButtonActionState
import extensions.changeToVirtual
import ir.afraapps.widget.progressbar.MaterialProgressBar
import app.content.model2.Content
import drawable.ShapeBuilder
import theme.R
import helpers.ColorHelper

class ButtonActionEndRound protected constructor(
    context: Context,
    onClickButton: (ButtonActionState, Content, Long, Attachment, ButtonActionUI) -> Unit
) : ButtonActionUI(context, onClickButton) {
    private lateinit var rootView: View
    private lateinit var lyt: ViewGroup
    private lateinit var imgIcon: AppCompatImageView
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var progressDrawable: ShapeBuilder

    /**
     * rootView is lateinit, so getView, and every bind or state change that calls it, throws until
     * rootView has been assigned.
     */
    override fun getView(): View {
        return rootView
    }

    /**
     * Progress is applied in every state; it only appears when the current state left the bar
     * visible.
     */
    override fun applyProgress(state: ButtonActionState, progress: Float) {
        progressBar.setProgress(progress)
    }

    /**
     * Every state but DOWNLOADED recolors progressDrawable from colorButtonAction and calls
     * invalidateSelf so the new color is drawn; lyt stays enabled in all of them except
     * EXTRACTING.
     */
    override fun applySingleState(state: ButtonActionState) {

        when (state) {
            ButtonActionState.NEED_TO_PAY -> {
                progressDrawable.setColor(
                    ColorHelper.resolveColor(
                        progressDrawable.getColor(), R.attr.colorButtonAction
                    )
                )
                progressDrawable.invalidateSelf()
                imgIcon.changeToVirtual(R.drawable.icon_lock_1)

                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }

            ButtonActionState.IDLE -> {
                progressDrawable.setColor(
                    ColorHelper.resolveColor(
                        progressDrawable.getColor(), R.attr.colorButtonAction
                    )
                )
                progressDrawable.invalidateSelf()
                imgIcon.changeToVirtual(R.drawable.icon_download_1)
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }

            ButtonActionState.PENDING -> {
                imgIcon.changeToVirtual(R.drawable.icon_cancel_1)
                progressDrawable.setColor(
                    ColorHelper.resolveColor(
                        progressDrawable.getColor(), R.attr.colorButtonAction
                    )
                )
                progressDrawable.invalidateSelf()
                progressBar.visibility = View.VISIBLE
                // PENDING shows an indeterminate bar; DOWNLOADING and EXTRACTING switch it back to
                // determinate for the values from applyProgress.
                progressBar.setMaterialIndeterminate(true)
                lyt.isEnabled = true
            }

            ButtonActionState.DOWNLOADING -> {
                imgIcon.changeToVirtual(R.drawable.icon_cancel_1)
                progressDrawable.setColor(
                    ColorHelper.resolveColor(
                        progressDrawable.getColor(), R.attr.colorButtonAction
                    )
                )
                progressDrawable.invalidateSelf()
                // Indeterminate mode is turned off only when progressBar.j() returns true.
                if (progressBar.j()) {
                    progressBar.setMaterialIndeterminate(false)
                }
                progressBar.visibility = View.VISIBLE
                lyt.isEnabled = true
            }

            ButtonActionState.EXTRACTING -> {
                // This is the only state that disables lyt and shows no icon.
                lyt.isEnabled = false
                imgIcon.setImageDrawable(null)
                progressDrawable.setColor(
                    ColorHelper.resolveColor(
                        progressDrawable.getColor(), R.attr.colorButtonAction
                    )
                )
                progressDrawable.invalidateSelf()
                progressBar.visibility = View.VISIBLE
                if (progressBar.j()) {
                    progressBar.setMaterialIndeterminate(false)
                }
            }

            ButtonActionState.DOWNLOADED -> {
                // The next bind that reaches showView undoes this hiding, for example a rebind to
                // an attachment whose file is missing.
                getView().visibility = View.GONE
            }
        }
    }

    /**
     * With several attachments only the lock state is drawn; every other state, IDLE and
     * DOWNLOADING included, hides the whole button.
     */
    override fun applyMultiState(state: ButtonActionState) {
        when (state) {

            ButtonActionState.NEED_TO_PAY -> {
                progressDrawable.setColor(
                    ColorHelper.resolveColor(
                        progressDrawable.getColor(), R.attr.colorButtonAction
                    )
                )
                progressDrawable.invalidateSelf()
                imgIcon.changeToVirtual(R.drawable.icon_lock_1)
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }


            else -> {
                getView().visibility = View.GONE
            }
        }
    }

}
