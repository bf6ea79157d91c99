/* Stand-in for an outside application library's exception (not served by a registry). */
package com.app.exception;

public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }
}
