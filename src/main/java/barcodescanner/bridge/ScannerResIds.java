/*
 * Holds one public mutable static id, viewId, as a literal int.
 */
package barcodescanner.bridge;

public abstract class ScannerResIds {
    public static int viewId = 2131362373;
}
