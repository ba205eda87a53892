package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.payment.PayActivity;
import com.callevik.android.ui.payment.PaymentActivity;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Part P11.05 and P11.06: paying into a group. Neither screen has a caller in the app; the tests
 * open them with the extras they read. The web portal is the payment service: the page the app
 * loads stays unpaid unless the test plays the gateway's redirects into the app's web view client.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private BackendServer server;
    private Store store;
    private Store.Group group;
    private Store.User asha;
    private Store.User ravi;
    private ActivityAssociatedUserAndGroupList home;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        Store.Company acme = Home.company(store);
        asha = store.addUser(acme, "Asha", "asha@acme.test", "+919800000001", "secret-pass1");
        ravi = store.addUser(acme, "Ravi", "ravi@acme.test", null, "x");
        group = store.addGroup(acme, "Shop");
        store.addMember(group, asha);
        store.addMember(group, ravi);
        home = Home.open(acme, asha);
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    private void member(Store.User user, String role) {
        Home.member(group.groupId, user.userId, user.name, role);
    }

    private PayActivity pay(String amount) {
        Intent intent = new Intent(home, PayActivity.class).putExtra("amount", amount).putExtra("groupId", group.groupId.toString());
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /** P11.05: an admin's cash payment is stored and the amount goes on the picked member's ledger. */
    @Test
    public void adminPaysAndAddsLedgerEntry() throws Exception {
        member(asha, "SUPERADMIN");
        member(ravi, "USER");
        PayActivity pay = pay("500");
        assertEquals(pay.getString(R.string.pay_and_add_ledger), ((android.widget.Button) pay.findViewById(R.id.payNow)).getText().toString());

        pay.findViewById(R.id.payNow).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please enter remarks", ShadowToast.getTextOfLatestToast());

        Spinner users = pay.findViewById(R.id.userSpinner);
        for (int i = 0; i < users.getCount(); i++) {
            if ("Ravi".equals(users.getItemAtPosition(i))) {
                users.setSelection(i);
            }
        }
        ((EditText) pay.findViewById(R.id.remarksEditText)).setText("Cash at counter");
        pay.findViewById(R.id.payNow).performClick();
        Home.await(pay::isFinishing);

        assertEquals(1, store.payments.size());
        Store.Payment payment = store.payments.get(0);
        assertEquals(500.0, payment.amount, 0);
        assertEquals("CASH", payment.mode);
        assertEquals("SUCCESS", payment.status);
        assertEquals(asha.userId, payment.userId);
        assertEquals(1, store.ledger.size());
        assertEquals(ravi.userId, store.ledger.get(0).userId);
        assertEquals(500.0, store.ledger.get(0).amount, 0);
        assertEquals("Cash at counter", store.ledger.get(0).remarks);
        assertEquals("Entry submitted successfully", ShadowToast.getTextOfLatestToast());
    }

    /** A member's payment is stored without a ledger entry; the admin's fields stay hidden. */
    @Test
    public void memberPaysWithoutLedgerEntry() throws Exception {
        member(asha, "USER");
        PayActivity pay = pay("75");
        assertEquals(View.GONE, pay.findViewById(R.id.remarksCard).getVisibility());
        pay.findViewById(R.id.payNow).performClick();
        Home.await(pay::isFinishing);
        assertEquals(1, store.payments.size());
        assertEquals(75.0, store.payments.get(0).amount, 0);
        assertTrue(store.ledger.isEmpty());
    }

    private Store.Payment pending() {
        Store.Payment p = new Store.Payment();
        p.groupId = group.groupId;
        p.userId = asha.userId;
        p.amount = 500.0;
        p.mode = "ONLINE";
        p.pgName = "PAYU";
        p.status = "INITIALIZED";
        p.timestamp = System.currentTimeMillis();
        store.payments.add(p);
        return p;
    }

    private PaymentActivity portal(Store.Payment p) {
        Intent intent = new Intent(home, PaymentActivity.class)
                .putExtra("modelForm", "{\"groupId\":\"" + group.groupId + "\"}")
                .putExtra("paymentEntry", "{\"paymentId\":\"" + p.paymentId + "\",\"amount\":500.0,\"mode\":\"ONLINE\",\"status\":\"INITIALIZED\",\"pgName\":\"PAYU\"}")
                .putExtra("bundlePaymentPortalName", "PAYU")
                .putExtra("bundlePaymentPortalMerchantId", server.baseUrl() + "portal/merchant")
                .putExtra("FORM_ANSWER_KEY", "fee");
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    /** P11.06: the gateway's approval and response redirects settle the payment as paid. */
    @Test
    public void portalRedirectsSettleThePayment() throws Exception {
        Store.Payment p = pending();
        PaymentActivity payment = portal(p);
        WebView web = payment.findViewById(R.id.activity_payment_webview);
        assertEquals(server.baseUrl() + "portal/merchant", shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://gateway.test/bank_axis_response.php?vpc_OrderInfo=ORD-7&vpc_Amount=50000&vpc_Message=Approved");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://gateway.test/response?mihpayid=TX-42");
        Home.await(payment::isFinishing);

        assertEquals(11, shadowOf(payment).getResultCode());
        assertEquals(500.0, shadowOf(payment).getResultIntent().getDoubleExtra("AMOUNT_PAID", 0), 0);
        assertEquals("fee", shadowOf(payment).getResultIntent().getStringExtra("FORM_ANSWER_KEY"));
        assertEquals("SUCCESS", p.status);
        assertEquals("TX-42", p.pgTxnId);
        assertEquals("ORD-7", p.orderInfo);
        assertEquals("Approved", p.message);
    }

    /** Leaving the portal, or a response without the gateway's approval, leaves the payment unpaid. */
    @Test
    public void portalWithoutApprovalStaysUnpaid() throws Exception {
        Store.Payment p = pending();
        PaymentActivity payment = portal(p);
        WebView web = payment.findViewById(R.id.activity_payment_webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://gateway.test/response?mihpayid=TX-43");
        Home.await(payment::isFinishing);
        assertEquals(12, shadowOf(payment).getResultCode());
        assertEquals("FAILED", p.status);

        Store.Payment q = pending();
        PaymentActivity back = portal(q);
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Home.await(back::isFinishing);
        assertEquals(13, shadowOf(back).getResultCode());
        assertEquals("CANCELLED", q.status);
    }
}
