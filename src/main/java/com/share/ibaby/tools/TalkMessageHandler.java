package com.share.ibaby.tools;

import android.content.Context;

import com.dv.Utils.Logger;
import com.dv.Utils.PreferenceUtils;
import com.dv.orm.db.assit.QueryBuilder;
import com.share.ibaby.entity.FreeDiagnosis;
import com.share.ibaby.entity.SystemInfo;
import com.share.ibaby.entity.TalkingInfo;
import com.share.ibaby.modle.db.DbHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkMessageHandler {
    public static void saveDataPacket(JSONObject json,Context context) throws JSONException {
        Logger.logInfoMessage(""+json.toString());
        if (json.has("Data")) {
            JSONObject data = json.getJSONObject("Data");
            if (data.has("PrivateLetterList")) {
                ArrayList<SystemInfo> infos = SystemInfo.getSystemList(data.getString("PrivateLetterList"));
                int size = infos.size();
                for (int i = 0; i < size; i++) {
                    infos.get(i).isRead=false;
                }
                if (infos.size() > 0) {
                    DbHelper.getDb(context).save(infos);
                }
            }

            if (data.has("FreeDiagnosisItemList")) {
                ArrayList<TalkingInfo> gather = new ArrayList<TalkingInfo>();
                JSONArray ItemLists = data.getJSONArray("FreeDiagnosisItemList");
                int len = ItemLists.length();
                for (int index = 0; index < len; index++) {
                    String sId=ItemLists.getJSONObject(index).getString("Id");
                    ArrayList<TalkingInfo> talkings = TalkingInfo.getTalkInfoList(ItemLists.getJSONObject(index).getString("ItemList"));
                    int datasize = talkings.size();
                    for (int i = 0; i < datasize; i++) {
                        talkings.get(i).freeDiagnosisId=sId;
                        talkings.get(i).mStatus=2;
                        talkings.get(i).isReaded=false;
                        gather.add(talkings.get(i));
                    }
                    if (datasize > 0) {
                        FreeDiagnosis item = DbHelper.getDb(context).queryById(sId, FreeDiagnosis.class);
                        if(item==null){
                            item = new FreeDiagnosis();
                        }
                        item.Id=sId;
                        item.Content = talkings.get(datasize - 1).Contents;
                        item.ContentType= talkings.get(datasize - 1).ContentType;
                        item.Created=talkings.get(datasize - 1).Created;
                        item.isReaded=false;
                        DbHelper.getDb(context).save(item);
                        DbHelper.getDb(context).save(talkings);
                    }

                }
                if (len > 0) {
                    DbHelper.getDb(context).save(gather);
                }
            }
        }
    }
    /**
     * 获取所有图文咨询的未读消息
     */
    public static int countUnreadTalks(Context context) {
        int sum = 0;
        try {
            ArrayList<TalkingInfo> list = DbHelper.getDb(context).queryAll(TalkingInfo.class);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (!list.get(i).isReaded) {
                    sum++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;
    }
    /**
     * 获取图文咨询里未读的消息
     */
    public static int countUnreadTalksForDiagnosis(Context context,String id) {
        int sum = 0;

        try {
            QueryBuilder queryBuilder = new QueryBuilder(TalkingInfo.class).where(
                    "freeDiagnosisId = ?", new String[]{id});
            ArrayList<TalkingInfo> list = DbHelper.getDb(context).query(queryBuilder);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (!list.get(i).isReaded) {
                    sum++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;
    }
    /**
     * 获取所有系统未读的消息
     */
    public static int countUnreadSystemInfo(Context context) {
        int sum = 0;
        try {
            ArrayList<SystemInfo> list = DbHelper.getDb(context).queryAll(SystemInfo.class);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (!list.get(i).isRead) {
                    sum++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;
    }
    /**
     *
     * 保存本地消息
     */
    public static void  saveLetterPacket(JSONObject data,Context context) throws JSONException {
        //保存系统消息到本地
        if (data.has("LetterList")) {
            ArrayList<SystemInfo> infos = SystemInfo.getSystemList(data.getString("LetterList"));
            int size = infos.size();
            for (int i = 0; i < size; i++) {
                infos.get(i).isRead=false;
            }
            if (infos.size() > 0) {
                DbHelper.getDb(context).save(infos);
            }
        }
        //保存图文消息到本地
        if (data.has("FreeDiagnosisItemList")) {
            ArrayList<TalkingInfo> gather = new ArrayList<TalkingInfo>();
            JSONArray ItemLists = data.getJSONArray("FreeDiagnosisItemList");
            int len = ItemLists.length();
            for (int index = 0; index < len; index++) {
                String sId=ItemLists.getJSONObject(index).getString("Id");
                ArrayList<TalkingInfo> talkings = TalkingInfo.getTalkInfoList(ItemLists.getJSONObject(index).getString("ItemList"));
                int datasize = talkings.size();
                for (int i = 0; i < datasize; i++) {
                    talkings.get(i).freeDiagnosisId=sId;
                    talkings.get(i).mStatus=2;
                    talkings.get(i).isReaded=false;
                    gather.add(talkings.get(i));
                }

                if (datasize > 0) {
                    FreeDiagnosis item = DbHelper.getDb(context).queryById(sId, FreeDiagnosis.class);
                    if(item==null){
                        item = new FreeDiagnosis();
                    }
                    item.Id=sId;
                    item.Content = talkings.get(datasize - 1).Contents;
                    item.ContentType= talkings.get(datasize - 1).ContentType;
                    item.Created=talkings.get(datasize - 1).Created;
                    item.isReaded=false;
                    DbHelper.getDb(context).save(item);
                    DbHelper.getDb(context).save(talkings);
                }

            }
            if (len > 0) {
                DbHelper.getDb(context).save(gather);
            }
        }
    }
    public static int countAllUnread(Context context){
        //新评论数
        int comment_msg_count = (int)PreferenceUtils.getPreference(context,"new_comment_count",0);
        int sum=countUnreadTalks(context);//图文咨询的未读消息
        sum+=countUnreadSystemInfo(context);//系统消息的未读消息
        sum+=comment_msg_count;
        sum+=(int)PreferenceUtils.getPreference(context,"chat_number",0);
        return  sum;
    }
}
