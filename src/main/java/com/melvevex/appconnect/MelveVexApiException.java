/*
 * Checked exception for failed web service calls; built with a cause, getMessage returns that
 * cause's toString, and built bare it returns null.
 */
package com.melvevex.appconnect;

/**
 * A call to the web service failed on the way: the connection, or reading its answer.
 */
public class MelveVexApiException extends Exception {

    public MelveVexApiException() {
    }

    public MelveVexApiException(Throwable cause) {
        super(cause);
    }
}
