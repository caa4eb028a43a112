/*
 * Turns app and player model objects into JSON strings and back by handing each type's
 * kotlinx.serialization serializer to the methods inherited from JsonCodec. Single objects go
 * through encodeToString and decodeFromString. Lists go through encodeListToString and
 * decodeListFromString, which take the element serializer. For each type, the decode method uses
 * the same serializer as the matching encode method, so a string written by one can be read by the
 * other. The class declares no fields of its own, so everything beyond choosing the serializer
 * comes from JsonCodec.
 */
package app.serialization2;

import com.norletor.mahak.component.player.model.Stream;
import com.norletor.mahak.core.data.model.Attachment;
import com.norletor.mahak.core.data.model.Author;
import com.norletor.mahak.core.data.model.Banner;
import com.norletor.mahak.core.data.model.Rate;
import com.norletor.mahak.model.Pricing;

import java.util.List;

import app.content.model2.Content;
import app.content.model2.Metadata;
import app.content.model2.Notation;
import app.content.model2.Tag;

import json.codec.JsonCodec;

import player.interactive.InteractiveVideo;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlin.jvm.internal.StringCompanionObject;

public final class ModelJsonConverter extends JsonCodec {

    /**
     * Serializes one InteractiveVideo with the serializer generated on its Companion.
     */
    public final String encodeCampaign(InteractiveVideo data) {
        return encodeToString(data, InteractiveVideo.Companion.serializer());
    }

    public final String encodePricing(Pricing data) {
        return encodeToString(data, Pricing.Companion.serializer());
    }

    /**
     * Serializes a list of Tag values by passing only the element serializer and leaving the list
     * handling to encodeListToString.
     */
    public final String encodeItems(List<Tag> data) {
        return encodeListToString(data, Tag.Companion.serializer());
    }

    /**
     * String's built-in serializer is a Kotlin extension on String.Companion, which Java reaches
     * through BuiltinSerializersKt with StringCompanionObject.INSTANCE as the receiver.
     */
    public final String encodeTags(List<String> data) {
        return encodeListToString(data, BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    public final String encodeBanners(List<Banner> data) {
        return encodeListToString(data, Banner.Companion.serializer());
    }

    public final String encodeSteps(List<Metadata.Attachment2> data) {
        return encodeListToString(data, Metadata.Attachment2.Companion.serializer());
    }

    public final String encodeRate(Rate data) {
        return encodeToString(data, Rate.Companion.serializer());
    }

    public final String encodeStepItem(Metadata.User data) {
        return encodeToString(data, Metadata.User.Companion.serializer());
    }

    public final String encodeStream(Stream data) {
        return encodeToString(data, Stream.Companion.serializer());
    }

    public final String encodeAttachments(List<Attachment> data) {
        return encodeListToString(data, Attachment.Companion.serializer());
    }

    public final String encodeStepDetail(Notation.User data) {
        return encodeToString(data, Notation.User.Companion.serializer());
    }

    public final String encodeCategories(List<Content.MediaItem> data) {
        return encodeListToString(data, Content.MediaItem.Companion.serializer());
    }

    public final String encodeAuthors(List<Author> data) {
        return encodeListToString(data, Author.Companion.serializer());
    }

    public final String encodeDescriptors(List<Content.Intro> data) {
        return encodeListToString(data, Content.Intro.Companion.serializer());
    }

    /**
     * The single-object decoders cast the inherited result to the model type, so a non-null result
     * of another type fails here with ClassCastException.
     */
    public final InteractiveVideo decodeCampaign(String json) {
        return (InteractiveVideo) decodeFromString(json, InteractiveVideo.Companion.serializer());
    }

    public final Pricing decodePricing(String json) {
        return (Pricing) decodeFromString(json, Pricing.Companion.serializer());
    }

    /**
     * The list result is returned without a cast, unlike the single-object decoders.
     */
    public final List<Tag> decodeItemList(String json) {
        return decodeListFromString(json, Tag.Companion.serializer());
    }

    public final List<String> decodeTagList(String json) {
        // Reads a JSON list of strings with the same built-in String serializer that encodeTags
        // writes with.
        return decodeListFromString(json, BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    public final List<Banner> decodeBanners(String json) {
        return decodeListFromString(json, Banner.Companion.serializer());
    }

    public final List<Metadata.Attachment2> decodeSteps(String json) {
        return decodeListFromString(json, Metadata.Attachment2.Companion.serializer());
    }

    public final Rate decodeRate(String json) {
        return (Rate) decodeFromString(json, Rate.Companion.serializer());
    }

    public final Metadata.User decodeStepItem(String json) {
        return (Metadata.User) decodeFromString(json, Metadata.User.Companion.serializer());
    }

    public final Stream decodeStream(String json) {
        return (Stream) decodeFromString(json, Stream.Companion.serializer());
    }

    public final List<Attachment> decodeAttachments(String json) {
        return decodeListFromString(json, Attachment.Companion.serializer());
    }

    /**
     * Notation.User is a different type from Metadata.User, so decodeStepDetail and decodeStepItem
     * cannot read each other's output.
     */
    public final Notation.User decodeStepDetail(String json) {
        return (Notation.User) decodeFromString(json, Notation.User.Companion.serializer());
    }

    public final List<Content.MediaItem> decodeCategories(String json) {
        return decodeListFromString(json, Content.MediaItem.Companion.serializer());
    }

    public final List<Author> decodeAuthors(String json) {
        return decodeListFromString(json, Author.Companion.serializer());
    }

    public final List<Content.Intro> decodeDescriptors(String json) {
        return decodeListFromString(json, Content.Intro.Companion.serializer());
    }
}
