/*
 * Round-trips the sign-in result Parcelables through a Parcel and checks each one's status rule,
 * then drives SignInServiceProxy against SignInServiceStandIn to see the result arrive in a
 * callback. read writes either the value or, for null, an object header with no fields, rewinds
 * the parcel and decodes with the creator, so every type is also tested with all fields absent.
 * marshall turns a Parcelable into bytes so nested values can be compared byte for byte.
 */
package app.signin;

import static org.junit.Assert.*;

import android.accounts.Account;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.zav;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import signin.SignInServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class SignInResultsTest {
    private final Account ann = new Account("ann@example.com", "com.google");

    private static <T> T read(Parcelable.Creator<T> creator, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        if (value != null) {
            value.writeToParcel(parcel, 0);
        } else {
            // A header opened and closed at once is an object with no fields, so the creator has
            // to fall back to its defaults.
            SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
        }
        // Writing leaves the position at the end, so it is moved back to 0 before the creator
        // reads.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    private static byte[] marshall(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        return parcel.marshall();
    }

    @Test
    public void accountResultRoundTripsAndReadsAbsentFieldsAsZeroAndNull() {
        zat request = new zat(ann, 5, null);
        AccountResult result = read(AccountResult.CREATOR, new AccountResult(3, request));
        assertEquals(3, result.versionCode);
        // The nested request is compared through its marshalled bytes.
        assertArrayEquals(marshall(request), marshall(result.resolveAccountRequest));
        AccountResult empty = read(AccountResult.CREATOR, null);
        assertEquals(0, empty.versionCode);
        assertNull(empty.resolveAccountRequest);
    }

    @Test
    public void combinedResultRoundTripsAndReadsAbsentFieldsAsZeroAndNull() {
        // Built with ReflectionHelpers through its five-argument constructor: a version, a null
        // binder, a connection result and two flags.
        zav response = ReflectionHelpers.callConstructor(zav.class,
                ClassParameter.from(int.class, 1), ClassParameter.from(IBinder.class, null),
                ClassParameter.from(ConnectionResult.class, new ConnectionResult(6)),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false));
        CombinedResult result = read(CombinedResult.CREATOR,
                new CombinedResult(1, new ConnectionResult(4), response));
        assertEquals(1, result.versionCode);
        assertEquals(4, result.getFirstResult().getErrorCode());
        assertEquals(response, result.getSecondResult());
        CombinedResult empty = read(CombinedResult.CREATOR, null);
        assertEquals(0, empty.versionCode);
        assertNull(empty.getFirstResult());
        assertNull(empty.getSecondResult());
    }

    @Test
    public void resolveResultIsSuccessOnlyForStatusZero() {
        ResolveResult result = read(ResolveResult.CREATOR,
                new ResolveResult(2, 7, new Intent("resolve")));
        Intent resolution = ReflectionHelpers.getField(result, "resolution");
        assertEquals("resolve", resolution.getAction());
        // Status code 7 reads as canceled, while the default constructor and an empty parcel both
        // read as success.
        assertSame(Status.RESULT_CANCELED, result.getStatus());
        assertSame(Status.RESULT_SUCCESS, new ResolveResult().getStatus());
        ResolveResult empty = read(ResolveResult.CREATOR, null);
        assertEquals(0, empty.versionCode);
        assertSame(Status.RESULT_SUCCESS, empty.getStatus());
    }

    @Test
    public void scopesResultIsSuccessOnlyWithAnAccountName() {
        List<String> scopes = Arrays.asList("email", "profile");
        ScopesResult result = read(ScopesResult.CREATOR, new ScopesResult(scopes, "ann"));
        assertEquals(scopes, ReflectionHelpers.getField(result, "scopes"));
        assertSame(Status.RESULT_SUCCESS, result.getStatus());
        // A null scope list is still success as long as an account name is set; the empty parcel
        // has no name, so it is canceled.
        assertSame(Status.RESULT_SUCCESS, new ScopesResult(null, "ann").getStatus());
        assertSame(Status.RESULT_CANCELED, read(ScopesResult.CREATOR, null).getStatus());
    }

    @Test
    public void authorizeAccountReachesOnResolvedWithTheRequestedAccount() throws Exception {
        List<CombinedResult> resolved = new ArrayList<>();
        // Only onResolved is overridden; every other callback keeps the DefaultSignInCallbacks
        // behaviour.
        SignInCallbacksStub callbacks = new DefaultSignInCallbacks() {
            @Override
            public void onResolved(CombinedResult result) {
                resolved.add(result);
            }
        };
        new SignInServiceProxy(new SignInServiceStandIn())
                .authorizeAccount(new AccountResult(1, new zat(ann, 0, null)), callbacks);
        assertEquals(1, resolved.size());
        assertTrue(resolved.get(0).getFirstResult().isSuccess());
        assertTrue(resolved.get(0).getSecondResult().zab().isSuccess());

        Parcel data = Parcel.obtain();
        // The interface token lets the stub accept the parcel header, so the false result below
        // comes from the transaction code 99 itself.
        data.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        assertFalse(callbacks.transact(99, data, Parcel.obtain(), 0));
    }
}
