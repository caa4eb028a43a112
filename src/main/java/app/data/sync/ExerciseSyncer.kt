/*
 * Fetches settings and replaces the locally stored classrooms for one user and the current
 * language, returning only the response's status and message, without its data.
 */
package app.data.sync

import app.notif.UserNotif
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.remote.ServiceGateway
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.school.data.db.SchoolRepository

class ExerciseSyncer(private val userId: Long) {

    suspend fun loadExerciseSync(): Respond<UserNotif> {
        return syncExercise()
    }

    private suspend fun syncExercise(): Respond<UserNotif> {
        // Read once, so every classroom and the save or clear all use the same language.
        val lang = AppPrefs.lang
        val respond = ServiceGateway.instance.fetchSettings()
        // Nothing is stored or cleared when the response carries no data
        respond.data?.let { data ->
            data.classrooms?.let { classrooms ->
                for (classroom in classrooms) {
                    // Each classroom is stamped with the owner and language before the whole list
                    // is saved.
                    classroom.userId = userId
                    classroom.lang = lang
                }
                SchoolRepository.saveClassrooms(userId, lang, classrooms)
            } ?: SchoolRepository.clearClassrooms(userId, lang)
        }
        return Respond(respond.status, respond.message)
    }
}
