/*
 * Singleton that forwards both the premium check and the purchase request to the billing client
 * singleton, keeping no purchase state of its own.
 */
package premium;

import android.app.Activity;

import billing.BillingStandIn;

/**
 * Knows whether the user owns the premium upgrade. The answer comes from the billing client on
 * every call, so a purchase takes effect the next time a screen checks.
 */
public class PremiumManager {

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final PremiumManager instance = new PremiumManager();

    private PremiumManager() {
    }

    public static PremiumManager getInstance() {
        return instance;
    }

    public boolean isPremium() {
        return BillingStandIn.getInstance().isPaid();
    }

    /**
     * Asks the billing client to buy premium. source tags the screen that asked. Returns true
     * only when the purchase went through.
     */
    public boolean purchase(Activity activity, String source) {
        // The result comes straight from the billing client.
        return BillingStandIn.getInstance().launchPurchase(activity, source);
    }
}
