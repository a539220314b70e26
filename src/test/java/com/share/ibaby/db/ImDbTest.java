/*
 * Checks that the IM database classes keep rows across a close and reopen of the ImDbHelper
 * database. Each test builds its DAOs on the Robolectric application context, and tearDown closes
 * the helper's database after every test.
 */
package com.share.ibaby.db;

import android.app.Application;
import android.content.Context;

import com.share.ibaby.entity.im.InviteMessage;
import com.share.ibaby.entity.im.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImDbTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ImDbHelper.getInstance(context).closeDatabase(); // as MyApplication.clearSession does
    }

    /**
     * Builds a contact with an empty header; nick may be null, as the "old", "amy" and "bob"
     * contacts below pass it.
     */
    private static User user(String name, String nick) {
        User user = new User();
        user.setUsername(name);
        user.setNick(nick);
        user.setHeader("");
        return user;
    }

    @Test
    public void contactsAreReplacedOnLoginAndSurviveClosing() {
        UserDao dao = new UserDao(context);
        dao.saveContactList(Arrays.asList(user("old", null), user("item_new_friends", "申请与通知")));
        // saveContacts takes over the whole list, so "old" from saveContactList is gone. That
        // leaves amy and item_new_friends, bob makes three, and deleting amy leaves the two
        // checked below.
        dao.saveContacts(Arrays.asList(user("amy", null), user("item_new_friends", "申请与通知")));
        dao.saveContact(user("bob", null));
        dao.deleteContact("amy");
        // Closing the database and reading through a new UserDao makes the asserts see stored
        // rows, not anything the first DAO holds.
        ImDbHelper.getInstance(context).closeDatabase();

        Map<String, User> contacts = new UserDao(context).getContactList();
        assertEquals(2, contacts.size());
        assertTrue(contacts.containsKey("bob"));
        assertEquals("申请与通知", contacts.get("item_new_friends").getNick());
    }

    @Test
    public void invitationsAreDeletedByUserName() {
        ConversationDeleter dao = new ConversationDeleter(context);
        // amy appears twice, so the delete below must remove every invitation from her and not
        // only the first.
        for (String from : new String[]{"amy", "bob", "amy"}) {
            InviteMessage msg = new InviteMessage();
            msg.setFrom(from);
            msg.setTime(1000L);
            msg.setReason("hi " + from);
            msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
            dao.saveMessage(msg);
        }
        assertEquals(3, dao.getMessagesList().size());

        // After the delete, one row is left, and its reason, status and null group id show that
        // the row read back is bob's whole invitation.
        dao.delete("amy"); // the conversation with amy was deleted
        List<InviteMessage> left = dao.getMessagesList();
        assertEquals(1, left.size());
        assertEquals("bob", left.get(0).getFrom());
        assertEquals("hi bob", left.get(0).getReason());
        assertEquals(InviteMessage.InviteMesageStatus.BEINVITEED, left.get(0).getStatus());
        assertNull(left.get(0).getGroupId());
        dao.deleteMessage("bob");
        assertTrue(dao.getMessagesList().isEmpty());
    }
}
