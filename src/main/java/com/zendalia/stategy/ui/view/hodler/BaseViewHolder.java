/*
 * Classifies holder input. Null or an empty List is an error state; anything else, including
 * objects that are not lists, counts as success.
 */
package com.zendalia.stategy.ui.view.hodler;

import com.zendalia.stategy.ui.fragment.MultiStatePagerLayout.PageState;

import java.util.List;

public class BaseViewHolder {
	protected PageState checkData(Object data) {
		if (data == null) {
			return PageState.STATE_ERROR;
		} else {
			if (data instanceof List) {
				if (((List) data).size() == 0) {
					return PageState.STATE_ERROR;
				} else {
					return PageState.STATE_SUCCESS;
				}
			} else {
				return PageState.STATE_SUCCESS;
			}
		}
	}
}
