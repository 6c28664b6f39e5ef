/*
 * Holds one page of recommended games: the total count, a has_more flag and the list of
 * GameInfoBean. There is no no-argument constructor; values come from the constructor or from the
 * setters.
 */
package com.zendalia.stategy.mode;

import java.util.ArrayList;

public class GameRecommendBean {
	
	private int total_cnt;// 总数据个数
	/**
	 * An int rather than a boolean.
	 */
	private int has_more;// 是否还有更多数据
	/**
	 * Stored as passed, so it is null if the constructor or setter got null.
	 */
	private ArrayList<GameInfoBean> list;// 列表

	public int getTotal_cnt() {
		return total_cnt;
	}

	public void setTotal_cnt(int total_cnt) {
		this.total_cnt = total_cnt;
	}

	public int getHas_more() {
		return has_more;
	}

	public void setHas_more(int has_more) {
		this.has_more = has_more;
	}

	public ArrayList<GameInfoBean> getList() {
		return list;
	}

	public void setList(ArrayList<GameInfoBean> list) {
		this.list = list;
	}

	public GameRecommendBean(int total_cnt, int has_more,
			ArrayList<GameInfoBean> list) {
		this.total_cnt = total_cnt;
		this.has_more = has_more;
		this.list = list;
	}


	@Override
	public String toString() {
		return "GameRecommendBean [total_cnt=" + total_cnt + ", has_more="
				+ has_more + ", list=" + list + "]";
	}


}
