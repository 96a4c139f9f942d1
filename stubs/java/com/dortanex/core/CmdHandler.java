// Stands in for the call SDK's command handler types (com.dortanex.core.CmdHandler): the response callback of a command.
package com.dortanex.core;

public class CmdHandler {

    public interface ResponseCallback {
        void onResponse(String response);

        void onError(Exception e);
    }
}
