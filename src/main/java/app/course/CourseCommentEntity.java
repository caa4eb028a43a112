/*
 * Keeps one comment on a course as an immutable value, built from a Comment2 plus a course id that
 * the caller supplies separately. The constructor insists on a non-null user. The comment text and
 * replyTo may be null, and equals and hashCode treat both null-safely. All eight fields take part
 * in equals and hashCode, so a change to any of them, replyCount included, gives a different
 * value.
 */
package app.course;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.certificate.model.Comment2;

public final class CourseCommentEntity {
   /**
    * Shared, stateless factory. The null marker argument is ignored.
    */
   public static final Factory FACTORY = new Factory(null);
   private final long id;
   private final long courseId;
   private final String comment;
   /**
    * A primitive long, so it always has a value, and it is hashed with Long.hashCode.
    */
   private final long commentedAt;
   private final int status;
   private final Comment2.User user;
   private final int replyCount;
   /**
    * May be null; a null replyTo equals only another null and hashes as 0.
    */
   private final Comment2.ReplyTo replyTo;

   public CourseCommentEntity(long id, long courseId, String comment, long commentedAt, int status, Comment2.User user, int replyCount, Comment2.ReplyTo replyTo) {
      // A null user throws here. That is why hashCode calls user.hashCode() with no guard.
      Intrinsics.checkNotNullParameter(user, "user");
      this.id = id;
      this.courseId = courseId;
      this.comment = comment;
      this.commentedAt = commentedAt;
      this.status = status;
      this.user = user;
      this.replyCount = replyCount;
      this.replyTo = replyTo;
   }

   public final String getComment() {
      return this.comment;
   }

   public final long getCommentedAt() {
      return this.commentedAt;
   }

   public final long getCourseId() {
      return this.courseId;
   }

   public final long getId() {
      return this.id;
   }

   public final int getReplyCount() {
      return this.replyCount;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof CourseCommentEntity)) {
         return false;
      }
      CourseCommentEntity entity = (CourseCommentEntity) other;
      if (this.id != entity.id) {
         return false;
      }
      if (this.courseId != entity.courseId) {
         return false;
      }
      // areEqual lets two null comment texts match.
      if (!Intrinsics.areEqual(this.comment, entity.comment)) {
         return false;
      }
      if (this.commentedAt != entity.commentedAt) {
         return false;
      }
      if (this.status != entity.status) {
         return false;
      }
      if (!Intrinsics.areEqual(this.user, entity.user)) {
         return false;
      }
      if (this.replyCount != entity.replyCount) {
         return false;
      }
      if (!Intrinsics.areEqual(this.replyTo, entity.replyTo)) {
         return false;
      }
      return true;
   }

   public final Comment2.ReplyTo getReplyTo() {
      return this.replyTo;
   }

   public final int getStatus() {
      return this.status;
   }

   public final Comment2.User getUser() {
      return this.user;
   }

   @Override
   public int hashCode() {
      int result = (Long.hashCode(this.id) * 31 + Long.hashCode(this.courseId)) * 31;
      String comment = this.comment;
      // Long.hashCode folds a long into an int as value ^ (value >>> 32). For commentedAt =
      // 4294967297, the high and low halves are both 1, so it hashes to 0.
      result = (((((result + (comment == null ? 0 : comment.hashCode())) * 31 + Long.hashCode(this.commentedAt)) * 31 + this.status) * 31 + this.user.hashCode()) * 31 + this.replyCount) * 31;
      Comment2.ReplyTo replyTo = this.replyTo;
      return result + (replyTo != null ? replyTo.hashCode() : 0);
   }

   @Override
   public String toString() {
      long id = this.id;
      long courseId = this.courseId;
      String comment = this.comment;
      long commentedAt = this.commentedAt;
      int status = this.status;
      Comment2.User user = this.user;
      int replyCount = this.replyCount;
      Comment2.ReplyTo replyTo = this.replyTo;
      // Null comment or replyTo prints as "null".
      return "CourseCommentEntity(id=" + id + ", courseId=" + courseId + ", comment=" + comment + ", commentedAt=" + commentedAt + ", status=" + status + ", user=" + user + ", replyCount=" + replyCount + ", replyTo=" + replyTo + ")";
   }

   public static final class Factory {
      public Factory(DefaultConstructorMarker marker) {
         this();
      }

      private Factory() {
      }

      /**
       * courseId comes from the argument, not from the comment. A null comment throws, and a null
       * user from comment.getUser() makes the constructor throw.
       */
      public final CourseCommentEntity create(long courseId, Comment2 comment) {
         Intrinsics.checkNotNullParameter(comment, "comment");
         return new CourseCommentEntity(
            comment.getId(),
            courseId,
            comment.getComment(),
            comment.getCommentedAt(),
            comment.getStatus(),
            comment.getUser(),
            comment.getReplyCount(),
            comment.getReplyTo()
         );
      }
   }
}
