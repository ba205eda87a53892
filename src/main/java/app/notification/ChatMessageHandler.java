/*
 * Handles an incoming chat push by parsing the bundle's "data" JSON into a chat and finding or
 * building the sender's contact. A stored chat with the same hash replaces the parsed one; the
 * chat is then marked SENT, and chat and contact are saved. Depending on storage permission, the
 * session's download settings and the first media item, it then either downloads external media or
 * posts a chat notification through CommentStore. Failed contact and stored-chat lookups are
 * swallowed and leave those values null, so processing continues. Any other exception goes to
 * CommentStore.handleError, and finishNotification runs in the finally block.
 */
package app.notification;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.ApplicationFile;

import java.sql.SQLException;
import java.util.UUID;

import di.AppComponent;
import data.DataRepository;
import app.util.AppUtils;
import app.util.ChatUtils;
import app.util.CommentStore;
import app.util.PermissionUtils;
import validation.ValidationUtils;

public class ChatMessageHandler {

    public static void onChatReceived(Bundle bundle) {
        // The returned context is discarded.
        ApplicationFile.getInstance().getLocalizedContext();
        final String notificationString = (String) bundle.get("data");
        ModelChat chat = null;
        try {
            ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
            chat = objectMapper.readValue(notificationString, ModelChat.class);
            ModelContact contact = null;
            // A database error leaves contact null, which sends control into the new-contact
            // branch below.
            try {
                contact = AppComponent.Companion.getInstance().getContactDao().findByUserId(chat.getFromUserId());
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // An unknown sender gets a new contact built from the chat and typed COLLEAGUE.
            // Company id and phone are set only when non-blank, and a malformed company id makes
            // UUID.fromString throw into the outer catch.
            if (ValidationUtils.isNull(contact)) {
                contact = new ModelContact();
                contact.setUserId(chat.getFromUserId());
                contact.setLastReceivedMessage(chat.getText());
                contact.setLatestMessageTimeStamp(chat.getServerTimestamp());
                contact.setName(chat.getSenderName());
                contact.setType("COLLEAGUE");
                if (ValidationUtils.isNotBlank(chat.getCompanyId())) {
                    contact.setCompanyId(UUID.fromString(chat.getCompanyId()));
                }
                if (ValidationUtils.isNotBlank(chat.getSenderPhone())) {
                    contact.setPhone(chat.getSenderPhone());
                }
            }

            ModelChat prevModelChat = null;
            // A null hash UUID throws a NullPointerException on toString, which the generic branch
            // catches. Either catch falls back to the incoming chat.
            try {
                UUID uuid = chat.getHashUUID();
                prevModelChat = AppComponent.Companion.getInstance().getChatDao().getChatByHash(uuid.toString());
            } catch (java.lang.IllegalArgumentException e) {
                Log.d("ModelChat", e.getLocalizedMessage());
                prevModelChat = null;
            } catch (Exception exp) {
                exp.printStackTrace();
                prevModelChat = null;
            }

            // When the hash matches a stored chat, the stored copy replaces the parsed one and
            // keeps its own timestamps. Only a new chat gets the current device time as its local
            // timestamp.
            if (ValidationUtils.isNotNull(prevModelChat)) {
                chat = prevModelChat;
            }
            if (ValidationUtils.isNull(prevModelChat) && ValidationUtils.isNotNull(chat)) {
                chat.setLocalTimestamp(System.currentTimeMillis());
                chat.setServerTimestamp(chat.getServerTimestamp());
            }
            // Both paths end with status SENT, overwriting whatever the stored or parsed chat had.
            chat.setStatus("SENT");

            // The sender phone is replaced only when formatting gives a non-null result.
            String formattedNumber = AppUtils.formatPhoneNumber(chat.getSenderPhone());
            if (formattedNumber != null) {
                chat.setSenderPhone(formattedNumber);
            }
            // fromOthers is true when the sender id is missing or differs from the logged-in user.
            // It is passed to every notifyChatReceived call below.
            boolean fromOthers = chat.getFromUserId() == null || !chat.getFromUserId().equals(ApplicationFile.getInstance().getSession().getLoggedInUserId());

            // The chat is flagged unseen only when the sender has no unseen chat recorded yet and
            // isChatFromUser accepts it for the logged-in user.
            if (chat.getFromUserId() != null && !ValidationUtils.isTrue(DataRepository.getInstance().hasUnseenChat(
                    null, chat.getFromUserId().toString()))
                    && ValidationUtils.isTrue(com.callevik.android.ui.chat.ChatUtils.isChatFromUser(chat, ApplicationFile.getInstance().getSession().getLoggedInUserId()))) {
                chat.setUnseen(true);
            }

            // The chat is saved before the contact, so a failure in saveChat skips the contact
            // save and goes to handleError.
            AppComponent.Companion.getInstance().getChatDao().saveChat(chat);
            AppComponent.Companion.getInstance().getContactDao().saveContact(contact);

            CommentStore.finishNotification(bundle);

            // External media is fetched right away only with storage access and a media download setting enabled
            if (PermissionUtils.arePermissionsGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Without a session, or with both the Wi-Fi and mobile-data download settings off,
                // the chat is notified and nothing is downloaded.
                if (ApplicationFile.getInstance().getSession() != null && (ApplicationFile.getInstance().getSession().isMediaDownloadUsingWifi()
                        || ApplicationFile.getInstance().getSession().isMediaDownloadUsingMobileData())) {

                    // Only the first media item is checked. With external media, TEXT and LINK
                    // chats start a download instead of a notification, IMAGE chats still notify,
                    // and other types get neither here.
                    if (ValidationUtils.isNotEmpty(chat.getMedia())
                            && ValidationUtils.isNotNull(chat.getMedia())
                            && ValidationUtils.isNotNull(chat.getMedia().get(0))
                            && ValidationUtils.isTrue(((MediaAnswer) chat.getMedia().get(0)).isExternalMedia())) {

                        if (ValidationUtils.isEqual(chat.getType(), "TEXT") || ValidationUtils.isEqual(chat.getType(), "LINK")) {
                            ((MediaAnswer) chat.getMedia().get(0)).setFromNotification(true);
                            ChatUtils.downloadMedia(chat, (MediaAnswer) chat.getMedia().get(0));
                        }
                        if (ValidationUtils.isEqual(chat.getType(), "IMAGE")) {
                            CommentStore.notifyChatReceived(bundle, chat, fromOthers);
                        }

                    } else {
                        CommentStore.notifyChatReceived(bundle, chat, fromOthers);
                    }

                } else {
                    CommentStore.notifyChatReceived(bundle, chat, fromOthers);
                }
            } else {
                CommentStore.notifyChatReceived(bundle, chat, fromOthers);
            }


        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }

}
