/*
 * Rebuilds HjAppUpdateInfo.UpdateItem objects from a Parcel by reading five strings in a fixed
 * order. The order is game_id, game_name, version, update_url, apk_package, and it must match the
 * order in which they were written.
 */
package com.zendalia.stategy.content.updata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从 Parcel 创建 HjAppUpdateInfo.UpdateItem
 */
final class UpdateItemCreator implements Parcelable.Creator<HjAppUpdateInfo.UpdateItem> {
    @Override
    public HjAppUpdateInfo.UpdateItem createFromParcel(Parcel source) {
        HjAppUpdateInfo.UpdateItem bean = new HjAppUpdateInfo.UpdateItem();
        bean.game_id = source.readString();
        bean.game_name = source.readString();
        bean.version = source.readString();
        bean.update_url = source.readString();
        bean.apk_package = source.readString();
        return bean;
    }

    @Override
    public HjAppUpdateInfo.UpdateItem[] newArray(int size) {
        // Returns an array of nulls for the caller to fill.
        return new HjAppUpdateInfo.UpdateItem[size];
    }
}
