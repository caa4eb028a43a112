package app.school.student

import androidx.recyclerview.widget.DiffUtil
import com.norletor.mahak.module.school.model.Student

/** Rows of StudentListAdapter: the same student by id; a changed field rebinds the row. */
class StudentDiffCallback : DiffUtil.ItemCallback<Student>() {
    override fun areItemsTheSame(oldItem: Student, newItem: Student): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Student, newItem: Student): Boolean = oldItem == newItem
}
