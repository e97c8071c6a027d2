/*
 * Contract for one auth service call, which BaseAuthTask configures with the module state and then
 * turns into the TaskApiCall a client executes.
 */
package auth.task;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;

/**
 * One auth call as BaseAuthTask runs it: told which module serves it, then turned into the
 * TaskApiCall the client runs.
 */
interface ApiCall<A extends Api.AnyClient, ResultT> {
    TaskApiCall<A, ResultT> getApiMethod();

    /**
     * Name that AuthOperation puts into its error messages about the call.
     */
    String getOperationName();

    /**
     * Set before getApiMethod is called: useLegacy picks the deprecated service methods and
     * skipFeatures leaves out the Play services features.
     */
    void setModuleState(boolean useLegacy, boolean skipFeatures);
}
