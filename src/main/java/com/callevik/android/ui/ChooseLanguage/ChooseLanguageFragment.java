/*
 * Builds the language list for the picker, shows it in a two-column grid, and wires the Continue
 * button to whichever language the adapter last reported. The list comes from the
 * supported-language codes passed in the arguments, or from a fixed set of eight languages when
 * none are given. Continuing applies the language and queues a group last-message update when a
 * logged-in user changes language. It then either opens login or only closes the host activity,
 * depending on the finishActivity argument.
 */
package com.callevik.android.ui.ChooseLanguage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.Jobs.JobUpdateGroupsLastMessage;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.List;

import localization.LanguageHelper;
import app.navigation.ActivityNavigator;
import app.util.ViewUtilities;
import validation.ValidationUtils;

public class ChooseLanguageFragment extends ChooseLanguageBaseFragment implements ChooseLanguageAdapter.OnLanguageSelectedListener {

    @BindView(R.id.continue_button)
    Button continueButton;

    @BindView(R.id.language_recycler_view)
    RecyclerView languageRecyclerView;

    @BindView(R.id.choose_language_text)
    TextView chooseLanguageTextView;

    /**
     * Set in onCreate. The default list and the Continue handler depend
     * on it.
     */
    Context context;
    /**
     * Shared with the adapter by reference and refilled in onCreateView.
     */
    private final List<LanguageItem> languages = new ArrayList<>();
    private ChooseLanguageAdapter adapter;
    private boolean finishActivity;
    private ArrayList<String> supportedLanguages;

    private void setupRecyclerView() {
        // A new adapter on each view creation starts with no selection, so the first enabled item
        // is preselected again.
        adapter = new ChooseLanguageAdapter(ViewUtilities.unwrapBaseContext(getContext()), languages, this);
        // Two columns match the adapter's half-screen card width.
        languageRecyclerView.setLayoutManager(new GridLayoutManager(ViewUtilities.unwrapBaseContext(getContext()), 2));
        languageRecyclerView.setAdapter(adapter);
    }

    private void updateGroupsLastMessage() {
        ApplicationFile.getInstance().getJobQueue().addJob(new JobUpdateGroupsLastMessage());
    }

    @Override
    public void onLanguageSelected(LanguageItem languageItem) {
        // Until the adapter reports a selection, this fragment sets no Continue handler; each
        // later selection replaces the handler, so a click uses the latest item.
        chooseLanguageTextView.setText(getContext().getResources().getString(R.string.choose_language));
        continueButton.setText(getContext().getResources().getString(R.string.continue_small));
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationFile.getInstance().getSession().hasLoggedInUser()) {
                    String currentLanguage = sessionStore.getAppSelectedLanguage();
                    // Only a real language change queues the update; choosing the stored language
                    // again does not.
                    if (!languageItem.getCode().equals(currentLanguage)) {
                        updateGroupsLastMessage();
                    }
                }
                LanguageHelper.setLanguage(context, languageItem);
                // With finishActivity false, login opens with a reverse transition; with true, the
                // host is only finished below, which returns to whatever launched it.
                if (!finishActivity) {
                    new ActivityNavigator().openLoginReverseTransition(context);
                }
                // context is the value unwrapped in onCreate, and the host is finished only when
                // that value is a BaseActivity2.
                if (context instanceof BaseActivity2) {
                    ((BaseActivity2) context).finish();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class getContext returns the Hilt wrapper, so the context is unwrapped before
        // it is stored.
        context = ViewUtilities.unwrapBaseContext(getContext());
        if (getArguments() != null) {
            // Without arguments, finishActivity stays false and supportedLanguages stays null,
            // which selects the default list.
            finishActivity = getArguments().getBoolean("finishActivity", false);
            supportedLanguages = getArguments().getStringArrayList("supportedLanguages");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentLanguage = inflater.inflate(R.layout.fragment_choose_language, container, false);
        ButterKnife.bind(this, fragmentLanguage);
        // Cleared so that a recreated view, for example after a return from the back stack, does
        // not append duplicate items.
        languages.clear();
        if (ValidationUtils.isNotEmpty(supportedLanguages)) {
            for (int i = 0; i < supportedLanguages.size(); i++) {
                String code = supportedLanguages.get(i);
                // Items for passed codes use the inflated view's context, while the default list
                // below uses the stored context.
                LanguageItem languageItem = LanguageHelper.createLanguageItem(fragmentLanguage.getContext(), code);
                languages.add(languageItem);
            }
        } else {
            // Default list when no supported languages were passed in.
            LanguageItem englishItem = LanguageHelper.createLanguageItem(context, "English");
            LanguageItem hindiItem = LanguageHelper.createLanguageItem(context, "Hindi");
            LanguageItem spanishItem = LanguageHelper.createLanguageItem(context, "Spanish");
            LanguageItem somaliItem = LanguageHelper.createLanguageItem(context, "Somali");
            LanguageItem swahiliItem = LanguageHelper.createLanguageItem(context, "Swahili");
            LanguageItem amharicItem = LanguageHelper.createLanguageItem(context, "Amharic");
            LanguageItem frenchItem = LanguageHelper.createLanguageItem(context, "French");
            LanguageItem tigrinyaItem = LanguageHelper.createLanguageItem(context, "Tigrinya");

            languages.add(englishItem);
            languages.add(hindiItem);
            languages.add(spanishItem);
            languages.add(somaliItem);
            languages.add(swahiliItem);
            languages.add(amharicItem);
            languages.add(frenchItem);
            languages.add(tigrinyaItem);
        }
        setupRecyclerView();
        return fragmentLanguage;
    }
}
