/*
 * Hosts a screen that builds a lesson banner and returns it to the caller. A caller obtains a
 * launcher from register and launches it with Unit. In onCreate the activity builds its UI,
 * passing itself as the BannerCallback, and the UI calls back into pickImage, submit and close. A
 * picked image goes from the picker launcher through updatePic into the UI. On submit the UI's
 * Banner is put under "extra.BANNER", the key that parseResult reads back.
 */
package com.norletor.mahak.module.school.ui.view.page.mng.lesson

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import app.base.ui.BaseThemedActivity
import callback.BannerCallback
import com.norletor.mahak.core.data.model.Banner
import com.norletor.mahak.module.picker.model.MediaOptions
import com.norletor.mahak.module.picker.ui.image.view.ActivityImagePicker
import com.norletor.mahak.view.page.rel.ActivitySelectPageContents
import java.io.File

class ActivityCreateLessonBanner : BaseThemedActivity(), BannerCallback {

    companion object {
        /**
         * Must be called while the caller is being created, as registerForActivityResult requires.
         * The callback receives null when this screen closes without submitting.
         */
        fun register(activity: FragmentActivity, callback: ActivityResultCallback<Banner?>): ActivityResultLauncher<Unit> {
            return activity.registerForActivityResult(
                BannerResultContract(),
                callback
            )
        }

        private fun updatePic(owner: ActivityCreateLessonBanner, pic: File?) {
            // A null result, such as a cancelled pick, leaves the current picture and banner.pic
            // unchanged.
            pic?.also {
                owner.ui.picFile = it
            }
        }

        // Selected pages are not used by this screen.
        private fun onPagesPicked(list: List<*>?) {
        }
    }

    private val mediaOptions: MediaOptions by lazy { MediaOptions() }
    private lateinit var ui: ActivityCreateLessonBannerUI
    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity starts.
     */
    private val imagePicker = ActivityImagePicker.register(this) { pic ->
        updatePic(this, pic)
    }
    private val pagePicker = ActivitySelectPageContents.register(this) { list ->
        onPagesPicked(list)
    }

    override fun submit() {
        val intent = Intent()
        // The Banner is parcelled as it stands at this moment; later UI edits do not reach the
        // caller.
        setResult(RESULT_OK, intent.putExtra("extra.BANNER", ui.getBanner()))
        close()
    }

    override fun pickImage() {
        imagePicker.launch(mediaOptions)
    }

    override fun close() {
        finishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both submit and the picker result read the lateinit ui, so it has to be assigned here
        // before either can run.
        ui = ActivityCreateLessonBannerUI(this, this)
        setContentView(ui.getRootView())
    }

    private class BannerResultContract : ActivityResultContract<Unit, Banner?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, ActivityCreateLessonBanner::class.java)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Banner? {
            // resultCode is not checked. When close runs without setResult, no intent is returned
            // and the caller gets null.
            return intent?.getParcelableExtra("extra.BANNER")
        }
    }
}
