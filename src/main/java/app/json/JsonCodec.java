/*
 * Converts several app models to and from JSON strings by passing each model's
 * kotlinx.serialization serializer to helpers inherited from the parent codec. Single objects go
 * through encodeToString and decodeFromString, lists through encodeListToString and
 * decodeListFromString. Each encode method has a decode twin using the same serializer, so text
 * written by one can be read back by the other.
 */
package app.json;

import app.campaign.model.Campaign;
import app.campaign.model.Work;

import com.norletor.mahak.core.data.model.Rate;
import com.norletor.mahak.module.campaign.model.Winner;
import com.norletor.mahak.module.picker.model.MediaOptions;

import java.util.List;

import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

public final class JsonCodec extends json.codec.JsonCodec {

    /**
     * Campaign.Config is stored under the name profile, and decodeProfile reverses it with the
     * same Config serializer.
     */
    public final String encodeProfile(final Campaign.Config profile) {

        return encodeToString(profile, Campaign.Config.Companion.serializer());
    }

    /**
     * The list is raw, so element types are not checked at compile time; each element must be a
     * Campaign.Intro for the element serializer to handle it.
     */
    public final String encodeSegments(final List segments) {

        return encodeListToString(segments, Campaign.Intro.Companion.serializer());
    }

    public final String encodeRanges(final List ranges) {

        return encodeListToString(ranges, Campaign.Source.Companion.serializer());
    }

    public final String encodeMediaOptions(final MediaOptions requests) {

        return encodeToString(requests, MediaOptions.Companion.serializer());
    }


    public final String encodeRate(final Rate tag) {

        return encodeToString(tag, Rate.Companion.serializer());
    }

    /**
     * Tags use a serializer built from StringCompanionObject.INSTANCE rather than a companion; decodeTags must build the
     * same one.
     */
    public final String encodeTags(final List tags) {

        return encodeListToString(tags, BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    public final String encodeWinners(final List winners) {

        return encodeListToString(winners, Winner.Companion.serializer());
    }

    public final String encodeSettings(final Work.User settings) {

        return encodeToString(settings, Work.User.Companion.serializer());
    }

    /**
     * The inherited decode needs a cast to Campaign.Config here; the cast holds as long as
     * decoding uses this Config serializer.
     */
    public final Campaign.Config decodeProfile(final String profile) {

        return (Campaign.Config) decodeFromString(profile, Campaign.Config.Companion.serializer());
    }

    /**
     * Returns a raw List whose elements are the Campaign.Intro values produced by the element
     * serializer.
     */
    public final List decodeSegments(final String segments) {

        return decodeListFromString(segments, Campaign.Intro.Companion.serializer());
    }

    public final List decodeRanges(final String selectedRanges) {

        return decodeListFromString(selectedRanges, Campaign.Source.Companion.serializer());
    }

    public final MediaOptions decodeMediaOptions(final String requests) {

        return (MediaOptions) decodeFromString(requests, MediaOptions.Companion.serializer());
    }

    public final Rate decodeRate(final String tag) {

        return (Rate) decodeFromString(tag, Rate.Companion.serializer());
    }

    /**
     * Uses the same built-in String serializer as encodeTags, so the returned list holds strings.
     */
    public final List decodeTags(final String tags) {

        return decodeListFromString(tags, BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    public final List decodeWinners(final String items) {

        return decodeListFromString(items, Winner.Companion.serializer());
    }

    public final Work.User decodeSettings(final String settings) {

        return (Work.User) decodeFromString(settings, Work.User.Companion.serializer());
    }
}
