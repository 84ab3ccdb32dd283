package com.zenvovo.platform.android.http.volley;

/**
 * Stand-in for the Zenvovo platform's repackaged Volley error: a network failure.
 */
public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }
}
