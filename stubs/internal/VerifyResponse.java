// Stand-in for the Firebase Auth library's verification response, which no registry
// serves. The client reads no field of it, so it carries none.
package internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class VerifyResponse implements Parcelable {
    public static final Parcelable.Creator<VerifyResponse> CREATOR =
            new Parcelable.Creator<VerifyResponse>() {
                @Override
                public VerifyResponse createFromParcel(Parcel in) {
                    return new VerifyResponse();
                }

                @Override
                public VerifyResponse[] newArray(int size) {
                    return new VerifyResponse[size];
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
