/*
 * Executes one update-check request and turns its outcome into an UpdateListener callback. A
 * successful HTTP response is read to a string and parsed. has_new_version 1 leads to
 * onUpdateAvailable and any other value to onNoUpdate. An empty or unparseable body, an HTTP
 * failure or a network failure each lead to onError.
 */
package com.zendalia.stategy.content.updata;

import android.content.Context;

import com.zendalia.stategy.common.CommonUtils;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.content.client.RequestExecutor;
import com.zendalia.stategy.content.request.core.BaseRequest;

import org.apache.http.HttpResponse;

/**
 * 
 * 功能：更新检查请求的处理器
 * 
 */
public class UpdateRequestProcessor extends RequestExecutor {

    Logger logger = Logger.getLogger("HjAppUpdateProcessor");
    /**
     * These type strings are compared by UpdateManager and UpdateCheckListener to choose manual or
     * automatic behaviour.
     */
    public static final String TYPE_MANUAL = "manu";
    public static final String TYPE_AUTO = "auto";
    private String updateType;

    private UpdateListener listener;

    public UpdateRequestProcessor(Context context, String type, UpdateListener listener) {
        super(context);
        this.updateType = type;
        this.listener = listener;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        // With a null listener the response is not even read.
        if (listener != null) {
            // 服务器请求成功，解析数据
            String jsonString = CommonUtils.responseToString(response);
            HjAppUpdateInfo result = new HjAppUpdateInfoParser().parse(jsonString);
            if (result != null) {
                int hasNew = result.getHas_new_version();
                logger.info(result.toString());
                // Example: has_new_version 0 or 2 both count as already latest.
                if (hasNew == 1) {// 有更新
                    listener.onUpdateAvailable(result);
                } else {// 已是最新版本
                    listener.onNoUpdate();
                }
            } else {// 失败
                listener.onError();
            }
        }
    }

    @Override
    public void onFailure(HttpResponse response) {
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public void onFailure() {
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    protected BaseRequest createRequest() {
        // Each executor builds its own request, passing the type along.
        return new UpdateNetTask(context, updateType);
    }

}
