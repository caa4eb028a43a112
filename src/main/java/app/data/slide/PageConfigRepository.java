/*
 * Maps PageConfig rows between a Room database and PageConfig objects for the SlideSyncDao
 * interface. Each of the three interface methods hands a lambda to DBUtil.performSuspending.
 * replaceSlides writes a list through the insert adapter, clearSlides reads the largest lastChange
 * value, and deleteSlidesForUser reads one row by id and maps its columns into a PageConfig. The
 * static helpers readPageConfig, readLastChange and saveAll do the statement work on the
 * connection the lambda receives, and the two readers close what they prepare in a finally block.
 * The only instance state is the database and the insert adapter, both set once in the
 * constructor.
 */
package app.data.slide;

import app.page.model.PageConfig;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reads and writes PageConfig rows through the RoomDatabase passed in. Every public method runs
 * its work inside DBUtil.performSuspending with a lambda, and the SQLiteConnection is only used inside that lambda.
 */
public final class PageConfigRepository implements SlideSyncDao {

    /**
     * Static holder for the Companion, created once when the class loads; it carries no
     * per-repository state.
     */
    public static final  Companion  Companion = new Companion(null);
    /**
     * Database that every performSuspending call runs against; the connection each lambda receives
     * comes from here.
     */
    private final RoomDatabase db;
    /**
     * Insert adapter that turns PageConfig objects into insert statements; saveAll is its only
     * user in the shown code.
     */
    private final EntityInsertAdapter<PageConfig> pageWriter;

    public PageConfigRepository(RoomDatabase db) {
        // Fails fast with an exception naming "__db" when a null database is passed, before any
        // field is set.
        Intrinsics.checkNotNullParameter(db, "__db");
        this.db = db;
        // One adapter per repository, reused for every replaceSlides call rather than built per
        // write.
        this.pageWriter = new PageConfigInsertAdapter();
    }

    // Reads the PageConfig row with the given id, or null when there is none.
    private static final PageConfig readPageConfig(String sql, long pageId, SQLiteConnection _connection) {
        // Declared up front and assigned in both branches of the if further down, so it is always
        // set before the PageConfig constructor reads it.
        boolean eHasClickState;
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // The statement must be closed on every path; the finally block below does that even when
        // binding or a column lookup throws.
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            // Binds pageId to the first placeholder, so the SQL passed in must put the id in its
            // first parameter position.
            statement.bindLong(1, pageId);
            // Column positions are looked up by name before step(), so a result set lacking any
            // listed column throws here even when no row matches the id; `SELECT *` keeps this
            // independent of column order in the table.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int eViewTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eViewType");
            int eSlideIsAutoScrollIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eSlideIsAutoScroll");
            int eSlideTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eSlideType");
            int eSlideAnimTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eSlideAnimType");
            int eSlideShowIndicatorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eSlideShowIndicator");
            int eSlideIndicatorTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eSlideIndicatorType");
            int eDividerTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eDividerType");
            int ePaddingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ePadding");
            int eMarginIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eMargin");
            int eHeaderPaddingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eHeaderPadding");
            int eHeaderMarginIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eHeaderMargin");
            int eFgColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eFgColor");
            int eBgColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eBgColor");
            int eBgPicIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eBgPic");
            int eBgAlphaIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eBgAlpha");
            int eRowCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eRowCount");
            int eColumnCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eColumnCount");
            int eVisibleItemCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eVisibleItemCount");
            int eOrientationIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eOrientation");
            int eIconWidthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eIconWidth");
            int eIconHeightIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eIconHeight");
            int eIconRadiusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eIconRadius");
            int eRadiusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eRadius");
            int eRatioIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eRatio");
            int eShowHeaderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eShowHeader");
            int eShowIconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eShowIcon");
            int eShowTitleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eShowTitle");
            int eShowAllTitleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eShowAllTitle");
            int eShowAllCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eShowAllCount");
            int eShowAllItemIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eShowAllItem");
            int eShowHeaderItemIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eShowHeaderItem");
            int eHeaderItemPicIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eHeaderItemPic");
            int eFitTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eFitType");
            int eHasClickStateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eHasClickState");
            int iViewTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iViewType");
            int iRadiusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iRadius");
            int iRatioIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iRatio");
            int iWidthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iWidth");
            int iHeightIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iHeight");
            int iMediaWidthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iMediaWidth");
            int iMediaHeightIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iMediaHeight");
            int iMediaRadiusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iMediaRadius");
            int iMediaPositionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iMediaPosition");
            int iContentPositionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iContentPosition");
            int iContentMarginIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iContentMargin");
            int iPaddingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iPadding");
            int iMarginIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iMargin");
            int iBgColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iBgColor");
            int iBgAlphaIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iBgAlpha");
            int iBgPicIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iBgPic");
            int iShadowTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iShadowType");
            int iShadowSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iShadowSize");
            int iShadowXIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iShadowX");
            int iShadowYIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iShadowY");
            int iShadowColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iShadowColor");
            int iShadowAlphaIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iShadowAlpha");
            int iStrokeSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iStrokeSize");
            int iStrokeColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iStrokeColor");
            int iTitleColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iTitleColor");
            int iDescColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iDescColor");
            int iDesc2ColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iDesc2Color");
            int iTitleIsBoldIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iTitleIsBold");
            int iTitleSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iTitleSize");
            int iDescSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iDescSize");
            int iDesc2SizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iDesc2Size");
            int iTitleIconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iTitleIcon");
            int iDescIconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iDescIcon");
            int iDesc2IconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iDesc2Icon");
            int iShowMediaIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iShowMedia");
            int iShowTypeIconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iShowTypeIcon");
            int iShowSourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iShowSource");
            int iShowTitleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iShowTitle");
            int iShowDescIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iShowDesc");
            int iShowDesc2Index = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iShowDesc2");
            int iShowPriceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iShowPrice");
            int iShowOffIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iShowOff");
            int iShowRateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iShowRate");
            int iShowBadgeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iShowBadge");
            int iBadgePicIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iBadgePic");
            int iBadgePositionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iBadgePosition");
            int iBadgePercentIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iBadgePercent");
            int iBadgeMarginIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iBadgeMargin");
            int iShowProgressIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iShowProgress");
            int iProgressTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iProgressType");
            int iProgressPositionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iProgressPosition");
            int iProgressThicknessIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iProgressThickness");
            int iProgressPercentIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iProgressPercent");
            int iProgressColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iProgressColor");
            int iProgressBgColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iProgressBgColor");
            int iProgressMarginIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iProgressMargin");
            int iCoordIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iCoord");
            int iLockPicIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iLockPic");
            int iPrerequisitePicIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iPrerequisitePic");
            int iOverPicWIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iOverPicW");
            int iOverPicHIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iOverPicH");
            int iOverPicPositionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iOverPicPosition");
            int iIsZoomableIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iIsZoomable");
            int iMaxZoomIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iMaxZoom");
            int iMinZoomIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iMinZoom");
            int lastChangeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastChange");
            int tabletTypeViewIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tabletTypeView");
            // Stays null when step() finds no row, which is how a missing id becomes a null
            // result.
            PageConfig pageConfig = null;
            // Only the first row is mapped; any further rows the query returns are never stepped
            // to.
            if (statement.step()) {
                long id = statement.getLong(idIndex);
                // Integer columns are read as long and narrowed with a cast that keeps the low 32
                // bits, so a stored 4294967297 arrives as 1. Columns read this way have no isNull
                // check, so a NULL in them is not detected here.
                int eViewType = (int) statement.getLong(eViewTypeIndex);
                int eSlideIsAutoScroll = (int) statement.getLong(eSlideIsAutoScrollIndex);
                int eSlideType = (int) statement.getLong(eSlideTypeIndex);
                int eSlideAnimType = (int) statement.getLong(eSlideAnimTypeIndex);
                int eSlideShowIndicator = (int) statement.getLong(eSlideShowIndicatorIndex);
                int eSlideIndicatorType = (int) statement.getLong(eSlideIndicatorTypeIndex);
                int eDividerType = (int) statement.getLong(eDividerTypeIndex);
                // Nullable text columns check isNull first so a SQL NULL becomes a Java null
                // instead of being read as text.
                String ePadding = statement.isNull(ePaddingIndex) ? null : statement.getText(ePaddingIndex);
                String eMargin = statement.isNull(eMarginIndex) ? null : statement.getText(eMarginIndex);
                String eHeaderPadding = statement.isNull(eHeaderPaddingIndex) ? null : statement.getText(eHeaderPaddingIndex);
                String eHeaderMargin = statement.isNull(eHeaderMarginIndex) ? null : statement.getText(eHeaderMarginIndex);
                String eFgColor = statement.isNull(eFgColorIndex) ? null : statement.getText(eFgColorIndex);
                String eBgColor = statement.isNull(eBgColorIndex) ? null : statement.getText(eBgColorIndex);
                String eBgPic = statement.isNull(eBgPicIndex) ? null : statement.getText(eBgPicIndex);
                // REAL is read as double and narrowed to float, so precision drops and a stored
                // 1e40 becomes Float.POSITIVE_INFINITY; the isNull check lets the boxed Float
                // carry null.
                Float eBgAlpha = statement.isNull(eBgAlphaIndex) ? null : Float.valueOf((float) statement.getDouble(eBgAlphaIndex));
                int eRowCount = (int) statement.getLong(eRowCountIndex);
                int eColumnCount = (int) statement.getLong(eColumnCountIndex);
                // Read as a primitive float with no null check, so a fractional value such as 2.5
                // is kept as-is rather than rounded to a whole count.
                float eVisibleItemCount = (float) statement.getDouble(eVisibleItemCountIndex);
                int eOrientation = (int) statement.getLong(eOrientationIndex);
                int eIconWidth = (int) statement.getLong(eIconWidthIndex);
                int eIconHeight = (int) statement.getLong(eIconHeightIndex);
                String eIconRadius = statement.isNull(eIconRadiusIndex) ? null : statement.getText(eIconRadiusIndex);
                String eRadius = statement.isNull(eRadiusIndex) ? null : statement.getText(eRadiusIndex);
                float eRatio = (float) statement.getDouble(eRatioIndex);
                int eShowHeader = (int) statement.getLong(eShowHeaderIndex);
                int eShowIcon = (int) statement.getLong(eShowIconIndex);
                int eShowTitle = (int) statement.getLong(eShowTitleIndex);
                int eShowAllTitle = (int) statement.getLong(eShowAllTitleIndex);
                int eShowAllCount = (int) statement.getLong(eShowAllCountIndex);
                int eShowAllItem = (int) statement.getLong(eShowAllItemIndex);
                int eShowHeaderItem = (int) statement.getLong(eShowHeaderItemIndex);
                String eHeaderItemPic = statement.isNull(eHeaderItemPicIndex) ? null : statement.getText(eHeaderItemPicIndex);
                // Boxed Integer so a NULL fit type stays null, unlike the neighbouring int
                // columns.
                Integer eFitType = statement.isNull(eFitTypeIndex) ? null : Integer.valueOf((int) statement.getLong(eFitTypeIndex));
                // Any non-zero value means true, but the int cast happens first, so a stored 2
                // gives true while a stored 4294967296 narrows to 0 and gives false.
                if (((int) statement.getLong(eHasClickStateIndex)) != 0) {
                    eHasClickState = true;
                } else {
                    eHasClickState = false;
                }
                int iViewType = (int) statement.getLong(iViewTypeIndex);
                String iRadius = statement.isNull(iRadiusIndex) ? null : statement.getText(iRadiusIndex);
                float iRatio = (float) statement.getDouble(iRatioIndex);
                int iWidth = (int) statement.getLong(iWidthIndex);
                int iHeight = (int) statement.getLong(iHeightIndex);
                int iMediaWidth = (int) statement.getLong(iMediaWidthIndex);
                int iMediaHeight = (int) statement.getLong(iMediaHeightIndex);
                String iMediaRadius = statement.isNull(iMediaRadiusIndex) ? null : statement.getText(iMediaRadiusIndex);
                int iMediaPosition = (int) statement.getLong(iMediaPositionIndex);
                int iContentPosition = (int) statement.getLong(iContentPositionIndex);
                String iContentMargin = statement.isNull(iContentMarginIndex) ? null : statement.getText(iContentMarginIndex);
                String iPadding = statement.isNull(iPaddingIndex) ? null : statement.getText(iPaddingIndex);
                String iMargin = statement.isNull(iMarginIndex) ? null : statement.getText(iMarginIndex);
                String iBgColor = statement.isNull(iBgColorIndex) ? null : statement.getText(iBgColorIndex);
                Float iBgAlpha = statement.isNull(iBgAlphaIndex) ? null : Float.valueOf((float) statement.getDouble(iBgAlphaIndex));
                String iBgPic = statement.isNull(iBgPicIndex) ? null : statement.getText(iBgPicIndex);
                Integer iShadowType = statement.isNull(iShadowTypeIndex) ? null : Integer.valueOf((int) statement.getLong(iShadowTypeIndex));
                Float iShadowSize = statement.isNull(iShadowSizeIndex) ? null : Float.valueOf((float) statement.getDouble(iShadowSizeIndex));
                Float iShadowX = statement.isNull(iShadowXIndex) ? null : Float.valueOf((float) statement.getDouble(iShadowXIndex));
                Float iShadowY = statement.isNull(iShadowYIndex) ? null : Float.valueOf((float) statement.getDouble(iShadowYIndex));
                String iShadowColor = statement.isNull(iShadowColorIndex) ? null : statement.getText(iShadowColorIndex);
                float iShadowAlpha = (float) statement.getDouble(iShadowAlphaIndex);
                float iStrokeSize = (float) statement.getDouble(iStrokeSizeIndex);
                String iStrokeColor = statement.isNull(iStrokeColorIndex) ? null : statement.getText(iStrokeColorIndex);
                String iTitleColor = statement.isNull(iTitleColorIndex) ? null : statement.getText(iTitleColorIndex);
                String iDescColor = statement.isNull(iDescColorIndex) ? null : statement.getText(iDescColorIndex);
                String iDesc2Color = statement.isNull(iDesc2ColorIndex) ? null : statement.getText(iDesc2ColorIndex);
                // Kept as an int flag and passed on as such, unlike eHasClickState and
                // iIsZoomable, which become booleans.
                int iTitleIsBold = (int) statement.getLong(iTitleIsBoldIndex);
                float iTitleSize = (float) statement.getDouble(iTitleSizeIndex);
                float iDescSize = (float) statement.getDouble(iDescSizeIndex);
                float iDesc2Size = (float) statement.getDouble(iDesc2SizeIndex);
                String iTitleIcon = statement.isNull(iTitleIconIndex) ? null : statement.getText(iTitleIconIndex);
                String iDescIcon = statement.isNull(iDescIconIndex) ? null : statement.getText(iDescIconIndex);
                String iDesc2Icon = statement.isNull(iDesc2IconIndex) ? null : statement.getText(iDesc2IconIndex);
                int iShowMedia = (int) statement.getLong(iShowMediaIndex);
                int iShowTypeIcon = (int) statement.getLong(iShowTypeIconIndex);
                int iShowSource = (int) statement.getLong(iShowSourceIndex);
                int iShowTitle = (int) statement.getLong(iShowTitleIndex);
                int iShowDesc = (int) statement.getLong(iShowDescIndex);
                int iShowDesc2 = (int) statement.getLong(iShowDesc2Index);
                int iShowPrice = (int) statement.getLong(iShowPriceIndex);
                int iShowOff = (int) statement.getLong(iShowOffIndex);
                int iShowRate = (int) statement.getLong(iShowRateIndex);
                int iShowBadge = (int) statement.getLong(iShowBadgeIndex);
                String iBadgePic = statement.isNull(iBadgePicIndex) ? null : statement.getText(iBadgePicIndex);
                int iBadgePosition = (int) statement.getLong(iBadgePositionIndex);
                float iBadgePercent = (float) statement.getDouble(iBadgePercentIndex);
                String iBadgeMargin = statement.isNull(iBadgeMarginIndex) ? null : statement.getText(iBadgeMarginIndex);
                int iShowProgress = (int) statement.getLong(iShowProgressIndex);
                int iProgressType = (int) statement.getLong(iProgressTypeIndex);
                int iProgressPosition = (int) statement.getLong(iProgressPositionIndex);
                float iProgressThickness = (float) statement.getDouble(iProgressThicknessIndex);
                float iProgressPercent = (float) statement.getDouble(iProgressPercentIndex);
                String iProgressColor = statement.isNull(iProgressColorIndex) ? null : statement.getText(iProgressColorIndex);
                String iProgressBgColor = statement.isNull(iProgressBgColorIndex) ? null : statement.getText(iProgressBgColorIndex);
                String iProgressMargin = statement.isNull(iProgressMarginIndex) ? null : statement.getText(iProgressMarginIndex);
                String iCoord = statement.isNull(iCoordIndex) ? null : statement.getText(iCoordIndex);
                String iLockPic = statement.isNull(iLockPicIndex) ? null : statement.getText(iLockPicIndex);
                String iPrerequisitePic = statement.isNull(iPrerequisitePicIndex) ? null : statement.getText(iPrerequisitePicIndex);
                int iOverPicW = (int) statement.getLong(iOverPicWIndex);
                int iOverPicH = (int) statement.getLong(iOverPicHIndex);
                int iOverPicPosition = (int) statement.getLong(iOverPicPositionIndex);
                // Same non-zero test as eHasClickState, written as one expression; the int
                // narrowing applies here too.
                boolean iIsZoomable = ((int) statement.getLong(iIsZoomableIndex)) != 0;
                float iMaxZoom = (float) statement.getDouble(iMaxZoomIndex);
                float iMinZoom = (float) statement.getDouble(iMinZoomIndex);
                // Kept as full long values with no narrowing, so large timestamps or codes survive
                // intact.
                long lastChange = statement.getLong(lastChangeIndex);
                long tabletTypeView = statement.getLong(tabletTypeViewIndex);
                // Arguments are purely positional and many neighbours share a type (strings, ints,
                // floats), so swapping two of them still compiles but stores values in the wrong
                // fields; the order must match the PageConfig constructor exactly.
                pageConfig = new PageConfig(id, eViewType, eSlideIsAutoScroll, eSlideType, eSlideAnimType, eSlideShowIndicator, eSlideIndicatorType, eDividerType, ePadding, eMargin, eHeaderPadding, eHeaderMargin, eFgColor, eBgColor, eBgPic, eBgAlpha, eRowCount, eColumnCount, eVisibleItemCount, eOrientation, eIconWidth, eIconHeight, eIconRadius, eRadius, eRatio, eShowHeader, eShowIcon, eShowTitle, eShowAllTitle, eShowAllCount, eShowAllItem, eShowHeaderItem, eHeaderItemPic, eFitType, eHasClickState, iViewType, iRadius, iRatio, iWidth, iHeight, iMediaWidth, iMediaHeight, iMediaRadius, iMediaPosition, iContentPosition, iContentMargin, iPadding, iMargin, iBgColor, iBgAlpha, iBgPic, iShadowType, iShadowSize, iShadowX, iShadowY, iShadowColor, iShadowAlpha, iStrokeSize, iStrokeColor, iTitleColor, iDescColor, iDesc2Color, iTitleIsBold, iTitleSize, iDescSize, iDesc2Size, iTitleIcon, iDescIcon, iDesc2Icon, iShowMedia, iShowTypeIcon, iShowSource, iShowTitle, iShowDesc, iShowDesc2, iShowPrice, iShowOff, iShowRate, iShowBadge, iBadgePic, iBadgePosition, iBadgePercent, iBadgeMargin, iShowProgress, iProgressType, iProgressPosition, iProgressThickness, iProgressPercent, iProgressColor, iProgressBgColor, iProgressMargin, iCoord, iLockPic, iPrerequisitePic, iOverPicW, iOverPicH, iOverPicPosition, iIsZoomable, iMaxZoom, iMinZoom, lastChange, tabletTypeView);
            }
            // Returning from inside try still runs the finally block, so the statement is closed
            // before the caller sees the result.
            return pageConfig;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the first column of the first row as a Long, or null when the query returns no row
     * or that value is NULL.
     */
    private static final Long readLastChange(String sql, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            // The && short-circuits, so isNull is only consulted once step() has positioned on a
            // row. With the clearSlides query SQLite sorts NULLs last in DESC order, so null comes
            // back only for an empty table or when every lastChange is NULL.
            if (statement.step() && !statement.isNull(0)) {
                return Long.valueOf(statement.getLong(0));
            }
            return null;
        } finally {
            // Closed in finally so the statement is released on both return paths and when step()
            // throws.
            statement.close();
        }
    }

    /**
     * Static with the repository passed in explicitly so the lambda in replaceSlides can reach
     * pageWriter; returning Unit.INSTANCE gives the block a value for performSuspending to pass
     * back.
     */
    private static final Unit saveAll(PageConfigRepository pageConfigRepository, List<PageConfig> list, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // Inserts every element of the list on the connection the transaction runs on; how
        // conflicts with existing ids are handled is decided by the adapter.
        pageConfigRepository.pageWriter.insert(_connection, list);
        return Unit.INSTANCE;
    }

    @Override // app.data.slide.SlideSyncDao
    public Object replaceSlides(final List<PageConfig> list, Continuation<? super Unit> continuation) {
        // The flags mark this as a write (not read-only) run inside a transaction, so the inserts
        // for the whole list are committed or rolled back together.
        Object result = DBUtil.performSuspending(this.db, false, true,
                connection -> saveAll(this, list, (SQLiteConnection) connection), continuation);
        // If DBUtil.performSuspending returns the same object as IntrinsicsKt.getCOROUTINE_SUSPENDED(), that object is returned unchanged.
        // Any other result is replaced by Unit.INSTANCE, so callers never see the lambda's own value.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override // app.data.slide.SlideSyncDao
    public Object clearSlides(Continuation<? super Long> continuation) {
        // Read-only and outside a transaction; the lambda's Long (or null) is returned directly,
        // or the suspension marker while the coroutine is paused, so there is no Unit mapping here
        // as in replaceSlides.
        return DBUtil.performSuspending(this.db, true, false,
                connection -> readLastChange("SELECT lastChange FROM PageConfig ORDER BY lastChange DESC LIMIT 1", (SQLiteConnection) connection), continuation);
    }

    @Override // app.data.slide.SlideSyncDao
    public Object deleteSlidesForUser(final long id, Continuation<? super PageConfig> continuation) {
        // Read-only SELECT by primary key column id; the result is the mapped PageConfig, null
        // when no row has that id, or the suspension marker while the coroutine is paused.
        return DBUtil.performSuspending(this.db, true, false,
                connection -> readPageConfig("SELECT * FROM PageConfig WHERE id = ?", id, (SQLiteConnection) connection), continuation);
    }

    /**
     * Stateless helper type reached through the static Companion field; it holds only a factory
     * for an empty list.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            // Delegates to the private no-argument constructor; the marker argument is ignored and
            // is always null from the Companion field initializer.
            this();
        }

        /**
         * Returns Kotlin's shared read-only empty list through a raw List type, so callers get no
         * element type and should not try to add to it.
         */
        public final List getEmptyList() {
            return CollectionsKt.emptyList();
        }

        /**
         * Private so the only instance is the one built through the marker constructor for the
         * Companion field.
         */
        private Companion() {
        }
    }
}
