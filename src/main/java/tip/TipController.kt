package tip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norletor.mahak.module.school.model.SchoolTip
import com.norletor.mahak.module.school.ui.view.tips.FragmentTipUI
import io.noties.markwon.Markwon

/**
 * Shows one tip (question and answer) in full. The tips screen keeps a single instance and hands
 * it the tip to show with [setTip] before it goes on screen.
 */
class TipController : Fragment() {

    private var tip: SchoolTip? = null
    private var ui: FragmentTipUI? = null

    fun setTip(tip: SchoolTip?) {
        this.tip = tip
        ui?.let { it.bindTip(tip, Markwon.create(it.context)) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = FragmentTipUI(requireContext())
        ui = view
        view.bindTip(tip, Markwon.create(requireContext()))
        return view.view
    }

    override fun onDestroyView() {
        ui = null
        super.onDestroyView()
    }
}
