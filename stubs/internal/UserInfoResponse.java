// Stand-in for the Firebase Auth library's account lookup response, which no registry
// serves. The client reads no field of it, so it carries none.
package internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserInfoResponse implements Parcelable {
    public static final Parcelable.Creator<UserInfoResponse> CREATOR =
            new Parcelable.Creator<UserInfoResponse>() {
                @Override
                public UserInfoResponse createFromParcel(Parcel in) {
                    return new UserInfoResponse();
                }

                @Override
                public UserInfoResponse[] newArray(int size) {
                    return new UserInfoResponse[size];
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
