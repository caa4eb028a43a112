/*
 * Turns a GIF drawable resource into a byte-array resource holding the contents of the drawable's
 * buffer, as converted by ByteBuffers.toBytes. The source resource is not recycled here.
 */
package app.transcode;

import buffer.ByteArrayData;

import gif.GifImageDrawable;

import java.nio.ByteBuffer;

import options.TranscodeOptions;

import resource.LoadedResource;

import util.ByteBuffers;

public class GifDrawableBytesTranscoder implements Transcoder {
  @Override
  public LoadedResource transcode(LoadedResource toTranscode, TranscodeOptions options) {
    GifImageDrawable gifData = (GifImageDrawable) toTranscode.get();
    ByteBuffer byteBuffer = gifData.getBuffer();
    return new ByteArrayData(ByteBuffers.toBytes(byteBuffer));
  }
}
