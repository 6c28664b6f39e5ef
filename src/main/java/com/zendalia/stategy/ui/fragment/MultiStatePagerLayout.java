/*
 * Frame layout that stacks four full-size child views, for loading, error, empty and loaded
 * content, and shows only the one matching its current PageState. Subclasses supply the loaded
 * view, the request URL and the handling of returned data. loadData sends a request for
 * getRequestUrl through FragmentResponseHandler with a LoadCallback bound to this layout, and the
 * error and empty buttons get retry listeners bound to it as well. The state starts at
 * STATE_LOADING, so a new layout shows the loading view.
 */
package com.zendalia.stategy.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zendalia.stategy.content.callback.FragmentResponseHandler;
import com.tencent.game.SSGame.gl.wx.R;

import java.util.List;

public abstract class MultiStatePagerLayout extends FrameLayout {

    /**
     * Context passed to the constructor, kept for the request handler built in loadData.
     */
    private Context context;

    /** 加载中页面 */
    private View loadingView;
    /** 加载错误页面 */
    private View errorView;
    /** 加载成功页面 */
    private View successView;

    /** 数据空页面 */
    private View emptyView;

    /** 当前分页布局状态 */
    PageState state = PageState.STATE_LOADING;


    public MultiStatePagerLayout(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // initViews runs inside the superclass constructor chain, so createSuccessView is called
        // before any subclass field initializers or constructor body have run and must not depend
        // on subclass fields.
        initViews();
    }

    public MultiStatePagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStatePagerLayout(Context context) {
        this(context, null);
    }

    private void initViews() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        if (loadingView == null) {
            loadingView = View.inflate(getContext(), R.layout.pager_loading,
                    null);
        }
        // Children are added as loading, error, empty, success, so the success view sits on top;
        // only visibility decides which one is seen.
        addView(loadingView, params);

        if (errorView == null) {
            errorView = View.inflate(getContext(), R.layout.pager_error, null);
            Button errorButton = errorView
                    .findViewById(R.id.btn_contentpager);
            errorButton.setOnClickListener(new ErrorRetryListener(this));
        }
        addView(errorView, params);

        if (emptyView == null) {
            this.emptyView = View.inflate(getContext(), R.layout.pager_empty,
                    null);
            Button emptyButton = emptyView
                    .findViewById(R.id.btn_contentpager_empty);
            emptyButton.setOnClickListener(new EmptyRetryListener(this));
        }
        addView(emptyView, params);

        if (successView == null) {
            successView = createSuccessView();
        }

        // A subclass returning null from createSuccessView aborts construction with this
        // exception.
        if (successView == null)
            throw new IllegalArgumentException("加载成功页面的方法必须实现getSuccessView()");
        addView(successView, params);

        // Applies the initial STATE_LOADING so only the loading view is visible after
        // construction.
        updateVisibility();
    }

    public void loadData() {
        FragmentResponseHandler responseHandler = new FragmentResponseHandler(this.context, getRequestUrl(), new LoadCallback(this));
        responseHandler.execute();
    }


    protected abstract View createSuccessView();

    protected abstract void onLoadData(String data);

    protected abstract String getRequestUrl();


    /**
     * Maps loaded data to a state: null or an empty list gives STATE_ERROR, while a non-empty list
     * or any other object gives STATE_SUCCESS; for example a list of 3 items yields STATE_SUCCESS.
     * STATE_EMPTY is never returned here.
     */
    protected PageState resolveState(Object data) {
        if (data != null) {
            if (data instanceof List<?>) {
                return (((List<?>) data).size() == 0) ? PageState.STATE_ERROR : PageState.STATE_SUCCESS;
            }
            return PageState.STATE_SUCCESS;
        }
        return PageState.STATE_ERROR;
    }

    /**
     * Hides all four views, then shows the one matching state.
     */
    final void updateVisibility() {
        this.loadingView.setVisibility(View.INVISIBLE);
        this.successView.setVisibility(View.INVISIBLE);
        this.errorView.setVisibility(View.INVISIBLE);
        this.emptyView.setVisibility(View.INVISIBLE);

        switch (state) {
            case STATE_LOADING: {
                this.loadingView.setVisibility(View.VISIBLE);
                break;
            }
            case STATE_SUCCESS:
                this.successView.setVisibility(View.VISIBLE);
                break;
            case STATE_ERROR:
                this.errorView.setVisibility(View.VISIBLE);
                break;
            case STATE_EMPTY:
                this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true switches to STATE_EMPTY and false returns to STATE_LOADING, not STATE_SUCCESS; either
     * way the visible view changes at once.
     */
    protected void setEmptyState(boolean isDataEmpty) {
        if (isDataEmpty) {
            state = PageState.STATE_EMPTY;
        } else {
            state = PageState.STATE_LOADING;
        }
        updateVisibility();
    }

    /**
     * Each state carries an int code from 0 to 3 in declaration order, readable through getCode.
     */
    public static enum PageState {
        STATE_LOADING(0),
        STATE_SUCCESS(1),
        STATE_ERROR(2),
        STATE_EMPTY(3);
        private int code;

        PageState(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }
}
