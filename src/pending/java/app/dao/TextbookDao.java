/*
 * Saves Textbook rows to a Room table named textbook and reads them back, either one row by id or
 * as a per-user list joined through relTextbook. Writes go through one EntityInsertAdapter that
 * binds 33 columns in a fixed order. It turns list and object fields into text with the instance's
 * Converters, and the two readers look each column up by name and use the same Converters to
 * rebuild those fields. insertAll and save run the adapter as suspending calls on a writable
 * connection inside a transaction. observeByUser and observeByUserAndClass return LiveData that
 * the database's invalidation tracker recomputes when the tables it watches change. The adapter's
 * bind positions, its column list and the column names in both readers must all change together
 * whenever a Textbook field is added, renamed or reordered.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import converter.Converters;

import com.norletor.mahak.component.player.model.Stream;
import com.norletor.mahak.core.data.model.Rate;
import com.norletor.mahak.module.payment.model.Pricing;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import player.interactive.InteractiveVideo;

import school.model.Textbook;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance builds its Converters and insert adapter once in the constructor and reuses them
 * for every call. The RoomDatabase passed in is the only outside state, and every read and write
 * goes through it.
 */
public final class TextbookDao implements TextbookRepository {
    /**
     * Shared companion instance. It is built with a null marker, which only routes to the private
     * no-argument constructor.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The write path in the adapter and the read path in both query helpers all use this one
     * Converters instance. Text stored by authorsToString and the others is later parsed by the
     * matching stringTo methods of the same object.
     */
    private final Converters converters;
    private final RoomDatabase database;
    /**
     * Holds the INSERT statement text and the code that binds one Textbook to it. insertOne and
     * insertMany both reuse it, for a single entity and for a list.
     */
    private final EntityInsertAdapter<Textbook> insertAdapter;

    public TextbookDao(RoomDatabase database) {
        // Fails at construction with the parameter name "__db" if no database is given, rather
        // than failing later on the first query or insert.
        Intrinsics.checkNotNullParameter(database, "__db");
        this.converters = new Converters();
        this.database = database;
        // The anonymous adapter reaches the outer converters through
        // getConverters(TextbookDao.this). It only needs converters when bind runs, and by then
        // the constructor has already assigned that field.
        this.insertAdapter = new EntityInsertAdapter<Textbook>() {
            @Override
            protected String createQuery() {
                // INSERT OR REPLACE is SQLite's conflict clause. A row that clashes with an
                // existing one on a unique key deletes the old row and inserts the new one, so
                // saving the same Textbook twice replaces it instead of throwing. Bind positions 1
                // to 33 follow this column list from left to right.
                return "INSERT OR REPLACE INTO `Textbook` (`id`,`title`,`desc`,"
                        + "`elementId`,`text`,"
                        + "`pic`,`type`,"
                        + "`priority`,`authors`,"
                        + "`attachments`,`tags`,"
                        + "`banners`,`rate`,"
                        + "`intro`,`stream`,"
                        + "`iLiked`,`downloadCount`,"
                        + "`paintCount`,`commentCount`,"
                        + "`commentingState`,`commentingExpire`,"
                        + "`hasPainting`,`hasVoiceRecording`,`pricing`,"
                        + "`createdAt`,`lang`,"
                        + "`unfavourable`,`nextId`,"
                        + "`prevId`,`totalCount`,`offset`,`morepics`,`interactiveVideo`) "
                        + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills the 33 placeholders for one entity, in the order of the column list above.
            // Nullable fields are checked first and bound as SQL NULL. Fields that are always
            // present are bound directly, and composite fields become text through a converter, or
            // NULL when the converter returns null.
            @Override
            protected void bind(SQLiteStatement statement, Textbook entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                // id is bound without a null check, so it is treated as always present. Position 1
                // pairs with the `id` column.
                statement.bindLong(1, entity.getId());

                if (entity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getTitle());
                }
                if (entity.getDesc() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getDesc());
                }
                // elementId is a boxed Long. The null check comes before bindLong because unboxing
                // a null value would throw a NullPointerException.
                if (entity.getElementId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getElementId());
                }
                // The entity's markdown property is stored in the column named `text`.
                // queryTextbookById and queryUserTextbooks read it back from "text", so renaming
                // either side alone would break the round trip.
                if (entity.getMarkdown() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getMarkdown());
                }
                if (entity.getPic() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getPic());
                }
                // type and priority are bound without null checks, so they are stored as numbers
                // on every insert.
                statement.bindLong(7, entity.getType());
                statement.bindLong(8, entity.getPriority());
                // Each composite field is first turned into a string by its converter. The null
                // check is on the converter's output, not on the field, so the converter alone
                // decides whether a given list or object is stored as NULL or as text.
                String _tmp = getConverters(TextbookDao.this).authorsToString(entity.getAuthors());
                if (_tmp == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, _tmp);
                }
                String _tmp_1 = getConverters(TextbookDao.this).attachmentsToString(entity.getAttachments());
                if (_tmp_1 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, _tmp_1);
                }
                String _tmp_2 = getConverters(TextbookDao.this).tagsToString(entity.getTags());
                if (_tmp_2 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, _tmp_2);
                }
                String _tmp_3 = getConverters(TextbookDao.this).bannersToString(entity.getBanners());
                if (_tmp_3 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, _tmp_3);
                }
                String _tmp_4 = getConverters(TextbookDao.this).rateToString(entity.getRate());
                if (_tmp_4 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, _tmp_4);
                }
                String _tmp_5 = getConverters(TextbookDao.this).introToString(entity.getIntro());
                if (_tmp_5 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, _tmp_5);
                }
                String _tmp_6 = getConverters(TextbookDao.this).streamToString(entity.getStream());
                if (_tmp_6 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, _tmp_6);
                }
                // iLiked and the counts after it are boxed integers. The null check keeps a
                // missing value as SQL NULL instead of unboxing it, which would throw, and the
                // readers restore it as null.
                if (entity.getILiked() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.getILiked());
                }
                if (entity.getDownloadCount() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getDownloadCount());
                }
                if (entity.getPaintCount() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.getPaintCount());
                }
                if (entity.getCommentCount() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.getCommentCount());
                }
                // commentingState is stored without a null check. Its neighbour commentingExpire
                // at position 21 can be NULL.
                statement.bindLong(20, entity.getCommentingState());
                if (entity.getCommentingExpire() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.getCommentingExpire());
                }
                if (entity.getHasPainting() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.getHasPainting());
                }
                if (entity.getHasVoiceRecording() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, entity.getHasVoiceRecording());
                }
                // pricing goes through its converter into position 24. A null converter result is
                // stored as NULL, and stringToPricing receives that null on read.
                String _tmp_7 = getConverters(TextbookDao.this).pricingToString(entity.getPricing());
                if (_tmp_7 == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindText(24, _tmp_7);
                }
                // createdAt, lang and unfavourable at positions 25 to 27 are bound directly. lang
                // is bound as text with no null check, and both readers likewise read it with
                // getText without an isNull check.
                statement.bindLong(25, entity.getCreatedAt());
                statement.bindText(26, entity.getLang());
                statement.bindLong(27, entity.getUnfavourable());
                // nextId and prevId are nullable Long links stored at positions 28 and 29. Each
                // one is NULL when absent.
                if (entity.getNextId() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.getNextId());
                }
                if (entity.getPrevId() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, entity.getPrevId());
                }
                // totalCount and offset are bound with no null check. The readers cast them back
                // to int.
                statement.bindLong(30, entity.getTotalCount());
                statement.bindLong(31, entity.getOffset());
                String _tmp_8 = getConverters(TextbookDao.this).morepicsToString(entity.getMorepics());
                if (_tmp_8 == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindText(32, _tmp_8);
                }
                // interactiveVideo fills the last placeholder, 33. A new column must be added to
                // the column list, to a new position here and to both readers' index lookups.
                String _tmp_9 = getConverters(TextbookDao.this).interactiveVideoToString(entity.getInteractiveVideo());
                if (_tmp_9 == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindText(33, _tmp_9);
                }
            }
        };
    }

    /**
     * Static accessor for the converters field. The anonymous insert adapter calls it to get at
     * the instance it belongs to.
     */
    public static final Converters getConverters(TextbookDao $this) {
        return $this.converters;
    }

    /**
     * Runs the given SQL with id bound to its only parameter and maps the first returned row to a
     * new Textbook. It returns null when the query yields no row. Rows after the first are never
     * stepped to, so the caller's query should match at most one row for the result to be
     * meaningful.
     */
    private static Textbook queryTextbookById(String sql, long id, TextbookDao $this, SQLiteConnection _connection) {
        SQLiteStatement _stmt;
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // Prepares a fresh statement on the connection that Room hands in. The finally block below
        // closes it whether mapping succeeds or throws.
        _stmt = _connection.prepare(sql);
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, id);
            // Columns are found by name, not by position, so the row mapping works for SELECT *
            // whatever order the table's columns are in. A result that lacks one of these names
            // fails here, before any row is read.
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
            int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elementId");
            // The markdown property is read from the column named "text", matching where the
            // adapter stored it.
            int _columnIndexOfMarkdown = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
            int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pic");
            int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
            int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
            int _columnIndexOfAuthors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "authors");
            int _columnIndexOfAttachments = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachments");
            int _columnIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tags");
            int _columnIndexOfBanners = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "banners");
            int _columnIndexOfRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rate");
            int _columnIndexOfIntro = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "intro");
            int _columnIndexOfStream = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream");
            int _columnIndexOfILiked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "iLiked");
            int _columnIndexOfDownloadCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadCount");
            int _columnIndexOfPaintCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paintCount");
            int _columnIndexOfCommentCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commentCount");
            int _columnIndexOfCommentingState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commentingState");
            int _columnIndexOfCommentingExpire = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commentingExpire");
            int _columnIndexOfHasPainting = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasPainting");
            int _columnIndexOfHasVoiceRecording = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasVoiceRecording");
            int _columnIndexOfPricing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pricing");
            int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
            int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
            int _columnIndexOfUnfavourable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unfavourable");
            int _columnIndexOfNextId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextId");
            int _columnIndexOfPrevId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prevId");
            int _columnIndexOfTotalCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalCount");
            int _columnIndexOfOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offset");
            int _columnIndexOfMorepics = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "morepics");
            int _columnIndexOfInteractiveVideo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "interactiveVideo");
            // Stays null unless a row is found. That null is what the LiveData in observeByUser
            // emits when the id has no row.
            Textbook _result = null;

            // A single step is taken. When it returns false the query matched nothing and the
            // method returns null; when it returns true only this first row is mapped.
            if (_stmt.step()) {
                _result = new Textbook();
                _result.setId(_stmt.getLong(_columnIndexOfId));

                // isNull is tested before reading. SQLite's column getters turn NULL into 0 or
                // similar defaults, so a stored NULL would otherwise come back as a value instead
                // of null.
                if (_stmt.isNull(_columnIndexOfTitle)) {
                    _result.setTitle(null);
                } else {
                    _result.setTitle(_stmt.getText(_columnIndexOfTitle));
                }
                if (_stmt.isNull(_columnIndexOfDesc)) {
                    _result.setDesc(null);
                } else {
                    _result.setDesc(_stmt.getText(_columnIndexOfDesc));
                }
                if (_stmt.isNull(_columnIndexOfElementId)) {
                    _result.setElementId(null);
                } else {
                    _result.setElementId(_stmt.getLong(_columnIndexOfElementId));
                }
                if (_stmt.isNull(_columnIndexOfMarkdown)) {
                    _result.setMarkdown(null);
                } else {
                    _result.setMarkdown(_stmt.getText(_columnIndexOfMarkdown));
                }
                if (_stmt.isNull(_columnIndexOfPic)) {
                    _result.setPic(null);
                } else {
                    _result.setPic(_stmt.getText(_columnIndexOfPic));
                }
                // The column is read as long and narrowed to int, which keeps only the low 32
                // bits. A stored 42 comes back as 42, but a stored 4294967297 (2^32 + 1) would
                // come back as 1. The same cast applies to every int field below.
                _result.setType((int) _stmt.getLong(_columnIndexOfType));
                _result.setPriority((int) _stmt.getLong(_columnIndexOfPriority));
                List _tmpAuthors;
                String _tmp;

                // Converter-backed columns are read as raw text, or null for SQL NULL. The text is
                // passed to the matching stringTo method, and that method decides what a null
                // column becomes on the entity.
                if (_stmt.isNull(_columnIndexOfAuthors)) {
                    _tmp = null;
                } else {
                    _tmp = _stmt.getText(_columnIndexOfAuthors);
                }
                _tmpAuthors = $this.converters.stringToAuthors(_tmp);
                _result.setAuthors(_tmpAuthors);

                List _tmpAttachments;
                String _tmp_1;

                if (_stmt.isNull(_columnIndexOfAttachments)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _stmt.getText(_columnIndexOfAttachments);
                }
                _tmpAttachments = $this.converters.stringToAttachments(_tmp_1);
                _result.setAttachments(_tmpAttachments);

                List _tmpTags;
                String _tmp_2;

                if (_stmt.isNull(_columnIndexOfTags)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _stmt.getText(_columnIndexOfTags);
                }
                _tmpTags = $this.converters.stringToTags(_tmp_2);
                _result.setTags(_tmpTags);

                List _tmpBanners;
                String _tmp_3;

                if (_stmt.isNull(_columnIndexOfBanners)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _stmt.getText(_columnIndexOfBanners);
                }
                _tmpBanners = $this.converters.stringToBanners(_tmp_3);
                _result.setBanners(_tmpBanners);

                Rate _tmpRate;
                String _tmp_4;

                if (_stmt.isNull(_columnIndexOfRate)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _stmt.getText(_columnIndexOfRate);
                }
                _tmpRate = $this.converters.stringToRate(_tmp_4);
                _result.setRate(_tmpRate);

                List _tmpIntro;
                String _tmp_5;

                if (_stmt.isNull(_columnIndexOfIntro)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _stmt.getText(_columnIndexOfIntro);
                }
                _tmpIntro = $this.converters.stringToIntro(_tmp_5);
                _result.setIntro(_tmpIntro);

                Stream _tmpStream;
                String _tmp_6;

                if (_stmt.isNull(_columnIndexOfStream)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _stmt.getText(_columnIndexOfStream);
                }
                _tmpStream = $this.converters.stringToStream(_tmp_6);
                _result.setStream(_tmpStream);

                // iLiked and the fields after it are nullable ints. The isNull guard gives null
                // for SQL NULL, and any other value is narrowed from long to int.
                if (_stmt.isNull(_columnIndexOfILiked)) {
                    _result.setILiked(null);
                } else {
                    _result.setILiked((int) _stmt.getLong(_columnIndexOfILiked));
                }
                if (_stmt.isNull(_columnIndexOfDownloadCount)) {
                    _result.setDownloadCount(null);
                } else {
                    _result.setDownloadCount((int) _stmt.getLong(_columnIndexOfDownloadCount));
                }
                if (_stmt.isNull(_columnIndexOfPaintCount)) {
                    _result.setPaintCount(null);
                } else {
                    _result.setPaintCount((int) _stmt.getLong(_columnIndexOfPaintCount));
                }
                if (_stmt.isNull(_columnIndexOfCommentCount)) {
                    _result.setCommentCount(null);
                } else {
                    _result.setCommentCount((int) _stmt.getLong(_columnIndexOfCommentCount));
                }
                _result.setCommentingState((int) _stmt.getLong(_columnIndexOfCommentingState));
                if (_stmt.isNull(_columnIndexOfCommentingExpire)) {
                    _result.setCommentingExpire(null);
                } else {
                    // commentingExpire is kept as a long, with no int cast, unlike the nullable
                    // counts around it.
                    _result.setCommentingExpire(_stmt.getLong(_columnIndexOfCommentingExpire));
                }
                if (_stmt.isNull(_columnIndexOfHasPainting)) {
                    _result.setHasPainting(null);
                } else {
                    _result.setHasPainting((int) _stmt.getLong(_columnIndexOfHasPainting));
                }
                if (_stmt.isNull(_columnIndexOfHasVoiceRecording)) {
                    _result.setHasVoiceRecording(null);
                } else {
                    _result.setHasVoiceRecording((int) _stmt.getLong(_columnIndexOfHasVoiceRecording));
                }

                Pricing _tmpPricing;
                String _tmp_7;

                if (_stmt.isNull(_columnIndexOfPricing)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _stmt.getText(_columnIndexOfPricing);
                }
                _tmpPricing = $this.converters.stringToPricing(_tmp_7);
                _result.setPricing(_tmpPricing);

                _result.setCreatedAt(_stmt.getLong(_columnIndexOfCreatedAt));
                // lang is read without an isNull check. This matches the write side, which always
                // binds it as text.
                _result.setLang(_stmt.getText(_columnIndexOfLang));
                _result.setUnfavourable((int) _stmt.getLong(_columnIndexOfUnfavourable));

                if (_stmt.isNull(_columnIndexOfNextId)) {
                    _result.setNextId(null);
                } else {
                    _result.setNextId(_stmt.getLong(_columnIndexOfNextId));
                }
                if (_stmt.isNull(_columnIndexOfPrevId)) {
                    _result.setPrevId(null);
                } else {
                    _result.setPrevId(_stmt.getLong(_columnIndexOfPrevId));
                }

                _result.setTotalCount((int) _stmt.getLong(_columnIndexOfTotalCount));
                _result.setOffset((int) _stmt.getLong(_columnIndexOfOffset));

                List _tmpMorepics;
                String _tmp_8;

                if (_stmt.isNull(_columnIndexOfMorepics)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _stmt.getText(_columnIndexOfMorepics);
                }
                _tmpMorepics = $this.converters.stringToMorepics(_tmp_8);
                _result.setMorepics(_tmpMorepics);

                InteractiveVideo _tmpInteractiveVideo;
                String _tmp_9;

                if (_stmt.isNull(_columnIndexOfInteractiveVideo)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _stmt.getText(_columnIndexOfInteractiveVideo);
                }
                _tmpInteractiveVideo = $this.converters.stringToInteractiveVideo(_tmp_9);
                _result.setInteractiveVideo(_tmpInteractiveVideo);
            }

            // The return sits inside try, so the finally block closes the statement after the
            // result is built but before the caller receives it.
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Binds userId to the first parameter and textbookId to the second, then maps every returned
     * row to a Textbook. It uses the same column lookups and per-field rules as queryTextbookById.
     */
    private static List<Textbook> queryUserTextbooks(String sql, long userId, long textbookId, TextbookDao $this, SQLiteConnection _connection) {
        SQLiteStatement _stmt;
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        _stmt = _connection.prepare(sql);
        try {
            int _argIndex = 1;
            // Binding follows parameter order. For the join query in observeByUserAndClass this
            // means userId fills r.userId and textbookId fills r.textbookId, so swapping the two
            // arguments changes which rows match.
            _stmt.bindLong(_argIndex, userId);
            int _argIndex_1 = 2;
            _stmt.bindLong(_argIndex_1, textbookId);
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
            int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elementId");
            int _columnIndexOfMarkdown = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
            int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pic");
            int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
            int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
            int _columnIndexOfAuthors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "authors");
            int _columnIndexOfAttachments = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachments");
            int _columnIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tags");
            int _columnIndexOfBanners = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "banners");
            int _columnIndexOfRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rate");
            int _columnIndexOfIntro = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "intro");
            int _columnIndexOfStream = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream");
            int _columnIndexOfILiked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "iLiked");
            int _columnIndexOfDownloadCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadCount");
            int _columnIndexOfPaintCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paintCount");
            int _columnIndexOfCommentCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commentCount");
            int _columnIndexOfCommentingState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commentingState");
            int _columnIndexOfCommentingExpire = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commentingExpire");
            int _columnIndexOfHasPainting = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasPainting");
            int _columnIndexOfHasVoiceRecording = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasVoiceRecording");
            int _columnIndexOfPricing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pricing");
            int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
            int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
            int _columnIndexOfUnfavourable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unfavourable");
            int _columnIndexOfNextId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextId");
            int _columnIndexOfPrevId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prevId");
            int _columnIndexOfTotalCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalCount");
            int _columnIndexOfOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offset");
            int _columnIndexOfMorepics = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "morepics");
            int _columnIndexOfInteractiveVideo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "interactiveVideo");
            // Created before stepping, so a query with no matching rows returns an empty list,
            // never null.
            List<Textbook> _result = new ArrayList<>();

            // Each step advances one row until the results run out. With the LIMIT 10 query below,
            // this loop runs at most ten times, and rows arrive in descending priority.
            while (_stmt.step()) {
                Textbook item = new Textbook();
                item.setId(_stmt.getLong(_columnIndexOfId));

                if (_stmt.isNull(_columnIndexOfTitle)) {
                    item.setTitle(null);
                } else {
                    item.setTitle(_stmt.getText(_columnIndexOfTitle));
                }
                if (_stmt.isNull(_columnIndexOfDesc)) {
                    item.setDesc(null);
                } else {
                    item.setDesc(_stmt.getText(_columnIndexOfDesc));
                }
                if (_stmt.isNull(_columnIndexOfElementId)) {
                    item.setElementId(null);
                } else {
                    item.setElementId(_stmt.getLong(_columnIndexOfElementId));
                }
                if (_stmt.isNull(_columnIndexOfMarkdown)) {
                    item.setMarkdown(null);
                } else {
                    item.setMarkdown(_stmt.getText(_columnIndexOfMarkdown));
                }
                if (_stmt.isNull(_columnIndexOfPic)) {
                    item.setPic(null);
                } else {
                    item.setPic(_stmt.getText(_columnIndexOfPic));
                }
                item.setType((int) _stmt.getLong(_columnIndexOfType));
                item.setPriority((int) _stmt.getLong(_columnIndexOfPriority));
                List _tmpAuthors;
                String _tmp;

                if (_stmt.isNull(_columnIndexOfAuthors)) {
                    _tmp = null;
                } else {
                    _tmp = _stmt.getText(_columnIndexOfAuthors);
                }
                _tmpAuthors = $this.converters.stringToAuthors(_tmp);
                item.setAuthors(_tmpAuthors);

                List _tmpAttachments;
                String _tmp_1;

                if (_stmt.isNull(_columnIndexOfAttachments)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _stmt.getText(_columnIndexOfAttachments);
                }
                _tmpAttachments = $this.converters.stringToAttachments(_tmp_1);
                item.setAttachments(_tmpAttachments);

                List _tmpTags;
                String _tmp_2;

                if (_stmt.isNull(_columnIndexOfTags)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _stmt.getText(_columnIndexOfTags);
                }
                _tmpTags = $this.converters.stringToTags(_tmp_2);
                item.setTags(_tmpTags);

                List _tmpBanners;
                String _tmp_3;

                if (_stmt.isNull(_columnIndexOfBanners)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _stmt.getText(_columnIndexOfBanners);
                }
                _tmpBanners = $this.converters.stringToBanners(_tmp_3);
                item.setBanners(_tmpBanners);

                Rate _tmpRate;
                String _tmp_4;

                if (_stmt.isNull(_columnIndexOfRate)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _stmt.getText(_columnIndexOfRate);
                }
                _tmpRate = $this.converters.stringToRate(_tmp_4);
                item.setRate(_tmpRate);

                List _tmpIntro;
                String _tmp_5;

                if (_stmt.isNull(_columnIndexOfIntro)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _stmt.getText(_columnIndexOfIntro);
                }
                _tmpIntro = $this.converters.stringToIntro(_tmp_5);
                item.setIntro(_tmpIntro);

                Stream _tmpStream;
                String _tmp_6;

                if (_stmt.isNull(_columnIndexOfStream)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _stmt.getText(_columnIndexOfStream);
                }
                _tmpStream = $this.converters.stringToStream(_tmp_6);
                item.setStream(_tmpStream);

                if (_stmt.isNull(_columnIndexOfILiked)) {
                    item.setILiked(null);
                } else {
                    item.setILiked((int) _stmt.getLong(_columnIndexOfILiked));
                }

                if (_stmt.isNull(_columnIndexOfDownloadCount)) {
                    item.setDownloadCount(null);
                } else {
                    item.setDownloadCount((int) _stmt.getLong(_columnIndexOfDownloadCount));
                }

                if (_stmt.isNull(_columnIndexOfPaintCount)) {
                    item.setPaintCount(null);
                } else {
                    item.setPaintCount((int) _stmt.getLong(_columnIndexOfPaintCount));
                }
                if (_stmt.isNull(_columnIndexOfCommentCount)) {
                    item.setCommentCount(null);
                } else {
                    item.setCommentCount((int) _stmt.getLong(_columnIndexOfCommentCount));
                }
                item.setCommentingState((int) _stmt.getLong(_columnIndexOfCommentingState));
                if (_stmt.isNull(_columnIndexOfCommentingExpire)) {
                    item.setCommentingExpire(null);
                } else {
                    item.setCommentingExpire(_stmt.getLong(_columnIndexOfCommentingExpire));
                }
                if (_stmt.isNull(_columnIndexOfHasPainting)) {
                    item.setHasPainting(null);
                } else {
                    item.setHasPainting((int) _stmt.getLong(_columnIndexOfHasPainting));
                }
                if (_stmt.isNull(_columnIndexOfHasVoiceRecording)) {
                    item.setHasVoiceRecording(null);
                } else {
                    item.setHasVoiceRecording((int) _stmt.getLong(_columnIndexOfHasVoiceRecording));
                }

                Pricing _tmpPricing;
                String _tmp_7;

                if (_stmt.isNull(_columnIndexOfPricing)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _stmt.getText(_columnIndexOfPricing);
                }
                _tmpPricing = $this.converters.stringToPricing(_tmp_7);
                item.setPricing(_tmpPricing);

                item.setCreatedAt(_stmt.getLong(_columnIndexOfCreatedAt));
                item.setLang(_stmt.getText(_columnIndexOfLang));
                item.setUnfavourable((int) _stmt.getLong(_columnIndexOfUnfavourable));

                if (_stmt.isNull(_columnIndexOfNextId)) {
                    item.setNextId(null);
                } else {
                    item.setNextId(_stmt.getLong(_columnIndexOfNextId));
                }
                if (_stmt.isNull(_columnIndexOfPrevId)) {
                    item.setPrevId(null);
                } else {
                    item.setPrevId(_stmt.getLong(_columnIndexOfPrevId));
                }

                item.setTotalCount((int) _stmt.getLong(_columnIndexOfTotalCount));
                item.setOffset((int) _stmt.getLong(_columnIndexOfOffset));

                List _tmpMorepics;
                String _tmp_8;

                if (_stmt.isNull(_columnIndexOfMorepics)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _stmt.getText(_columnIndexOfMorepics);
                }
                _tmpMorepics = $this.converters.stringToMorepics(_tmp_8);
                item.setMorepics(_tmpMorepics);

                InteractiveVideo _tmpInteractiveVideo;
                String _tmp_9;

                if (_stmt.isNull(_columnIndexOfInteractiveVideo)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _stmt.getText(_columnIndexOfInteractiveVideo);
                }
                _tmpInteractiveVideo = $this.converters.stringToInteractiveVideo(_tmp_9);
                item.setInteractiveVideo(_tmpInteractiveVideo);
                // A new Textbook is built for each row, so entries in the returned list never
                // share an instance.
                _result.add(item);
            }

            return _result;
        } finally {
            // The statement is closed here even if a converter or a column read throws partway
            // through the rows.
            _stmt.close();
        }
    }

    /**
     * Block run by save on the connection Room opens. It returns Unit because performSuspending
     * needs a result value from the lambda.
     */
    private static Unit insertOne(TextbookDao $this, Textbook _entity, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        $this.insertAdapter.insert(_connection, _entity);
        return Unit.INSTANCE;
    }

    /**
     * Block run by insertAll. The adapter's list form inserts each entity in turn on the same
     * connection, and every one is subject to the same INSERT OR REPLACE rule.
     */
    private static Unit insertMany(TextbookDao $this, List _entityList, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        $this.insertAdapter.insert(_connection, _entityList);
        return Unit.INSTANCE;
    }

    /**
     * Suspending bulk insert. It returns either the coroutine-suspended marker, so the caller can
     * resume later, or Unit once the write has finished.
     */
    @Override
    public Object insertAll(List list, Continuation continuation) {
        // The flags ask for a writable connection (not read-only) and run the block in a
        // transaction. If the list insert throws, the rows already inserted in that call are
        // rolled back with it.
        Object result = DBUtil.performSuspending(this.database, false, true, (connection) -> {
            return insertMany(TextbookDao.this, list, connection);
        }, continuation);
        // If performSuspending suspended, its marker must be passed up unchanged so the coroutine
        // machinery resumes the caller. Any other result means the insert is done, and the method
        // reports Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    /**
     * Returns LiveData holding one Textbook, or null when no row has the given id. The value
     * passed in is bound as the textbook's id.
     */
    @Override
    public LiveData observeByUser(long classId) {
        // The tracker watches the textbook table. The query runs when the LiveData becomes active
        // and again after each write that invalidates that table, for example each insertAll or
        // save. The false flag means the query is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(
                new String[]{"textbook"},
                false, (connection) ->
                        queryTextbookById("SELECT * FROM textbook WHERE id = ?", classId, TextbookDao.this, connection));
    }

    /**
     * Returns LiveData holding the list built by queryUserTextbooks. userId is matched against
     * relTextbook.userId, and classId is matched against relTextbook.textbookId.
     */
    @Override
    public LiveData observeByUserAndClass(long userId, long classId) {
        // Both tables are watched because the join reads from both, so a change to a textbook row
        // or to a relTextbook link recomputes the list. The query returns at most ten rows,
        // highest priority first.
        return this.database.getInvalidationTracker().createLiveData(
                new String[]{"textbook", "relTextbook"},
                false, (connection) ->
                        queryUserTextbooks("SELECT t.* FROM textbook AS t INNER JOIN relTextbook AS r ON t.id = r.textbookId WHERE r.userId = ? AND r.textbookId = ? ORDER BY t.priority DESC LIMIT 10", userId, classId, TextbookDao.this, connection));
    }

    /**
     * Suspending single-row insert. It uses the same transaction and suspension handling as
     * insertAll, through insertOne.
     */
    @Override
    public Object save(Textbook textbook, Continuation continuation) {
        Object result = DBUtil.performSuspending(this.database, false, true, (connection) -> {
            return insertOne(TextbookDao.this, textbook, connection);
        }, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public static final class Companion {
        /**
         * Public constructor that takes the Kotlin default-constructor marker and ignores it,
         * delegating to the private constructor. The static Companion field is created through
         * this constructor with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Returns the shared empty list from Kotlin's standard library.
         */
        public final List emptyList() {
            return CollectionsKt.emptyList();
        }
    }
}
