package app.payment.dao;

import b4.PagingSource;

import java.util.List;

import com.norletor.mahak.module.payment.data.db.CommentEntity;

import li.Continuation;

public interface CommentDao {

    /**
     * Pages through the comments of one product.
     */
    PagingSource getCommentsByProduct(long productId);

    /**
     * Suspend-style: the Continuation is the coroutine callback.
     */
    Object insertComments(List comments, Continuation continuation);

    Object insertComment(CommentEntity comment, Continuation continuation);

    /**
     * Deletes every comment with this productId.
     */
    Object deleteByProductId(long productId, Continuation continuation);

}
