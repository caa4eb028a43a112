/*
 * Builds File paths for certificates and lecture files under one root, creating each directory
 * level on the way. Returned directories therefore exist, and returned files have an existing
 * parent. Every public call walks the chain down from storageRoot again, and no paths are cached
 * between calls.
 */
package app.storage;

import app.util.FileNames;

import android.content.Context;

import java.io.File;

/**
 * Resolves LMS files under an "lms" directory in the app's external files dir,
 * falling back to internal storage. Directories are created on access.
 *
 * Directory layout inside lms:
 *  - certs/course/<courseId>/certificate.pdf
 *  - certs/master/<masterId>/certificate.pdf
 *  - lectures/attachment/<lectureId>/
 *  - lectures/media/<lectureId>/
 */
public final class CourseFileStore {

  public static final CourseFileStore instance = new CourseFileStore();

  private CourseFileStore() {
  }

  private File storageRoot(Context context) {
    // getExternalFilesDir returns null when shared storage is unavailable, and in that case the
    // root falls back to lms inside the app's internal files dir.
    File externalFilesDir = context.getExternalFilesDir("lms");
    return ensureDir(
     externalFilesDir != null ? externalFilesDir : new File(context.getFilesDir(), "lms")
    );
  }

  private File certsDir(Context context) {
    return ensureDir(new File(storageRoot(context), "certs"));
  }

  private File courseDir(Context context, long id) {
    // The child path has two segments and mkdirs creates both, so id 42 yields certs/course/42
    // under the root.
    return ensureDir(new File(certsDir(context), "course/" + id));
  }

  private File masterDir(Context context, long id) {
    return ensureDir(new File(certsDir(context), "master/" + id));
  }

  private File lecturesRoot(Context context) {
    return ensureDir(new File(storageRoot(context), "lectures"));
  }

  private File attachmentRoot(Context context) {
    return ensureDir(new File(lecturesRoot(context), "attachment"));
  }

  private File ensureDir(File dir) {
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir;
  }

  /**
   * Only the parent directory is created, not the PDF itself, so callers must check exists before
   * reading.
   */
  public File certificateFile(Context context, long id) {
    return new File(courseDir(context, id), "certificate.pdf");
  }

  public File masterCertificateFile(Context context, long id) {
    return new File(masterDir(context, id), "certificate.pdf");
  }

  public File attachmentDir(Context context, long lectureId) {
    return ensureDir(new File(attachmentRoot(context), String.valueOf(lectureId)));
  }

  /**
   * The file name is whatever FileNames.fromUri derives from uri, so two uris that map to the same
   * name share one file in a lecture's directory.
   */
  public File attachmentFile(Context context, long lectureId, String uri) {
    return new File(attachmentDir(context, lectureId), FileNames.fromUri(uri));
  }

  public File mediaDir(Context context, long lectureId) {
    return ensureDir(new File(mediaRoot(context), String.valueOf(lectureId)));
  }

  public File mediaFile(Context context, long lectureId, String uri) {
    return new File(mediaDir(context, lectureId), FileNames.fromUri(uri));
  }

  public File mediaRoot(Context context) {
    return ensureDir(new File(lecturesRoot(context), "media"));
  }
}
