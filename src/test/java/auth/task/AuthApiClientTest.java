/*
 * Drives AuthApiClient's link, sign-in, reauthenticate, token and verification methods against the
 * service returned by ClientApi.API.connect(null), whose calls list shows which operation each
 * request reached. Each test builds a request user with AuthApiClient.buildFirebaseUser, starts a
 * task, drains the main looper so the task completes, then checks the resulting user's provider
 * entries, the single recorded call and what the TaskOptions callback received. Setup registers a
 * named FirebaseApp and a new client before every test and clears the call log.
 */
package auth.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import impl.FirebaseUserImpl;
import impl.TaskOptions;
import impl.UserInfoImpl;
import impl.UserResultWrapper;
import internal.AuthServiceStandIn;
import internal.ProviderUserInfo;
import internal.UserData;
import model.AccessTokenResult;
import model.AuthCredential;
import model.AuthRequest;
import model.EmailCredential;
import model.PhoneCredential;

@RunWith(RobolectricTestRunner.class)
public class AuthApiClientTest {
    /**
     * The tests read its calls list to see which service operations a request reached, and in what
     * order.
     */
    private final AuthServiceStandIn service = (AuthServiceStandIn) ClientApi.API.connect(null);
    /**
     * Collects every user passed to the TaskOptions callback, so a test can check it ran once with
     * the final user, or not at all.
     */
    private final List<Object> heard = new ArrayList<>();
    private final TaskOptions options = (response, user) -> heard.add(user);
    private final PhoneCredential phone = new PhoneCredential("v1", "123456", "+15550100");
    private final AuthCredential google = new AuthCredential("google.com", "id-tok", null);
    private FirebaseApp app;
    private AuthApiClient client;

    @Before
    public void setUp() {
        // Removes earlier FirebaseApp registrations so initializing the name "auth" again does not
        // clash with one left by a previous test.
        FirebaseApp.clearInstancesForTest();
        app = FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(),
                new FirebaseOptions.Builder().setApplicationId("1:1:android:1").build(), "auth");
        client = new AuthApiClient(RuntimeEnvironment.getApplication(), new ClientSettings());
        // Emptied so assertions on an exact call list see only the current test's calls.
        service.calls.clear();
    }

    /**
     * Builds a request user with uid u1 and one provider entry per given id; for example
     * user("phone") already holds a phone entry, which is why linking the phone credential to it
     * is refused.
     */
    private AuthRequest user(String... providers) {
        List<ProviderUserInfo> infos = new ArrayList<>();
        for (String p : providers) {
            infos.add(new ProviderUserInfo(p, p + "-id", null, null, null));
        }
        return AuthApiClient.buildFirebaseUser(app,
                new UserData("u1", null, null, infos, 1L, 2L, null, null, null));
    }

    /**
     * Runs queued main-looper work so the task can complete, then fails with the task's exception
     * text as the message if it did not succeed.
     */
    private static <T> T result(Task<T> task) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(task.getException()), task.isSuccessful());
        return task.getResult();
    }

    /** The user a task ended with, checked against its provider entries and the one call made. */
    private FirebaseUserImpl user(Task<Object> task, String call, String provider) {
        FirebaseUserImpl u = ((UserResultWrapper) result(task)).getUser();
        List<String> ids = new ArrayList<>();
        for (UserInfoImpl info : u.getProviderData()) {
            ids.add(info.getProviderId());
        }
        // A resulting user lists the firebase entry first and the signed-in or linked provider
        // second, which is why later tests read index 1 for that provider's details.
        assertEquals(Arrays.asList("firebase", provider), ids);
        // Exactly one service call is expected per task.
        assertEquals(Arrays.asList(call), service.calls);
        return u;
    }

    @Test
    public void linkCredentialWithEmailLinkLinksToTheRequestUser() {
        Task<Object> task = client.linkCredential(app, user("google.com"),
                new EmailCredential("ann@example.com", null, "oob-code-1"), options);
        FirebaseUserImpl u = user(task, "signInWithEmailLink", "password");
        assertEquals("u1", u.getUid());
        assertEquals(Arrays.asList(u), heard);
    }

    @Test
    public void linkCredentialOfALinkedProviderFailsWithoutCallingTheService() {
        // The request user already has a phone entry, so the task fails with status 17015 before
        // any service call and the callback never runs.
        Task<Object> task = client.linkCredential(app, user("phone"), phone, options);
        assertEquals(17015, ((ApiException) task.getException()).getStatusCode());
        assertTrue(service.calls.isEmpty());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void linkCredentialWithPasswordUpdatesTheAccount() {
        Task<Object> task = client.linkCredential(app, user(),
                new EmailCredential("ann@example.com", "secret", null), options);
        assertEquals("ann@example.com",
                user(task, "updateProfile", "password").getProviderData().get(1).getEmail());
    }

    @Test
    public void linkCredentialWithPhoneLinksThePhone() {
        Task<Object> task = client.linkCredential(app, user("google.com"), phone, options);
        assertEquals("u1", user(task, "linkPhone", "phone").getUid());
    }

    @Test
    public void linkCredentialWithPhoneOnAnOlderModuleLinksThePhone() {
        // Remote set older than local makes a newly built client take the legacy phone link; the
        // client is rebuilt after the change, and both values go back to -1 in finally so later
        // tests keep the default path.
        ModuleVersions.remoteVersion = 1;
        ModuleVersions.localVersion = 2;
        try {
            client = new AuthApiClient(RuntimeEnvironment.getApplication(), new ClientSettings());
            Task<Object> task = client.linkCredential(app, user("google.com"), phone, options);
            assertEquals("u1", user(task, "linkPhoneLegacy", "phone").getUid());
        } finally {
            ModuleVersions.remoteVersion = -1;
            ModuleVersions.localVersion = -1;
        }
    }

    @Test
    public void linkCredentialWithOtherCredentialLinksTheProvider() {
        Task<Object> task = client.linkCredential(app, user("phone"), google, options);
        assertEquals("u1", user(task, "linkFederated", "google.com").getUid());
    }

    @Test
    public void refreshAccessTokenGivesTheNewTokenAndTellsTheHandlerTheRequest() {
        AuthRequest request = user();
        List<String> kept = new ArrayList<>();
        // The handler receives the refresh token that was passed in (r1) and the very request user
        // given to refreshAccessToken.
        AccessTokenResult token = result(client.refreshAccessToken(app, request, "r1",
                (response, u) -> {
                    kept.add(response.getRefreshToken());
                    heard.add(u);
                }));
        assertTrue(token.getToken().startsWith("access-"));
        assertEquals(Arrays.asList("r1"), kept);
        assertEquals(Arrays.asList(request), heard);
        assertEquals(Arrays.asList("getAccessToken"), service.calls);
    }

    @Test
    public void refreshAccessTokenRefusesAnEmptyToken() {
        // An empty refresh token throws at once instead of failing a task, and no service call is
        // made.
        assertThrows(IllegalArgumentException.class,
                () -> client.refreshAccessToken(app, user(), "", options));
        assertTrue(service.calls.isEmpty());
    }

    @Test
    public void signInWithPhoneNumberSignsInThePhoneUser() {
        Task<Object> task = client.signInWithPhoneNumber(app, phone, "recaptcha", options);
        FirebaseUserImpl u = user(task, "signInWithPhone", "phone");
        assertEquals("+15550100", u.getProviderData().get(0).getPhoneNumber());
        // Clearing the log lets the reauthentication be checked for its own single call; it must
        // land on the same uid.
        service.calls.clear();
        Task<Object> again = client.reauthenticateWithPhone(app, u, phone, "recaptcha", options);
        assertEquals(u.getUid(), user(again, "signInWithPhone", "phone").getUid());
    }

    @Test
    public void signInWithCredentialKeepsTheGivenName() {
        // The display name passed here ends up on the google.com entry of the new user.
        Task<Object> task = client.signInWithCredential(app, google, "Ann", options);
        FirebaseUserImpl u = user(task, "linkFederated", "google.com");
        assertEquals("Ann", u.getProviderData().get(1).getDisplayName());
        assertEquals(Arrays.asList(u), heard);
    }

    @Test
    public void signInWithEmailLinkAndReauthenticateGiveTheSameUser() {
        EmailCredential email = new EmailCredential("bo@example.com", null, "oob-code-2");
        FirebaseUserImpl u = user(client.signInWithEmailLink(app, email, options),
                "signInWithEmailLink", "password");
        service.calls.clear();
        Task<Object> again = client.reauthenticateWithEmail(app, u, email, options);
        assertEquals(u.getUid(), user(again, "signInWithEmailLink", "password").getUid());
    }

    @Test
    public void sendVerificationCodeEndsWithTheVerificationId() {
        // For this call the task's result is the verification id string itself, not a user
        // wrapper.
        Object id = result(client.sendVerificationCode(app, options, "+15550100"));
        assertTrue(((String) id).startsWith("verification-"));
        assertEquals(Arrays.asList("sendVerificationCode"), service.calls);
    }

    @Test
    public void linkCredentialWithNameNamesTheNewEntry() {
        Task<Object> task = client.linkCredentialWithName(app, user(), google, "Ann", options);
        FirebaseUserImpl u = user(task, "linkFederated", "google.com");
        assertEquals("u1", u.getUid());
        assertEquals("Ann", u.getProviderData().get(1).getDisplayName());
    }

    @Test
    public void linkWithIdpLinksTheProvider() {
        // An IdP link by provider id goes through the same linkFederated call as other provider
        // credentials.
        Task<Object> task = client.linkWithIdp(app, user(), "github.com", null, "gh-tok", options);
        assertEquals("u1", user(task, "linkFederated", "github.com").getUid());
    }

    @Test
    public void verifyCustomTokenSignsInForTheTenant() {
        // A custom token signs in through linkFederated under the provider id custom, and the user
        // carries the given tenant id.
        Task<Object> task = client.verifyCustomToken(app, "custom-1", "tenant-1", "v1", options);
        assertEquals("tenant-1", user(task, "linkFederated", "custom").getTenantId());
    }
}
