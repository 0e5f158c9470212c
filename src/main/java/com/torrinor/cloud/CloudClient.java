package com.torrinor.cloud;

import org.json.JSONObject;

/**
 * Sends set C's requests through the REST client {@link CloudApi}, as the signed-in user.
 */
public class CloudClient {
    private static CloudClient instance;

    public static synchronized CloudClient getInstance() {
        if (instance == null) {
            if (CloudApi.sHttpClient == null) {
                CloudApi.setupAPIClient();
            }
            instance = new CloudClient();
        }
        return instance;
    }

    /**
     * The server's answer to the request; a CloudException when it reports an error or can't be reached.
     */
    public JSONObject commit(ApiRequest request) throws CloudException {
        try {
            return new CloudApi().RequestJsonObject(request.method, request.params.toString(), null);
        } catch (Exception e) {
            throw new CloudException(request.method + " failed", e);
        }
    }
}
