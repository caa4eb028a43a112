/*
 * Lets a teacher create or edit one slide. onCreate reads the page, class and slide ids from the
 * intent, builds the UI, creates the view model and subscribes to it. Each loaded slide goes to
 * the UI, and any page item its action names is loaded and shown. When an action type is chosen,
 * the item picker opens, and the picked item is loaded under that type. Saving locks the UI until
 * the view model answers; success closes the screen, failure shows the message. Both pickers are
 * created as fields, before onCreate runs, and their results write into ui.
 */
package com.norletor.mahak.module.school.ui.view.page.mng.slide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.action.ActionDispatcher
import app.base.ui.BaseThemedActivity
import app.lesson.viewmodel.PageViewModel
import app.page.model.Slide
import callbacks.SlideCallback
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.picker.model.MediaOptions
import com.norletor.mahak.module.picker.ui.image.view.ActivityImagePicker
import com.norletor.mahak.view.page.rel.ActivitySelectPageContents
import java.io.File

// Used by SlideMngFragment, which opens it with the page, the class and the slide (0 for a new
// slide), and by its UI ActivitySetSlideUI: the teacher's slide editor (title, picture, tap action,
// element).

class ActivitySetSlide : BaseThemedActivity(), SlideCallback {

    /**
     * The extra keys must match the strings onCreate reads; a missing extra reads back as 0.
     */
    companion object launcher {
        fun start(context: Context, pageId: Long, classId: Long, slideId: Long) {
            context.startActivity(Intent(context, ActivitySetSlide::class.java)
                .putExtra("extra.PAGE_ID", pageId).putExtra("extra.CLASS_ID", classId).putExtra("extra.SLIDE_ID", slideId))
        }
    }

    /**
     * Assigned in onCreate; the picker callbacks and observers write into it, so it must exist
     * before any of them fires.
     */
    private lateinit var ui: ActivitySetSlideUI
    private lateinit var viewModel: PageViewModel
    private var pageId = 0L
    /**
     * Holds the chosen action type between launching the item picker and its result, since the
     * result carries only the item; loadPage uses it as the type.
     */
    private var pickedActionId = 0L
    /**
     * A null result or path leaves the current image in place.
     */
    private val imagePicker = ActivityImagePicker.registerForResult(this) { picked ->
        picked?.path?.let { ui.imageFile = File(it) }
    }
    // Single choice among the page's items of the chosen action's type.
    private val itemPicker = ActivitySelectPageContents.register(this) { list ->
        list?.firstOrNull()?.let { item -> viewModel.loadPage(pickedActionId, item.id) { it.data?.let(ui::applyPageItem) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageId = intent.getLongExtra("extra.PAGE_ID", 0)
        val slideId = intent.getLongExtra("extra.SLIDE_ID", 0)
        // The second argument is true only for a positive slide id; 0, meaning a new slide, gives
        // false.
        ui = ActivitySetSlideUI(this, slideId > 0, this)
        setContentView(ui.getView())
        // Created after ui, because the observers registered next write straight into it.
        viewModel = PageViewModel.create5(this, intent.getLongExtra("extra.CLASS_ID", 0), pageId, slideId)
        viewModel.observe(this, ::onLoadSlide)
        // A null list is shown as no elements.
        viewModel.observeItems(this) { ui.setElements(it.orEmpty()) }
        viewModel.observeFetchState(this, ui::setFetchState)
    }

    private fun onLoadSlide(slide: Slide) {
        ui.setSlide(slide)
        // An action pointing at a page item ("<type>:<id>") shows that item.
        val (type, value) = ActionDispatcher.parseAction(slide.action) ?: return
        // A value that is not a number, such as "abc", ends the method with the slide shown but no
        // item.
        val id = value.toLongOrNull() ?: return
        // Type 0 and link actions name no page item, so nothing is loaded; a parsed pair (3, "42")
        // loads item 42 of type 3.
        if (type != 0L && type != Action.LINK.id) viewModel.loadPage(type, id) { it.data?.let(ui::showItemAction) }
    }

    override fun onActionChanged(actionId: Long) {
        // Stored before launch because the picker's result callback reads it.
        pickedActionId = actionId
        // The picker reads no user id.
        itemPicker.launch(ActivitySelectPageContents.newIntent(0L, pageId, intArrayOf(actionId.toInt()), isMultiChoice = false))
    }

    override fun save() {
        // When the UI returns no slide, nothing is saved and the UI stays unlocked.
        val slide = ui.slide ?: return
        // Stays locked until onSaveResult runs, which unlocks on success and on failure alike.
        ui.setLocked(true)
        viewModel.saveSlide(slide, ui.imageFile, ::onSaveResult)
    }

    private fun onSaveResult(respond: Respond<Slide>) {
        ui.setLocked(false)
        // A failure without a message leaves the screen open silently.
        if (respond.isSuccess) finishAfterTransition()
        else respond.message?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
    }

    override fun pickImage() {
        // The picked picture is requested at a 2:1 ratio.
        imagePicker.launch(MediaOptions(aspectRatioX = 2, aspectRatioY = 1))
    }

    override fun back() {
        // Goes through the dispatcher so registered back callbacks run; close() finishes directly.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun close() {
        finishAfterTransition()
    }
}
