package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.ledger.AccountStatementActivity;
import com.callevik.android.ui.ledger.AllKhataAccountHistoryActivity;
import com.callevik.android.ui.ledger.AlterLedgerActivity;
import com.callevik.android.ui.ledger.LedgerActivity;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;
import backend.Store;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The ledger (khata) of a group: the members' totals, one member's entries and total,
 * adding or subtracting an amount, and the group's payment history. The screens that list the
 * totals and the payments have no caller in the app; the tests open them with the extras they read.
 */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

    private BackendServer server;
    private Store store;
    private Store.Group group;
    private Store.User admin;
    private Store.User ravi;
    private ActivityAssociatedUserAndGroupList home;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        store = server.store();
        Store.Company acme = Home.company(store);
        admin = store.addUser(acme, "Asha", "asha@acme.test", "9000000001", "secret-pass1");
        ravi = store.addUser(acme, "Ravi", "ravi@acme.test", "9000000002", "secret-pass2");
        group = store.addGroup(acme, "Shop");
        store.addMember(group, admin);
        store.addMember(group, ravi);
        store.details(group).superAdminIds.add(admin.userId);
        home = Home.open(acme, admin);
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    private Store.LedgerEntry entry(Store.User user, double amount, long timestamp) {
        Store.LedgerEntry e = new Store.LedgerEntry();
        e.groupId = group.groupId;
        e.userId = user.userId;
        e.creditorId = admin.userId;
        e.amount = amount;
        e.timestamp = timestamp;
        store.ledger.add(e);
        return e;
    }

    private AllKhataAccountHistoryActivity totals() throws Exception {
        Intent intent = new Intent(home, AllKhataAccountHistoryActivity.class).putExtra("groupId", group.groupId.toString());
        AllKhataAccountHistoryActivity totals = Robolectric.buildActivity(AllKhataAccountHistoryActivity.class, intent).setup().get();
        ListView list = totals.findViewById(R.id.khataHistoryRecyclerView);
        Home.await(() -> list.getAdapter().getCount() > 0);
        return totals;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The members' totals; a row opens that member's entries and total. */
    @Test
    public void groupTotalsOpenAMembersLedger() throws Exception {
        entry(ravi, 300, 1000);
        entry(ravi, -450, 2000);
        entry(admin, 75, 3000);

        AllKhataAccountHistoryActivity totals = totals();
        ListView list = totals.findViewById(R.id.khataHistoryRecyclerView);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Ravi", text(first, R.id.tab_user_total_tv_name));
        assertEquals("-150.00", text(first, R.id.tab_user_total_tv_total));

        list.performItemClick(first, 0, 0);
        LedgerActivity ledger = Home.follow(totals, LedgerActivity.class);
        RecyclerView entries = ledger.findViewById(R.id.groupMemberList);
        Home.await(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() == 2);
        TextView total = ledger.findViewById(R.id.totalAmount);
        Home.await(() -> "-150.0".equals(total.getText().toString()));
        assertEquals(0xFFFF0F3B, total.getCurrentTextColor());
        assertEquals("Ravi", ledger.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, ledger.findViewById(R.id.activity_ledger_btn_add).getVisibility());
    }

    /** Add and subtract on a member's ledger from the ledger's buttons; an empty amount is refused. */
    @Test
    public void addAndSubtractAnAmount() throws Exception {
        entry(ravi, 100, 1000);
        AllKhataAccountHistoryActivity totals = totals();
        ListView list = totals.findViewById(R.id.khataHistoryRecyclerView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        LedgerActivity ledger = Home.follow(totals, LedgerActivity.class);

        ledger.findViewById(R.id.activity_ledger_btn_add).performClick();
        Intent addIntent = shadowOf(ledger).peekNextStartedActivityForResult().intent;
        AlterLedgerActivity add = Home.follow(ledger, AlterLedgerActivity.class);
        ((EditText) add.findViewById(R.id.alter_ledger_et_amount)).setText("");
        add.findViewById(R.id.alter_ledger_btn_submit).performClick();
        assertEquals(add.getString(R.string.please_enter_amount), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.alter_ledger_et_amount)).setText("250");
        ((EditText) add.findViewById(R.id.edRemarks)).setText("Advance");
        add.findViewById(R.id.alter_ledger_btn_submit).performClick();
        Home.await(add::isFinishing);
        assertEquals(5000, shadowOf(add).getResultCode());

        ledger.findViewById(R.id.activity_ledger_btn_deduct).performClick();
        AlterLedgerActivity deduct = Home.follow(ledger, AlterLedgerActivity.class);
        assertEquals(deduct.getString(R.string.subtract_from_ledger), deduct.getSupportActionBar().getTitle().toString());
        ((EditText) deduct.findViewById(R.id.alter_ledger_et_amount)).setText("40");
        deduct.findViewById(R.id.alter_ledger_btn_submit).performClick();
        Home.await(deduct::isFinishing);

        assertEquals(3, store.ledger.size());
        Store.LedgerEntry added = store.ledger.get(1);
        assertEquals(250.0, added.amount, 0);
        assertEquals("Advance", added.remarks);
        assertEquals(ravi.userId, added.userId);
        assertEquals(admin.userId, added.creditorId);
        assertEquals(-40.0, store.ledger.get(2).amount, 0);

        // The ledger reloads on the result its child screen set: the new total is shown.
        shadowOf(ledger).receiveResult(addIntent, 5000, null);
        TextView total = ledger.findViewById(R.id.totalAmount);
        Home.await(() -> "310.0".equals(total.getText().toString()));
        assertEquals(0xFF00B863, total.getCurrentTextColor());
    }

    /** The group's payment history lists the settled payments, not the ones still initialised; Load more adds older ones. */
    @Test
    public void accountStatementListsSettledPayments() throws Exception {
        payment(120.0, "CASH", "SUCCESS", 1000);
        payment(80.0, "ONLINE", "INITIALIZED", 2000);
        for (int i = 3; i <= 22; i++) {
            payment(10.0, "CASH", "SUCCESS", i * 1000L);
        }

        Intent intent = new Intent(home, AccountStatementActivity.class).putExtra("bundleModelGroup",
                "{\"groupId\":\"" + group.groupId + "\",\"name\":\"Shop\"}");
        AccountStatementActivity statement = Robolectric.buildActivity(AccountStatementActivity.class, intent).setup().get();
        Home.await(() -> statement.paymentAdapter.getItemCount() == 20);
        statement.findViewById(R.id.loadMoreButton).performClick();
        Home.await(() -> statement.paymentAdapter.getItemCount() == 21);
        String row = lastRow(statement.findViewById(R.id.groupMemberList));
        assertTrue(row, row.startsWith("120.00") && row.contains("CASH SUCCESS"));
        assertEquals(999L, (long) AccountStatementActivity.lastTimestamp);
    }

    /** A super admin's own row lists all the group's transactions; Load more adds the older page once. */
    @Test
    public void ownRowListsAllTransactionsAndLoadsOlderOnes() throws Exception {
        for (int i = 1; i <= 21; i++) {
            entry(i == 21 ? admin : ravi, i, i * 1000L);
        }
        AllKhataAccountHistoryActivity totals = totals();
        ListView list = totals.findViewById(R.id.khataHistoryRecyclerView);
        int own = "Asha".equals(text(list.getAdapter().getView(0, null, list), R.id.tab_user_total_tv_name)) ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(own, null, list), own, 0);
        LedgerActivity ledger = Home.follow(totals, LedgerActivity.class);
        RecyclerView entries = ledger.findViewById(R.id.groupMemberList);
        Home.await(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() == 20);
        assertEquals(ledger.getString(R.string.all_transactions), ledger.getSupportActionBar().getTitle().toString());

        ledger.findViewById(R.id.loadMoreButton).performClick();
        Home.await(() -> entries.getAdapter().getItemCount() == 21);
        assertTrue(lastRow(entries).startsWith("1.00"));
        ledger.findViewById(R.id.loadMoreButton).performClick();
        Home.await(() -> ledger.getString(R.string.no_result_found).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(21, entries.getAdapter().getItemCount());
    }

    private void payment(double amount, String mode, String status, long timestamp) {
        Store.Payment p = new Store.Payment();
        p.groupId = group.groupId;
        p.userId = ravi.userId;
        p.amount = amount;
        p.mode = mode;
        p.status = status;
        p.timestamp = timestamp;
        store.payments.add(p);
    }

    /** The list's last row as laid out on a phone's screen. */
    private static String lastRow(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View last = list.getChildAt(list.getChildCount() - 1);
        assertTrue(last.getHeight() > 0);
        return ((TextView) last).getText().toString();
    }

    /** A member outside the group reads none of its ledger: the server's refusal is shown, the list stays empty. */
    @Test
    public void outsiderGetsNoTotals() throws Exception {
        entry(ravi, 100, 1000);
        group.memberIds.remove(admin.userId);
        Intent intent = new Intent(home, AllKhataAccountHistoryActivity.class).putExtra("groupId", group.groupId.toString());
        AllKhataAccountHistoryActivity totals = Robolectric.buildActivity(AllKhataAccountHistoryActivity.class, intent).setup().get();
        Home.await(() -> "You are not a member of this group".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) totals.findViewById(R.id.khataHistoryRecyclerView)).getAdapter().getCount());
    }
}
