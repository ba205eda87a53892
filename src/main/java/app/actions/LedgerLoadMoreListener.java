/*
 * Loads the next page of a group ledger when the load-more button is pressed. It requests entries
 * from the static LedgerActivity.lastRefreshTime cursor, appends them to the static
 * LedgerAdapter.items and rebuilds the adapter on the activity's list; that cursor and list are
 * shared by every instance. The button hides during a request, returns after a page or failure,
 * and stays hidden after an empty page.
 */
package app.actions;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.LedgerApi;
import app.navigation.MasterPreferences;
import app.util.DateUtils2;
import com.fasterxml.jackson.core.type.TypeReference;
import com.callevik.android.Jackson.LedgerResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.LedgerAdapter;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.ledger.AccountStatementActivity;
import com.callevik.android.ui.ledger.LedgerActivity;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LedgerLoadMoreListener implements View.OnClickListener
{
	Context               context;
	MasterPreferences     session;
	Button                loadMoreButton;
	LedgerAdapter         adapter;
	ProgressBar           progressBar;
	Long                  timestamp;
	DateUtils2            dateUtils;
	public String         userId;
	public RecyclerView   recyclerView;
	List<LedgerResult>    ledgerResults = null;

	public LedgerLoadMoreListener ( Context context , ProgressBar progressBar , Button loadMoreButton ,
	                                String userId , LedgerAdapter ledgerAdapter )
	{
		this.context = context;
		this.loadMoreButton = loadMoreButton;
		session = ApplicationFile.getInstance().getSession();
		dateUtils = new DateUtils2();
		this.userId = userId;
		// The context must be a LedgerActivity; its memberList is taken once here and receives
		// each new adapter.
		recyclerView = ( (LedgerActivity) context ).memberList;
		this.adapter = ledgerAdapter;
		this.progressBar = progressBar;
		loadTimestamp();
	}

	/**
	 * Copies the static AccountStatementActivity.lastTimestamp once. Later changes to it are not seen
	 * by this instance.
	 */
	public void loadTimestamp()
	{
		try
		{
			timestamp = AccountStatementActivity.lastTimestamp;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick( View view )
	{
		loadMoreButton.setVisibility( View.GONE );
		progressBar.setVisibility( View.VISIBLE );

		final LedgerApi api = ApiClient.getInstance().createService( LedgerApi.class );

		// The userId string must be a valid UUID, or UUID.fromString throws before any request is
		// sent.
		api.getGroupLedger( UUID.fromString( userId ) , LedgerActivity.lastRefreshTime  ).enqueue(new retrofit2.Callback<SPResult>()
		{
			@Override
			public void onFailure( retrofit2.Call<SPResult> call , Throwable t )
			{
				ApiClient.showNetworkErrorIn( t , context );
				loadMoreButton.setVisibility( View.VISIBLE );
				progressBar.setVisibility( View.GONE );
			}

			@Override
			public void onResponse( retrofit2.Call<SPResult> call , retrofit2.Response<SPResult> response )
			{

				// Status 0 in the body marks success; a missing body or any other status goes to
				// the generic error path.
				if ( response.body() != null && response.body().getStatus() == 0 )
				{
					try
					{
						// The payload is written back to JSON text and read again to turn it into
						// an ArrayList of LedgerResult.
						String jsonString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString( response.body().getResponse() );
						ledgerResults = ApplicationFile.getInstance().getObjectMapper().readValue( jsonString , new TypeReference<ArrayList<LedgerResult>>(){} );

						// An empty page ends paging: the button stays hidden and the cursor is
						// left unchanged.
						if ( ledgerResults.size() == 0 )
						{
							Toast.makeText( context, R.string.no_result_found , Toast.LENGTH_SHORT ).show();
							loadMoreButton.setVisibility( View.GONE );
							progressBar.setVisibility( View.GONE );
						}
						else
						{
							// The cursor becomes one less than the last entry's timestamp, e.g. a
							// last entry at 1000 makes the next request use 999, so that entry is
							// not fetched again; this takes the last entry as the oldest in the
							// page.
							LedgerActivity.lastRefreshTime = ledgerResults.get(ledgerResults.size() - 1).getTimestamp() - 1;
							LedgerAdapter.items.addAll(ledgerResults);
							// A new adapter over the whole shared list replaces the one passed to
							// the constructor.
							adapter = new LedgerAdapter(context , LedgerAdapter.items);
							recyclerView.setAdapter( adapter );
							loadMoreButton.setVisibility( View.VISIBLE );
							progressBar.setVisibility( View.GONE );
						}
					}
					catch ( Exception error )
					{
						// A parse failure is reported and keeps the button visible so the user can retry.
						System.out.println( error.getMessage() );
						ApiClient.showNetworkErrorIn( error , context );
						loadMoreButton.setVisibility( View.VISIBLE );
						progressBar.setVisibility( View.GONE );
					}
				}
				else
				{
					ApiClient.showError( response , ApiClient.getInstance().getRetrofit() , null );
					loadMoreButton.setVisibility( View.VISIBLE );
					progressBar.setVisibility( View.GONE );
				}
			}
		});
	}
}
