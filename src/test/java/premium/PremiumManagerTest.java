/*
 * Checks that premium follows only the billing flag. Opening the store screen and pressing its
 * positive button, or calling purchase, leaves isPremium false. Only setting BillingStandIn paid
 * turns it true.
 */
package premium;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.AppUtils;
import billing.BillingStandIn;

@RunWith(RobolectricTestRunner.class)
public class PremiumManagerTest {

    @Test
    public void storeBuyDoesNotUnlockPremium() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(PremiumManager.getInstance().isPremium());

        AppUtils.openStoreScreen(activity, "test");
        AlertDialog store = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        store.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(PremiumManager.getInstance().isPremium());
        // purchase reports failure and leaves premium off.
        assertFalse(PremiumManager.getInstance().purchase(activity, "test"));
        assertFalse(PremiumManager.getInstance().isPremium());

        BillingStandIn.getInstance().setPaidForTest(true);
        // The finally block resets the flag, because the billing singleton is static and would
        // otherwise stay paid for later tests in the same JVM.
        try {
            assertTrue(PremiumManager.getInstance().isPremium());
        } finally {
            BillingStandIn.getInstance().setPaidForTest(false);
        }
    }
}
