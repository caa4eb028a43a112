/*
 * Fills the base message row with a video preview: a rounded thumbnail with a centred play button,
 * then the message text and a small right-aligned time. Each view subscribes to a base binder when
 * it is built, and later calls to the base bind method update it. Tapping play reports the bound
 * message through onVideoClick, separately from the row's own click.
 */
package com.norletor.mahak.view.message

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.norletor.mahak.view.message.MessageItemListener as MessageCallback
import layouts.ContentView
import android.view.View

import coil.load

import com.norletor.mahak.R

import dimens.dp
import dimens.dp as dpF

import drawable.DrawableHelper

import extensions.onClick

import widget.RoundedFrameLayout

class ItemMessageVideoUI(
    context: Context,
    outgoing: Boolean,
    callback: MessageCallback
) : ItemMessageUI(context, outgoing, callback) {

    /**
     * Runs inside the base constructor, so it uses only the binders, the callback and
     * currentMessage from ItemMessageUI.
     */
    override fun buildContent(parent: ContentView) {
        val button = parent.context.dp(48)

        val column = ContentView(parent.context).apply { orientation = LinearLayout.VERTICAL }

        val frame = RoundedFrameLayout(column.context)
        frame.setBorderSize(1f)
        frame.setRadius(frame.context.dpF(8f))

        val thumbnail = ImageView(frame.context)
        // With adjustViewBounds and a wrap_content height, the thumbnail keeps its aspect ratio at
        // full width, so the frame's height follows the image.
        thumbnail.adjustViewBounds = true
        thumbnail.scaleType = ImageView.ScaleType.FIT_CENTER
        // The thumbnail is reloaded whenever the attachment url changes
        urlBinder.addListener { _, _ ->
            thumbnail.load(currentMessage?.attachment?.thumb)
        }
        // The url listener above ignores the url it receives and loads the message's thumb. This
        // works because bind stores the message before setting the url, and a null message loads
        // null.
        frame.addView(thumbnail)
        RoundedFrameLayout.lparams(thumbnail, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Added after the thumbnail so it draws on top, as a 48dp square centred in the frame.
        val play = AppCompatImageView(frame.context, null, 0)
        play.background = DrawableHelper.rippleCircleDrawable(play) {
            color(play.context.getColor(R.color.bg_black_30))
        }
        play.setImageResource(R.drawable.ic_vector_play3)
        play.scaleType = ImageView.ScaleType.CENTER_INSIDE
        play.supportImageTintList = ColorStateList.valueOf(Color.WHITE)
        // Does nothing when no message is bound.
        play.onClick {
            currentMessage?.let { callback.onVideoClick(it) }
        }
        frame.addView(play)
        val playParams = FrameLayout.LayoutParams(button, button)
        playParams.gravity = Gravity.CENTER
        play.layoutParams = playParams

        column.addView(frame)
        ContentView.lparams(frame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val messageText = TextView(column.context)
        textBinder.addListener { _, text ->
            messageText.text = text
        }
        column.addView(messageText)
        val textParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textParams.topMargin = column.context.dp(8)
        messageText.layoutParams = textParams

        val time = TextView(column.context)
        // The time sits below the text at 10sp, and its END gravity pushes it to the column's end.
        time.textSize = 10f
        time.setTextColor(time.context.getColor(R.color.blueGray4))
        timeBinder.addListener { _, text ->
            time.text = text
        }
        column.addView(time)
        val timeParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        timeParams.gravity = Gravity.END
        time.layoutParams = timeParams

        parent.addView(column)
        ContentView.lparams(column, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
