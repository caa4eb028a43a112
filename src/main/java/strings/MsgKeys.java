package strings;

import com.norletor.mahak.R;

/**
 * Message string ids under the names the painting screen reads. Fields are not final, so each
 * read sees the current R value.
 */
public abstract class MsgKeys {
    public static int network_access_needed = R.string.msg_no_network;
    public static int data_load_error = R.string.error_message;
}
