/*
 * Fetches a page of payments for a group on each click, hiding the button behind a progress bar
 * while the request runs. The button and bar are restored on every outcome except an empty page.
 * Entries with a null status or status INITIALIZED are dropped, the rest are appended to the
 * adapter's list, and a new adapter over that list is set on the recycler view.
 */
package app.actions;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.PaymentEntryAdapter;
import com.callevik.android.enums.PaymentStatus;
import com.callevik.android.models.PaymentEntry;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.ledger.AccountStatementActivity;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.api.ApiClient;
import app.api.PaymentService;
import app.navigation.MasterPreferences;
import app.util.DateUtils2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the next page of a group's payments and appends it to the shared adapter. The paging
 * cursor is the static AccountStatementActivity.lastTimestamp, so it is shared with the activity
 * rather than kept per listener.
 */
public class LoadStatementClickListener implements View.OnClickListener {
    public UUID uuid;
    public RecyclerView recyclerView;
    MasterPreferences session;
    Context context;
    Button button;
    Long lastTimestamp;
    List<PaymentEntry> payments = null;
    DateUtils2 dateUtils;
    PaymentEntryAdapter adapter;
    ProgressBar progressBar;

    public LoadStatementClickListener(Context context, ProgressBar progressBar,Button button, UUID uuid,PaymentEntryAdapter adapter ) {
        this.context = context;
        this.button = button;
        this.session = ApplicationFile.getInstance().getSession();
        this.dateUtils = new DateUtils2();
        this.uuid = uuid;
        // The context must be an AccountStatementActivity, because the recycler view is taken from
        // its paymentList field.
        this.recyclerView = ((AccountStatementActivity)context).paymentList;
        this.adapter = adapter;
        this.progressBar = progressBar;
        loadLastTimestamp();
    }

    public void loadLastTimestamp(){
        try {
            lastTimestamp=AccountStatementActivity.lastTimestamp;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        button.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The request reads the static cursor at click time, so it picks up the value left by the
        // previous page.
        Call<SPResult> call = ApiClient.getInstance().createService(PaymentService.class).getPayments(uuid.toString(), AccountStatementActivity.lastTimestamp);
        call.enqueue(new Callback<SPResult>() {
            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                ApiClient.showNetworkErrorIn(t, context);
                button.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<SPResult> call, Response<SPResult> response) {
                // Status 0 in the body is the success case. A missing body or any other status
                // goes to ApiClient.showError and restores the button.
                if (response.body() != null && response.body().getStatus() == 0) {
                    try{
                        // The untyped response is written back to JSON and read again as a list of
                        // PaymentEntry, which turns the generic structure into typed entries.
                        String jsonText = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(response.body().getResponse());
                        payments = ApplicationFile.getInstance().getObjectMapper().readValue(jsonText, new com.fasterxml.jackson.core.type.TypeReference<ArrayList<PaymentEntry>>(){});
                        // An empty page ends paging: a toast is shown and the button stays hidden,
                        // so no further page can be requested from it.
                        if(payments.size()==0) {
                            Toast.makeText(context, R.string.no_more_message, Toast.LENGTH_SHORT).show();
                            button.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            return;
                        }

                        List<PaymentEntry> filteredList = new ArrayList<>();
                        for (PaymentEntry paymentEntry : payments) {
                            if(paymentEntry.getStatus() != null) {
                                // valueOf throws IllegalArgumentException on an unknown status
                                // name. That lands in the catch below, which drops the whole page
                                // and leaves the cursor where it was.
                                PaymentStatus status = PaymentStatus.valueOf(paymentEntry.getStatus());
                                if (!PaymentStatus.INITIALIZED.equals(status)) {
                                    filteredList.add(paymentEntry);
                                }
                            }
                        }
                        // The cursor is set from the last entry of the unfiltered page, so dropped
                        // entries still advance paging. For example, if the last entry has
                        // timestamp 1000, the next request sends 999.
                        AccountStatementActivity.lastTimestamp = payments.get(payments.size()-1).getTimestamp() - 1;

                        // The new entries are added to the existing list, then a fresh adapter
                        // wrapping that same list is installed and kept in the field for the next
                        // click.
                        adapter.entries.addAll(filteredList);
                        adapter.notifyDataChanged();
                        adapter = new PaymentEntryAdapter(context,adapter.entries,uuid);
                        recyclerView.setAdapter(adapter);
                        button.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        button.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
                else {
                    ApiClient.showError(response, ApiClient.getInstance().getRetrofit(), null);
                    button.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

    }
}
