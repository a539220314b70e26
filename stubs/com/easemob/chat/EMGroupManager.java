// Stand-in for the Easemob IM SDK's com.easemob.chat.EMGroupManager. The app has no group chats:
// there are no groups to load, locally or from the server.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void loadAllGroups() {
    }

    public void getGroupsFromServer() throws EaseMobException {
    }
}
