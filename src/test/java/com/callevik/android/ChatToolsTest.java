package com.callevik.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.policeERP.R;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import backend.ChatEndpoints;
import backend.Store;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The conversation's tools. Received media is downloaded on a tap and opened; a chat the
 * device holds only by its id is fetched. The phone button calls the member picked.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatToolsTest extends PatrolSetUp {

    private Store.User ravi;

    public ChatToolsTest() {
        super("CLOSED");
    }

    @Before
    public void setUp() {
        Store store = server.store();
        ravi = store.addUser(acme, "Ravi", "ravi@acme.test", "+14155550124", "secret-pass");
        store.addMember(patrol, ravi);
        ChatEndpoints.addGroupChat(store, patrol, ravi, "Gate 2 is closed");
    }

    /** The phone button lists the members with a phone number; the one picked is called. */
    @Test
    public void phoneButtonCallsThePickedMember() throws Exception {
        // Ravi's membership comes with his phone; Asha has none.
        asha.phone = null;
        ActivityChatScreen chat = open();
        shadowOf(ApplicationFile.getInstance()).grantPermissions(Manifest.permission.CALL_PHONE);

        shadowOf(chat).clickMenuItem(R.id.phoneBtn);
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) chat.getFragmentManager().findFragmentByTag("callOptions");
        ListView members = Home.find(picker.getDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(1, members.getCount());
        assertEquals("Ravi", ((android.widget.TextView) members.getAdapter().getView(0, null, members)).getText().toString());
        members.performItemClick(members.getAdapter().getView(0, null, members), 0, 0);
        ShadowLooper.idleMainLooper();

        Intent prompt = shadowOf(chat).getNextStartedActivity();
        Robolectric.buildActivity(DexterActivity.class, prompt).setup();
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + ravi.phone, call.getDataString());
    }

    /** A photo Ravi sent shows a still download control and its time on a dark chip; a tap downloads it from its url, kept with the chat, and it opens. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void receivedPhotoIsDownloadedThenOpened() throws Exception {
        byte[] photo = "gate photo bytes".getBytes();
        server.store().blobs.put("gate-photo", photo);
        Map<String, Object> media = new LinkedHashMap<>();
        media.put("url", server.baseUrl() + "blob/gate-photo");
        media.put("name", "gate.png");
        media.put("contentType", "image/png");
        Map<String, Object> sent = ChatEndpoints.addGroupChat(server.store(), patrol, ravi, "");
        sent.put("type", "IMAGE");
        sent.put("media", Collections.singletonList(media));
        shadowOf(ApplicationFile.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityChatScreen chat = open();
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> row(chats, R.id.downloadProgressView) != null);
        assertTrue(ConversationTest.inBubble(row(chats, R.id.image_view).findViewById(R.id.image_view)));
        // Its white time stands on a dark chip in the pale bubble.
        int bubble = ((GradientDrawable) row(chats, R.id.image_view).findViewById(R.id.bubble_background).getBackground()).getColor().getDefaultColor();
        View time = row(chats, R.id.image_view).findViewById(R.id.chat_time_bubble_background);
        int chip = ColorUtils.compositeColors(((GradientDrawable) time.getBackground()).getColor().getDefaultColor(), bubble);
        assertTrue(ColorUtils.calculateLuminance(bubble) > 0.7);
        assertTrue(ColorUtils.calculateContrast(((android.widget.TextView) time.findViewById(R.id.date_time_text_view)).getCurrentTextColor(), chip) >= 4.5);
        // Until tapped, it shows a still download control.
        assertTrue(stillDownloadArrow(row(chats, R.id.downloadProgressView).findViewById(R.id.downloadProgressView)));

        row(chats, R.id.downloadProgressView).findViewById(R.id.downloadProgressView).performClick();
        UUID chatId = UUID.fromString((String) sent.get("chatId"));
        Home.await(() -> AppComponent.Companion.getInstance().getChatDao().getChat(chatId).getMedia().get(0).getLocalUri() != null);
        String file = AppComponent.Companion.getInstance().getChatDao().getChat(chatId).getMedia().get(0).getLocalUri();
        assertArrayEquals(photo, Files.readAllBytes(Paths.get(file)));

        Home.await(() -> row(chats, R.id.image_view).findViewById(R.id.downloadProgressView).getVisibility() == View.GONE);
        row(chats, R.id.image_view).findViewById(R.id.image_view).performClick();
        Intent chooser = shadowOf(chat).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        assertTrue(view.getData().toString().endsWith(new File(file).getName()));
    }

    /** A chat the device holds only by its id is fetched from the server when its row is tapped. */
    @Test
    public void aNotSyncedChatIsFetchedOnATap() throws Exception {
        ActivityChatScreen chat = open();
        RecyclerView chats = chat.findViewById(R.id.chat_recycle_view);
        Home.await(() -> ConversationTest.rows(chats, R.id.text_view_chat).contains("Gate 2 is closed"));
        Map<String, Object> roster = ChatEndpoints.addGroupChat(server.store(), patrol, ravi, "Night roster posted");
        Map<String, Object> known = new LinkedHashMap<>(roster);
        known.remove("text");
        known.put("type", "NOT_SYNCED_CHAT");
        known.put("localTimestamp", roster.get("serverTimestamp"));
        AppComponent.Companion.getInstance().getChatDao().saveChat(
                ApplicationFile.getInstance().getObjectMapper().convertValue(known, ModelChat.class), true);
        Home.await(() -> row(chats, R.id.download_text_view) != null);
        assertTrue(ConversationTest.inBubble(row(chats, R.id.download_text_view).findViewById(R.id.download_text_view)));

        row(chats, R.id.download_text_view).findViewById(R.id.download_text_view).performClick();
        UUID chatId = UUID.fromString((String) roster.get("chatId"));
        Home.await(() -> "TEXT".equals(AppComponent.Companion.getInstance().getChatDao().getChat(chatId).getType()));
        assertEquals("Night roster posted", AppComponent.Companion.getInstance().getChatDao().getChat(chatId).getText());
        Home.await(() -> ConversationTest.rows(chats, R.id.text_view_chat).contains("Night roster posted"));
    }

    /** The row of the list that holds a view of the id, or null. */
    static View row(RecyclerView list, int viewId) {
        ConversationTest.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(viewId) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether the control, drawn on its own, is a still download arrow: no opaque stroke on its ring (no turning arc), its head below its middle. */
    private static boolean stillDownloadArrow(View control) {
        Bitmap drawn = Bitmap.createBitmap(control.getWidth(), control.getHeight(), Bitmap.Config.ARGB_8888);
        control.draw(new Canvas(drawn));
        float cx = drawn.getWidth() / 2f;
        float cy = drawn.getHeight() / 2f;
        int belowMiddle = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                boolean stroke = Color.alpha(drawn.getPixel(x, y)) >= 200;
                if (stroke && Math.hypot(x + 0.5 - cx, y + 0.5 - cy) > cx / 2) {
                    return false;
                }
                belowMiddle += stroke ? (y + 0.5 > cy ? 1 : -1) : 0;
            }
        }
        return belowMiddle > 0;
    }

    /** Asha logs in and taps the group's row. */
    private ActivityChatScreen open() throws Exception {
        ActivityAssociatedUserAndGroupList home = Home.open(acme, asha);
        // From here the conversation's background work runs off the main thread, as on a device.
        RxJavaPlugins.setIoSchedulerHandler(null);
        RecyclerView groups = home.findViewById(R.id.listview);
        ConversationTest.layout(groups);
        groups.getChildAt(0).performClick();
        return Home.follow(home, ActivityChatScreen.class);
    }
}
