/*
 * Writes an account and its profile through UserRepository in one call, then reads each one back
 * through the repository's getters.
 */
package com.norletor.mahak.core.data.db.user

import android.app.Application
import app.config.AppConfig2
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.UserData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserRepositoryTest {

    /** Rows written through UserRepository come back from the user database's DAOs (selected account, its profile). */
    @Test
    fun savedAccountAndProfileReadBack() = runBlocking {
        // All repository calls below run after AppConfig2 holds the Robolectric application as its
        // context.
        AppConfig2.context = RuntimeEnvironment.getApplication()
        // Clears accounts left over from earlier tests, so the reads below see only account 7.
        UserRepository.deleteAllAccounts()
        val elements = listOf(UserData.Element("Badges", listOf(UserData.Item(icon = "i.png", title = "t", action = "a"))))
        UserRepository.saveAccountAndData(
            Account(userId = 7, token = "tok", refreshToken = "ref", level = 1, expire = 100, isSelected = true),
            UserData(userId = 7, firstName = "Sara", city = "Qom", elements = elements)
        )
        // countAccounts gives back a row, not a number, and its userId is a Long, hence 7L.
        assertEquals(7L, UserRepository.countAccounts()?.userId)
        // getAccount returns the saved token string here, not an Account.
        assertEquals("tok", UserRepository.getAccount())
        val user = UserRepository.getUserData()
        assertEquals("Sara", user?.firstName)
        assertEquals("Qom", user?.city)
        // The nested elements list must come back equal, so its element and item types compare by
        // value.
        assertEquals(elements, user?.elements)
    }
}
