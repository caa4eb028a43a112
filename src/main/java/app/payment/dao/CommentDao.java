/*
 * Declares the comment store: a paged, per-product query of comments, plus suspend-style insert,
 * bulk insert and delete calls that take a Continuation and return Object.
 */
package app.payment.dao;

import androidx.paging.PagingSource;

import java.util.List;

import com.norletor.mahak.module.payment.data.db.CommentEntity;
import com.norletor.mahak.module.payment.model.PhysicalProduct;

import kotlin.coroutines.Continuation;

public interface CommentDao {

    PagingSource<Integer, PhysicalProduct.Comment> getCommentsByProduct(long productId);

    Object insertComments(List comments, Continuation continuation);

    Object insertComment(CommentEntity comment, Continuation continuation);

    Object deleteByProductId(long productId, Continuation continuation);

}
