/*
 * Records one view of a page as an immutable value: page id, type, non-null title, time and a
 * published flag. The second constructor follows the Kotlin default-argument pattern. It fills
 * time and the published flag from a bit mask, then delegates to the first constructor.
 */
package app.page.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PageSeen {
    public PageSeen(long pageId, int pageType, String pageTitle, long time, int isPublished) {
        Intrinsics.checkNotNullParameter(pageTitle, "pageTitle");
        this.pageId = pageId;
        this.pageType = pageType;
        this.pageTitle = pageTitle;
        this.time = time;
        this.isPublished = isPublished;
    }

    // مقادیر پیش فرض: زمان فعلی به ثانیه و وضعیت انتشار صفر
    public PageSeen(long pageId, int pageType, String pageTitle, long time, int isPublished, int mask, DefaultConstructorMarker marker) {
        // Bit 8 replaces time with the current time in whole seconds, e.g. 5123 ms becomes 5. Bit
        // 0x10 sets isPublished to 0. Other bits and the marker are ignored, so pageTitle must
        // still be non-null.
        this(pageId, pageType, pageTitle, (mask & 8) != 0 ? System.currentTimeMillis() / 1000 : time, (mask & 0x10) != 0 ? 0 : isPublished);
    }

    private final long pageId;
    private final int pageType;
    private final String pageTitle;
    private final long time;
    private final int isPublished;

    public final long getPageId() {
        return pageId;
    }

    public final String getPageTitle() {
        return pageTitle;
    }

    public final int getPageType() {
        return pageType;
    }

    public final long getTime() {
        return time;
    }

    /**
     * Returns the raw int flag, not a boolean; nothing in the class limits it to 0 or 1.
     */
    public final int isPublished() {
        return isPublished;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PageSeen)) return false;
        PageSeen pageSeen = (PageSeen) obj;
        // Two views of the same page recorded at different seconds are not equal, because time is
        // compared.
        return pageId == pageSeen.pageId && pageType == pageSeen.pageType && Intrinsics.areEqual(pageTitle, pageSeen.pageTitle) && time == pageSeen.time && isPublished == pageSeen.isPublished;
    }

    public String toString() {
        return "PageSeen(pageId=" + pageId + ", pageType=" + pageType + ", pageTitle=" + pageTitle + ", time=" + time + ", isPublished=" + isPublished + ')';
    }

    public int hashCode() {
        int result = Long.hashCode(pageId);
        result = result * 31 + pageType;
        result = result * 31 + pageTitle.hashCode();
        result = result * 31 + Long.hashCode(time);
        return result * 31 + isPublished;
    }
}
