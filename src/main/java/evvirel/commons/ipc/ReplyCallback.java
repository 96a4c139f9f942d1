/*
 * Declares a callback whose single method, onReplyMessage, is handed its data as an Android
 * Bundle.
 */
package evvirel.commons.ipc;

import android.os.Bundle;

public interface ReplyCallback {

    void onReplyMessage(Bundle data);

}
