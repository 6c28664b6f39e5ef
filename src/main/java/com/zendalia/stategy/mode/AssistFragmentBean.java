/*
 * Carries the two item lists of the helper page; there are no setters, so both getters return null
 * until the fields are assigned.
 */
package com.zendalia.stategy.mode;

import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;

import java.util.ArrayList;

/**
 * 
 * 小帮手页数据
 */

public class AssistFragmentBean {

	private ArrayList<HjItemInfo> tool;// 应用及助手
	private ArrayList<HjItemInfo> database;// 底部热门游戏

	public ArrayList<HjItemInfo> getTool() {
		return tool;
	}

	public ArrayList<HjItemInfo> getDatabase() {
		return database;
	}
}
