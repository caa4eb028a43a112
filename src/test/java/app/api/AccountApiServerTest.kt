/*
 * Runs the account API against a local ApiServer: signing in by SMS code yields a token that is
 * saved as the selected account, and a member created after that appears in the current user's
 * list. Setup points the API at the server and deletes all stored accounts before each test, and
 * teardown stops the server and removes the property.
 */
package app.api

import android.app.Application
import app.config.AppConfig2
import app.network.ApiConfig
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.ApiServer

/** Sign-in by SMS code, then a posted family member comes back in the members list (API stand-in). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountApiServerTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
        // The server address is set here as a system property, while ApiConfig.init below is given
        // an empty baseUrl.
        System.setProperty("mahak.api.url", server.baseUrl)
        AppConfig2.context = RuntimeEnvironment.getApplication()
        AppConfig2.applicationId = RuntimeEnvironment.getApplication().packageName  // as App.initConfig sets it
        ApiConfig.init(showLog = false, baseUrl = "", headers = hashMapOf(), cipher = null)
        runBlocking { UserRepository.deleteAllAccounts() }
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("mahak.api.url")
    }

    @Test
    fun smsSignInThenAddedMemberIsListed() = runBlocking {
        val phone = "09120000001"
        assertTrue(AccountApi.requestSmsCode(phone, "sig", null).isSuccess)
        assertFalse(AccountApi.resetPassword(phone, "wrong", null).isSuccess)
        // The wrong code is rejected above, while the code the server last sent for this phone
        // succeeds and returns the JWT fields saved below.
        val jwt = AccountApi.resetPassword(phone, server.lastSmsCode(phone), null).data!!
        UserRepository.saveAccount(Account(userId = jwt.userId, token = jwt.token, refreshToken = jwt.refreshToken,
            level = jwt.userLevel, expire = jwt.expire, isSelected = true))

        val member = AccountApi.createSession("Sara", null, 2, "2", 0L, null, null, null, null).data!!
        val members = AccountApi.fetchCurrentUser().data!!
        // Filtering down to the new member's id checks that it appears exactly once, whatever
        // other members the list holds.
        assertEquals(listOf(member.userId), members.map { it.userId }.filter { it == member.userId })
    }
}
