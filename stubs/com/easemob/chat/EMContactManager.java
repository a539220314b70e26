// Stand-in for the Easemob IM SDK's com.easemob.chat.EMContactManager: the roster. The app runs
// without a roster (EMChatOptions.setUseRoster(false)), so the list of contact names starts
// empty; the listener the app registers is kept.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();

    private final List<String> contactUserNames = new ArrayList<String>();
    private EMContactListener contactListener;

    public static EMContactManager getInstance() {
        return instance;
    }

    public List<String> getContactUserNames() throws EaseMobException {
        return new ArrayList<String>(contactUserNames);
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }
}
