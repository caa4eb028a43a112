/*
 * Downloads classroom contacts for the school id given at construction and stores them, with the
 * fill block setting each contact's classId to that id. On success with null data, school data is
 * erased instead.
 */
package app.data.sync

import app.remote.ServiceGateway
import app.remote.receive
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.school.data.db.SchoolRepository
import school.contact.ClassroomContact

class SchoolSync(private val schoolId: Long) {

    suspend fun syncSchool() = syncSchoolInternal()

    private suspend fun syncSchoolInternal(): Respond<List<ClassroomContact>> {
        val respond = ServiceGateway.receive(schoolId)

        if (respond.isSuccess) {

             (respond.data?.fill { it.classId = schoolId }
               ?.let { SchoolRepository.insertSchoolContacts(it) }  ?: run {
                   // The ?: branch also runs if fill or insertSchoolContacts yields null, not only
                   // when data is null.
                   SchoolRepository.eraseSchoolData()
              })
        }

        return respond
    }
}
