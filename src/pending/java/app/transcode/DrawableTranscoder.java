/*
 * Routes a drawable resource by its runtime class to one of two delegate transcoders. The bitmap
 * of a BitmapDrawable is wrapped in a resource tied to bitmapPool and passed to bitmapTranscoder.
 * A GifImageDrawable resource goes unchanged to drawableTranscoder.
 */
package app.transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import bitmap.PooledBitmapResource;

import gif.GifImageDrawable;

import options.TranscodeOptions;

import pool.BitmapReusePool;

import resource.LoadedResource;

public final class DrawableTranscoder implements Transcoder {
  private final BitmapReusePool bitmapPool;
  private final Transcoder bitmapTranscoder;
  private final Transcoder drawableTranscoder;

  public DrawableTranscoder(
      BitmapReusePool bitmapPool,
      Transcoder bitmapTranscoder,
      Transcoder drawableTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.drawableTranscoder = drawableTranscoder;
  }

  // Hands the same resource on unchanged.
  private static LoadedResource identity(LoadedResource drawable) {
    return drawable;
  }

  @Override
  public LoadedResource transcode(LoadedResource toTranscode, TranscodeOptions options) {
    Drawable drawable = (Drawable) toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      return bitmapTranscoder.transcode(
          PooledBitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
    } else if (drawable instanceof GifImageDrawable) {
      return drawableTranscoder.transcode(identity(toTranscode), options);
    }
    // Any other drawable class, including a plain Drawable, yields null rather than an exception,
    // so callers must check the result.
    return null;
  }
}
