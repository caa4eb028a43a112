/*
 * Builds one row of the competitions list: a padded frame holding a rounded, center-cropped image
 * that fills the row's width. The image height is half of the screen width minus the value g_2.p
 * gives for 32. A tap on the frame passes the competition bound at that moment to onClick.
 * imageCallbacks holds a lambda that loads a given URL into the image. The competition field must
 * be assigned by the binding code, or taps do nothing.
 */
package com.norletor.mahak.view.competitions

import an.g_2
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.o_2
import com.norletor.mahak.model.Competition
import com.norletor.mahak.view.content.ContentMetrics
import no.c_2
import no.f_2
import base.MembersView

class ItemCompetitionUI(context: Context, callback: (Competition) -> Unit) : MembersView(context) {

    var competition: Competition? = null

    val onClick: (Competition) -> Unit = callback

    val imageCallbacks = p5.h_2()

    val root: FrameLayout

    override fun getView(): View = root

    init {
        // Example: with a screen width of 1080 and g_2.p returning 96, the height is (1080 - 96) *
        // 0.5 = 492, truncated by toInt.
        val imageHeight = ((ContentMetrics.displayMetrics(context, "resources.displayMetrics").widthPixels
                - g_2.p(context, 32)) * 0.5f).toInt()

        val view = c_2.a_6.invoke(oo.a_2.d(context, 0)) as View
        val frame = view as f_2
        o_2.X(frame, g_2.p(frame.context, 16))
        // The field is read when the tap happens, so a recycled row reports whatever is bound
        // then; a null competition skips the callback.
        dj.h_2.h(frame) { _: View ->
            competition?.let { onClick.invoke(it) }
        }

        val image = h5.c_2(oo.a_2.d(oo.a_2.c(frame), 0))
        image.setRadius(g_2.q(image.context, 10.0f))
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // The first string is ignored, and the second becomes the request's URL.
        imageCallbacks.a { _: String, imageUrl: String ->
            val loader = r3.a_2.g(image.context)
            val request = b4.h_2.a_2(image.context)
            request.c = imageUrl
            f5.a_2.e(request, image, loader)
        }
        oo.a_2.b(frame, image)
        f_2.a(image, -1, imageHeight)

        oo.a_2.a(context, view)
        val layout = view as FrameLayout
        // The top and bottom margins share one value, so changing topMargin also changes the
        // bottom margin.
        val params = ViewGroup.MarginLayoutParams(-1, -2)
        params.topMargin = g_2.p(layout.context, 8)
        params.bottomMargin = params.topMargin
        layout.layoutParams = params
        root = layout
    }

}
