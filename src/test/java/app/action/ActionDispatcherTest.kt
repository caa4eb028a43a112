/*
 * Checks that ActionDispatcher.execute reports a malformed action string through its failure
 * callback instead of throwing.
 */
package app.action

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActionDispatcherTest {

    @Test
    fun actionWithNonNumericIdReachesOnFailure() {
        var failure: Throwable? = null
        ActionDispatcher.execute(RuntimeEnvironment.getApplication(), "web:1") { failure = it }
        // The check runs right after execute returns, so it relies on the callback having already
        // run.
        assertTrue(failure is NumberFormatException)
    }
}
