/*
 * Callback contract that receives one Number value per call.
 */
package app.callback;

public interface NumberConsumer {

    void accept(Number value);
}
