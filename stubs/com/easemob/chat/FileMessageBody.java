// Stand-in for the Easemob IM SDK's com.easemob.chat.FileMessageBody: the content of a message
// that carries a file, with the callback told when the file has been downloaded. The app sends
// its files as text messages (JSON with an uploaded file's name), so nothing downloads here.
package com.easemob.chat;

import com.easemob.EMCallBack;

public abstract class FileMessageBody extends MessageBody {
    EMCallBack downloadCallback;

    public void setDownloadCallback(EMCallBack callback) {
        downloadCallback = callback;
    }
}
