package tip

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.module.school.model.SchoolTip
import com.norletor.mahak.module.school.ui.view.tips.ItemTipUI

/**
 * Rows for the tips list. It reads [tips] itself, so the screen changes that list in place and
 * then notifies; a tap on a row hands its tip to [onClick].
 */
class TipsAdapter(
    private val tips: List<SchoolTip>,
    private val onClick: (SchoolTip) -> Unit,
) : RecyclerView.Adapter<TipsAdapter.Holder>() {

    class Holder(val ui: ItemTipUI) : RecyclerView.ViewHolder(ui.view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemTipUI(parent.context, onClick))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.ui.setTip(tips[position])

    override fun getItemCount(): Int = tips.size
}
