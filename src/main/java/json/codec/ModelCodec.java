/*
 * Binds the generic codec to the model types by passing each type's Companion serializer. Track
 * goes through the list methods, so encodeTracks and decodeTracks work on a JSON array of tracks.
 * The other methods work on single objects.
 */
package json.codec;

import com.norletor.mahak.model.Contact;
import com.norletor.mahak.model.ContactParent;
import com.norletor.mahak.model.Creator;
import com.norletor.mahak.model.Track;

import java.util.List;

public final class ModelCodec extends JsonCodec {
    public final String encodeContactParent(ContactParent instance) {
        return encodeToString(instance, ContactParent.Companion.serializer());
    }

    public final String encodeUser(Contact.User instance) {
        return encodeToString(instance, Contact.User.Companion.serializer());
    }

    public final String fromCreator(Creator instance) {
        return encodeToString(instance, Creator.Companion.serializer());
    }

    public final String encodeTracks(List tracks) {
        return encodeListToString(tracks, Track.Companion.serializer());
    }

    public final ContactParent decodeContactParent(String json) {
        // A null json returns null, and casting null succeeds, so no ClassCastException is raised
        // in that case.
        return (ContactParent) decodeFromString(json, ContactParent.Companion.serializer());
    }

    public final Contact.User decodeUser(String json) {
        return (Contact.User) decodeFromString(json, Contact.User.Companion.serializer());
    }

    public final List decodeTracks(String json) {
        return decodeListFromString(json, Track.Companion.serializer());
    }
}
