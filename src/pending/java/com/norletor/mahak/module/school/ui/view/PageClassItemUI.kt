package com.norletor.mahak.module.school.ui.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import V4.D_2
import base.ColorResIds
import app.base.ui.ThemeResIds
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import extensions.onClick
import com.norletor.mahak.module.school.model.Classroom
import drawable.circleDrawable
import el.a_2
import app.attach.g_2
import app.attach.l_2
import state.ObservableState
import base.BaseItemView
import widget.RoundImageView

class PageClassItemUI(
    context: Context,
    callback: (Classroom) -> Unit
) : BaseItemView(context) {

    private val rootView: View
    private var classroom: Classroom? = null

    private val imageState = ObservableState<String>()
    private val nameState = ObservableState<String>()
    private val descriptionState = ObservableState<String>()

    init {
        val iconSize = s0_2.c(context, 46)
        val imageSize = s0_2.c(context, 36)
        val viewFactories = l0_2.a
        val internals = a_2.a

        // Outer frame holding a row of the circular icon and the texts column
        val layout = viewFactories.G().invoke(internals.e(context, 0))
        val row = viewFactories.I().invoke(internals.e(internals.d(layout), 0))
        row.gravity = Gravity.CENTER_VERTICAL
        q0_2.c(row, s0_2.c(row.context, 16))
        // The classroom is read when the row is clicked, not when the listener is set, so clicks
        // do nothing until a non-null classroom is set, and rebinding changes the target without a
        // new listener.
        row.onClick {
            classroom?.also { callback.invoke(it) }
        }

        val frame = viewFactories.G().invoke(internals.e(internals.d(row), 0))
        frame.background = frame.circleDrawable {
            setColor(Color.WHITE)
            setShadowType(2)
            setShadowAlpha(1f)
            setShadowOffset(s0_2.d(frame.context, 1f))
            setShadowRadius(s0_2.d(frame.context, 2f))
            setShadowColor(-0x78000000)
        }

        val imageView = RoundImageView(internals.e(internals.d(frame), 0)).apply {
            setCircle(true)
            scaleType = ImageView.ScaleType.CENTER_CROP
            // The image reloads on every new imageState value, and the url may be null when the
            // classroom or its icon is null.
            imageState.observe { _, imageUrl -> loadImage(this, imageUrl) }
        }

        internals.c(frame, imageView)
        // The 36 image is centered in the 46 frame, leaving a 5-wide band of the white circular
        // background around it on each side.
        imageView.layoutParams = FrameLayout.LayoutParams(imageSize, imageSize).apply {
            gravity = Gravity.CENTER
        }

        internals.c(row, frame)
        frame.layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
            marginEnd = s0_2.c(row.context, 12)
            bottomMargin = s0_2.c(row.context, 2)
        }

        val column = d_2.a.g().invoke(internals.e(internals.d(row), 0))

        val titleView = AppCompatTextView(internals.e(internals.d(column), 0))
        q0_2.f(titleView, ThemeResIds.titleText)
        v0_2.e(titleView, true)
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.textSize = 16f

        nameState.observe { _, title ->
            titleView.text = title
        }

        internals.c(column, titleView)
        column.a(titleView, p0_2.b(), p0_2.b())

        val descriptionView = AppCompatTextView(internals.e(internals.d(column), 0))
        q0_2.g(descriptionView, ColorResIds.secondaryText)
        descriptionView.textSize = 14f
        descriptionView.maxLines = 3

        // Hidden from the start so the row collapses to the title alone until a non-empty
        // description arrives.
        descriptionView.visibility = View.GONE

        descriptionState.observe { _, desc ->
            descriptionView.text = desc
            // Both null and empty descriptions hide the view instead of leaving an empty line.
            descriptionView.visibility = if (desc.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        internals.c(column, descriptionView)
        column.a(descriptionView, p0_2.b(), p0_2.b())

        internals.c(row, column)
        row.b(column, 0, p0_2.b(), 1f)

        internals.c(layout, row)
        internals.b(context, layout)
        layout.layoutParams = ViewGroup.MarginLayoutParams(p0_2.a(), s0_2.c(context, 84)).apply {
            p0_2.e(this, s0_2.c(layout.context, 10))
        }

        rootView = layout
    }

    private fun loadImage(view: RoundImageView, url: String?) {
        D_2.a(view.context)
            .d(
                l_2.v(
                    g_2.a_2(view.context)
                        .d(url),
                    view
                ).b()
            )
    }

    /**
     * A null classroom is passed on as null for all three fields rather than skipped.
     */
    private fun bindClassroom(classroom: Classroom?) {
        imageState.value = classroom?.icon
        nameState.value = classroom?.title
        descriptionState.value = classroom?.desc
    }

    override fun getRootView(): View = rootView

    fun setClassroom(classroom: Classroom?) {
        // Stored before binding so the click callback and the shown fields always refer to the
        // same classroom.
        this.classroom = classroom
        bindClassroom(classroom)
    }
}
