package filterview;

/**
 * View of the chat search-filter dialog: a progress bar while the filter form loads, then the
 * form.
 */
public interface SearchFilterView {

    void showProgressBar();

    void showFormForSchema();

    void hideProgressBar();
}
