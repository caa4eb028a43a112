/*
 * Implements j_2 for File sources. a forwards to canHandle, which accepts every file whatever the
 * options. b forwards to createResource, which wraps the file in a FileResource and ignores width,
 * height and options.
 */
package app.filesource;

import A5.v_2;

import java.io.File;

import x5.h_2;
import x5.j_2;

public class FileLoaderFactory implements j_2 {

    @Override
    public boolean a(Object source, h_2 options) {
        // The cast throws ClassCastException if source is not a File.
        return canHandle((File) source, options);
    }

    @Override
    public v_2 b(Object source, int width, int height, h_2 options) {
        return createResource((File) source, width, height, options);
    }

    public v_2 createResource(File file, int width, int height, h_2 options) {
        return new FileResource(file);
    }

    public boolean canHandle(File file, h_2 options) {
        return true;
    }
}
