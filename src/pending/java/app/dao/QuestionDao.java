/*
 * Stores and loads Question records in a local Room/SQLite table, mapping each object's 42 fields
 * to 42 columns in both directions. Writes go through one reusable insert adapter; reads go
 * through two static row readers that resolve column positions by name and rebuild Question
 * objects. The Converters instance is shared by both paths: it turns the list and object fields
 * into strings on write and back into objects on read. Write and delete methods run their SQL
 * through the coroutine-based DBUtil.performSuspending. The observe methods return LiveData that
 * reruns its query when the invalidation tracker reports changes to the question table.
 */
package app.dao;

import converter.Converters;

import school.model.Question;

import com.norletor.mahak.component.player.model.Stream;
import com.norletor.mahak.core.data.model.Attachment;
import com.norletor.mahak.core.data.model.Rate;
import com.norletor.mahak.module.payment.model.Pricing;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;

/**
 * Implements the NotifClassroomDao contract over a single RoomDatabase; every public method either
 * hands a connection block to Room or wraps one in LiveData, and the static helpers below do the
 * actual SQL work on that connection.
 */
public final class QuestionDao implements NotifClassroomDao {

    /**
     * Source of connections for the suspending writes and of the invalidation tracker that drives
     * the LiveData queries.
     */
    private final RoomDatabase database;
    /**
     * Created once per DAO and used by the insert adapter (through QuestionDao.this) and by the
     * static readers (through their dao argument), so both directions use the same field
     * conversions.
     */
    private final Converters converter;
    /**
     * Built once in the constructor and reused for every insert and insertAll call, so the
     * 42-column INSERT text and binding order are defined in one place.
     */
    private final EntityInsertAdapter insertionAdapter;

    /**
     * Kotlin-style companion singleton; the null argument matches the synthetic constructor that
     * takes a DefaultConstructorMarker.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {}
        public Companion(DefaultConstructorMarker marker) { this(); }

        /**
         * Returns Kotlin's shared empty list rather than allocating a new ArrayList each time.
         */
        public List emptyList() {
            return CollectionsKt.emptyList();
        }
    }

    /**
     * The converter is assigned before the adapter is built, and the adapter reads it only when
     * bind runs, so it is always set by the time any row is written.
     */
    public QuestionDao(RoomDatabase database) {
        this.converter = new Converters();
        this.database = database;
        // The adapter supplies the SQL text and a bind step; Room prepares the statement and calls
        // bind once for each entity it inserts.
        this.insertionAdapter = new EntityInsertAdapter() { // Anonymous inner class for database entity insertion

            @Override
            protected String createQuery() {
                // INSERT OR REPLACE makes a write overwrite an existing row that conflicts on a
                // unique or primary key instead of failing. The column order here fixes the
                // placeholder positions 1 to 42 used in bind, so adding or moving a column means
                // changing both lists together.
                return "INSERT OR REPLACE INTO `Question` (`id`,`parentId`,`title`,`desc`,`desc2`,`bgColor`,`text`,`entity`,`pic`,`video`,`audio`,`type`,`authors`,`attachment`,`tags`,`banners`,`rate`,`intro`,`stream`,`iLiked`,`downloadCount`,`paintCount`,`commentCount`,`commentingState`,`commentingExpire`,`hasPainting`,`hasVoiceRecording`,`pricing`,`question`,`questionPic`,`questionAudio`,`questionVideo`,`choices`,`answer`,`priority`,`nextId`,`prevId`,`totalCount`,`offset`,`unfavourable`,`createdAt`,`userAnswer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Room passes entities as Object; this override casts to Question and forwards to the
            // typed overload, so a non-Question argument fails with a ClassCastException.
            @Override
            protected void bind(SQLiteStatement statement, Object obj) {
                bind(statement, (Question) obj);
            }

            // Binds every field by its placeholder index. Non-null primitive fields use bindLong
            // directly; each nullable field gets bindNull when absent, so a null Java value
            // becomes a SQL NULL rather than zero or an empty string.
            protected void bind(SQLiteStatement statement, Question question) {
                // Both checks throw before any binding if Room hands over a null statement or
                // entity.
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(question, "entity");

                // Indices start at 1, following SQLite's parameter numbering; id and parentId are
                // primitive longs and are always bound.
                statement.bindLong(1, question.getId());
                statement.bindLong(2, question.getParentId());
                String title = question.getTitle();
                if (title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, title);
                }
                String desc = question.getDesc();
                if (desc == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, desc);
                }
                String desc2 = question.getDesc2();
                if (desc2 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, desc2);
                }
                String bgColor = question.getBgColor();
                if (bgColor == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, bgColor);
                }
                String text = question.getText();
                if (text == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, text);
                }
                // The "entity" column is filled from getEntityType, so the column name and the
                // getter name differ; the readers map it back the same way.
                statement.bindLong(8, question.getEntityType());
                String pic = question.getPic();
                if (pic == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, pic);
                }
                String video = question.getVideo();
                if (video == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, video);
                }
                String audio = question.getAudio();
                if (audio == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, audio);
                }
                statement.bindLong(12, question.getType());
                List authors = question.getAuthors();
                // Composite fields are first turned into a string by the converter; the null check
                // applies to the converter's result, so the converter decides whether an absent
                // value is stored as NULL.
                String authorsJson = QuestionDao.this.converter.fromAuthors(authors);
                if (authorsJson == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, authorsJson);
                }
                Attachment attachment = question.getAttachment();
                String attachmentJson = QuestionDao.this.converter.fromAttachment(attachment);
                if (attachmentJson == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, attachmentJson);
                }
                List tags = question.getTags();
                String tagsJson = QuestionDao.this.converter.fromTags(tags);
                if (tagsJson == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, tagsJson);
                }
                List banners = question.getBanners();
                String bannersJson = QuestionDao.this.converter.fromBanners(banners);
                if (bannersJson == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, bannersJson);
                }
                Rate rate = question.getRate();
                String rateJson = QuestionDao.this.converter.fromRate(rate);
                if (rateJson == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindText(17, rateJson);
                }
                List intro = question.getIntro();
                String introJson = QuestionDao.this.converter.fromIntro(intro);
                if (introJson == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindText(18, introJson);
                }
                Stream stream = question.getStream();
                String streamJson = QuestionDao.this.converter.fromStream(stream);
                if (streamJson == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindText(19, streamJson);
                }
                // Boxed Integer fields keep the difference between unknown and zero: a question
                // with iLiked null and downloadCount 5 binds NULL at 20 and 5 at 21.
                Integer iLiked = question.getILiked();
                if (iLiked == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, iLiked.intValue());
                }
                Integer downloadCount = question.getDownloadCount();
                if (downloadCount == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, downloadCount.intValue());
                }
                Integer paintCount = question.getPaintCount();
                if (paintCount == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, paintCount.intValue());
                }
                Integer commentCount = question.getCommentCount();
                if (commentCount == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, commentCount.intValue());
                }
                // commentingState is a primitive int and is always bound, unlike the nullable
                // counters around it.
                statement.bindLong(24, question.getCommentingState());
                // The Long is auto-unboxed by bindLong after the null check, so the check must
                // come first to avoid a NullPointerException.
                Long commentingExpire = question.getCommentingExpire();
                if (commentingExpire == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, commentingExpire);
                }
                Integer hasPainting = question.getHasPainting();
                if (hasPainting == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, hasPainting.intValue());
                }
                Integer hasVoiceRecording = question.getHasVoiceRecording();
                if (hasVoiceRecording == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, hasVoiceRecording.intValue());
                }
                Pricing pricing = question.getPricing();
                String pricingJson = QuestionDao.this.converter.fromPricing(pricing);
                if (pricingJson == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindText(28, pricingJson);
                }
                // The text of the question goes into the column named "question", which shares its
                // name with the table.
                String questionText = question.getQuestion();
                if (questionText == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindText(29, questionText);
                }
                String questionPic = question.getQuestionPic();
                if (questionPic == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindText(30, questionPic);
                }
                String questionAudio = question.getQuestionAudio();
                if (questionAudio == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindText(31, questionAudio);
                }
                String questionVideo = question.getQuestionVideo();
                if (questionVideo == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindText(32, questionVideo);
                }
                List choices = question.getChoices();
                String choicesJson = QuestionDao.this.converter.fromChoices(choices);
                if (choicesJson == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindText(33, choicesJson);
                }
                // The nested Answer type is stored as a converter string in column 34, next to the
                // choices string in column 33.
                Question.Answer answer = question.getAnswer();
                String answerJson = QuestionDao.this.converter.fromAnswer(answer);
                if (answerJson == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindText(34, answerJson);
                }
                // priority, totalCount, offset, unfavourable and createdAt are primitives and
                // never bound as NULL; nextId and prevId are boxed and may be NULL.
                statement.bindLong(35, question.getPriority());
                Long nextId = question.getNextId();
                if (nextId == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindLong(36, nextId);
                }
                Long prevId = question.getPrevId();
                if (prevId == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindLong(37, prevId);
                }
                statement.bindLong(38, question.getTotalCount());
                statement.bindLong(39, question.getOffset());
                statement.bindLong(40, question.getUnfavourable());
                statement.bindLong(41, question.getCreatedAt());
                // userAnswer is the last of the 42 placeholders; the parameter count in the SQL
                // must stay equal to the highest index bound here.
                String userAnswer = question.getUserAnswer();
                if (userAnswer == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindText(42, userAnswer);
                }
            }
        };
    }

    /**
     * Writes a batch of questions; the connection work is delegated to writeList.
     */
    @Override
    public Object insertAll(List questions, Continuation continuation) {
        // The flags request a writable connection and run the block inside a transaction, so a
        // failure while inserting part of the list rolls back the rows already written in that
        // call.
        Object result = DBUtil.performSuspending(this.database, false, true, connection -> writeList(this, questions, connection), continuation);
        // If the coroutine had to suspend, the COROUTINE_SUSPENDED marker is passed straight back
        // so the caller is resumed later; otherwise the write has finished and Unit is the result.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Observes the question with the given id; the value is a single Question, or null when no row
     * has that id.
     */
    @Override
    public LiveData observeAll(long id) {
        // The table list tells the invalidation tracker which table to watch; any committed change
        // to it reruns readById. The false flag asks for the query to run outside a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"question"}, false, connection -> readById("SELECT * FROM question WHERE id = ?", id, this, connection));
    }

    /**
     * Same path as insertAll but for one entity, delegating to writeOne; a conflicting row is
     * replaced because of the INSERT OR REPLACE text.
     */
    @Override
    public Object insert(Question question, Continuation continuation) {
        Object result = DBUtil.performSuspending(this.database, false, true, connection -> writeOne(this, question, connection), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Observes every question whose parentId equals the argument, rerunning readByParentId on each
     * change to the question table; no matching rows gives an empty list, not null.
     */
    @Override
    public LiveData observeByUser(long parentId) {
        return this.database.getInvalidationTracker().createLiveData(new String[]{"question"}, false, connection -> readByParentId("SELECT * FROM question WHERE parentId = ?", parentId, this, connection));
    }

    /**
     * Despite returning only Unit, this runs a DELETE: every row whose parentId equals the
     * argument is removed inside a transaction. Zero matching rows is not an error.
     */
    @Override
    public Object findByUser(long parentId, Continuation continuation) {
        // The same suspend handling as the insert methods applies: either the suspension marker or
        // Unit is returned.
        Object result = DBUtil.performSuspending(this.database, false, true, connection -> executeDeleteByParentId("DELETE FROM question WHERE parentId = ?", parentId, connection), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Prepares the statement on the given connection, binds the single parentId parameter and
     * steps once, which is enough for a DELETE because it returns no rows.
     */
    private static final Unit executeDeleteByParentId(String query, long parentId, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        // The statement belongs to this method and is closed in the finally block, whether
        // stepping succeeds or throws.
        SQLiteStatement stmt = connection.prepare(query);
        try {
            stmt.bindLong(1, parentId);
            stmt.step();
            return Unit.INSTANCE;
        } finally {
            stmt.close();
        }
    }

    /**
     * Reads at most one row. Column positions are looked up by name, so the order of columns
     * returned by SELECT * does not matter, but a missing column throws an exception.
     */
    private static final Question readById(String query, long id, QuestionDao dao, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        // Prepared per call from the query text passed by observeAll; one placeholder is expected
        // and bound with the id.
        SQLiteStatement stmt = connection.prepare(query);
        try {
            stmt.bindLong(1, id);
            int columnId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
            int columnParentId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "parentId");
            int columnTitle = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
            int columnDesc = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "desc");
            int columnDesc2 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "desc2");
            int columnBgColor = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "bgColor");
            int columnText = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "text");
            // The stored "entity" column is read back into the entityType value, mirroring the
            // write side.
            int columnEntityType = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "entity");
            int columnPic = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "pic");
            int columnVideo = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "video");
            int columnAudio = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "audio");
            int columnType = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "type");
            int columnAuthors = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "authors");
            int columnAttachment = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "attachment");
            int columnTags = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "tags");
            int columnBanners = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "banners");
            int columnRate = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rate");
            int columnIntro = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "intro");
            int columnStream = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "stream");
            int columnILiked = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "iLiked");
            int columnDownloadCount = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "downloadCount");
            int columnPaintCount = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "paintCount");
            int columnCommentCount = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "commentCount");
            int columnCommentingState = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "commentingState");
            int columnCommentingExpire = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "commentingExpire");
            int columnHasPainting = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "hasPainting");
            int columnHasVoiceRecording = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "hasVoiceRecording");
            int columnPricing = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "pricing");
            int columnQuestion = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "question");
            int columnQuestionPic = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "questionPic");
            int columnQuestionAudio = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "questionAudio");
            int columnQuestionVideo = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "questionVideo");
            int columnChoices = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "choices");
            int columnAnswer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "answer");
            int columnPriority = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "priority");
            int columnNextId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "nextId");
            int columnPrevId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "prevId");
            int columnTotalCount = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "totalCount");
            int columnOffset = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "offset");
            int columnUnfavourable = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "unfavourable");
            int columnCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "createdAt");
            int columnUserAnswer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "userAnswer");

            // Stays null if the query returns no row, and that null is the method's result.
            Question question = null;

            // A single step reads only the first matching row; any further rows with the same id
            // are not read.
            if (stmt.step()) {
                long questionId = stmt.getLong(columnId);
                long questionParentId = stmt.getLong(columnParentId);
                // Each nullable text column is checked with isNull first so a SQL NULL comes back
                // as Java null instead of whatever getText would yield.
                String title = stmt.isNull(columnTitle) ? null : stmt.getText(columnTitle);
                String desc = stmt.isNull(columnDesc) ? null : stmt.getText(columnDesc);
                String desc2 = stmt.isNull(columnDesc2) ? null : stmt.getText(columnDesc2);
                String bgColor = stmt.isNull(columnBgColor) ? null : stmt.getText(columnBgColor);
                String text = stmt.isNull(columnText) ? null : stmt.getText(columnText);
                // Integer columns are read as long and narrowed with a cast; a stored value beyond
                // the int range wraps, for example 3000000000 becomes -1294967296.
                int entityType = (int) stmt.getLong(columnEntityType);
                String pic = stmt.isNull(columnPic) ? null : stmt.getText(columnPic);
                String video = stmt.isNull(columnVideo) ? null : stmt.getText(columnVideo);
                String audio = stmt.isNull(columnAudio) ? null : stmt.getText(columnAudio);
                int type = (int) stmt.getLong(columnType);
                String jsonAuthors = stmt.isNull(columnAuthors) ? null : stmt.getText(columnAuthors);
                // The raw string, or null for a NULL column, is handed to the converter, which
                // builds the list; how it treats null is up to Converters.
                List authors = dao.converter.toAuthors(jsonAuthors);
                String jsonAttachment = stmt.isNull(columnAttachment) ? null : stmt.getText(columnAttachment);
                Attachment attachment = dao.converter.toAttachment(jsonAttachment);
                String jsonTags = stmt.isNull(columnTags) ? null : stmt.getText(columnTags);
                List tags = dao.converter.toTags(jsonTags);
                String jsonBanners = stmt.isNull(columnBanners) ? null : stmt.getText(columnBanners);
                List banners = dao.converter.toBanners(jsonBanners);
                String jsonRate = stmt.isNull(columnRate) ? null : stmt.getText(columnRate);
                Rate rate = dao.converter.toRate(jsonRate);
                String jsonIntro = stmt.isNull(columnIntro) ? null : stmt.getText(columnIntro);
                List intro = dao.converter.toIntro(jsonIntro);
                String jsonStream = stmt.isNull(columnStream) ? null : stmt.getText(columnStream);
                Stream stream = dao.converter.toStream(jsonStream);
                // The cast to int happens before boxing, so a non-null column yields an Integer
                // and a NULL column stays null, matching the boxed getters on Question.
                Integer iLiked = stmt.isNull(columnILiked) ? null : (int) stmt.getLong(columnILiked);
                Integer downloadCount = stmt.isNull(columnDownloadCount) ? null : (int) stmt.getLong(columnDownloadCount);
                Integer paintCount = stmt.isNull(columnPaintCount) ? null : (int) stmt.getLong(columnPaintCount);
                Integer commentCount = stmt.isNull(columnCommentCount) ? null : (int) stmt.getLong(columnCommentCount);
                // Columns bound as primitives on write are read without an isNull check, so they
                // are expected to hold a value in every row.
                int commentingState = (int) stmt.getLong(columnCommentingState);
                Long commentingExpire = stmt.isNull(columnCommentingExpire) ? null : stmt.getLong(columnCommentingExpire);
                Integer hasPainting = stmt.isNull(columnHasPainting) ? null : (int) stmt.getLong(columnHasPainting);
                Integer hasVoiceRecording = stmt.isNull(columnHasVoiceRecording) ? null : (int) stmt.getLong(columnHasVoiceRecording);
                String jsonPricing = stmt.isNull(columnPricing) ? null : stmt.getText(columnPricing);
                Pricing pricing = dao.converter.toPricing(jsonPricing);
                String questionText = stmt.isNull(columnQuestion) ? null : stmt.getText(columnQuestion);
                String questionPic = stmt.isNull(columnQuestionPic) ? null : stmt.getText(columnQuestionPic);
                String questionAudio = stmt.isNull(columnQuestionAudio) ? null : stmt.getText(columnQuestionAudio);
                String questionVideo = stmt.isNull(columnQuestionVideo) ? null : stmt.getText(columnQuestionVideo);
                String jsonChoices = stmt.isNull(columnChoices) ? null : stmt.getText(columnChoices);
                List choices = dao.converter.toChoices(jsonChoices);
                String jsonAnswer = stmt.isNull(columnAnswer) ? null : stmt.getText(columnAnswer);
                Question.Answer answer = dao.converter.toAnswer(jsonAnswer);
                int priority = (int) stmt.getLong(columnPriority);
                Long nextId = stmt.isNull(columnNextId) ? null : stmt.getLong(columnNextId);
                Long prevId = stmt.isNull(columnPrevId) ? null : stmt.getLong(columnPrevId);
                int totalCount = (int) stmt.getLong(columnTotalCount);
                int offset = (int) stmt.getLong(columnOffset);
                int unfavourable = (int) stmt.getLong(columnUnfavourable);
                long createdAt = stmt.getLong(columnCreatedAt);
                String userAnswer = stmt.isNull(columnUserAnswer) ? null : stmt.getText(columnUserAnswer);
                // Arguments must follow the Question constructor's parameter order exactly; since
                // many neighbours share a type, a swapped pair would compile and silently mix
                // fields.
                question = new Question(questionId, questionParentId, title, desc, desc2, bgColor, text, entityType, pic,
                        video, audio, type, authors, attachment, tags, banners, rate, intro, stream, iLiked,
                        downloadCount, paintCount, commentCount, commentingState, commentingExpire, hasPainting,
                        hasVoiceRecording, pricing, questionText, questionPic, questionAudio, questionVideo, choices,
                        answer, priority, nextId, prevId, totalCount, offset, unfavourable, createdAt, userAnswer);
            }
            // Returned from inside the try, so the finally block still closes the statement before
            // control leaves.
            return question;
        } finally {
            stmt.close();
        }
    }

    /**
     * Same column lookup and field decoding as readById, but loops over every matching row and
     * collects the results.
     */
    private static final List readByParentId(String query, long parentId, QuestionDao dao, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        SQLiteStatement stmt = connection.prepare(query);
        try {
            stmt.bindLong(1, parentId);
            // Indices are resolved once before the loop and reused for every row, so the name
            // lookup cost does not grow with the result size.
            int columnId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
            int columnParentId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "parentId");
            int columnTitle = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
            int columnDesc = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "desc");
            int columnDesc2 = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "desc2");
            int columnBgColor = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "bgColor");
            int columnText = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "text");
            int columnEntityType = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "entity");
            int columnPic = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "pic");
            int columnVideo = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "video");
            int columnAudio = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "audio");
            int columnType = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "type");
            int columnAuthors = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "authors");
            int columnAttachment = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "attachment");
            int columnTags = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "tags");
            int columnBanners = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "banners");
            int columnRate = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "rate");
            int columnIntro = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "intro");
            int columnStream = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "stream");
            int columnILiked = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "iLiked");
            int columnDownloadCount = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "downloadCount");
            int columnPaintCount = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "paintCount");
            int columnCommentCount = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "commentCount");
            int columnCommentingState = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "commentingState");
            int columnCommentingExpire = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "commentingExpire");
            int columnHasPainting = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "hasPainting");
            int columnHasVoiceRecording = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "hasVoiceRecording");
            int columnPricing = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "pricing");
            int columnQuestion = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "question");
            int columnQuestionPic = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "questionPic");
            int columnQuestionAudio = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "questionAudio");
            int columnQuestionVideo = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "questionVideo");
            int columnChoices = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "choices");
            int columnAnswer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "answer");
            int columnPriority = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "priority");
            int columnNextId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "nextId");
            int columnPrevId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "prevId");
            int columnTotalCount = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "totalCount");
            int columnOffset = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "offset");
            int columnUnfavourable = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "unfavourable");
            int columnCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "createdAt");
            int columnUserAnswer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "userAnswer");

            // Fresh mutable list per call; it is returned as is, so no rows gives an empty list.
            List items = new ArrayList();

            // step returns false once the rows are exhausted, ending the loop; rows are added in
            // the order SQLite returns them, which the query leaves unspecified.
            while (stmt.step()) {
                long questionId = stmt.getLong(columnId);
                long questionParentId = stmt.getLong(columnParentId);
                String title = stmt.isNull(columnTitle) ? null : stmt.getText(columnTitle);
                String desc = stmt.isNull(columnDesc) ? null : stmt.getText(columnDesc);
                String desc2 = stmt.isNull(columnDesc2) ? null : stmt.getText(columnDesc2);
                String bgColor = stmt.isNull(columnBgColor) ? null : stmt.getText(columnBgColor);
                String text = stmt.isNull(columnText) ? null : stmt.getText(columnText);
                int entityType = (int) stmt.getLong(columnEntityType);
                String pic = stmt.isNull(columnPic) ? null : stmt.getText(columnPic);
                String video = stmt.isNull(columnVideo) ? null : stmt.getText(columnVideo);
                String audio = stmt.isNull(columnAudio) ? null : stmt.getText(columnAudio);
                int type = (int) stmt.getLong(columnType);
                String jsonAuthors = stmt.isNull(columnAuthors) ? null : stmt.getText(columnAuthors);
                List authors = dao.converter.toAuthors(jsonAuthors);
                String jsonAttachment = stmt.isNull(columnAttachment) ? null : stmt.getText(columnAttachment);
                Attachment attachment = dao.converter.toAttachment(jsonAttachment);
                String jsonTags = stmt.isNull(columnTags) ? null : stmt.getText(columnTags);
                List tags = dao.converter.toTags(jsonTags);
                String jsonBanners = stmt.isNull(columnBanners) ? null : stmt.getText(columnBanners);
                List banners = dao.converter.toBanners(jsonBanners);
                String jsonRate = stmt.isNull(columnRate) ? null : stmt.getText(columnRate);
                Rate rate = dao.converter.toRate(jsonRate);
                String jsonIntro = stmt.isNull(columnIntro) ? null : stmt.getText(columnIntro);
                List intro = dao.converter.toIntro(jsonIntro);
                String jsonStream = stmt.isNull(columnStream) ? null : stmt.getText(columnStream);
                Stream stream = dao.converter.toStream(jsonStream);
                Integer iLiked = stmt.isNull(columnILiked) ? null : (int) stmt.getLong(columnILiked);
                Integer downloadCount = stmt.isNull(columnDownloadCount) ? null : (int) stmt.getLong(columnDownloadCount);
                Integer paintCount = stmt.isNull(columnPaintCount) ? null : (int) stmt.getLong(columnPaintCount);
                Integer commentCount = stmt.isNull(columnCommentCount) ? null : (int) stmt.getLong(columnCommentCount);
                int commentingState = (int) stmt.getLong(columnCommentingState);
                Long commentingExpire = stmt.isNull(columnCommentingExpire) ? null : stmt.getLong(columnCommentingExpire);
                Integer hasPainting = stmt.isNull(columnHasPainting) ? null : (int) stmt.getLong(columnHasPainting);
                Integer hasVoiceRecording = stmt.isNull(columnHasVoiceRecording) ? null : (int) stmt.getLong(columnHasVoiceRecording);
                String jsonPricing = stmt.isNull(columnPricing) ? null : stmt.getText(columnPricing);
                Pricing pricing = dao.converter.toPricing(jsonPricing);
                String questionText = stmt.isNull(columnQuestion) ? null : stmt.getText(columnQuestion);
                String questionPic = stmt.isNull(columnQuestionPic) ? null : stmt.getText(columnQuestionPic);
                String questionAudio = stmt.isNull(columnQuestionAudio) ? null : stmt.getText(columnQuestionAudio);
                String questionVideo = stmt.isNull(columnQuestionVideo) ? null : stmt.getText(columnQuestionVideo);
                String jsonChoices = stmt.isNull(columnChoices) ? null : stmt.getText(columnChoices);
                List choices = dao.converter.toChoices(jsonChoices);
                String jsonAnswer = stmt.isNull(columnAnswer) ? null : stmt.getText(columnAnswer);
                Question.Answer answer = dao.converter.toAnswer(jsonAnswer);
                int priority = (int) stmt.getLong(columnPriority);
                Long nextId = stmt.isNull(columnNextId) ? null : stmt.getLong(columnNextId);
                Long prevId = stmt.isNull(columnPrevId) ? null : stmt.getLong(columnPrevId);
                int totalCount = (int) stmt.getLong(columnTotalCount);
                int offset = (int) stmt.getLong(columnOffset);
                int unfavourable = (int) stmt.getLong(columnUnfavourable);
                long createdAt = stmt.getLong(columnCreatedAt);
                String userAnswer = stmt.isNull(columnUserAnswer) ? null : stmt.getText(columnUserAnswer);
                // A new Question is built for each row with the same argument order as in
                // readById; the two readers must be changed together when a column is added.
                items.add(new Question(questionId, questionParentId, title, desc, desc2, bgColor, text, entityType, pic,
                        video, audio, type, authors, attachment, tags, banners, rate, intro, stream, iLiked,
                        downloadCount, paintCount, commentCount, commentingState, commentingExpire, hasPainting,
                        hasVoiceRecording, pricing, questionText, questionPic, questionAudio, questionVideo, choices,
                        answer, priority, nextId, prevId, totalCount, offset, unfavourable, createdAt, userAnswer));
            }
            return items;
        } finally {
            // Closing in finally frees the statement even if a converter or column read throws
            // halfway through the rows.
            stmt.close();
        }
    }

    /**
     * Runs on the connection Room supplies inside performSuspending; the adapter prepares its
     * INSERT OR REPLACE, binds the entity and executes it.
     */
    private static final Unit writeOne(QuestionDao dao, Question question, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        dao.insertionAdapter.insert(connection, question);
        return Unit.INSTANCE;
    }

    /**
     * The adapter inserts each element of the list in turn on the same connection; an empty list
     * inserts nothing. Elements must be Question objects, since the adapter casts each one in
     * bind.
     */
    private static final Unit writeList(QuestionDao dao, List questions, SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        dao.insertionAdapter.insert(connection, questions);
        return Unit.INSTANCE;
    }
}
