/*
 * Click handler for an update dialog button whose behavior is fixed by the action code given at
 * construction: 0 dismisses the dialog, 1 finishes every activity through BaseActivity.finishAll,
 * and any other code does nothing.
 */
package com.zendalia.stategy.ui.fragment;

import android.view.View;

import com.zendalia.stategy.ui.activity.BaseActivity;
import com.zendalia.stategy.ui.view.dialog.UpdataDialog;

class MeFragmentUpdateDialogClickListener implements View.OnClickListener {

    final MeFragment meFragment;
    final int action;
    final UpdataDialog dialog;

    MeFragmentUpdateDialogClickListener(MeFragment fragment, int action, UpdataDialog dialog) {
        this.meFragment = fragment;
        this.action = action;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                BaseActivity.finishAll();
                break;
        }
    }
}
