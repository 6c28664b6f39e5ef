/*
 * Rebuilds HjSaveArticleInfo from a Parcel. It reads the seven fields in the order writeToParcel
 * writes them: id, articleName, ctime, is_url, pageName, from, article_url.
 */
package com.zendalia.stategy.mode;

import android.os.Parcel;
import android.os.Parcelable;

final class SaveArticleInfoCreator implements Parcelable.Creator<HjSaveArticleInfo> {

    @Override
    public HjSaveArticleInfo createFromParcel(Parcel source) {
        HjSaveArticleInfo bean = new HjSaveArticleInfo();
        bean.id = source.readString();
        bean.articleName = source.readString();
        bean.ctime = source.readLong();
        bean.is_url = source.readString();
        bean.pageName = source.readString();
        bean.from = source.readString();
        bean.article_url = source.readString();
        return bean;
    }

    @Override
    public HjSaveArticleInfo[] newArray(int size) {
        // Returns an array of nulls for the caller to fill.
        return new HjSaveArticleInfo[size];
    }
}
