package com.norletor.mahak.view.message

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView

import callback.MessageCallback

import coil.load

import com.norletor.mahak.R

import dimens.dp
import dimen.dpF

import drawable.rippleCircleDrawable

import extensions.onClick

import widget.RoundedFrameLayout

class ItemMessageVideoUI(
    context: Context,
    outgoing: Boolean,
    callback: MessageCallback
) : ItemMessageUI(context, outgoing, callback) {

    /**
     * The body is a thumbnail with a centred play button, then the message text, then the time
     * aligned to the end.
     */
    override fun buildContent(parent: no.h_2) {
        val button = parent.context.dp(48)

        val column = no.a_2.a_6.invoke(oo.a_2.d(oo.a_2.c(parent), 0)) as no.h_2

        val frame = RoundedFrameLayout(oo.a_2.d(oo.a_2.c(column), 0))
        // The border is a raw 1f, while the radius is converted through dpF as 8dp.
        frame.setBorderSize(1f)
        frame.setRadius(frame.context.dpF(8f))

        val thumbnail = no.b_2.e_4.invoke(oo.a_2.d(oo.a_2.c(frame), 0)) as ImageView
        // With a wrap-content height and adjustViewBounds, the frame's height follows the
        // thumbnail's aspect ratio.
        thumbnail.adjustViewBounds = true
        thumbnail.scaleType = ImageView.ScaleType.FIT_CENTER
        // The thumbnail is reloaded whenever the attachment url changes
        urlBinder.addListener { _, _ ->
            thumbnail.load(currentMessage?.attachment?.thumb)
        }
        oo.a_2.b(frame, thumbnail)
        RoundedFrameLayout.lparams(thumbnail, -1, -2)

        val play = AppCompatImageView(oo.a_2.d(oo.a_2.c(frame), 0), null, 0)
        play.background = play.rippleCircleDrawable {
            color(R.color.bg_black_30)
        }
        w1.a_2.g(play, R.drawable.ic_vector_play3)
        play.scaleType = ImageView.ScaleType.CENTER_INSIDE
        play.supportImageTintList = ColorStateList.valueOf(Color.WHITE)
        play.onClick {
            currentMessage?.let { callback.onVideoClick(it) }
        }
        oo.a_2.b(frame, play)
        // A fixed 48dp square, centred over the thumbnail whatever height the thumbnail takes.
        val playParams = FrameLayout.LayoutParams(button, button)
        playParams.gravity = Gravity.CENTER
        play.layoutParams = playParams

        oo.a_2.b(column, frame)
        no.h_2.a(frame, -1, -2)

        val messageText = no.b_2.h_4.invoke(oo.a_2.d(oo.a_2.c(column), 0)) as TextView
        textBinder.addListener { _, text ->
            messageText.text = text
        }
        oo.a_2.b(column, messageText)
        val textParams = LinearLayout.LayoutParams(-2, -2)
        textParams.topMargin = column.context.dp(8)
        messageText.layoutParams = textParams

        val time = no.b_2.h_4.invoke(oo.a_2.d(oo.a_2.c(column), 0)) as TextView
        // A plain 10f here is in sp, the default unit of TextView.textSize.
        time.textSize = 10f
        o_2.b0(time, R.color.blueGray4)
        timeBinder.addListener { _, text ->
            time.text = text
        }
        oo.a_2.b(column, time)
        val timeParams = LinearLayout.LayoutParams(-2, -2)
        timeParams.gravity = Gravity.END
        time.layoutParams = timeParams

        oo.a_2.b(parent, column)
        no.h_2.a(column, -1, -2)
    }

}
