package app.dao;

import static org.junit.Assert.assertEquals;

import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelFilter;
import com.callevik.android.ui.base.ApplicationFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import di.AppComponent;

/**
 * The comment search behind the group's comment filter screen: a group's comments narrowed by the
 * chosen senders, the typed text and the date range, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentDaoTest {

    private final UUID groupA = UUID.randomUUID();
    private final UUID alice = UUID.randomUUID();
    private final UUID bob = UUID.randomUUID();

    private void comment(UUID groupId, UUID fromUserId, String text, long time) throws Exception {
        HashMap<String, Object> payload = new HashMap<>();
        payload.put("commentId", UUID.randomUUID().toString());
        payload.put("chatId", UUID.randomUUID().toString());
        payload.put("groupId", groupId.toString());
        payload.put("fromUserId", fromUserId.toString());
        payload.put("commentText", text);
        payload.put("localTimeStamp", time);
        AppComponent.Companion.getInstance().getCommentDao().getDao()
                .create(ApplicationFile.getInstance().getObjectMapper().convertValue(payload, ModelComment.class));
    }

    private static HashMap<String, Object> map(String key1, Object value1, String key2, Object value2) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key1, value1);
        if (key2 != null) map.put(key2, value2);
        return map;
    }

    private List<String> search(HashMap<String, ModelFilter> filters) {
        List<String> texts = new ArrayList<>();
        for (ModelComment comment : AppComponent.Companion.getInstance().getCommentDao().getFilteredComments(groupA, filters)) {
            texts.add(comment.getCommentText());
        }
        return texts;
    }

    @Test
    public void aGroupsCommentsAreNarrowedBySenderTextAndDate() throws Exception {
        comment(groupA, alice, "it's done", 100);
        comment(groupA, alice, "it's late", 300);
        comment(groupA, bob, "it's mine", 200);
        comment(groupA, alice, "other words", 150);
        comment(UUID.randomUUID(), alice, "it's elsewhere", 250);

        HashMap<String, ModelFilter> filters = new HashMap<>();
        filters.put(ModelFilter.SENDER, new ModelFilter(ModelFilter.SENDER,
                new ArrayList<>(Collections.singletonList(alice.toString()))));
        filters.put(ModelFilter.CONTAINS, new ModelFilter(ModelFilter.CONTAINS, map(ModelFilter.CONTAINS, "it's", null, null)));
        assertEquals(Arrays.asList("it's late", "it's done"), search(filters));

        filters.put(ModelFilter.DATE, new ModelFilter(ModelFilter.DATE, map(ModelFilter.FROM, "0", ModelFilter.TO, "200")));
        assertEquals(Arrays.asList("it's done"), search(filters));
    }
}
