/*
 * Implements GoogleWalletManager's listener with empty handlers, so setup completion, purchase
 * updates and consumption results are all accepted and do nothing.
 */
package custom;

import com.android.billingclient.api.Purchase;
import com.garvitia.android.manager.util.GoogleWalletManager;

import java.util.List;

public class PurchaseUpdatedListenerJavaV2 implements GoogleWalletManager.GoogleWalletManagerListener {
    @Override
    public void onBillingClientSetupFinished() {

    }

    @Override
    public void onPurchasesUpdated(int code, List<Purchase> purchases) {

    }

    @Override
    public void onConsumeFinished(String purchaseToken, int responseCode) {

    }
}
