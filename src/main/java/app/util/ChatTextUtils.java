/*
 * Turns chat messages, form answers and mention templates into display text, and binds avatar,
 * logo, mention-input and link widgets, all through static helpers that keep no state of their
 * own. Preview and notification lines branch on the chat's type string. FORM answers go through
 * summarizeFormAnswerJson into summarizeFormField, and NOTIFICATION text goes through
 * resolveNotificationText. Mentions go both ways: setupMentionInput appends picked members to a
 * caller-owned list of the kind buildMentionTemplate turns into a template of user-id tokens, and
 * resolveNotificationText, formatChatMentions and formatCommentMentions swap names back in for
 * those ids. Session data, the object mapper and the group-member and form-answer DAOs all come
 * from application-wide singletons.
 */
package app.util;

import com.callevik.android.ui.base.BaseActivity2;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import di.AppComponent;
import dates.DateFormatUtils;
import app.mention.MentionListener;
import app.mention.MentionSetup;
import app.mention.MentionTrigger;
import app.mention.SelectableMemberList;
import app.navigation.MasterPreferences;
import platform.ThemeUtils;
import validation.ValidationUtils;
import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.CompanyAuthConfig;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.NotificationChatTemplate;
import com.callevik.android.models.NotificationToken;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.viewholders.ContainerModelChatViewHolder2.BubbleLongPressListener;
import com.callevik.android.widgets.ImageLoader;
import com.callevik.policeERP.R;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ChatTextUtils {

    /**
     * Shows an initial-letter badge first and reveals the image view only once the loader reports
     * a ready resource, so a slow or failed load leaves the badge in place. When displayName fails
     * the null check, both views are hidden until an image arrives.
     */
    public static void bindAvatar(ImageView imageView, TextView initialsView, String displayName, String imageUrl, Context context, boolean cacheImage) {
        // The badge colour and letter both come from the display name, so the same name gets the
        // same gradient through createAvatarBackground and pickNameColor.
        if (ValidationUtils.isNotNull(displayName)) {
            initialsView.setBackground(createAvatarBackground(initialsView, displayName, context));

            initialsView.setText(initialOf(displayName));
            initialsView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            initialsView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }

        if (ValidationUtils.isNotNull(imageUrl)) {
            // When cacheImage is true the request skips both the memory cache and the disk cache,
            // so every bind fetches the URL again; when false the loader's default caching
            // applies.
            if (cacheImage) {
                ImageLoader.with(imageView.getContext()).load(imageUrl)
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets the loader run its normal failure handling;
                                // the views keep whatever visibility was set above.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Swapping visibility here, rather than before the request, keeps
                                // the initials visible while loading. Returning false below still
                                // lets the loader put the drawable into imageView.
                                initialsView.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);

                                return false;
                            }
                        })
                        .into(imageView);
            } else {
                ImageLoader.with(imageView.getContext()).load(imageUrl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        initialsView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);

                        return false;
                    }
                }).into(imageView);
            }
        }
    }

    /**
     * Strips every '#', right-pads short codes with zeros to six digits and parses the result. For
     * example, "#FF8" becomes "FF8000" and parses as an orange colour. Codes of six or more digits
     * pass through unchanged, so eight-digit ARGB codes also work.
     */
    public static int parseHexColor(String colorCode) {
        try {
            String hex = colorCode.trim();
            if (hex.contains("#"))
                hex = hex.replace("#", "");
            // Padding works on the right, so "12" becomes "120000", not "000012".
            if (hex.length() < 6) {
                int length = 6 - hex.length();
                for (int i = 0; i < length; i++) {
                    hex = hex + "0";
                }
            }
            return Color.parseColor("#" + hex);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached when the input is null, not hex, or of a length Color.parseColor rejects; the
        // caller gets the int 1 rather than an exception.
        return 1;
    }

    /**
     * Removes braces, brackets and double quotes but leaves colons and commas. For example,
     * {"a":["x","y"]} becomes a:x,y. Used by summarizeFormField to flatten list or map values for
     * a single-line summary.
     */
    public static String stripJsonSymbols(String json) {

        String trimmedStr = json.replace("{", "");
        trimmedStr = trimmedStr.replace("}", "");
        trimmedStr = trimmedStr.replace("]", "");
        trimmedStr = trimmedStr.replace("[", "");
        trimmedStr = trimmedStr.replace("\"", "");

        return trimmedStr;
    }

    /**
     * Appends separator plus a space after each item, then deletes only the last occurrence of the
     * separator's first character. For example, ["a","b"] with "," gives "a, b " with the trailing
     * space kept. With a multi-character separator such as "; ", only its ';' is removed.
     */
    public static String joinWithSeparator(ArrayList<String> arraylist, String separator) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Object text : arraylist) {
            stringBuilder.append(text.toString());
            stringBuilder.append(separator + " ");
        }
        // The empty check matters because lastIndexOf returns -1 on an empty builder and
        // deleteCharAt(-1) would throw.
        if (!arraylist.isEmpty())
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(separator));

        return stringBuilder.toString();
    }

    /**
     * Same steps and same result as joinWithSeparator, including the trailing space and the rule
     * that only the final separator's first character is deleted.
     */
    public static String joinStringList(ArrayList<String> arraylist, String separator) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Object text : arraylist) {
            stringBuilder.append(text.toString());
            stringBuilder.append(separator + " ");
        }
        if (!arraylist.isEmpty())
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(separator));

        return stringBuilder.toString();
    }

    /**
     * Fills the logo views from the session's company configuration: the name always goes into
     * logoName and into an initials badge. The square logo, when present, replaces the badge once
     * it loads. With no logo and AppUtils.isAnyFeatureEnabled() true, the bundled app icon
     * replaces the badge instead.
     */
    public static void bindCompanyLogo(final ImageView logoImage, LinearLayout logoLayout, final TextView logoText, final TextView logoName, final Context context) {
        String logo = "";
        String name;

        MasterPreferences masterPreferences = ApplicationFile.getInstance().getSession();

        // Each level of the config is null-checked before the next getter runs, since
        // displayConfiguration and companyName may be absent independently.
        if (ValidationUtils.isNotNull(masterPreferences.getModelCompanyConfig())) {
            if (ValidationUtils.isNotNull(masterPreferences.getModelCompanyConfig().getDisplayConfiguration()) && ValidationUtils.isNotNull(masterPreferences.getModelCompanyConfig().getDisplayConfiguration().getSquareLogo()))
                logo = masterPreferences.getModelCompanyConfig().getDisplayConfiguration().getSquareLogo();

            if (ValidationUtils.isNotNull(masterPreferences.getModelCompanyConfig().getCompanyName()))
                name = masterPreferences.getModelCompanyConfig().getCompanyName();
            else
                name = context.getString(R.string.home_page_title);

        } else
            name = context.getString(R.string.home_page_title);

        // The badge is shown before any load starts, so the user sees initials while the logo
        // downloads and keeps them if it fails.
        logoName.setText(name);
        logoText.setBackground(createAvatarBackground(logoText, name, context));

        logoText.setText(initialOf(name));
        logoText.setVisibility(View.VISIBLE);
        logoImage.setVisibility(View.GONE);

        // logo stays "" unless a square logo was found, so this check decides between a remote
        // load and the app-icon fallback.
        if (ValidationUtils.isNotEmptyString(logo)) {

            ImageLoader.with(logoImage.getContext()).load(logo).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // On failure the badge is shown again explicitly, so the views end in a known
                    // state even if an earlier bind left the image visible.
                    logoText.setVisibility(View.VISIBLE);
                    logoImage.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    logoText.setVisibility(View.GONE);
                    logoImage.setVisibility(View.VISIBLE);
                    return false;
                }
            }).into(logoImage);

        } else if (AppUtils.isAnyFeatureEnabled()) {
            // Without a logo URL and without the feature check passing, the badge set up above
            // stays visible.
            logoText.setVisibility(View.GONE);
            logoImage.setVisibility(View.VISIBLE);
            logoImage.setImageResource(R.mipmap.app_icon);
        }
    }


    public static NotificationChatTemplate buildMentionTemplate(List<ModelGroupMember> trackedMentions, String messageText) {

        //Create notification template
        NotificationChatTemplate template = new NotificationChatTemplate();
        //Replace mentions with the member's user id
        List<NotificationToken> tokens = new ArrayList<>();
        // Longer names are handled first so that a name which is a prefix of another cannot
        // rewrite part of the longer mention.
        List<ModelGroupMember> orderedMentions = new ArrayList<>(trackedMentions);
        Collections.sort(orderedMentions, new Comparator<ModelGroupMember>() {
            @Override
            public int compare(ModelGroupMember member1, ModelGroupMember member2) {
                // Descending length order, for example: with "Ann" and "Anna" in "@Anna hi @Ann",
                // "Anna" is replaced first, and only then does "@Ann" match the remaining mention.
                // String.valueOf turns a null name into "null" so the comparison itself does not
                // throw.
                return String.valueOf(member2.getGroupMemberName()).length() - String.valueOf(member1.getGroupMemberName()).length();
            }
        });
        for (ModelGroupMember mention : orderedMentions) {
            String name = mention.getGroupMemberName();
            String userId = mention.getUserId().toString();
            // This is plain substring replacement, longest name first, so every "@name" occurrence is
            // swapped for the user id. A member selected twice produces two tokens, but the second
            // replace finds nothing left to change.
            messageText = messageText.replace("@" + name, userId);
            // Tokens are added in the sorted order, not the order the user selected the members.
            NotificationToken token = new NotificationToken();
            token.setDefaultValue(name);
            token.setKey(userId);
            token.setType("GROUP_MEMBER");
            tokens.add(token);
        }

        template.setTextTemplate(messageText);
        template.setTokens(tokens);

        return template;

    }

    public static void setupMentionInput(final Context context, SelectableMemberList<ModelGroupMember> groupMembers, EditText editText, final List<ModelGroupMember> trackedMentions) {
        //Create Mentions
        Drawable backgroundDrawable;

        backgroundDrawable = context.getDrawable(R.drawable.background_form);

        MentionTrigger trigger = new MentionTrigger('@');
        MentionListener<ModelGroupMember> listener = new MentionListener<ModelGroupMember>() {
            @Override
            public boolean onMentionSelected(Editable editable, ModelGroupMember item) {

                // When no active mention range is found, the listener returns false without
                // editing the text or touching trackedMentions.
                int[] range = MentionTrigger.findMention(editable);
                if (range == null) {
                    return false;
                }

                int start = range[0];
                int end = range[1];
                String mentionText = "@" + item.getGroupMemberName() + " ";
                // The member is recorded before the text edit, so trackedMentions holds one entry
                // per selection, duplicates included; buildMentionTemplate copes with a repeated
                // member as its comment explains.
                trackedMentions.add(item);
                // Replace the typed query, including the trigger character, with the highlighted mention
                editable.replace(start - 1, end, mentionText);
                // SPAN_EXCLUSIVE_EXCLUSIVE means text typed right before or after the mention does
                // not pick up the blue colour.
                editable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.Blue600)),
                        start - 1, (start - 1) + mentionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;

            }

            @Override
            public void onStateChanged(boolean active) {

            }
        };

        // Corner radius, background, trigger, member source and listener are all set on the
        // builder before apply() attaches them to the field.
        MentionSetup.attach(editText)
                .setCornerRadius(6.0f)
                .setBackground(backgroundDrawable)
                .setTrigger(trigger)
                .setMembers(groupMembers)
                .setListener(listener)
                .apply();
    }

    /**
     * Sorts in place with String.compareTo, which is case-sensitive, so "Zoe" sorts before "adam".
     * A member with a null name throws a NullPointerException during the sort.
     */
    public static void sortMembersByName(ArrayList<ModelGroupMember> groupMembers) {
        Collections.sort(groupMembers, new Comparator<ModelGroupMember>() {
            @Override
            public int compare(ModelGroupMember groupMember1, ModelGroupMember groupMember2) {
                return groupMember1.getGroupMemberName().compareTo(groupMember2.getGroupMemberName());
            }
        });
    }

    /**
     * Keeps the first entry of each user id, in list order, and drops the later ones in place.
     */
    public static void removeDuplicates(ArrayList<ModelGroupMember> groupMembers) {
        // A LinkedHashMap keyed by user id keeps the first-seen order while giving constant-time
        // duplicate checks.
        LinkedHashMap<UUID, ModelGroupMember> unique = new LinkedHashMap<>();
        for (ModelGroupMember groupMember : groupMembers) {
            // The containsKey guard is what makes the first entry win; a plain put would let later
            // duplicates overwrite the value.
            if (!unique.containsKey(groupMember.getUserId())) {
                unique.put(groupMember.getUserId(), groupMember);
            }
        }
        // Clearing and refilling the same list, rather than returning a new one, means every
        // caller holding this reference sees the deduplicated result.
        groupMembers.clear();
        groupMembers.addAll(unique.values());
    }

    /**
     * Builds a one-line chat-list preview. Archived messages show a deleted notice whose wording
     * depends on whether the current user sent them. Media, location and contact types show an
     * emoji plus a localised label, POLL shows its label, PAYMENT shows currency and amount, and
     * any other type shows the raw text. The contact parameter is not read.
     */
    public static String chatPreviewText(ModelChat chat, ModelContact contact) {
        String text = "";
        if (chat.isArchived()) {
            if (chat.fromSelf()) {
                text = ApplicationFile.getInstance().getLocalizedContext().getString(R.string.you_deleted_this_message);
            } else {
                text = ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_message_has_been_deleted);
            }
        } else {
            if (chat.getType().equals("IMAGE")) {
                text = new String(Character.toChars(0x1F4F7)) + " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.image);
            } else if (chat.getType().equals("AUDIO")) {
                text = new String(Character.toChars(0x266B)) + " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.audio);
            } else if (chat.getType().equals("VIDEO")) {
                text = new String(Character.toChars(0x1F3AC)) + " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.video);
            } else if (chat.getType().equals("FILE")) {
                text = new String(Character.toChars(0x1f4c4)) + " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.file);
            } else if (chat.getType().equals("POLL")) {
                text = ApplicationFile.getInstance().getLocalizedContext().getString(R.string.Poll);
            } else if (chat.getType().equals("PAYMENT")) {
                // The chat text is expected to be a JSON object with "currency" and "amount" keys.
                String paymentTypePreview = "";
                try {
                    JSONObject jsonObject = new JSONObject(chat.getText());
                    paymentTypePreview = jsonObject.getString("currency");
                    // Currency and amount are joined with no space, so
                    // {"currency":"USD","amount":"5"} gives "USD5".
                    paymentTypePreview += jsonObject.getString("amount");

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                // If parsing fails partway, whatever was read so far is kept, so a missing amount
                // still yields "Payment : USD".
                text = "Payment : " + paymentTypePreview;

            } else if (chat.getType().equals("LOCATION")) {
                text = new String(Character.toChars(0x1F4CD)) + " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.location);
            } else if (chat.getType().equals("CONTACT")) {
                text = new String(Character.toChars(0x1F464)) + " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.contact);
            } else {
                // Plain text and any unlisted type fall through here, so new message types show
                // their raw text until a branch is added.
                text = chat.getText();
            }
        }
        return text;
    }

    /**
     * Builds notification text for a chat, optionally prefixed with "Sender : ". FORM chats add a
     * form name and an answer summary, POLL chats reflect a stopped poll, and NOTIFICATION chats
     * are rendered from their token template. NOTIFICATION, LOCATION and CONTACT lines are built
     * without the sender prefix.
     */
    public static String chatNotificationText(ModelChat chat, ModelGroup chatGroup, String customerConsumerName, boolean showSenderName) {
        String fromName = ChatMessageHelper.getSenderDisplayName(chat.getFromUserId(), chat.getSenderPhone(), chat.getSenderName());


        String senderName = "";
        // The sender label falls back from the resolved display name to customerConsumerName and
        // then to the localised "unknown". For example, no display name and customer "Mia" gives
        // "Mia : ".
        if (showSenderName) {
            if (ValidationUtils.isNotEmptyString(fromName))
                senderName = fromName;
            else if (customerConsumerName != null && !customerConsumerName.isEmpty()) {
                senderName = customerConsumerName;
            } else {
                senderName = ApplicationFile.getInstance().getLocalizedContext().getString(R.string.unknown);
            }

            senderName = senderName + " : ";
        }

        String text = "";
        if (chat.isArchived()) {
            if (chat.fromSelf()) {
                text = senderName + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.you_deleted_this_message);
            } else {
                text = senderName + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_message_has_been_deleted);
            }
        } else {
            // A FORM chat's title is chosen from the first source present: getFormName(), then the
            // attached form's localised name, then the "name" key parsed from the chat text as
            // JSON.
            if (chat.getType().equals("FORM")) {
                String formName = "";
                if (chat.getFormName() != null && !chat.getFormName().isEmpty()) {
                    formName = chat.getFormName();
                } else {
                    if (chat.modelForm != null && chat.modelForm.getLocalisedName() != null && !chat.modelForm.getLocalisedName().isEmpty()) {
                        formName = chat.modelForm.getLocalisedName();
                    } else {
                        // If the text is not valid JSON the IOException is logged and formName
                        // stays "", so the line still renders with an empty title.
                        if (chat.getText() != null) {
                            try {
                                formName = (String) ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), HashMap.class).get("name");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Log.d("Cell Content Info", "There is no field in model chat to generate the comment for Form type :" + ApplicationFile.getInstance().getObjectMapper().writeValueAsString(chat));
                            } catch (JsonProcessingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // The chat text is passed to summarizeFormAnswerJson, which returns the raw text
                // unchanged when it cannot parse it as an answer summary.
                text = senderName + formName + " : " + (chat.getText() != null ? summarizeFormAnswerJson(chat.getText()) : "");
            } else if (chat.getType().equals("IMAGE")) {
                text = senderName + new String(Character.toChars(0x1F4F7)) + " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.image);
            } else if (chat.getType().equals("AUDIO")) {
                text = senderName + new String(Character.toChars(0x266B)) + " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.audio);
            } else if (chat.getType().equals("VIDEO")) {
                text = senderName + new String(Character.toChars(0x1F3AC)) + " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.video);
            } else if (chat.getType().equals("FILE")) {
                text = new String(Character.toChars(0x1f4c4)) + " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.file);
                text = senderName + text;
            } else if (chat.getType().equals("POLL")) {
                text = ApplicationFile.getInstance().getLocalizedContext().getString(R.string.Poll);
                // The stopped-poll label replaces the plain poll label only when a poll object
                // exists and isStopPoll() is true.
                if (ValidationUtils.isNotNull(chat.getPoll()) && ValidationUtils.isTrue(chat.getPoll().isStopPoll()))
                    text = ApplicationFile.getInstance().getLocalizedContext().getString(R.string.poll_stopped);
                text = senderName + text;
            } else if (chat.getType().equals("PAYMENT")) {
                // The chat text is a JSON object with "currency" and "amount"
                String paymentTypePreview = "";
                try {
                    JSONObject jsonObject = new JSONObject(chat.getText());
                    paymentTypePreview = jsonObject.getString("currency");
                    paymentTypePreview += jsonObject.getString("amount");

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                text = senderName + "Payment : " + paymentTypePreview;

            } else if (chat.getType().equals("BROADCAST")) {
                // The "Broadcast : " label is fixed English text, not a localised resource.
                text = senderName + "Broadcast : " + chat.getText();
            } else if (chat.getType().equals("NOTIFICATION")) {
                MasterPreferences session = ApplicationFile.getInstance().getSession();
                // chatGroup is dereferenced only in this branch, so a null group is tolerated for
                // every other type.
                text = resolveNotificationText(session, chatGroup.getGroupId(), chat.getText());
            } else if (chat.getType().equals("LOCATION")) {
                text = new String(Character.toChars(0x1F4CD)) + " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.location);
            } else if (chat.getType().equals("CONTACT")) {
                text = new String(Character.toChars(0x1F464)) + " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.contact);
            } else {
                // Unlisted types, including plain text, show the sender prefix plus the raw text,
                // which is "null" if the text is null.
                text = senderName + chat.getText();
            }
        }

        return text;
    }

    /**
     * The copied string doubles as the clip's label, so the clip description shows the content
     * itself.
     */
    public static void copyToClipboard(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(content, content);
        clipboard.setPrimaryClip(clip);

        ViewUtilities.showLongToast(context.getString(R.string.copied_to_clipboard));
    }

    /**
     * Encodes the UTF-8 bytes of text; NO_WRAP omits the line breaks Base64.DEFAULT would insert
     * every 76 characters. For example, "hi" becomes "aGk=".
     */
    public static String encodeBase64(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Picks a colour by summing the UTF-16 code units of the name and taking the sum modulo the
     * array size, so a name always maps to the same colour. For example, "Ab" sums to 65+98=163,
     * which with ten colours selects index 3.
     */
    public static String pickNameColor(String username, Context context) {
        String[] colors = context.getResources().getStringArray(R.array.name_colors_array);
        int length = username.length();
        int value = 0;
        for (int i = 0; i < length; i++) {
            // The sum is an int, so a name would need millions of characters before it could
            // overflow into a negative index.
            value += Character.valueOf(username.charAt(i));
        }
        return colors[value % colors.length];
    }

    /**
     * Builds a country-only Locale from the session's region code and returns that country's
     * currency symbol as rendered for the default locale. Currency.getInstance throws
     * IllegalArgumentException for a region it does not know, and this method does not catch it.
     */
    public static String currencySymbol() {
        Locale locale = new Locale("", ApplicationFile.getInstance().getSession().getRegionCode());
        Currency currency = Currency.getInstance(locale);
        return currency.getSymbol();
    }

    /**
     * Returns the first entry of the company's sign-in order when it is a non-empty string, and
     * "PHONE" in every other case: a null config, a missing auth config, an empty list or a blank
     * first entry. Later entries are not consulted even if the first is blank.
     */
    public static String getPrimarySignInMethod(ModelCompanyConfig companyConfig) {
        if (ValidationUtils.isNotNull(companyConfig)) {
            CompanyAuthConfig companyAuthConfig = companyConfig.getCompanyAuthConfig();
            if (ValidationUtils.isNotNull(companyAuthConfig) && ValidationUtils.isNotEmptyList(companyAuthConfig.getSignInOrder())) {
                if (ValidationUtils.isNotNull(companyAuthConfig.getSignInOrder())) {
                    List<String> signInOrder = companyAuthConfig.getSignInOrder();
                    if (signInOrder.size() > 0) {
                        if (ValidationUtils.isNotEmptyString(signInOrder.get(0)))
                            return signInOrder.get(0);
                    }
                }
            }
        }

        return "PHONE";
    }

    /**
     * Maps a weight name, ignoring case, to an Android sans-serif family name; unknown or null
     * names fall back to plain "sans-serif".
     */
    public static String toSansSerifFamily(String fontName) {
        if (ValidationUtils.equalsIgnoreCase(fontName, "Regular"))
            return "sans-serif";

        if (ValidationUtils.equalsIgnoreCase(fontName, "Medium"))
            return "sans-serif-medium";

        if (ValidationUtils.equalsIgnoreCase(fontName, "Light"))
            return "sans-serif-light";

        if (ValidationUtils.equalsIgnoreCase(fontName, "Thin"))
            return "sans-serif-thin";

        if (ValidationUtils.equalsIgnoreCase(fontName, "Black"))
            return "sans-serif-black";

        return "sans-serif";
    }

    /**
     * Makes a two-stop vertical gradient for an initials badge. In dark theme the colour is the
     * accent colour; otherwise it comes from pickNameColor. The second stop is the same colour at
     * alpha 200 of 255, so the badge fades slightly toward the top.
     */
    @SuppressLint("ResourceType")
    public static GradientDrawable createAvatarBackground(TextView textView, String name, Context context) {
        int startColor;
        // The accent colour resource is read as a string and parsed again, which is what the
        // ResourceType suppression above covers.
        if (ValidationUtils.isTrue(ThemeUtils.isDarkTheme()))
            startColor = Color.parseColor(context.getResources().getString(R.color.colorAccent));
        else
            startColor = Color.parseColor(ChatTextUtils.pickNameColor(name, context));

        int endColor = androidx.core.graphics.ColorUtils.setAlphaComponent(startColor, 200);

        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{startColor, endColor}
        );

        // A radius of zero gives square corners; any rounding has to come from the view itself.
        float radius = 0.0f;
        gradient.setCornerRadius(radius);
        return gradient;
    }

    /**
     * Maps the session's selected language code to a label in that language with the English name
     * in brackets. A missing session, an empty code or an unlisted code all give "English".
     */
    public static String getLanguageName() {
        String selectedLanguageCode = "";

        MasterPreferences masterPreferences = ApplicationFile.getInstance().getSession();
        if (ValidationUtils.isNotNull(masterPreferences) && ValidationUtils.isNotEmptyString(masterPreferences.getAppSelectedLanguage())) {
            selectedLanguageCode = masterPreferences.getAppSelectedLanguage();

            switch (selectedLanguageCode) {
                case "en":
                    selectedLanguageCode = "English";
                    break;
                case "fr":
                    selectedLanguageCode = "Francais (French)";
                    break;
                case "ti":
                    selectedLanguageCode = "ትግርኛ (Tigrinya)";
                    break;
                case "am":
                    selectedLanguageCode = "አማርኛ (Amharic)";
                    break;
                case "es":
                    selectedLanguageCode = "Español (Spanish)";
                    break;
                case "hi":
                    selectedLanguageCode = "हिन्दी (Hindi)";
                    break;
                case "so":
                    selectedLanguageCode = "Soomaali (Somali)";
                    break;
                case "sw":
                    selectedLanguageCode = "kiswahili (Swahili)";
                    break;
                default:
                    selectedLanguageCode = "English";
                    break;
            }
        } else {
            selectedLanguageCode = "English";
        }

        return selectedLanguageCode;
    }

    /**
     * Returns the first character of name upper-cased in the default locale, or "" when
     * ValidationUtils rejects the name as empty. For example, "bob" gives "B".
     */
    public static String initialOf(String name) {
        String initials;

        if (ValidationUtils.isNotEmptyString(name)) {
            if (name.length() > 1)
                initials = name.substring(0, 1);
            else
                initials = name.substring(0, 1);
        } else
            initials = "";

        initials = initials.toUpperCase();
        return initials;
    }

    /**
     * Reduces a form answer's first field to one display string, chosen by the field's type. Types
     * without a branch, and branches that fall through, reach the generic toString with JSON
     * symbols stripped at the end. Any exception inside is logged and yields "".
     */
    public static String summarizeFormField(ModelFormAnswerSummary modelFormAnswerSummary) {

        String cellContent = "";
        ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
        try {
            // If the cell content of summary is not set, then fetch the value from form answer table
            if (modelFormAnswerSummary.getFirstFieldValue() == null) {
                // The value looked up here is written back into the summary object, so a later
                // call on the same object skips the DAO lookup.
                ModelFormAnswer formAnswer = AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(modelFormAnswerSummary.getAnswerId());
                if (modelFormAnswerSummary.getFirstField() != null && formAnswer != null) {
                    modelFormAnswerSummary.setFirstFieldValue(formAnswer.getAnswerByKey(modelFormAnswerSummary.getFirstField()));
                }
            }

            if (modelFormAnswerSummary.getFirstFieldType() != null) {

                if (modelFormAnswerSummary.getFirstFieldType().equals("group_member") && modelFormAnswerSummary.getFirstFieldValue() != null) {

                    // A list value is treated as several picked members, and their names are
                    // joined with ", ". Elements of other types contribute only the separator.
                    if (modelFormAnswerSummary.getFirstFieldValue() instanceof ArrayList) {
                        StringBuilder stringBuilder = new StringBuilder();
                        ArrayList<Object> groupMemberArrayPojo = objectMapper.convertValue(modelFormAnswerSummary.getFirstFieldValue(), ArrayList.class);
                        if (groupMemberArrayPojo != null && groupMemberArrayPojo.size() > 0) {
                            for (int i = 0; i < groupMemberArrayPojo.size(); i++) {
                                if (groupMemberArrayPojo.get(i) instanceof GroupMembersIdentifierPojo) {
                                    GroupMembersIdentifierPojo groupMember = (GroupMembersIdentifierPojo) groupMemberArrayPojo.get(i);
                                    String name = groupMember.getName();
                                    stringBuilder.append(name);
                                } else if (groupMemberArrayPojo.get(i) instanceof HashMap) {
                                    stringBuilder.append(((HashMap<String, String>) groupMemberArrayPojo.get(i)).get("name"));
                                }
                                stringBuilder.append(", ");
                            }
                            // Dropping the last two characters removes the final ", ". For
                            // example, names A and B give "A, B".
                            return stringBuilder.substring(0, stringBuilder.length() - 2);
                        }

                    } else if (modelFormAnswerSummary.getFirstFieldValue() instanceof String) {
                        // A string value is parsed as one member's JSON and shown as "name :
                        // phone"; a missing key shows as "null".
                        try {
                            LinkedHashMap<String, Object> groupMember = objectMapper.readValue(modelFormAnswerSummary.getFirstFieldValue().toString(), LinkedHashMap.class);
                            return groupMember.get("name") + " : " + groupMember.get("phone");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Reached when a list value is empty or a string fails to parse, as well as
                    // for map values. Casting a non-map value here throws ClassCastException,
                    // which the outer catch turns into "".
                    LinkedHashMap<String, Object> groupMember = (LinkedHashMap<String, Object>) modelFormAnswerSummary.getFirstFieldValue();
                    return groupMember.get("name") + " : " + groupMember.get("phone");

                } else if (modelFormAnswerSummary.getFirstFieldType().equals("string_list") || modelFormAnswerSummary.getFirstFieldType().equals("large_itemqty")) {
                    // Both list-like types are flattened by stripJsonSymbols, so ["a","b"] shows
                    // as a,b.
                    cellContent = modelFormAnswerSummary.getFirstFieldValue() != null ? modelFormAnswerSummary.getFirstFieldValue().toString() : "";
                    cellContent = stripJsonSymbols(cellContent);
                    return cellContent;
                } else if (modelFormAnswerSummary.getFirstFieldType().equals("image")) {
                    cellContent = new String(Character.toChars(0x1F4F7)) + " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.image);
                    return cellContent;
                } else if (modelFormAnswerSummary.getFirstFieldType().equals("timestamp")) {
                    try {
                        // Numeric timestamps may arrive as Long or as Double, depending on how the
                        // value was deserialised. Any other type throws, which leaves only the
                        // label below.
                        Long dateValue = modelFormAnswerSummary.getFirstFieldValue() instanceof Long ? (Long) modelFormAnswerSummary.getFirstFieldValue() : ((Double) modelFormAnswerSummary.getFirstFieldValue()).longValue();
                        cellContent = DateFormatUtils.format("dd MMM yyyy", dateValue);
                    } catch (Exception e) {
                        cellContent = "";
                        e.printStackTrace();
                    }

                    // The localised timestamp label is appended even when formatting failed, so
                    // the result can be just " " plus the label.
                    cellContent += " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.timestamp);
                    return cellContent;
                } else if (modelFormAnswerSummary.getFirstFieldType().equals("location")) {
                    cellContent = new String(Character.toChars(0x1F4CD)) + " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.location);
                    return cellContent;
                } else if (modelFormAnswerSummary.getFirstFieldType().equals("geofence")) {
                    cellContent = new String(Character.toChars(0x1F4CD)) + " " + "GeoFence";
                    return cellContent;
                } else if (modelFormAnswerSummary.getFirstFieldType().equals("item_quantity")) {

                    // item_quantity values are expected as a map of rows, each row itself a map
                    // with "title" and "quantity".
                    LinkedHashMap<String, Object> itemQuantity = (LinkedHashMap<String, Object>) modelFormAnswerSummary.getFirstFieldValue();
                    try {

                        String itemRows = "";
                        // Each row becomes "title : quantity" plus a newline, so the result keeps
                        // a trailing newline.
                        for (String key : itemQuantity.keySet()) {

                            HashMap<String, Object> rowItem = (HashMap<String, Object>) itemQuantity.get(key);
                            itemRows += rowItem.get("title") + " : " + rowItem.get("quantity") + "\n";

                        }
                        return itemRows;

                    } catch (Exception e) {
                        // If a row is not a map, the whole map's toString is shown instead of
                        // failing the summary.
                        return itemQuantity.toString();
                    }
                } else if (modelFormAnswerSummary.getFirstFieldType().equals("debit")) {
                    // debit values are shown as "currency amount" with a space, unlike the PAYMENT
                    // preview above, which has none.
                    LinkedHashMap<String, Object> paymentData = (LinkedHashMap<String, Object>) modelFormAnswerSummary.getFirstFieldValue();
                    cellContent = paymentData.get("currency") + " " + paymentData.get("amount");
                    return cellContent;
                } else if (modelFormAnswerSummary.getFirstFieldType().equals("multimedia")) {
                    // The local URI takes priority over the remote URL when choosing the MIME
                    // type, so a pending upload is classified by its local file.
                    MediaAnswer mediaAnswer = objectMapper.convertValue(modelFormAnswerSummary.getFirstFieldValue(), MediaAnswer.class);
                    if (mediaAnswer != null) {
                        String attachmentFileType = "";
                        if (mediaAnswer.getLocalUri() != null) {
                            attachmentFileType = FileUtils.getMimeType(mediaAnswer.getLocalUri());
                        } else if (mediaAnswer.getUrl() != null) {
                            attachmentFileType = FileUtils.getMimeType(mediaAnswer.getUrl());
                        }

                        // The checks run in the order video, audio, image, and anything else
                        // counts as a file. When the answer cannot be converted, the result stays
                        // "".
                        if (attachmentFileType.contains("video"))
                            cellContent = new String(Character.toChars(0x1F3AC)) + " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.video);
                        else if (attachmentFileType.contains("audio"))
                            cellContent = new String(Character.toChars(0x266B)) + " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.audio);
                        else if (attachmentFileType.contains("image"))
                            cellContent = new String(Character.toChars(0x1F4F7)) + " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.image);
                        else
                            cellContent = new String(Character.toChars(0x1f4c4)) + " " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.file);

                    }
                    return cellContent;
                }
            }

            // Reached for a null field type or any unlisted type.
            if (modelFormAnswerSummary.getFirstFieldValue() == null)
                return "";

            cellContent = modelFormAnswerSummary.getFirstFieldValue().toString();
            cellContent = stripJsonSymbols(cellContent);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return cellContent;
    }

    /**
     * Parses the JSON as an answer summary and delegates to summarizeFormField. On an IOException
     * the original string is returned as-is, so callers never get null back from this path.
     */
    public static String summarizeFormAnswerJson(String formAnswerJsonString) {

        try {
            ModelFormAnswerSummary modelFormAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(formAnswerJsonString, ModelFormAnswerSummary.class);

            return summarizeFormField(modelFormAnswerSummary);

        } catch (IOException e) {
            e.printStackTrace();
            return formAnswerJsonString;
        }
    }

    /**
     * Parses the stored template and replaces each token key with a name. GROUP_MEMBER tokens for
     * the logged-in user become "You", other members get the user name from the local DAO, and
     * anything unknown falls back to the token's default value. On a parse failure the raw
     * template string is returned.
     */
    public static String resolveNotificationText(MasterPreferences masterPreferences, UUID groupId, String template) {

        try {
            NotificationChatTemplate notificationTemplate = ApplicationFile.getInstance().getObjectMapper().readValue(template, NotificationChatTemplate.class);
            String textTemplate = notificationTemplate.getTextTemplate();
            if (notificationTemplate.getTokens() != null && notificationTemplate.getTokens().size() > 0) {
                for (NotificationToken token : notificationTemplate.getTokens()) {
                    String key = token.getKey();
                    String name = "";

                    if (token.getType().equals("GROUP_MEMBER")) {
                        // Token keys are user-id strings, as written by buildMentionTemplate, so
                        // comparing with the logged-in id as a string is enough.
                        if (token.getKey().equals(masterPreferences.getLoggedInUserId().toString())) {
                            name = "You";
                        } else {
                            // UUID.fromString throws IllegalArgumentException on a non-UUID key,
                            // which the IOException catch here does not handle.
                            ModelGroupMember groupMember = AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(groupId, UUID.fromString(token.getKey()));
                            if (groupMember != null) {
                                name = groupMember.getUserName();
                            } else {
                                name = token.getDefaultValue();
                            }
                        }
                    } else {
                        name = token.getDefaultValue();
                    }

                    // The replace covers every occurrence of the key, so a member mentioned twice
                    // is resolved in both places.
                    textTemplate = textTemplate.replace(key, name);
                }
            }

            return textTemplate;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return template;
    }

    public static String formatChatMentions(ModelChat chat) {
        ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
        // convertValue maps the already-parsed formatted-text object, not a JSON string, onto the
        // template type.
        NotificationChatTemplate template = objectMapper.convertValue(chat.getFormattedText(), NotificationChatTemplate.class);
        String textTemplate = template.getTextTemplate();
        if (template.getTokens() != null && template.getTokens().size() > 0) {
            for (NotificationToken token : template.getTokens()) {
                String key = token.getKey();
                String name = "";

                if (token.getType().equals("GROUP_MEMBER")) {
                    if (token.getKey().equals(ApplicationFile.getInstance().getSession().getLoggedInUserId().toString())) {
                        name = "@" + ApplicationFile.getInstance().getSession().getLoggedInUserName();
                    } else {
                        ModelGroupMember groupMember = AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(chat.getGroupId(), UUID.fromString(token.getKey()));
                        if (groupMember != null) {
                            name = "@" + groupMember.getUserName();
                        } else {
                            // An unknown member falls back to the token's default value, with "@"
                            // added only if it has none.
                            name = toMentionName(token);
                        }
                    }
                } else {
                    name = toMentionName(token);
                }
                // The colour goes into the tag as a decimal int from ContextCompat.getColor, not
                // as "#RRGGBB" text.
                String appendColor = String.valueOf(ContextCompat.getColor(ApplicationFile.getInstance(), R.color.Blue600));
                name = "<font color=\"" + appendColor + "\">" + name + "</font>";

                // Every occurrence of the id is replaced, so repeated mentions of one member are
                // all coloured.
                textTemplate = textTemplate.replace(key, name);
            }
        }

        return textTemplate;
    }

    /**
     * Same steps as formatChatMentions, but reads the formatted text and group id from a comment
     * instead of a chat.
     */
    public static String formatCommentMentions(ModelComment comment) {
        ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
        NotificationChatTemplate template = objectMapper.convertValue(comment.getFormattedText(), NotificationChatTemplate.class);
        String textTemplate = template.getTextTemplate();
        if (template.getTokens() != null && template.getTokens().size() > 0) {
            for (NotificationToken token : template.getTokens()) {
                String key = token.getKey();
                String name = "";

                if (token.getType().equals("GROUP_MEMBER")) {
                    if (token.getKey().equals(ApplicationFile.getInstance().getSession().getLoggedInUserId().toString())) {
                        name = "@" + ApplicationFile.getInstance().getSession().getLoggedInUserName();
                    } else {
                        ModelGroupMember groupMember = AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(comment.getGroupId(), UUID.fromString(token.getKey()));
                        if (groupMember != null) {
                            name = "@" + groupMember.getUserName();
                        } else {
                            name = toMentionName(token);
                        }
                    }
                } else {
                    name = toMentionName(token);
                }
                String appendColor = String.valueOf(ContextCompat.getColor(ApplicationFile.getInstance(), R.color.Blue600));
                name = "<font color=\"" + appendColor + "\">" + name + "</font>";

                textTemplate = textTemplate.replace(key, name);
            }
        }

        return textTemplate;
    }

    private static String toMentionName(NotificationToken token) {
        String flagStorage = token.getDefaultValue();
        if (!flagStorage.contains("@"))
            flagStorage = "@" + flagStorage;
        return flagStorage;
    }

    // Reads the value of a static int field by its name via reflection
    public static int getStaticIntByName(String fieldName, Class<?> cls) {
        try {
            Field field = cls.getDeclaredField(fieldName);
            // For a static field the object argument to getInt is ignored, so passing the Field
            // itself works; an instance field would throw and land in the catch.
            return field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
            // -1 signals a missing name, an inaccessible field or a non-int field, so callers
            // cannot tell it apart from a field whose real value is -1.
            return -1;
        }
    }

    /**
     * Returns a span object for a style name, ignoring case: a style span for regular and italic,
     * and underline or strikethrough spans for those names. Bold is not mapped, so it and any
     * unknown or null name give a normal style span.
     */
    public static Object styleSpanFor(String fontStyle) {
        if (ValidationUtils.equalsIgnoreCase(fontStyle, "regular"))
            return new StyleSpan(Typeface.NORMAL);

        if (ValidationUtils.equalsIgnoreCase(fontStyle, "italic"))
            return new StyleSpan(Typeface.ITALIC);

        if (ValidationUtils.equalsIgnoreCase(fontStyle, "underline"))
            return new UnderlineSpan();

        if (ValidationUtils.equalsIgnoreCase(fontStyle, "strikethrough"))
            return new StrikethroughSpan();

        return new StyleSpan(Typeface.NORMAL);
    }

    /**
     * Maps a size name, ignoring case, to a number from 12 to 20, probably in sp although the unit
     * depends on the caller. Unknown or null names give 14, the same as "Small".
     */
    public static int textSizeFor(String fontSize) {
        if (ValidationUtils.equalsIgnoreCase(fontSize, "Extra_Small"))
            return 12;

        if (ValidationUtils.equalsIgnoreCase(fontSize, "Extra_Small_Small"))
            return 13;

        if (ValidationUtils.equalsIgnoreCase(fontSize, "Small"))
            return 14;

        if (ValidationUtils.equalsIgnoreCase(fontSize, "Small_Medium"))
            return 15;

        if (ValidationUtils.equalsIgnoreCase(fontSize, "Medium"))
            return 16;

        if (ValidationUtils.equalsIgnoreCase(fontSize, "Large"))
            return 18;

        if (ValidationUtils.equalsIgnoreCase(fontSize, "Extra_Large"))
            return 20;

        return 14;
    }

    /**
     * Hides the view only when the session, company config, auth config and flag are all present
     * and the flag is true; every other case shows it.
     */
    public static void hideBrandingIfNeeded(View brandingView) {
        MasterPreferences masterPreferences = ApplicationFile.getInstance().getSession();

        if (ValidationUtils.isNotNull(masterPreferences) &&
                ValidationUtils.isNotNull(masterPreferences.getModelCompanyConfig()) &&
                ValidationUtils.isNotNull(masterPreferences.getModelCompanyConfig().getCompanyAuthConfig()) &&
                ValidationUtils.isNotNull(masterPreferences.getModelCompanyConfig().getCompanyAuthConfig().isHideOneResourceBranding()) &&
                ValidationUtils.isTrue(masterPreferences.getModelCompanyConfig().getCompanyAuthConfig().isHideOneResourceBranding())) {
            brandingView.setVisibility(View.GONE);
        } else
            brandingView.setVisibility(View.VISIBLE);

    }

    /**
     * Null is treated as empty text so fromHtml always receives a string.
     */
    public static Spanned toSpanned(String string) {
        if (string == null) string = "";
        return Html.fromHtml(string);
    }

    /**
     * Raw newlines are removed before parsing, so line breaks must come from HTML tags such as
     * <br>.
     */
    public static Spanned toSpannedNoNewlines(String string) {
        if (string == null) string = "";
        String modifiedString = string.replace("\n", "");
        return Html.fromHtml(modifiedString);
    }

    /**
     * Uses the platform email pattern and requires the whole sequence to match, not just a part of
     * it.
     */
    public static boolean isValidEmail(CharSequence email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Whitespace-only text counts as not empty.
     */
    public static boolean isEmptyText(String text) {
        if (text == null) return true;
        return text.isEmpty();
    }

    /**
     * Turns links, phone numbers and email addresses in textView into clickable spans whose clicks
     * copy the target to the clipboard, with a matching toast. A click with an empty URL is
     * treated as a long press on the bubble instead.
     */
    public static void setupLinkHandling(Context context, TextView textView, BubbleLongPressListener longPressListener) {
        BetterLinkMovementMethod.linkify(15, textView);
        textView.setMovementMethod(BetterLinkMovementMethod.newInstance().setOnLinkClickListener(new BetterLinkMovementMethod.OnLinkClickListener() {
            @Override
            public boolean onClick(TextView textView, String clickUrl) {

                // Clicked links are copied to the clipboard instead of being opened
                if (ValidationUtils.isNotEmptyString(clickUrl)) {
                    // Web links are copied with their scheme; tel and mailto links are copied
                    // without their prefix.
                    boolean isWeb = clickUrl.startsWith("https://") || clickUrl.startsWith("http://");
                    if (isWeb) {
                        ViewUtilities.showShortToast(context.getString(R.string.link_copied));
                    } else if (clickUrl.startsWith("tel:")) {
                        // replace removes every "tel:" in the string, not just the leading one.
                        clickUrl = clickUrl.replace("tel:", "");
                        ViewUtilities.showShortToast(context.getString(R.string.phone_number_copied));
                    } else if (clickUrl.startsWith("mailto:")) {
                        clickUrl = clickUrl.replace("mailto:", "");
                        ViewUtilities.showShortToast(context.getString(R.string.email_address_copied));
                    } else {
                        ViewUtilities.showShortToast(context.getString(R.string.text_copied));
                    }

                    // The copied value doubles as the clip label, as in copyToClipboard, but no
                    // second toast is shown here.
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(clickUrl, clickUrl);
                    clipboard.setPrimaryClip(clip);
                } else
                    longPressListener.onLongPress();
                // Returning true marks the click as handled, so the movement method does not also
                // open the link.
                return true;
            }
        }));
    }
}
