/*
 * Final page of the prepare step. It shows the cropped image at a given aspect ratio and exposes
 * the title and description entered there. Uri and ratio must be set before the view is created,
 * since only onCreateView reads them. title and description stay null until a view exists.
 */
package com.norletor.mahak.module.picker.ui.image.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ui.AnimatedFragment

class PrepareEndPageFragment: AnimatedFragment() {
    private var contentUi: FragmentPrepareEndPageUI? = null
    private var imageUri: Uri? = null
    /**
     * 2/3f is about 0.667 and is used when no ratio is set.
     */
    private var aspectRatio: Float = 2/3f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        contentUi = FragmentPrepareEndPageUI(requireContext(), imageUri,aspectRatio)
        return contentUi!!.rootView
    }

    fun setImageUri(uri: Uri?){
        imageUri=uri
    }

    fun setAspectRatio(aspectRatio: Float){
        this.aspectRatio=aspectRatio
    }

    val title: String?
        get() = contentUi?.title

    val description: String?
        get() = contentUi?.description

}
