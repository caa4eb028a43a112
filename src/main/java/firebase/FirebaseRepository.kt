package firebase

import app.auth2.FirebaseTokenPoster

/**
 * Push-token side of the periodic worker (WorkerApp, its only user): sends the stored
 * token of the signed-in user that the server does not have yet.
 */
object FirebaseRepository {

    suspend fun sync(): Boolean = FirebaseTokenPoster().postToken()
}
