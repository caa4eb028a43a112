/*
 * Keeps registered conversions as a list of class-pair entries and looks them up by data class and
 * wanted result class. All three public methods synchronize on the registry, so registration and
 * lookup can run from different threads.
 */
package app.transcode;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
  private final List entries = new ArrayList();

  public synchronized <Z, R> Transcoder getTranscoder(Class<Z> dataClass, Class<R> transcodedClass) {
    // A type that already fits the target needs no conversion. For example, String to CharSequence
    // gives NoOpTranscoder without scanning the entries.
    if (transcodedClass.isAssignableFrom(dataClass)) {
      return NoOpTranscoder.get();
    }
    // Entries are scanned in registration order and the first match wins, so an earlier, broader
    // entry hides a later one.
    for (TranscoderEntry entry : (List<TranscoderEntry>) entries) {
      if (entry.matches(dataClass, transcodedClass)) {
        return entry.transcoder;
      }
    }
    throw new IllegalArgumentException("No transcoder registered to transcode from " + dataClass + " to " + transcodedClass);
  }

  public synchronized <Z, R> List<Class<R>> getTranscodeClasses(Class<Z> dataClass, Class<R> transcodeClass) {
    List<Class<R>> result = new ArrayList<Class<R>>();
    if (transcodeClass.isAssignableFrom(dataClass)) {
      result.add(transcodeClass);
      return result;
    }
    for (TranscoderEntry entry : (List<TranscoderEntry>) entries) {
      if (entry.matches(dataClass, transcodeClass)) {
        // The requested class is added once per matching entry, so two matching registrations add
        // it twice; no match gives an empty list.
        result.add(transcodeClass);
      }
    }
    return result;
  }

  public synchronized <Z, R> void register(
      Class<Z> dataClass, Class<R> transcodedClass, Transcoder transcoder) {
    entries.add(new TranscoderEntry(dataClass, transcodedClass, transcoder));
  }

  private static final class TranscoderEntry {
    private final Class<?> dataClass;
    private final Class<?> transcodedClass;

    final Transcoder transcoder;

    TranscoderEntry(
        Class<?> dataClass, Class<?> transcodedClass, Transcoder transcoder) {
      this.dataClass = dataClass;
      this.transcodedClass = transcodedClass;
      this.transcoder = transcoder;
    }

    public boolean matches(Class<?> dataClass, Class<?> transcodedClass) {
      // The entry's data class must be the requested one or a supertype of it, and its result
      // class the requested one or a subtype. An entry for Drawable to BitmapDrawable therefore
      // matches a request for BitmapDrawable to Drawable.
      return this.dataClass.isAssignableFrom(dataClass) && transcodedClass.isAssignableFrom(this.transcodedClass);
    }
  }
}
