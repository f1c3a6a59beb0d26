// Stand-in for the object-storage SDK's client-side error (not served): the file could not be read or the server
// could not be reached.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
