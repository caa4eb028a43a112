/*
 * Maps rows from the relpage link table and the tables it joins (lesson, Student, Campaign, Slide,
 * content) to model objects for one user's page, and writes or deletes relpage rows. Single reads,
 * deletes and insert each hand a lambda to s4.b_2.e together with database and the caller's
 * continuation. The deletes and single reads prepare a statement with C1, bind parameters by
 * 1-based position, read at most one row and close the statement in finally; insert instead passes
 * the connection to relPageInsertAdapter. List reads build an M_2 holding SQL text and a binder,
 * and pass it to a live-query object with this DAO, database and the table names the SQL reads.
 * The raw-query methods reuse the caller's M_2 text and binding, and readCampaign and readSlide
 * serve them by tolerating columns the query did not select.
 */
package app.dao;

import app.campaign.model.Campaign;
import app.content.model2.Content;
import app.db.Converters;
import app.entity.RelPage;
import app.page.model.Slide;
import b4.W_2;
import com.norletor.mahak.module.picker.model.MediaOptions;
import gi.O_2;
import java.util.List;
import k4.B_2;
import k4.M_2;
import k4.j_2;
import s4.l_2;
import school.model.Lesson;
import v4.e_2;

public final class PageDao_Impl implements PageDao {
    /**
     * Single Companion instance; its constructor is private, so the shown code builds it only
     * here.
     */
    public static final Companion Companion = new Companion();
    /**
     * Shared by every reader below that turns a text column into a list or object; set once in the
     * constructor and never replaced.
     */
    final Converters converters;
    /**
     * The same B_2 given to the constructor goes to every s4.b_2.e call and every live query built
     * here.
     */
    final B_2 database;
    /**
     * Used only by insert; the SQL text and binding order it works with are defined in
     * RelPageInsertAdapter.
     */
    private final j_2 relPageInsertAdapter;

    /**
     * No query runs here; all three fields are final, so every later call sees the same
     * converters, database and adapter.
     */
    public PageDao_Impl(B_2 db) {
        converters = new Converters();
        database = db;
        relPageInsertAdapter = new RelPageInsertAdapter();
    }

    // Columns missing from the raw query's result keep their default values.
    Campaign readCampaign(e_2 _stmt) {
        // Every index is looked up by name before any value is read, and each read below tests it
        // against -1 first. Callers run this only after _stmt.y1() has returned true, as
        // getCampaign does, so the values come from that row.
        final int _columnIndexOfId = l_2.c(_stmt, "id");
        final int _columnIndexOfUserId = l_2.c(_stmt, "userId");
        final int _columnIndexOfTitle = l_2.c(_stmt, "title");
        final int _columnIndexOfDesc = l_2.c(_stmt, "desc");
        final int _columnIndexOfMarkdown = l_2.c(_stmt, "markdown");
        final int _columnIndexOfPic = l_2.c(_stmt, "pic");
        final int _columnIndexOfElementId = l_2.c(_stmt, "elementId");
        final int _columnIndexOfIntro = l_2.c(_stmt, "intro");
        final int _columnIndexOfExtraPic = l_2.c(_stmt, "extraPic");
        final int _columnIndexOfWinnerPic = l_2.c(_stmt, "winnerPic");
        final int _columnIndexOfType = l_2.c(_stmt, "type");
        final int _columnIndexOfWorkType = l_2.c(_stmt, "workType");
        final int _columnIndexOfSources = l_2.c(_stmt, "sources");
        final int _columnIndexOfCommentingState = l_2.c(_stmt, "commentingState");
        final int _columnIndexOfCommentCount = l_2.c(_stmt, "commentCount");
        final int _columnIndexOfCreatedAt = l_2.c(_stmt, "createdAt");
        final int _columnIndexOfStartsAt = l_2.c(_stmt, "startsAt");
        final int _columnIndexOfExpiresAt = l_2.c(_stmt, "expiresAt");
        final int _columnIndexOfResultDate = l_2.c(_stmt, "resultDate");
        final int _columnIndexOfWorkRequirement = l_2.c(_stmt, "workRequirement");
        final int _columnIndexOfConfig = l_2.c(_stmt, "config");
        // Number columns fall back to 0 when absent and are read with no isNull test, unlike the
        // text columns below.
        final long _tmpId = _columnIndexOfId == -1 ? 0L : _stmt.getLong(_columnIndexOfId);
        final long _tmpUserId = _columnIndexOfUserId == -1 ? 0L : _stmt.getLong(_columnIndexOfUserId);
        // Text gives null both for an absent column and for SQL NULL; the -1 test comes first, so
        // isNull is never called with index -1.
        final String _tmpTitle = _columnIndexOfTitle == -1 || _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.l1(_columnIndexOfTitle);
        final String _tmpDesc = _columnIndexOfDesc == -1 || _stmt.isNull(_columnIndexOfDesc) ? null : _stmt.l1(_columnIndexOfDesc);
        final String _tmpMarkdown = _columnIndexOfMarkdown == -1 || _stmt.isNull(_columnIndexOfMarkdown) ? null : _stmt.l1(_columnIndexOfMarkdown);
        final String _tmpPic = _columnIndexOfPic == -1 || _stmt.isNull(_columnIndexOfPic) ? null : _stmt.l1(_columnIndexOfPic);
        // The boxed Long keeps SQL NULL apart from 0, which a primitive long could not.
        final Long _tmpElementId = _columnIndexOfElementId == -1 || _stmt.isNull(_columnIndexOfElementId) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfElementId));
        // For converted columns an absent column skips the converter and yields null, while a
        // present column always goes through it, with null passed for SQL NULL. Example: a query
        // without intro gives null here, but one with intro = NULL gives whatever
        // toCampaignIntro(null) returns.
        final List _tmpIntro;
        if (_columnIndexOfIntro == -1) {
            _tmpIntro = null;
        } else {
            final String _tmp = _stmt.isNull(_columnIndexOfIntro) ? null : _stmt.l1(_columnIndexOfIntro);
            _tmpIntro = converters.toCampaignIntro(_tmp);
        }
        final List _tmpExtraPic;
        if (_columnIndexOfExtraPic == -1) {
            _tmpExtraPic = null;
        } else {
            final String _tmp = _stmt.isNull(_columnIndexOfExtraPic) ? null : _stmt.l1(_columnIndexOfExtraPic);
            _tmpExtraPic = converters.toPicList(_tmp);
        }
        final String _tmpWinnerPic = _columnIndexOfWinnerPic == -1 || _stmt.isNull(_columnIndexOfWinnerPic) ? null : _stmt.l1(_columnIndexOfWinnerPic);
        // Integer columns are read as long and narrowed with a cast, which keeps only the low 32
        // bits: a stored 4294967297 becomes 1.
        final int _tmpType = _columnIndexOfType == -1 ? 0 : (int) _stmt.getLong(_columnIndexOfType);
        final int _tmpWorkType = _columnIndexOfWorkType == -1 ? 0 : (int) _stmt.getLong(_columnIndexOfWorkType);
        final List _tmpSources;
        if (_columnIndexOfSources == -1) {
            _tmpSources = null;
        } else {
            final String _tmp = _stmt.isNull(_columnIndexOfSources) ? null : _stmt.l1(_columnIndexOfSources);
            _tmpSources = converters.toCampaignSources(_tmp);
        }
        final int _tmpCommentingState = _columnIndexOfCommentingState == -1 ? 0 : (int) _stmt.getLong(_columnIndexOfCommentingState);
        final int _tmpCommentCount = _columnIndexOfCommentCount == -1 ? 0 : (int) _stmt.getLong(_columnIndexOfCommentCount);
        final long _tmpCreatedAt = _columnIndexOfCreatedAt == -1 ? 0L : _stmt.getLong(_columnIndexOfCreatedAt);
        final long _tmpStartsAt = _columnIndexOfStartsAt == -1 ? 0L : _stmt.getLong(_columnIndexOfStartsAt);
        final long _tmpExpiresAt = _columnIndexOfExpiresAt == -1 ? 0L : _stmt.getLong(_columnIndexOfExpiresAt);
        // Same rule as the lines above with the test written the other way round: a present column
        // is read, an absent one gives 0.
        final long _tmpResultDate = _columnIndexOfResultDate != -1 ? _stmt.getLong(_columnIndexOfResultDate) : 0L;
        final MediaOptions _tmpWorkRequirement;
        if (_columnIndexOfWorkRequirement == -1) {
            _tmpWorkRequirement = null;
        } else {
            final String _tmp = _stmt.isNull(_columnIndexOfWorkRequirement) ? null : _stmt.l1(_columnIndexOfWorkRequirement);
            _tmpWorkRequirement = converters.toMediaOptions(_tmp);
        }
        // Starts null and is replaced only when config was selected, the same outcome as the
        // if/else form used for the other converted columns.
        Campaign.Config _tmpConfig = null;
        if (_columnIndexOfConfig != -1) {
            final String _tmp = !_stmt.isNull(_columnIndexOfConfig) ? _stmt.l1(_columnIndexOfConfig) : null;
            _tmpConfig = converters.toCampaignConfig(_tmp);
        }
        // Argument order must match the Campaign constructor; createdAt, startsAt, expiresAt and
        // resultDate are all long, so swapping two of them would still compile.
        return new Campaign(_tmpId, _tmpUserId, _tmpTitle, _tmpDesc, _tmpMarkdown, _tmpPic, _tmpElementId, _tmpIntro, _tmpExtraPic, _tmpWinnerPic, _tmpType, _tmpWorkType, _tmpSources, _tmpCommentingState, _tmpCommentCount, _tmpCreatedAt, _tmpStartsAt, _tmpExpiresAt, _tmpResultDate, _tmpWorkRequirement, _tmpConfig);
    }

    /**
     * Same column-tolerant pattern as readCampaign but with no converted columns; callers run it
     * only once _stmt.y1() has returned true.
     */
    Slide readSlide(e_2 _stmt) {
        final int _columnIndexOfId = l_2.c(_stmt, "id");
        final int _columnIndexOfUserId = l_2.c(_stmt, "userId");
        final int _columnIndexOfTitle = l_2.c(_stmt, "title");
        final int _columnIndexOfDesc = l_2.c(_stmt, "desc");
        final int _columnIndexOfDesc2 = l_2.c(_stmt, "desc2");
        final int _columnIndexOfPic = l_2.c(_stmt, "pic");
        final int _columnIndexOfElementId = l_2.c(_stmt, "elementId");
        final int _columnIndexOfVideo = l_2.c(_stmt, "video");
        final int _columnIndexOfAction = l_2.c(_stmt, "action");
        final int _columnIndexOfLang = l_2.c(_stmt, "lang");
        final int _columnIndexOfCreatedAt = l_2.c(_stmt, "createdAt");
        final long _tmpId = _columnIndexOfId == -1 ? 0L : _stmt.getLong(_columnIndexOfId);
        final long _tmpUserId = _columnIndexOfUserId == -1 ? 0L : _stmt.getLong(_columnIndexOfUserId);
        final String _tmpTitle = _columnIndexOfTitle == -1 || _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.l1(_columnIndexOfTitle);
        final String _tmpDesc = _columnIndexOfDesc == -1 || _stmt.isNull(_columnIndexOfDesc) ? null : _stmt.l1(_columnIndexOfDesc);
        final String _tmpDesc2 = _columnIndexOfDesc2 == -1 || _stmt.isNull(_columnIndexOfDesc2) ? null : _stmt.l1(_columnIndexOfDesc2);
        final String _tmpPic = _columnIndexOfPic == -1 || _stmt.isNull(_columnIndexOfPic) ? null : _stmt.l1(_columnIndexOfPic);
        final Long _tmpElementId = _columnIndexOfElementId == -1 || _stmt.isNull(_columnIndexOfElementId) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfElementId));
        final String _tmpVideo = _columnIndexOfVideo == -1 || _stmt.isNull(_columnIndexOfVideo) ? null : _stmt.l1(_columnIndexOfVideo);
        final String _tmpAction = _columnIndexOfAction == -1 || _stmt.isNull(_columnIndexOfAction) ? null : _stmt.l1(_columnIndexOfAction);
        // Inverted form of the usual test: text is read only when the column exists and is not
        // NULL, otherwise null.
        final String _tmpLang = _columnIndexOfLang != -1 && !_stmt.isNull(_columnIndexOfLang) ? _stmt.l1(_columnIndexOfLang) : null;
        final long _tmpCreatedAt = _columnIndexOfCreatedAt != -1 ? _stmt.getLong(_columnIndexOfCreatedAt) : 0L;
        // title, desc, desc2, pic, video, action and lang are all String, so the compiler cannot
        // catch a swap in this argument order.
        return new Slide(_tmpId, _tmpUserId, _tmpTitle, _tmpDesc, _tmpDesc2, _tmpPic, _tmpElementId, _tmpVideo, _tmpAction, _tmpLang, _tmpCreatedAt);
    }

    /**
     * Removes every relpage row for this user, page and type, whatever its relId; matching no rows
     * is not treated as an error here.
     */
    @Override
    public Object deleteRelations(long userId, long pageId, int type, li.e_2 continuation) {
        Object result = s4.b_2.e(database, false, true, (connection) -> {
            final e_2 _stmt = ((v4.b_2) connection).C1("DELETE FROM relpage WHERE userId = ? AND pageId = ? AND type = ?");
            try {
                // Positions follow the placeholders left to right: userId, pageId, type.
                _stmt.v(1, userId);
                _stmt.v(2, pageId);
                _stmt.v(3, type);
                _stmt.y1();
            } finally {
                // Runs in finally, so the statement is closed even when binding or y1 throws.
                _stmt.close();
            }
            return O_2.a;
        }, continuation);
        // The result is compared by identity with mi.b_2.g(): that exact object is passed back as
        // is, and any other result is replaced by O_2.a.
        if (result == mi.b_2.g()) {
            return result;
        }
        return O_2.a;
    }

    /**
     * The join uses r.type = 2 and c.userId = r.relId, so for these links relId holds the
     * student's userId rather than a row id; the newest createdAt comes first. Nothing is queried
     * here: the binder sets userId and pageId at positions 1 and 2 only when it is invoked.
     */
    @Override
    public W_2 getStudents(long userId, long pageId) {
        M_2 query = new M_2("SELECT c.* FROM Student AS c INNER JOIN relpage AS r ON r.type = 2 AND c.userId = r.relId WHERE r.userId = ? AND r.pageId = ? ORDER BY c.createdAt DESC",
                (statement) -> {
                    final e_2 _stmt = (e_2) statement;
                    _stmt.v(1, userId);
                    _stmt.v(2, pageId);
                    return O_2.a;
                });
        String[] tableNames = {"Student", "relpage"};
        return new StudentLiveQuery(query, this, database, tableNames);
    }

    /**
     * Lesson links use type 1 and match relId against lesson.id; the extra c.id = ? returns a
     * lesson only when it has that id and is linked to the given user and page, otherwise the
     * lambda yields null.
     */
    @Override
    public Object getLesson(long userId, long pageId, long lessonId, li.e_2 continuation) {
        // Passes true, false to s4.b_2.e, as the other single reads do, while the deletes and
        // insert pass false, true.
        return s4.b_2.e(database, true, false, (connection) -> {
            final e_2 _stmt = ((v4.b_2) connection).C1("SELECT c.* FROM lesson AS c INNER JOIN relpage AS r ON r.type = 1 AND c.id = r.relId WHERE r.userId = ? AND r.pageId = ? AND c.id = ?");
            Lesson _result;
            try {
                _stmt.v(1, userId);
                _stmt.v(2, pageId);
                _stmt.v(3, lessonId);
                // These indexes come from l_2.d and are used directly, with no -1 test, unlike the
                // readers for raw queries.
                final int _columnIndexOfId = l_2.d(_stmt, "id");
                final int _columnIndexOfUserId = l_2.d(_stmt, "userId");
                final int _columnIndexOfCatId = l_2.d(_stmt, "catId");
                final int _columnIndexOfTitle = l_2.d(_stmt, "title");
                final int _columnIndexOfDesc = l_2.d(_stmt, "desc");
                final int _columnIndexOfMarkdown = l_2.d(_stmt, "markdown");
                final int _columnIndexOfPic = l_2.d(_stmt, "pic");
                final int _columnIndexOfElementId = l_2.d(_stmt, "elementId");
                final int _columnIndexOfVideo = l_2.d(_stmt, "video");
                final int _columnIndexOfBanners = l_2.d(_stmt, "banners");
                final int _columnIndexOfExtraPic = l_2.d(_stmt, "extraPic");
                final int _columnIndexOfSources = l_2.d(_stmt, "sources");
                final int _columnIndexOfClassId = l_2.d(_stmt, "classId");
                final int _columnIndexOfGroupId = l_2.d(_stmt, "groupId");
                final int _columnIndexOfCreatedAt = l_2.d(_stmt, "createdAt");
                final int _columnIndexOfExpireDate = l_2.d(_stmt, "expireDate");
                // Stays null unless y1 reports a row; _result is declared outside try so the value
                // set inside can be returned after finally closes the statement.
                _result = null;
                if (_stmt.y1()) {
                    final long _tmpId = _stmt.getLong(_columnIndexOfId);
                    final long _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
                    final long _tmpCatId = _stmt.getLong(_columnIndexOfCatId);
                    final String _tmpTitle = _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.l1(_columnIndexOfTitle);
                    final String _tmpDesc = _stmt.isNull(_columnIndexOfDesc) ? null : _stmt.l1(_columnIndexOfDesc);
                    final String _tmpMarkdown = _stmt.isNull(_columnIndexOfMarkdown) ? null : _stmt.l1(_columnIndexOfMarkdown);
                    final String _tmpPic = _stmt.isNull(_columnIndexOfPic) ? null : _stmt.l1(_columnIndexOfPic);
                    final Long _tmpElementId = _stmt.isNull(_columnIndexOfElementId) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfElementId));
                    final String _tmpVideo = _stmt.isNull(_columnIndexOfVideo) ? null : _stmt.l1(_columnIndexOfVideo);
                    // banners, extraPic and sources always pass through their converters, with
                    // null handed over for SQL NULL.
                    final String _tmp = _stmt.isNull(_columnIndexOfBanners) ? null : _stmt.l1(_columnIndexOfBanners);
                    final List _tmpBanners = converters.toBanners(_tmp);
                    final String _tmp_1 = _stmt.isNull(_columnIndexOfExtraPic) ? null : _stmt.l1(_columnIndexOfExtraPic);
                    final List _tmpExtraPic = converters.toPicList(_tmp_1);
                    final String _tmp_2 = !_stmt.isNull(_columnIndexOfSources) ? _stmt.l1(_columnIndexOfSources) : null;
                    final List _tmpSources = converters.toSources(_tmp_2);
                    // classId, groupId, createdAt and expireDate are read with no NULL test.
                    final long _tmpClassId = _stmt.getLong(_columnIndexOfClassId);
                    final long _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId);
                    final long _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                    final long _tmpExpireDate = _stmt.getLong(_columnIndexOfExpireDate);
                    _result = new Lesson(_tmpId, _tmpUserId, _tmpCatId, _tmpTitle, _tmpDesc, _tmpMarkdown, _tmpPic, _tmpElementId, _tmpVideo, _tmpBanners, _tmpExtraPic, _tmpSources, _tmpClassId, _tmpGroupId, _tmpCreatedAt, _tmpExpireDate);
                }
            } finally {
                _stmt.close();
            }
            return _result;
        }, continuation);
    }

    /**
     * Same link rule as getLesson (type 1, relId is the lesson id) but for every linked lesson;
     * with no ORDER BY, unlike getStudents, the row order is up to the database.
     */
    @Override
    public W_2 getLessons(long userId, long pageId) {
        M_2 query = new M_2("SELECT c.* FROM lesson AS c INNER JOIN relpage AS r ON r.type = 1 AND c.id = r.relId WHERE r.userId = ? AND r.pageId = ?",
                (statement) -> {
                    final e_2 _stmt = (e_2) statement;
                    _stmt.v(1, userId);
                    _stmt.v(2, pageId);
                    return O_2.a;
                });
        String[] tableNames = {"lesson", "relpage"};
        return new LessonLiveQuery(query, this, database, tableNames);
    }

    /**
     * The SQL text is taken from query.f() once, outside the lambda, and query.e().b binds the
     * caller's parameters onto the prepared statement. Only the first row is mapped, through
     * readCampaign, so the query may select any subset of Campaign's columns; no row gives null.
     */
    @Override
    public Object getCampaign(M_2 query, li.e_2 continuation) {
        String sql = query.f();
        return s4.b_2.e(database, true, false, (connection) -> {
            final e_2 _stmt = ((v4.b_2) connection).C1(sql);
            try {
                query.e().b(_stmt);
                return _stmt.y1() ? readCampaign(_stmt) : null;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    /**
     * Wraps the caller's query in a new M_2 with the same SQL text, whose binder forwards to
     * query.e().b; the lambda holds the caller's query and uses it whenever binding runs. Nothing
     * is queried in this method itself.
     */
    @Override
    public W_2 getSlides(M_2 query) {
        String sql = query.f();
        M_2 pagingQuery = new M_2(sql, (statement) -> {
            query.e().b((e_2) statement);
            return O_2.a;
        });
        String[] tableNames = {"Slide", "RelPage"};
        return new SlideLiveQuery(pagingQuery, this, database, tableNames);
    }

    /**
     * Unlike readCampaign, Content is built with its no-argument constructor and filled by
     * setters, each behind its -1 test, so a column the query did not select leaves that property
     * as the constructor set it.
     */
    @Override
    public Object getContent(M_2 query, li.e_2 continuation) {
        String sql = query.f();
        return s4.b_2.e(database, true, false, (connection) -> {
            final e_2 _stmt = ((v4.b_2) connection).C1(sql);
            Content _result;
            try {
                query.e().b(_stmt);
                final int _columnIndexOfId = l_2.c(_stmt, "id");
                final int _columnIndexOfTitle = l_2.c(_stmt, "title");
                final int _columnIndexOfDesc = l_2.c(_stmt, "desc");
                final int _columnIndexOfElementId = l_2.c(_stmt, "elementId");
                // The markdown property is read from the column named text, not markdown.
                final int _columnIndexOfMarkdown = l_2.c(_stmt, "text");
                final int _columnIndexOfPic = l_2.c(_stmt, "pic");
                final int _columnIndexOfType = l_2.c(_stmt, "type");
                final int _columnIndexOfPriority = l_2.c(_stmt, "priority");
                final int _columnIndexOfAuthors = l_2.c(_stmt, "authors");
                final int _columnIndexOfAttachments = l_2.c(_stmt, "attachments");
                final int _columnIndexOfTags = l_2.c(_stmt, "tags");
                final int _columnIndexOfBanners = l_2.c(_stmt, "banners");
                final int _columnIndexOfRate = l_2.c(_stmt, "rate");
                final int _columnIndexOfIntro = l_2.c(_stmt, "intro");
                final int _columnIndexOfStream = l_2.c(_stmt, "stream");
                final int _columnIndexOfLiked = l_2.c(_stmt, "iLiked");
                final int _columnIndexOfDownloadCount = l_2.c(_stmt, "downloadCount");
                final int _columnIndexOfPaintCount = l_2.c(_stmt, "paintCount");
                final int _columnIndexOfCommentCount = l_2.c(_stmt, "commentCount");
                final int _columnIndexOfCommentingState = l_2.c(_stmt, "commentingState");
                final int _columnIndexOfCommentingExpire = l_2.c(_stmt, "commentingExpire");
                final int _columnIndexOfHasPainting = l_2.c(_stmt, "hasPainting");
                final int _columnIndexOfHasVoiceRecording = l_2.c(_stmt, "hasVoiceRecording");
                final int _columnIndexOfPricing = l_2.c(_stmt, "pricing");
                final int _columnIndexOfCreatedAt = l_2.c(_stmt, "createdAt");
                final int _columnIndexOfLang = l_2.c(_stmt, "lang");
                final int _columnIndexOfUnfavourable = l_2.c(_stmt, "unfavourable");
                final int _columnIndexOfNextId = l_2.c(_stmt, "nextId");
                final int _columnIndexOfPrevId = l_2.c(_stmt, "prevId");
                final int _columnIndexOfTotalCount = l_2.c(_stmt, "totalCount");
                final int _columnIndexOfOffset = l_2.c(_stmt, "offset");
                final int _columnIndexOfMorepics = l_2.c(_stmt, "morepics");
                final int _columnIndexOfInteractiveVideo = l_2.c(_stmt, "interactiveVideo");
                final int _columnIndexOfPlaylist = l_2.c(_stmt, "playlist");
                // Only the first row is mapped; if there is none, the lambda returns null.
                if (_stmt.y1()) {
                    _result = new Content();
                    if (_columnIndexOfId != -1) {
                        _result.setId(_stmt.getLong(_columnIndexOfId));
                    }
                    if (_columnIndexOfTitle != -1) {
                        if (_stmt.isNull(_columnIndexOfTitle)) {
                            _result.setTitle(null);
                        } else {
                            _result.setTitle(_stmt.l1(_columnIndexOfTitle));
                        }
                    }
                    if (_columnIndexOfDesc != -1) {
                        if (_stmt.isNull(_columnIndexOfDesc)) {
                            _result.setDesc(null);
                        } else {
                            _result.setDesc(_stmt.l1(_columnIndexOfDesc));
                        }
                    }
                    if (_columnIndexOfElementId != -1) {
                        if (_stmt.isNull(_columnIndexOfElementId)) {
                            _result.setElementId(null);
                        } else {
                            _result.setElementId(_stmt.getLong(_columnIndexOfElementId));
                        }
                    }
                    if (_columnIndexOfMarkdown != -1) {
                        if (_stmt.isNull(_columnIndexOfMarkdown)) {
                            _result.setMarkdown(null);
                        } else {
                            _result.setMarkdown(_stmt.l1(_columnIndexOfMarkdown));
                        }
                    }
                    if (_columnIndexOfPic != -1) {
                        if (_stmt.isNull(_columnIndexOfPic)) {
                            _result.setPic(null);
                        } else {
                            _result.setPic(_stmt.l1(_columnIndexOfPic));
                        }
                    }
                    // type, priority, commentingState, unfavourable, totalCount and offset are
                    // narrowed from long with no NULL test, while iLiked and the counts and
                    // has-flags below pass null to their setters for SQL NULL.
                    if (_columnIndexOfType != -1) {
                        _result.setType((int) _stmt.getLong(_columnIndexOfType));
                    }
                    if (_columnIndexOfPriority != -1) {
                        _result.setPriority((int) _stmt.getLong(_columnIndexOfPriority));
                    }
                    // Each converted column calls its converter whenever the column exists, with
                    // null passed for SQL NULL, as in readCampaign.
                    if (_columnIndexOfAuthors != -1) {
                        final String _tmp = _stmt.isNull(_columnIndexOfAuthors) ? null : _stmt.l1(_columnIndexOfAuthors);
                        _result.setAuthors(converters.toAuthors(_tmp));
                    }
                    if (_columnIndexOfAttachments != -1) {
                        final String _tmp = _stmt.isNull(_columnIndexOfAttachments) ? null : _stmt.l1(_columnIndexOfAttachments);
                        _result.setAttachments(converters.toAttachments(_tmp));
                    }
                    if (_columnIndexOfTags != -1) {
                        final String _tmp = _stmt.isNull(_columnIndexOfTags) ? null : _stmt.l1(_columnIndexOfTags);
                        _result.setTags(converters.toTags(_tmp));
                    }
                    if (_columnIndexOfBanners != -1) {
                        final String _tmp = _stmt.isNull(_columnIndexOfBanners) ? null : _stmt.l1(_columnIndexOfBanners);
                        _result.setBanners(converters.toBanners(_tmp));
                    }
                    if (_columnIndexOfRate != -1) {
                        final String _tmp = _stmt.isNull(_columnIndexOfRate) ? null : _stmt.l1(_columnIndexOfRate);
                        _result.setRate(converters.toRate(_tmp));
                    }
                    if (_columnIndexOfIntro != -1) {
                        final String _tmp = _stmt.isNull(_columnIndexOfIntro) ? null : _stmt.l1(_columnIndexOfIntro);
                        _result.setIntro(converters.toIntro(_tmp));
                    }
                    if (_columnIndexOfStream != -1) {
                        final String _tmp = _stmt.isNull(_columnIndexOfStream) ? null : _stmt.l1(_columnIndexOfStream);
                        _result.setStream(converters.toStream(_tmp));
                    }
                    // iLiked is stored through setLiked; its NULL test keeps NULL apart from 0.
                    if (_columnIndexOfLiked != -1) {
                        if (_stmt.isNull(_columnIndexOfLiked)) {
                            _result.setLiked(null);
                        } else {
                            _result.setLiked((int) _stmt.getLong(_columnIndexOfLiked));
                        }
                    }
                    if (_columnIndexOfDownloadCount != -1) {
                        if (_stmt.isNull(_columnIndexOfDownloadCount)) {
                            _result.setDownloadCount(null);
                        } else {
                            _result.setDownloadCount((int) _stmt.getLong(_columnIndexOfDownloadCount));
                        }
                    }
                    if (_columnIndexOfPaintCount != -1) {
                        if (_stmt.isNull(_columnIndexOfPaintCount)) {
                            _result.setPaintCount(null);
                        } else {
                            _result.setPaintCount((int) _stmt.getLong(_columnIndexOfPaintCount));
                        }
                    }
                    if (_columnIndexOfCommentCount != -1) {
                        if (_stmt.isNull(_columnIndexOfCommentCount)) {
                            _result.setCommentCount(null);
                        } else {
                            _result.setCommentCount((int) _stmt.getLong(_columnIndexOfCommentCount));
                        }
                    }
                    if (_columnIndexOfCommentingState != -1) {
                        _result.setCommentingState((int) _stmt.getLong(_columnIndexOfCommentingState));
                    }
                    if (_columnIndexOfCommentingExpire != -1) {
                        if (_stmt.isNull(_columnIndexOfCommentingExpire)) {
                            _result.setCommentingExpire(null);
                        } else {
                            _result.setCommentingExpire(_stmt.getLong(_columnIndexOfCommentingExpire));
                        }
                    }
                    if (_columnIndexOfHasPainting != -1) {
                        if (_stmt.isNull(_columnIndexOfHasPainting)) {
                            _result.setHasPainting(null);
                        } else {
                            _result.setHasPainting((int) _stmt.getLong(_columnIndexOfHasPainting));
                        }
                    }
                    if (_columnIndexOfHasVoiceRecording != -1) {
                        if (_stmt.isNull(_columnIndexOfHasVoiceRecording)) {
                            _result.setHasVoiceRecording(null);
                        } else {
                            _result.setHasVoiceRecording((int) _stmt.getLong(_columnIndexOfHasVoiceRecording));
                        }
                    }
                    if (_columnIndexOfPricing != -1) {
                        final String _tmp = _stmt.isNull(_columnIndexOfPricing) ? null : _stmt.l1(_columnIndexOfPricing);
                        _result.setPricing(converters.toPricing(_tmp));
                    }
                    if (_columnIndexOfCreatedAt != -1) {
                        _result.setCreatedAt(_stmt.getLong(_columnIndexOfCreatedAt));
                    }
                    if (_columnIndexOfLang != -1) {
                        _result.setLang(_stmt.l1(_columnIndexOfLang));
                    }
                    if (_columnIndexOfUnfavourable != -1) {
                        _result.setUnfavourable((int) _stmt.getLong(_columnIndexOfUnfavourable));
                    }
                    // nextId and prevId are set as boxed values, so NULL stays distinct from id 0.
                    if (_columnIndexOfNextId != -1) {
                        if (_stmt.isNull(_columnIndexOfNextId)) {
                            _result.setNextId(null);
                        } else {
                            _result.setNextId(_stmt.getLong(_columnIndexOfNextId));
                        }
                    }
                    if (_columnIndexOfPrevId != -1) {
                        if (_stmt.isNull(_columnIndexOfPrevId)) {
                            _result.setPrevId(null);
                        } else {
                            _result.setPrevId(_stmt.getLong(_columnIndexOfPrevId));
                        }
                    }
                    if (_columnIndexOfTotalCount != -1) {
                        _result.setTotalCount((int) _stmt.getLong(_columnIndexOfTotalCount));
                    }
                    if (_columnIndexOfOffset != -1) {
                        _result.setOffset((int) _stmt.getLong(_columnIndexOfOffset));
                    }
                    // morepics reuses toPicList, the converter used for extraPic in readCampaign
                    // and getLesson.
                    if (_columnIndexOfMorepics != -1) {
                        final String _tmp = _stmt.isNull(_columnIndexOfMorepics) ? null : _stmt.l1(_columnIndexOfMorepics);
                        _result.setMorepics(converters.toPicList(_tmp));
                    }
                    if (_columnIndexOfInteractiveVideo != -1) {
                        final String _tmp = _stmt.isNull(_columnIndexOfInteractiveVideo) ? null : _stmt.l1(_columnIndexOfInteractiveVideo);
                        _result.setInteractiveVideo(converters.toInteractiveVideo(_tmp));
                    }
                    if (_columnIndexOfPlaylist != -1) {
                        final String _tmp = _stmt.isNull(_columnIndexOfPlaylist) ? null : _stmt.l1(_columnIndexOfPlaylist);
                        _result.setPlaylist(converters.toPlaylist(_tmp));
                    }
                } else {
                    _result = null;
                }
            } finally {
                _stmt.close();
            }
            return _result;
        }, continuation);
    }

    /**
     * Passes the lambda's connection and relPage to relPageInsertAdapter.d; the adapter's
     * statement is INSERT OR REPLACE, so a row that clashes on a key replaces the stored one
     * instead of failing. The result is filtered against mi.b_2.g() as in deleteRelations.
     */
    @Override
    public Object insert(RelPage relPage, li.e_2 continuation) {
        Object result = s4.b_2.e(database, false, true, (connection) -> {
            relPageInsertAdapter.d((v4.b_2) connection, relPage);
            return O_2.a;
        }, continuation);
        if (result == mi.b_2.g()) {
            return result;
        }
        return O_2.a;
    }

    /**
     * Same wrapping as getSlides, with Campaign and RelPage as the table names; nothing is queried
     * in this method.
     */
    @Override
    public W_2 getCampaigns(M_2 query) {
        String sql = query.f();
        M_2 pagingQuery = new M_2(sql, (statement) -> {
            query.e().b((e_2) statement);
            return O_2.a;
        });
        String[] tableNames = {"Campaign", "RelPage"};
        return new CampaignLiveQuery(pagingQuery, this, database, tableNames);
    }

    /**
     * Narrower than deleteRelations: relId is bound at position 4, so only links to that one item
     * go and the page's other links of the same type stay.
     */
    @Override
    public Object deleteRelation(long userId, long pageId, int type, long relId, li.e_2 continuation) {
        Object result = s4.b_2.e(database, false, true, (connection) -> {
            final e_2 _stmt = ((v4.b_2) connection).C1("DELETE FROM relpage WHERE userId = ? AND pageId = ? AND type = ? AND relId = ?");
            try {
                _stmt.v(1, userId);
                _stmt.v(2, pageId);
                _stmt.v(3, type);
                _stmt.v(4, relId);
                _stmt.y1();
            } finally {
                _stmt.close();
            }
            return O_2.a;
        }, continuation);
        if (result == mi.b_2.g()) {
            return result;
        }
        return O_2.a;
    }

    /**
     * Same wrapping as getSlides, with content and RelPage as the table names and ContentLiveQuery
     * as the wrapper.
     */
    @Override
    public W_2 getContents(M_2 query) {
        String sql = query.f();
        M_2 pagingQuery = new M_2(sql, (statement) -> {
            query.e().b((e_2) statement);
            return O_2.a;
        });
        String[] tableNames = {"content", "RelPage"};
        return new ContentLiveQuery(pagingQuery, this, database, tableNames);
    }

    /**
     * Single-row counterpart of getSlides: binds through the caller's query, maps the first row
     * with readSlide and returns null when there is none.
     */
    @Override
    public Object getSlide(M_2 query, li.e_2 continuation) {
        String sql = query.f();
        return s4.b_2.e(database, true, false, (connection) -> {
            final e_2 _stmt = ((v4.b_2) connection).C1(sql);
            try {
                query.e().b(_stmt);
                return _stmt.y1() ? readSlide(_stmt) : null;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Returns what hi.v_2.n() gives; no code in this class reads the list.
         */
        public final List requiredTypes() {
            return hi.v_2.n();
        }
    }
}
