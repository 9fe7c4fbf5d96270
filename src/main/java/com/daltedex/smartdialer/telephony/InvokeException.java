package com.daltedex.smartdialer.telephony;

/**
 * A method chain could not be invoked.
 */
class InvokeException extends Exception {

    InvokeException(String message) {
        super(message);
    }

    InvokeException(String message, Throwable cause) {
        super(message, cause);
    }
}
