package errors;

/**
 * A failed online-shop request: no connection, an HTTP error or a body that is not JSON.
 */
public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
