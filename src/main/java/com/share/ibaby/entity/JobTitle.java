/*
 * Maps a job title, made of an id and a name, to the job_title table and turns job title lists to
 * and from JSON text. getJobTitles parses a JSON array into a list and gives an empty list for
 * empty input. save stores a raw string in preferences under the key "JobTitle".
 */
package com.share.ibaby.entity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.Utils.PreferenceUtils;
import com.dv.Utils.StringUtils;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

/**
 * 职位
 */
@Table("job_title")
public class JobTitle {

    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    @Column("id")
    private String id;
    @Column("jobTitleName")
    private String jobTitleName;

    public JobTitle(String id, String jobTitleName) {
        this.id = id;
        this.jobTitleName = jobTitleName;
    }

    public JobTitle() {
    }

    /**
     * The anonymous TypeReference keeps the generic element type for fastjson. Empty input skips
     * parsing and gives a fresh empty list.
     */
    public static ArrayList<JobTitle> getJobTitles(String data) {
        ArrayList<JobTitle> jobTitles = StringUtils.isEmpty(data) ? new ArrayList<JobTitle>() :
                JSON.parseObject(data,
                        new TypeReference<ArrayList<JobTitle>>() {
                        });
        return jobTitles;
    }

    /**
     * Writes data unparsed, so it should be the same JSON array text that getJobTitles accepts.
     */
    public static void save(Context context, String data) {
        PreferenceUtils.putPreference(context, JobTitle.class.getSimpleName(), data);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }
}
