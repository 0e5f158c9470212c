package com.torrinor.cloud;

/**
 * The server refused a request, or its answer could not be had.
 */
public class CloudException extends Exception {
    public CloudException(String message, Throwable cause) {
        super(message, cause);
    }
}
