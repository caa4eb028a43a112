/*
 * Declares suspend-style chapter operations: delete by id, insert a CourseCommentEntity, and a
 * PagingSource that pages chapters for an id.
 */
package app.course.data;

import app.course.CourseCommentEntity;

import androidx.paging.PagingSource;

public interface ChapterDao2 {
    Object deleteChapters(long id, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    Object insertChapters(CourseCommentEntity courseCommentEntity, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    PagingSource pageChapters(long id);
}
