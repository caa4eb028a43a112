/*
 * Static entry points that pass each call unchanged to the matching CoroutineImpl method, taking
 * paging state, load parameters, a SQL cursor or a Room database. No logic or state lives here, so
 * every result comes from CoroutineImpl.
 */
package app.coroutines;

import b4.PagingSource;
import b4.PagingState;

import k4.RoomDatabase;
import k4.SqlCursor;

import li.Continuation;

import vi.ComposableLambda3;

public abstract class CoroutineForwardsKt {
    public static final Integer resolveLength(PagingState $this$resolveLength) {
        return CoroutineImpl.resolveLength($this$resolveLength);
    }

    public static final int readInt(PagingSource.LoadParams $this$readInt, int defaultValue) {
        return CoroutineImpl.readInt($this$readInt, defaultValue);
    }

    public static final int readIntRange(PagingSource.LoadParams $this$readIntRange, int defaultValue, int maxValue) {
        return CoroutineImpl.readIntRange($this$readIntRange, defaultValue, maxValue);
    }

    /**
     * The Continuation goes straight through, and whatever Object CoroutineImpl returns is handed
     * back untouched.
     */
    public static final Object readValue(PagingSource.LoadParams $this$readValue, SqlCursor sqlCursor, int index, ComposableLambda3 composableLambda, Continuation continuation) {
        return CoroutineImpl.readValue($this$readValue, sqlCursor, index, composableLambda, continuation);
    }

    public static final Object readBlock(SqlCursor sqlCursor, RoomDatabase roomDatabase, Continuation continuation) {
        return CoroutineImpl.readBlock(sqlCursor, roomDatabase, continuation);
    }
}
