/*
 * Room-backed storage of PlayList rows, with the track list held in a single text column. The
 * constructor builds an inline INSERT OR REPLACE adapter that encodes tracks through this DAO's
 * ModelCodec. getPlayList decodes that column back with the same codec, so the two directions must
 * stay in step. Reads run read-only with no transaction; inserts run writable inside a transaction
 * and return the row id.
 */
package dao;

import com.norletor.mahak.model.PlayList;
import com.norletor.mahak.model.Track;

import kotlin.collections.CollectionsKt;

import java.util.List;

import json.codec.ModelCodec;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class PlayListDaoImpl implements PlayListDao {

    public static final Companion companion = new Companion();
    public static final int CHUNK_SIZE = 8;
    private final RoomDatabase database;
    /**
     * Built once in the constructor; only insert uses it.
     */
    private final EntityInsertAdapter insertionAdapter;
    /**
     * Shared by the insert adapter and the read helper; whatever encodeTracks writes, decodeTracks
     * has to read back.
     */
    private final ModelCodec trackConverter = new ModelCodec();

    public PlayListDaoImpl(RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.database = __db;
        // An anonymous subclass, so bind can reach trackConverter through PlayListDaoImpl.this.
        this.insertionAdapter = new EntityInsertAdapter<PlayList>() {
            @Override
            protected String createQuery() {
                // Nine placeholders in column order. There is no nullif on id, so an id of 0 is
                // stored as 0, and an existing id replaces that row.
                return "INSERT OR REPLACE INTO `PlayList` (`id`,`userId`,`title`,`desc`,`type`,`pic`,`startAt`,`endAt`,`tracks`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, PlayList entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getUserId());
                String title = entity.getTitle();
                if (title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, title);
                }
                String desc = entity.getDesc();
                if (desc == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, desc);
                }
                statement.bindLong(5, entity.getType());
                String pic = entity.getPic();
                if (pic == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, pic);
                }
                statement.bindLong(7, entity.getStartAt());
                statement.bindLong(8, entity.getEndAt());
                List<Track> tracks = entity.getTracks();
                // The whole track list becomes one string; a null encoding is stored as SQL NULL.
                String encodedTracks = PlayListDaoImpl.this.trackConverter.encodeTracks(tracks);
                if (encodedTracks == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, encodedTracks);
                }
            }
        };
    }

    /**
     * Fetches a playlist by user id and id, bound in that order. No row gives null, and matches
     * after the first are ignored.
     */
    public static final PlayList getPlayList$lambda$2(String sql, long userId, long id, PlayListDaoImpl dao, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            statement.bindLong(1, userId);
            statement.bindLong(2, id);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userId");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int descIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
            int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
            int picIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
            int startAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "startAt");
            int endAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "endAt");
            int tracksIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tracks");
            PlayList playList = null;
            if (statement.step()) {
                long playListId = statement.getLong(idIndex);
                long playListUserId = statement.getLong(userIdIndex);
                String title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
                String desc = statement.isNull(descIndex) ? null : statement.getText(descIndex);
                // type is narrowed from long to int.
                int type = (int) statement.getLong(typeIndex);
                String pic = statement.isNull(picIndex) ? null : statement.getText(picIndex);
                long startAt = statement.getLong(startAtIndex);
                long endAt = statement.getLong(endAtIndex);
                // A NULL tracks column is passed to decodeTracks as null, and the codec decides
                // which list that becomes.
                String encodedTracks = statement.isNull(tracksIndex) ? null : statement.getText(tracksIndex);
                List<Track> tracks = dao.trackConverter.decodeTracks(encodedTracks);
                playList = new PlayList(playListId, playListUserId, title, desc, type, pic, startAt, endAt, tracks);
            }
            statement.close();
            return playList;
        } catch (Throwable error) {
            statement.close();
            throw error;
        }
    }

    public static final long insert$lambda$1(PlayListDaoImpl dao, PlayList playList, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        return dao.insertionAdapter.insertAndReturnId(_connection, playList);
    }

    public static final class Companion {
        private Companion() {
        }

        public final List<Object> emptyList() {
            return CollectionsKt.emptyList();
        }
    }

    @Override
    public Object getPlayList(final long userId, final long id, Continuation<? super PlayList> continuation) {
        final String sql = "SELECT * FROM playlist WHERE userId = ? AND id = ?";
        // The SQL says playlist while the adapter writes `PlayList`; SQLite treats table names
        // case-insensitively, so both refer to the same table.
        return DBUtil.performSuspending(this.database, true, false,
                connection -> PlayListDaoImpl.getPlayList$lambda$2(sql, userId, id, this, (SQLiteConnection) connection), continuation);
    }

    @Override
    public Object insert(final PlayList playList, Continuation<? super Long> continuation) {
        // Writable, transactional insert; the Long is the row id that insertAndReturnId reports.
        return DBUtil.performSuspending(this.database, false, true,
                connection -> PlayListDaoImpl.insert$lambda$1(this, playList, (SQLiteConnection) connection), continuation);
    }
}
