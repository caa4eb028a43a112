package app.drawable;

import engine.Resource;

import android.graphics.drawable.Drawable;

import load.Options;
import load.ResourceDecoder;

/**
 * A decoder for Drawable resources.
 * Accepts every Drawable and wraps it in a Resource.
 */
public class DrawableDecoder implements ResourceDecoder {


    /**
     * Determines whether the given source should be handled by this decoder.
     * 
     * @param source the source object to check
     * @param options the decoding options
     * @return true if this decoder should handle the source, false otherwise
     */
    @Override
    public boolean handles(Object source, Options options) {
        // A non-Drawable source fails this cast with ClassCastException. A null source passes and
        // is accepted.
        return acceptsDrawable((Drawable)source,options);
    }

    /**
     * Decodes the given source into a Resource.
     *
     * @param source  the source drawable to decode
     * @param width   the preferred width in pixels
     * @param height  the preferred height in pixels
     * @param options options to use when decoding
     * @return the decoded Resource, or null if the source is null
     */
    @Override
    public Resource decode(Object source, int width, int height, Options options) {
        // A null source yields a null Resource via DrawableResource.create.
        return decodeDrawable((Drawable)source,width,height,options);
    }

    /**
     * Wraps the given drawable in a Resource; the dimensions and options are not used.
     * 
     * @param source the source Drawable to decode
     * @param width the desired width in pixels
     * @param height the desired height in pixels
     * @param options the decoding options to use
     * @return a Resource instance wrapping the drawable
     */
    public Resource decodeDrawable(Drawable source, int width, int height, Options options){
        // Width, height and options are ignored; the drawable is wrapped without scaling.
        return DrawableResource.create(source);
    }

    /**
     * Determines whether the given drawable should be accepted by this decoder.
     * Always returns true.
     * 
     * @param source the source drawable to check
     * @param options the decoding options
     * @return true
     */
    public boolean acceptsDrawable(Drawable source,Options options) {
        // Everything is accepted, including null.
        return true;
    }
}
