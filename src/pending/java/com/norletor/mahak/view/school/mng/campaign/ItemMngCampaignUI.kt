/*
 * Builds one list row for a campaign: a 40dp rounded image, a title and subtitle column that takes
 * the remaining width, and a delete button, in a full-width row of fixed height with vertical
 * margins. Four observable properties drive the row's texts, image and delete button state, and
 * their listeners write each new value straight into the views. Callers therefore update the row
 * by setting those properties rather than touching the views. Clicks go to the CampaignCallback
 * with the current campaign field and do nothing while that field is null.
 */
package com.norletor.mahak.view.school.mng.campaign

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import backgrounds.ViewBackgrounds
import campaigns.CampaignCallback
import clicks.ViewAdder
import com.norletor.mahak.R
import com.norletor.mahak.model.Campaign
import com.norletor.mahak.model.ChildViewBuilder
import com.norletor.mahak.view.content.BuilderAppender
import com.norletor.mahak.view.content.ContentDimenHelper
import dimens.DpConverter
import imageconfig.ImageConfigs
import imageload.ImageLoader
import imagerequest.ImageRequest
import widget.RoundedImageView
import itembackgrounds.ItemBackgrounds
import observables.ObservableBoolean
import observable.ObservableStringProperty
import base.MembersView
import builders.UriStringBuilder
import hierarchy.ViewHierarchy
import viewres.ViewResources
import layouts.ContentView
import views.LayoutFactories
import layouts.ViewFactories
import layouts.WidgetFactories

class ItemMngCampaignUI(context: Context, private val callback: CampaignCallback) : MembersView(context) {

    /**
     * Read when a click happens, so a row reused for another campaign reports whichever campaign
     * is stored here at that moment.
     */
    var campaign: Campaign? = null
    private var root: LinearLayout

    val titleListeners = ObservableStringProperty()
    val subtitleListeners = ObservableStringProperty()
    val imageListeners = ObservableStringProperty()
    val enabledState = ObservableBoolean(false)
    /**
     * Passed unchanged to onRemove and stays -1 unless a caller sets it.
     */
    var selectedIndex = -1

    override fun getContent(): View {
        return root
    }


    init {

        val space = DpConverter.dp(context, 8)
        val lineHeightImage = DpConverter.dp(context, 40)

        val root = LayoutFactories.horizontalLayout.invoke(ViewHierarchy.wrapContext(context, 0)) as ContentView

        // Background
        root.background = ItemBackgrounds.defaultBackground(root)
        root.gravity = Gravity.CENTER_VERTICAL
        o_2.X(root, space)

        // Tapping anywhere on the row outside the delete button opens the stored campaign.
        ViewAdder.onClick(root) {
            campaign?.let { callback.onOpen(it) }
        }

        // Image View
        val imageView = RoundedImageView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(root), 0))
        // The 5dp corner radius is set both on the background and on the image view, so the
        // blue-grey placeholder and the loaded picture share the same rounded shape.
        imageView.background = ViewBackgrounds.roundDrawable(imageView) {
            setCornerRadius(DpConverter.dpFloat(imageView.context, 5f))
            setColorRes(R.color.blueGray4)
        }
        imageView.setRadius(DpConverter.dpFloat(imageView.context, 5f))
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Each new value starts a fresh load request with that value as its data, using the image
        // configuration for this view's context.
        imageListeners.addListener { _, value ->
            val imageLoader = ImageConfigs.forContext(imageView.context)
            val request = ImageRequest.Builder(imageView.context)
            request.data = value
            ImageLoader.load(request, imageView, imageLoader)
        }
        ViewHierarchy.addChild(root, imageView)
        // The image is a fixed 40x40dp square with 8dp of space on each side.
        val imageParams = LinearLayout.LayoutParams(lineHeightImage, lineHeightImage)
        imageParams.leftMargin = space
        imageParams.rightMargin = space
        imageView.layoutParams = imageParams

        // Content
        val content = BuilderAppender.appendChild(root, 0, ViewFactories.verticalLayout) as ContentView
        val textViewFactory = WidgetFactories.textView

        // Title
        val title = UriStringBuilder.newChild(content, 0, textViewFactory) as TextView
        o_2.a0(title, R.style.TextViewAppearance_Medium)
        title.textSize = 14f
        title.setSingleLine(true)
        title.includeFontPadding = false
        titleListeners.addListener { _, value -> title.text = value }
        ViewHierarchy.addChild(content, title)

        // Subtitle
        val subtitle = ChildViewBuilder.finishAndCreateNext(title, -2, -2, content, 0, textViewFactory) as TextView
        o_2.a0(subtitle, R.style.TextViewAppearance_Regular)
        subtitle.textSize = 14f
        subtitle.setSingleLine(true)
        subtitle.includeFontPadding = false
        o_2.b0(subtitle, R.color.blueGray4)
        subtitleListeners.addListener { _, value -> subtitle.text = value }
        ViewHierarchy.addChild(content, subtitle)
        ContentView.setLinearParams(subtitle, -2, -2)

        ViewHierarchy.addChild(root, content)
        // Zero width with weight 1 makes the text column take all the width left over by the image
        // and the delete button, so long single-line titles stay inside the column instead of
        // pushing the button off the row.
        val contentParams = LinearLayout.LayoutParams(0, -2, 1f)
        contentParams.leftMargin = space
        contentParams.rightMargin = space
        content.layoutParams = contentParams

        // Delete Button
        val btnDelete = AppCompatImageView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(root), 0), null, 0)
        btnDelete.background = ItemBackgrounds.itemBackground(btnDelete) {
            ripple = true
        }
        ViewResources.setImageRes(btnDelete, R.drawable.ic_vector_delete_16)
        btnDelete.supportImageTintList =
            ResourcesCompat.getColorStateList(btnDelete.resources, R.color.button_action9_state_color, null)
        // Disabled to match the initial false of enabledState, so the button does nothing until
        // that property is set to true.
        btnDelete.isEnabled = false
        val padding = DpConverter.dp(btnDelete.context, 10)
        btnDelete.setPadding(padding, padding, padding, padding)
        enabledState.addListener { _, value -> btnDelete.isEnabled = value }
        ViewAdder.onClick(btnDelete) {
            // Removal passes both the campaign and selectedIndex, which is -1 if no caller has set
            // it.
            campaign?.let { callback.onRemove(it, selectedIndex) }
        }
        ViewHierarchy.addChild(root, btnDelete)
        ContentView.setLinearParams(btnDelete, -2, -2)

        ViewHierarchy.finishView(context, root)
        // The row fills its parent's width and is 46 units tall as computed by ContentDimenHelper,
        // with 8 more above and below.
        val rootParams = ViewGroup.MarginLayoutParams(-1, ContentDimenHelper.contentDp(root, "context", 46))
        val verticalMargin = ContentDimenHelper.contentDp(root, "context", 8)
        rootParams.topMargin = verticalMargin
        rootParams.bottomMargin = verticalMargin
        root.layoutParams = rootParams

        this.root = root

    }

}
