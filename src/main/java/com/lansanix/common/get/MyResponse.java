package com.lansanix.common.get;

import org.json.JSONObject;

/**
 * Receives a server reply on the main thread.
 */
public interface MyResponse {
    void response(JSONObject data);
}
