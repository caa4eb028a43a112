/*
 * Returns its input resource unchanged, through one shared instance that get returns;
 * TranscoderRegistry hands it out when no conversion is needed.
 */
package app.transcode;

import options.TranscodeOptions;

import resource.LoadedResource;

public class NoOpTranscoder implements Transcoder {
  private static final NoOpTranscoder instance = new NoOpTranscoder();

  public static Transcoder get() {
    return instance;
  }

  @Override
  public LoadedResource transcode(LoadedResource toTranscode, TranscodeOptions options) {
    return toTranscode;
  }
}
