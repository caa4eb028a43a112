/*
 * Defines two kinds of feed entry under one abstract base: CategoryItem, with an id, a title, a
 * description and a picture, and ContentItem, which adds a type, an attachments list and UserData.
 * Each subclass keeps its own copies of the shared fields, answers getId from them, and bases
 * equality on every field. ContentItem turns into a Content through toModel, and its Companion
 * factory builds one back from a Content, replacing a null title or null attachments so that the
 * constructor's null checks pass.
 */
package app.content.model2;

import com.norletor.mahak.core.data.model.UserData;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class FeedItem {
    private final long id;

     private final String title;

     private final String description;
     private final String pic;

    /**
     * Gives the nested subclasses a public route to the private constructor. They pass null for
     * the marker, which is never read.
     */
    public FeedItem(long id, String title, String description, String pic, DefaultConstructorMarker marker) {
        this(id, title, description, pic);
    }

    private FeedItem(long id, String title, String description, String pic) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.pic = pic;
    }

    public abstract long getId();

    public static final class CategoryItem extends FeedItem {
    private final long id;

     private final String title;

     private final String description;
     private final String pic;

    public CategoryItem(long id, String title, String description, String pic) {
        super(id, title, description, pic, null);
        // A null title is rejected with an exception, while description and pic may be null;
        // equals and hashCode handle those two nulls.
        Intrinsics.checkNotNullParameter(title, "title");
        this.id = id;
        this.title = title;
        this.description = description;
        this.pic = pic;
    }

    @Override
    public long getId() {
        return this.id;
    }

    public String getDescription() {
        return this.description;
    }

    public String getPic() {
        return this.pic;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CategoryItem)) {
            return false;
        }
        CategoryItem categoryItem = (CategoryItem) other;
        if (this.id != categoryItem.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, categoryItem.title)) {
            return false;
        }
        // Intrinsics.areEqual is null-safe: two null values count as equal, and null never equals
        // a non-null string.
        if (!Intrinsics.areEqual(this.description, categoryItem.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pic, categoryItem.pic)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // title.hashCode is called directly because the constructor forbids a null title, while a
        // null description or pic adds 0. For id 1, title "a" and both strings null: (1*31+97)*31
        // = 3968, then 3968*31 = 123008, plus 0, which gives 123008.
        int hashCode = ((Long.hashCode(this.id) * 31) + this.title.hashCode()) * 31;
        String str = this.description;
        int hashCodeN = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.pic;
        return hashCodeN + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CategoryItem(id=" + this.id + ", title=" + this.title + ", description=" + this.description + ", pic=" + this.pic + ")";
    }
}

    public static final class ContentItem extends FeedItem {
    /**
     * One shared factory, built with the marker constructor. ContentItem.Companion.create(content)
     * turns a Content into a ContentItem.
     */
    public static final ContentItemFactory Companion = new ContentItemFactory(null);
    private final long id;

     private final String title;

     private final String description;
     private final String pic;
     private final int type;

     private final List attachments;
     private final UserData userData;

    public ContentItem(long id, String title, String description, String pic, int type, List attachments, UserData userData) {
        super(id, title, description, pic, null);
        Intrinsics.checkNotNullParameter(title, "title");
        // attachments must be non-null, though an empty list is accepted; description, pic and
        // userData may be null.
        Intrinsics.checkNotNullParameter(attachments, "attachments");
        this.id = id;
        this.title = title;
        this.description = description;
        this.pic = pic;
        this.type = type;
        this.attachments = attachments;
        this.userData = userData;
    }

    @Override
    public long getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getPic() {
        return this.pic;
    }

    /**
     * Builds a new Content on every call and fills it through its setters. The attachments list
     * and userData are passed as they are stored here, and this method makes no copy of either.
     */
    public final Content toModel() {
        Content content = new Content();
        content.setId(getId());
        content.setTitle(getTitle());
        content.setDesc(getDescription());
        content.setPic(getPic());
        content.setType(this.type);
        content.setAttachments(this.attachments);
        content.setUserData(this.userData);
        return content;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContentItem)) {
            return false;
        }
        ContentItem contentItem = (ContentItem) other;
        if (this.id != contentItem.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, contentItem.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, contentItem.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pic, contentItem.pic)) {
            return false;
        }
        if (this.type != contentItem.type) {
            return false;
        }
        // Attachments are compared with the list's own equals, so two different list objects that
        // hold equal elements in the same order still match.
        if (!Intrinsics.areEqual(this.attachments, contentItem.attachments)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userData, contentItem.userData)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = ((Long.hashCode(this.id) * 31) + this.title.hashCode()) * 31;
        String str = this.description;
        int hashCodeN = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.pic;
        // Continues the same 31-based fold over pic, type and attachments. Attachments are hashed
        // without a null check because the constructor rejects null, while a null userData adds 0.
        int hashCode2 = (((((hashCodeN + (str2 == null ? 0 : str2.hashCode())) * 31) + Integer.hashCode(this.type)) * 31) + this.attachments.hashCode()) * 31;
        UserData userData = this.userData;
        return hashCode2 + (userData != null ? userData.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ContentItem(id=" + this.id + ", title=" + this.title + ", description=" + this.description + ", pic=" + this.pic + ", type=" + this.type + ", attachments=" + this.attachments + ", userData=" + this.userData + ")";
    }

        public static final class ContentItemFactory {
        private ContentItemFactory() {
        }

        /**
         * Maps a Content field by field. Only title and attachments get defaults, because the
         * constructor requires both to be non-null; description, pic and userData pass through
         * even when they are null.
         */
        public final ContentItem create(Content content) {
            List list;
            Intrinsics.checkNotNullParameter(content, "content");
            long id = content.getId();
            String title = content.getTitle();
            // A null title becomes the empty string instead of failing the constructor's null
            // check.
            if (title == null) {
                title = "";
            }
            String desc = content.getDesc();
            String pic = content.getPic();
            int type = content.getType();
            List attachments = content.getAttachments();
            // A missing attachments list is replaced by CollectionsKt.emptyList().
            if (attachments == null) {
                list = CollectionsKt.emptyList();
            } else {
                list = attachments;
            }
            return new ContentItem(id, title, desc, pic, type, list, content.getUserData());
        }

        public ContentItemFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}

}
