/*
 * Shows one Tip in a fragment. submitTip stores it in LiveData, and an observer registered in
 * onCreateView hands each value to FragmentTipUI, which renders it with a lazily created
 * MarkdownView.
 */
package app.tips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import app.base.ui.AnimatedFragment
import app.markdown.MarkdownView
import com.norletor.mahak.model.Tip
import com.norletor.mahak.view.other.tips.FragmentTipUI

class TipFragment : AnimatedFragment() {

    private lateinit var ui: FragmentTipUI

    /**
     * LiveData keeps the latest value, so a tip submitted before the view exists is delivered once
     * the view lifecycle becomes active.
     */
    private val tipData = MutableLiveData<Tip>()

    private val adapter by lazy {
        MarkdownView(requireContext())
    }

    companion object

    private fun displayTip(item: Tip?) {
        ui.bindTip(item, adapter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Create UI helper
        ui = FragmentTipUI(requireContext())

        // Observe LiveData (lifecycle-safe)
        tipData.observe(viewLifecycleOwner) { tip ->
            displayTip(tip)
        }


        return ui.getRoot()
    }


    /**
     * This assigns value directly, so it must be called on the main thread. A null tip is passed
     * through to bindTip.
     */
    fun submitTip(tip: Tip?) {
        tipData.value = tip
    }
}
