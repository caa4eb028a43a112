/*
 * Holds one question as a value object and converts between it and the Question model:
 * Companion.fromDto copies all nine fields out of a Question, and toEntity builds a new Question
 * from the same nine fields in the same order. equals, hashCode and toString all cover those nine
 * fields, so entities with equal fields compare equal and hash alike. id, type, question and
 * choices are final, while title, desc, pic, createdAt and userAnswer are not.
 */
package app.question;

import app.competition.model.Question;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class QuestionEntity {
    public static final Factory Companion = new Factory(null);
    private final List choices;
    private long createdAt;
    private String desc;
    private final long id;
    private String pic;
    private final String question;
    private String title;
    private final int type;
    private String userAnswer;

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Throws through Intrinsics when question is null; the id is read from getQuestionId, and
         * the choices List object itself is stored, not a copy.
         */
        public final QuestionEntity fromDto(Question question) {
            Intrinsics.checkNotNullParameter(question, "question");
            return new QuestionEntity(question.getQuestionId(), question.getTitle(), question.getDesc(), question.getPic(), question.getType(), question.getQuestion(), question.getChoices(), question.getCreatedAt(), question.getUserAnswer());
        }

        private Factory() {
        }
    }

    /**
     * Argument order matters: title, desc and pic are adjacent Strings, so swapping two of them
     * still compiles but stores values in the wrong fields. fromDto and toEntity both rely on this
     * order.
     */
    public QuestionEntity(long id, String title, String desc, String pic, int type, String q, List choices, long createdAt, String userAnswer) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.pic = pic;
        this.type = type;
        this.question = q;
        this.choices = choices;
        this.createdAt = createdAt;
        this.userAnswer = userAnswer;
    }

    public final String getPic() {
        return this.pic;
    }

    /**
     * Uses Intrinsics.areEqual for reference fields, which treats two nulls as equal, and compares
     * id, type and createdAt as primitives; choices is compared by List.equals, so element order
     * counts.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QuestionEntity)) {
            return false;
        }
        QuestionEntity questionEntity = (QuestionEntity) other;
        return this.id == questionEntity.id && Intrinsics.areEqual(this.title, questionEntity.title) && Intrinsics.areEqual(this.desc, questionEntity.desc) && Intrinsics.areEqual(this.pic, questionEntity.pic) && this.type == questionEntity.type && Intrinsics.areEqual(this.question, questionEntity.question) && Intrinsics.areEqual(this.choices, questionEntity.choices) && this.createdAt == questionEntity.createdAt && Intrinsics.areEqual(this.userAnswer, questionEntity.userAnswer);
    }

    public final List getChoices() {
        return this.choices;
    }

    public final long getCreatedAt() {
        return this.createdAt;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final long getId() {
        return this.id;
    }

    public final String getQuestion() {
        return this.question;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getType() {
        return this.type;
    }

    public final String getUserAnswer() {
        return this.userAnswer;
    }

    /**
     * Folds the fields in equals order as h = (h + fieldHash) * 31, with null adding 0 and int
     * arithmetic wrapping on overflow. For id 1 with null title and desc: 1 * 31 is 31, (31 + 0) *
     * 31 is 961, and (961 + 0) * 31 is 29791 before pic is added. Keep this in step with equals
     * when adding a field.
     */
    public int hashCode() {
        int idHash = Long.hashCode(this.id) * 31;
        String title = this.title;
        int titleHash = (idHash + (title == null ? 0 : title.hashCode())) * 31;
        String desc = this.desc;
        int descHash = (titleHash + (desc == null ? 0 : desc.hashCode())) * 31;
        String pic = this.pic;
        int typeHash = (((descHash + (pic == null ? 0 : pic.hashCode())) * 31) + this.type) * 31;
        String question = this.question;
        int questionHash = (typeHash + (question == null ? 0 : question.hashCode())) * 31;
        List choices = this.choices;
        int createdAtHash = (((questionHash + (choices == null ? 0 : choices.hashCode())) * 31) + Long.hashCode(this.createdAt)) * 31;
        String userAnswer = this.userAnswer;
        return createdAtHash + (userAnswer != null ? userAnswer.hashCode() : 0);
    }

    /**
     * Passes id first, the value fromDto took from getQuestionId, then the other fields in
     * constructor order.
     */
    public final Question toEntity() {
        return new Question(this.id, this.title, this.desc, this.pic, this.type, this.question, this.choices, this.createdAt, this.userAnswer);
    }

    /**
     * Null fields print as the text null, because string concatenation renders them that way.
     */
    public String toString() {
        long id = this.id;
        String title = this.title;
        String desc = this.desc;
        String pic = this.pic;
        int type = this.type;
        String question = this.question;
        List choices = this.choices;
        long createdAt = this.createdAt;
        String userAnswer = this.userAnswer;
        return "QuestionEntity(id=" + id + ", title=" + title + ", desc=" + desc + ", pic=" + pic + ", type=" + type + ", question=" + question + ", choices=" + choices + ", createdAt=" + createdAt + ", userAnswer=" + userAnswer + ")";
    }
}
