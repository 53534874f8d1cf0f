/*
 * Opens a web page whose URL arrives in a WebVo inside the launch intent, and hosts it with
 * AgentWeb in a container from the layout. initDefault must fill mWebVo and mUrl first, because
 * the title bar and the AgentWeb load in initView both read them. The activity forwards pause,
 * resume and destroy to AgentWeb's lifecycle. The back key steps through the page history before
 * the screen handles it, and a share button is offered for items of type "study".
 */
package cn.zenlato.dygy.modulars.socialworklearning.acs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.bean.vo.WebVo;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.module.sharesdk.utils.ShareSDKUtil;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.HzhViewUtil;

import com.just.library.AgentWeb;
import com.just.library.ChromeClientCallbackManager;

import java.io.Serializable;

/**
 * 学习回顾页
 */
public class StudyReviewActivity extends BaseActivity {
    private HzhViewUtil mHzhViewUtil;

    /**
     * Created in initView. onPause, onResume, onDestroy and onKeyDown call it without a null
     * check, so they depend on initView having run.
     */
    private AgentWeb mAgentWeb;

    private String mUrl;
    private WebVo mWebVo;

    @Override
    public void onInit(Bundle savedInstanceState) {
        mHzhViewUtil = new HzhViewUtil(this) {
            @Override
            public void initDefaultData() {
                initDefault();
            }

            @Override
            public void initView() {
                initTitleBar();

                LinearLayout ll = (LinearLayout) find(R.id.ac_studyreview_webcontainer_ll);
                // Loads mUrl, which initDefault has made non-null, into a view that fills the
                // container (-1 is MATCH_PARENT for both sides), with AgentWeb's default progress
                // indicator.
                mAgentWeb = AgentWeb.with(StudyReviewActivity.this)
                        .setAgentWebParent(ll, new LinearLayout.LayoutParams(-1, -1))
                        .useDefaultIndicator()
                        .defaultProgressBarColor()
                        .setReceivedTitleCallback(new ChromeClientCallbackManager.ReceivedTitleCallback() {
                            @Override
                            public void onReceivedTitle(WebView view, String title) {
                            }
                        })
                        .createAgentWeb()
                        .ready()
                        .go(mUrl);
            }

            @Override
            public void doAction() {

            }

            @Override
            public void initClick() {

            }

            @Override
            public void initOther() {

            }
        };
    }

    @Override
    public View getLayoutView() {
        return null;
    }


    @Override
    public Integer getLayoutId() {
        return R.layout.ac_studyreview;
    }

    @Override
    protected void onDestroy() {
        // The web lifecycle is forwarded before the superclass call, here and in onPause and
        // onResume.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
        if(mHzhViewUtil!=null)mHzhViewUtil.onDestory();
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();//恢复
        super.onResume();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the page history; only when the page has no history is the
        // key passed to the superclass.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            WebView frm = mAgentWeb.getWebCreator().get();
            if(frm.canGoBack()){
                frm.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The URL is taken only from a WebVo entry in the bundle that AllSkipUtil unpacks; any other
     * or missing entry leaves mWebVo null.
     */
    private void initDefault(){
        Intent intent = getIntent();
        if(intent!=null){
            AllSkipUtil allSkipUtil = AllSkipUtil.getInstance();
            Bundle bundle = allSkipUtil.getExtra(intent);
            if(bundle==null) return;
            Serializable p = bundle.getSerializable("StudyReviewActivity-Pramenter");
            if(p!=null){
                if(p instanceof WebVo){
                    mWebVo = (WebVo) p;
                    mUrl = mWebVo.getUrl();
                }
            }
        }
        // An empty string replaces a missing URL, so the AgentWeb load never receives null.
        if(mUrl==null)mUrl = "";
    }



    private void initTitleBar(){
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if(R.id.include_common_header_back_iv==v.getId()) {
                    finish();
                }else if(R.id.include_common_header_rightbtn_tv==id){
                    // Title and picture stay null when no WebVo was given; the shared link is
                    // always the page URL.
                    String shareTitle = null;
                    String sharePic = null;

                    if(mWebVo!=null) {
                        shareTitle = mWebVo.getShareTitle();
                        sharePic = mWebVo.getSharePic();
                    }
                    new ShareSDKUtil().shareText(StudyReviewActivity.this, shareTitle, mUrl,"活动回顾",
                            sharePic
                          );
                }
            }
        };
        TextView ctv = (TextView) findViewById(R.id.include_common_header_title_tv);
        ctv.setText("学习总结");
        TextView rightBtn = (TextView) findViewById(R.id.include_common_header_rightbtn_tv);
        // The share button is made visible only for type "study", but its listener is attached
        // either way.
        if(mWebVo!=null && "study".equals(mWebVo.getType())){
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText("分享");
        }

        findViewById(R.id.include_common_header_back_iv).setOnClickListener(click);
        rightBtn.setOnClickListener(click);
    }
}
