/*
 * Holds one bridge message and moves it to and from JSON text. toJson writes the five fields into
 * one object, and toArrayList reads an array of such objects back into messages, field by field,
 * through text. Calls and replies share the same five keys, so the key constants alone fix the
 * names used in both directions.
 */
package com.brivitro.framework.webapp.bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One message of the yy:// bridge, as JSON between the page and native code: a call
 * (handlerName, data, callbackId) or a reply (responseId, responseData).
 */
public class Message {
    /**
     * Both toJson and toArrayList use these keys, so renaming one changes what is written and what
     * is read.
     */
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so unset fields are left out; a
            // reply with only responseId "r1" and responseData "ok" becomes an object with just
            // those two keys.
            object.put(CALLBACK_ID, callbackId);
            object.put(DATA, data);
            object.put(HANDLER_NAME, handlerName);
            object.put(RESPONSE_DATA, responseData);
            object.put(RESPONSE_ID, responseId);
        } catch (JSONException e) {
            // The error is only printed, and the object built so far is still turned into text.
            e.printStackTrace();
        }
        return object.toString();
    }

    private static String text(JSONObject object, String key) {
        // A missing key and an explicit JSON null both come back as null, so callers cannot tell
        // them apart.
        if (!object.has(key) || object.isNull(key)) {
            return null;
        }
        Object value = object.opt(key);
        // Values that are not strings become text: data sent as {"a":1} arrives as the string
        // {"a":1}, and the number 5 arrives as "5".
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    /** The page's queue: a JSON array of messages. */
    public static List<Message> toArrayList(String json) throws JSONException {
        List<Message> list = new ArrayList<>();
        // Text that is not a JSON array throws here, and getJSONObject throws on any element that
        // is not an object, so one bad element fails the whole batch; "[]" gives an empty list.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Message m = new Message();
            m.setHandlerName(text(object, HANDLER_NAME));
            m.setCallbackId(text(object, CALLBACK_ID));
            m.setResponseData(text(object, RESPONSE_DATA));
            m.setResponseId(text(object, RESPONSE_ID));
            m.setData(text(object, DATA));
            list.add(m);
        }
        return list;
    }
}
