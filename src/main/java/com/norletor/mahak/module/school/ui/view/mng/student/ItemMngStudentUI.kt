/*
 * Builds one list row for a student: a rounded 40dp avatar, the mobile number as the title, the
 * full name as a subtitle, and a "more" button that hands the bound Student to the callback. The
 * whole view tree is created once, in the constructor. After that, setStudent stores the model and
 * pushes its fields into three ObservableState holders. The observers registered during
 * construction copy those values into the image and text views, so rebinding a recycled row only
 * updates state and never rebuilds views.
 */
package com.norletor.mahak.module.school.ui.view.mng.student

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import base.BaseItemView
import coil.load
import com.norletor.mahak.module.school.model.Student
import core.R
import backgrounds.itemBackground
import drawable.roundDrawable
import extensions.onClick
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent
import state.ObservableState
import widget.RoundImageView

class ItemMngStudentUI(
    context: Context,
    private val callback: (Student) -> Unit
) : BaseItemView(context) {

    // مدل داده فعلی
    private var student: Student? = null
    private val titleBinding = ObservableState<String?>()      // موبایل
    private val subtitleBinding = ObservableState<String?>()   // اسم
    private val imageBinding = ObservableState<String?>()      // آواتار

    private var position: Int = -1

    private val rootView: View = run {
        val margin: Int = context.dip(8)
        val iconSize: Int = context.dip(32)
        val imageSize: Int = context.dip(40)

        context.linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            padding = margin

            ankoView({ RoundImageView(it) }, theme = 0) {
                background = roundDrawable {
                    cornerRadius(dip(5f))
                    colorResource(R.color.content_low)
                }

                radius = dip(5f)
                scaleType = ImageView.ScaleType.CENTER_CROP

                // Each new avatar value is loaded through Coil; a null value is handed to load as
                // well.
                imageBinding.observe { _, url ->
                    load(url)
                }

            }.lparams(imageSize, imageSize) { horizontalMargin = margin }

            verticalLayout {
                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textAppearance = R.style.TextTitle
                    textSize = 14f
                    setSingleLine(true)
                    includeFontPadding = false

                    titleBinding.observe { _, mobile ->
                        text = mobile
                    }
                }.lparams(wrapContent, wrapContent)

                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textAppearance = R.style.TextSubtitle
                    textSize = 14f
                    setSingleLine(true)
                    includeFontPadding = false
                    // Hidden from the start and only shown once a non-empty name arrives, so a row
                    // without a name keeps the title alone, vertically centred.
                    visibility = View.GONE

                    textColorResource = R.color.content_low

                    subtitleBinding.observe { _, name ->
                        text = name
                        // A null or empty name collapses the view with GONE rather than leaving a
                        // blank line under the title.
                        visibility = if (name.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }
                }.lparams(wrapContent, wrapContent)
            }.lparams(0, wrapContent, 1f) { horizontalMargin = margin }

            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                background = itemBackground {
                    circle(true)
                }
                imageResource = R.drawable.ic_more
                supportImageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.content_low))
                setPadding(margin, margin, margin, margin)

                onClick {
                    // If no student is bound, for example after setStudent(null), the click is
                    // ignored and the callback is not called.
                    student?.let { callback(it) }
                }
            }.lparams(iconSize, iconSize)

        }.apply {
            // The root has no parent at construction, so it gets its own MarginLayoutParams: 46dp
            // high with 10dp above and below.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, dip(46)).apply {
                verticalMargin = dip(10)
            }
        }
    }

    override fun getRoot(): View {
        return rootView
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    /** اتصال به مدل و همگام‌سازی داده‌ها */
    fun setStudent(data: Student?) {
        this.student = data
        bindStudent(data)
    }

    private fun bindStudent(data: Student?) {
        // Clearing all three holders on null keeps a recycled row from showing the previous
        // student's mobile, name or avatar.
        if (data == null) {
            titleBinding.update(null)
            subtitleBinding.update(null)
            imageBinding.update(null)
            return
        }

        // موبایل
        titleBinding.update(data.mobile)
        // نام و نام خانوادگی به‌عنوان عنوان فرعی
        subtitleBinding.update(data.fullName)
        // آواتار
        imageBinding.update(data.avatar)
    }
}
