/*
 * Pairs two non-null Size values, one for a layout item and one for its picture, as an immutable
 * value that is compared and hashed on both.
 */
package app.page.model;

import com.norletor.mahak.core.data.model.Size;

import kotlin.jvm.internal.Intrinsics;

/**
 * مدل تعیین سایز ایتم‌های لایه
 */
public final class PageItemSize {
    public PageItemSize(Size itemSize, Size picSize) {
        Intrinsics.checkNotNullParameter(itemSize, "itemSize");
        Intrinsics.checkNotNullParameter(picSize, "picSize");
        this.itemSize = itemSize;
        this.picSize = picSize;
    }

    /**
     * اندازه ایتم
     */
    private final Size itemSize;
    /**
     * اندازه ایمیج ایتم
     */
    private final Size picSize;

    public final Size getItemSize() {
        return itemSize;
    }

    public final Size getPicSize() {
        return picSize;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PageItemSize)) return false;
        PageItemSize pageItemSize = (PageItemSize) obj;
        // Intrinsics.areEqual tolerates nulls, although the constructor already rejects them for
        // both fields.
        return Intrinsics.areEqual(itemSize, pageItemSize.itemSize) && Intrinsics.areEqual(picSize, pageItemSize.picSize);
    }

    public String toString() {
        return "PageItemSize(itemSize=" + itemSize + ", picSize=" + picSize + ')';
    }

    public int hashCode() {
        // Combines the two hashes as itemSize * 31 + picSize, over the same two fields that equals
        // compares.
        int result = itemSize.hashCode();
        return result * 31 + picSize.hashCode();
    }
}
