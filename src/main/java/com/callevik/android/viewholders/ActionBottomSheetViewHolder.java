/*
 * Shows one form as a tappable row in the chat actions bottom sheet. bind tints the icon and its
 * rounded background with a colour picked from the form's localised name, then installs a click
 * handler that takes one of two paths. If the form setting asks for the answer to be generated on
 * the server, the sheet is dismissed and the form is confirmed through a popup or dialog, or
 * submitted at once with only the client time zone as its answer. Otherwise, stored chats for the
 * form are offered as drafts, or a new form submission is started.
 */
package com.callevik.android.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.PopupConfiguration;
import com.callevik.android.ui.chat.ChatActionsBottomSheet;
import com.callevik.android.utils.DialogHelper;
import app.formfields.FormFieldViews;
import app.ui.outline.RoundedOutlineProvider2;
import com.callevik.policeERP.R;
import androidx.core.graphics.ColorUtils;
import di.AppComponent;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TimeZone;
import java.util.UUID;

public class ActionBottomSheetViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Host context for the confirmation dialogs and for the draft and submission flows started
	 * from the click handler.
	 */
	private final Context context;
	/**
	 * Colour strings that bind passes to Color.parseColor, so each entry must be in a format that
	 * method accepts; an empty array would make the modulo in getColorCodeForString divide by
	 * zero.
	 */
	@BindArray(R.array.name_colors_array)
	String[] bubbleCodes;

	public ActionBottomSheetViewHolder(View itemView, Context context) {
		super(itemView);
		// Binding happens in the constructor, so every annotated field is filled before bind or
		// clearView can run.
		ButterKnife.bind(this, itemView);
		this.context = context;
	}

	@BindView(R.id.formName)
	TextView formName;

	@BindView(R.id.formNameLinearLayout)
	RelativeLayout formNameLinearLayout;

	@BindView(R.id.formImageBackground)
	LinearLayout formImageBackGround;

	@BindView(R.id.formImage)
	ImageView formImage;

	/**
	 * Builds an answer whose only entry is the device's short, non-daylight time-zone name, tags
	 * it with the form's id and group id, and hands it to the listener; anything the listener
	 * throws is printed and swallowed, so the click handler does not propagate it.
	 */
	private void submitForm(final ModelForm mForm, final ChatActionsBottomSheet.FormActionListener formActionListener) {
		LinkedHashMap<String, Object> mAnswer = new LinkedHashMap<>();
		mAnswer.put("clientTimeZone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
		ModelFormAnswer modelFormAnswer = new ModelFormAnswer(mAnswer, mForm.getFormId(), mForm.getGroupId());
		try {
			formActionListener.onFormAnswered(mForm, modelFormAnswer);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	// Picks a bubble colour from the sum of the name's characters.
	private String getColorCodeForString(String name) {
		int length = name.length();
		int ratingCode = 0;

		for (int index = 0; index < length; index++) {
			// Adds the UTF-16 code of each char, so the same name always maps to the same colour.
			ratingCode += Character.valueOf(name.charAt(index));
		}
		// For "Ab" the sum is 65 + 98 = 163; with 8 colours this returns index 163 % 8 = 3.
		return bubbleCodes[ratingCode % bubbleCodes.length];
	}

	/**
	 * Only the name is reset; the icon tint, background and click listener stay until the next
	 * bind overwrites them.
	 */
	public void clearView() {
		formName.setText("");
	}

	public void bind(final ModelForm modelForm, UUID groupId, final ChatActionsBottomSheet.FormActionListener formActionListener) {
		String nameColorCode = getColorCodeForString(modelForm.getLocalisedName());
		int textColor = Color.parseColor(nameColorCode);
		// The text colour doubles as the icon tint, and the same colour at alpha 40 of 255 (about
		// 16% opacity) becomes the pale background behind the icon.
		int baseColor = ColorUtils.setAlphaComponent(textColor, 40);

		formName.setText(modelForm.getLocalisedName());
		formImage.setColorFilter(textColor);
		formImageBackGround.setBackgroundColor(baseColor);

		// Outline clipping needs API 21; older devices keep a square background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			formImageBackGround.setOutlineProvider(new RoundedOutlineProvider2());
			formImageBackGround.setClipToOutline(true);
		}

		formNameLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The server path is taken only when getFormSetting is non-null and
				// ValidationUtils.isTrue accepts the flag; otherwise control falls through to the
				// draft or new-submission path.
				boolean isSubmitForm = false;
				if (ValidationUtils.isNotNull(modelForm.getFormSetting()) && ValidationUtils.isTrue(modelForm.getFormSetting().isGenerateAnswerOnServer())) {
					isSubmitForm = modelForm.getFormSetting().isGenerateAnswerOnServer();
				}

				if (isSubmitForm) {
					// The sheet is asked to dismiss before any dialog is shown or the answer is
					// sent.
					formActionListener.onDismissRequested();

					// A complete chain of submit button, button config and confirmation config
					// takes priority over a confirmation field config; with neither, the answer is
					// sent without asking.
					if (ValidationUtils.isNotNull(modelForm.getFormSetting())
							&& ValidationUtils.isNotNull(modelForm.getFormSetting().getSubmitButtonConfiguration())
							&& ValidationUtils.isNotNull(modelForm.getFormSetting().getSubmitButtonConfiguration().getButtonConfig())
							&& ValidationUtils.isNotNull(modelForm.getFormSetting().getSubmitButtonConfiguration().getButtonConfig().getConfirmationConfig())) {

						PopupConfiguration confirmationConfig = modelForm.getFormSetting().getSubmitButtonConfiguration().getButtonConfig().getConfirmationConfig();
						DialogHelper.showPopupConfirmation(context, confirmationConfig, modelForm, null, formActionListener);
					} else if (ValidationUtils.isNotNull(modelForm.getFormSetting()) && ValidationUtils.isNotNull(modelForm.getFormSetting().getConfirmationFieldConfig())) {
						DialogHelper.showConfirmationDialog(context, modelForm, null, formActionListener);
					} else {
						submitForm(modelForm, formActionListener);
					}
				} else {
					String formName = modelForm.getName();
					// Chats already stored for this form name in its group are treated as drafts;
					// this method asks for dismissal only before showing the drafts dialog, not
					// before starting a fresh submission.
					ArrayList<ModelChat> chats = AppComponent.Companion.getInstance().getChatDao().getChatsForForm(modelForm.getGroupId(), formName);

					if (ValidationUtils.isNotEmpty(chats)) {
						formActionListener.onDismissRequested();
						FormFieldViews.showDraftsDialog(formActionListener, null, chats, modelForm, modelForm.getGroupId(), context);
					} else {
						FormFieldViews.startFormSubmission(modelForm, formActionListener, context);
					}
				}
			}
		});
	}
}
