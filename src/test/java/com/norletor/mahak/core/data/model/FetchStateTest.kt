/*
 * Checks the mapping between FetchState subclasses and FetchState.Status both ways: each subclass
 * reports its status, and the FetchState(status) factory builds the matching subclass.
 */
package com.norletor.mahak.core.data.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class FetchStateTest {

    @Test
    fun eachSubclassReportsItsStatus() {
        assertEquals(FetchState.Status.IDLE, FetchState.Idle().status)
        assertEquals(FetchState.Status.LOADING, FetchState.Loading().status)
        assertEquals(FetchState.Status.NO_CONNECTION, FetchState.NoConnection().status)
        assertEquals(FetchState.Status.SUCCESS, FetchState.Success().status)
        val error = FetchState.Error("failed", "e1\ne2")
        assertEquals(FetchState.Status.FAILED, error.status)
        assertEquals("failed", error.message)
        assertEquals("e1\ne2", error.errors)
    }

    @Test
    fun statusBuildsTheMatchingState() {
        // LOADING gives back the shared FetchState.LOADING instance, checked by identity rather
        // than equality.
        assertSame(FetchState.LOADING, FetchState(FetchState.Status.LOADING))
        assertTrue(FetchState(FetchState.Status.NO_CONNECTION) is FetchState.NoConnection)
        val finished = FetchState(FetchState.Status.FINISHED)
        assertTrue(finished is FetchState.Success)
        // FINISHED builds a Success that still reports FINISHED, so two statuses share the Success
        // class.
        assertEquals(FetchState.Status.FINISHED, finished.status)
        val failed = FetchState(FetchState.Status.FAILED, "no access")
        assertTrue(failed is FetchState.Error)
        assertEquals("no access", failed.message)
        // The shared FAILED instance has no message, and only the factory call with a message sets
        // one.
        assertNull(FetchState.FAILED.message)
    }
}
