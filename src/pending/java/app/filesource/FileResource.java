/*
 * Wraps a File by handing it to the e_2 superclass constructor, adding nothing else.
 */
package app.filesource;

import G5.e_2;

import java.io.File;

public class FileResource extends e_2 {

    public FileResource(File file) {
        super(file);
    }
}
