package search;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mention.SelectableMemberList;

/**
 * A member list shown as a vertical RecyclerView whose adapter the subclass makes.
 */
public abstract class SearchableView<T> extends SelectableMemberList<T> {

    private RecyclerView recyclerView;

    public SearchableView(Context context) {
        super(context);
    }

    protected abstract RecyclerView.Adapter createAdapter();

    @Override
    protected View getView() {
        if (recyclerView == null) {
            recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(createAdapter());
        }
        return recyclerView;
    }
}
