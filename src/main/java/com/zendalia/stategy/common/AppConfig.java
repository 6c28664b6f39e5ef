package com.zendalia.stategy.common;

/**
 * 应用配置开关
 */
public class AppConfig {

	/**
	 * true: 游戏推荐作为首页第4个tab（首页、推荐、辅助、我的），"我的"页不显示推荐入口；
	 * false: 首页3个tab，游戏推荐从"我的"页的入口打开
	 */
	public static boolean recommendTabEnabled = true;
}
