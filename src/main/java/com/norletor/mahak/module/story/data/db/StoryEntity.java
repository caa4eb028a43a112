/*
 * Immutable record of one story as stored for a particular user. It is built either directly or
 * from a Story through Companion.fromStory, which copies every story field and adds the given
 * userId. Equality, hashing and the text form all cover the twelve fields. So two entities with
 * the same story id but different users, or with different like counts, are not equal. Only media
 * is checked for null on construction; the text fields may be null and are handled in equals and
 * hashCode.
 */
package com.norletor.mahak.module.story.data.db;

import app.story.model.Story;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StoryEntity {
  private final long id;
  private final long userId;
  private final String title;
  private final String content;
  private final String label;
  private final String picture;
  private final Story.Media media;
  private final boolean seen;
  private final int viewCount;
  private final int likeCount;
  private final boolean iLiked;
  private final int priority;
  public StoryEntity(long id, long userId, String title, String content, String label, String picture, Story.Media media, boolean seen, int viewCount, int likeCount, boolean iLiked, int priority) {
    // Throws before any field is set if media is null. hashCode relies on this, because it calls
    // media.hashCode without a null check.
    Intrinsics.checkNotNullParameter(media, "media");

    this.id = id;
    this.userId = userId;
    this.title = title;
    this.content = content;
    this.label = label;
    this.picture = picture;
    this.media = media;
    this.seen = seen;
    this.viewCount = viewCount;
    this.likeCount = likeCount;
    this.iLiked = iLiked;
    this.priority = priority;
  }

  public final String getContent() {
    return this.content;
  }

  public final boolean isILiked() {
    return this.iLiked;
  }

  public final long getId() {
    return this.id;
  }

  public final String getLabel() {
    return this.label;
  }

  public final int getLikeCount() {
    return this.likeCount;
  }

  public final Story.Media getMedia() {
    return this.media;
  }

  public final String getPicture() {
    return this.picture;
  }

  public final int getPriority() {
    return this.priority;
  }

  public final boolean isSeen() {
    return this.seen;
  }

  public final String getTitle() {
    return this.title;
  }

  public final long getUserId() {
    return this.userId;
  }

  public final int getViewCount() {
    return this.viewCount;
  }

  @Override
  public boolean equals( Object other) {
    // The same reference returns true at once. Anything that is not a StoryEntity, including null,
    // ends in false below.
    if (this == other) {
      return true;
    }
    if(other instanceof StoryEntity) {
      if(this.id == ((StoryEntity)other).id) {
        if(this.userId == ((StoryEntity)other).userId) {
          // XOR with true negates areEqual, which treats two nulls as equal. Each branch returns
          // false on the first field that differs.
          if(Intrinsics.areEqual(this.title, ((StoryEntity)other).title) ^ true) {
            return false;
       }
          if(Intrinsics.areEqual(this.content, ((StoryEntity)other).content) ^ true) {
           return false;
       }
          if(Intrinsics.areEqual(this.label, ((StoryEntity)other).label) ^ true) {
            return false;
       }
          if(Intrinsics.areEqual(this.picture, ((StoryEntity)other).picture) ^ true) {
            return false;
       }
          if(Intrinsics.areEqual(this.media, ((StoryEntity)other).media) ^ true) {
           return false;
       }
          if(this.seen != ((StoryEntity)other).seen) {
            return false;
       }
          if(this.viewCount != ((StoryEntity)other).viewCount) {
            return false;
       }
          if(this.likeCount != ((StoryEntity)other).likeCount) {
            return false;
       }
          if(this.iLiked != ((StoryEntity)other).iLiked) {
           return false;
       }
          // Fields are compared in declaration order, and this last comparison decides the result
          // once every earlier field has matched.
          return this.priority == ((StoryEntity)other).priority;
     } else {
        return false;
     }
   } else {
      return false;
   }
 } else {
    return false;
 }
 }

  @Override
  public int hashCode() {
    // Combines fields with the multiply-by-31 scheme, and int overflow wraps silently. Example: id
    // 1 and userId 2 give (1 * 31 + 2) * 31 = 1023. A null title then adds 0, so the next line
    // gives 1023 * 31 = 31713.
    int partial = (Long.hashCode(this.id) * 31 + Long.hashCode(this.userId)) * 31;
    partial = (partial + (this.title == null ? 0 : this.title.hashCode())) * 31;
    partial = (partial + (this.content == null ? 0 : this.content.hashCode())) * 31;
    partial = (partial + (this.label == null ? 0 : this.label.hashCode())) * 31;
    String picture = this.picture;
    // Booleans are hashed through Boolean.hashCode, while the int counts and priority are added as
    // they are.
    return ((((((partial + (picture != null ? picture.hashCode() : 0)) * 31 + this.media.hashCode()) * 31 + Boolean.hashCode(this.seen)) * 31 + this.viewCount) * 31 + this.likeCount) * 31 + Boolean.hashCode(this.iLiked)) * 31 + this.priority;
 }

  @Override
  public String toString() {
    // viewCount and likeCount are printed under the shorter labels view and like.
    return "StoryEntity(id=" + this.id + ", userId=" + this.userId + ", title=" + this.title + ", content=" + this.content + ", label=" + this.label + ", picture=" + this.picture + ", media=" + this.media + ", seen=" + this.seen + ", view=" + this.viewCount + ", like=" + this.likeCount + ", iLiked=" + this.iLiked + ", priority=" + this.priority + ")";
 }

  public static final class StoryEntityCompanion {
    /**
     * The story id becomes the entity id. userId comes from the caller and not from the story, so
     * the same Story yields unequal entities for different users.
     */
    public final StoryEntity fromStory(Story story, long userId) {
      Intrinsics.checkNotNullParameter(story, "story");
      return new StoryEntity(story.getId(), userId, story.getTitle(), story.getContent(), story.getLabel(), story.getPicture(), story.getMedia(), story.isSeen(), story.getViewCount(), story.getLikeCount(), story.isILiked(), story.getPriority());
   }
    public StoryEntityCompanion(DefaultConstructorMarker constructorMarker) {
      this();
   }

    private StoryEntityCompanion() {
   }
 }

  public static final StoryEntity.StoryEntityCompanion Companion = new StoryEntity.StoryEntityCompanion((DefaultConstructorMarker)null);
}
