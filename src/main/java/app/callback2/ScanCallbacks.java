/*
 * Declares four callbacks: selecting an index, picking an image, submitting and closing.
 */
package app.callback2;

public interface ScanCallbacks {
  void onSelect(int i);

  void onPickImage();

  void onSubmit();

  void close();
}
