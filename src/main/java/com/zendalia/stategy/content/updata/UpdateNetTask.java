/*
 * Describes the GET request for update information. The URL is the check-update address built by
 * DeviceInfoProvider from the inherited context, and no extra headers are added.
 * UpdateRequestProcessor creates one per check.
 */
package com.zendalia.stategy.content.updata;

import android.content.Context;

import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.DeviceInfoProvider;
import com.zendalia.stategy.content.client.GetRequest;
import com.zendalia.stategy.content.request.core.BaseRequest;

import org.apache.http.client.methods.HttpUriRequest;

public class UpdateNetTask extends GetRequest {
    private final String taskName = "HjAppUpdateNetTask";

    public UpdateNetTask(Context context, String type) {
        super(context);
    }


    @Override
    protected BaseRequest.CacheMode getCacheMode() {
        return BaseRequest.CacheMode.addnew;
    }

    @Override
    public String getName() {
        return taskName;
    }

    @Override
    protected String getUrl() {
        return DeviceInfoProvider.getInstance(context).buildApkUrl(ApiUrls.CHECK_UPDATE_URL);
    }

    @Override
    protected void prepareRequest(HttpUriRequest request) {

    }

}
