/*
 * Describes the POST request that reports a failed update check. It goes to the update-error URL
 * built by DeviceInfoProvider, with a form-encoded content type and no entity. The request
 * framework calls these overrides to build and send it, and UpdateStatisticsProcessor is what
 * creates it.
 */
package com.zendalia.stategy.content.updata;

import android.content.Context;

import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.DeviceInfoProvider;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.content.client.PostRequest;
import com.zendalia.stategy.content.request.core.BaseRequest;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;

public class UpdateErrorTask extends PostRequest {

    private static final String TAG = "HjUpdateErrorTask";
    /**
     * The application context, taken once in the constructor, is what getUrl hands to
     * DeviceInfoProvider.
     */
    private Context appContext = null;
    Logger logger = Logger.getLogger(TAG);

    public UpdateErrorTask(Context context) {
        super(context);
        appContext = context.getApplicationContext();
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    protected HttpEntity createEntity() {
        // No body is supplied for this POST.
        return null;
    }

    @Override
    protected String getUrl() {
        return DeviceInfoProvider.getInstance(appContext).buildApkUrl(ApiUrls.UPDATE_ERROR_URL);
    }

    @Override
    protected void prepareRequest(HttpUriRequest request) {
        request.setHeader("Content-type", "application/x-www-form-urlencoded");
    }

    @Override
    protected BaseRequest.CacheMode getCacheMode() {
        return BaseRequest.CacheMode.addnew;
    }

}
