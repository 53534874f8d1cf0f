/*
 * Shows a web page inside the layout's container using AgentWeb, with the URL, header title and
 * share-button visibility read from the launch Intent's extras through AllSkipUtil. HzhViewUtil
 * drives setup: initDefaultData fills mUrl, mTitle and mIsShowShare, and initView reads them to
 * build the header and load the page, so initDefaultData has to run first. The activity's pause,
 * resume and destroy are forwarded to AgentWeb's lifecycle, and the back key walks the page
 * history before leaving.
 */
package cn.zenlato.dygy.modulars.other.acs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.HzhViewUtil;

import com.just.library.AgentWeb;
import com.just.library.ChromeClientCallbackManager;

/**
 * description: WebView页面
 */
public class WebViewActivity extends BaseActivity {

    private AgentWeb mAgentWeb;
    /**
     * Stays empty when no extras arrive, in which case AgentWeb is asked to load an empty URL.
     */
    private String mUrl = "";
    String mTitle = "" ;
    /**
     * Read from extra "WebViewActivity-IsShowShare", which defaults to false. It controls whether
     * the header's share button is visible.
     */
    boolean mIsShowShare = false;
    private HzhViewUtil mHzhViewUtil;

    @Override
    public void onInit(Bundle bundle)
    {
        mHzhViewUtil = new HzhViewUtil(this){

            @Override
            public void initDefaultData()
            {
                initDefault();
            }

            @Override
            public void initOther()
            {

            }

            @Override
            public void initView()
            {
                initTitleBar();

                LinearLayout contain = (LinearLayout) find(R.id.ac_studyreview_webcontainer_ll);

                // The -1 values are MATCH_PARENT for both width and height. The received-title
                // callback does nothing, so the header always keeps mTitle rather than the page's
                // own title.
                mAgentWeb = AgentWeb.with(WebViewActivity.this)
                        .setAgentWebParent(contain,new LinearLayout.LayoutParams(-1,-1))
                        .useDefaultIndicator()
                        .defaultProgressBarColor()
                        .setReceivedTitleCallback(new ChromeClientCallbackManager.ReceivedTitleCallback() {
                            @Override
                            public void onReceivedTitle(WebView view, String title) {

                            }
                        }).createAgentWeb()
                        .ready()
                        .go(mUrl);
            }

            @Override
            public void initClick()
            {

            }

            @Override
            public void doAction()
            {

            }

        };
    }

    @Override
    public Integer getLayoutId()
    {
        return R.layout.ac_studyreview;
    }

    @Override
    public View getLayoutView()
    {
        return null;
    }

    @Override
    protected void onDestroy()
    {
        // Relies on mAgentWeb having been built in initView. The web view is torn down before the
        // activity's own destroy runs.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
        if (mHzhViewUtil != null)
        {
            mHzhViewUtil.onDestory();
        }
    }

    @Override
    protected void onPause()
    {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view's history. Only when there is nothing to go back
        // to does it fall through to the default behaviour.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(mAgentWeb.getWebCreator().get().canGoBack()){
                mAgentWeb.getWebCreator().get().goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If the intent or its extras are missing, all three fields keep their defaults: an empty URL
     * and title, and a hidden share button.
     */
    private void initDefault()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            AllSkipUtil skipUtil = AllSkipUtil.getInstance();
            Bundle extra = skipUtil.getExtra(intent);

            if (extra == null) {
                return;
            }

            mUrl = extra.getString("WebViewActivity-Url","");
            mTitle = extra.getString("WebViewActivity-Title","");
            mIsShowShare = extra.getBoolean("WebViewActivity-IsShowShare");
        }
    }

    /**
     * One listener serves both buttons: back finishes the activity, and share only shows an "in
     * development" toast.
     */
    private void initTitleBar() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.include_common_header_back_iv:
                        finish();
                        break;
                    case R.id.include_common_header_rightbtn_tv:
                        showToast("正在开发中...");
                        break;
                    default:break;
                }
            }
        };

        TextView titleTv = findViewById(R.id.include_common_header_title_tv);
        titleTv.setText(mTitle);

        TextView rightBtnTv = findViewById(R.id.include_common_header_rightbtn_tv);
        rightBtnTv.setVisibility(mIsShowShare ? View.VISIBLE : View.GONE);
        rightBtnTv.setText("分享");

        findViewById(R.id.include_common_header_back_iv).setOnClickListener(clickListener);
        rightBtnTv.setOnClickListener(clickListener);
    }
}
