/*
 * Callbacks for text input: a value, a text change, clearing and refresh.
 */
package sms;

public interface TextCallback {
    void onValue(String value);
    void onTextChanged(String newText);
    void onClear();
    void onRefresh();
}
