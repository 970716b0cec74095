package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

/**
 * Narrows the base class's result callbacks to StatusResult.
 */
abstract class StatusResultCallback extends com.google.android.gms.common.api.internal.b {
    public StatusResultCallback(GoogleApiClient googleApiClient) {
        super(ServiceApis.API, googleApiClient);
    }

    @Override // com.google.android.gms.common.api.internal.b
    public final void b(Object result) {
        // An argument that is not a StatusResult throws ClassCastException.
        super.b((StatusResult) result);
    }

    @Override // com.google.android.gms.common.api.internal.b
    public final StatusResult e(Status status) {
        // The given status itself serves as the result.
        return status;
    }
}
