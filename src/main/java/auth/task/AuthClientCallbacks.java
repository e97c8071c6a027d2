/*
 * Client type whose getService gives task API calls their AuthService.
 */
package auth.task;

import com.google.android.gms.common.api.Api;

public interface AuthClientCallbacks extends Api.AnyClient {
    AuthService getService();
}
