/*
 * Gives every web service client one AccessToken, built from the string passed to its constructor,
 * plus the value types its calls return: a Response with the raw stream, status, timing and
 * headers, and a Result pairing that Response with parsed data. Callers check Result.isSuccessful
 * before trusting getData.
 */
package com.melvevex.appconnect;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Base of the web service clients: holds the OAuth access token sent with every request and the
 * Response and Result types the clients return.
 */
public abstract class BaseWebServiceApi {

    private final AccessToken accessToken;

    public BaseWebServiceApi(String accessToken) {
        // Wrapped once at construction, so the token never changes for the life of the client; a
        // new token needs a new client.
        this.accessToken = new AccessToken(accessToken);
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    /**
     * The environment part of the API host name; empty for production.
     */
    protected static String buildUrlPrefix() {
        return "";
    }

    public static class AccessToken {
        private final String token;

        public AccessToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }

    /**
     * One HTTP answer: its body (null when there is none), status, status text, the time it took
     * in milliseconds and the response headers.
     */
    public static class Response {
        public final InputStream inputStream;
        public final int statusCode;
        public final String statusMessage;
        public final long duration;
        public final Map<String, List<String>> headerFields;

        public Response(InputStream inputStream, int statusCode, String statusMessage, long duration) {
            // This form leaves headers null, so readers of headerFields must allow for null.
            this(inputStream, statusCode, statusMessage, duration, null);
        }

        public Response(InputStream inputStream, int statusCode, String statusMessage, long duration,
                        Map<String, List<String>> headerFields) {
            this.inputStream = inputStream;
            this.statusCode = statusCode;
            this.statusMessage = statusMessage;
            this.duration = duration;
            this.headerFields = headerFields;
        }
    }

    /**
     * A parsed value with the response it came from. The value is null unless the call
     * succeeded.
     */
    public static class Result<T> {
        private final Response response;
        private final T data;

        public Result(Response response, T data) {
            this.response = response;
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public int getStatusCode() {
            return response.statusCode;
        }

        public String getStatusText() {
            return response.statusMessage;
        }

        public boolean isSuccessful() {
            // Any 2xx status counts as success: 200 and 204 pass, while 199 and 304 fail.
            return response.statusCode >= 200 && response.statusCode < 300;
        }

        @Override
        public String toString() {
            // For example, a 200 OK that took 350 ms and parsed a File gives "Result (200 OK, 350
            // ms): File (7): a.jpg"; a failed call shows null as the data.
            return "Result (" + response.statusCode + " " + response.statusMessage + ", "
                    + response.duration + " ms): " + data;
        }
    }
}
