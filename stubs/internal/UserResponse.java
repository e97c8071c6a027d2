// Stand-in for the Firebase Auth library's token response, which no registry serves: the access
// token the service issued with a user or a refresh, and the refresh token it gave (or none).
package internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserResponse implements Parcelable {
    public static final Parcelable.Creator<UserResponse> CREATOR =
            new Parcelable.Creator<UserResponse>() {
                @Override
                public UserResponse createFromParcel(Parcel in) {
                    UserResponse response = new UserResponse(in.readString());
                    response.setRefreshToken(in.readString());
                    return response;
                }

                @Override
                public UserResponse[] newArray(int size) {
                    return new UserResponse[size];
                }
            };

    private final String accessToken;
    private String refreshToken;

    public UserResponse(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * The token the caller receives as the result of a refresh.
     */
    public String getResult() {
        return accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(accessToken);
        out.writeString(refreshToken);
    }
}
