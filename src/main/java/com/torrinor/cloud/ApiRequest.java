package com.torrinor.cloud;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call of the server's JSON interface: the method's name and its parameters.
 */
public class ApiRequest {
    final String method;
    final JSONObject params = new JSONObject();

    public ApiRequest(String method) {
        this.method = method;
    }

    public ApiRequest param(String name, Object value) throws JSONException {
        params.put(name, value);
        return this;
    }

    public ApiRequest param(String name, boolean value) throws JSONException {
        params.put(name, value);
        return this;
    }

    public ApiRequest param(String name, int value) throws JSONException {
        params.put(name, value);
        return this;
    }
}
