/*
 * Ends the process through CrashHandler.exitApp for every upload outcome: success, server failure
 * or network error.
 */
package com.zendalia.stategy.content.crash;

class CrashHandlerCallback implements ProcessorCallback {

	final CrashHandler handler;

	CrashHandlerCallback(CrashHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onSucceed() {
		handler.exitApp();
	}

	@Override
	public void onFailure(String errorInfo, int errorCode) {
		handler.exitApp();
	}

	@Override
	public void onNetworkError() {
		handler.exitApp();
	}
}
