/*
 * Callbacks reporting a value together with its fake counterpart, on update or on change.
 */
package sms;

public interface PairCallback {
    void onPairUpdated(String currentValue, String fakeValue);
    void onPairChanged(String value1, String fakeValue1);
}
