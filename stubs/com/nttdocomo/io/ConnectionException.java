/* Stand-in for the DoJa phone runtime: a failed connection to a resource or storage. */
package com.nttdocomo.io;

import java.io.IOException;

public class ConnectionException extends IOException {
    public ConnectionException(String message) {
        super(message);
    }
}
