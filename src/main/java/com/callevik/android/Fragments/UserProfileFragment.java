/*
 * Shows a user's profile: name, phone and photo from the local contact table, plus company details
 * fetched from the server. onCreateView reads the userId argument, binds the views, looks up the
 * contact, sets call and copy-to-clipboard actions on the phone row, and requests the profile. It
 * adds one company row for each entry in the reply. onResume fills in the name and phone and makes
 * the back key remove the fragment, just as the back button does.
 */
package com.callevik.android.Fragments;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;

import util.ImageUtils;
import app.util.ViewUtilities;

import app.navigation.PhoneCaller;

import app.api.ApiClient;
import app.api.InviteApi;
import app.api.ResultCallback;

import di.AppComponent;

public class UserProfileFragment extends Fragment {

    @BindView(R.id.userNameTxt) TextView userNameText;
    @BindView(R.id.phoneNumberTxt) TextView userPhoneText;
    @BindView(R.id.backBtn) ImageButton imageButton;
    @BindView(R.id.linearLayoutCompanyProfile)
    LinearLayout linearLayoutCompanyProfile;
    @BindView(R.id.companyCardView) CardView companyCardView;

    View rootView;

    UUID userId;

    /**
     * Inflates one company row and appends it to linearLayoutCompanyProfile. Designation and email
     * come from the server record. Name and logo come from the locally stored profile with the
     * same company id; if none is stored, those two keep their layout defaults.
     */
    private void addCompanyView(ModelCompanyUserProfile companyProfile) {
        View tabItemCompany = View.inflate(requireActivity(), R.layout.tab_item_company, null);

        TextView tvCompanyName = (TextView)tabItemCompany.findViewById(R.id.companyNameTextView);
        TextView tvDesignation = (TextView)tabItemCompany.findViewById(R.id.designationTextView);
        TextView tvOfficialEmail = (TextView)tabItemCompany.findViewById(R.id.officialEmailTextView);
        TextView tvIsActive = (TextView)tabItemCompany.findViewById(R.id.statusTextView);

        tvIsActive.setVisibility(View.GONE);

        ImageView iv_company_logo = (ImageView)tabItemCompany.findViewById(R.id.iv_company_profile);

        ModelCompanyUserProfile company = AppComponent.Companion.getInstance().getCompanyUserProfileDao().getProfile(companyProfile.getCompanyId());

        if (company != null) {
            ImageUtils.setImageForName(iv_company_logo, company.getCompanyName());
            tvCompanyName.setText(company.getCompanyName());
        }
        tvDesignation.setText(companyProfile.getDesignation());
        tvOfficialEmail.setText(companyProfile.getOfficialEmail());

        linearLayoutCompanyProfile.addView(tabItemCompany);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing argument bundle or userId string throws here before anything is inflated. A
        // malformed id makes UUID.fromString throw.
        this.userId = UUID.fromString(getArguments().getString("userId"));

        rootView = inflater.inflate(R.layout.user_profile, container, false);
        ButterKnife.bind(this, rootView);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.setVisibility(View.GONE);
                // The back button closes the profile by removing this fragment. commit schedules
                // the removal rather than running it at once, so the view is hidden first.
                getFragmentManager().beginTransaction().remove(UserProfileFragment.this).commit();
            }
        });
        ImageView imageView = (ImageView) rootView.findViewById(R.id.image_view);
        ModelContact contact = null;
        try {
            contact = AppComponent.Companion.getInstance().getContactDao().findByUserId(this.userId);
            // Without an image URL, the image view keeps its layout default.
            if (contact != null && contact.getImageUrl() != null) {
                ImageLoader.getInstance().displayImage(contact.getImageUrl(), imageView);
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        RelativeLayout relativeLayoutCallPerson = (RelativeLayout) rootView.findViewById(R.id.content_scrolling_rl_call_person);
        // The call and copy actions exist only when a contact was found. Otherwise, tapping the
        // row does nothing.
        if (contact != null) {
            // A final copy is needed because contact is reassigned above and so cannot be captured
            // by the anonymous listeners.
            final ModelContact selectedContact = contact;
            relativeLayoutCallPerson.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String phoneNumber = selectedContact.getPhone();
                    new PhoneCaller(requireActivity()).callPhone(phoneNumber);
                }
            });

            relativeLayoutCallPerson.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    ClipboardManager cm = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(selectedContact.getPhone());
                    ViewUtilities.showLongToast("Copied to Clipboard.");
                    // Returning true consumes the long press, so it is not also handled as a
                    // click.
                    return true;
                }
            });
        }

        // Without a local contact there is no user id to request the profile for
        if (contact == null) {
            return this.rootView;
        }

        // The request uses the user id stored on the contact rather than the userId argument.
        Call<SPResult> call = ApiClient.getInstance().createService(InviteApi.class).getUserProfile(contact.getUserId());
        final ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
        ApiClient.enqueueWithSuccessOnly(call, R.string.loading, new ResultCallback() {
            @Override
            public void execute(SPResult spResult) {
                Object object = spResult.getResponse();

                // The response body is untyped. Converting it to a map lets companyDetails be read
                // by key, and each entry is then converted again into ModelCompanyUserProfile.
                HashMap<String,ArrayList<Object>> objects = objectMapper.convertValue(object, HashMap.class);

                ArrayList<Object> modelCompanyUserProfileArrayList = objects.get("companyDetails");
                // The company card is made visible only when the list has at least one entry.
                // Otherwise it keeps its layout visibility.
                if (modelCompanyUserProfileArrayList != null && modelCompanyUserProfileArrayList.size() > 0) {
                    companyCardView.setVisibility(View.VISIBLE);
                    for (Object companyDetail: modelCompanyUserProfileArrayList) {
                        ModelCompanyUserProfile companyProfile = objectMapper.convertValue(companyDetail, ModelCompanyUserProfile.class);

                        addCompanyView(companyProfile);
                    }
                }
            }
        });
        return this.rootView;
    }

    @Override
    public void onResume() {
        this.rootView.setVisibility(View.VISIBLE);
        try {
            // Looks the contact up again on every resume, so the name and phone reflect the
            // current table.
            ModelContact contact = (ModelContact) AppComponent.Companion.getInstance().getContactDao().queryByUserId(getContext(), this.userId).queryForFirst();

            if (contact != null) {
                this.userNameText.setText(contact.getUserName());
                this.userPhoneText.setText(contact.getPhone());
            }

            // The root view must be focusable and hold focus to receive the key events handled
            // below.
            this.rootView.setFocusableInTouchMode(true);
            this.rootView.requestFocus();
            this.rootView.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // 1 is KeyEvent.ACTION_UP and 4 is KeyEvent.KEYCODE_BACK. Only the release of
                    // the back key closes the profile, so one key press is handled once.
                    if (event.getAction() != 1 || keyCode != 4) {
                        return false;
                    }
                    rootView.setVisibility(View.GONE);
                    getFragmentManager().beginTransaction().remove(UserProfileFragment.this).commit();
                    return true;
                }
            });
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        Log.e("detach","detach");
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onDetach() {
        Log.e("detach","detach");
        super.onDetach();

    }

    @Override
    public void onStop() {
        // Hidden on every stop. onResume makes it visible again on restart.
        rootView.setVisibility(View.GONE);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.e("detach","detach");
        super.onDestroy();
    }
}
