/*
 * Stores one chapter's display and progress data as an immutable value. FACTORY.create builds it
 * from a Chapter; the constructor can also be called directly. Only title is checked for null.
 * description, picture and exam may be null and are handled null-safely in equals and hashCode.
 * The factory changes data in one way only: a null priority from the Chapter becomes 0, because
 * the field is a primitive int. equals and hashCode cover all ten fields in declaration order,
 * which keeps the two consistent.
 */
package app.course;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.certificate.model.Chapter;

public final class ChapterEntity {
   /**
    * Shared, stateless factory. The null argument just routes to the private no-argument
    * constructor.
    */
   public static final Factory FACTORY = new Factory(null);
   private final long id;
   private final String title;
   private final String description;
   private final String picture;
   private final int lessonsCount;
   private final int lecturesCount;
   /**
    * Stored exactly as given. Nothing here bounds it by lecturesCount or keeps it non-negative.
    */
   private final int studiedLecturesCount;
   private final boolean requirePreviousView;
   /**
    * A primitive int, so after the factory runs, 0 stands both for an explicit zero and for a
    * priority the Chapter did not supply.
    */
   private final int priority;
   /**
    * May be null; equals, hashCode and toString all tolerate that.
    */
   private final Chapter.Exam exam;

   public ChapterEntity(long id, String title, String description, String picture, int lessonsCount, int lecturesCount, int studiedLecturesCount, boolean requirePreviousView, int priority, Chapter.Exam exam) {
      // A null title throws here. hashCode relies on this and calls title.hashCode() directly.
      Intrinsics.checkNotNullParameter(title, "title");
      this.id = id;
      this.title = title;
      this.description = description;
      this.picture = picture;
      this.lessonsCount = lessonsCount;
      this.lecturesCount = lecturesCount;
      this.studiedLecturesCount = studiedLecturesCount;
      this.requirePreviousView = requirePreviousView;
      this.priority = priority;
      this.exam = exam;
   }

   public final String getDescription() {
      return this.description;
   }

   public final Chapter.Exam getExam() {
      return this.exam;
   }

   public final long getId() {
      return this.id;
   }

   public final int getLecturesCount() {
      return this.lecturesCount;
   }

   public final int getLessonsCount() {
      return this.lessonsCount;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof ChapterEntity)) {
         return false;
      }
      ChapterEntity entity = (ChapterEntity) other;
      if (this.id != entity.id) {
         return false;
      }
      if (!Intrinsics.areEqual(this.title, entity.title)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.description, entity.description)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.picture, entity.picture)) {
         return false;
      }
      if (this.lessonsCount != entity.lessonsCount) {
         return false;
      }
      if (this.lecturesCount != entity.lecturesCount) {
         return false;
      }
      if (this.studiedLecturesCount != entity.studiedLecturesCount) {
         return false;
      }
      // Primitive fields compare by value, so no null handling is needed.
      if (this.requirePreviousView != entity.requirePreviousView) {
         return false;
      }
      if (this.priority != entity.priority) {
         return false;
      }
      // areEqual makes a null exam equal only to another null exam.
      if (!Intrinsics.areEqual(this.exam, entity.exam)) {
         return false;
      }
      return true;
   }

   public final String getPicture() {
      return this.picture;
   }

   public final int getPriority() {
      return this.priority;
   }

   public final boolean getRequirePreviousView() {
      return this.requirePreviousView;
   }

   @Override
   public int hashCode() {
      // For id=5, Long.hashCode gives 5, so the start is 5*31=155 plus the title hash, and that
      // sum is multiplied by 31 again.
      int result = (Long.hashCode(this.id) * 31 + this.title.hashCode()) * 31;
      String description = this.description;
      result = (result + (description == null ? 0 : description.hashCode())) * 31;
      String picture = this.picture;
      // Boolean.hashCode returns 1231 for true and 1237 for false, so flipping requirePreviousView
      // alone changes the hash. The int counts are added as they are.
      result = ((((((result + (picture == null ? 0 : picture.hashCode())) * 31 + this.lessonsCount) * 31 + this.lecturesCount) * 31 + this.studiedLecturesCount) * 31 + Boolean.hashCode(this.requirePreviousView)) * 31 + this.priority) * 31;
      Chapter.Exam exam = this.exam;
      // exam is added last with no trailing multiply. A null exam contributes 0.
      return result + (exam != null ? exam.hashCode() : 0);
   }

   public final int getStudiedLecturesCount() {
      return this.studiedLecturesCount;
   }

   public final String getTitle() {
      return this.title;
   }

   @Override
   public String toString() {
      long id = this.id;
      String title = this.title;
      String description = this.description;
      String picture = this.picture;
      int lessonsCount = this.lessonsCount;
      int lecturesCount = this.lecturesCount;
      int studiedLecturesCount = this.studiedLecturesCount;
      boolean requirePreviousView = this.requirePreviousView;
      int priority = this.priority;
      Chapter.Exam exam = this.exam;
      // Prints every field, with nulls shown as "null".
      return "ChapterEntity(id=" + id + ", title=" + title + ", description=" + description + ", picture=" + picture + ", lessonsCount=" + lessonsCount + ", lecturesCount=" + lecturesCount + ", studiedLecturesCount=" + studiedLecturesCount + ", requirePreviousView=" + requirePreviousView + ", priority=" + priority + ", exam=" + exam + ")";
   }

   public static final class Factory {
      public Factory(DefaultConstructorMarker marker) {
         this();
      }

      private Factory() {
      }

      /**
       * Takes no course id; the entity holds only chapter data. A null chapter throws. A null
       * title returned by the chapter makes the constructor throw.
       */
      public final ChapterEntity create(Chapter chapter) {
         Intrinsics.checkNotNullParameter(chapter, "chapter");
         // Declared here so the argument expression can call getPriority() once, then both test
         // the result for null and unbox it.
         Integer priority;
         return new ChapterEntity(
            chapter.getId(),
            chapter.getTitle(),
            chapter.getDescription(),
            chapter.getPicture(),
            chapter.getLessonsCount(),
            chapter.getLecturesCount(),
            chapter.getStudiedLecturesCount(),
            chapter.getRequirePreviousView(),
            // a missing priority is stored as 0
            (priority = chapter.getPriority()) != null ? priority.intValue() : 0,
            chapter.getExam()
         );
      }
   }
}
