// Stand-in for the Firebase Auth library's result listener, which no registry serves: hears each
// service response with the user (or, for a token refresh, the request) it belongs to.
package impl;

import internal.UserResponse;

import model.AuthRequest;

public interface AuthListener {
    void onResult(UserResponse response, AuthRequest user);
}
