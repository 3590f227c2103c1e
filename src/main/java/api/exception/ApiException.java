package api.exception;

/**
 * A failed request: the server's msgcode and message, or NETWORK_ERROR / PARSE_ERROR when the
 * request itself failed. Code 6 means there is no more data.
 */
public class ApiException extends Exception {

    public static final int NETWORK_ERROR = -1;
    public static final int PARSE_ERROR = -2;

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
