/*
 * Fetches the current user's classrooms from the gateway and mirrors them into local storage; load
 * simply delegates to loadStudentData. The same response object is returned whether or not it
 * succeeded.
 */
package app.data.sync

import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.remote.ServiceGateway
import app.remote.gatherAll
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.school.data.db.SchoolRepository
import com.norletor.mahak.module.school.model.Classroom

class ClassroomLoader() {
    suspend fun load()= loadStudentData()

    private suspend fun loadStudentData(): Respond<List<Classroom>>{
        val myId = UserRepository.getUserData()?.userId ?: 0L
        val respond = ServiceGateway.gatherAll()

        if (respond.isSuccess){
                  // On success each classroom is stamped with the user id and stored language
                  // before saving, while a null list deletes that user's classrooms. A failed
                  // response leaves storage untouched.
                  respond.data?.run {
                      val myLang = AppPrefs.lang
                      forEach {
                          it.userId = myId
                          it.lang = myLang
                      }
                      SchoolRepository.saveClassrooms(myId,this)
                  } ?: SchoolRepository.deleteClassrooms(myId)
        }

        return respond
    }

}
