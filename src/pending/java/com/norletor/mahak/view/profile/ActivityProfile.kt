/*
 * Sets up the profile screen: it picks a theme from the age group, builds ActivityProfileUI, gets
 * a ProfileViewModel and subscribes observers tied to this activity's lifecycle. User data fills
 * the name, avatar and the notation and favorites counts, and a separate count feeds the
 * downloaded section. The four list observers for downloaded, notation, favorite and media items
 * share one pattern: clear the backing list, then either hide the items view or refill the list
 * and notify its adapter. A null account closes the screen.
 */
package com.norletor.mahak.view.profile

import android.os.Bundle
import android.view.View
import baseactivity.BaseActivity
import com.norletor.mahak.R
import com.norletor.mahak.model.Account
import com.norletor.mahak.model.AgeGroup
import imageloader.ImageLoaders
import imagerequest.ImageRequestBuilder
import profiledata.ProfileViewModel
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory
import profiledata.ViewModelInitializer
import utils.DateUtils
import viewmodels.ViewModelLookup

class ActivityProfile : BaseActivity () {
    lateinit var ui: ActivityProfileUI

    lateinit var viewModel: ProfileViewModel

    companion object {
        const val INITIAL_VALUE: Int = 0
    }

    override fun getActivityTheme(age: Int): Int {
        return when {

            // The adult check comes first, so any age it accepts gets the adult theme and every
            // other age falls to the default.
            AgeGroup.isAdault(age) -> R.style.AppTheme_Adault_NoStatusBg

            else -> R.style.AppTheme_NoStatusBg
        }
    }

    override fun closeScreen() {

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate (savedInstanceState)

        applyChildMode(AgeGroup.isChild(ageGroup))

        ui = ActivityProfileUI (this)

        setContentView (ui.root)

        // The lookup result is cast, so the lookup must return a ProfileViewModel for this key or
        // the cast throws.
        viewModel = ViewModelLookup.obtain(this, ProfileViewModel::class, ViewModelFactory(ViewModelInitializer(true))) as ProfileViewModel

        // onLoadAccount only acts on null, finishing the activity; a non-null account changes
        // nothing here.
        viewModel.observeAccount (this, ::onLoadAccount)

        viewModel.observeUserData(this) {
            with (ui) {
                // When user data is null, only the avatar and name are cleared; counts and lists
                // keep their last values.
                if (it != null) {
                    txtUserName.text = it.fullName

                    val avatar = it.avatar
                    val imageLoader = ImageLoaders.get(imgPic.context)
                    val request = ImageRequestBuilder.Builder(imgPic.context)
                    request.data = avatar
                    request.target(imgPic)
                    request.crossfade(300)
                    // Placeholder and error share defaultIconResId, so a failed load shows the
                    // same icon as loading.
                    request.placeholder(it.defaultIconResId)
                    request.error(it.defaultIconResId)
                    request.transformations(DateUtils.avatarTransformation)
                    imageLoader.enqueue(request.build())

                    lytNotation.setCount(it.quoteCount)

                    lytFavoriets.setCount(it.bookmarkCount)
                } else {

                    imgPic.setImageDrawable(null)

                    txtUserName.text = null
                }
            }
        }

        viewModel.observeDownloadedCount(this) {

            ui.lytDownloaded.setCount(it)
        }

        viewModel.downloadedList.observe(this) {

            with (ui) {
                // Clearing before the emptiness check means an empty update leaves the backing
                // list empty, and that section's items view is then hidden instead of refreshed.
                downloadedItems.clear()

                if (it.isEmpty()) {
                    lytDownloaded.itemsView.setVisibility(View.GONE)

                } else {
                    downloadedItems.addAll(it)

                    lytDownloaded.itemsView.setVisibility(View.VISIBLE)

                    downloadedAdapter.notifyDataSetChanged()
                }
            }

        }

        viewModel.notationList.observe(this) {

            with (ui) {
                notationItems.clear()

                if (it.isEmpty()) {
                    lytNotation.itemsView.setVisibility(View.GONE)

                } else {
                    notationItems.addAll(it)

                    lytNotation.itemsView.setVisibility(View.VISIBLE)

                    notationAdapter.notifyDataSetChanged()
                }
            }

        }

        viewModel.favoriteList.observe(this) {

            with (ui) {
                favoriteItems.clear()

                if (it.isEmpty()) {
                    lytFavoriets.itemsView.setVisibility(View.GONE)

                } else {
                    favoriteItems.addAll(it)

                    lytFavoriets.itemsView.setVisibility(View.VISIBLE)

                    favoriteAdapter.notifyDataSetChanged()
                }
            }

        }

        viewModel.mediaList.observe(this) {

            with (ui) {
                mediaItems.clear()

                if (it.isEmpty()) {
                    lytMedia.itemsView.setVisibility(View.GONE)

                } else {
                    mediaItems.addAll(it)

                    lytMedia.itemsView.setVisibility(View.VISIBLE)

                    mediaAdapter.notifyDataSetChanged()
                }
            }

        }

    }


    private fun onLoadAccount (it: Account?) {

        if (it == null) {
            finish()

            // With 0 as the enter animation, no screen animates in, and this one fades out as it
            // closes.
            overridePendingTransition(0, android.R.anim.fade_out)
        }
    }

}
