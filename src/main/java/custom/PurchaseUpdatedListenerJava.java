/*
 * Asks Play Billing for details of the in-app product IDs listed in JSONArray_ and hands the
 * result to BoilerplateMain.setSkuDetails together with the activity. Callers set Activity_ and
 * JSONArray_ before calling getData; if either is null, getData returns at once. getData builds a
 * client and connects. Only when setup reports success does it build the ID list and run the
 * asynchronous query.
 */
package custom;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PurchaseUpdatedListenerJava implements PurchasesUpdatedListener {

    /**
     * Used both to build the billing client and as the target of the SKU details.
     */
    public Activity Activity_;
    public JSONArray JSONArray_;
    BillingClient mBillingClient;
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

    }

    public void getData(){

        if(Activity_==null){
            return;
        }

        if(JSONArray_==null){
            return;
        }

        Log.v("/b/","PurchaseUpdatedListenerJava  ST ");

        // Each call builds a new client, with this object registered for purchase updates.
        mBillingClient =
                BillingClient.newBuilder(Activity_).setListener(this).build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {

                // 0 is the billing library's OK response; on any other code nothing is queried.
                if (billingResponseCode ==  0) {

                    CfgIsdk.LogCfgIsdk("PurchaseUpdatedListenerJava billingResponseCode onBillingSetupFinished");

                    List<String> ids = new ArrayList<>();


                    for (int i = 0; i < JSONArray_.length(); i++) {

                        // optString turns each entry into text, so ["gem_10", 5] gives "gem_10"
                        // and "5".
                        ids.add(JSONArray_.optString(i));
                    }
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(ids).setType(BillingClient.SkuType.INAPP);

                    mBillingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(int responseCode,
                                                                 List<SkuDetails> skuDetailsList) {

                                    // The response code is not examined; the list, possibly null,
                                    // goes to a new BoilerplateMain.
                                    new BoilerplateMain().setSkuDetails(skuDetailsList, Activity_);

                                }
                            });

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is only logged; nothing reconnects.
                CfgIsdk.LogCfgIsdk("PurchaseUpdatedListenerJava billingResponseCode onBillingServiceDisconnected");
            }
        });

    }
}
