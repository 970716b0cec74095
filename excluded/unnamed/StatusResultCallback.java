/*
 * Base for Google Play services API calls that are bound to ServiceApis.API and whose result is a
 * StatusResult.
 */
package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

abstract class StatusResultCallback extends BaseImplementation.ApiMethodImpl {
    public StatusResultCallback(GoogleApiClient googleApiClient) {
        super(ServiceApis.API, googleApiClient);
    }

    @Override // com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl
    public final void setResult(Object result) {
        // Casts the untyped result to StatusResult before handing it on, so a result of any other
        // type throws ClassCastException.
        super.setResult((StatusResult) result);
    }

    @Override // com.google.android.gms.common.api.internal.BasePendingResult
    public final StatusResult createFailedResult(Status status) {
        // The Status itself serves as the failed result, since it is assignable to StatusResult.
        return status;
    }
}
