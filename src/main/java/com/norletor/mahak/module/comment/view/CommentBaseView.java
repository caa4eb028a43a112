/*
 * Abstract base class with no members, fields or methods.
 */
package com.norletor.mahak.module.comment.view;

public abstract class CommentBaseView {
}
