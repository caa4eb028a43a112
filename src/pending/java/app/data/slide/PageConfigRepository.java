package app.data.slide;

import app.page.model.PageConfig;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.room.RoomDatabase;
import k4.j_2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import s4.b_2;
import s4.l_2;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reads and writes PageConfig rows through the RoomDatabase passed in. Every public method runs
 * its work inside b_2.e with a lambda, and the SQLiteConnection is only used inside that lambda.
 */
public final class PageConfigRepository implements SlideSyncDao {

    public static final  Companion  Companion = new Companion(null);
    private final RoomDatabase db;
    private final j_2 pageWriter;

    public PageConfigRepository(RoomDatabase db) {
        Intrinsics.i(db, "__db");
        this.db = db;
        // A single insert adapter is built per repository and reused for every saveAll call.
        this.pageWriter = new PageConfigInsertAdapter();
    }

    // Reads the PageConfig row with the given id, or null when there is none.
    private static final PageConfig readPageConfig(String sql, long pageId, SQLiteConnection _connection) {
        boolean eHasClickState;
        Intrinsics.i(_connection, "_connection");
        // The SQL must contain exactly one placeholder, because only index 1 is bound below.
        // Binding indices are 1-based, not 0-based.
        SQLiteStatement statement = _connection.C1(sql);
        try {
            statement.v(1, pageId);
            // All column indices are resolved once, before any row is inspected. The long list
            // must keep one entry per field that PageConfig's constructor takes.
            int idIndex = l_2.d(statement, "id");
            int eViewTypeIndex = l_2.d(statement, "eViewType");
            int eSlideIsAutoScrollIndex = l_2.d(statement, "eSlideIsAutoScroll");
            int eSlideTypeIndex = l_2.d(statement, "eSlideType");
            int eSlideAnimTypeIndex = l_2.d(statement, "eSlideAnimType");
            int eSlideShowIndicatorIndex = l_2.d(statement, "eSlideShowIndicator");
            int eSlideIndicatorTypeIndex = l_2.d(statement, "eSlideIndicatorType");
            int eDividerTypeIndex = l_2.d(statement, "eDividerType");
            int ePaddingIndex = l_2.d(statement, "ePadding");
            int eMarginIndex = l_2.d(statement, "eMargin");
            int eHeaderPaddingIndex = l_2.d(statement, "eHeaderPadding");
            int eHeaderMarginIndex = l_2.d(statement, "eHeaderMargin");
            int eFgColorIndex = l_2.d(statement, "eFgColor");
            int eBgColorIndex = l_2.d(statement, "eBgColor");
            int eBgPicIndex = l_2.d(statement, "eBgPic");
            int eBgAlphaIndex = l_2.d(statement, "eBgAlpha");
            int eRowCountIndex = l_2.d(statement, "eRowCount");
            int eColumnCountIndex = l_2.d(statement, "eColumnCount");
            int eVisibleItemCountIndex = l_2.d(statement, "eVisibleItemCount");
            int eOrientationIndex = l_2.d(statement, "eOrientation");
            int eIconWidthIndex = l_2.d(statement, "eIconWidth");
            int eIconHeightIndex = l_2.d(statement, "eIconHeight");
            int eIconRadiusIndex = l_2.d(statement, "eIconRadius");
            int eRadiusIndex = l_2.d(statement, "eRadius");
            int eRatioIndex = l_2.d(statement, "eRatio");
            int eShowHeaderIndex = l_2.d(statement, "eShowHeader");
            int eShowIconIndex = l_2.d(statement, "eShowIcon");
            int eShowTitleIndex = l_2.d(statement, "eShowTitle");
            int eShowAllTitleIndex = l_2.d(statement, "eShowAllTitle");
            int eShowAllCountIndex = l_2.d(statement, "eShowAllCount");
            int eShowAllItemIndex = l_2.d(statement, "eShowAllItem");
            int eShowHeaderItemIndex = l_2.d(statement, "eShowHeaderItem");
            int eHeaderItemPicIndex = l_2.d(statement, "eHeaderItemPic");
            int eFitTypeIndex = l_2.d(statement, "eFitType");
            int eHasClickStateIndex = l_2.d(statement, "eHasClickState");
            int iViewTypeIndex = l_2.d(statement, "iViewType");
            int iRadiusIndex = l_2.d(statement, "iRadius");
            int iRatioIndex = l_2.d(statement, "iRatio");
            int iWidthIndex = l_2.d(statement, "iWidth");
            int iHeightIndex = l_2.d(statement, "iHeight");
            int iMediaWidthIndex = l_2.d(statement, "iMediaWidth");
            int iMediaHeightIndex = l_2.d(statement, "iMediaHeight");
            int iMediaRadiusIndex = l_2.d(statement, "iMediaRadius");
            int iMediaPositionIndex = l_2.d(statement, "iMediaPosition");
            int iContentPositionIndex = l_2.d(statement, "iContentPosition");
            int iContentMarginIndex = l_2.d(statement, "iContentMargin");
            int iPaddingIndex = l_2.d(statement, "iPadding");
            int iMarginIndex = l_2.d(statement, "iMargin");
            int iBgColorIndex = l_2.d(statement, "iBgColor");
            int iBgAlphaIndex = l_2.d(statement, "iBgAlpha");
            int iBgPicIndex = l_2.d(statement, "iBgPic");
            int iShadowTypeIndex = l_2.d(statement, "iShadowType");
            int iShadowSizeIndex = l_2.d(statement, "iShadowSize");
            int iShadowXIndex = l_2.d(statement, "iShadowX");
            int iShadowYIndex = l_2.d(statement, "iShadowY");
            int iShadowColorIndex = l_2.d(statement, "iShadowColor");
            int iShadowAlphaIndex = l_2.d(statement, "iShadowAlpha");
            int iStrokeSizeIndex = l_2.d(statement, "iStrokeSize");
            int iStrokeColorIndex = l_2.d(statement, "iStrokeColor");
            int iTitleColorIndex = l_2.d(statement, "iTitleColor");
            int iDescColorIndex = l_2.d(statement, "iDescColor");
            int iDesc2ColorIndex = l_2.d(statement, "iDesc2Color");
            int iTitleIsBoldIndex = l_2.d(statement, "iTitleIsBold");
            int iTitleSizeIndex = l_2.d(statement, "iTitleSize");
            int iDescSizeIndex = l_2.d(statement, "iDescSize");
            int iDesc2SizeIndex = l_2.d(statement, "iDesc2Size");
            int iTitleIconIndex = l_2.d(statement, "iTitleIcon");
            int iDescIconIndex = l_2.d(statement, "iDescIcon");
            int iDesc2IconIndex = l_2.d(statement, "iDesc2Icon");
            int iShowMediaIndex = l_2.d(statement, "iShowMedia");
            int iShowTypeIconIndex = l_2.d(statement, "iShowTypeIcon");
            int iShowSourceIndex = l_2.d(statement, "iShowSource");
            int iShowTitleIndex = l_2.d(statement, "iShowTitle");
            int iShowDescIndex = l_2.d(statement, "iShowDesc");
            int iShowDesc2Index = l_2.d(statement, "iShowDesc2");
            int iShowPriceIndex = l_2.d(statement, "iShowPrice");
            int iShowOffIndex = l_2.d(statement, "iShowOff");
            int iShowRateIndex = l_2.d(statement, "iShowRate");
            int iShowBadgeIndex = l_2.d(statement, "iShowBadge");
            int iBadgePicIndex = l_2.d(statement, "iBadgePic");
            int iBadgePositionIndex = l_2.d(statement, "iBadgePosition");
            int iBadgePercentIndex = l_2.d(statement, "iBadgePercent");
            int iBadgeMarginIndex = l_2.d(statement, "iBadgeMargin");
            int iShowProgressIndex = l_2.d(statement, "iShowProgress");
            int iProgressTypeIndex = l_2.d(statement, "iProgressType");
            int iProgressPositionIndex = l_2.d(statement, "iProgressPosition");
            int iProgressThicknessIndex = l_2.d(statement, "iProgressThickness");
            int iProgressPercentIndex = l_2.d(statement, "iProgressPercent");
            int iProgressColorIndex = l_2.d(statement, "iProgressColor");
            int iProgressBgColorIndex = l_2.d(statement, "iProgressBgColor");
            int iProgressMarginIndex = l_2.d(statement, "iProgressMargin");
            int iCoordIndex = l_2.d(statement, "iCoord");
            int iLockPicIndex = l_2.d(statement, "iLockPic");
            int iPrerequisitePicIndex = l_2.d(statement, "iPrerequisitePic");
            int iOverPicWIndex = l_2.d(statement, "iOverPicW");
            int iOverPicHIndex = l_2.d(statement, "iOverPicH");
            int iOverPicPositionIndex = l_2.d(statement, "iOverPicPosition");
            int iIsZoomableIndex = l_2.d(statement, "iIsZoomable");
            int iMaxZoomIndex = l_2.d(statement, "iMaxZoom");
            int iMinZoomIndex = l_2.d(statement, "iMinZoom");
            int lastChangeIndex = l_2.d(statement, "lastChange");
            int tabletTypeViewIndex = l_2.d(statement, "tabletTypeView");
            // This stays null unless the check below succeeds. The caller then receives null
            // rather than a partly filled object.
            PageConfig pageConfig = null;
            // At most one PageConfig is built per call. Anything beyond what this check yields is
            // ignored.
            if (statement.y1()) {
                long id = statement.getLong(idIndex);
                // The (int) cast narrows a 64-bit value and wraps silently when the value is out
                // of range. For example, 4294967297L becomes 1.
                int eViewType = (int) statement.getLong(eViewTypeIndex);
                int eSlideIsAutoScroll = (int) statement.getLong(eSlideIsAutoScrollIndex);
                int eSlideType = (int) statement.getLong(eSlideTypeIndex);
                int eSlideAnimType = (int) statement.getLong(eSlideAnimTypeIndex);
                int eSlideShowIndicator = (int) statement.getLong(eSlideShowIndicatorIndex);
                int eSlideIndicatorType = (int) statement.getLong(eSlideIndicatorTypeIndex);
                int eDividerType = (int) statement.getLong(eDividerTypeIndex);
                // Only the String fields and the boxed Float and Integer fields are checked with
                // isNull. Primitive int and float fields are read directly, so they can never hold
                // null.
                String ePadding = statement.isNull(ePaddingIndex) ? null : statement.l1(ePaddingIndex);
                String eMargin = statement.isNull(eMarginIndex) ? null : statement.l1(eMarginIndex);
                String eHeaderPadding = statement.isNull(eHeaderPaddingIndex) ? null : statement.l1(eHeaderPaddingIndex);
                String eHeaderMargin = statement.isNull(eHeaderMarginIndex) ? null : statement.l1(eHeaderMarginIndex);
                String eFgColor = statement.isNull(eFgColorIndex) ? null : statement.l1(eFgColorIndex);
                String eBgColor = statement.isNull(eBgColorIndex) ? null : statement.l1(eBgColorIndex);
                String eBgPic = statement.isNull(eBgPicIndex) ? null : statement.l1(eBgPicIndex);
                // A stored double is narrowed to float. A value like 0.123456789 comes back as
                // roughly 0.12345679f.
                Float eBgAlpha = statement.isNull(eBgAlphaIndex) ? null : Float.valueOf((float) statement.getDouble(eBgAlphaIndex));
                int eRowCount = (int) statement.getLong(eRowCountIndex);
                int eColumnCount = (int) statement.getLong(eColumnCountIndex);
                float eVisibleItemCount = (float) statement.getDouble(eVisibleItemCountIndex);
                int eOrientation = (int) statement.getLong(eOrientationIndex);
                int eIconWidth = (int) statement.getLong(eIconWidthIndex);
                int eIconHeight = (int) statement.getLong(eIconHeightIndex);
                String eIconRadius = statement.isNull(eIconRadiusIndex) ? null : statement.l1(eIconRadiusIndex);
                String eRadius = statement.isNull(eRadiusIndex) ? null : statement.l1(eRadiusIndex);
                float eRatio = (float) statement.getDouble(eRatioIndex);
                int eShowHeader = (int) statement.getLong(eShowHeaderIndex);
                int eShowIcon = (int) statement.getLong(eShowIconIndex);
                int eShowTitle = (int) statement.getLong(eShowTitleIndex);
                int eShowAllTitle = (int) statement.getLong(eShowAllTitleIndex);
                int eShowAllCount = (int) statement.getLong(eShowAllCountIndex);
                int eShowAllItem = (int) statement.getLong(eShowAllItemIndex);
                int eShowHeaderItem = (int) statement.getLong(eShowHeaderItemIndex);
                String eHeaderItemPic = statement.isNull(eHeaderItemPicIndex) ? null : statement.l1(eHeaderItemPicIndex);
                Integer eFitType = statement.isNull(eFitTypeIndex) ? null : Integer.valueOf((int) statement.getLong(eFitTypeIndex));
                // Any nonzero stored value counts as true, so both 2 and -1 give true. Only 0
                // gives false.
                if (((int) statement.getLong(eHasClickStateIndex)) != 0) {
                    eHasClickState = true;
                } else {
                    eHasClickState = false;
                }
                int iViewType = (int) statement.getLong(iViewTypeIndex);
                String iRadius = statement.isNull(iRadiusIndex) ? null : statement.l1(iRadiusIndex);
                float iRatio = (float) statement.getDouble(iRatioIndex);
                int iWidth = (int) statement.getLong(iWidthIndex);
                int iHeight = (int) statement.getLong(iHeightIndex);
                int iMediaWidth = (int) statement.getLong(iMediaWidthIndex);
                int iMediaHeight = (int) statement.getLong(iMediaHeightIndex);
                String iMediaRadius = statement.isNull(iMediaRadiusIndex) ? null : statement.l1(iMediaRadiusIndex);
                int iMediaPosition = (int) statement.getLong(iMediaPositionIndex);
                int iContentPosition = (int) statement.getLong(iContentPositionIndex);
                String iContentMargin = statement.isNull(iContentMarginIndex) ? null : statement.l1(iContentMarginIndex);
                String iPadding = statement.isNull(iPaddingIndex) ? null : statement.l1(iPaddingIndex);
                String iMargin = statement.isNull(iMarginIndex) ? null : statement.l1(iMarginIndex);
                String iBgColor = statement.isNull(iBgColorIndex) ? null : statement.l1(iBgColorIndex);
                Float iBgAlpha = statement.isNull(iBgAlphaIndex) ? null : Float.valueOf((float) statement.getDouble(iBgAlphaIndex));
                String iBgPic = statement.isNull(iBgPicIndex) ? null : statement.l1(iBgPicIndex);
                Integer iShadowType = statement.isNull(iShadowTypeIndex) ? null : Integer.valueOf((int) statement.getLong(iShadowTypeIndex));
                Float iShadowSize = statement.isNull(iShadowSizeIndex) ? null : Float.valueOf((float) statement.getDouble(iShadowSizeIndex));
                Float iShadowX = statement.isNull(iShadowXIndex) ? null : Float.valueOf((float) statement.getDouble(iShadowXIndex));
                Float iShadowY = statement.isNull(iShadowYIndex) ? null : Float.valueOf((float) statement.getDouble(iShadowYIndex));
                String iShadowColor = statement.isNull(iShadowColorIndex) ? null : statement.l1(iShadowColorIndex);
                float iShadowAlpha = (float) statement.getDouble(iShadowAlphaIndex);
                float iStrokeSize = (float) statement.getDouble(iStrokeSizeIndex);
                String iStrokeColor = statement.isNull(iStrokeColorIndex) ? null : statement.l1(iStrokeColorIndex);
                String iTitleColor = statement.isNull(iTitleColorIndex) ? null : statement.l1(iTitleColorIndex);
                String iDescColor = statement.isNull(iDescColorIndex) ? null : statement.l1(iDescColorIndex);
                String iDesc2Color = statement.isNull(iDesc2ColorIndex) ? null : statement.l1(iDesc2ColorIndex);
                // Unlike eHasClickState and iIsZoomable, this flag stays a raw int. Values other
                // than 0 and 1 pass through unchanged.
                int iTitleIsBold = (int) statement.getLong(iTitleIsBoldIndex);
                float iTitleSize = (float) statement.getDouble(iTitleSizeIndex);
                float iDescSize = (float) statement.getDouble(iDescSizeIndex);
                float iDesc2Size = (float) statement.getDouble(iDesc2SizeIndex);
                String iTitleIcon = statement.isNull(iTitleIconIndex) ? null : statement.l1(iTitleIconIndex);
                String iDescIcon = statement.isNull(iDescIconIndex) ? null : statement.l1(iDescIconIndex);
                String iDesc2Icon = statement.isNull(iDesc2IconIndex) ? null : statement.l1(iDesc2IconIndex);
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
                String iBadgePic = statement.isNull(iBadgePicIndex) ? null : statement.l1(iBadgePicIndex);
                int iBadgePosition = (int) statement.getLong(iBadgePositionIndex);
                float iBadgePercent = (float) statement.getDouble(iBadgePercentIndex);
                String iBadgeMargin = statement.isNull(iBadgeMarginIndex) ? null : statement.l1(iBadgeMarginIndex);
                int iShowProgress = (int) statement.getLong(iShowProgressIndex);
                int iProgressType = (int) statement.getLong(iProgressTypeIndex);
                int iProgressPosition = (int) statement.getLong(iProgressPositionIndex);
                float iProgressThickness = (float) statement.getDouble(iProgressThicknessIndex);
                float iProgressPercent = (float) statement.getDouble(iProgressPercentIndex);
                String iProgressColor = statement.isNull(iProgressColorIndex) ? null : statement.l1(iProgressColorIndex);
                String iProgressBgColor = statement.isNull(iProgressBgColorIndex) ? null : statement.l1(iProgressBgColorIndex);
                String iProgressMargin = statement.isNull(iProgressMarginIndex) ? null : statement.l1(iProgressMarginIndex);
                String iCoord = statement.isNull(iCoordIndex) ? null : statement.l1(iCoordIndex);
                String iLockPic = statement.isNull(iLockPicIndex) ? null : statement.l1(iLockPicIndex);
                String iPrerequisitePic = statement.isNull(iPrerequisitePicIndex) ? null : statement.l1(iPrerequisitePicIndex);
                int iOverPicW = (int) statement.getLong(iOverPicWIndex);
                int iOverPicH = (int) statement.getLong(iOverPicHIndex);
                int iOverPicPosition = (int) statement.getLong(iOverPicPositionIndex);
                // Uses the same nonzero-means-true rule as eHasClickState.
                boolean iIsZoomable = ((int) statement.getLong(iIsZoomableIndex)) != 0;
                float iMaxZoom = (float) statement.getDouble(iMaxZoomIndex);
                float iMinZoom = (float) statement.getDouble(iMinZoomIndex);
                // lastChange and tabletTypeView are kept as long, with no narrowing.
                long lastChange = statement.getLong(lastChangeIndex);
                long tabletTypeView = statement.getLong(tabletTypeViewIndex);
                // Arguments must follow PageConfig's constructor order exactly. Many neighbouring
                // parameters share a type (int, float or String), so a swapped pair still compiles
                // and silently mixes up fields.
                pageConfig = new PageConfig(id, eViewType, eSlideIsAutoScroll, eSlideType, eSlideAnimType, eSlideShowIndicator, eSlideIndicatorType, eDividerType, ePadding, eMargin, eHeaderPadding, eHeaderMargin, eFgColor, eBgColor, eBgPic, eBgAlpha, eRowCount, eColumnCount, eVisibleItemCount, eOrientation, eIconWidth, eIconHeight, eIconRadius, eRadius, eRatio, eShowHeader, eShowIcon, eShowTitle, eShowAllTitle, eShowAllCount, eShowAllItem, eShowHeaderItem, eHeaderItemPic, eFitType, eHasClickState, iViewType, iRadius, iRatio, iWidth, iHeight, iMediaWidth, iMediaHeight, iMediaRadius, iMediaPosition, iContentPosition, iContentMargin, iPadding, iMargin, iBgColor, iBgAlpha, iBgPic, iShadowType, iShadowSize, iShadowX, iShadowY, iShadowColor, iShadowAlpha, iStrokeSize, iStrokeColor, iTitleColor, iDescColor, iDesc2Color, iTitleIsBold, iTitleSize, iDescSize, iDesc2Size, iTitleIcon, iDescIcon, iDesc2Icon, iShowMedia, iShowTypeIcon, iShowSource, iShowTitle, iShowDesc, iShowDesc2, iShowPrice, iShowOff, iShowRate, iShowBadge, iBadgePic, iBadgePosition, iBadgePercent, iBadgeMargin, iShowProgress, iProgressType, iProgressPosition, iProgressThickness, iProgressPercent, iProgressColor, iProgressBgColor, iProgressMargin, iCoord, iLockPic, iPrerequisitePic, iOverPicW, iOverPicH, iOverPicPosition, iIsZoomable, iMaxZoom, iMinZoom, lastChange, tabletTypeView);
            }
            return pageConfig;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns column 0 of the query as a Long. The query must therefore select the wanted value
     * first.
     */
    private static final Long readLastChange(String sql, SQLiteConnection _connection) {
        Intrinsics.i(_connection, "_connection");
        SQLiteStatement statement = _connection.C1(sql);
        try {
            // Null covers two cases: the first check fails, or column 0 is SQL NULL. This keeps a
            // missing value distinct from a stored 0.
            if (statement.y1() && !statement.isNull(0)) {
                return Long.valueOf(statement.getLong(0));
            }
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Static so that it can be called from the lambda with the repository passed explicitly. The
     * whole list goes to the adapter in one call on the same connection.
     */
    private static final Unit saveAll(PageConfigRepository pageConfigRepository, List<PageConfig> list, SQLiteConnection _connection) {
        Intrinsics.i(_connection, "_connection");
        pageConfigRepository.pageWriter.c(_connection, list);
        // Gives the lambda a value to return. replaceSlides does not pass this value on to its
        // caller.
        return Unit.a;
    }

    @Override // app.data.slide.SlideSyncDao
    public Object replaceSlides(final List<PageConfig> list, Continuation<? super Unit> continuation) {
        // The write path passes the flags false, true. Both reads pass true, false, so keep this
        // pair if the body is changed.
        Object result = b_2.e(this.db, false, true,
                connection -> saveAll(this, list, (SQLiteConnection) connection), continuation);
        // If b_2.e returns the same object as IntrinsicsKt.g(), that object is returned unchanged.
        // Any other result is replaced by Unit.a, so callers never see the lambda's own value.
        return result == IntrinsicsKt.g() ? result : Unit.a;
    }

    @Override // app.data.slide.SlideSyncDao
    public Object clearSlides(Continuation<? super Long> continuation) {
        // Returns the largest lastChange in the table, or null when the table has no rows. In
        // SQLite NULL sorts lowest, so under DESC the first row is NULL only when every lastChange
        // is NULL.
        return b_2.e(this.db, true, false,
                connection -> readLastChange("SELECT lastChange FROM PageConfig ORDER BY lastChange DESC LIMIT 1", (SQLiteConnection) connection), continuation);
    }

    @Override // app.data.slide.SlideSyncDao
    public Object deleteSlidesForUser(final long id, Continuation<? super PageConfig> continuation) {
        // Resolves to the PageConfig with this id, or null when readPageConfig finds no row. The
        // SQL is only a SELECT, so this path changes no data.
        return b_2.e(this.db, true, false,
                connection -> readPageConfig("SELECT * FROM PageConfig WHERE id = ?", id, (SQLiteConnection) connection), continuation);
    }

    /**
     * Holds no state. The only instance is the static Companion field.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final List getEmptyList() {
            return CollectionsKt.n();
        }

        private Companion() {
        }
    }
}
