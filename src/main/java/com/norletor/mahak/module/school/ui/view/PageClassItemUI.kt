/*
 * Builds in code, with Anko helpers, one list row for a Classroom: a white, shadowed circle
 * holding a round icon, next to a column with a one-line title and an optional description of up
 * to three lines. Data reaches the views only through three ObservableState fields. setClassroom
 * stores the item and assigns its icon, title and desc to those states, and the observers
 * registered in init update the views, loading the icon through Coil's singleton loader. A tap on
 * the row passes the stored classroom to the callback. getRootView returns the outer frame built
 * in init.
 */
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
import coil3.SingletonImageLoader
import base.ColorResIds
import app.base.ui.ThemeResIds
import org.jetbrains.anko.*
import extensions.onClick
import com.norletor.mahak.module.school.model.Classroom
import drawable.circleDrawable
import drawable.setShadowAlpha
import drawable.setShadowColor
import drawable.setShadowOffset
import drawable.setShadowType
import org.jetbrains.anko.internals.AnkoInternals
import coil3.request.ImageRequest
import coil3.request.target
import state.ObservableState
import base.BaseItemView
import widget.RoundImageView

class PageClassItemUI(
    context: Context,
    callback: (Classroom) -> Unit
) : BaseItemView(context) {

    private val rootView: View
    /**
     * Read when the row is tapped, so the callback gets whatever setClassroom stored last; while
     * it is null, taps do nothing.
     */
    private var classroom: Classroom? = null

    /**
     * Each state is observed once in init, so assigning to it in bindClassroom is the only way
     * data reaches the views.
     */
    private val imageState = ObservableState<String>()
    private val nameState = ObservableState<String>()
    private val descriptionState = ObservableState<String>()

    init {
        // dip converts dp to pixels for the screen density. At density 2.0 the circle is 92 px and
        // the image is 72 px, which leaves a 5 dp white ring around the icon.
        val iconSize = context.dip(46)
        val imageSize = context.dip(36)
        val internals = AnkoInternals

        // Outer frame holding a row of the circular icon and the texts column
        val layout = _FrameLayout(internals.wrapContextIfNeeded(context, 0))
        val row = _LinearLayout(internals.wrapContextIfNeeded(internals.getContext(layout), 0))
        row.gravity = Gravity.CENTER_VERTICAL
        row.horizontalPadding = row.context.dip(16)
        row.onClick {
            classroom?.also { callback.invoke(it) }
        }

        val frame = _FrameLayout(internals.wrapContextIfNeeded(internals.getContext(row), 0))
        frame.background = frame.circleDrawable {
            setColor(Color.WHITE)
            setShadowType(2)
            setShadowAlpha(1f)
            setShadowOffset(frame.context.dip(1f).toFloat())
            setShadowRadius(frame.context.dip(2f).toFloat())
            setShadowColor(-0x78000000)
        }

        val imageView = RoundImageView(internals.wrapContextIfNeeded(internals.getContext(frame), 0)).apply {
            setCircle(true)
            scaleType = ImageView.ScaleType.CENTER_CROP
            // The observer is registered before any value is assigned, and each new icon value
            // enqueues a fresh load into this view.
            imageState.observe { _, imageUrl -> loadImage(this, imageUrl) }
        }

        internals.addView(frame, imageView)
        // Each child's params must match its parent's type: FrameLayout params here, and
        // LinearLayout params for the circle inside the row. The gravity centres the 36 dp image
        // in the 46 dp circle.
        imageView.layoutParams = FrameLayout.LayoutParams(imageSize, imageSize).apply {
            gravity = Gravity.CENTER
        }

        internals.addView(row, frame)
        frame.layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
            marginEnd = row.context.dip(12)
            bottomMargin = row.context.dip(2)
        }

        val column = _LinearLayout(internals.wrapContextIfNeeded(internals.getContext(row), 0)).apply { orientation = LinearLayout.VERTICAL }

        val titleView = AppCompatTextView(internals.wrapContextIfNeeded(internals.getContext(column), 0))
        titleView.textAppearance = ThemeResIds.titleText
        titleView.singleLine = true
        // Long titles stay on one line and are cut with an ellipsis instead of wrapping.
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.textSize = 16f

        nameState.observe { _, title ->
            titleView.text = title
        }

        internals.addView(column, titleView)
        titleView.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

        val descriptionView = AppCompatTextView(internals.wrapContextIfNeeded(internals.getContext(column), 0))
        descriptionView.textColorResource = ColorResIds.secondaryText
        descriptionView.textSize = 14f
        descriptionView.maxLines = 3

        // Stays hidden until an observer receives a non-empty description.
        descriptionView.visibility = View.GONE

        descriptionState.observe { _, desc ->
            descriptionView.text = desc
            // A null or empty description collapses the view, so the vertically centred column
            // holds only the title.
            descriptionView.visibility = if (desc.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        internals.addView(column, descriptionView)
        descriptionView.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

        internals.addView(row, column)
        // Zero width with weight 1 gives the column the row width left after the 46 dp circle and
        // its 12 dp margin, so the title ellipsizes within that space.
        column.layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f)

        internals.addView(layout, row)
        internals.addView(context, layout)
        // Every row is a fixed 84 dp tall, whatever the text length, with 10 dp margins above and
        // below.
        layout.layoutParams = ViewGroup.MarginLayoutParams(matchParent, context.dip(84)).apply {
            verticalMargin = layout.context.dip(10)
        }

        rootView = layout
    }

    private fun loadImage(view: RoundImageView, url: String?) {
        // Each call enqueues a separate asynchronous request, and Coil places the result into the
        // target view when it loads.
        SingletonImageLoader.get(view.context)
            .enqueue(
                ImageRequest.Builder(view.context)
                        .data(url)
                        .target(view)
                        .build()
            )
    }

    /**
     * A null classroom sets all three states to null.
     */
    private fun bindClassroom(classroom: Classroom?) {
        imageState.value = classroom?.icon
        nameState.value = classroom?.title
        descriptionState.value = classroom?.desc
    }

    override fun getRootView(): View = rootView

    fun setClassroom(classroom: Classroom?) {
        // Stored before binding, so the click handler and the views refer to the same item.
        this.classroom = classroom
        bindClassroom(classroom)
    }
}
