package app.competition.serialization;

import app.competition.model.Question;

import com.norletor.mahak.module.competition.model.Competition;
import com.norletor.mahak.module.competition.model.Winner;

import java.util.List;

import json.codec.JsonCodec;

import wi.T_2;

public final class ListJsonConverter extends JsonCodec {
    /**
     * Each encode and its matching decode must use the same element serializer. Otherwise stored
     * text will not decode back.
     */
    public final String encodeCompetitions(List value) {
        return encodeListToString(value, Competition.CompetitionSource.Companion.serializer());
    }

    public final String encodeWinners(List value) {
        return encodeListToString(value, Winner.Companion.serializer());
    }

    public final String encodeStrings(List value) {
        // Elements must match the given serializer's type. A mismatched element fails during
        // encoding.
        return encodeListToString(value, rk.a_2.L(T_2.a));
    }

    public final String encodeEntries(List value) {
        return encodeListToString(value, Question.Choice.Companion.serializer());
    }

    public final List decodeCompetitions(String encoded) {
        return decodeListFromString(encoded, Competition.CompetitionSource.Companion.serializer());
    }

    public final List decodeStrings(String encoded) {
        return decodeListFromString(encoded, rk.a_2.L(T_2.a));
    }

    public final List decodeEntries(String encoded) {
        return decodeListFromString(encoded, Question.Choice.Companion.serializer());
    }
}
