/*
 * An exception type whose four constructors pass a message, with an optional cause and/or
 * BaseException.ErrorCode, straight to the matching superclass constructor.
 */
package unnamed;

public class ProcessingException extends BaseException {
    public ProcessingException(String message) {
        super(message);
    }

    public ProcessingException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProcessingException(String message, BaseException.ErrorCode errorCode) {
        super(message, errorCode);
    }

    public ProcessingException(String message, Throwable cause, BaseException.ErrorCode errorCode) {
        super(message, cause, errorCode);
    }
}
