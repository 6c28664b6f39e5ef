/*
 * Tool screen that parses a JSON response with Gson and shows its tool and database lists in one
 * grid through AssistAdapter. createContentView must run before fillData, since fillData notifies
 * the adapter that createContentView creates.
 */
package com.zendalia.stategy.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.mode.AssistFragmentBean;
import com.zendalia.stategy.mode.HomepagInfo;
import com.zendalia.stategy.ui.adapter.AssistAdapter;
import com.tencent.game.SSGame.gl.wx.R;

import java.util.ArrayList;

public class AssistFragment extends AbsNetFragment<AssistFragmentBean> {

	/**
	 * Both lists are handed to the adapter once and then refilled in place, so the adapter always
	 * sees the same instances.
	 */
	private ArrayList<HomepagInfo.HjItemInfo> tools = new ArrayList<HomepagInfo.HjItemInfo>();
	private ArrayList<HomepagInfo.HjItemInfo> databases = new ArrayList<HomepagInfo.HjItemInfo>();
	private GridView gridView;
	private AssistAdapter adapter;

	@Override
	protected AssistFragmentBean parse(String jsonStr) {
		return parseBean(jsonStr);
	}

	@Override
	protected void bindData(AssistFragmentBean data) {
		fillData(data);

	}

	@Override
	protected View createContentView() {
		View view = View.inflate(getActivity(), R.layout.fragment_assist_layout,
				null);
		gridView = view.findViewById(R.id.gv_assist);
		// A transparent selector hides the grid's default press highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new AssistAdapter(getActivity(), tools, databases);
		gridView.setAdapter(adapter);
		return view;
	}

	@Override
	protected String getUrl() {
		return ApiUrls.TOOL_LIST_URL;
	}

	protected AssistFragmentBean parseBean(String jsonStr) {
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, AssistFragmentBean.class);
	}

	protected void fillData(AssistFragmentBean bean) {
		// Clearing first makes each response replace the previous one; a null bean leaves both
		// lists empty and sets the empty state without notifying the adapter.
		tools.clear();
		databases.clear();
		if (bean != null) {
			// A null or empty list is skipped, leaving that list empty.
			if ((bean.getTool() != null) && (bean.getTool().size() != 0)) {
				tools.addAll(bean.getTool());
			}
			if ((bean.getDatabase() != null) && (bean.getDatabase().size() != 0)) {
				databases.addAll(bean.getDatabase());
			}
			// The empty state is set only when both lists are null; two empty lists still just
			// refresh the adapter.
			if ((bean.getTool() == null) && (bean.getDatabase() == null)){
				setEmptyState(true);
			}
			adapter.notifyDataSetChanged();
		} else{
			setEmptyState(true);
		}
	}
}
