/*
 * Exception that carries its message in its own field and returns it from getMessage.
 */
package com.torrinor.dialogs;

final class MessageException extends Exception {
    private String message;
    /**
     * Keeps the dialog that raised it.
     */
    final EmailChooserDialog host;

    public MessageException(EmailChooserDialog host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
