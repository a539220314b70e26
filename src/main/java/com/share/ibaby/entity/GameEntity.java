/*
 * Carries one game entry, parsed from a JSON object by getGameEntity and sent between Android
 * components as a Parcelable of five strings. writeToParcel writes Id, Title, Type, Description
 * and Background in that order, and the Parcel constructor, reached through CREATOR, reads them
 * back in the same order.
 */
package com.share.ibaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class GameEntity implements Parcelable {

    public String Id;
    public String Title;
    public String Type;
    public String Description;
    public String Background;

    /**
     * Uses a TypeReference for a single object; since the type has no generic parameters, the
     * result is the same as passing GameEntity.class.
     */
    public static GameEntity getGameEntity(String data) {
        GameEntity entity = JSON.parseObject(data,
                new TypeReference<GameEntity>() {
                });
        return entity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.Title);
        dest.writeString(this.Type);
        dest.writeString(this.Description);
        dest.writeString(this.Background);
    }

    public GameEntity() {
    }

    /**
     * Protected rather than private, so a subclass can reuse this field-by-field read; it must
     * keep the order that writeToParcel uses.
     */
    protected GameEntity(Parcel in) {
        this.Id = in.readString();
        this.Title = in.readString();
        this.Type = in.readString();
        this.Description = in.readString();
        this.Background = in.readString();
    }

    public static final Parcelable.Creator<GameEntity> CREATOR = new Parcelable.Creator<GameEntity>() {
        @Override
        public GameEntity createFromParcel(Parcel source) {
            return new GameEntity(source);
        }

        @Override
        public GameEntity[] newArray(int size) {
            return new GameEntity[size];
        }
    };
}
