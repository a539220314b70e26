package com.share.ibaby.entity.im;

/**
 * A friend invitation received over IM, kept in the IM database (ConversationDeleter).
 */
public class InviteMessage {
    private String from;
    private long time;
    private String reason;
    private InviteMesageStatus status;
    private String groupId;

    public enum InviteMesageStatus {
        /** someone asked to become our contact */
        BEINVITEED
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMesageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }

    /** The group the invitation is for; null for a contact invitation. */
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
