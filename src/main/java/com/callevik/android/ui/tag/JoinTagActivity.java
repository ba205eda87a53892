package com.callevik.android.ui.tag;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelGroup;
import com.callevik.policeERP.R;

import java.util.HashMap;

import app.actions.CameraPermissionClickListener;
import app.api.ApiClient;
import app.api.GroupApi;
import app.api.ResultCallback;
import app.api.VoidResponseCallback;
import app.callbacks.ItemTextUtils;
import app.callbacks.LabelSource;
import app.databinding.TagFormBinding;
import app.holders.GroupMembership;
import app.util.ViewUtilities;
import de.greenrobot.event.EventBus;
import retrofit2.Response;

/**
 * Joining a group by its tag (the tag form): the tag is typed or scanned from its QR code; a tag
 * that the server reports password-protected asks for its password before the join. The joined
 * group is stored and shown on home, and the form says which group was joined.
 */
public class JoinTagActivity extends JoinTagActivityHiltBase {

    private TagFormBinding binding;
    /** The tag whose password the form asks for; null until a protected tag was checked. */
    private String protectedTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.tag_form);
        setSupportActionBar(binding.tagToolbar);
        getSupportActionBar().setTitle(R.string.join_group);
        binding.tagPasswordLayout.setVisibility(View.GONE);
        binding.tagSuccessMessageLayout.setVisibility(View.GONE);
        binding.tagQrScannerImageView.setOnClickListener(new CameraPermissionClickListener(this, false, false, null, false, new LabelSource() {
            @Override
            public void bind(Object value) {
                binding.tagNameEditText.setText(String.valueOf(value));
            }

            @Override
            public String getText() {
                return ItemTextUtils.getLabel(this);
            }
        }));
        binding.footerBinding.tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinue();
            }
        });
    }

    private void onContinue() {
        if (binding.tagSuccessMessageLayout.getVisibility() == View.VISIBLE) {
            finish();
            return;
        }
        final String tag = binding.tagNameEditText.getText().toString().trim();
        if (tag.isEmpty()) {
            ViewUtilities.showLongToastResource(R.string.tag_is_empty);
        } else if (tag.equals(protectedTag)) {
            String password = String.valueOf(binding.tagPasswordEditText.getText());
            if (password.isEmpty()) {
                ViewUtilities.showLongToastResource(R.string.enter_tag_password);
            } else {
                join(tag, password);
            }
        } else {
            // The server tells by a header whether the tag is joined with a password.
            ApiClient.enqueueVoidSimple(ApiClient.getInstance().createService(GroupApi.class).checkTagPassword(tag), new VoidResponseCallback() {
                @Override
                public void onSuccess(Response<Void> response) {
                    if (Boolean.parseBoolean(response.headers().get("X-Callevik-Password-Protected"))) {
                        protectedTag = tag;
                        binding.tagPasswordLayout.setVisibility(View.VISIBLE);
                        binding.tagPasswordEditText.requestFocus();
                    } else {
                        join(tag, null);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onComplete(Response<Void> response) {
                }
            });
        }
    }

    private void join(String tag, String password) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("tag", tag);
        body.put("password", password);
        ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance().createService(GroupApi.class).addMember(body), R.string.join_group, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                ModelGroup group = objectMapper.convertValue(result.getResponse(), ModelGroup.class);
                appComponent.getGroupDao().saveGroup(group);
                EventBus.getDefault().post(new GroupMembership(group, true));
                binding.tagNameLayout.setVisibility(View.GONE);
                binding.tagPasswordLayout.setVisibility(View.GONE);
                binding.tagSuccessMessageTextView.setText(getString(R.string.joined_group_by_tag, group.getLocalisedName()));
                binding.tagSuccessMessageLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
