package app.content.json;

import java.util.List;

import json.codec.JsonCodec;

import messenger.model.Message2;
import messenger.model.MessageGroup;

/**
 * Pairs each model type with its generated serializer. Each encode has a matching decode with the
 * same serializer, so stored text reads back as the same type.
 */
public final class JsonConverter extends JsonCodec {
    public String encodeNode(Message2 node) {
        return encodeToString(node, Message2.Companion.serializer());
    }

    public String encodeNodeStyle(Message2.Style style) {
        return encodeToString(style, Message2.Style.Companion.serializer());
    }

    public String encodeNodeList(List<Message2.Section> list) {
        return encodeListToString(list, Message2.Section.Companion.serializer());
    }

    public String encodeSection(Message2.Section section) {
        return encodeToString(section, Message2.Section.Companion.serializer());
    }

    /**
     * Despite the name, this encodes a MessagingStatus value; decodeTag reads the same type.
     */
    public String encodeTag(MessageGroup.MessagingStatus status) {
        return encodeToString(status, MessageGroup.MessagingStatus.Companion.serializer());
    }

    public Message2 decodeNode(String json) {
        return (Message2) decodeFromString(json, Message2.Companion.serializer());
    }

    public Message2.Style decodeNodeStyle(String json) {
        return (Message2.Style) decodeFromString(json, Message2.Style.Companion.serializer());
    }

    /**
     * Must read text written by encodeNodeList, which uses the same Section serializer.
     */
    public List<Message2.Section> decodeNodeList(String json) {
        return decodeListFromString(json, Message2.Section.Companion.serializer());
    }

    public Message2.Section decodeSection(String json) {
        return (Message2.Section) decodeFromString(json, Message2.Section.Companion.serializer());
    }

    public MessageGroup.MessagingStatus decodeTag(String json) {
        return (MessageGroup.MessagingStatus) decodeFromString(json, MessageGroup.MessagingStatus.Companion.serializer());
    }
}
