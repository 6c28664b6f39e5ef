/*
 * Hosts a single fragment chosen by the position extra and placed into fl_content. Back finishes
 * the activity with a fade.
 */
package com.zendalia.stategy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Window;

import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.tencent.game.SSGame.gl.wx.R;

import java.io.Serializable;

public class ReplacFragmentActivity extends BaseActivity {
	public static final String EXTRA_POSITION = "postion";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list_info_layout);
		Intent intent = getIntent();
		// Without the extra, the position defaults to 0.
		int position = intent.getIntExtra(EXTRA_POSITION, 0);
		Fragment fragment;
		// A serializable extra stored under the position as its key, such as "3" for position 3,
		// makes the whole extras bundle go to the factory.
		Serializable serializable = intent.getSerializableExtra(position + "");
		if(serializable!=null){
			fragment = FragmentFactory.getFragment(position, intent.getExtras());
		}else{
			fragment = FragmentFactory.getFragment(position);
		}
		// A null fragment leaves the container empty.
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// The fade transition is applied right after finish so it replaces the default close
			// animation.
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
