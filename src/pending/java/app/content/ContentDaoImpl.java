/*
 * Stores content items and reads them back, either alone or joined with the relContent, seen and
 * content_fts tables, on Room's connection-based API. Each overridden DAO method passes a lambda
 * to DBUtil.performBlocking, DBUtil.performSuspending or the invalidation tracker's
 * createLiveData, and that lambda calls one private static helper. The statement helpers prepare
 * SQL on the supplied connection, bind arguments in placeholder order, map rows by column name and
 * close the statement in a finally block. Writes go through the insert adapter built in the
 * constructor, and JSON columns are encoded and decoded by the single converter instance the DAO
 * holds. Suspending writes take a writable connection inside a transaction, reads take a read-only
 * one without a transaction, and LiveData results re-run when a listed table changes.
 */
package app.content;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.content.model.ContentItem;
import app.content.model2.ContentProgress;
import app.serialization2.ModelJsonConverter;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the `content` table. Every reader maps the same 34 columns to properties by
 * column name, and the single writer binds them by position. The two sides must agree on which
 * property lives in which column. Reads that join relContent select only content rows related to a
 * given user and relation type.
 */
public final class ContentDaoImpl implements ContentDao {
   /**
    * The shared companion instance. Its only member hands out an empty read-only list.
    */
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   /**
    * The adapter is built once per DAO and serves both single and list inserts. It prepares
    * createQuery() and calls bind() once for each entity.
    */
   private final EntityInsertAdapter<ContentItem> insertAdapter;
   /**
    * There is one converter instance per DAO. The writer reaches it through getConverters and the
    * readers through dao.converters, so both use the same encode and decode pair for each JSON
    * column.
    */
   private final ModelJsonConverter converters;
   /**
    * Every statement in this class runs on a connection this database hands out, and no helper
    * opens a connection of its own. The database also supplies the invalidation tracker behind
    * each LiveData method, so one instance serves blocking, suspending and observed reads alike.
    */
   private final RoomDatabase database;

   /**
    * The database must not be null, and every query below runs against it. The converters are read
    * at bind time, not at construction, so the order of these assignments does not affect the
    * adapter.
    */
   public ContentDaoImpl(RoomDatabase __db) {
      Intrinsics.checkNotNullParameter(__db, "__db");
      this.converters = new ModelJsonConverter();
      this.database = __db;
      // The adapter is an anonymous inner class, so ContentDaoImpl.this inside bind() is this DAO.
      // Its writes therefore use this DAO's converter instance, the same one the readers below use
      // through dao.converters.
      this.insertAdapter = new EntityInsertAdapter<ContentItem>() {
         @Override
         protected String createQuery() {
            // The column list and the 34 placeholders are positional. Placeholder n takes whatever
            // bind() puts at index n, so adding, removing or reordering a column means changing
            // this list, the bind indexes and the name lookups in every reader together. With OR
            // REPLACE, a row that clashes on a unique key is deleted and the new row written in
            // full. Nothing is merged, so any property left null on the entity ends up NULL in the
            // stored row.
            return "INSERT OR REPLACE INTO `content` (`id`,`title`,`desc`,`elementId`,`playlist`,`text`,`pic`,`type`,`priority`,`authors`,`attachments`,`tags`,`banners`,`rate`,`intro`,`stream`,`iLiked`,`downloadCount`,`paintCount`,`commentCount`,`commentingState`,`commentingExpire`,`hasPainting`,`hasVoiceRecording`,`pricing`,`createdAt`,`lang`,`unfavourable`,`nextId`,`prevId`,`totalCount`,`offset`,`morepics`,`interactiveVideo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(SQLiteStatement statement, ContentItem entity) {
            // The statement is the one prepared from createQuery(). Indexes 1 to 34 must all be
            // bound before the adapter steps it.
            Intrinsics.checkNotNullParameter(statement, "statement");
            // A null entity fails this check before any index is bound, so the statement is never
            // stepped with only some of its placeholders set for this entity.
            Intrinsics.checkNotNullParameter(entity, "entity");
            // The id is a primitive and always bound, so it cannot be written as NULL.
            statement.bindLong(1, entity.getId());
            // Each nullable getter is read once into a local. The null test and the bound value
            // then come from the same call, even if the getter computes its value instead of
            // returning a plain field.
            String title = entity.getTitle();
            // Nullable text is written as SQL NULL instead of passing null to bindText. Readers
            // restore null through the matching isNull check.
            if (title == null) {
               statement.bindNull(2);
            } else {
               // The text is bound exactly as returned, with no trimming or normalising, so
               // readers get back the same characters the entity held.
               statement.bindText(2, title);
            }
            String desc = entity.getDesc();
            if (desc == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, desc);
            }
            Long elementId = entity.getElementId();
            // elementId is a boxed Long. The null check keeps SQL NULL distinct from 0, and
            // without it the unboxing in bindLong would throw on a missing value.
            if (elementId == null) {
               statement.bindNull(4);
            } else {
               statement.bindLong(4, elementId);
            }
            // The list goes to the converter as a raw List with no element check here. Whatever
            // element type encodeCategories expects is enforced, if at all, inside the converter.
            List categories = entity.getCategories();
            // The categories list is stored as text in the `playlist` column through the shared
            // converter. When the encoder returns null, the column is written as NULL. Readers
            // pass that NULL back to decodeCategories as null, so each column must be decoded with
            // the counterpart of the encoder used here.
            String categoriesJson = ContentDaoImpl.getConverters(ContentDaoImpl.this).encodeCategories(categories);
            if (categoriesJson == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, categoriesJson);
            }
            // The subtitle is stored in the `text` column and read back from it.
            String subtitle = entity.getSubtitle();
            if (subtitle == null) {
               statement.bindNull(6);
            } else {
               statement.bindText(6, subtitle);
            }
            // pic is plain text, not JSON, so it skips the converter and goes straight to bindText
            // or bindNull.
            String pic = entity.getPic();
            if (pic == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, pic);
            }
            // Property names and column names differ throughout this table, and the mapping is
            // fixed here. The rank goes to `type`, and the duration goes to `priority`. The
            // queries below filter on c.type and sort on c.priority, so those filters and orders
            // act on the values bound from getRank and getDuration. Every reader reads rank back
            // from `type` and duration from `priority`, which keeps a write followed by a read
            // stable.
            statement.bindLong(8, entity.getRank());
            // The duration fills `priority`, which is the sort key for most paged queries below.
            statement.bindLong(9, entity.getDuration());
            // Each JSON column takes the same three steps: read the property, encode it with its
            // own converter method, then bind the text or NULL. Whether an empty list becomes
            // NULL, an empty array text or something else is decided by the encoder, not by this
            // method.
            List seasons = entity.getSeasons();
            // The seasons list is stored in `authors` through encodeAuthors and read back with
            // decodeAuthors.
            String seasonsJson = ContentDaoImpl.getConverters(ContentDaoImpl.this).encodeAuthors(seasons);
            if (seasonsJson == null) {
               statement.bindNull(10);
            } else {
               statement.bindText(10, seasonsJson);
            }
            List cast = entity.getCast();
            // The cast list is stored in `attachments` and decoded with decodeAttachments.
            String castJson = ContentDaoImpl.getConverters(ContentDaoImpl.this).encodeAttachments(cast);
            if (castJson == null) {
               statement.bindNull(11);
            } else {
               statement.bindText(11, castJson);
            }
            List trailers = entity.getTrailers();
            // The trailers go to `tags` through encodeItems, and every reader decodes that column
            // with decodeItemList. The two sides must stay paired if either converter changes its
            // format.
            String trailersJson = ContentDaoImpl.getConverters(ContentDaoImpl.this).encodeItems(trailers);
            if (trailersJson == null) {
               statement.bindNull(12);
            } else {
               statement.bindText(12, trailersJson);
            }
            List images = entity.getImages();
            // The images go to `banners` through encodeBanners. Readers decode `banners` with
            // decodeBanners and pass the result to setImages, so that setter receives what
            // getImages supplied.
            String imagesJson = ContentDaoImpl.getConverters(ContentDaoImpl.this).encodeBanners(images);
            if (imagesJson == null) {
               statement.bindNull(13);
            } else {
               statement.bindText(13, imagesJson);
            }
            Rate rate = entity.getRate();
            // The rate object is stored as JSON text, or as NULL when the encoder yields null.
            String rateJson = ContentDaoImpl.getConverters(ContentDaoImpl.this).encodeRate(rate);
            if (rateJson == null) {
               statement.bindNull(14);
            } else {
               statement.bindText(14, rateJson);
            }
            List reviews = entity.getReviews();
            // The reviews list is stored in `intro` through encodeDescriptors.
            String reviewsJson = ContentDaoImpl.getConverters(ContentDaoImpl.this).encodeDescriptors(reviews);
            if (reviewsJson == null) {
               statement.bindNull(15);
            } else {
               statement.bindText(15, reviewsJson);
            }
            Stream stream = entity.getStream();
            // The stream object is stored as JSON in `stream` and decoded with decodeStream.
            String streamJson = ContentDaoImpl.getConverters(ContentDaoImpl.this).encodeStream(stream);
            if (streamJson == null) {
               statement.bindNull(16);
            } else {
               statement.bindText(16, streamJson);
            }
            // The year goes to `iLiked`. The boxed Integer is checked before intValue to avoid
            // unboxing a null, and the int is widened to long for binding.
            Integer year = entity.getYear();
            if (year == null) {
               statement.bindNull(17);
            } else {
               // intValue() gives an int that bindLong widens to long. Any int survives the round
               // trip: -1 is stored as -1, and a reader's int cast of getLong brings back -1.
               statement.bindLong(17, year.intValue());
            }
            // The episode count goes to `downloadCount`, with the same null handling as the year.
            Integer episodeCount = entity.getEpisodeCount();
            if (episodeCount == null) {
               statement.bindNull(18);
            } else {
               statement.bindLong(18, episodeCount.intValue());
            }
            // The runtime goes to `paintCount`.
            Integer runtime = entity.getRuntime();
            // Runtime and score follow the same boxed Integer pattern. NULL is written when the
            // property is absent, and otherwise the widened int value.
            if (runtime == null) {
               statement.bindNull(19);
            } else {
               statement.bindLong(19, runtime.intValue());
            }
            // The score goes to `commentCount`.
            Integer score = entity.getScore();
            if (score == null) {
               statement.bindNull(20);
            } else {
               statement.bindLong(20, score.intValue());
            }
            // views is a primitive stored in `commentingState`, so it is never NULL on write.
            statement.bindLong(21, entity.getViews());
            // The timestamp goes to `commentingExpire` and may be NULL.
            Long timestamp = entity.getTimestamp();
            // timestamp is a boxed Long. It is bound with no widening and read back with getLong
            // and no cast, so a value above the int range, such as 5000000000, keeps all its
            // digits.
            if (timestamp == null) {
               statement.bindNull(22);
            } else {
               statement.bindLong(22, timestamp);
            }
            // The progress property goes to `hasPainting`. This is not the `progress` column that
            // the seen-joined queries read.
            Integer progress = entity.getProgress();
            if (progress == null) {
               statement.bindNull(23);
            } else {
               statement.bindLong(23, progress.intValue());
            }
            // The quality goes to `hasVoiceRecording`.
            Integer quality = entity.getQuality();
            if (quality == null) {
               statement.bindNull(24);
            } else {
               statement.bindLong(24, quality.intValue());
            }
            Pricing pricing = entity.getPricing();
            // Pricing is stored as JSON text through encodePricing, or as NULL.
            String pricingJson = ContentDaoImpl.getConverters(ContentDaoImpl.this).encodePricing(pricing);
            if (pricingJson == null) {
               statement.bindNull(25);
            } else {
               statement.bindText(25, pricingJson);
            }
            // The size goes to `createdAt`. loadRelatedPage sorts on this column, highest first.
            statement.bindLong(26, entity.getSize());
            // The label is bound with no null branch, unlike the optional text columns above. The
            // entity must carry a non-null label when it is inserted. Every reader also reads
            // `lang` with getText and no isNull check, and the lang filters in the queries compare
            // against this value.
            statement.bindText(27, entity.getLabel());
            // The position goes to `unfavourable` as a primitive long.
            statement.bindLong(28, entity.getPosition());
            // The startTime goes to `nextId` and may be NULL.
            Long startTime = entity.getStartTime();
            // startTime and endTime are boxed Longs like timestamp. Readers restore them with
            // getLong and no narrowing, and a stored NULL becomes null.
            if (startTime == null) {
               statement.bindNull(29);
            } else {
               statement.bindLong(29, startTime);
            }
            // The endTime goes to `prevId` and may be NULL.
            Long endTime = entity.getEndTime();
            if (endTime == null) {
               statement.bindNull(30);
            } else {
               statement.bindLong(30, endTime);
            }
            // The type property goes to `totalCount`, and the count goes to `offset`. Both are
            // primitives, never NULL.
            statement.bindLong(31, entity.getType());
            statement.bindLong(32, entity.getCount());
            // The items property has no relation to the `tags` column, which holds the trailers.
            // Its data lives only in `morepics`, so a change to either encoder affects just its
            // own column.
            List items = entity.getItems();
            // The items go to `morepics` through encodeTags, and readers decode that column with
            // decodeTagList.
            String itemsJson = ContentDaoImpl.getConverters(ContentDaoImpl.this).encodeTags(items);
            if (itemsJson == null) {
               statement.bindNull(33);
            } else {
               statement.bindText(33, itemsJson);
            }
            InteractiveVideo cornerShape = entity.getCornerShape();
            // The cornerShape value goes to `interactiveVideo` through encodeCampaign, and readers
            // use decodeCampaign on the same column.
            String cornerShapeJson = ContentDaoImpl.getConverters(ContentDaoImpl.this).encodeCampaign(cornerShape);
            if (cornerShapeJson == null) {
               statement.bindNull(34);
               // This early return only ends the null branch. Either way index 34 is the last one
               // bound, and it matches the final placeholder in createQuery().
               return;
            }
            // This line runs only when the encoder produced text. It is the last bind on the
            // non-null path, just as bindNull(34) is on the null path.
            statement.bindText(34, cornerShapeJson);
         }
      };
   }

   // Lets the insert adapter reach the converters.
   public static final ModelJsonConverter getConverters(ContentDaoImpl dao) {
      // The private field is read directly, so a null dao throws NullPointerException here. bind()
      // always passes ContentDaoImpl.this, which cannot be null.
      return dao.converters;
   }

   /**
    * This executes a single-parameter delete. The statement is closed in finally even if step
    * throws, and Unit is returned so the call can serve as the transaction block's result.
    */
   private static final Unit deleteContentById(String _sql, long id, SQLiteConnection _connection) {
      // A null connection fails this check before prepare is attempted, so no statement exists
      // that would need closing.
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // prepare sits outside the try. If compiling the SQL fails there is nothing to close, and
      // once it succeeds the finally block owns the statement.
      SQLiteStatement statement = _connection.prepare(_sql);
      try {
         statement.bindLong(1, id);
         // A DELETE produces no result row, so the boolean from step is not needed. Any constraint
         // error it raises propagates after the finally block has closed the statement.
         statement.step();
      } finally {
         statement.close();
      }
      // deleteById receives this Unit as the block's result. It returns Unit itself unless the
      // call suspended.
      return Unit.INSTANCE;
   }

   /**
    * This reads at most one row by id, or returns null when none matches. The statement is closed
    * on every path.
    */
   private static final ContentItem findContentById(String _sql, long id, ContentDaoImpl dao, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(_sql);
      // _result is assigned on both branches of the step test, so it is definitely set by the time
      // the method returns after the finally block.
      ContentItem _result;
      try {
         // The id is bound before the column lookups. Those lookups read result-column names,
         // which do not depend on bound values, so either order would work, but both must come
         // before step.
         statement.bindLong(1, id);
         // Column indexes are resolved by name once, before stepping, and reused for every row. If
         // the result lacks any of these names the call throws at once, and no item is filled
         // partly.
         int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
         int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "elementId");
         int _columnIndexOfCategories = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playlist");
         int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text");
         int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
         int _columnIndexOfRank = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
         int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
         int _columnIndexOfSeasons = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "authors");
         int _columnIndexOfCast = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "attachments");
         int _columnIndexOfTrailers = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tags");
         int _columnIndexOfImages = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "banners");
         int _columnIndexOfRate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rate");
         int _columnIndexOfReviews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "intro");
         int _columnIndexOfStream = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stream");
         int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iLiked");
         int _columnIndexOfEpisodeCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadCount");
         int _columnIndexOfRuntime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "paintCount");
         int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentCount");
         int _columnIndexOfViews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingState");
         int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingExpire");
         int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasPainting");
         int _columnIndexOfQuality = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasVoiceRecording");
         int _columnIndexOfPricing = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pricing");
         int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
         int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unfavourable");
         int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nextId");
         int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "prevId");
         int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalCount");
         int _columnIndexOfCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "offset");
         int _columnIndexOfItems = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "morepics");
         int _columnIndexOfCornerShape = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "interactiveVideo");
         // Only the first row is read. Any further rows are never stepped.
         if (statement.step()) {
            _result = new ContentItem();
            // id is read with getLong and no isNull check, matching the writer, which always binds
            // it from a primitive.
            _result.setId(statement.getLong(_columnIndexOfId));
            if (statement.isNull(_columnIndexOfTitle)) {
               _result.setTitle(null);
            } else {
               _result.setTitle(statement.getText(_columnIndexOfTitle));
            }
            if (statement.isNull(_columnIndexOfDesc)) {
               _result.setDesc(null);
            } else {
               _result.setDesc(statement.getText(_columnIndexOfDesc));
            }
            // For nullable numeric columns the isNull check comes first, because getLong on NULL
            // returns 0. Without the check a missing value would turn into a real zero.
            if (statement.isNull(_columnIndexOfElementId)) {
               _result.setElementId(null);
            } else {
               _result.setElementId(statement.getLong(_columnIndexOfElementId));
            }
            // A NULL JSON column is handed to the decoder as null, not as empty text.
            String json = statement.isNull(_columnIndexOfCategories) ? null : statement.getText(_columnIndexOfCategories);
            // The setter receives whatever decodeCategories returns for the text or the null. This
            // mapper does not swap a null decode result for an empty list.
            _result.setCategories(dao.converters.decodeCategories(json));
            if (statement.isNull(_columnIndexOfSubtitle)) {
               _result.setSubtitle(null);
            } else {
               _result.setSubtitle(statement.getText(_columnIndexOfSubtitle));
            }
            if (statement.isNull(_columnIndexOfPic)) {
               _result.setPic(null);
            } else {
               _result.setPic(statement.getText(_columnIndexOfPic));
            }
            // Non-nullable int properties are read with getLong and narrowed with a cast, so a
            // stored value outside the int range keeps only its low 32 bits. For example,
            // 4294967297 comes back as 1. A NULL in one of these columns reads as 0, because these
            // setters get no isNull branch.
            _result.setRank((int) statement.getLong(_columnIndexOfRank));
            // The duration is read back from `priority`, the key the paged queries sort on. The
            // value that ordered a page is therefore the one the item reports.
            _result.setDuration((int) statement.getLong(_columnIndexOfDuration));
            json = statement.isNull(_columnIndexOfSeasons) ? null : statement.getText(_columnIndexOfSeasons);
            // The same json variable is reused for every JSON column in the row. Each value is
            // decoded straight away, before the next column overwrites it, so no decoder ever sees
            // a neighbouring column's text.
            _result.setSeasons(dao.converters.decodeAuthors(json));
            json = statement.isNull(_columnIndexOfCast) ? null : statement.getText(_columnIndexOfCast);
            _result.setCast(dao.converters.decodeAttachments(json));
            json = statement.isNull(_columnIndexOfTrailers) ? null : statement.getText(_columnIndexOfTrailers);
            _result.setTrailers(dao.converters.decodeItemList(json));
            json = statement.isNull(_columnIndexOfImages) ? null : statement.getText(_columnIndexOfImages);
            _result.setImages(dao.converters.decodeBanners(json));
            json = statement.isNull(_columnIndexOfRate) ? null : statement.getText(_columnIndexOfRate);
            _result.setRate(dao.converters.decodeRate(json));
            json = statement.isNull(_columnIndexOfReviews) ? null : statement.getText(_columnIndexOfReviews);
            _result.setReviews(dao.converters.decodeDescriptors(json));
            json = statement.isNull(_columnIndexOfStream) ? null : statement.getText(_columnIndexOfStream);
            _result.setStream(dao.converters.decodeStream(json));
            if (statement.isNull(_columnIndexOfYear)) {
               _result.setYear(null);
            } else {
               // year combines the isNull branch with the int cast. A stored NULL becomes null,
               // and a stored 7 becomes the Integer 7.
               _result.setYear((int) statement.getLong(_columnIndexOfYear));
            }
            if (statement.isNull(_columnIndexOfEpisodeCount)) {
               _result.setEpisodeCount(null);
            } else {
               _result.setEpisodeCount((int) statement.getLong(_columnIndexOfEpisodeCount));
            }
            if (statement.isNull(_columnIndexOfRuntime)) {
               _result.setRuntime(null);
            } else {
               _result.setRuntime((int) statement.getLong(_columnIndexOfRuntime));
            }
            if (statement.isNull(_columnIndexOfScore)) {
               _result.setScore(null);
            } else {
               _result.setScore((int) statement.getLong(_columnIndexOfScore));
            }
            // views has no isNull branch, matching bind(), which always writes a primitive into
            // `commentingState`.
            _result.setViews((int) statement.getLong(_columnIndexOfViews));
            if (statement.isNull(_columnIndexOfTimestamp)) {
               _result.setTimestamp(null);
            } else {
               // timestamp is set from getLong without a cast, so the full 64-bit value is kept.
               _result.setTimestamp(statement.getLong(_columnIndexOfTimestamp));
            }
            if (statement.isNull(_columnIndexOfProgress)) {
               _result.setProgress(null);
            } else {
               // This is the `hasPainting` column feeding setProgress. The ContentProgress queries
               // read the seen table's progress separately into setSeenProgress.
               _result.setProgress((int) statement.getLong(_columnIndexOfProgress));
            }
            if (statement.isNull(_columnIndexOfQuality)) {
               _result.setQuality(null);
            } else {
               _result.setQuality((int) statement.getLong(_columnIndexOfQuality));
            }
            json = statement.isNull(_columnIndexOfPricing) ? null : statement.getText(_columnIndexOfPricing);
            _result.setPricing(dao.converters.decodePricing(json));
            // size keeps its full long value. It is the `createdAt` value that loadRelatedPage
            // sorts on.
            _result.setSize(statement.getLong(_columnIndexOfSize));
            // The label is read with no NULL check, matching the writer, which always binds text
            // here.
            _result.setLabel(statement.getText(_columnIndexOfLabel));
            // position comes from `unfavourable` through the int cast, with no NULL branch.
            _result.setPosition((int) statement.getLong(_columnIndexOfPosition));
            if (statement.isNull(_columnIndexOfStartTime)) {
               _result.setStartTime(null);
            } else {
               _result.setStartTime(statement.getLong(_columnIndexOfStartTime));
            }
            if (statement.isNull(_columnIndexOfEndTime)) {
               _result.setEndTime(null);
            } else {
               _result.setEndTime(statement.getLong(_columnIndexOfEndTime));
            }
            // type comes from `totalCount`. The `type` column was already used for rank above, so
            // these two lookups must not be swapped when the mapping is edited.
            _result.setType((int) statement.getLong(_columnIndexOfType));
            // count comes from `offset`. That name is also an SQL keyword, but the insert quotes
            // it with backticks and this lookup matches the result-column name, so the clash
            // affects neither side.
            _result.setCount((int) statement.getLong(_columnIndexOfCount));
            json = statement.isNull(_columnIndexOfItems) ? null : statement.getText(_columnIndexOfItems);
            _result.setItems(dao.converters.decodeTagList(json));
            json = statement.isNull(_columnIndexOfCornerShape) ? null : statement.getText(_columnIndexOfCornerShape);
            _result.setCornerShape(dao.converters.decodeCampaign(json));
         } else {
            // An empty result gives null, which callers must handle as a missing item.
            _result = null;
         }
      } finally {
         statement.close();
      }
      return _result;
   }

   /**
    * This counts related content for one user and type. COUNT returns one row, so the 0 fallback
    * applies only if no row comes back at all.
    */
   private static final int countRelatedByType(String _sql, long userId, String relType, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // The statement is prepared on the connection that performBlocking passes in, so the count
      // runs on the caller's thread and the caller waits for it.
      SQLiteStatement statement = _connection.prepare(_sql);
      try {
         // userId fills r.userId and relType fills r.type, the only two placeholders in
         // countRelated's SQL, in that order.
         statement.bindLong(1, userId);
         statement.bindText(2, relType);
         // Column 0 is the only column, the count. The long is narrowed to int.
         return statement.step() ? (int) statement.getLong(0) : 0;
      } finally {
         statement.close();
      }
   }

   /**
    * Serves loadRelatedByLang. The six parameters are bound in the order the placeholders appear
    * in its SQL, so the two must be changed together.
    */
   private static final List queryRelatedByLangPriority(String _sql, long userId, long relatedId, String relType, String lang, int limit, int offset, ContentDaoImpl dao, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(_sql);
      List _result;
      try {
         // userId and relatedId are both longs. Swapping them raises no error; the query just
         // filters r.userId and r.id on the wrong values, so the order here must follow the WHERE
         // clause exactly.
         statement.bindLong(1, userId);
         statement.bindLong(2, relatedId);
         statement.bindText(3, relType);
         statement.bindText(4, lang);
         // limit and offset are ints widened to long. SQLite treats a negative LIMIT as no upper
         // bound, so limit -1 with offset 10 returns every matching row after the first ten.
         statement.bindLong(5, limit);
         statement.bindLong(6, offset);
         // The SQL selects c.*, so these names resolve to content columns only. No relContent
         // column is in the result, and none is needed for the mapping.
         int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
         int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "elementId");
         int _columnIndexOfCategories = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playlist");
         int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text");
         int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
         int _columnIndexOfRank = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
         int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
         int _columnIndexOfSeasons = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "authors");
         int _columnIndexOfCast = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "attachments");
         int _columnIndexOfTrailers = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tags");
         int _columnIndexOfImages = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "banners");
         int _columnIndexOfRate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rate");
         int _columnIndexOfReviews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "intro");
         int _columnIndexOfStream = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stream");
         int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iLiked");
         int _columnIndexOfEpisodeCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadCount");
         int _columnIndexOfRuntime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "paintCount");
         int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentCount");
         int _columnIndexOfViews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingState");
         int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingExpire");
         int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasPainting");
         int _columnIndexOfQuality = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasVoiceRecording");
         int _columnIndexOfPricing = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pricing");
         int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
         int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unfavourable");
         int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nextId");
         int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "prevId");
         int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalCount");
         int _columnIndexOfCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "offset");
         int _columnIndexOfItems = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "morepics");
         int _columnIndexOfCornerShape = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "interactiveVideo");
         // The list starts empty, so a query with no matches returns an empty list, never null.
         _result = new ArrayList<>();
         // Each step builds a new item, and the list keeps the SQL row order.
         while (statement.step()) {
            ContentItem _item = new ContentItem();
            _item.setId(statement.getLong(_columnIndexOfId));
            if (statement.isNull(_columnIndexOfTitle)) {
               _item.setTitle(null);
            } else {
               _item.setTitle(statement.getText(_columnIndexOfTitle));
            }
            if (statement.isNull(_columnIndexOfDesc)) {
               _item.setDesc(null);
            } else {
               _item.setDesc(statement.getText(_columnIndexOfDesc));
            }
            if (statement.isNull(_columnIndexOfElementId)) {
               _item.setElementId(null);
            } else {
               _item.setElementId(statement.getLong(_columnIndexOfElementId));
            }
            // Categories are decoded between elementId and subtitle only because that is the
            // column order. The setters are independent, so their order does not change the item.
            String json = statement.isNull(_columnIndexOfCategories) ? null : statement.getText(_columnIndexOfCategories);
            _item.setCategories(dao.converters.decodeCategories(json));
            if (statement.isNull(_columnIndexOfSubtitle)) {
               _item.setSubtitle(null);
            } else {
               _item.setSubtitle(statement.getText(_columnIndexOfSubtitle));
            }
            if (statement.isNull(_columnIndexOfPic)) {
               _item.setPic(null);
            } else {
               _item.setPic(statement.getText(_columnIndexOfPic));
            }
            // rank is read from `type`, the column that the c.type IN filters in other queries
            // test.
            _item.setRank((int) statement.getLong(_columnIndexOfRank));
            _item.setDuration((int) statement.getLong(_columnIndexOfDuration));
            json = statement.isNull(_columnIndexOfSeasons) ? null : statement.getText(_columnIndexOfSeasons);
            _item.setSeasons(dao.converters.decodeAuthors(json));
            json = statement.isNull(_columnIndexOfCast) ? null : statement.getText(_columnIndexOfCast);
            _item.setCast(dao.converters.decodeAttachments(json));
            json = statement.isNull(_columnIndexOfTrailers) ? null : statement.getText(_columnIndexOfTrailers);
            _item.setTrailers(dao.converters.decodeItemList(json));
            json = statement.isNull(_columnIndexOfImages) ? null : statement.getText(_columnIndexOfImages);
            _item.setImages(dao.converters.decodeBanners(json));
            json = statement.isNull(_columnIndexOfRate) ? null : statement.getText(_columnIndexOfRate);
            _item.setRate(dao.converters.decodeRate(json));
            json = statement.isNull(_columnIndexOfReviews) ? null : statement.getText(_columnIndexOfReviews);
            _item.setReviews(dao.converters.decodeDescriptors(json));
            json = statement.isNull(_columnIndexOfStream) ? null : statement.getText(_columnIndexOfStream);
            _item.setStream(dao.converters.decodeStream(json));
            if (statement.isNull(_columnIndexOfYear)) {
               _item.setYear(null);
            } else {
               _item.setYear((int) statement.getLong(_columnIndexOfYear));
            }
            if (statement.isNull(_columnIndexOfEpisodeCount)) {
               _item.setEpisodeCount(null);
            } else {
               _item.setEpisodeCount((int) statement.getLong(_columnIndexOfEpisodeCount));
            }
            if (statement.isNull(_columnIndexOfRuntime)) {
               _item.setRuntime(null);
            } else {
               _item.setRuntime((int) statement.getLong(_columnIndexOfRuntime));
            }
            if (statement.isNull(_columnIndexOfScore)) {
               _item.setScore(null);
            } else {
               _item.setScore((int) statement.getLong(_columnIndexOfScore));
            }
            _item.setViews((int) statement.getLong(_columnIndexOfViews));
            if (statement.isNull(_columnIndexOfTimestamp)) {
               _item.setTimestamp(null);
            } else {
               _item.setTimestamp(statement.getLong(_columnIndexOfTimestamp));
            }
            if (statement.isNull(_columnIndexOfProgress)) {
               _item.setProgress(null);
            } else {
               _item.setProgress((int) statement.getLong(_columnIndexOfProgress));
            }
            if (statement.isNull(_columnIndexOfQuality)) {
               _item.setQuality(null);
            } else {
               _item.setQuality((int) statement.getLong(_columnIndexOfQuality));
            }
            json = statement.isNull(_columnIndexOfPricing) ? null : statement.getText(_columnIndexOfPricing);
            _item.setPricing(dao.converters.decodePricing(json));
            _item.setSize(statement.getLong(_columnIndexOfSize));
            // label is read from `lang`, which this query filtered with c.lang = ?. Every item in
            // this list therefore has the requested lang as its label.
            _item.setLabel(statement.getText(_columnIndexOfLabel));
            _item.setPosition((int) statement.getLong(_columnIndexOfPosition));
            if (statement.isNull(_columnIndexOfStartTime)) {
               _item.setStartTime(null);
            } else {
               _item.setStartTime(statement.getLong(_columnIndexOfStartTime));
            }
            if (statement.isNull(_columnIndexOfEndTime)) {
               _item.setEndTime(null);
            } else {
               _item.setEndTime(statement.getLong(_columnIndexOfEndTime));
            }
            _item.setType((int) statement.getLong(_columnIndexOfType));
            _item.setCount((int) statement.getLong(_columnIndexOfCount));
            json = statement.isNull(_columnIndexOfItems) ? null : statement.getText(_columnIndexOfItems);
            _item.setItems(dao.converters.decodeTagList(json));
            json = statement.isNull(_columnIndexOfCornerShape) ? null : statement.getText(_columnIndexOfCornerShape);
            _item.setCornerShape(dao.converters.decodeCampaign(json));
            // The item is appended only after all 34 columns are mapped. An exception in a decoder
            // leaves this row out of the list and ends the loop.
            _result.add(_item);
         }
      } finally {
         // Closing in finally also covers a decoder that throws mid-loop. The partly built list is
         // discarded and the statement is still released.
         statement.close();
      }
      return _result;
   }

   /**
    * This counts related content filtered by relation id and language. It returns 0 if no row
    * comes back.
    */
   private static final int countRelatedByLang(String _sql, long userId, long relatedId, String relType, String lang, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(_sql);
      try {
         // The four placeholders are bound in WHERE-clause order: r.userId, r.id, r.type, then
         // c.lang.
         statement.bindLong(1, userId);
         statement.bindLong(2, relatedId);
         statement.bindText(3, relType);
         statement.bindText(4, lang);
         return statement.step() ? (int) statement.getLong(0) : 0;
      } finally {
         statement.close();
      }
   }

   /**
    * Serves loadRelatedByLangPriority. It uses the same six-parameter binding order as the method
    * above, so both must match their SQL.
    */
   private static final List queryRelatedByLangPage(String _sql, long userId, long relatedId, String relType, String lang, int limit, int offset, ContentDaoImpl dao, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(_sql);
      List _result;
      try {
         statement.bindLong(1, userId);
         statement.bindLong(2, relatedId);
         statement.bindText(3, relType);
         // lang is matched with = against c.lang, which holds what bind() took from getLabel, so
         // only rows stored with exactly this label match.
         statement.bindText(4, lang);
         // This query sorts by priority ascending. With limit 10 and offset 0 the ten lowest
         // priorities come back, and offset 10 gives the next ten.
         statement.bindLong(5, limit);
         statement.bindLong(6, offset);
         // The result columns are the same as in the descending variant because both select c.*.
         // Only the sort direction differs, so the mapping below is identical.
         int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
         int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "elementId");
         int _columnIndexOfCategories = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playlist");
         int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text");
         int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
         int _columnIndexOfRank = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
         int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
         int _columnIndexOfSeasons = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "authors");
         int _columnIndexOfCast = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "attachments");
         int _columnIndexOfTrailers = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tags");
         int _columnIndexOfImages = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "banners");
         int _columnIndexOfRate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rate");
         int _columnIndexOfReviews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "intro");
         int _columnIndexOfStream = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stream");
         int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iLiked");
         int _columnIndexOfEpisodeCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadCount");
         int _columnIndexOfRuntime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "paintCount");
         int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentCount");
         int _columnIndexOfViews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingState");
         int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingExpire");
         int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasPainting");
         int _columnIndexOfQuality = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasVoiceRecording");
         int _columnIndexOfPricing = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pricing");
         int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
         int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unfavourable");
         int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nextId");
         int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "prevId");
         int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalCount");
         int _columnIndexOfCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "offset");
         int _columnIndexOfItems = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "morepics");
         int _columnIndexOfCornerShape = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "interactiveVideo");
         _result = new ArrayList<>();
         // The loop stops at the first false step and has no early exit, so every row the LIMIT
         // admits is mapped.
         while (statement.step()) {
            // Items are built row by row as step advances. Nothing is read ahead, so memory grows
            // only with the rows that LIMIT allows.
            ContentItem _item = new ContentItem();
            _item.setId(statement.getLong(_columnIndexOfId));
            if (statement.isNull(_columnIndexOfTitle)) {
               _item.setTitle(null);
            } else {
               _item.setTitle(statement.getText(_columnIndexOfTitle));
            }
            if (statement.isNull(_columnIndexOfDesc)) {
               _item.setDesc(null);
            } else {
               _item.setDesc(statement.getText(_columnIndexOfDesc));
            }
            if (statement.isNull(_columnIndexOfElementId)) {
               _item.setElementId(null);
            } else {
               _item.setElementId(statement.getLong(_columnIndexOfElementId));
            }
            String json = statement.isNull(_columnIndexOfCategories) ? null : statement.getText(_columnIndexOfCategories);
            _item.setCategories(dao.converters.decodeCategories(json));
            if (statement.isNull(_columnIndexOfSubtitle)) {
               _item.setSubtitle(null);
            } else {
               _item.setSubtitle(statement.getText(_columnIndexOfSubtitle));
            }
            if (statement.isNull(_columnIndexOfPic)) {
               _item.setPic(null);
            } else {
               _item.setPic(statement.getText(_columnIndexOfPic));
            }
            _item.setRank((int) statement.getLong(_columnIndexOfRank));
            _item.setDuration((int) statement.getLong(_columnIndexOfDuration));
            json = statement.isNull(_columnIndexOfSeasons) ? null : statement.getText(_columnIndexOfSeasons);
            _item.setSeasons(dao.converters.decodeAuthors(json));
            json = statement.isNull(_columnIndexOfCast) ? null : statement.getText(_columnIndexOfCast);
            _item.setCast(dao.converters.decodeAttachments(json));
            json = statement.isNull(_columnIndexOfTrailers) ? null : statement.getText(_columnIndexOfTrailers);
            _item.setTrailers(dao.converters.decodeItemList(json));
            json = statement.isNull(_columnIndexOfImages) ? null : statement.getText(_columnIndexOfImages);
            _item.setImages(dao.converters.decodeBanners(json));
            json = statement.isNull(_columnIndexOfRate) ? null : statement.getText(_columnIndexOfRate);
            _item.setRate(dao.converters.decodeRate(json));
            json = statement.isNull(_columnIndexOfReviews) ? null : statement.getText(_columnIndexOfReviews);
            _item.setReviews(dao.converters.decodeDescriptors(json));
            json = statement.isNull(_columnIndexOfStream) ? null : statement.getText(_columnIndexOfStream);
            _item.setStream(dao.converters.decodeStream(json));
            if (statement.isNull(_columnIndexOfYear)) {
               _item.setYear(null);
            } else {
               _item.setYear((int) statement.getLong(_columnIndexOfYear));
            }
            if (statement.isNull(_columnIndexOfEpisodeCount)) {
               _item.setEpisodeCount(null);
            } else {
               _item.setEpisodeCount((int) statement.getLong(_columnIndexOfEpisodeCount));
            }
            if (statement.isNull(_columnIndexOfRuntime)) {
               _item.setRuntime(null);
            } else {
               _item.setRuntime((int) statement.getLong(_columnIndexOfRuntime));
            }
            if (statement.isNull(_columnIndexOfScore)) {
               _item.setScore(null);
            } else {
               _item.setScore((int) statement.getLong(_columnIndexOfScore));
            }
            _item.setViews((int) statement.getLong(_columnIndexOfViews));
            if (statement.isNull(_columnIndexOfTimestamp)) {
               _item.setTimestamp(null);
            } else {
               _item.setTimestamp(statement.getLong(_columnIndexOfTimestamp));
            }
            if (statement.isNull(_columnIndexOfProgress)) {
               _item.setProgress(null);
            } else {
               _item.setProgress((int) statement.getLong(_columnIndexOfProgress));
            }
            if (statement.isNull(_columnIndexOfQuality)) {
               _item.setQuality(null);
            } else {
               _item.setQuality((int) statement.getLong(_columnIndexOfQuality));
            }
            json = statement.isNull(_columnIndexOfPricing) ? null : statement.getText(_columnIndexOfPricing);
            _item.setPricing(dao.converters.decodePricing(json));
            _item.setSize(statement.getLong(_columnIndexOfSize));
            // Here too the label equals the lang the caller passed, because of the c.lang filter
            // in the SQL.
            _item.setLabel(statement.getText(_columnIndexOfLabel));
            _item.setPosition((int) statement.getLong(_columnIndexOfPosition));
            if (statement.isNull(_columnIndexOfStartTime)) {
               _item.setStartTime(null);
            } else {
               _item.setStartTime(statement.getLong(_columnIndexOfStartTime));
            }
            if (statement.isNull(_columnIndexOfEndTime)) {
               _item.setEndTime(null);
            } else {
               _item.setEndTime(statement.getLong(_columnIndexOfEndTime));
            }
            _item.setType((int) statement.getLong(_columnIndexOfType));
            _item.setCount((int) statement.getLong(_columnIndexOfCount));
            json = statement.isNull(_columnIndexOfItems) ? null : statement.getText(_columnIndexOfItems);
            _item.setItems(dao.converters.decodeTagList(json));
            json = statement.isNull(_columnIndexOfCornerShape) ? null : statement.getText(_columnIndexOfCornerShape);
            _item.setCornerShape(dao.converters.decodeCampaign(json));
            // The list keeps the ascending priority order. Rows with equal priority have no
            // defined order between them, because the ORDER BY has a single key.
            _result.add(_item);
         }
      } finally {
         statement.close();
      }
      return _result;
   }

   /**
    * Returns only the first column of each row, boxed as Long, in SQL order. An empty result gives
    * an empty list.
    */
   private static final List queryRelatedIds(String _sql, long userId, String relType, SQLiteConnection _connection) {
      // Only two parameters are bound and no names are looked up. The single result column,
      // contentId, is read by position.
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(_sql);
      List _result;
      try {
         statement.bindLong(1, userId);
         statement.bindText(2, relType);
         _result = new ArrayList<>();
         while (statement.step()) {
            // getLong(0) reads contentId with no isNull check, so a NULL in that column would be
            // added as 0.
            _result.add(Long.valueOf(statement.getLong(0)));
         }
      } finally {
         statement.close();
      }
      return _result;
   }

   /**
    * This counts related content for one relation id. It returns 0 if no row comes back.
    */
   private static final int countRelatedByRelatedId(String _sql, long userId, long relatedId, String relType, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(_sql);
      try {
         // r.id is bound at position 2, between userId and relType, following the WHERE clause.
         statement.bindLong(1, userId);
         statement.bindLong(2, relatedId);
         statement.bindText(3, relType);
         return statement.step() ? (int) statement.getLong(0) : 0;
      } finally {
         statement.close();
      }
   }

   /**
    * Five parameters: userId, relation id, relation type, limit, offset, in placeholder order.
    */
   private static final List queryRelatedPage(String _sql, long userId, long relatedId, String relType, int limit, int offset, ContentDaoImpl dao, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(_sql);
      List _result;
      try {
         // These bind to r.userId, r.id and r.type. The relation's own id narrows the join to
         // relContent rows carrying that id.
         statement.bindLong(1, userId);
         statement.bindLong(2, relatedId);
         statement.bindText(3, relType);
         // LIMIT is placeholder 4 and OFFSET placeholder 5. With limit 20 and offset 0 the page
         // holds the rows with the 20 highest `createdAt` values, which are the stored sizes.
         statement.bindLong(4, limit);
         statement.bindLong(5, offset);
         int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
         int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "elementId");
         int _columnIndexOfCategories = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playlist");
         int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text");
         int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
         int _columnIndexOfRank = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
         int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
         int _columnIndexOfSeasons = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "authors");
         int _columnIndexOfCast = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "attachments");
         int _columnIndexOfTrailers = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tags");
         int _columnIndexOfImages = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "banners");
         int _columnIndexOfRate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rate");
         int _columnIndexOfReviews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "intro");
         int _columnIndexOfStream = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stream");
         int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iLiked");
         int _columnIndexOfEpisodeCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadCount");
         int _columnIndexOfRuntime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "paintCount");
         int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentCount");
         int _columnIndexOfViews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingState");
         int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingExpire");
         int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasPainting");
         int _columnIndexOfQuality = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasVoiceRecording");
         int _columnIndexOfPricing = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pricing");
         int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
         int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unfavourable");
         int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nextId");
         int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "prevId");
         int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalCount");
         int _columnIndexOfCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "offset");
         int _columnIndexOfItems = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "morepics");
         int _columnIndexOfCornerShape = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "interactiveVideo");
         _result = new ArrayList<>();
         // Rows arrive in descending `createdAt` order, and the list keeps that order as it is
         // filled.
         while (statement.step()) {
            ContentItem _item = new ContentItem();
            // A fresh item is created per row before any setter runs, so a column skipped by an
            // exception cannot leak a value from the previous row.
            _item.setId(statement.getLong(_columnIndexOfId));
            if (statement.isNull(_columnIndexOfTitle)) {
               _item.setTitle(null);
            } else {
               _item.setTitle(statement.getText(_columnIndexOfTitle));
            }
            if (statement.isNull(_columnIndexOfDesc)) {
               _item.setDesc(null);
            } else {
               _item.setDesc(statement.getText(_columnIndexOfDesc));
            }
            if (statement.isNull(_columnIndexOfElementId)) {
               _item.setElementId(null);
            } else {
               _item.setElementId(statement.getLong(_columnIndexOfElementId));
            }
            String json = statement.isNull(_columnIndexOfCategories) ? null : statement.getText(_columnIndexOfCategories);
            _item.setCategories(dao.converters.decodeCategories(json));
            if (statement.isNull(_columnIndexOfSubtitle)) {
               _item.setSubtitle(null);
            } else {
               _item.setSubtitle(statement.getText(_columnIndexOfSubtitle));
            }
            if (statement.isNull(_columnIndexOfPic)) {
               _item.setPic(null);
            } else {
               _item.setPic(statement.getText(_columnIndexOfPic));
            }
            _item.setRank((int) statement.getLong(_columnIndexOfRank));
            _item.setDuration((int) statement.getLong(_columnIndexOfDuration));
            json = statement.isNull(_columnIndexOfSeasons) ? null : statement.getText(_columnIndexOfSeasons);
            _item.setSeasons(dao.converters.decodeAuthors(json));
            json = statement.isNull(_columnIndexOfCast) ? null : statement.getText(_columnIndexOfCast);
            _item.setCast(dao.converters.decodeAttachments(json));
            json = statement.isNull(_columnIndexOfTrailers) ? null : statement.getText(_columnIndexOfTrailers);
            _item.setTrailers(dao.converters.decodeItemList(json));
            json = statement.isNull(_columnIndexOfImages) ? null : statement.getText(_columnIndexOfImages);
            _item.setImages(dao.converters.decodeBanners(json));
            json = statement.isNull(_columnIndexOfRate) ? null : statement.getText(_columnIndexOfRate);
            _item.setRate(dao.converters.decodeRate(json));
            json = statement.isNull(_columnIndexOfReviews) ? null : statement.getText(_columnIndexOfReviews);
            _item.setReviews(dao.converters.decodeDescriptors(json));
            json = statement.isNull(_columnIndexOfStream) ? null : statement.getText(_columnIndexOfStream);
            _item.setStream(dao.converters.decodeStream(json));
            if (statement.isNull(_columnIndexOfYear)) {
               _item.setYear(null);
            } else {
               _item.setYear((int) statement.getLong(_columnIndexOfYear));
            }
            if (statement.isNull(_columnIndexOfEpisodeCount)) {
               _item.setEpisodeCount(null);
            } else {
               _item.setEpisodeCount((int) statement.getLong(_columnIndexOfEpisodeCount));
            }
            if (statement.isNull(_columnIndexOfRuntime)) {
               _item.setRuntime(null);
            } else {
               _item.setRuntime((int) statement.getLong(_columnIndexOfRuntime));
            }
            if (statement.isNull(_columnIndexOfScore)) {
               _item.setScore(null);
            } else {
               _item.setScore((int) statement.getLong(_columnIndexOfScore));
            }
            _item.setViews((int) statement.getLong(_columnIndexOfViews));
            if (statement.isNull(_columnIndexOfTimestamp)) {
               _item.setTimestamp(null);
            } else {
               _item.setTimestamp(statement.getLong(_columnIndexOfTimestamp));
            }
            if (statement.isNull(_columnIndexOfProgress)) {
               _item.setProgress(null);
            } else {
               _item.setProgress((int) statement.getLong(_columnIndexOfProgress));
            }
            if (statement.isNull(_columnIndexOfQuality)) {
               _item.setQuality(null);
            } else {
               _item.setQuality((int) statement.getLong(_columnIndexOfQuality));
            }
            json = statement.isNull(_columnIndexOfPricing) ? null : statement.getText(_columnIndexOfPricing);
            _item.setPricing(dao.converters.decodePricing(json));
            // size comes back as the full long that ordered this page, with no narrowing.
            _item.setSize(statement.getLong(_columnIndexOfSize));
            _item.setLabel(statement.getText(_columnIndexOfLabel));
            _item.setPosition((int) statement.getLong(_columnIndexOfPosition));
            if (statement.isNull(_columnIndexOfStartTime)) {
               _item.setStartTime(null);
            } else {
               _item.setStartTime(statement.getLong(_columnIndexOfStartTime));
            }
            if (statement.isNull(_columnIndexOfEndTime)) {
               _item.setEndTime(null);
            } else {
               _item.setEndTime(statement.getLong(_columnIndexOfEndTime));
            }
            _item.setType((int) statement.getLong(_columnIndexOfType));
            _item.setCount((int) statement.getLong(_columnIndexOfCount));
            json = statement.isNull(_columnIndexOfItems) ? null : statement.getText(_columnIndexOfItems);
            _item.setItems(dao.converters.decodeTagList(json));
            json = statement.isNull(_columnIndexOfCornerShape) ? null : statement.getText(_columnIndexOfCornerShape);
            _item.setCornerShape(dao.converters.decodeCampaign(json));
            _result.add(_item);
         }
      } finally {
         statement.close();
      }
      return _result;
   }

   /**
    * Four parameters: userId, relation type, limit, offset. Rows map to plain ContentItem with no
    * progress column.
    */
   private static final List queryRelatedList(String _sql, long userId, String relType, int limit, int offset, ContentDaoImpl dao, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(_sql);
      List _result;
      try {
         // There are four placeholders: r.userId, r.type, LIMIT and OFFSET. Unlike
         // queryRelatedPage, no relation id is bound here.
         statement.bindLong(1, userId);
         statement.bindText(2, relType);
         statement.bindLong(3, limit);
         statement.bindLong(4, offset);
         int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
         int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "elementId");
         int _columnIndexOfCategories = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playlist");
         int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text");
         int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
         int _columnIndexOfRank = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
         int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
         int _columnIndexOfSeasons = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "authors");
         int _columnIndexOfCast = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "attachments");
         int _columnIndexOfTrailers = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tags");
         int _columnIndexOfImages = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "banners");
         int _columnIndexOfRate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rate");
         int _columnIndexOfReviews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "intro");
         int _columnIndexOfStream = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stream");
         int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iLiked");
         int _columnIndexOfEpisodeCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadCount");
         int _columnIndexOfRuntime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "paintCount");
         int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentCount");
         int _columnIndexOfViews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingState");
         int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingExpire");
         int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasPainting");
         int _columnIndexOfQuality = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasVoiceRecording");
         int _columnIndexOfPricing = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pricing");
         int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
         int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unfavourable");
         int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nextId");
         int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "prevId");
         int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalCount");
         int _columnIndexOfCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "offset");
         int _columnIndexOfItems = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "morepics");
         int _columnIndexOfCornerShape = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "interactiveVideo");
         _result = new ArrayList<>();
         // The join is not made distinct. A content row linked by two relContent rows of the same
         // user and type appears twice, once for each relation row.
         while (statement.step()) {
            ContentItem _item = new ContentItem();
            _item.setId(statement.getLong(_columnIndexOfId));
            if (statement.isNull(_columnIndexOfTitle)) {
               _item.setTitle(null);
            } else {
               _item.setTitle(statement.getText(_columnIndexOfTitle));
            }
            if (statement.isNull(_columnIndexOfDesc)) {
               _item.setDesc(null);
            } else {
               _item.setDesc(statement.getText(_columnIndexOfDesc));
            }
            if (statement.isNull(_columnIndexOfElementId)) {
               _item.setElementId(null);
            } else {
               _item.setElementId(statement.getLong(_columnIndexOfElementId));
            }
            // Decoding runs inside the step loop for each row, so the work done by the JSON
            // converters grows with the limit requested.
            String json = statement.isNull(_columnIndexOfCategories) ? null : statement.getText(_columnIndexOfCategories);
            _item.setCategories(dao.converters.decodeCategories(json));
            if (statement.isNull(_columnIndexOfSubtitle)) {
               _item.setSubtitle(null);
            } else {
               _item.setSubtitle(statement.getText(_columnIndexOfSubtitle));
            }
            if (statement.isNull(_columnIndexOfPic)) {
               _item.setPic(null);
            } else {
               _item.setPic(statement.getText(_columnIndexOfPic));
            }
            // This query does not filter on c.type, so any stored rank value can appear here.
            _item.setRank((int) statement.getLong(_columnIndexOfRank));
            _item.setDuration((int) statement.getLong(_columnIndexOfDuration));
            json = statement.isNull(_columnIndexOfSeasons) ? null : statement.getText(_columnIndexOfSeasons);
            _item.setSeasons(dao.converters.decodeAuthors(json));
            json = statement.isNull(_columnIndexOfCast) ? null : statement.getText(_columnIndexOfCast);
            _item.setCast(dao.converters.decodeAttachments(json));
            json = statement.isNull(_columnIndexOfTrailers) ? null : statement.getText(_columnIndexOfTrailers);
            _item.setTrailers(dao.converters.decodeItemList(json));
            json = statement.isNull(_columnIndexOfImages) ? null : statement.getText(_columnIndexOfImages);
            _item.setImages(dao.converters.decodeBanners(json));
            json = statement.isNull(_columnIndexOfRate) ? null : statement.getText(_columnIndexOfRate);
            _item.setRate(dao.converters.decodeRate(json));
            json = statement.isNull(_columnIndexOfReviews) ? null : statement.getText(_columnIndexOfReviews);
            _item.setReviews(dao.converters.decodeDescriptors(json));
            json = statement.isNull(_columnIndexOfStream) ? null : statement.getText(_columnIndexOfStream);
            _item.setStream(dao.converters.decodeStream(json));
            if (statement.isNull(_columnIndexOfYear)) {
               _item.setYear(null);
            } else {
               _item.setYear((int) statement.getLong(_columnIndexOfYear));
            }
            if (statement.isNull(_columnIndexOfEpisodeCount)) {
               _item.setEpisodeCount(null);
            } else {
               _item.setEpisodeCount((int) statement.getLong(_columnIndexOfEpisodeCount));
            }
            if (statement.isNull(_columnIndexOfRuntime)) {
               _item.setRuntime(null);
            } else {
               _item.setRuntime((int) statement.getLong(_columnIndexOfRuntime));
            }
            if (statement.isNull(_columnIndexOfScore)) {
               _item.setScore(null);
            } else {
               _item.setScore((int) statement.getLong(_columnIndexOfScore));
            }
            _item.setViews((int) statement.getLong(_columnIndexOfViews));
            if (statement.isNull(_columnIndexOfTimestamp)) {
               _item.setTimestamp(null);
            } else {
               _item.setTimestamp(statement.getLong(_columnIndexOfTimestamp));
            }
            if (statement.isNull(_columnIndexOfProgress)) {
               _item.setProgress(null);
            } else {
               _item.setProgress((int) statement.getLong(_columnIndexOfProgress));
            }
            if (statement.isNull(_columnIndexOfQuality)) {
               _item.setQuality(null);
            } else {
               _item.setQuality((int) statement.getLong(_columnIndexOfQuality));
            }
            json = statement.isNull(_columnIndexOfPricing) ? null : statement.getText(_columnIndexOfPricing);
            _item.setPricing(dao.converters.decodePricing(json));
            _item.setSize(statement.getLong(_columnIndexOfSize));
            _item.setLabel(statement.getText(_columnIndexOfLabel));
            _item.setPosition((int) statement.getLong(_columnIndexOfPosition));
            if (statement.isNull(_columnIndexOfStartTime)) {
               _item.setStartTime(null);
            } else {
               _item.setStartTime(statement.getLong(_columnIndexOfStartTime));
            }
            if (statement.isNull(_columnIndexOfEndTime)) {
               _item.setEndTime(null);
            } else {
               _item.setEndTime(statement.getLong(_columnIndexOfEndTime));
            }
            _item.setType((int) statement.getLong(_columnIndexOfType));
            _item.setCount((int) statement.getLong(_columnIndexOfCount));
            json = statement.isNull(_columnIndexOfItems) ? null : statement.getText(_columnIndexOfItems);
            _item.setItems(dao.converters.decodeTagList(json));
            json = statement.isNull(_columnIndexOfCornerShape) ? null : statement.getText(_columnIndexOfCornerShape);
            _item.setCornerShape(dao.converters.decodeCampaign(json));
            _result.add(_item);
         }
      } finally {
         statement.close();
      }
      return _result;
   }

   /**
    * Backs observeById with the same mapping as findContentById. It returns null when no row
    * matches, and the LiveData passes that null on.
    */
   private static final ContentItem queryContentById(String _sql, long id, ContentDaoImpl dao, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(_sql);
      ContentItem _result;
      try {
         // The single placeholder takes the id. The LiveData re-runs this whole helper, binding
         // the same id each time.
         statement.bindLong(1, id);
         int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
         int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "elementId");
         int _columnIndexOfCategories = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playlist");
         int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text");
         int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
         int _columnIndexOfRank = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
         int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
         int _columnIndexOfSeasons = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "authors");
         int _columnIndexOfCast = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "attachments");
         int _columnIndexOfTrailers = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tags");
         int _columnIndexOfImages = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "banners");
         int _columnIndexOfRate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rate");
         int _columnIndexOfReviews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "intro");
         int _columnIndexOfStream = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stream");
         int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iLiked");
         int _columnIndexOfEpisodeCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadCount");
         int _columnIndexOfRuntime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "paintCount");
         int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentCount");
         int _columnIndexOfViews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingState");
         int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingExpire");
         int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasPainting");
         int _columnIndexOfQuality = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasVoiceRecording");
         int _columnIndexOfPricing = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pricing");
         int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
         int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unfavourable");
         int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nextId");
         int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "prevId");
         int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalCount");
         int _columnIndexOfCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "offset");
         int _columnIndexOfItems = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "morepics");
         int _columnIndexOfCornerShape = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "interactiveVideo");
         // On every emission the mapping is rebuilt from scratch. Observers receive a new
         // ContentItem each time rather than an update to the previous one.
         if (statement.step()) {
            _result = new ContentItem();
            _result.setId(statement.getLong(_columnIndexOfId));
            if (statement.isNull(_columnIndexOfTitle)) {
               _result.setTitle(null);
            } else {
               _result.setTitle(statement.getText(_columnIndexOfTitle));
            }
            if (statement.isNull(_columnIndexOfDesc)) {
               _result.setDesc(null);
            } else {
               _result.setDesc(statement.getText(_columnIndexOfDesc));
            }
            if (statement.isNull(_columnIndexOfElementId)) {
               _result.setElementId(null);
            } else {
               _result.setElementId(statement.getLong(_columnIndexOfElementId));
            }
            String json = statement.isNull(_columnIndexOfCategories) ? null : statement.getText(_columnIndexOfCategories);
            _result.setCategories(dao.converters.decodeCategories(json));
            if (statement.isNull(_columnIndexOfSubtitle)) {
               _result.setSubtitle(null);
            } else {
               _result.setSubtitle(statement.getText(_columnIndexOfSubtitle));
            }
            if (statement.isNull(_columnIndexOfPic)) {
               _result.setPic(null);
            } else {
               _result.setPic(statement.getText(_columnIndexOfPic));
            }
            _result.setRank((int) statement.getLong(_columnIndexOfRank));
            _result.setDuration((int) statement.getLong(_columnIndexOfDuration));
            json = statement.isNull(_columnIndexOfSeasons) ? null : statement.getText(_columnIndexOfSeasons);
            _result.setSeasons(dao.converters.decodeAuthors(json));
            json = statement.isNull(_columnIndexOfCast) ? null : statement.getText(_columnIndexOfCast);
            _result.setCast(dao.converters.decodeAttachments(json));
            json = statement.isNull(_columnIndexOfTrailers) ? null : statement.getText(_columnIndexOfTrailers);
            _result.setTrailers(dao.converters.decodeItemList(json));
            json = statement.isNull(_columnIndexOfImages) ? null : statement.getText(_columnIndexOfImages);
            _result.setImages(dao.converters.decodeBanners(json));
            json = statement.isNull(_columnIndexOfRate) ? null : statement.getText(_columnIndexOfRate);
            _result.setRate(dao.converters.decodeRate(json));
            json = statement.isNull(_columnIndexOfReviews) ? null : statement.getText(_columnIndexOfReviews);
            _result.setReviews(dao.converters.decodeDescriptors(json));
            json = statement.isNull(_columnIndexOfStream) ? null : statement.getText(_columnIndexOfStream);
            _result.setStream(dao.converters.decodeStream(json));
            if (statement.isNull(_columnIndexOfYear)) {
               _result.setYear(null);
            } else {
               _result.setYear((int) statement.getLong(_columnIndexOfYear));
            }
            if (statement.isNull(_columnIndexOfEpisodeCount)) {
               _result.setEpisodeCount(null);
            } else {
               _result.setEpisodeCount((int) statement.getLong(_columnIndexOfEpisodeCount));
            }
            if (statement.isNull(_columnIndexOfRuntime)) {
               _result.setRuntime(null);
            } else {
               _result.setRuntime((int) statement.getLong(_columnIndexOfRuntime));
            }
            if (statement.isNull(_columnIndexOfScore)) {
               _result.setScore(null);
            } else {
               _result.setScore((int) statement.getLong(_columnIndexOfScore));
            }
            _result.setViews((int) statement.getLong(_columnIndexOfViews));
            if (statement.isNull(_columnIndexOfTimestamp)) {
               _result.setTimestamp(null);
            } else {
               _result.setTimestamp(statement.getLong(_columnIndexOfTimestamp));
            }
            if (statement.isNull(_columnIndexOfProgress)) {
               _result.setProgress(null);
            } else {
               _result.setProgress((int) statement.getLong(_columnIndexOfProgress));
            }
            if (statement.isNull(_columnIndexOfQuality)) {
               _result.setQuality(null);
            } else {
               _result.setQuality((int) statement.getLong(_columnIndexOfQuality));
            }
            json = statement.isNull(_columnIndexOfPricing) ? null : statement.getText(_columnIndexOfPricing);
            _result.setPricing(dao.converters.decodePricing(json));
            _result.setSize(statement.getLong(_columnIndexOfSize));
            _result.setLabel(statement.getText(_columnIndexOfLabel));
            _result.setPosition((int) statement.getLong(_columnIndexOfPosition));
            if (statement.isNull(_columnIndexOfStartTime)) {
               _result.setStartTime(null);
            } else {
               _result.setStartTime(statement.getLong(_columnIndexOfStartTime));
            }
            if (statement.isNull(_columnIndexOfEndTime)) {
               _result.setEndTime(null);
            } else {
               _result.setEndTime(statement.getLong(_columnIndexOfEndTime));
            }
            _result.setType((int) statement.getLong(_columnIndexOfType));
            _result.setCount((int) statement.getLong(_columnIndexOfCount));
            json = statement.isNull(_columnIndexOfItems) ? null : statement.getText(_columnIndexOfItems);
            _result.setItems(dao.converters.decodeTagList(json));
            json = statement.isNull(_columnIndexOfCornerShape) ? null : statement.getText(_columnIndexOfCornerShape);
            _result.setCornerShape(dao.converters.decodeCampaign(json));
         } else {
            // This null becomes the LiveData's next value. It replaces an item emitted earlier,
            // for example after that row is deleted.
            _result = null;
         }
      } finally {
         statement.close();
      }
      return _result;
   }

   /**
    * Unlike the int counters, this returns null both when no row comes back and when the value is
    * NULL.
    */
   private static final Integer countRelatedTotal(String _sql, long userId, String relType, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(_sql);
      try {
         // userId and relType are bound in the order of the WHERE clause. The ORDER BY in the SQL
         // has no placeholder.
         statement.bindLong(1, userId);
         statement.bindText(2, relType);
         // The isNull check runs only after a successful step, so column 0 is read only from a
         // real row.
         return statement.step() && !statement.isNull(0) ? Integer.valueOf((int) statement.getLong(0)) : null;
      } finally {
         statement.close();
      }
   }

   /**
    * Builds ContentProgress items. They carry every content column plus the seen progress, read
    * through a separate index.
    */
   private static final List queryRelatedWithProgress(String _sql, long userId, String relType, int limit, int offset, ContentDaoImpl dao, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(_sql);
      List _result;
      try {
         // LIMIT and OFFSET count joined rows. Because seen is LEFT JOINed, each content row gives
         // one row per matching seen row, or a single row with NULL progress when there is none.
         statement.bindLong(1, userId);
         statement.bindText(2, relType);
         statement.bindLong(3, limit);
         statement.bindLong(4, offset);
         int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
         int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "elementId");
         int _columnIndexOfCategories = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playlist");
         int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text");
         int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
         int _columnIndexOfRank = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
         int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
         int _columnIndexOfSeasons = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "authors");
         int _columnIndexOfCast = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "attachments");
         int _columnIndexOfTrailers = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tags");
         int _columnIndexOfImages = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "banners");
         int _columnIndexOfRate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rate");
         int _columnIndexOfReviews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "intro");
         int _columnIndexOfStream = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stream");
         int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iLiked");
         int _columnIndexOfEpisodeCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadCount");
         int _columnIndexOfRuntime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "paintCount");
         int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentCount");
         int _columnIndexOfViews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingState");
         int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingExpire");
         int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasPainting");
         int _columnIndexOfQuality = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasVoiceRecording");
         int _columnIndexOfPricing = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pricing");
         int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
         int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unfavourable");
         int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nextId");
         int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "prevId");
         int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalCount");
         int _columnIndexOfCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "offset");
         int _columnIndexOfItems = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "morepics");
         int _columnIndexOfCornerShape = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "interactiveVideo");
         // This lookup finds the `progress` column that the query selects from the seen table. It
         // is a different column from _columnIndexOfProgress, which points at `hasPainting`. The
         // lookup is by name, so the select list has to expose exactly this name, or the call
         // throws before any row is read.
         int _columnIndexOfProgress_1 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "progress");
         _result = new ArrayList<>();
         while (statement.step()) {
            // ContentProgress takes every ContentItem setter used below, plus setSeenProgress for
            // the joined value.
            ContentProgress _item = new ContentProgress();
            _item.setId(statement.getLong(_columnIndexOfId));
            if (statement.isNull(_columnIndexOfTitle)) {
               _item.setTitle(null);
            } else {
               _item.setTitle(statement.getText(_columnIndexOfTitle));
            }
            if (statement.isNull(_columnIndexOfDesc)) {
               _item.setDesc(null);
            } else {
               _item.setDesc(statement.getText(_columnIndexOfDesc));
            }
            if (statement.isNull(_columnIndexOfElementId)) {
               _item.setElementId(null);
            } else {
               _item.setElementId(statement.getLong(_columnIndexOfElementId));
            }
            String json = statement.isNull(_columnIndexOfCategories) ? null : statement.getText(_columnIndexOfCategories);
            _item.setCategories(dao.converters.decodeCategories(json));
            if (statement.isNull(_columnIndexOfSubtitle)) {
               _item.setSubtitle(null);
            } else {
               _item.setSubtitle(statement.getText(_columnIndexOfSubtitle));
            }
            if (statement.isNull(_columnIndexOfPic)) {
               _item.setPic(null);
            } else {
               _item.setPic(statement.getText(_columnIndexOfPic));
            }
            _item.setRank((int) statement.getLong(_columnIndexOfRank));
            _item.setDuration((int) statement.getLong(_columnIndexOfDuration));
            json = statement.isNull(_columnIndexOfSeasons) ? null : statement.getText(_columnIndexOfSeasons);
            _item.setSeasons(dao.converters.decodeAuthors(json));
            json = statement.isNull(_columnIndexOfCast) ? null : statement.getText(_columnIndexOfCast);
            _item.setCast(dao.converters.decodeAttachments(json));
            json = statement.isNull(_columnIndexOfTrailers) ? null : statement.getText(_columnIndexOfTrailers);
            _item.setTrailers(dao.converters.decodeItemList(json));
            json = statement.isNull(_columnIndexOfImages) ? null : statement.getText(_columnIndexOfImages);
            _item.setImages(dao.converters.decodeBanners(json));
            json = statement.isNull(_columnIndexOfRate) ? null : statement.getText(_columnIndexOfRate);
            _item.setRate(dao.converters.decodeRate(json));
            json = statement.isNull(_columnIndexOfReviews) ? null : statement.getText(_columnIndexOfReviews);
            _item.setReviews(dao.converters.decodeDescriptors(json));
            json = statement.isNull(_columnIndexOfStream) ? null : statement.getText(_columnIndexOfStream);
            _item.setStream(dao.converters.decodeStream(json));
            if (statement.isNull(_columnIndexOfYear)) {
               _item.setYear(null);
            } else {
               _item.setYear((int) statement.getLong(_columnIndexOfYear));
            }
            if (statement.isNull(_columnIndexOfEpisodeCount)) {
               _item.setEpisodeCount(null);
            } else {
               _item.setEpisodeCount((int) statement.getLong(_columnIndexOfEpisodeCount));
            }
            if (statement.isNull(_columnIndexOfRuntime)) {
               _item.setRuntime(null);
            } else {
               _item.setRuntime((int) statement.getLong(_columnIndexOfRuntime));
            }
            if (statement.isNull(_columnIndexOfScore)) {
               _item.setScore(null);
            } else {
               _item.setScore((int) statement.getLong(_columnIndexOfScore));
            }
            _item.setViews((int) statement.getLong(_columnIndexOfViews));
            if (statement.isNull(_columnIndexOfTimestamp)) {
               _item.setTimestamp(null);
            } else {
               _item.setTimestamp(statement.getLong(_columnIndexOfTimestamp));
            }
            // _columnIndexOfProgress points at `hasPainting`. This branch fills setProgress and is
            // independent of setSeenProgress below.
            if (statement.isNull(_columnIndexOfProgress)) {
               _item.setProgress(null);
            } else {
               _item.setProgress((int) statement.getLong(_columnIndexOfProgress));
            }
            if (statement.isNull(_columnIndexOfQuality)) {
               _item.setQuality(null);
            } else {
               _item.setQuality((int) statement.getLong(_columnIndexOfQuality));
            }
            json = statement.isNull(_columnIndexOfPricing) ? null : statement.getText(_columnIndexOfPricing);
            _item.setPricing(dao.converters.decodePricing(json));
            _item.setSize(statement.getLong(_columnIndexOfSize));
            _item.setLabel(statement.getText(_columnIndexOfLabel));
            _item.setPosition((int) statement.getLong(_columnIndexOfPosition));
            if (statement.isNull(_columnIndexOfStartTime)) {
               _item.setStartTime(null);
            } else {
               _item.setStartTime(statement.getLong(_columnIndexOfStartTime));
            }
            if (statement.isNull(_columnIndexOfEndTime)) {
               _item.setEndTime(null);
            } else {
               _item.setEndTime(statement.getLong(_columnIndexOfEndTime));
            }
            _item.setType((int) statement.getLong(_columnIndexOfType));
            _item.setCount((int) statement.getLong(_columnIndexOfCount));
            json = statement.isNull(_columnIndexOfItems) ? null : statement.getText(_columnIndexOfItems);
            _item.setItems(dao.converters.decodeTagList(json));
            json = statement.isNull(_columnIndexOfCornerShape) ? null : statement.getText(_columnIndexOfCornerShape);
            _item.setCornerShape(dao.converters.decodeCampaign(json));
            // The seen table is joined with LEFT JOIN, so a content row with no seen entry still
            // appears. Its progress is then NULL, and SQLite reads NULL as 0.0 through getDouble,
            // so such an item reports zero progress instead of being left out. The narrowing to
            // float keeps roughly seven significant digits.
            _item.setSeenProgress((float) statement.getDouble(_columnIndexOfProgress_1));
            // Each item is added only after its seen progress is set, so every item in the list
            // carries a value, 0.0 included.
            _result.add(_item);
         }
      } finally {
         statement.close();
      }
      return _result;
   }

   /**
    * This is a nullable-count variant for one relation id and language, used by the observable
    * count.
    */
   private static final Integer countRelatedByLangAndId(String _sql, long userId, long relatedId, String relType, String lang, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(_sql);
      try {
         // The four placeholders are r.userId, r.id, r.type and c.lang, bound in that order.
         statement.bindLong(1, userId);
         statement.bindLong(2, relatedId);
         statement.bindText(3, relType);
         statement.bindText(4, lang);
         // COUNT(*) returns one non-null row even when nothing matches, so for no matches the
         // LiveData receives 0.
         return statement.step() && !statement.isNull(0) ? Integer.valueOf((int) statement.getLong(0)) : null;
      } finally {
         statement.close();
      }
   }

   /**
    * The rows are filtered in SQL by c.type, and the mapping is the same as for plain related
    * lists.
    */
   private static final List queryRelatedFiltered(String _sql, long userId, String relType, int limit, int offset, ContentDaoImpl dao, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(_sql);
      List _result;
      try {
         // The type filter is written into the SQL, so only userId, relType, limit and offset are
         // bound.
         statement.bindLong(1, userId);
         statement.bindText(2, relType);
         statement.bindLong(3, limit);
         statement.bindLong(4, offset);
         int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
         int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "elementId");
         int _columnIndexOfCategories = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playlist");
         int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text");
         int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
         int _columnIndexOfRank = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
         int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
         int _columnIndexOfSeasons = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "authors");
         int _columnIndexOfCast = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "attachments");
         int _columnIndexOfTrailers = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tags");
         int _columnIndexOfImages = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "banners");
         int _columnIndexOfRate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rate");
         int _columnIndexOfReviews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "intro");
         int _columnIndexOfStream = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stream");
         int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iLiked");
         int _columnIndexOfEpisodeCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadCount");
         int _columnIndexOfRuntime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "paintCount");
         int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentCount");
         int _columnIndexOfViews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingState");
         int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingExpire");
         int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasPainting");
         int _columnIndexOfQuality = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasVoiceRecording");
         int _columnIndexOfPricing = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pricing");
         int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
         int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unfavourable");
         int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nextId");
         int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "prevId");
         int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalCount");
         int _columnIndexOfCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "offset");
         int _columnIndexOfItems = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "morepics");
         int _columnIndexOfCornerShape = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "interactiveVideo");
         _result = new ArrayList<>();
         // Every row here has already passed the c.type IN filter in SQL, so each item's rank is
         // one of the listed values.
         while (statement.step()) {
            ContentItem _item = new ContentItem();
            _item.setId(statement.getLong(_columnIndexOfId));
            if (statement.isNull(_columnIndexOfTitle)) {
               _item.setTitle(null);
            } else {
               _item.setTitle(statement.getText(_columnIndexOfTitle));
            }
            if (statement.isNull(_columnIndexOfDesc)) {
               _item.setDesc(null);
            } else {
               _item.setDesc(statement.getText(_columnIndexOfDesc));
            }
            if (statement.isNull(_columnIndexOfElementId)) {
               _item.setElementId(null);
            } else {
               _item.setElementId(statement.getLong(_columnIndexOfElementId));
            }
            String json = statement.isNull(_columnIndexOfCategories) ? null : statement.getText(_columnIndexOfCategories);
            _item.setCategories(dao.converters.decodeCategories(json));
            if (statement.isNull(_columnIndexOfSubtitle)) {
               _item.setSubtitle(null);
            } else {
               _item.setSubtitle(statement.getText(_columnIndexOfSubtitle));
            }
            if (statement.isNull(_columnIndexOfPic)) {
               _item.setPic(null);
            } else {
               _item.setPic(statement.getText(_columnIndexOfPic));
            }
            _item.setRank((int) statement.getLong(_columnIndexOfRank));
            _item.setDuration((int) statement.getLong(_columnIndexOfDuration));
            json = statement.isNull(_columnIndexOfSeasons) ? null : statement.getText(_columnIndexOfSeasons);
            _item.setSeasons(dao.converters.decodeAuthors(json));
            json = statement.isNull(_columnIndexOfCast) ? null : statement.getText(_columnIndexOfCast);
            _item.setCast(dao.converters.decodeAttachments(json));
            json = statement.isNull(_columnIndexOfTrailers) ? null : statement.getText(_columnIndexOfTrailers);
            _item.setTrailers(dao.converters.decodeItemList(json));
            json = statement.isNull(_columnIndexOfImages) ? null : statement.getText(_columnIndexOfImages);
            _item.setImages(dao.converters.decodeBanners(json));
            json = statement.isNull(_columnIndexOfRate) ? null : statement.getText(_columnIndexOfRate);
            _item.setRate(dao.converters.decodeRate(json));
            json = statement.isNull(_columnIndexOfReviews) ? null : statement.getText(_columnIndexOfReviews);
            _item.setReviews(dao.converters.decodeDescriptors(json));
            json = statement.isNull(_columnIndexOfStream) ? null : statement.getText(_columnIndexOfStream);
            _item.setStream(dao.converters.decodeStream(json));
            if (statement.isNull(_columnIndexOfYear)) {
               _item.setYear(null);
            } else {
               _item.setYear((int) statement.getLong(_columnIndexOfYear));
            }
            if (statement.isNull(_columnIndexOfEpisodeCount)) {
               _item.setEpisodeCount(null);
            } else {
               _item.setEpisodeCount((int) statement.getLong(_columnIndexOfEpisodeCount));
            }
            if (statement.isNull(_columnIndexOfRuntime)) {
               _item.setRuntime(null);
            } else {
               _item.setRuntime((int) statement.getLong(_columnIndexOfRuntime));
            }
            if (statement.isNull(_columnIndexOfScore)) {
               _item.setScore(null);
            } else {
               _item.setScore((int) statement.getLong(_columnIndexOfScore));
            }
            _item.setViews((int) statement.getLong(_columnIndexOfViews));
            if (statement.isNull(_columnIndexOfTimestamp)) {
               _item.setTimestamp(null);
            } else {
               _item.setTimestamp(statement.getLong(_columnIndexOfTimestamp));
            }
            if (statement.isNull(_columnIndexOfProgress)) {
               _item.setProgress(null);
            } else {
               _item.setProgress((int) statement.getLong(_columnIndexOfProgress));
            }
            if (statement.isNull(_columnIndexOfQuality)) {
               _item.setQuality(null);
            } else {
               _item.setQuality((int) statement.getLong(_columnIndexOfQuality));
            }
            json = statement.isNull(_columnIndexOfPricing) ? null : statement.getText(_columnIndexOfPricing);
            _item.setPricing(dao.converters.decodePricing(json));
            // size is read without narrowing. The sort here is on priority, not on this column.
            _item.setSize(statement.getLong(_columnIndexOfSize));
            _item.setLabel(statement.getText(_columnIndexOfLabel));
            _item.setPosition((int) statement.getLong(_columnIndexOfPosition));
            if (statement.isNull(_columnIndexOfStartTime)) {
               _item.setStartTime(null);
            } else {
               _item.setStartTime(statement.getLong(_columnIndexOfStartTime));
            }
            if (statement.isNull(_columnIndexOfEndTime)) {
               _item.setEndTime(null);
            } else {
               _item.setEndTime(statement.getLong(_columnIndexOfEndTime));
            }
            _item.setType((int) statement.getLong(_columnIndexOfType));
            _item.setCount((int) statement.getLong(_columnIndexOfCount));
            json = statement.isNull(_columnIndexOfItems) ? null : statement.getText(_columnIndexOfItems);
            _item.setItems(dao.converters.decodeTagList(json));
            json = statement.isNull(_columnIndexOfCornerShape) ? null : statement.getText(_columnIndexOfCornerShape);
            _item.setCornerShape(dao.converters.decodeCampaign(json));
            _result.add(_item);
         }
      } finally {
         statement.close();
      }
      return _result;
   }

   /**
    * The same mapping as queryRelatedWithProgress, for the query without a type filter. Items
    * without a seen row get progress 0.0.
    */
   private static final List queryRelatedPageWithProgress(String _sql, long userId, String relType, int limit, int offset, ContentDaoImpl dao, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(_sql);
      List _result;
      try {
         // These are the same four placeholders as in queryRelatedWithProgress. Without the c.type
         // filter, only the set of rows returned changes.
         statement.bindLong(1, userId);
         statement.bindText(2, relType);
         statement.bindLong(3, limit);
         statement.bindLong(4, offset);
         int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
         int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "elementId");
         int _columnIndexOfCategories = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playlist");
         int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text");
         int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
         int _columnIndexOfRank = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
         int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
         int _columnIndexOfSeasons = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "authors");
         int _columnIndexOfCast = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "attachments");
         int _columnIndexOfTrailers = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tags");
         int _columnIndexOfImages = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "banners");
         int _columnIndexOfRate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rate");
         int _columnIndexOfReviews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "intro");
         int _columnIndexOfStream = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stream");
         int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iLiked");
         int _columnIndexOfEpisodeCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadCount");
         int _columnIndexOfRuntime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "paintCount");
         int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentCount");
         int _columnIndexOfViews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingState");
         int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingExpire");
         int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasPainting");
         int _columnIndexOfQuality = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasVoiceRecording");
         int _columnIndexOfPricing = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pricing");
         int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
         int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unfavourable");
         int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nextId");
         int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "prevId");
         int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalCount");
         int _columnIndexOfCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "offset");
         int _columnIndexOfItems = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "morepics");
         int _columnIndexOfCornerShape = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "interactiveVideo");
         // This lookup has to find s.progress from the SELECT. Like the others, it is resolved
         // once per call and reused for every row.
         int _columnIndexOfProgress_1 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "progress");
         _result = new ArrayList<>();
         while (statement.step()) {
            // One ContentProgress is built per joined row, so a content row with two seen rows
            // yields two items that differ only in seen progress.
            ContentProgress _item = new ContentProgress();
            _item.setId(statement.getLong(_columnIndexOfId));
            if (statement.isNull(_columnIndexOfTitle)) {
               _item.setTitle(null);
            } else {
               _item.setTitle(statement.getText(_columnIndexOfTitle));
            }
            if (statement.isNull(_columnIndexOfDesc)) {
               _item.setDesc(null);
            } else {
               _item.setDesc(statement.getText(_columnIndexOfDesc));
            }
            if (statement.isNull(_columnIndexOfElementId)) {
               _item.setElementId(null);
            } else {
               _item.setElementId(statement.getLong(_columnIndexOfElementId));
            }
            String json = statement.isNull(_columnIndexOfCategories) ? null : statement.getText(_columnIndexOfCategories);
            _item.setCategories(dao.converters.decodeCategories(json));
            if (statement.isNull(_columnIndexOfSubtitle)) {
               _item.setSubtitle(null);
            } else {
               _item.setSubtitle(statement.getText(_columnIndexOfSubtitle));
            }
            if (statement.isNull(_columnIndexOfPic)) {
               _item.setPic(null);
            } else {
               _item.setPic(statement.getText(_columnIndexOfPic));
            }
            _item.setRank((int) statement.getLong(_columnIndexOfRank));
            _item.setDuration((int) statement.getLong(_columnIndexOfDuration));
            json = statement.isNull(_columnIndexOfSeasons) ? null : statement.getText(_columnIndexOfSeasons);
            _item.setSeasons(dao.converters.decodeAuthors(json));
            json = statement.isNull(_columnIndexOfCast) ? null : statement.getText(_columnIndexOfCast);
            _item.setCast(dao.converters.decodeAttachments(json));
            json = statement.isNull(_columnIndexOfTrailers) ? null : statement.getText(_columnIndexOfTrailers);
            _item.setTrailers(dao.converters.decodeItemList(json));
            json = statement.isNull(_columnIndexOfImages) ? null : statement.getText(_columnIndexOfImages);
            _item.setImages(dao.converters.decodeBanners(json));
            json = statement.isNull(_columnIndexOfRate) ? null : statement.getText(_columnIndexOfRate);
            _item.setRate(dao.converters.decodeRate(json));
            json = statement.isNull(_columnIndexOfReviews) ? null : statement.getText(_columnIndexOfReviews);
            _item.setReviews(dao.converters.decodeDescriptors(json));
            json = statement.isNull(_columnIndexOfStream) ? null : statement.getText(_columnIndexOfStream);
            _item.setStream(dao.converters.decodeStream(json));
            if (statement.isNull(_columnIndexOfYear)) {
               _item.setYear(null);
            } else {
               _item.setYear((int) statement.getLong(_columnIndexOfYear));
            }
            if (statement.isNull(_columnIndexOfEpisodeCount)) {
               _item.setEpisodeCount(null);
            } else {
               _item.setEpisodeCount((int) statement.getLong(_columnIndexOfEpisodeCount));
            }
            if (statement.isNull(_columnIndexOfRuntime)) {
               _item.setRuntime(null);
            } else {
               _item.setRuntime((int) statement.getLong(_columnIndexOfRuntime));
            }
            if (statement.isNull(_columnIndexOfScore)) {
               _item.setScore(null);
            } else {
               _item.setScore((int) statement.getLong(_columnIndexOfScore));
            }
            _item.setViews((int) statement.getLong(_columnIndexOfViews));
            if (statement.isNull(_columnIndexOfTimestamp)) {
               _item.setTimestamp(null);
            } else {
               _item.setTimestamp(statement.getLong(_columnIndexOfTimestamp));
            }
            if (statement.isNull(_columnIndexOfProgress)) {
               _item.setProgress(null);
            } else {
               _item.setProgress((int) statement.getLong(_columnIndexOfProgress));
            }
            if (statement.isNull(_columnIndexOfQuality)) {
               _item.setQuality(null);
            } else {
               _item.setQuality((int) statement.getLong(_columnIndexOfQuality));
            }
            json = statement.isNull(_columnIndexOfPricing) ? null : statement.getText(_columnIndexOfPricing);
            _item.setPricing(dao.converters.decodePricing(json));
            _item.setSize(statement.getLong(_columnIndexOfSize));
            _item.setLabel(statement.getText(_columnIndexOfLabel));
            _item.setPosition((int) statement.getLong(_columnIndexOfPosition));
            if (statement.isNull(_columnIndexOfStartTime)) {
               _item.setStartTime(null);
            } else {
               _item.setStartTime(statement.getLong(_columnIndexOfStartTime));
            }
            if (statement.isNull(_columnIndexOfEndTime)) {
               _item.setEndTime(null);
            } else {
               _item.setEndTime(statement.getLong(_columnIndexOfEndTime));
            }
            _item.setType((int) statement.getLong(_columnIndexOfType));
            _item.setCount((int) statement.getLong(_columnIndexOfCount));
            json = statement.isNull(_columnIndexOfItems) ? null : statement.getText(_columnIndexOfItems);
            _item.setItems(dao.converters.decodeTagList(json));
            json = statement.isNull(_columnIndexOfCornerShape) ? null : statement.getText(_columnIndexOfCornerShape);
            _item.setCornerShape(dao.converters.decodeCampaign(json));
            // Here too, a missing seen row reads as 0.0 progress.
            _item.setSeenProgress((float) statement.getDouble(_columnIndexOfProgress_1));
            _result.add(_item);
         }
      } finally {
         statement.close();
      }
      return _result;
   }

   /**
    * Returns null if the count row is missing or NULL, and otherwise the count narrowed to int.
    */
   private static final Integer countRelatedByContent(String _sql, long userId, long contentId, String relType, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(_sql);
      try {
         // contentId is bound to r.contentId, so this counts the relation rows that point at one
         // content row, not content rows sharing a relation id.
         statement.bindLong(1, userId);
         statement.bindLong(2, contentId);
         statement.bindText(3, relType);
         // For no matches COUNT returns 0, not NULL, so observers receive 0 in that case.
         return statement.step() && !statement.isNull(0) ? Integer.valueOf((int) statement.getLong(0)) : null;
      } finally {
         statement.close();
      }
   }

   /**
    * Only three parameters are bound. The row cap comes from the LIMIT in the SQL text.
    */
   private static final List queryTopRelated(String _sql, long userId, long contentId, String relType, ContentDaoImpl dao, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(_sql);
      List _result;
      try {
         // Only three values are bound. The SQL has exactly three placeholders, so binding a
         // fourth, such as an offset, would fail with an index out of range.
         statement.bindLong(1, userId);
         statement.bindLong(2, contentId);
         statement.bindText(3, relType);
         int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
         int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "elementId");
         int _columnIndexOfCategories = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playlist");
         int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text");
         int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
         int _columnIndexOfRank = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
         int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
         int _columnIndexOfSeasons = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "authors");
         int _columnIndexOfCast = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "attachments");
         int _columnIndexOfTrailers = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tags");
         int _columnIndexOfImages = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "banners");
         int _columnIndexOfRate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rate");
         int _columnIndexOfReviews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "intro");
         int _columnIndexOfStream = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stream");
         int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iLiked");
         int _columnIndexOfEpisodeCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadCount");
         int _columnIndexOfRuntime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "paintCount");
         int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentCount");
         int _columnIndexOfViews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingState");
         int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingExpire");
         int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasPainting");
         int _columnIndexOfQuality = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasVoiceRecording");
         int _columnIndexOfPricing = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pricing");
         int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
         int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unfavourable");
         int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nextId");
         int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "prevId");
         int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalCount");
         int _columnIndexOfCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "offset");
         int _columnIndexOfItems = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "morepics");
         int _columnIndexOfCornerShape = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "interactiveVideo");
         _result = new ArrayList<>();
         // The loop runs at most ten times, because of the LIMIT 10 in the SQL.
         while (statement.step()) {
            ContentItem _item = new ContentItem();
            _item.setId(statement.getLong(_columnIndexOfId));
            if (statement.isNull(_columnIndexOfTitle)) {
               _item.setTitle(null);
            } else {
               _item.setTitle(statement.getText(_columnIndexOfTitle));
            }
            if (statement.isNull(_columnIndexOfDesc)) {
               _item.setDesc(null);
            } else {
               _item.setDesc(statement.getText(_columnIndexOfDesc));
            }
            if (statement.isNull(_columnIndexOfElementId)) {
               _item.setElementId(null);
            } else {
               _item.setElementId(statement.getLong(_columnIndexOfElementId));
            }
            String json = statement.isNull(_columnIndexOfCategories) ? null : statement.getText(_columnIndexOfCategories);
            _item.setCategories(dao.converters.decodeCategories(json));
            if (statement.isNull(_columnIndexOfSubtitle)) {
               _item.setSubtitle(null);
            } else {
               _item.setSubtitle(statement.getText(_columnIndexOfSubtitle));
            }
            if (statement.isNull(_columnIndexOfPic)) {
               _item.setPic(null);
            } else {
               _item.setPic(statement.getText(_columnIndexOfPic));
            }
            _item.setRank((int) statement.getLong(_columnIndexOfRank));
            _item.setDuration((int) statement.getLong(_columnIndexOfDuration));
            json = statement.isNull(_columnIndexOfSeasons) ? null : statement.getText(_columnIndexOfSeasons);
            _item.setSeasons(dao.converters.decodeAuthors(json));
            json = statement.isNull(_columnIndexOfCast) ? null : statement.getText(_columnIndexOfCast);
            _item.setCast(dao.converters.decodeAttachments(json));
            json = statement.isNull(_columnIndexOfTrailers) ? null : statement.getText(_columnIndexOfTrailers);
            _item.setTrailers(dao.converters.decodeItemList(json));
            json = statement.isNull(_columnIndexOfImages) ? null : statement.getText(_columnIndexOfImages);
            _item.setImages(dao.converters.decodeBanners(json));
            json = statement.isNull(_columnIndexOfRate) ? null : statement.getText(_columnIndexOfRate);
            _item.setRate(dao.converters.decodeRate(json));
            json = statement.isNull(_columnIndexOfReviews) ? null : statement.getText(_columnIndexOfReviews);
            _item.setReviews(dao.converters.decodeDescriptors(json));
            json = statement.isNull(_columnIndexOfStream) ? null : statement.getText(_columnIndexOfStream);
            _item.setStream(dao.converters.decodeStream(json));
            if (statement.isNull(_columnIndexOfYear)) {
               _item.setYear(null);
            } else {
               _item.setYear((int) statement.getLong(_columnIndexOfYear));
            }
            if (statement.isNull(_columnIndexOfEpisodeCount)) {
               _item.setEpisodeCount(null);
            } else {
               _item.setEpisodeCount((int) statement.getLong(_columnIndexOfEpisodeCount));
            }
            if (statement.isNull(_columnIndexOfRuntime)) {
               _item.setRuntime(null);
            } else {
               _item.setRuntime((int) statement.getLong(_columnIndexOfRuntime));
            }
            if (statement.isNull(_columnIndexOfScore)) {
               _item.setScore(null);
            } else {
               _item.setScore((int) statement.getLong(_columnIndexOfScore));
            }
            _item.setViews((int) statement.getLong(_columnIndexOfViews));
            if (statement.isNull(_columnIndexOfTimestamp)) {
               _item.setTimestamp(null);
            } else {
               _item.setTimestamp(statement.getLong(_columnIndexOfTimestamp));
            }
            if (statement.isNull(_columnIndexOfProgress)) {
               _item.setProgress(null);
            } else {
               _item.setProgress((int) statement.getLong(_columnIndexOfProgress));
            }
            if (statement.isNull(_columnIndexOfQuality)) {
               _item.setQuality(null);
            } else {
               _item.setQuality((int) statement.getLong(_columnIndexOfQuality));
            }
            json = statement.isNull(_columnIndexOfPricing) ? null : statement.getText(_columnIndexOfPricing);
            _item.setPricing(dao.converters.decodePricing(json));
            _item.setSize(statement.getLong(_columnIndexOfSize));
            // label comes from `lang`. This query has no lang filter, so items in any language can
            // appear.
            _item.setLabel(statement.getText(_columnIndexOfLabel));
            _item.setPosition((int) statement.getLong(_columnIndexOfPosition));
            if (statement.isNull(_columnIndexOfStartTime)) {
               _item.setStartTime(null);
            } else {
               _item.setStartTime(statement.getLong(_columnIndexOfStartTime));
            }
            if (statement.isNull(_columnIndexOfEndTime)) {
               _item.setEndTime(null);
            } else {
               _item.setEndTime(statement.getLong(_columnIndexOfEndTime));
            }
            _item.setType((int) statement.getLong(_columnIndexOfType));
            _item.setCount((int) statement.getLong(_columnIndexOfCount));
            json = statement.isNull(_columnIndexOfItems) ? null : statement.getText(_columnIndexOfItems);
            _item.setItems(dao.converters.decodeTagList(json));
            json = statement.isNull(_columnIndexOfCornerShape) ? null : statement.getText(_columnIndexOfCornerShape);
            _item.setCornerShape(dao.converters.decodeCampaign(json));
            _result.add(_item);
         }
      } finally {
         statement.close();
      }
      return _result;
   }

   /**
    * Backs loadRelatedListPage, with parameters bound in the order userId, relType, limit, offset.
    */
   private static final List queryRelatedListPage(String _sql, long userId, String relType, int limit, int offset, ContentDaoImpl dao, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(_sql);
      List _result;
      try {
         // userId and relType come first, then limit and offset, matching the placeholder order
         // shared with getRelatedList's SQL.
         statement.bindLong(1, userId);
         statement.bindText(2, relType);
         statement.bindLong(3, limit);
         statement.bindLong(4, offset);
         int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
         int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "elementId");
         int _columnIndexOfCategories = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playlist");
         int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text");
         int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
         int _columnIndexOfRank = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
         int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
         int _columnIndexOfSeasons = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "authors");
         int _columnIndexOfCast = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "attachments");
         int _columnIndexOfTrailers = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tags");
         int _columnIndexOfImages = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "banners");
         int _columnIndexOfRate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rate");
         int _columnIndexOfReviews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "intro");
         int _columnIndexOfStream = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stream");
         int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iLiked");
         int _columnIndexOfEpisodeCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadCount");
         int _columnIndexOfRuntime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "paintCount");
         int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentCount");
         int _columnIndexOfViews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingState");
         int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingExpire");
         int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasPainting");
         int _columnIndexOfQuality = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasVoiceRecording");
         int _columnIndexOfPricing = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pricing");
         int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
         int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unfavourable");
         int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nextId");
         int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "prevId");
         int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalCount");
         int _columnIndexOfCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "offset");
         int _columnIndexOfItems = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "morepics");
         int _columnIndexOfCornerShape = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "interactiveVideo");
         _result = new ArrayList<>();
         // The rows come in relation createdAt order, newest first, and are appended in that
         // order.
         while (statement.step()) {
            ContentItem _item = new ContentItem();
            _item.setId(statement.getLong(_columnIndexOfId));
            if (statement.isNull(_columnIndexOfTitle)) {
               _item.setTitle(null);
            } else {
               _item.setTitle(statement.getText(_columnIndexOfTitle));
            }
            if (statement.isNull(_columnIndexOfDesc)) {
               _item.setDesc(null);
            } else {
               _item.setDesc(statement.getText(_columnIndexOfDesc));
            }
            if (statement.isNull(_columnIndexOfElementId)) {
               _item.setElementId(null);
            } else {
               _item.setElementId(statement.getLong(_columnIndexOfElementId));
            }
            String json = statement.isNull(_columnIndexOfCategories) ? null : statement.getText(_columnIndexOfCategories);
            _item.setCategories(dao.converters.decodeCategories(json));
            if (statement.isNull(_columnIndexOfSubtitle)) {
               _item.setSubtitle(null);
            } else {
               _item.setSubtitle(statement.getText(_columnIndexOfSubtitle));
            }
            if (statement.isNull(_columnIndexOfPic)) {
               _item.setPic(null);
            } else {
               _item.setPic(statement.getText(_columnIndexOfPic));
            }
            _item.setRank((int) statement.getLong(_columnIndexOfRank));
            _item.setDuration((int) statement.getLong(_columnIndexOfDuration));
            json = statement.isNull(_columnIndexOfSeasons) ? null : statement.getText(_columnIndexOfSeasons);
            _item.setSeasons(dao.converters.decodeAuthors(json));
            json = statement.isNull(_columnIndexOfCast) ? null : statement.getText(_columnIndexOfCast);
            _item.setCast(dao.converters.decodeAttachments(json));
            json = statement.isNull(_columnIndexOfTrailers) ? null : statement.getText(_columnIndexOfTrailers);
            _item.setTrailers(dao.converters.decodeItemList(json));
            json = statement.isNull(_columnIndexOfImages) ? null : statement.getText(_columnIndexOfImages);
            _item.setImages(dao.converters.decodeBanners(json));
            json = statement.isNull(_columnIndexOfRate) ? null : statement.getText(_columnIndexOfRate);
            _item.setRate(dao.converters.decodeRate(json));
            json = statement.isNull(_columnIndexOfReviews) ? null : statement.getText(_columnIndexOfReviews);
            _item.setReviews(dao.converters.decodeDescriptors(json));
            json = statement.isNull(_columnIndexOfStream) ? null : statement.getText(_columnIndexOfStream);
            _item.setStream(dao.converters.decodeStream(json));
            if (statement.isNull(_columnIndexOfYear)) {
               _item.setYear(null);
            } else {
               _item.setYear((int) statement.getLong(_columnIndexOfYear));
            }
            if (statement.isNull(_columnIndexOfEpisodeCount)) {
               _item.setEpisodeCount(null);
            } else {
               _item.setEpisodeCount((int) statement.getLong(_columnIndexOfEpisodeCount));
            }
            if (statement.isNull(_columnIndexOfRuntime)) {
               _item.setRuntime(null);
            } else {
               _item.setRuntime((int) statement.getLong(_columnIndexOfRuntime));
            }
            if (statement.isNull(_columnIndexOfScore)) {
               _item.setScore(null);
            } else {
               _item.setScore((int) statement.getLong(_columnIndexOfScore));
            }
            _item.setViews((int) statement.getLong(_columnIndexOfViews));
            if (statement.isNull(_columnIndexOfTimestamp)) {
               _item.setTimestamp(null);
            } else {
               _item.setTimestamp(statement.getLong(_columnIndexOfTimestamp));
            }
            if (statement.isNull(_columnIndexOfProgress)) {
               _item.setProgress(null);
            } else {
               _item.setProgress((int) statement.getLong(_columnIndexOfProgress));
            }
            if (statement.isNull(_columnIndexOfQuality)) {
               _item.setQuality(null);
            } else {
               _item.setQuality((int) statement.getLong(_columnIndexOfQuality));
            }
            json = statement.isNull(_columnIndexOfPricing) ? null : statement.getText(_columnIndexOfPricing);
            _item.setPricing(dao.converters.decodePricing(json));
            _item.setSize(statement.getLong(_columnIndexOfSize));
            _item.setLabel(statement.getText(_columnIndexOfLabel));
            _item.setPosition((int) statement.getLong(_columnIndexOfPosition));
            if (statement.isNull(_columnIndexOfStartTime)) {
               _item.setStartTime(null);
            } else {
               _item.setStartTime(statement.getLong(_columnIndexOfStartTime));
            }
            if (statement.isNull(_columnIndexOfEndTime)) {
               _item.setEndTime(null);
            } else {
               _item.setEndTime(statement.getLong(_columnIndexOfEndTime));
            }
            _item.setType((int) statement.getLong(_columnIndexOfType));
            _item.setCount((int) statement.getLong(_columnIndexOfCount));
            json = statement.isNull(_columnIndexOfItems) ? null : statement.getText(_columnIndexOfItems);
            _item.setItems(dao.converters.decodeTagList(json));
            json = statement.isNull(_columnIndexOfCornerShape) ? null : statement.getText(_columnIndexOfCornerShape);
            _item.setCornerShape(dao.converters.decodeCampaign(json));
            _result.add(_item);
         }
      } finally {
         statement.close();
      }
      return _result;
   }

   /**
    * This writes one entity through the adapter, so the replace rules of createQuery() apply.
    */
   private static final Unit insertContent(ContentDaoImpl dao, ContentItem entity, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // The adapter prepares its statement on this connection, calls bind() for the entity and
      // steps it. The connection belongs to the transaction opened by insert(), so the row commits
      // when that block returns.
      dao.insertAdapter.insert(_connection, entity);
      return Unit.INSTANCE;
   }

   /**
    * Every entity in the list is bound and stepped in turn through the same adapter. A later
    * entity whose key clashes with an earlier one replaces it, because of the OR REPLACE in
    * createQuery.
    */
   private static final Unit insertContents(ContentDaoImpl dao, List entities, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // An empty list binds and steps nothing, so the table is left unchanged.
      dao.insertAdapter.insert(_connection, entities);
      return Unit.INSTANCE;
   }

   /**
    * Three parameters are bound: the match expression, then limit, then offset.
    */
   private static final List querySearch(String _sql, String query, int limit, int offset, ContentDaoImpl dao, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement statement = _connection.prepare(_sql);
      List _result;
      try {
         // The search text is bound as a parameter, so it cannot change the statement itself.
         // MATCH still reads it as full-text query syntax, though. Operators and quoting in the
         // text act as query syntax, and a string that is not a valid match expression makes the
         // statement fail when stepped.
         statement.bindText(1, query);
         // A limit of 0 returns no rows. The offset counts how many matches to skip from the start
         // of the join's order.
         statement.bindLong(2, limit);
         statement.bindLong(3, offset);
         int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
         int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
         int _columnIndexOfElementId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "elementId");
         int _columnIndexOfCategories = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "playlist");
         int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text");
         int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
         int _columnIndexOfRank = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
         int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
         int _columnIndexOfSeasons = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "authors");
         int _columnIndexOfCast = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "attachments");
         int _columnIndexOfTrailers = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tags");
         int _columnIndexOfImages = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "banners");
         int _columnIndexOfRate = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rate");
         int _columnIndexOfReviews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "intro");
         int _columnIndexOfStream = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stream");
         int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iLiked");
         int _columnIndexOfEpisodeCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadCount");
         int _columnIndexOfRuntime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "paintCount");
         int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentCount");
         int _columnIndexOfViews = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingState");
         int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentingExpire");
         int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasPainting");
         int _columnIndexOfQuality = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hasVoiceRecording");
         int _columnIndexOfPricing = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pricing");
         int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
         int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unfavourable");
         int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nextId");
         int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "prevId");
         int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalCount");
         int _columnIndexOfCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "offset");
         int _columnIndexOfItems = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "morepics");
         int _columnIndexOfCornerShape = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "interactiveVideo");
         _result = new ArrayList<>();
         // Each match becomes one item. No user or relation filter applies, so matches can come
         // from any stored content row.
         while (statement.step()) {
            ContentItem _item = new ContentItem();
            _item.setId(statement.getLong(_columnIndexOfId));
            if (statement.isNull(_columnIndexOfTitle)) {
               _item.setTitle(null);
            } else {
               _item.setTitle(statement.getText(_columnIndexOfTitle));
            }
            if (statement.isNull(_columnIndexOfDesc)) {
               _item.setDesc(null);
            } else {
               _item.setDesc(statement.getText(_columnIndexOfDesc));
            }
            if (statement.isNull(_columnIndexOfElementId)) {
               _item.setElementId(null);
            } else {
               _item.setElementId(statement.getLong(_columnIndexOfElementId));
            }
            String json = statement.isNull(_columnIndexOfCategories) ? null : statement.getText(_columnIndexOfCategories);
            _item.setCategories(dao.converters.decodeCategories(json));
            if (statement.isNull(_columnIndexOfSubtitle)) {
               _item.setSubtitle(null);
            } else {
               _item.setSubtitle(statement.getText(_columnIndexOfSubtitle));
            }
            if (statement.isNull(_columnIndexOfPic)) {
               _item.setPic(null);
            } else {
               _item.setPic(statement.getText(_columnIndexOfPic));
            }
            _item.setRank((int) statement.getLong(_columnIndexOfRank));
            _item.setDuration((int) statement.getLong(_columnIndexOfDuration));
            json = statement.isNull(_columnIndexOfSeasons) ? null : statement.getText(_columnIndexOfSeasons);
            _item.setSeasons(dao.converters.decodeAuthors(json));
            json = statement.isNull(_columnIndexOfCast) ? null : statement.getText(_columnIndexOfCast);
            _item.setCast(dao.converters.decodeAttachments(json));
            json = statement.isNull(_columnIndexOfTrailers) ? null : statement.getText(_columnIndexOfTrailers);
            _item.setTrailers(dao.converters.decodeItemList(json));
            json = statement.isNull(_columnIndexOfImages) ? null : statement.getText(_columnIndexOfImages);
            _item.setImages(dao.converters.decodeBanners(json));
            json = statement.isNull(_columnIndexOfRate) ? null : statement.getText(_columnIndexOfRate);
            _item.setRate(dao.converters.decodeRate(json));
            json = statement.isNull(_columnIndexOfReviews) ? null : statement.getText(_columnIndexOfReviews);
            _item.setReviews(dao.converters.decodeDescriptors(json));
            json = statement.isNull(_columnIndexOfStream) ? null : statement.getText(_columnIndexOfStream);
            _item.setStream(dao.converters.decodeStream(json));
            if (statement.isNull(_columnIndexOfYear)) {
               _item.setYear(null);
            } else {
               _item.setYear((int) statement.getLong(_columnIndexOfYear));
            }
            if (statement.isNull(_columnIndexOfEpisodeCount)) {
               _item.setEpisodeCount(null);
            } else {
               _item.setEpisodeCount((int) statement.getLong(_columnIndexOfEpisodeCount));
            }
            if (statement.isNull(_columnIndexOfRuntime)) {
               _item.setRuntime(null);
            } else {
               _item.setRuntime((int) statement.getLong(_columnIndexOfRuntime));
            }
            if (statement.isNull(_columnIndexOfScore)) {
               _item.setScore(null);
            } else {
               _item.setScore((int) statement.getLong(_columnIndexOfScore));
            }
            _item.setViews((int) statement.getLong(_columnIndexOfViews));
            if (statement.isNull(_columnIndexOfTimestamp)) {
               _item.setTimestamp(null);
            } else {
               _item.setTimestamp(statement.getLong(_columnIndexOfTimestamp));
            }
            if (statement.isNull(_columnIndexOfProgress)) {
               _item.setProgress(null);
            } else {
               _item.setProgress((int) statement.getLong(_columnIndexOfProgress));
            }
            if (statement.isNull(_columnIndexOfQuality)) {
               _item.setQuality(null);
            } else {
               _item.setQuality((int) statement.getLong(_columnIndexOfQuality));
            }
            json = statement.isNull(_columnIndexOfPricing) ? null : statement.getText(_columnIndexOfPricing);
            _item.setPricing(dao.converters.decodePricing(json));
            _item.setSize(statement.getLong(_columnIndexOfSize));
            // Search results are not filtered by lang, so labels in any language can appear.
            _item.setLabel(statement.getText(_columnIndexOfLabel));
            _item.setPosition((int) statement.getLong(_columnIndexOfPosition));
            if (statement.isNull(_columnIndexOfStartTime)) {
               _item.setStartTime(null);
            } else {
               _item.setStartTime(statement.getLong(_columnIndexOfStartTime));
            }
            if (statement.isNull(_columnIndexOfEndTime)) {
               _item.setEndTime(null);
            } else {
               _item.setEndTime(statement.getLong(_columnIndexOfEndTime));
            }
            _item.setType((int) statement.getLong(_columnIndexOfType));
            _item.setCount((int) statement.getLong(_columnIndexOfCount));
            json = statement.isNull(_columnIndexOfItems) ? null : statement.getText(_columnIndexOfItems);
            _item.setItems(dao.converters.decodeTagList(json));
            json = statement.isNull(_columnIndexOfCornerShape) ? null : statement.getText(_columnIndexOfCornerShape);
            _item.setCornerShape(dao.converters.decodeCampaign(json));
            _result.add(_item);
         }
      } finally {
         statement.close();
      }
      return _result;
   }

   /**
    * insertAll and insert share the adapter. This overload sends the whole list through one
    * statement, inside one transaction.
    */
   @Override
   public Object insertAll(final List entities, Continuation $completion) {
      // performSuspending is called with isReadOnly false and inTransaction true. The whole list
      // is written on one writable connection inside a single transaction, so an exception
      // part-way through rolls back the rows written earlier in the same call.
      Object result = DBUtil.performSuspending(this.database, false, true, _connection -> insertContents(this, entities, _connection), $completion);
      // When the block suspends, the coroutine marker must be returned unchanged so the caller is
      // resumed later. Only a direct completion is turned into Unit here.
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      // This is reached only on direct completion. The block's own result was already Unit, so
      // nothing is lost by returning Unit here.
      return Unit.INSTANCE;
   }

   /**
    * This has the same suspending shape as insertAll: a writable connection, its own transaction,
    * and the suspension marker passed through unchanged.
    */
   @Override
   public Object deleteById(final long id, Continuation $completion) {
      // Deleting an id with no matching row changes nothing and raises no error.
      final String _sql = "DELETE FROM content WHERE id = ?";
      // A delete needs a writable connection, hence isReadOnly false, and it runs in its own
      // transaction.
      Object result = DBUtil.performSuspending(this.database, false, true, _connection -> deleteContentById(_sql, id, _connection), $completion);
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   /**
    * relType must not be null, and the check fails before any query runs.
    */
   @Override
   public int countRelated(final long userId, String relType) {
      Intrinsics.checkNotNullParameter(relType, "relType");
      // COUNT(c.id) counts joined rows. Two relContent rows of this user and type that point at
      // one content row give a count of 2 for that item.
      final String _sql = "SELECT COUNT(c.id) FROM content AS c INNER JOIN relContent AS r ON c.id = r.contentId WHERE r.userId = ? AND r.type = ?";
      // performBlocking runs on the calling thread, read-only and outside a transaction, and
      // returns only when the count is done. The boxed result is unwrapped with intValue.
      return ((Number) DBUtil.performBlocking(this.database, true, false, _connection -> countRelatedByType(_sql, userId, relType, _connection))).intValue();
   }

   @Override
   public LiveData observeRelatedWithProgress(final long userId, final String relType, final int limit, final int offset) {
      // relType is checked here because the lambda captures it. Without this check, a null would
      // surface only later, when the tracker first runs the query.
      Intrinsics.checkNotNullParameter(relType, "relType");
      // The tracked tables passed below must name every table this SQL reads, seen included. A
      // change to a table missing from that list would not re-run the query, and observers would
      // keep stale progress. The filter on c.type compares against the value stored from getRank.
      // The sort on c.priority uses the value stored from getDuration, highest first.
      final String _sql = "SELECT c.*, s.progress FROM content AS c INNER JOIN relContent AS r ON c.id = r.contentId LEFT JOIN seen AS s ON c.id = s.id WHERE r.userId = ? AND r.type = ? AND c.type IN (7, 3) ORDER BY c.priority DESC LIMIT ? OFFSET ?";
      // The LiveData runs the query when it becomes active and again after any write to the listed
      // tables while it is observed. The false argument means the query is not wrapped in a
      // transaction. limit, offset and relType are captured once, so a different page needs a new
      // LiveData.
      return this.database.getInvalidationTracker().createLiveData(new String[]{"content", "relContent", "seen"}, false, _connection -> queryRelatedWithProgress(_sql, userId, relType, limit, offset, this, _connection));
   }

   @Override
   public Object countRelatedByLangAsync(final long userId, final long relatedId, final String relType, final String lang, Continuation $completion) {
      // COUNT(*) always yields one row, so this completes with a number, 0 when nothing matches.
      final String _sql = "SELECT COUNT(*) FROM content AS c INNER JOIN relContent AS r ON c.id = r.contentId WHERE r.userId = ? AND r.id = ? AND r.type = ? AND c.lang = ?";
      // isReadOnly is true and inTransaction false. The continuation receives the boxed Integer
      // from countRelatedByLang.
      return DBUtil.performSuspending(this.database, true, false, _connection -> countRelatedByLang(_sql, userId, relatedId, relType, lang, _connection), $completion);
   }

   @Override
   public Object loadRelatedPage(final long userId, final long relatedId, final String relType, final int limit, final int offset, Continuation $completion) {
      // This orders by c.createdAt, which holds the value bound from getSize, highest first. LIMIT
      // and OFFSET page through that order. With limit 20 and offset 40, rows 41 to 60 of the
      // sorted result come back, and an offset past the end gives an empty list.
      final String _sql = "SELECT c.* FROM content AS c INNER JOIN relContent AS r ON c.id = r.contentId WHERE r.userId = ? AND r.id = ? AND r.type = ? ORDER BY c.createdAt DESC LIMIT ? OFFSET ?";
      // queryRelatedPage binds the five values in the order they are passed here, which is also
      // the order of the placeholders in the SQL.
      return DBUtil.performSuspending(this.database, true, false, _connection -> queryRelatedPage(_sql, userId, relatedId, relType, limit, offset, this, _connection), $completion);
   }

   @Override
   public Object loadRelatedIds(final long userId, final String relType, Continuation $completion) {
      // Only the relation table is read, so ids whose content row is missing are still returned.
      // The order is newest relation first, by relContent.createdAt, and no duplicate filtering is
      // done.
      final String _sql = "SELECT contentId FROM relContent WHERE userId = ? AND type = ? ORDER BY createdAt DESC";
      // There is no LIMIT, so the whole id list for this user and type is loaded in one call.
      return DBUtil.performSuspending(this.database, true, false, _connection -> queryRelatedIds(_sql, userId, relType, _connection), $completion);
   }

   @Override
   public LiveData observeRelatedCountByContent(final long userId, final long contentId, final String relType) {
      Intrinsics.checkNotNullParameter(relType, "relType");
      // The count is limited to one content id for the given user and relation type. Under these
      // filters it is normally 0 or a small number, and the LiveData emits it again whenever
      // content or relContent changes.
      final String _sql = "SELECT COUNT(c.id) FROM content AS c INNER JOIN relContent AS r ON c.id = r.contentId WHERE r.userId = ? AND r.contentId  = ?  AND r.type = ?";
      // Both tables are tracked. Deleting the content row or the relation row each removes a match
      // from the inner join, so either change must re-run the count.
      return this.database.getInvalidationTracker().createLiveData(new String[]{"content", "relContent"}, false, _connection -> countRelatedByContent(_sql, userId, contentId, relType, _connection));
   }

   @Override
   public LiveData observeById(final long id) {
      // The LiveData emits null when no row has this id, and emits again after any write to
      // `content`, including writes to other rows.
      final String _sql = "SELECT * FROM content WHERE id = ?";
      // Only `content` is tracked, the single table this SELECT reads.
      return this.database.getInvalidationTracker().createLiveData(new String[]{"content"}, false, _connection -> queryContentById(_sql, id, this, _connection));
   }

   @Override
   public Object loadRelatedByLang(final long userId, final long relatedId, final String relType, final String lang, final int limit, final int offset, Continuation $completion) {
      // This sorts priority descending and is executed through queryRelatedByLangPriority. The six
      // arguments are bound in placeholder order: userId, r.id, r.type, c.lang, LIMIT, OFFSET.
      final String _sql = "SELECT c.* FROM content AS c INNER JOIN relContent AS r ON c.id = r.contentId WHERE r.userId = ? AND r.id = ? AND r.type = ? AND c.lang = ? ORDER BY c.priority DESC LIMIT ? OFFSET ?";
      // The helper receives this DAO so that its mapping uses this instance's converters.
      return DBUtil.performSuspending(this.database, true, false, _connection -> queryRelatedByLangPriority(_sql, userId, relatedId, relType, lang, limit, offset, this, _connection), $completion);
   }

   @Override
   public List getRelatedList(final long userId, final String relType, final int limit, final int offset) {
      Intrinsics.checkNotNullParameter(relType, "relType");
      // The order comes from r.createdAt, the relation row's own column. It is not the content
      // column `createdAt`, which holds the size.
      final String _sql = "SELECT c.* FROM content AS c INNER JOIN relContent AS r ON c.id = r.contentId WHERE r.userId = ? AND r.type = ? ORDER BY r.createdAt DESC LIMIT ? OFFSET ?";
      // This is a blocking read on the calling thread, ordered by the relation's createdAt rather
      // than the content's. The returned list is empty, never null, when nothing matches.
      return (List) DBUtil.performBlocking(this.database, true, false, _connection -> queryRelatedList(_sql, userId, relType, limit, offset, this, _connection));
   }

   @Override
   public LiveData observeRelatedFiltered(final long userId, final String relType, final int limit, final int offset) {
      Intrinsics.checkNotNullParameter(relType, "relType");
      // Only the content and relContent tables are tracked, which covers every table this SQL
      // reads. The IN list compares against the value stored from getRank, and rows are sorted by
      // the stored duration, highest first.
      final String _sql = "SELECT c.* FROM content AS c INNER JOIN relContent AS r ON c.id = r.contentId WHERE r.userId = ? AND r.type = ? AND c.type IN (2, 1, 4) ORDER BY c.priority DESC LIMIT ? OFFSET ?";
      // c.type holds the rank. Changing the IN list changes which ranks are observed, and since no
      // new table is read, the tracked tables stay as they are.
      return this.database.getInvalidationTracker().createLiveData(new String[]{"content", "relContent"}, false, _connection -> queryRelatedFiltered(_sql, userId, relType, limit, offset, this, _connection));
   }

   @Override
   public Object loadRelatedByLangPriority(final long userId, final long relatedId, final String relType, final String lang, final int limit, final int offset, Continuation $completion) {
      // This sorts priority ascending, while loadRelatedByLang runs the same filter sorted
      // descending. Callers choose the direction by the method they call, not by a parameter. It
      // is executed through queryRelatedByLangPage, whose binding order matches the six
      // placeholders.
      final String _sql = "SELECT c.* FROM content AS c INNER JOIN relContent AS r ON c.id = r.contentId WHERE r.userId = ? AND r.id = ? AND r.type = ? AND c.lang = ? ORDER BY c.priority LIMIT ? OFFSET ?";
      return DBUtil.performSuspending(this.database, true, false, _connection -> queryRelatedByLangPage(_sql, userId, relatedId, relType, lang, limit, offset, this, _connection), $completion);
   }

   @Override
   public Object loadById(final long id, Continuation $completion) {
      // This is the same SQL as observeById, run once on a read connection instead of being
      // observed.
      final String _sql = "SELECT * FROM content WHERE id = ?";
      // This suspending read returns the mapped item, or null when no row has this id.
      return DBUtil.performSuspending(this.database, true, false, _connection -> findContentById(_sql, id, this, _connection), $completion);
   }

   @Override
   public LiveData observeTopRelated(final long userId, final long contentId, final String relType) {
      // relType is the only reference-type argument. userId and contentId are primitives and
      // cannot be null.
      Intrinsics.checkNotNullParameter(relType, "relType");
      // LIMIT 10 is fixed in the SQL and no offset is bound, so at most the ten highest-priority
      // rows are returned, and callers cannot page beyond them.
      final String _sql = "SELECT c.* FROM content AS c INNER JOIN relContent AS r ON c.id = r.contentId WHERE r.userId = ? AND r.contentId = ? AND r.type = ? ORDER BY c.priority DESC LIMIT 10";
      return this.database.getInvalidationTracker().createLiveData(new String[]{"content", "relContent"}, false, _connection -> queryTopRelated(_sql, userId, contentId, relType, this, _connection));
   }

   @Override
   public LiveData observeCountByLang(final long userId, final long relatedId, final String relType, final String lang) {
      // Both strings are checked before the LiveData exists, because they are captured now and
      // bound only when the query later runs.
      Intrinsics.checkNotNullParameter(relType, "relType");
      Intrinsics.checkNotNullParameter(lang, "lang");
      // This is the same SQL as countRelatedByLangAsync, but observable. The result is a nullable
      // Integer because the mapper returns null when the count column is NULL or no row comes
      // back.
      final String _sql = "SELECT COUNT(*) FROM content AS c INNER JOIN relContent AS r ON c.id = r.contentId WHERE r.userId = ? AND r.id = ? AND r.type = ? AND c.lang = ?";
      // The tracked tables match the two tables in the join, so a change to either re-runs the
      // count.
      return this.database.getInvalidationTracker().createLiveData(new String[]{"content", "relContent"}, false, _connection -> countRelatedByLangAndId(_sql, userId, relatedId, relType, lang, _connection));
   }

   @Override
   public Object searchContent(final String query, final int limit, final int offset, Continuation $completion) {
      // content_fts rows are joined on rowid = c.id, so the full-text table is expected to hold
      // one row per content row under the same id. There is no ORDER BY here. The order of results
      // across pages therefore follows the join, and LIMIT/OFFSET pages only keep a stable order
      // if that order does not change between calls.
      final String _sql = "SELECT c.* FROM content AS c JOIN content_fts AS r ON c.id = r.rowid WHERE r.content_fts MATCH ? LIMIT ? OFFSET ?";
      // The search runs once on a read connection. Unlike the other list reads there is no user
      // filter, so results come from all stored content.
      return DBUtil.performSuspending(this.database, true, false, _connection -> querySearch(_sql, query, limit, offset, this, _connection), $completion);
   }

   @Override
   public LiveData observeRelatedTotal(final long userId, final String relType) {
      Intrinsics.checkNotNullParameter(relType, "relType");
      // A COUNT with no GROUP BY yields a single row, so the result is one number, or null if that
      // value is NULL.
      final String _sql = "SELECT COUNT(c.id) FROM content AS c INNER JOIN relContent AS r ON c.id = r.contentId WHERE r.userId = ? AND r.type = ? ORDER BY r.createdAt DESC";
      // The ORDER BY has no effect on a single aggregate row. The count equals countRelated's for
      // the same arguments, delivered as a nullable Integer through LiveData.
      return this.database.getInvalidationTracker().createLiveData(new String[]{"content", "relContent"}, false, _connection -> countRelatedTotal(_sql, userId, relType, _connection));
   }

   @Override
   public Object insert(final ContentItem entity, Continuation $completion) {
      // A single item goes through the same adapter as insertAll, in its own write transaction.
      Object result = DBUtil.performSuspending(this.database, false, true, _connection -> insertContent(this, entity, _connection), $completion);
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      // Returned only on direct completion. A suspended call has already returned the marker
      // above.
      return Unit.INSTANCE;
   }

   @Override
   public Object loadRelatedListPage(final long userId, final String relType, final int limit, final int offset, Continuation $completion) {
      // This is the same SQL as getRelatedList, but it suspends instead of blocking the caller.
      final String _sql = "SELECT c.* FROM content AS c INNER JOIN relContent AS r ON c.id = r.contentId WHERE r.userId = ? AND r.type = ? ORDER BY r.createdAt DESC LIMIT ? OFFSET ?";
      // This suspends on a read connection. For the same arguments and data, it yields the same
      // list as getRelatedList.
      return DBUtil.performSuspending(this.database, true, false, _connection -> queryRelatedListPage(_sql, userId, relType, limit, offset, this, _connection), $completion);
   }

   @Override
   public LiveData observeRelatedPage(final long userId, final String relType, final int limit, final int offset) {
      Intrinsics.checkNotNullParameter(relType, "relType");
      // This query has the same joins and tracked tables as observeRelatedWithProgress but no
      // filter on c.type. It returns ContentProgress items for every related row of the given
      // type.
      final String _sql = "SELECT c.*, s.progress FROM content AS c INNER JOIN relContent AS r ON c.id = r.contentId LEFT JOIN seen AS s ON c.id = s.id WHERE r.userId = ? AND r.type = ? ORDER BY c.priority DESC LIMIT ? OFFSET ?";
      // seen is tracked too, so changing a progress value re-runs this query and emits a new list
      // carrying the new seen progress.
      return this.database.getInvalidationTracker().createLiveData(new String[]{"content", "relContent", "seen"}, false, _connection -> queryRelatedPageWithProgress(_sql, userId, relType, limit, offset, this, _connection));
   }

   @Override
   public int countRelatedById(final long userId, final long relatedId, final String relType) {
      Intrinsics.checkNotNullParameter(relType, "relType");
      // This is a blocking count for one relation id, type and user. It returns 0 when nothing
      // matches.
      final String _sql = "SELECT COUNT(c.id) FROM content AS c INNER JOIN relContent AS r ON c.id = r.contentId WHERE r.userId = ? AND r.id = ? AND r.type = ?";
      // performBlocking returns Object, and the cast to Number followed by intValue unwraps the
      // helper's boxed int. The helper returns 0 rather than null, so the unboxing cannot fail on
      // an empty result.
      return ((Number) DBUtil.performBlocking(this.database, true, false, _connection -> countRelatedByRelatedId(_sql, userId, relatedId, relType, _connection))).intValue();
   }

   public static final class Companion {
      /**
       * This constructor is private, so new instances come only through the marker constructor
       * below, which the Companion field uses.
       */
      private Companion() {
      }

      /**
       * This returns Kotlin's shared empty list, which is read-only.
       */
      public final List emptyList() {
         return CollectionsKt.emptyList();
      }

      /**
       * The marker parameter only tells this constructor apart, and it defers to the private one.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
