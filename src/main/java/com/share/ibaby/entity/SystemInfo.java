/*
 * Keeps a system message as a table row keyed by Id, with a read flag that starts false, and
 * parses such messages from server JSON arrays. The two constants hold the names of the Created
 * and isRead fields as strings.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Ignore;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

/**
 * 系统消息对话
 */
@Table(value = "systemInfo")
public class SystemInfo {

    @Ignore
    public static final String CREATED = "Created";
    @Ignore
    public static final String ISREAD = "isRead";

    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String Id;
    public String Content, LinkType, LinkId, Created;
    /**
     * Because it starts false, a JSON object without an isRead key leaves the parsed message
     * unread after getSystemList.
     */
    public boolean isRead = false;

    @Override
    public String toString() {
        return "SystemInfo{" +
                "Id='" + Id + '\'' +
                ", Content='" + Content + '\'' +
                ", LinkType='" + LinkType + '\'' +
                ", LinkId='" + LinkId + '\'' +
                ", Created='" + Created + '\'' +
                ", isRead=" + isRead +
                '}';
    }

    public SystemInfo(String id, String content, String linkType, String linkId, String created, boolean isRead) {
        Id = id;
        Content = content;
        LinkType = linkType;
        LinkId = linkId;
        Created = created;
        this.isRead = isRead;
    }

    public SystemInfo() {
    }

    public static ArrayList<SystemInfo> getSystemList(String json) {
        return JSON.parseObject(json, new TypeReference<ArrayList<SystemInfo>>() {
        });
    }
}
