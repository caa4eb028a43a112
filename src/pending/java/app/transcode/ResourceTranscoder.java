/*
 * Wraps each source resource together with the app Resources into a DrawableBitmapResource. The
 * Resources object goes through Checks.requireNonNull once, at construction, and is reused for
 * every call.
 */
package app.transcode;

import android.content.res.Resources;

import bitmap.DrawableBitmapResource;

import options.TranscodeOptions;

import resource.LoadedResource;

import util.Checks;

public class ResourceTranscoder implements Transcoder {
  private final Resources resources;

  public ResourceTranscoder(Resources resources) {
    this.resources = (Resources) Checks.requireNonNull(resources);
  }

  @Override
  public LoadedResource transcode(LoadedResource source, TranscodeOptions options) {
    return DrawableBitmapResource.obtain(resources, source);
  }
}
