/*
 * Wraps the inherited JsonCodec string methods with one typed encode and decode pair per app
 * model, each pinned to the kotlinx.serialization KSerializer taken from that model's Companion.
 * Four private helpers forward straight to the base class. Every public method is therefore a
 * one-line pairing of a model with its serializer. Lists go through the list variants, which take
 * the element serializer rather than a list serializer. Single-value decoding comes back as Object
 * and is cast to the requested model type.
 */
package app.data.json;

import com.norletor.mahak.component.player.model.Stream;
import com.norletor.mahak.core.data.model.Attachment;
import com.norletor.mahak.model.Pricing;

import app.page.model.Fab;
import app.page.model.Page;
import com.norletor.mahak.model.PageFooter;
import app.page.model.PageHeader;
import app.page.model.PageItem;
import app.page.model.Source;

import java.util.List;

import json.codec.JsonCodec;
import kotlinx.serialization.KSerializer;

/**
 * Encodes the app's models to JSON strings and decodes them back.
 */
public final class AppJsonCodec extends JsonCodec {
    /**
     * The helpers take raw List and KSerializer, so the compiler does not check that the
     * serializer matches the value or the list elements; each public method supplies the matching
     * pair itself.
     */
    private String encode(Object o, KSerializer s) { return encodeToString(o, s); }
    private String encodeList(List l, KSerializer s) { return encodeListToString(l, s); }
    /**
     * Returns Object, so every single-value decode below casts the result to the model whose
     * serializer it passed.
     */
    private Object decode(String j, KSerializer s) { return decodeFromString(j, s); }
    private List decodeList(String j, KSerializer s) { return decodeListFromString(j, s); }

    public final String encodeAttachment(Attachment attachment) {
        return encode(attachment, Attachment.Companion.serializer());
    }

    /**
     * The list holds PageItem.BookmarkConf elements; the element serializer is passed and
     * encodeListToString handles the surrounding JSON array.
     */
    public final String encodeBookmarkConfs(List list) {
        return encodeList(list, PageItem.BookmarkConf.Companion.serializer());
    }

    public final String encodeFab(Fab fab) {
        return encode(fab, Fab.Companion.serializer());
    }

    public final String encodePageConfig(Page.Config config) {
        return encode(config, Page.Config.Companion.serializer());
    }

    public final String encodePageFooter(PageFooter pageFooter) {
        return encode(pageFooter, PageFooter.Companion.serializer());
    }

    public final String encodePageHeader(PageHeader pageHeader) {
        return encode(pageHeader, PageHeader.Companion.serializer());
    }

    public final String encodePageStory(Page.Story story) {
        return encode(story, Page.Story.Companion.serializer());
    }

    public final String encodePricing(Pricing pricing) {
        return encode(pricing, Pricing.Companion.serializer());
    }

    public final String encodeSource(Source source) {
        return encode(source, Source.Companion.serializer());
    }

    public final String encodeStream(Stream stream) {
        return encode(stream, Stream.Companion.serializer());
    }

    public final Attachment decodeAttachment(String json) {
        return (Attachment) decode(json, Attachment.Companion.serializer());
    }

    /**
     * Returns a raw List whose elements are built by the BookmarkConf serializer, the mirror of
     * encodeBookmarkConfs, so a string from that method decodes back to an equivalent list.
     */
    public final List decodeBookmarkConfs(String json) {
        return decodeList(json, PageItem.BookmarkConf.Companion.serializer());
    }

    public final Fab decodeFab(String json) {
        return (Fab) decode(json, Fab.Companion.serializer());
    }

    public final Page.Config decodePageConfig(String json) {
        return (Page.Config) decode(json, Page.Config.Companion.serializer());
    }

    public final PageFooter decodePageFooter(String json) {
        return (PageFooter) decode(json, PageFooter.Companion.serializer());
    }

    public final PageHeader decodePageHeader(String json) {
        return (PageHeader) decode(json, PageHeader.Companion.serializer());
    }

    public final Page.Story decodePageStory(String json) {
        return (Page.Story) decode(json, Page.Story.Companion.serializer());
    }

    public final Pricing decodePricing(String json) {
        return (Pricing) decode(json, Pricing.Companion.serializer());
    }

    public final Source decodeSource(String json) {
        return (Source) decode(json, Source.Companion.serializer());
    }

    public final Stream decodeStream(String json) {
        return (Stream) decode(json, Stream.Companion.serializer());
    }

}
