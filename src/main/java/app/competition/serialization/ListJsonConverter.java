/*
 * Turns lists of competition sources, winners, strings and question choices into JSON text and
 * back. Each method pairs the inherited list encode or decode helper with the element serializer
 * for its type.
 */
package app.competition.serialization;

import app.competition.model.Question;

import com.norletor.mahak.module.competition.model.Competition;
import com.norletor.mahak.module.competition.model.Winner;

import java.util.List;

import json.codec.JsonCodec;

import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

/**
 * The list parameters are raw, so the element type is not checked here; the serializer passed on
 * decides how each element is read or written.
 */
public final class ListJsonConverter extends JsonCodec {
    public final String encodeCompetitions(List value) {
        // Elements are written as Competition.Source, not Competition, and decodeCompetitions
        // reads them back as the same type.
        return encodeListToString(value, Competition.Source.Companion.serializer());
    }

    public final String encodeWinners(List value) {
        return encodeListToString(value, Winner.Companion.serializer());
    }

    public final String encodeStrings(List value) {
        // Plain strings use kotlinx's built-in String serializer rather than a model serializer.
        return encodeListToString(value, BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    public final String encodeEntries(List value) {
        return encodeListToString(value, Question.Choice.Companion.serializer());
    }

    public final List decodeCompetitions(String encoded) {
        return decodeListFromString(encoded, Competition.Source.Companion.serializer());
    }

    public final List decodeStrings(String encoded) {
        return decodeListFromString(encoded, BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    public final List decodeEntries(String encoded) {
        return decodeListFromString(encoded, Question.Choice.Companion.serializer());
    }
}
