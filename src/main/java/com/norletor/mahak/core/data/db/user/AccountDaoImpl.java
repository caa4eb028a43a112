/*
 * Stores and reads user accounts in the Room "account" table, where the row with isSelected = 1
 * acts as the current account. Each public method passes a lambda to Room, which supplies an
 * SQLiteConnection. A private static helper then prepares one SQL statement on that connection,
 * binds its arguments, steps it and closes it in a finally block. Suspending methods run through
 * DBUtil.performSuspending. observeAccounts and observeAccountsLive re-run their query whenever
 * Room reports a change to the account table. Both insert methods go through the one
 * AccountInsertionAdapter held by the DAO.
 */
package com.norletor.mahak.core.data.db.user;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.norletor.mahak.core.data.model.Account;

import app.database.AccountDao;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public final class AccountDaoImpl implements AccountDao {
    /**
     * Shared companion instance whose only helper, emptyList(), returns Kotlin's empty list.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Database that every helper's connection comes from; it also supplies the invalidation
     * tracker behind observeAccountsLive.
     */
    private final RoomDatabase __db;
    /**
     * Created once per DAO and reused by insertAccounts and insertAccount, so both share the same
     * insert statement text and binding.
     */
    private final EntityInsertAdapter insertionAdapter;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public final List emptyList() {
            return CollectionsKt.emptyList();
        }
    }

    public AccountDaoImpl(RoomDatabase __db)
    {
        this.__db = __db;
        this.insertionAdapter = new AccountInsertionAdapter();
    }

    @Override
    public Object getAccountAt(int level, Continuation $completion)
    {
        // The flags ask Room for a writable connection inside a transaction. If Room suspends, the
        // suspension marker is handed back so the coroutine resumes later; otherwise the call
        // completes with Unit. The helper rewrites the level of the selected row.
        Object result = DBUtil.performSuspending(this.__db, false, true, connection -> getAccountAtOnConnection(level, connection), $completion);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object getAllAccounts(Continuation $completion)
    {
        // Read-only and outside a transaction. The helper's value, the selected Account or null,
        // is returned directly as the coroutine result.
        return DBUtil.performSuspending(this.__db, true, false, connection -> getAllAccountsOnConnection(connection), $completion);
    }

    @Override
    public Object deleteAllAccounts(Continuation $completion)
    {
        // Read-only; completes with the selected row's userId, or 0 when no row has isSelected =
        // 1.
        return DBUtil.performSuspending(this.__db, true, false, connection -> deleteAllAccountsOnConnection(connection), $completion);
    }

    @Override
    public Object getAccountCount(Continuation $completion)
    {
        // Read-only; completes with the selected row's token, or null when there is no selected
        // row or its token column is NULL.
        return DBUtil.performSuspending(this.__db, true, false, connection -> getAccountCountOnConnection(connection), $completion);
    }

    @Override
    public Object getActiveAccounts(Continuation $completion)
    {
        // Write transaction whose helper removes every row of the table, and then completes with
        // Unit.
        Object result = DBUtil.performSuspending(this.__db, false, true, connection -> getActiveAccountsOnConnection(connection), $completion);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Flow observeAccounts()
    {
        // The flow watches the "account" table outside a transaction. On each invalidation Room
        // re-runs the helper and emits the selected Account, or null if none is flagged.
        return FlowUtil.createFlow(this.__db, false, new String[]{"account"}, connection -> observeAccountsOnConnection(connection));
    }

    @Override
    public Object insertAccounts(List accounts, Continuation $completion) {
        // The whole list is written inside one transaction. If the adapter throws partway through,
        // Room rolls the transaction back and none of the rows are kept.
        Object result = DBUtil.performSuspending(this.__db, false, true, connection -> insertAccountsOnConnection(this, accounts, connection), $completion);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object insertAccount(Account account, Continuation $completion) {
        // Same path as insertAccounts, but the adapter binds and runs the insert statement for
        // just this one entity.
        Object result = DBUtil.performSuspending(this.__db, false, true, connection -> insertAccountOnConnection(this, account, connection), $completion);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public LiveData observeAccountsLive()
    {
        // The LiveData is recomputed by the helper whenever the "account" table is invalidated,
        // and yields the selected Account or null.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"account"}, false, connection -> observeAccountsLiveOnConnection(connection));
    }

    @Override
    public Object updateAccount(String token, String refresh, int level, long expire, Continuation $completion) {
        // Overwrites token, refresh token, level and expiry on every row with isSelected = 1. When
        // no row is flagged, the statement matches nothing and the table stays unchanged.
        Object result = DBUtil.performSuspending(this.__db, false, true, connection -> updateAccountOnConnection(token, refresh, level, expire, connection), $completion);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object getAccountById(long id, Continuation $completion) {
        // The id argument is bound as a parentId. Every row whose parentId column equals it is
        // removed, and the call then completes with Unit.
        Object result = DBUtil.performSuspending(this.__db, false, true, connection -> getAccountByIdOnConnection(id, connection), $completion);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object setAccountActive(long userId, Continuation $completion) {
        // Runs the flag-switching update in a write transaction and completes with Unit.
        Object result = DBUtil.performSuspending(this.__db, false, true, connection -> setAccountActiveOnConnection(userId, connection), $completion);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object deleteAccountById(long userId, Continuation $completion)
    {
        // Read-only. Completes with the first row whose userId equals the argument, or null if no
        // row matches; the table is not modified.
        return DBUtil.performSuspending(this.__db, true, false, connection -> deleteAccountByIdOnConnection(userId, connection), $completion);
    }

    private static final Unit getAccountAtOnConnection(int level, SQLiteConnection it) {
        // No row is touched when nothing is selected. If several rows are flagged, all of them get
        // the new level.
        final String sql = "UPDATE account SET level = ? WHERE isSelected = 1";
        SQLiteStatement _stmt = it.prepare(sql);
        try {
            // SQLite placeholders are 1-based, and level is widened to long because the statement
            // binds integers as 64-bit values.
            _stmt.bindLong(1, (long) level);
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            // The finally block closes the statement even when binding or stepping throws, so the
            // native statement is never leaked.
            _stmt.close();
        }
    }

    private static final Account getAllAccountsOnConnection(SQLiteConnection it) {
        // LIMIT 1 means that if more than one row is flagged, only the first row the engine
        // returns is mapped.
        final String sql = "SELECT * FROM account WHERE isSelected = 1 LIMIT 1";
        SQLiteStatement _stmt = it.prepare(sql);
        try {
            // Column indexes are resolved by name before stepping; getColumnIndexOrThrow throws if
            // the result set lacks any of the nine columns.
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
            int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentId");
            int _columnIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
            int _columnIndexOfToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "token");
            int _columnIndexOfRefreshToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "refreshToken");
            int _columnIndexOfLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "level");
            int _columnIndexOfExpire = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expire");
            int _columnIndexOfIsSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSelected");
            // Stays null when step() reports no row, which is how "no selected account" reaches
            // the caller.
            Account _result = null;
            if (_stmt.step()) {
                long id = _stmt.getLong(_columnIndexOfId);
                long userId = _stmt.getLong(_columnIndexOfUserId);
                // parentId and username are nullable columns, so isNull is checked before reading;
                // token and refreshToken are read without that check.
                Long parentId = _stmt.isNull(_columnIndexOfParentId) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfParentId));
                String username = _stmt.isNull(_columnIndexOfUsername) ? null : _stmt.getText(_columnIndexOfUsername);
                String token = _stmt.getText(_columnIndexOfToken);
                String refreshToken = _stmt.getText(_columnIndexOfRefreshToken);
                // Integer columns come back as long and are narrowed here with a plain int cast.
                int level = (int) _stmt.getLong(_columnIndexOfLevel);
                long expire = _stmt.getLong(_columnIndexOfExpire);
                // Any nonzero stored value maps to true, e.g. 1 gives true and 0 gives false.
                boolean isSelected = ((int) _stmt.getLong(_columnIndexOfIsSelected)) != 0;
                _result = new Account(id, userId, parentId, username, token, refreshToken, level, expire, isSelected);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static final long deleteAllAccountsOnConnection(SQLiteConnection it) {
        long userId;
        // Only the first result column is read, so index 0 addresses userId directly without a
        // name lookup.
        final String sql = "SELECT userId FROM account WHERE isSelected = 1 LIMIT 1";
        SQLiteStatement _stmt = it.prepare(sql);
        try {
            if (_stmt.step()) {
                userId = _stmt.getLong(0);
            } else {
                // 0 is the value reported when no row is selected, so callers cannot tell it apart
                // from a stored userId of 0.
                userId = 0;
            }
            return userId;
        } finally {
            _stmt.close();
        }
    }

    private static final String getAccountCountOnConnection(SQLiteConnection it) {
        final String sql = "SELECT token FROM account WHERE isSelected = 1 LIMIT 1";
        SQLiteStatement _stmt = it.prepare(sql);
        try {
            // Three outcomes: with no row the result is null; with a row whose token is NULL it is
            // null; otherwise it is the stored text.
            String token = _stmt.step() ? _stmt.isNull(0) ? null : _stmt.getText(0) : null;
            return token;
        } finally {
            _stmt.close();
        }
    }

    private static final Unit getActiveAccountsOnConnection(SQLiteConnection it) {
        // With no WHERE clause, this empties the table; stepping once is enough to run the
        // statement.
        final String sql = "DELETE FROM account";
        SQLiteStatement _stmt = it.prepare(sql);
        try {
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Maps the row exactly as getAllAccountsOnConnection does, so flow emissions and one-shot
     * reads produce identical Account values.
     */
    private static final Account observeAccountsOnConnection(SQLiteConnection it) {
        final String sql = "SELECT * FROM account WHERE isSelected = 1 LIMIT 1";
        SQLiteStatement _stmt = it.prepare(sql);
        try {
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
            int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentId");
            int _columnIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
            int _columnIndexOfToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "token");
            int _columnIndexOfRefreshToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "refreshToken");
            int _columnIndexOfLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "level");
            int _columnIndexOfExpire = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expire");
            int _columnIndexOfIsSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSelected");
            Account _result = null;
            if (_stmt.step()) {
                long id = _stmt.getLong(_columnIndexOfId);
                long userId = _stmt.getLong(_columnIndexOfUserId);
                Long parentId = _stmt.isNull(_columnIndexOfParentId) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfParentId));
                String username = _stmt.isNull(_columnIndexOfUsername) ? null : _stmt.getText(_columnIndexOfUsername);
                String token = _stmt.getText(_columnIndexOfToken);
                String refreshToken = _stmt.getText(_columnIndexOfRefreshToken);
                int level = (int) _stmt.getLong(_columnIndexOfLevel);
                long expire = _stmt.getLong(_columnIndexOfExpire);
                boolean isSelected = ((int) _stmt.getLong(_columnIndexOfIsSelected)) != 0;
                _result = new Account(id, userId, parentId, username, token, refreshToken, level, expire, isSelected);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * The DAO instance is passed in because the helper is static; the adapter binds and runs its
     * insert statement once per list element.
     */
    private static final Unit insertAccountsOnConnection(AccountDaoImpl this$0, List $accounts, SQLiteConnection it) {
        this$0.insertionAdapter.insert(it, $accounts);
        return Unit.INSTANCE;
    }

    private static final Unit insertAccountOnConnection(AccountDaoImpl this$0, Account $account, SQLiteConnection it) {
        this$0.insertionAdapter.insert(it, $account);
        return Unit.INSTANCE;
    }

    /**
     * Same query and mapping as the flow helper, used here as the LiveData compute function.
     */
    private static final Account observeAccountsLiveOnConnection(SQLiteConnection it) {
        final String sql = "SELECT * FROM account WHERE isSelected = 1 LIMIT 1";
        SQLiteStatement _stmt = it.prepare(sql);
        try {
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
            int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentId");
            int _columnIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
            int _columnIndexOfToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "token");
            int _columnIndexOfRefreshToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "refreshToken");
            int _columnIndexOfLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "level");
            int _columnIndexOfExpire = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expire");
            int _columnIndexOfIsSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSelected");
            Account _result = null;
            if (_stmt.step()) {
                long id = _stmt.getLong(_columnIndexOfId);
                long userId = _stmt.getLong(_columnIndexOfUserId);
                Long parentId = _stmt.isNull(_columnIndexOfParentId) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfParentId));
                String username = _stmt.isNull(_columnIndexOfUsername) ? null : _stmt.getText(_columnIndexOfUsername);
                String token = _stmt.getText(_columnIndexOfToken);
                String refreshToken = _stmt.getText(_columnIndexOfRefreshToken);
                int level = (int) _stmt.getLong(_columnIndexOfLevel);
                long expire = _stmt.getLong(_columnIndexOfExpire);
                boolean isSelected = ((int) _stmt.getLong(_columnIndexOfIsSelected)) != 0;
                _result = new Account(id, userId, parentId, username, token, refreshToken, level, expire, isSelected);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static final Unit updateAccountOnConnection(String token, String refresh, int level, long expire, SQLiteConnection it) {
        final String sql = "UPDATE account SET token = ?, refreshToken = ?, level = ?, expire = ? WHERE isSelected = 1";
        SQLiteStatement _stmt = it.prepare(sql);
        try {
            // Bind positions follow the placeholder order in the SQL: 1 token, 2 refresh, 3 level,
            // 4 expire.
            _stmt.bindText(1, token);
            _stmt.bindText(2, refresh);
            _stmt.bindLong(3, (long) level);
            _stmt.bindLong(4, expire);
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    private static final Unit getAccountByIdOnConnection(long parentId, SQLiteConnection it) {
        // Any number of rows may match, including none, and all matching rows are removed in one
        // step.
        final String sql = "DELETE FROM account WHERE parentId = ?";
        SQLiteStatement _stmt = it.prepare(sql);
        try {
            _stmt.bindLong(1, parentId);
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    // Selects the account with the given userId and deselects all others.
    private static final Unit setAccountActiveOnConnection(long userId, SQLiteConnection it) {
        // With no WHERE clause, every row is rewritten. For example, with rows for userId 5 and 7,
        // passing 7 sets 5 to 0 and 7 to 1. If no row has the given userId, every row ends up at
        // 0; if several rows share it, all of them become 1.
        final String sql = "UPDATE account SET isSelected = CASE WHEN userId = ? THEN 1 ELSE 0 END";
        SQLiteStatement _stmt = it.prepare(sql);
        try {
            _stmt.bindLong(1, userId);
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    private static final Account deleteAccountByIdOnConnection(long userIdArg, SQLiteConnection it) {
        // There is no LIMIT, but only the first row is consumed because step() is called once.
        final String sql = "SELECT * FROM account WHERE userId = ?";
        SQLiteStatement _stmt = it.prepare(sql);
        try {
            // The argument is bound before the column lookups; the lookups read only result
            // metadata, so the order between the two does not affect the result.
            _stmt.bindLong(1, userIdArg);
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
            int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentId");
            int _columnIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
            int _columnIndexOfToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "token");
            int _columnIndexOfRefreshToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "refreshToken");
            int _columnIndexOfLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "level");
            int _columnIndexOfExpire = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expire");
            int _columnIndexOfIsSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSelected");
            Account _result = null;
            if (_stmt.step()) {
                long id = _stmt.getLong(_columnIndexOfId);
                long userId = _stmt.getLong(_columnIndexOfUserId);
                Long oParentId = null;
                // oParentId starts as null and keeps that value when the column is NULL, which
                // matches the ternary used in the other mappers.
                oParentId = _stmt.isNull(_columnIndexOfParentId) ? oParentId : Long.valueOf(_stmt.getLong(_columnIndexOfParentId));
                String username = _stmt.isNull(_columnIndexOfUsername) ? null : _stmt.getText(_columnIndexOfUsername);
                String token = _stmt.getText(_columnIndexOfToken);
                String refreshToken = _stmt.getText(_columnIndexOfRefreshToken);
                int level = (int) _stmt.getLong(_columnIndexOfLevel);
                long expire = _stmt.getLong(_columnIndexOfExpire);
                boolean isSelected = ((int) _stmt.getLong(_columnIndexOfIsSelected)) != 0;
                _result = new Account(id, userId, oParentId, username, token, refreshToken, level, expire, isSelected);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }
}
