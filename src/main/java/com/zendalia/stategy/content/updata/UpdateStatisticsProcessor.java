/*
 * Sends the update-error report built by UpdateErrorTask and only logs the outcome; nothing is
 * returned to callers. UpdateCheckListener starts one on every failed check, manual or automatic.
 */
package com.zendalia.stategy.content.updata;

import android.content.Context;
import android.text.TextUtils;

import com.zendalia.stategy.common.CommonUtils;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.content.client.CancellableRequest;
import com.zendalia.stategy.content.request.core.BaseRequest;

import org.apache.http.HttpResponse;

public class UpdateStatisticsProcessor extends CancellableRequest {

    Logger logger = Logger.getLogger("HjAppUpdateErrorProcessor");
    private Context context;

    public UpdateStatisticsProcessor( Context context) {
        // Stored as given; UpdateErrorTask takes the application context from it.
        this.context = context;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        // 服务器请求成功，解析数据
        String jsonString = CommonUtils.responseToString(response);
        String message;
        // Both branches log at error level; the empty branch appends the empty or null body.
        if (!TextUtils.isEmpty(jsonString)) {
            message = "发送统计成功  = " + jsonString;
            logger.error(message);
        }else{
            message = "数据为空 = " + jsonString;
            logger.error(message);
        }

    }

    @Override
    public void onFailure(HttpResponse response) {
        String errorInfo = CommonUtils.responseToString(response);
        // An empty body logs nothing, not even the status code.
        if (!TextUtils.isEmpty(errorInfo)) {
            logger.error("request error + RequestCode = "
                    + response.getStatusLine().getStatusCode() + "errorInfo = " + errorInfo);
        }
    }

    @Override
    public void onFailure() {
        logger.error("onNetworkError");
    }

    @Override
    protected BaseRequest createRequest() {

        return new UpdateErrorTask(context);
    }

    @Override
    public void execute() {
        // Only delegates to the base class.
        super.execute();
    }

}
