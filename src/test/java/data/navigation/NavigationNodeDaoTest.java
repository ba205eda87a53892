package data.navigation;

import static org.junit.Assert.assertEquals;

import com.callevik.android.models.NavigationNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import di.AppComponent;

/**
 * Refreshing a group's info (FetchGroupInfoFromServerJob) first removes the group's stored
 * navigation nodes: only that group's.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationNodeDaoTest {

    @Test
    public void removingAGroupsNodesKeepsTheOtherGroups() throws Exception {
        NavigationNodeDao nodes = AppComponent.Companion.getInstance().getNavigationNodeDao();
        UUID company = UUID.randomUUID();
        UUID refreshed = UUID.randomUUID();
        UUID kept = UUID.randomUUID();
        nodes.getDao().create(new NavigationNode(company, UUID.randomUUID(), refreshed, "Forms", null, false, "FORM", true));
        nodes.getDao().create(new NavigationNode(company, UUID.randomUUID(), refreshed, "Feed", null, false, "FEED", true));
        nodes.getDao().create(new NavigationNode(company, UUID.randomUUID(), kept, "Tasks", null, false, "TASK", true));

        nodes.deleteByGroupId(refreshed);

        assertEquals(0, nodes.getDao().queryForEq("groupId", refreshed.toString()).size());
        assertEquals(1, nodes.getDao().queryForEq("groupId", kept.toString()).size());
    }
}
