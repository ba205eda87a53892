package filter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelCompany;
import com.callevik.android.ui.base.ApplicationFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.api.CompanyApi;
import app.util.AppUtils;
import retrofit2.Response;

/**
 * Suggestions of the company search field: asks the server for the companies matching the typed
 * text (on the filter's worker thread) and puts them into the adapter's list.
 */
public class CompanyFilter extends Filter {

    private final List<ModelCompany> items;
    private final Context context;
    private final ArrayAdapter<ModelCompany> adapter;

    public CompanyFilter(List<ModelCompany> items, Context context, ArrayAdapter<ModelCompany> adapter) {
        this.items = items;
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<ModelCompany> companies = new ArrayList<>();
        if (constraint != null && constraint.length() > 0) {
            try {
                Response<SPResult> response = ApiClient.getInstance().createService(CompanyApi.class)
                        .searchCompanies(constraint.toString()).execute();
                if (response.isSuccessful() && response.body() != null && response.body().getResponse() instanceof List) {
                    for (Object company : (List<?>) response.body().getResponse()) {
                        companies.add(ApplicationFile.getInstance().getObjectMapper().convertValue(company, ModelCompany.class));
                    }
                }
            } catch (IOException | RuntimeException e) {
                AppUtils.logException(e);
            }
        }
        FilterResults results = new FilterResults();
        results.values = companies;
        results.count = companies.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        items.clear();
        if (results.values != null) {
            items.addAll((List<ModelCompany>) results.values);
        }
        adapter.notifyDataSetChanged();
    }
}
