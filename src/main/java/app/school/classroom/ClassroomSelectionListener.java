/*
 * Callback for a chosen Classroom; implementers receive the selected instance.
 */
package app.school.classroom;

import com.norletor.mahak.module.school.model.Classroom;

public interface ClassroomSelectionListener {

    void onClassroomSelected(Classroom classroom);

}
