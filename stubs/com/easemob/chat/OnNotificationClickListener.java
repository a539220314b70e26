// Stand-in for the Easemob IM SDK's com.easemob.chat.OnNotificationClickListener: gives the
// Intent to open when the user taps a new-message notification.
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {
    Intent onNotificationClick(EMMessage message);
}
