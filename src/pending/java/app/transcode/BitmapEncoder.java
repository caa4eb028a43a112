/*
 * Compresses a bitmap resource into a byte-array resource using a fixed format and quality: JPEG
 * at 100 unless the two-argument constructor sets others.
 */
package app.transcode;

import android.graphics.Bitmap;

import buffer.ByteArrayData;

import java.io.ByteArrayOutputStream;

import options.TranscodeOptions;

import resource.LoadedResource;

public class BitmapEncoder implements Transcoder {
  private final Bitmap.CompressFormat format;
  private final int quality;

  public BitmapEncoder() {
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  public BitmapEncoder(Bitmap.CompressFormat format, int quality) {
    this.format = format;
    this.quality = quality;
  }

  // Compresses the bitmap into bytes and recycles the source resource.
  @Override
  public LoadedResource transcode(LoadedResource bitmapResource, TranscodeOptions options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    ((Bitmap) bitmapResource.get()).compress(format, quality, os);
    // The source is recycled only after compress has read its pixels. The returned bytes come from
    // the stream, not from the bitmap.
    bitmapResource.recycle();
    return new ByteArrayData(os.toByteArray());
  }
}
