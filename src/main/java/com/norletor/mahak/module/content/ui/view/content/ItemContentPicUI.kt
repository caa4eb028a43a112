/*
 * Shows a picture with rounded 60dp corners, center-cropped and loaded by Coil from a URL, and
 * reports clicks to a ContentCallback. setPicUrl stores the URL and queues the image request.
 * setPosition records the item's index. A click forwards the view, URL and index only after a URL
 * has been set.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import base.BaseUI
import extensions.onSingleClick as onSafeClick
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import widget.RoundedImageView

class ItemContentPicUI(
    context: Context,
    private val contentCallback: ContentCallback
) : BaseUI(context) {

    private val rootView: View
    private lateinit var imgPic: RoundedImageView

    /**
     * Stays −1 until setPosition is called, and that value is passed on to the callback as it is.
     */
    private var position:Int=-1
    private var picUrl:String?=null

    override fun getView(): View = rootView

    init {
         rootView =
            context.frameLayout {
                imgPic = ankoView({ RoundedImageView(it) }, theme = 0) {
                    radius = dip(60f).toFloat()
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    onSafeClick { onPicClick(this@ItemContentPicUI, this, it) }
                }.lparams(matchParent, matchParent)
            }.apply {
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
            }

    }

    fun setPicUrl(s: String?){

        this.picUrl=s
        // The request is queued on Coil's shared loader and writes into imgPic when it finishes.
        // The URL is stored first, so clicks use the new value even before the image has loaded.
        SingletonImageLoader.get(imgPic.context).enqueue(
            ImageRequest.Builder(imgPic.context)
                .data(s)
                .target(imgPic)
                .build()
        )
    }

    fun setPosition(position:Int){

        this.position=position
    }

    companion object{
        private fun onPicClick(items: ItemContentPicUI, it: RoundedImageView, v: View){
            // No URL means no action. Otherwise the view's transitionName is set to the URL before
            // the callback runs, so a transition started there can match on it.
            items.picUrl?.let { url ->
                it.transitionName = url
                items.contentCallback.onShowMenu(it, url, items.position)
            }
        }
    }


}
