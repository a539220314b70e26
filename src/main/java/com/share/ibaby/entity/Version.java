/*
 * Carries version details as public fields with no persistence annotations, filled one by one or
 * all at once through the five-argument constructor.
 */
package com.share.ibaby.entity;

/**
 * 版本信息
 */
public class Version {

    public String Name;

    public String DownUrl;

    public String Info;

    public boolean Type;

    public int VersionNum;

    public Version() {
    }

    public Version(String name, String downUrl, String info, boolean type, int versionNum) {
        Name = name;
        DownUrl = downUrl;
        Info = info;
        Type = type;
        VersionNum = versionNum;
    }
}
