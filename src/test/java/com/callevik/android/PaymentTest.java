package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.form.ActivityShowAnswer;
import com.callevik.android.ui.payment.PayActivity;
import com.callevik.android.ui.payment.PaymentActivity;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util.ChatTextUtils;
import backend.BackendServer;
import backend.FormEndpoints;
import backend.Store;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Paying into a group. Neither screen has a caller in the app; the tests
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
    private Store.Company acme;
    private ActivityAssociatedUserAndGroupList home;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        acme = Home.company(store);
        asha = store.addUser(acme, "Asha", "asha@acme.test", "+919800000001", "secret-pass1");
        ravi = store.addUser(acme, "Ravi", "ravi@acme.test", null, "x");
        group = store.addGroup(acme, "Shop");
        store.addMember(group, asha);
        store.addMember(group, ravi);
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    /** Logs Asha in with her role in the group, the members reaching her device as the server sends them. */
    private void open(String role) throws Exception {
        if ("SUPERADMIN".equals(role)) {
            store.details(group).superAdminIds.add(asha.userId);
        }
        home = Home.open(acme, asha);
    }

    private PayActivity pay(String amount) {
        Intent intent = new Intent(home, PayActivity.class).putExtra("amount", amount).putExtra("groupId", group.groupId.toString());
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /** An admin's cash payment of the typed amount is stored and goes on the picked member's ledger. */
    @Test
    public void adminPaysAndAddsLedgerEntry() throws Exception {
        open("SUPERADMIN");
        PayActivity pay = pay("820");
        ((EditText) pay.findViewById(R.id.edAmountForm)).setText("845");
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
        assertEquals(845.0, payment.amount, 0);
        assertEquals("CASH", payment.mode);
        assertEquals("SUCCESS", payment.status);
        assertEquals(asha.userId, payment.userId);
        assertEquals(1, store.ledger.size());
        assertEquals(ravi.userId, store.ledger.get(0).userId);
        assertEquals(845.0, store.ledger.get(0).amount, 0);
        assertEquals("Cash at counter", store.ledger.get(0).remarks);
        assertEquals("Entry submitted successfully", ShadowToast.getTextOfLatestToast());
    }

    /** A member's payment is stored without a ledger entry; the admin's fields stay hidden. */
    @Test
    public void memberPaysWithoutLedgerEntry() throws Exception {
        open("USER");
        PayActivity pay = pay("75");
        assertEquals(View.GONE, pay.findViewById(R.id.remarksCard).getVisibility());
        pay.findViewById(R.id.payNow).performClick();
        Home.await(pay::isFinishing);
        assertEquals(1, store.payments.size());
        assertEquals(75.0, store.payments.get(0).amount, 0);
        assertTrue(store.ledger.isEmpty());
    }

    /** From a bill's Pay online: the terms name the group and the amount, and Pay records an online payment, unpaid. */
    @Test
    public void payingABillOnlineShowsTheTermsAndRecordsAnUnpaidPayment() throws Exception {
        ActivityShowAnswer show = showBill();
        Home.await(() -> show.findViewById(R.id.form_payment_btn_pay_online) != null);

        show.findViewById(R.id.form_payment_btn_pay_online).performClick();
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Shop", ((TextView) terms.findViewById(R.id.activity_payment_terms_condition_tv_group_name)).getText().toString());
        assertEquals(ChatTextUtils.currencySymbol() + "250", ((TextView) terms.findViewById(R.id.activity_payment_terms_condition_tv_amount)).getText().toString());
        Spanned text = (Spanned) ((TextView) terms.findViewById(R.id.activity_payment_terms_condition_description)).getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("terms", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());

        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.await(() -> store.payments.size() == 1);
        Store.Payment payment = store.payments.get(0);
        assertEquals(250.0, payment.amount, 0);
        assertEquals("ONLINE", payment.mode);
        assertEquals("INITIALIZED", payment.status);
        assertEquals(asha.userId, payment.userId);
    }

    /** A bill whose amount the member clears is not paid in cash: the screen says so and stays; the typed amount is then paid. */
    @Test
    public void aBillWithItsAmountClearedIsNotPaidInCash() throws Exception {
        ActivityShowAnswer show = showBill();
        Home.await(() -> show.findViewById(R.id.form_payment_btn_pay_cash) != null);

        ((EditText) show.findViewById(R.id.billAmtEditTxt)).setText("");
        show.findViewById(R.id.form_payment_btn_pay_cash).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please enter a valid amount", ShadowToast.getTextOfLatestToast());
        assertTrue(store.payments.isEmpty());

        ((EditText) show.findViewById(R.id.billAmtEditTxt)).setText("240");
        show.findViewById(R.id.form_payment_btn_pay_cash).performClick();
        Home.await(() -> store.payments.size() == 1);
        assertEquals(240.0, store.payments.get(0).amount, 0);
        assertEquals("CASH", store.payments.get(0).mode);
    }

    /** A canteen bill of 250 for the member, opened on its answer page by the member. */
    private ActivityShowAnswer showBill() throws Exception {
        Map<String, Object> canteen = FormEndpoints.addForm(store, group, "Canteen bill", FormSubmitTest.schema("Canteen bill",
                FormSubmitTest.field("bill", "Bill", "object", "debit")));
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("amount", 250);
        bill.put("userId", asha.userId.toString());
        bill.put("paid", false);
        Store.FormAnswer answer = FormEndpoints.addAnswer(store, canteen, asha, Collections.<String, Object>singletonMap("bill", bill));
        open("USER");
        String summary = "{\"answerId\":\"" + answer.answerId + "\",\"formId\":\"" + canteen.get("formId") + "\",\"groupId\":\"" + group.groupId + "\"}";
        return Robolectric.buildActivity(ActivityShowAnswer.class, new Intent(home, ActivityShowAnswer.class)
                .putExtra("modelFormAnswerSummary", summary).putExtra("receivedModelChat", answer.answerId.toString())).setup().get();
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

    /** The gateway's approval and response redirects settle the payment as paid. */
    @Test
    public void portalRedirectsSettleThePayment() throws Exception {
        open("USER");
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
        open("USER");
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
