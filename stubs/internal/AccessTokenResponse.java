// Stand-in for the Firebase Auth library's access token exchange response, which no registry
// serves. The client reads no field of it, so it carries none.
package internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccessTokenResponse implements Parcelable {
    public static final Parcelable.Creator<AccessTokenResponse> CREATOR =
            new Parcelable.Creator<AccessTokenResponse>() {
                @Override
                public AccessTokenResponse createFromParcel(Parcel in) {
                    return new AccessTokenResponse();
                }

                @Override
                public AccessTokenResponse[] newArray(int size) {
                    return new AccessTokenResponse[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
