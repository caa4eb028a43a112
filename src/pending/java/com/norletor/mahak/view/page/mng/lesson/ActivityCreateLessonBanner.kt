/*
 * Lets the user build a lesson banner and hands it back to the caller. The UI object, created in
 * onCreate with this activity as its callback, holds the banner being edited. pickImage starts a
 * two-step chain: the image picker runs with default options, its result goes to the crop step,
 * and the cropped result becomes the banner image. finishWithBanner returns the banner under
 * "extra.BANNER" with RESULT_OK, and BannerResultContract reads it back. Launchers are registered
 * in init because registerForActivityResult must be called before the activity is started.
 */
package com.norletor.mahak.view.page.mng.lesson

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.norletor.mahak.R
import com.norletor.mahak.model.Banner
import com.norletor.mahak.model.MediaOptions
import com.norletor.mahak.view.other.picker.image.ActivityImagePicker
import com.norletor.mahak.view.page.rel.ActivitySelectPageContents
import app.base.BaseActivity
import g2.StringFormatter
import g7.LessonBannerCallback
import n5.OpenActivityContract
import n5.createFileName

class ActivityCreateLessonBanner : BaseActivity(), LessonBannerCallback {

    override fun getThemeResource(type: Int): Int = R.style.AppTheme_NoActionBar

    companion object {
        const val DEFAULT_FLAG = 0
    }

    // Launcher
    private val defaultOptions by lazy { MediaOptions() }

    private val imagePickerLauncher: ActivityResultLauncher<MediaOptions>

    // UI
    private lateinit var ui: ActivityCreateLessonBannerUI

    init {
        // Registered before the picker launcher, whose callback forwards into it; a null result
        // (cancelled crop) leaves the banner image unchanged.
        val cropLauncher = registerForActivityResult(
            ActivityImagePicker.CropContract(createFileName(), false)
        ) {
            it?.apply {
                // ui is lateinit, set in onCreate, which runs before any result can arrive.
                ui.banner.img = this
            }
        }

        // The picked media is handed on to the second picker step
        imagePickerLauncher = registerForActivityResult(
            OpenActivityContract(ActivityImagePicker::class.java)
        ) {
            it?.let { result -> cropLauncher.launch(result) }
        }

        registerForActivityResult(
            ActivitySelectPageContents.SelectContentContract(),
            StringFormatter()
        )
    }

    override fun finishWithBanner() {
        val resultIntent = Intent().apply {
            // BannerResultContract.parseResult reads this back with the same key.
            putExtra("extra.BANNER", ui.banner)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finishAfterTransition()
    }

    override fun pickImage() {
        imagePickerLauncher.launch(defaultOptions)
    }

    /**
     * Finishes without setResult, so the caller gets RESULT_CANCELED with no intent, and
     * parseResult yields null.
     */
    override fun close() {
        finishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ui = ActivityCreateLessonBannerUI(
            context = this,
            callback = this
        )

        setContentView(ui.root)
    }

    /**
     * Opens this activity and returns the created banner, if any.
     */
    class BannerResultContract : ActivityResultContract<Unit, Banner?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, ActivityCreateLessonBanner::class.java)
        }

        /**
         * The result code is ignored; a banner is returned only when the intent carries the extra.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Banner? {
            return intent?.getParcelableExtra("extra.BANNER")
        }

    }
}
