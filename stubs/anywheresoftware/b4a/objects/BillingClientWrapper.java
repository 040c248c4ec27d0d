// Stand-in for B4A's GPBilling BillingClientWrapper, with no Play Store behind it: it connects, owns no
// purchases, answers product queries, and cannot start a purchase flow: LaunchBillingFlow answers
// BILLING_UNAVAILABLE, so nothing is ever paid. VerifyPurchase checks the RSA signature against the given base64 key.
// Events (<prefix>_Connected, _PurchasesQueryCompleted, _SkuQueryCompleted,
// _ConsumeCompleted) are posted to the main looper; the Object a call returns is the event's sender.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

public class BillingClientWrapper {
    static final int OK = 0, BILLING_UNAVAILABLE = 3, SERVICE_DISCONNECTED = -1, ITEM_NOT_OWNED = 8;
    private BA ba;
    private String eventName;
    private boolean connected;

    public void Initialize(BA ba, String eventPrefix) {
        this.ba = ba;
        this.eventName = eventPrefix.toLowerCase();
    }

    /**
     * Each call marks the client connected and raises _Connected with OK, with no billing service
     * to reach, whereas the real client connects to the Play Store and only when not already
     * connected.
     */
    public Object ConnectIfNeeded(BA ba) {
        connected = true;
        return raise("_connected", new BillingResultWrapper(OK));
    }

    public Object QueryPurchases(BA ba, String productType) {
        return raise("_purchasesquerycompleted", new BillingResultWrapper(connected ? OK : SERVICE_DISCONNECTED), newList());
    }

    public Object QuerySkuDetails(BA ba, String productType, List productIds) {
        if (!connected) return raise("_skuquerycompleted", new BillingResultWrapper(SERVICE_DISCONNECTED), newList());
        List details = newList();
        for (int i = 0; i < productIds.getSize(); i++) details.Add(new ProductDetails(String.valueOf(productIds.Get(i)), productType));
        return raise("_skuquerycompleted", new BillingResultWrapper(OK), details);
    }

    public BillingResultWrapper LaunchBillingFlow(BA ba, SkuDetailsWrapper productDetails) {
        return new BillingResultWrapper(connected ? BILLING_UNAVAILABLE : SERVICE_DISCONNECTED);
    }

    public Object Consume(BA ba, String purchaseToken, String developerPayload) {
        return raise("_consumecompleted", new BillingResultWrapper(connected ? ITEM_NOT_OWNED : SERVICE_DISCONNECTED));
    }

    public boolean VerifyPurchase(PurchaseWrapper purchase, String base64PublicKey) {
        try {
            java.security.PublicKey key = java.security.KeyFactory.getInstance("RSA")
            .generatePublic(new java.security.spec.X509EncodedKeySpec(android.util.Base64.decode(base64PublicKey, android.util.Base64.DEFAULT)));
            java.security.Signature sig = java.security.Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(purchase.getObject().getOriginalJson().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return sig.verify(android.util.Base64.decode(purchase.getObject().getSignature(), android.util.Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private Object raise(String event, Object... params) {
        Object sender = new Object();
        ba.raiseEventFromUI(sender, eventName + event, params);
        return sender;
    }

    private static List newList() {
        List l = new List();
        l.Initialize();
        return l;
    }

    public static class BillingResultWrapper extends AbsObjectWrapper<Integer> {
        public BillingResultWrapper() {}
        BillingResultWrapper(int responseCode) { setObject(responseCode); }
        public boolean getIsSuccess() { return getObject() == OK; }
    }

    public static class PurchaseWrapper extends AbsObjectWrapper<Purchase> {
        public final int PURCHASED = Purchase.PurchaseState.PURCHASED;
        public String getSku() { return getObject().getProductId(); }
        public int getPurchaseState() { return getObject().getPurchaseState(); }
        public String getPurchaseToken() { return getObject().getPurchaseToken(); }
    }

    public static class SkuDetailsWrapper extends AbsObjectWrapper<ProductDetails> {
    }
}
