package app.course.data;

import app.course.CourseCommentEntity;

import b4.W_2;

/**
 * insertChapters takes a CourseCommentEntity. The other two methods key on one id.
 */
public interface ChapterDao2 {
    Object deleteChapters(long id, li.e_2 continuation);

    Object insertChapters(CourseCommentEntity courseCommentEntity, li.e_2 continuation);

    W_2 pageChapters(long id);
}
