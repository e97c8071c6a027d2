// Stand-in for the Google Play Billing client (com.android.billingclient): the build has no
// store connection, so it reports the premium upgrade as not bought and declines every purchase.
// Only a test may mark it paid, through setPaidForTest.
package billing;

import android.app.Activity;

public class BillingStandIn {

    private static final BillingStandIn instance = new BillingStandIn();

    private boolean paid = false;

    private BillingStandIn() {
    }

    public static BillingStandIn getInstance() {
        return instance;
    }

    /** Whether the premium upgrade is owned. */
    public boolean isPaid() {
        return paid;
    }

    /** Starts a purchase; without a store it is always declined, so this returns false. */
    public boolean launchPurchase(Activity activity, String source) {
        return false;
    }

    /** For tests only. */
    public void setPaidForTest(boolean paid) {
        this.paid = paid;
    }
}
