/*
 * Paging adapter that builds one ItemMngStudentUI row per student and rebinds it with the student
 * and its position.
 */
package app.school.student

import android.content.Context
import adapter.BaseAdapter
import app.config.AttrIds
import com.norletor.mahak.module.school.model.Student
import com.norletor.mahak.module.school.ui.view.mng.student.ItemMngStudentUI

class StudentListAdapter(
    private val callback: (Student) -> Unit
) : BaseAdapter<Student>(StudentDiffCallback()) {

    /**
     * Every row gets the same callback, which the row itself receives at construction.
     */
    override fun createHolder(context: Context, viewType: Int): BaseAdapter.ItemHolder =
        BaseAdapter.ItemHolder(ItemMngStudentUI(context, callback))

    override fun bindItem(holder: BaseAdapter.ItemHolder, item: Student?, position: Int) {
        // Rows whose view is not an ItemMngStudentUI are left unbound.
        val rowUi = holder.view as? ItemMngStudentUI ?: return
        rowUi.setPosition(position)
        // The item can be null, and is passed through to the row unchanged.
        rowUi.setStudent(item)
    }

    fun getItemLayout(): Int = AttrIds.mngStudentItem

    override fun getItemId(item: Student): Long = item.id
}
