package app.dao;

import static org.junit.Assert.assertEquals;

import com.callevik.android.models.ModelGroupMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import di.AppComponent;

/**
 * The member list that the group screens and the group-member form field show: one group's
 * members, by name.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberDaoTest {

    private void member(UUID groupId, String name) {
        ModelGroupMember member = new ModelGroupMember();
        UUID userId = UUID.randomUUID();
        member.setId(groupId, userId);
        member.setGroupId(groupId);
        member.setUserId(userId);
        member.setUserName(name);
        AppComponent.Companion.getInstance().getGroupMemberDao().saveGroupMember(member);
    }

    @Test
    public void aGroupsMembersComeByName() {
        UUID group = UUID.randomUUID();
        member(group, "Maria");
        member(group, "Anil");
        member(UUID.randomUUID(), "Bert");
        member(group, "Zoe");

        List<String> names = new ArrayList<>();
        for (ModelGroupMember member : AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMembers(group)) {
            names.add(member.getUserName());
        }
        assertEquals(Arrays.asList("Anil", "Maria", "Zoe"), names);
    }
}
