package com.zendalia.stategy.content.updata;

/**
 * 功能：获取更新状态的回调接口
 * 
 */
public interface UpdateListener {

    /**
     * 功能：没有新的更新
     */
    public void onNoUpdate();

    /**
     * 功能：有可用的更新
     * 
     * @param info
     *            新版本信息
     */
    public void onUpdateAvailable(HjAppUpdateInfo info);

    /**
     * 更新失败回调方法
     */
    public void onError();
}
