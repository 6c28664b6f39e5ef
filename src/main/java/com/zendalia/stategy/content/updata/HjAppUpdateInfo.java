/*
 * Holds the update-check result: a flag plus a single UpdateItem. Only the item is Parcelable, so
 * it is the part that can be put into an Intent or a Bundle.
 */
package com.zendalia.stategy.content.updata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 检查更新的返回值
 */
public class HjAppUpdateInfo {
    /** 1 为有新版本 */
    private int has_new_version;
    /** 新版本信息（服务端以 list 为键返回一个对象） */
    private UpdateItem list;

    public int getHas_new_version() {
        return has_new_version;
    }

    public UpdateItem getList() {
        return list;
    }

    @Override
    public String toString() {
        return "HjAppUpdateInfo [has_new_version=" + has_new_version + ", list=" + list + "]";
    }

    public static class UpdateItem implements Parcelable {
        /**
         * Parcelable requires a public static field with exactly this name; the system looks it up
         * by name when it rebuilds an item.
         */
        public static final Parcelable.Creator<UpdateItem> CREATOR = new UpdateItemCreator();

        String game_id;
        String game_name;
        String version;
        String update_url;
        String apk_package;
        String new_features;

        public String getGame_name() {
            return game_name;
        }

        public String getUpdate_url() {
            return update_url;
        }

        public String getNew_features() {
            return new_features;
        }

        @Override
        public int describeContents() {
            // 0 declares that the parcel carries no file descriptors.
            return 0;
        }

        /**
         * 顺序与 UpdateItemCreator 读取的顺序一致
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is fixed, so a new field must go in at the same position here and in
            // UpdateItemCreator.
            dest.writeString(game_id);
            dest.writeString(game_name);
            dest.writeString(version);
            dest.writeString(update_url);
            dest.writeString(apk_package);
        }

        @Override
        public String toString() {
            // Lists every field, new_features included, for logging.
            return "UpdateItem [game_id=" + game_id + ", game_name=" + game_name + ", version=" + version
                    + ", update_url=" + update_url + ", apk_package=" + apk_package + ", new_features="
                    + new_features + "]";
        }
    }
}
