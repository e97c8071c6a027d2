// Stand-in for the Firebase Auth library's token response, which no registry serves: the access
// token the service issued with a user or a refresh.
package internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserResponse implements Parcelable {
    public static final Parcelable.Creator<UserResponse> CREATOR =
            new Parcelable.Creator<UserResponse>() {
                @Override
                public UserResponse createFromParcel(Parcel in) {
                    return new UserResponse(in.readString());
                }

                @Override
                public UserResponse[] newArray(int size) {
                    return new UserResponse[size];
                }
            };

    private String accessToken;

    public UserResponse(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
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
    }
}
