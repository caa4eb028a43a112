/*
 * Shows a paged list of paintings that can switch between a three-column grid and a one-column
 * list, and lets a signed-in user pick an image and upload it. onCreateView builds the UI, both
 * layout managers and the adapter, then connects three view-model observers: paging data goes to
 * submitPagingData, user data to bindUserData, and the view type to applyViewType. A header click
 * only tells the view model the new type, and the observer then applies it. An upload runs from
 * the picker launcher to uploadPicture to viewModel.upload, with a progress dialog that follows
 * the callbacks and a list refresh on success.
 */
package com.norletor.mahak.module.content.ui.view.painting

import account.AccountGuard
import app.adapter2.PaintingCallback
import app.adapter2.PaintingMixedAdapter
import app.base.ui.AnimatedFragment
import app.base.ui.ImageResourceIds
import app.base.ui.RetryableLoadingItem
import app.content.model2.Metadata
import app.content.model2.PaintingData
import app.content.model2.PaintingData.Size2
import com.norletor.mahak.module.picker.model.MediaOptions
import kotlinx.serialization.json.JsonObject
import app.action.AppNavigator
import app.ui.dialog.ProgressDialog
import app.config.ResourceIds
import layout.DimenUtils
import app.content.viewmodel.UploadViewModel
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.ui.dialog.showDialog
import com.norletor.mahak.core.ui.dialog.showFragmentDialog
import com.norletor.mahak.model.UploadCallbackAdapter
import com.norletor.mahak.module.gallery.view.ActivityGallery
import com.norletor.mahak.module.picker.ui.image.view.ActivityImagePicker
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.ConcatAdapter

class FragmentPainting : AnimatedFragment(), PaintingCallback {

    private lateinit var ui: FragmentPaintingUI
    private lateinit var viewModel: UploadViewModel
    private lateinit var adapter: PaintingMixedAdapter
    private lateinit var concatAdapter: ConcatAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var gridLayoutManager: GridLayoutManager

    /**
     * The launcher is registered when the fragment is constructed, because the Activity Result API
     * needs registration before the fragment starts. A null result or a null path is ignored. The
     * mime type is fixed at "image/jpg" whatever file was picked.
     */
    private val imagePickerLauncher =
        ActivityImagePicker.registerLauncher(this) { picked ->
            picked?.path?.let {
                uploadPicture(
                    file = File(it),
                    mimeType = "image/jpg",
                    fileName = picked.fileName,
                    title = picked.name,
                    desc = picked.description
                )
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        ui = FragmentPaintingUI(
            context = requireContext(),
            action = { onEmpty() }
        )

        linearLayoutManager = LinearLayoutManager(requireContext())

        // With a span count of 3, positions 0 and 1 each take a full row, and every later item
        // takes one span. So positions 2, 3 and 4 share the next row.
        gridLayoutManager = GridLayoutManager(requireContext(), 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // the first two items take the whole row
                override fun getSpanSize(position: Int): Int =
                    if (position == 0 || position == 1) 3 else 1
            }
        }

        val width = requireContext().resources.displayMetrics.widthPixels
        val padding = DimenUtils.dpToPx(requireContext(), 32)
        // For example, a width of 1080 px and a padding of 96 px give (1080 - 96) * 0.66 = 649.44,
        // which truncates to a card width of 649.
        val cardWidth = ((width - padding) * 0.66f).toInt()

        adapter = PaintingMixedAdapter(cardWidth, this)

        // This must run after the adapter is created, since the collector reads the adapter. It is
        // launched on viewLifecycleOwner, so it stops when the view is destroyed.
        observePagingState()

        // The footer is shown for the adapter's append load state. Its retry action asks the
        // adapter to retry the last failed load.
        concatAdapter = adapter.withLoadStateFooter(
            RetryableLoadingItem{
                adapter.retry()
            }
        )

        ui.recyclerView.adapter = concatAdapter

        viewModel = UploadViewModel.of(this)

        viewModel.observeRequests(viewLifecycleOwner) { pagingData ->
            submitPagingData(pagingData)
        }

        viewModel.observeUser(viewLifecycleOwner) { user ->
            bindUserData(user)
        }

        viewModel.observeViewType(viewLifecycleOwner) { viewType ->
            applyViewType(viewType)
        }

        return ui.getView()
    }

    private fun observePagingState() {

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {

            // collectLatest cancels the previous block when a new load state arrives. The empty
            // flag is only recomputed when no refresh is loading, so the list doesn't report empty
            // during a reload.
            adapter.loadStateFlow.collectLatest { loadStates ->

                ui.loading = loadStates.refresh is LoadState.Loading

                if (!ui.loading) {

                    val empty =
                        adapter
                            .snapshot()
                            .items
                            .isEmpty()

                    ui.empty = empty
                }
            }
        }
    }
    private fun bindUserData(user: UserData?) {

        ui.userData = user
        adapter.setUserData(user)
    }

    /**
     * submitData suspends while this PagingData is presented, so it runs in its own coroutine tied
     * to the view's lifecycle.
     */
    private fun submitPagingData(data: PagingData<PaintingData>) {

        viewLifecycleOwner.lifecycleScope.launch {
            adapter.submitData(data)

        }
    }

    /**
     * The layout is not changed here. The view model stores the type, and the observer in
     * onCreateView calls applyViewType.
     */
    override fun onHeaderClick(viewType: Size2) {
        viewModel.setViewType(viewType)
    }

    private fun applyViewType(viewType: Size2) {

        adapter.setLayout(viewType)

        // Setting the same adapter again makes RecyclerView recycle its current item views, so
        // items are bound again under the layout chosen in setLayout.
        ui.recyclerView.adapter = concatAdapter

        ui.recyclerView.layoutManager = null

        // With no layout manager, nothing is laid out until this posted call sets one 150 ms
        // later.
        ui.getView().postDelayed({

            applyLayoutManager(viewType)

        }, 150)
    }

    private fun applyLayoutManager(viewType: Size2) {

        when (viewType) {

            // SMALL uses the grid, where items after the first two sit three to a row. BIG uses
            // the one-column list.
            Size2.SMALL ->
                ui.recyclerView.layoutManager = gridLayoutManager

            Size2.BIG ->
                ui.recyclerView.layoutManager = linearLayoutManager
        }
    }

    override fun onItemRemoved(painting: Metadata) {
        AccountGuard.guardFragment(this, painting.serverId, 44)
    }

    override fun onItemStateChanged(painting: Metadata, position: Int, showOnlyMyOwn: Boolean) {
        // If the fragment is not attached, this does nothing. Otherwise it opens the paintings
        // screen at the clicked position in BIG view.
        activity?.let { activity ->
            ActivityPaintings.start(activity, 0L, showOnlyMyOwn, position, Size2.BIG)
        }
    }

    override fun onItemAction(v: View, pic: String) {
        ActivityGallery.start(requireActivity(), pic, v)
    }

    override fun onItemChanged(rate: Int, painting: Metadata, position: Int) {
        // isSelected stays true while the rating request runs, and it is cleared in the callback
        // whatever the outcome. Only a successful response with non-null data copies its rating
        // fields onto this same Metadata object.
        painting.isSelected = true
        viewModel.download(requireContext(), painting.serverId, rate) { respond ->
            painting.isSelected = false
            if (respond.isSuccess) {
                val data = respond.data
                if (data != null) {
                    painting.myRate = data.myRate
                    painting.rate = data.average
                    painting.rateCount = data.count
                }
            }
        }
    }

    /**
     * This runs both from the UI's empty-state action and as the adapter callback. If an account
     * is found and it is not a guest, the image picker opens. In every other case a dialog asks
     * the user to log in.
     */
    override fun onEmpty() {
        //must needs login
        val act = requireContext()
        // This uses the fragment's lifecycleScope, not the view's, so the check also runs while
        // the view is being recreated.
        lifecycleScope.launch {
        val account = UserRepository.countAccounts()
        if (account != null && !account.isGuest) {
            imagePickerLauncher.launch(MediaOptions())
            return@launch
        }
        showDialog(act) {
            titleRes(ResourceIds.loginRequiredTitle)
            messageRes(ResourceIds.loginRequiredMessage)
            positiveButton(ResourceIds.login) {
                AppNavigator.INSTANCE.openAuth(act)
            }
            negativeText(ResourceIds.cancel)
        }
        }
    }

    private fun uploadPicture(
        file: File,
        mimeType: String,
        fileName: String?,
        title: String?,
        desc: String?
    ) {

        val dialog = ProgressDialog(requireContext())
        // The dialog can't be cancelled, so it stays up until onUploadFinished dismisses it. It
        // starts as indeterminate. onUploadStarted switches it to a determinate bar, and
        // onUploadPending switches it back.
        dialog.setCancelable(false)
        dialog.show()
        dialog.setIndeterminate(true)
        viewModel.upload(
            file,
            mimeType,
            title,
            desc,
            object : UploadCallbackAdapter() {
                override fun onUploadStarted() {
                    dialog.setIndeterminate(false)
                }

                override fun onUploadProgress(progress: Float) {
                    dialog.setProgressFraction(progress.toFloat())
                }

                override fun onUploadPending() {
                    dialog.setIndeterminate(true)
                }

                override fun onUploadFinished(
                    success: Boolean,
                    message: String?,
                    ok: JsonObject?
                ) {
                    dialog.dismiss()
                    showFragmentDialog(this@FragmentPainting) {
                        setCancelable(false)
                        if (success) {
                            icon(ImageResourceIds.successIcon)
                            title(getString(ResourceIds.uploadSuccessTitle))
                            message(getString(ResourceIds.uploadSuccessMessage))
                            // On success, userId is cleared before the refresh, so the list
                            // reloads with no userId set.
                            viewModel.userId = null
                            viewModel.refresh()
                        } else {
                            icon(ImageResourceIds.errorIcon)
                            title(getString(ResourceIds.uploadFailedTitle))
                            message(message)
                            // Retry calls uploadPicture again with the same arguments, which shows
                            // a new progress dialog and starts a new upload. fileName is passed
                            // only so that a retry keeps it, because upload does not take it.
                            positiveButton(ResourceIds.retry) {
                                //re upload
                                uploadPicture(file, mimeType, fileName, title, desc)
                            }
                            negativeButton(ResourceIds.cancel)
                        }
                    }
                }
            }
        )
    }


}
