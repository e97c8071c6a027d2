// Stand-in for the Firebase Auth library's request response, which no registry
// serves. The client reads no field of it, so it carries none.
package internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class RequestResponse implements Parcelable {
    public static final Parcelable.Creator<RequestResponse> CREATOR =
            new Parcelable.Creator<RequestResponse>() {
                @Override
                public RequestResponse createFromParcel(Parcel in) {
                    return new RequestResponse();
                }

                @Override
                public RequestResponse[] newArray(int size) {
                    return new RequestResponse[size];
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
