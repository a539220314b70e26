// Stand-in for the Easemob IM SDK's com.easemob.EMConnectionListener: told when the IM connection
// comes up (after login) or goes down.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
