/*
 * Converts app model objects and plain lists to and from JSON strings. Each type is paired with
 * its generated kotlinx.serialization serializer, and the pair is handed to the methods inherited
 * from JsonCodec: decodeFromString and encodeToString for single values, decodeListFromString and
 * encodeListToString for lists. The class keeps no state of its own. Output from an encode method
 * is read back by the decode method that uses the same serializer, even where the two method names
 * do not match.
 */
package app.data.serializers;

import app.certificate.model.Chapter;
import app.certificate.model.Comment2;
import app.certificate.model.Course2;
import app.certificate.model.CourseRate;
import app.certificate.model.Like;
import app.certificate.model.Teacher;

import com.norletor.mahak.module.lms.model.Lecture;
import com.norletor.mahak.module.payment.model.Order;
import com.norletor.mahak.module.payment.model.Price;

import java.util.List;

import json.codec.JsonCodec;

import kotlin.jvm.internal.LongCompanionObject;
import kotlin.jvm.internal.StringCompanionObject;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

public final class ModelJsonCodec extends JsonCodec {
    /**
     * Reads a JSON array of strings. encodeSections, encodeHeaders and encodeItemList write that
     * same shape, and decodeSectionItems and decodeItemList read it as well.
     */
    public final List decodeSections(String data) {
        return decodeListFromString(data, BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    /**
     * The decoded value is cast to Course2.CourseCertificate. Its writer is encodeDetail, not
     * encodeSectionDetail, which serializes Comment2.ReplyTo.
     */
    public final Course2.CourseCertificate decodeSectionDetail(String data) {
        return (Course2.CourseCertificate) decodeFromString(data, Course2.CourseCertificate.Companion.serializer());
    }

    /**
     * Counterpart of encodeInfo; both use the Course2.CourseExams serializer.
     */
    public final Course2.CourseExams decodeSectionInfo(String data) {
        return (Course2.CourseExams) decodeFromString(data, Course2.CourseExams.Companion.serializer());
    }

    /**
     * Counterpart of encodeItem; both use the Course2.CourseIntro serializer.
     */
    public final Course2.CourseIntro decodeSectionItem(String data) {
        return (Course2.CourseIntro) decodeFromString(data, Course2.CourseIntro.Companion.serializer());
    }

    public final List decodeSectionItems(String data) {
        return decodeListFromString(data, BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    /**
     * Returns a list of Lecture.Attachment values, in the format encodeLectures writes.
     */
    public final List decodeLectures(String data) {
        return decodeListFromString(data, Lecture.Attachment.Companion.serializer());
    }

    public final Lecture.Media decodeMedia(String data) {
        return (Lecture.Media) decodeFromString(data, Lecture.Media.Companion.serializer());
    }

    /**
     * Reads a Like, the type encodeSummary writes.
     */
    public final Like decodeSummary(String data) {
        return (Like) decodeFromString(data, Like.Companion.serializer());
    }

    /**
     * Uses the built-in Long serializer, so the JSON must be an array of whole numbers;
     * encodeItems writes the same shape.
     */
    public final List decodeItems(String data) {
        return decodeListFromString(data, BuiltinSerializersKt.serializer(LongCompanionObject.INSTANCE));
    }

    public final Order.Address decodeAddress(String data) {
        return (Order.Address) decodeFromString(data, Order.Address.Companion.serializer());
    }

    public final Price decodePrice(String data) {
        return (Price) decodeFromString(data, Price.Companion.serializer());
    }

    /**
     * Reads a CourseRate, the type encodeOrderInfo writes.
     */
    public final CourseRate decodeOrderInfo(String data) {
        return (CourseRate) decodeFromString(data, CourseRate.Companion.serializer());
    }

    public final List decodeItemList(String data) {
        return decodeListFromString(data, BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    /**
     * Reads a list of Teacher values, the shape encodeTags writes.
     */
    public final List decodeTags(String data) {
        return decodeListFromString(data, Teacher.Companion.serializer());
    }

    /**
     * Writes a Chapter.Exam. decodeSectionInfoValue reads it back, while decodeSectionInfo expects
     * Course2.CourseExams.
     */
    public final String encodeSectionInfo(Chapter.Exam info) {
        return encodeToString(info, Chapter.Exam.Companion.serializer());
    }

    /**
     * Writes a Comment2.ReplyTo, which decodeSectionDetailValue reads back.
     */
    public final String encodeSectionDetail(Comment2.ReplyTo detail) {
        return encodeToString(detail, Comment2.ReplyTo.Companion.serializer());
    }

    /**
     * Writes a Comment2.User, which decodeSectionItemValue reads back.
     */
    public final String encodeSectionItem(Comment2.User item) {
        return encodeToString(item, Comment2.User.Companion.serializer());
    }

    /**
     * Serializes each element with the Course2.Attribute serializer; decodeSectionList reads the
     * result.
     */
    public final String encodeSectionItems(List items) {
        return encodeListToString(items, Course2.Attribute.Companion.serializer());
    }

    public final String encodeSections(List sections) {
        return encodeListToString(sections, BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    public final String encodeDetail(Course2.CourseCertificate detail) {
        return encodeToString(detail, Course2.CourseCertificate.Companion.serializer());
    }

    public final String encodeInfo(Course2.CourseExams info) {
        return encodeToString(info, Course2.CourseExams.Companion.serializer());
    }

    public final String encodeItem(Course2.CourseIntro item) {
        return encodeToString(item, Course2.CourseIntro.Companion.serializer());
    }

    /**
     * Writes a JSON array of strings, the same shape as encodeSections and encodeItemList.
     */
    public final String encodeHeaders(List headers) {
        return encodeListToString(headers, BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    public final String encodeLectures(List lectures) {
        return encodeListToString(lectures, Lecture.Attachment.Companion.serializer());
    }

    public final String encodeMedia(Lecture.Media media) {
        return encodeToString(media, Lecture.Media.Companion.serializer());
    }

    public final String encodeSummary(Like summary) {
        return encodeToString(summary, Like.Companion.serializer());
    }

    public final String encodeItems(List items) {
        return encodeListToString(items, BuiltinSerializersKt.serializer(LongCompanionObject.INSTANCE));
    }

    /**
     * decodeAddress reads back what this writes, as both use the Order.Address serializer.
     */
    public final String encodeAddress(Order.Address address) {
        return encodeToString(address, Order.Address.Companion.serializer());
    }

    public final String encodePrice(Price price) {
        return encodeToString(price, Price.Companion.serializer());
    }

    public final String encodeOrderInfo(CourseRate info) {
        return encodeToString(info, CourseRate.Companion.serializer());
    }

    public final String encodeItemList(List infoList) {
        return encodeListToString(infoList, BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    public final String encodeTags(List tags) {
        return encodeListToString(tags, Teacher.Companion.serializer());
    }

    public final Chapter.Exam decodeSectionInfoValue(String data) {
        return (Chapter.Exam) decodeFromString(data, Chapter.Exam.Companion.serializer());
    }

    public final Comment2.ReplyTo decodeSectionDetailValue(String data) {
        return (Comment2.ReplyTo) decodeFromString(data, Comment2.ReplyTo.Companion.serializer());
    }

    public final Comment2.User decodeSectionItemValue(String data) {
        return (Comment2.User) decodeFromString(data, Comment2.User.Companion.serializer());
    }

    /**
     * Reads the Course2.Attribute list that encodeSectionItems writes.
     */
    public final List decodeSectionList(String data) {
        return decodeListFromString(data, Course2.Attribute.Companion.serializer());
    }
}
