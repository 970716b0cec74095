package unnamed;

import com.google.android.gms.common.api.Status;

public class TaskUtils {
    public static void setResultVoid(Status status, CompletionSource<Void> destination) {
        setResult(status, (Void) null, destination);
    }

    /**
     * Completes destination with result when status.isSuccess() returns true. Otherwise it fails
     * destination with an exception built from the status.
     */
    public static <ResultT> void setResult(Status status, ResultT result, CompletionSource<ResultT> destination) {
        if (status.isSuccess()) {
            destination.setResult(result);
        } else {
            destination.setException(ApiExceptions.fromStatus(status));
        }
    }
}
