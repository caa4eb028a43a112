/*
 * Converts message-related model objects to and from JSON strings using the encode and decode
 * helpers inherited from JsonCodec. Each type has an encode method and a decode method that pass
 * the same kotlinx serialization serializer, taken from the type's Companion. Lists of
 * Message.User go through the list helpers rather than the single-value ones.
 */
package app.content.json;

import java.util.List;

import json.codec.JsonCodec;

import messenger.model.Message;
import messenger.model.MessageGroup;

public final class JsonConverter extends JsonCodec {
    public String encodeNode(Message node) {
        return encodeToString(node, Message.Companion.serializer());
    }

    public String encodeNodeStyle(Message.Attachment style) {
        return encodeToString(style, Message.Attachment.Companion.serializer());
    }

    public String encodeNodeList(List<Message.User> list) {
        return encodeListToString(list, Message.User.Companion.serializer());
    }

    public String encodeSection(Message.User section) {
        return encodeToString(section, Message.User.Companion.serializer());
    }

    public String encodeTag(MessageGroup.MessagingStatus status) {
        return encodeToString(status, MessageGroup.MessagingStatus.Companion.serializer());
    }

    public Message decodeNode(String json) {
        // decodeFromString returns an untyped value, so the cast to Message holds only because the
        // Message serializer is passed in.
        return (Message) decodeFromString(json, Message.Companion.serializer());
    }

    public Message.Attachment decodeNodeStyle(String json) {
        return (Message.Attachment) decodeFromString(json, Message.Attachment.Companion.serializer());
    }

    public List<Message.User> decodeNodeList(String json) {
        return decodeListFromString(json, Message.User.Companion.serializer());
    }

    public Message.User decodeSection(String json) {
        return (Message.User) decodeFromString(json, Message.User.Companion.serializer());
    }

    public MessageGroup.MessagingStatus decodeTag(String json) {
        return (MessageGroup.MessagingStatus) decodeFromString(json, MessageGroup.MessagingStatus.Companion.serializer());
    }
}
