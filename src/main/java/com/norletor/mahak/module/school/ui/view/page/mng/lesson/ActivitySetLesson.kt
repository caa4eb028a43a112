/*
 * Runs the screen that creates or edits a lesson. onCreate reads the page and lesson ids from the
 * intent, builds ActivitySetLessonUI and gets SetLessonViewModel through a factory keyed by those
 * ids. LiveData observers then copy the lesson, categories, group and user elements into the UI,
 * clearing ui.allowChange while fields are filled from code. The UI calls back through
 * SetLessonListener to save, pick a picture or add a banner. Both result launchers are registered
 * in init, before the activity starts, but their callbacks write into ui, which exists only once
 * onCreate has run.
 */
package com.norletor.mahak.module.school.ui.view.page.mng.lesson

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import coil3.load
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.Banner
import com.norletor.mahak.model.Clock
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.picker.model.MediaOptions
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.UDate
import com.norletor.mahak.module.picker.ui.image.view.ActivityImagePicker
import extensions.obtainViewModel
import com.norletor.mahak.module.content.ui.view.content.addAllTo
import app.base.BaseActivity
import listeners.SetLessonListener
import viewmodel.SetLessonViewModel
import viewmodel.LessonViewModelInit
import viewmodel.ViewModelInitializer
import app.log.AppLogger

class ActivitySetLesson: BaseActivity(), SetLessonListener {
    private val mediaOptions by lazy { MediaOptions() }
    lateinit var viewModel: SetLessonViewModel
    lateinit var ui: ActivitySetLessonUI
    val pickImageLauncher: ActivityResultLauncher<MediaOptions>
    val bannerLauncher: ActivityResultLauncher<Unit>
    /**
     * onBackRequested finishes the screen only while this is true.
     */
    var canFinish=true

    init {
        // the picked image is handed on to the cropper
        pickImageLauncher=
            ActivityImagePicker.register(
                this
            ) {
                // Kept in picFile so that saveLesson sends the picked file along with the lesson.
                ui.picFile=it
                ui.imgPic.load(it)
            }

        bannerLauncher=ActivityCreateLessonBanner.register(
            this
        ) {
            // A null result adds no banner, but the adapter is still refreshed.
            it?.let { ui.banners.add(it) }
            ui.adapterBanner.notifyDataSetChanged()
        }
    }

    override fun onBackRequested() {
        if(canFinish)
            finishAfterTransition()
    }

    override fun saveLesson() {
        ui.lockVisible=true
        viewModel.saveLesson(
                ui.group,
                ui.lesson,
                ui.picFile,
                ui.removedBanners,
                { respond: Respond<Any?> ->
                    if(respond.isSuccess){
                        finishAfterTransition()
                    }else{
                        // A failure with no message shows no toast and only unlocks the screen.
                        respond.message?.let {
                            Toast.makeText(
                                this,
                                it,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    ui.lockVisible=false
                }
        )
    }

    override fun pickImage() {
        pickImageLauncher.launch(mediaOptions)
    }

    override fun close() {
        finishAfterTransition()
    }

    override fun launchBannerCreator() {
        bannerLauncher.launch(Unit)
    }

    override fun getThemeResId(index: Int): Int {
        return R.style.AppTheme_NoActionBar
    }

    override fun onBannerClick(banner: Banner, holder: LessonBannerHolder) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra falls back to DEFAULT_POSITION, which is 0.
        val pageId=intent.getLongExtra("extra.PAGE_ID", DEFAULT_POSITION.toLong())
        val lessonId=intent.getLongExtra("extra.LESSON_ID", DEFAULT_POSITION.toLong())
        AppLogger.e("pageId:$pageId, lessonId:$lessonId")

        // lessonId > 0 is the edit flag, so a missing or 0 id opens the form for a new lesson.
        ui= ActivitySetLessonUI(
            this,
            lessonId>0,
            this
        )
        setContentView(ui.rootView)

        val factory= ViewModelInitializer(
            LessonViewModelInit(
                pageId = pageId,
                lessonId = lessonId
            )
        )
        viewModel=obtainViewModel(this, SetLessonViewModel::class, factory)

        viewModel.lessonData.observe(this) { lesson->
            ui.apply {
                this.lesson=lesson
                // The copy is separate from lesson, so edits made to lesson afterwards leave
                // savedLesson as loaded.
                savedLesson=lesson.copy()

                banners.clear()

                allowChange=false

                edtTitle.setText(lesson.title?.let { SpannableStringBuilder(it) })
                edtDesc.setText(lesson.desc?.let { SpannableStringBuilder(it) })
                imgPic.load(lesson.pic)

                // expireDate is in seconds and Calendar takes milliseconds, so 1_700_000_000
                // becomes 1_700_000_000_000. A value of 0 or less leaves the expiry fields
                // untouched.
                if(lesson.expireDate>0){
                    calendarPick.timeInMillis=lesson.expireDate*1000
                    expireTime=Clock.fromCalendar(calendarPick)
                    applyExpireChanges()

                    expireDate=UDate.fromCalendar(calendarPick)
                    applyExpireChanges()
                    refreshExpireState()
                }

                lesson.banners?.addAllTo(banners)
                // Deferred with post, and matched against whatever categories hold by then; if no
                // category id matches, the selection is left as it is.
                spinnerCats.post {
                    val index=categories.indexOfFirst { it.id==lesson.catId }
                    if(index>=0)
                        spinnerCats.setSelection(index)
                }
                adapterBanner.notifyDataSetChanged()
            }
        }

        viewModel.lessonCatsData.observe(this) {
            if(it!=null){
                ui.apply {
                    allowChange=false
                    categories.clear()
                    categories.addAll(it)
                    val spinnerOptions = categories.map {
                        it.title
                    }


                    // Stays -1 when the lesson's catId is not in the new list.
                    var selection=-1

                    // While no lesson has loaded, the spinner gets no adapter here; the lesson
                    // observer's posted selection handles the order the other way round.
                    ui.lesson?.let { currGroup->
                        categories.forEachIndexed { index, category ->
                            if(category.id== currGroup.catId)
                                selection=index
                        }
                        // An unknown catId is replaced by the first category in both lesson and
                        // savedLesson, so the two still agree. For example, catId 7 with
                        // categories [3, 5] sets both to 3.
                        if(selection==-1 && categories.isNotEmpty()){
                            val firstCat=categories.first()
                            currGroup.catId=firstCat.id
                            savedLesson!!.catId=firstCat.id
                        }

                        spinnerCats.adapter= ArrayAdapter(
                            context,
                            R.layout.spinner_round_item,
                            spinnerOptions
                        )

                        if (selection >= 0) {
                            spinnerCats.setSelection(selection)
                        }
                    }

                    allowChange=true
                }

            }
        }

        viewModel.lessonCatsStateData.observe(this) {
            when(it.status){
                // Every status other than LOADING hides the progress view.
                FetchState.Status.LOADING-> ui.progressCats.visibility=View.VISIBLE
                else->ui.progressCats.visibility=View.GONE
            }
        }

        viewModel.observeUserElements(this){
            ui.setElements(it)
        }

        viewModel.userElementsStateData.observe(this) {
            when(it.status){
                FetchState.Status.LOADING-> ui.progressElements.visibility=View.VISIBLE
                else->ui.progressElements.visibility=View.GONE
            }
        }

        viewModel.groupData.observe(this) { group->
            ui.group=group
            ui.savedGroup=group?.copy()
            // The group panel appears only when a group exists and the UI allows editing;
            // otherwise it is hidden.
            if(group!=null && ui.allowEdit) {
                ui.lytGroup.visibility=View.VISIBLE

                ui.allowChange=false

                ui.edtLiveLink.setText(group.liveLink?.let { SpannableStringBuilder(it) })
                // Selects the index whose value equals liveDuration. With no match the spinner
                // keeps its selection, and with duplicates the last match wins.
                ui.durationValues.forEachIndexed { index, value ->
                    if(value==group.liveDuration)
                        ui.spinnerLessonDuration.setSelection(index)
                }

                ui.messageStateValues.forEachIndexed { index, state ->
                    if(state==group.messageState)
                        ui.spinnerMessagingState.setSelection(index)
                }
                ui.allowChange=true
            }else{
                ui.lytGroup.visibility=View.GONE
            }
        }

    }

    companion object{
        /**
         * Used as the default for the id extras, so 0 stands for "no id".
         */
        const val DEFAULT_POSITION=0

        /**
         * Opens the editor for a new lesson of page [pageId] of class [classId] (the extra keys the
         * sibling editors use; no lesson id, so the page opens for a new lesson).
         */
        fun start(context: Context, pageId: Long, classId: Long) {
            context.startActivity(
                Intent(context, ActivitySetLesson::class.java)
                    .putExtra("extra.PAGE_ID", pageId)
                    .putExtra("extra.CLASS_ID", classId)
            )
        }
    }


}
