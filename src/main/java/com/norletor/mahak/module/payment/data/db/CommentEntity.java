/*
 * Immutable value holding one product comment together with the id of the product it belongs to,
 * built from a PhysicalProduct.Comment through Companion.create. Equality, hashing and toString
 * cover all nine fields, as in a Kotlin data class, so two entities are equal only when every
 * field matches. title and recommended may be null, while comment and user are rejected at
 * construction when null.
 */
package com.norletor.mahak.module.payment.data.db;

import com.norletor.mahak.module.payment.model.PhysicalProduct;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CommentEntity {
    public static final Factory Companion = new Factory(null);

    private final long id;
    private final long productId;
    private final String title;
    private final String comment;
    private final long commentedAt;
    /**
     * Boxed so it can be null, unlike purchased; equals and hashCode treat null as its own value.
     */
    private final Boolean recommended;
    private final boolean purchased;
    private final int status;
    private final PhysicalProduct.Comment.User user;

    /**
     * checkNotNullParameter throws for a null comment or user; title and recommended are not
     * checked.
     */
    public CommentEntity(long id, long productId, String title, String comment, long commentedAt, Boolean recommended, boolean purchased, int status, PhysicalProduct.Comment.User user) {
        Intrinsics.checkNotNullParameter(comment, "comment");
        Intrinsics.checkNotNullParameter(user, "user");
        this.id = id;
        this.productId = productId;
        this.title = title;
        this.comment = comment;
        this.commentedAt = commentedAt;
        this.recommended = recommended;
        this.purchased = purchased;
        this.status = status;
        this.user = user;
    }

    public final String getComment() {
        return this.comment;
    }

    public final long getCommentedAt() {
        return this.commentedAt;
    }

    public final long getId() {
        return this.id;
    }

    public final long getProductId() {
        return this.productId;
    }

    public final boolean isPurchased() {
        return this.purchased;
    }

    public final Boolean getRecommended() {
        return this.recommended;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getTitle() {
        return this.title;
    }

    public final PhysicalProduct.Comment.User getUser() {
        return this.user;
    }

    /**
     * Nullable fields go through Intrinsics.areEqual, which treats two nulls as equal; user is
     * compared last through its own equals.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CommentEntity)) {
            return false;
        }
        CommentEntity commentEntity = (CommentEntity) obj;
        if (this.id != commentEntity.id) {
            return false;
        }
        if (this.productId != commentEntity.productId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, commentEntity.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.comment, commentEntity.comment)) {
            return false;
        }
        if (this.commentedAt != commentEntity.commentedAt) {
            return false;
        }
        if (!Intrinsics.areEqual(this.recommended, commentEntity.recommended)) {
            return false;
        }
        if (this.purchased != commentEntity.purchased) {
            return false;
        }
        if (this.status != commentEntity.status) {
            return false;
        }
        return Intrinsics.areEqual(this.user, commentEntity.user);
    }

    public int hashCode() {
        // Standard 31-multiplier chain in field order; for id 1 and productId 2 this first step
        // gives (1*31+2)*31 = 1023, and a null title then adds 0.
        int iHashCode = ((Long.hashCode(this.id) * 31) + Long.hashCode(this.productId)) * 31;
        String str = this.title;
        // A null recommended hashes to 0, which differs from both TRUE and FALSE, whose Boolean
        // hashes are 1231 and 1237.
        int iHashCode2 = (((((((iHashCode + (str == null ? 0 : str.hashCode())) * 31) + this.comment.hashCode()) * 31) + Long.hashCode(this.commentedAt)) * 31) + ((this.recommended == null ? 0 : this.recommended.hashCode()))) * 31;
        return ((((iHashCode2 + Boolean.hashCode(this.purchased)) * 31) + this.status) * 31) + this.user.hashCode();
    }

    public String toString() {
        return "CommentEntity(id=" + this.id + ", productId=" + this.productId + ", title=" + this.title + ", comment=" + this.comment + ", commentedAt=" + this.commentedAt + ", recommended=" + this.recommended + ", purchased=" + this.purchased + ", status=" + this.status + ", user=" + this.user + ")";
    }

    /**
     * Reached as CommentEntity.Companion; the marker constructor only delegates to the private
     * one.
     */
    public static final class Factory {
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Factory() {
        }

        /**
         * productId comes from the caller and not from the comment, so the same comment copied for
         * two products yields two unequal entities.
         */
        public final CommentEntity create(long productId, PhysicalProduct.Comment comment) {
            Intrinsics.checkNotNullParameter(comment, "comment");
            return new CommentEntity(comment.getId(), productId, comment.getTitle(), comment.getComment(), comment.getCommentedAt(), comment.getRecommended(), comment.getPurchased(), comment.getStatus(), comment.getUser());
        }
    }
}
