/*
 * Stores a play list with one track through AppDatabase's play list DAO, then reads it back by
 * user id and list id, checking full equality and that the user id is part of the lookup.
 */
package com.norletor.mahak.data.db

import android.app.Application
import com.norletor.mahak.model.PlayList
import com.norletor.mahak.model.Track
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {

    /** A play list stored through AppDatabase comes back by (userId, id), its tracks included; another user's id finds nothing. */
    @Test
    fun playListRoundTrip() = runBlocking {
        // getInstance is given the Robolectric application, so the database belongs to this test
        // environment.
        val dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).playListDao()
        val list = PlayList(id = 3, userId = 7, title = "Night", desc = null, type = PlayList.Type.AUDIO, pic = null,
            startAt = 10, endAt = 20, tracks = listOf(Track(media = "https://host/a.mp3", title = "A", startAt = 10, endAt = 15)))
        dao.insert(list)
        // Equality covers the nested tracks, so they must be stored and restored along with the
        // list.
        assertEquals(list, dao.getPlayList(7, 3))
        assertNull(dao.getPlayList(8, 3))
    }
}
