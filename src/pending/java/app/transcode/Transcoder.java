/*
 * Declares the one operation every transcoder implements: converting a loaded resource into
 * another under the given options.
 */
package app.transcode;

import options.TranscodeOptions;

import resource.LoadedResource;

public interface Transcoder {
  LoadedResource transcode(LoadedResource toTranscode, TranscodeOptions options);
}
