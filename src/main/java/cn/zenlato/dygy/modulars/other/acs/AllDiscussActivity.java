/*
 * Shows one discussion item at the top of a list, with its replies loaded page by page below it,
 * and lets the user like the item or a reply and post a reply. Callers open the screen through
 * show(), which puts the item into the intent. onInit then builds a HzhViewUtil whose overrides
 * read the intent, bind views, build the two-section list, pull-to-refresh and presenter, and
 * start keyboard tracking and a first refresh. A TalkOverPresenter sends three kinds of request.
 * Each view callback's getVo reads this activity's fields when the request is made, so those
 * fields must be set before the presenter call, and results come back through requestSuccess and
 * requestFinish.
 */
package cn.zenlato.dygy.modulars.other.acs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.Comment;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.other.adapters.AllDiscussAdapter;
import cn.zenlato.dygy.modulars.other.adapters.AllDiscussTopAdapter;
import cn.zenlato.dygy.modulars.other.contracts.IDiscussLikeView;
import cn.zenlato.dygy.modulars.other.contracts.IDiscussReplyListView;
import cn.zenlato.dygy.modulars.other.contracts.IDiscussReplyView;
import cn.zenlato.dygy.modulars.other.presenters.TalkOverPresenter;
import cn.zenlato.dygy.mvpbean.DiscussLikeVo;
import cn.zenlato.dygy.mvpbean.DiscussReplyListResult;
import cn.zenlato.dygy.mvpbean.DiscussReplyListVo;
import cn.zenlato.dygy.mvpbean.DiscussReplyVo;
import cn.zenlato.dygy.mvpbean.DiscussSpeakListResult;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.EditTextUtil;
import cn.zenlato.dygy.util.HzhViewUtil;
import cn.zenlato.dygy.util.PopupWindowUtil;
import cn.zenlato.dygy.util.SystemUtil;
import cn.zenlato.dygy.util.TextUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 评论详情
 */

public class AllDiscussActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the serializable SpeakListBean; show() writes it and initDefault reads
     * it back.
     */
    private static final String KEY_COMMENT = "key_comment";

    /**
     * Built in onInit, where its overrides wire up this screen; onDestroy calls its onDestory.
     */
    private HzhViewUtil mHzhViewUtil;
    /**
     * 刷新控件
     */
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    /**
     * 数据列表
     */
    private RecyclerView mRecyclerView;
    /**
     * 快捷回复
     */
    private EditText mReplyEt;
    /**
     * 刷新页码
     */
    private int mDiscussReplyPageNo = 1;
    /**
     * 总页码
     */
    private int mDiscussReplyTotalPage = 0;
    /**
     * 视图是否刷新
     */
    private boolean mDiscussReplyIsRefresh = true;
    /**
     * 列表适配器
     */
    private AllDiscussAdapter mAllDiscussAdapter;
    /**
     * Header section that renders mSpeakListBean; showInfo is called again after a successful like
     * on the item so the new count is drawn.
     */
    private AllDiscussTopAdapter mAllDiscussTopAdapter;
    /**
     * 空视图标识
     */
    private final String mEmptyId = "emptyId";
    /**
     * 代理适配器
     */
    private DelegateAdapter mDelegateAdapter;
    /**
     * 键盘辅助类
     */
    private EditTextUtil mEditTextUtil;
    /**
     * 键盘监听
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    /**
     * 写评论提示布局
     */
    private View mWritePingLunV;
    /**
     * 回复布局
     */
    private View mReplyV;
    /**
     * 键盘占位符布局
     */
    private View mKeyboardplaceV;
    /**
     * 点赞类型
     */
    private final String mLikeTypeOne = "speak";
    /**
     * These two strings go to the server as the like type, and requestSuccess of the like view
     * also uses them to decide whether to update the header or a reply row.
     */
    private final String mLikeTypeTwo = "reply";
    /**
     * 传递过来的对象
     */
    private DiscussSpeakListResult.DataBean.SpeakListBean mSpeakListBean;
    /**
     * 被回复的评论id
     */
    private String mReplyId;
    /**
     * @ 谁
     */
    private String mAt;
    /**
     * Created once in initTalkOverPresenter, which registers its three view callbacks (reply list,
     * like, reply).
     */
    private TalkOverPresenter mTalkOverPresenter;
    /**
     * mLikeId, mLikeType and mLikePosition are set by the click listeners just before
     * requestDiscussLike and read back by getVo and requestSuccess, so they describe only the
     * latest like request.
     */
    private String mLikeId;
    private String mLikeType;
    /**
     * Adapter position of the liked reply; it is only set and used for reply likes, not for the
     * header item.
     */
    private int mLikePosition;
    /**
     * Label of the collapsed write bar; showWritePinglunTipText keeps it and the edit text hint
     * showing the same prompt.
     */
    private TextView mWritePinlunTv;

    /**
     * Copies the Comment field by field into a SpeakListBean, so both entry points put the same
     * extra type into the intent.
     */
    public static void show(Activity activity, int requestCode, Comment comment) {
        DiscussSpeakListResult.DataBean.SpeakListBean speakListBean = new DiscussSpeakListResult.DataBean.SpeakListBean();
        speakListBean.set_id(comment.get_id());
        speakListBean.setEvent_id(comment.getEvent_id());
        speakListBean.setContent(comment.getContent());
        speakListBean.setPhone_model(comment.getPhone_model());
        speakListBean.setUser_id(comment.getUser_id());
        speakListBean.setAvatar_url(comment.getAvatar_url());
        speakListBean.setNick_name(comment.getNick_name());
        speakListBean.setTime(comment.getTime());
        speakListBean.setReply(comment.getReply());
        speakListBean.setLike(comment.getLike());
        speakListBean.setLike_last_3(comment.getLike_last_3());
        show(activity, requestCode, speakListBean);
    }

    /**
     * Started for a result; backResult fills in the isDianZanSuccess and isPingLunSuccess extras
     * that the caller receives.
     */
    public static void show(Activity activity, int requestCode, DiscussSpeakListResult.DataBean.SpeakListBean speakListBean) {
        Intent intent = new Intent();
        intent.setClass(activity, AllDiscussActivity.class);
        intent.putExtra(KEY_COMMENT, speakListBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        mHzhViewUtil = new HzhViewUtil(this) {
            @Override
            public void initDefaultData() {
                // Sets mSpeakListBean and mReplyId; initList reads mSpeakListBean, so this must
                // run before initOther.
                initDefault();
            }

            @Override
            public void initView() {
                initTitleBar();
                mPtrClassicFrameLayout = (PtrClassicFrameLayout) find(R.id.ac_alldiscuss_refresh_pfl);
                mRecyclerView = (RecyclerView) find(R.id.ac_alldiscuss_rv);
                mReplyEt = (EditText) find(R.id.ac_alldiscuss_reply_et);
                mWritePingLunV = (View) find(R.id.ac_alldiscuss_writepinglun_ll);
                mReplyV = (View) find(R.id.ac_alldiscuss_reply_ll);
                mKeyboardplaceV = (View) find(R.id.ac_alldiscuss_keyboardplace_v);
                mWritePinlunTv = (TextView) find(R.id.ac_alldiscuss_writepinglun_tv);
            }

            @Override
            public void initClick() {
                bindClick(AllDiscussActivity.this, R.id.ac_alldiscuss_writepinglun_ll, R.id.ac_alldiscuss_reply_btn);
            }

            @Override
            public void initOther() {
                // initRefresh and initList are called before the presenter exists, but their
                // handlers only call the presenter later, when a refresh or click happens.
                initList();
                initRefresh();
                initTalkOverPresenter();
            }

            @Override
            public void doAction() {
                // The keyboard listener is registered first so the bars follow the keyboard opened
                // by the delayed tap below.
                addOnGlobalLayoutListener();
                mPtrClassicFrameLayout.autoRefresh();
                showWritePinglunTipText("回复");
                // After 200 ms this taps the write bar through onClick, which opens the soft
                // keyboard on mReplyEt, so the screen opens ready for typing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWritePingLunV.performClick();
                    }
                }, 200);
            }
        };
    }

    /**
     * 显示回复提示
     */
    private void showWritePinglunTipText(String text) {
        mWritePinlunTv.setText(text);
        mReplyEt.setHint(text);
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_alldiscuss;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Created lazily because touch events can arrive at any point in the lifecycle.
        if (mEditTextUtil == null) {
            mEditTextUtil = new EditTextUtil();
        }
        // Code 1 lets normal dispatch to child views go ahead, code 2 consumes the event, and any
        // other value sends it straight to onTouchEvent without reaching the children.
        int code = mEditTextUtil.dispatchTouchEvent(event, this);
        if (code == 1) {
            return super.dispatchTouchEvent(event);
        } else if (code == 2) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only opens the keyboard; the global layout listener then hides this bar and shows
            // the reply bar.
            case R.id.ac_alldiscuss_writepinglun_ll://显示键盘
                TextUtil.showSoftKeyboard(this, mReplyEt);
                break;
            case R.id.ac_alldiscuss_reply_btn://回复
                // The text, the reply target and the @ target are not passed here;
                // IDiscussReplyView.getVo reads them from the fields when the request is built.
                mTalkOverPresenter.requestDiscussReply();
                break;
            default:
                break;
        }
    }

    // -----------------------init

    private void initDefault() {
        Intent intent = getIntent();
        // If the extra is missing, mSpeakListBean and mReplyId stay null and the later requests
        // are built with a null reply id.
        if (intent != null) {
            mSpeakListBean = (DiscussSpeakListResult.DataBean.SpeakListBean) intent.getSerializableExtra(KEY_COMMENT);
            if (mSpeakListBean != null) {
                // The id of the item on this screen is the key for the reply list, the target of
                // new replies and the argument for the liker list screen.
                mReplyId = mSpeakListBean.get_id();
            }
        }
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        /** 点击监听器 */
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.include_common_header_back_iv:
                        // The result is set before finish() so the caller receives the flags;
                        // hiding the keyboard first stops it from staying on screen after the
                        // activity closes.
                        backResult();
                        TextUtil.hideSoftInput(AllDiscussActivity.this, mReplyEt);
                        finish();
                        break;
                }// end switch
            }// end onClick
        };//end click

        TextView titleTv = (TextView) findViewById(R.id.include_common_header_title_tv);
        titleTv.setText("回复详情");
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(clickListener);
    }

    /**
     * 设置返回结果
     */
    private void backResult() {
        // Each flag is true if at least one like, or at least one reply, succeeded during this
        // visit.
        Intent intent = new Intent();
        intent.putExtra("isDianZanSuccess", mIsDianZanSuccess);
        intent.putExtra("isPingLunSuccess", mIsPingLunSuccess);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * 初始化列表
     */
    private void initList() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled views for view type 0 in the pool shared by the virtual layout.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        // The false argument tells the DelegateAdapter that its sub-adapters do not share view
        // types, so each section's item types stay separate.
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        mRecyclerView.setAdapter(delegateAdapter);
        LinearLayoutHelper defaultHelper = new LinearLayoutHelper();
        AllDiscussTopAdapter allDiscussTopAdapter = new AllDiscussTopAdapter(this, defaultHelper);
        // The header adapter is added before the replies adapter so the item stays above its
        // replies; the empty-view adapter is attached later by requestFinish.
        delegateAdapter.addAdapter(allDiscussTopAdapter);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        AllDiscussAdapter allDiscussAdapter = new AllDiscussAdapter(this, layoutHelper);
        delegateAdapter.addAdapter(allDiscussAdapter);
        mAllDiscussAdapter = allDiscussAdapter;
        mAllDiscussTopAdapter = allDiscussTopAdapter;
        mDelegateAdapter = delegateAdapter;
        // Only registers the empty view under mEmptyId; it is shown or hidden by addEmptyAdapter
        // after each list request.
        getEmptyAdapterHelper().createEmptyAdapter(mEmptyId, 0.6f, null).setEmptyViewIconAndTipmessage(mEmptyId, null, "暂无回复信息");
        mAllDiscussTopAdapter.showInfo(mSpeakListBean);
        mAllDiscussTopAdapter.addOnCommonListener(new OnCommonListener<DiscussSpeakListResult.DataBean.SpeakListBean>() {
            @Override
            public void onItemClickListener(View itemView, int position, String action, DiscussSpeakListResult.DataBean.SpeakListBean bean) {
                // On the header, "dianzan" opens the list of users who liked mReplyId, and
                // "dianzanbtn" likes the item itself using the bean's id.
                if ("dianzan".equals(action)) {
                    AllSkipUtil.getInstance().skipAllZanStaffActivity(AllDiscussActivity.this, mReplyId);
                } else if ("dianzanbtn".equals(action)) {
                    mLikeId = bean.get_id();
                    mLikeType = mLikeTypeOne;
                    mTalkOverPresenter.requestDiscussLike();
                }
            }
        });
        mAllDiscussAdapter.addOnCommonListener(new OnCommonListener<DiscussReplyListResult.DataBean.ReplyListBean>() {
            @Override
            public void onItemClickListener(View itemView, int position, String action, DiscussReplyListResult.DataBean.ReplyListBean bean) {
                // On a reply row, "dianzan" likes that reply and remembers its position for the
                // count update. "parent" makes that reply the @ target and changes the prompt to
                // "@nick", so the next reply sent is aimed at it.
                if ("dianzan".equals(action)) {
                    mLikePosition = position;
                    mLikeId = bean.get_id();
                    mLikeType = mLikeTypeTwo;
                    mTalkOverPresenter.requestDiscussLike();
                } else if ("parent".equals(action)) {
                    mAt = bean.get_id();
                    showWritePinglunTipText("@" + bean.getNick_name());
                }
            }
        });
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        this.mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Example: with a total of 3 pages and mDiscussReplyPageNo at 2, it moves to page
                // 3 and appends. At page 3 it shows a toast and calls refreshComplete so the
                // load-more footer stops spinning.
                if (mDiscussReplyPageNo < mDiscussReplyTotalPage) {
                    mDiscussReplyPageNo++;
                    mDiscussReplyIsRefresh = false;
                    mTalkOverPresenter.requestDiscussReplyList();
                } else {
                    showToast("没有更多数据了!");
                    frame.refreshComplete();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always goes back to page 1 and sets the refresh flag, so the adapter
                // is given a fresh first page.
                mDiscussReplyPageNo = 1;
                mDiscussReplyIsRefresh = true;
                mTalkOverPresenter.requestDiscussReplyList();
            }
        });
    }


    //-----------------------键盘监听

    private void addOnGlobalLayoutListener() {
        final View decorView = getWindow().getDecorView();
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            int mKeyboardHeight = 0;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // The height difference is the part of the root view hidden below the visible
                // frame. Example: root 1920 and r.bottom 1100 give 820, which is more than 1920/4
                // = 480, so the keyboard counts as open.
                int heightDifference = decorView.getRootView().getHeight() - r.bottom;
                if (heightDifference > (decorView.getRootView()
                        .getHeight() / 4)) {
                    // The placeholder gets the keyboard's height so the reply bar sits just above
                    // the keyboard.
                    mKeyboardHeight = heightDifference;
                    ViewGroup.LayoutParams layoutParams = mKeyboardplaceV.getLayoutParams();
                    layoutParams.height = mKeyboardHeight;
                    mKeyboardplaceV.setLayoutParams(layoutParams);
                    mWritePingLunV.setVisibility(View.GONE);
                    mKeyboardplaceV.setVisibility(View.VISIBLE);
                    mReplyV.setVisibility(View.VISIBLE);
                } else {
                    // Any gap of a quarter of the height or less counts as keyboard closed, so the
                    // collapsed write bar comes back.
                    mWritePingLunV.setVisibility(View.VISIBLE);
                    mKeyboardplaceV.setVisibility(View.GONE);
                    mReplyV.setVisibility(View.GONE);
                }
            }
        };
        // Registered on the decor view so every layout pass is checked;
        // removeOnGlobalLayoutListener takes it off in onDestroy.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    private void removeOnGlobalLayoutListener() {
        if (mOnGlobalLayoutListener == null) {
            return;
        }
        View decorView = getWindow().getDecorView();
        // Uses removeOnGlobalLayoutListener only above JELLY_BEAN; at JELLY_BEAN and below it
        // calls the older removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        } else {
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops layout callbacks from touching the views of a destroyed
        // activity.
        removeOnGlobalLayoutListener();
        mHzhViewUtil.onDestory();
        if (mTalkOverPresenter != null) {
            // Guarded because the presenter only exists once initOther has run.
            mTalkOverPresenter.onDestroyView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key sets the result but does not consume the event; calling super keeps the
            // default back handling.
            case KeyEvent.KEYCODE_BACK://返回
                backResult();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set by the like and reply callbacks and sent to the caller by backResult.
     */
    private boolean mIsDianZanSuccess = false;
    private boolean mIsPingLunSuccess = false;

    // ---------------------p层

    private void initTalkOverPresenter() {
        // The null check keeps the three view callbacks from being registered again.
        if (mTalkOverPresenter == null) {
            mTalkOverPresenter = new TalkOverPresenter();
            mTalkOverPresenter.addIDiscussReplyListView(new IDiscussReplyListView() {
                private DiscussReplyListVo mDiscussReplyListVo;

                @Override
                public void requestSuccess(List<DiscussReplyListResult.DataBean.ReplyListBean> dataBeanList, int pageTotal) {
                    // The total page count from the server is the upper bound onLoadMoreBegin
                    // checks before asking for the next page.
                    mDiscussReplyTotalPage = pageTotal;
                    // The refresh flag lets the adapter tell a first-page load apart from a
                    // next-page load.
                    mAllDiscussAdapter.refresh(dataBeanList, mDiscussReplyIsRefresh);
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean showDialog, String message) {
                    // Stops the refresh or load-more indicator whether the request worked or not.
                    mPtrClassicFrameLayout.refreshComplete();
                    // The empty view is attached when the replies adapter has no items and removed
                    // otherwise.
                    if (mAllDiscussAdapter.getItemCount() == 0) {
                        getEmptyAdapterHelper().addEmptyAdapter(mEmptyId, mDelegateAdapter, true);
                    } else {
                        getEmptyAdapterHelper().addEmptyAdapter(mEmptyId, mDelegateAdapter, false);
                    }
                    if (!isSuccess) {
                        // A failed load-more rolls the page back so the next pull asks for the
                        // same page again. Example: page 2 fails, goes back to 1, and the next
                        // pull goes to 2 again.
                        if (!mDiscussReplyIsRefresh && mDiscussReplyPageNo > 1) {
                            mDiscussReplyPageNo--;
                        }
                        if (showDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), message);
                        } else {
                            showToast(message);
                        }
                    }
                }

                @Override
                public DiscussReplyListVo getVo() {
                    // One Vo is reused; sign, reply id and page number are rewritten on each call
                    // so each request carries the current values.
                    if (mDiscussReplyListVo == null) {
                        mDiscussReplyListVo = new DiscussReplyListVo();
                    }
                    mDiscussReplyListVo.setSign(PrefUtils.getUserSign());
                    mDiscussReplyListVo.setReplyId(mReplyId);
                    mDiscussReplyListVo.setPageNo("" + mDiscussReplyPageNo);
                    return mDiscussReplyListVo;
                }

                @Override
                public Context getContext() {
                    return AllDiscussActivity.this;
                }
            });
            mTalkOverPresenter.addIDiscussLikeView(new IDiscussLikeView() {
                private DiscussLikeVo mDiscussLikeVo;

                @Override
                public void requestSuccess() {
                    // Liking the item adds one to the local like count and redraws the header,
                    // without reloading it from the server.
                    if (mLikeTypeOne.equals(mLikeType)) {
                        if (mSpeakListBean != null) {
                            mSpeakListBean.setLike(mSpeakListBean.getLike() + 1);
                            mAllDiscussTopAdapter.showInfo(mSpeakListBean);
                        }
                    } else if (mLikeTypeTwo.equals(mLikeType)) {
                        // Reply likes are updated in place through the position saved at click
                        // time.
                        mAllDiscussAdapter.refreshZanCountByPosition(mLikePosition);
                    }
                    mIsDianZanSuccess = true;
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean showDialog, String message) {
                    if (!isSuccess) {
                        if (showDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), message);
                        } else {
                            showToast(message);
                        }
                    }
                }

                @Override
                public DiscussLikeVo getVo() {
                    if (mDiscussLikeVo == null) {
                        mDiscussLikeVo = new DiscussLikeVo();
                    }
                    mDiscussLikeVo.setSign(PrefUtils.getUserSign());
                    mDiscussLikeVo.setLikeId(mLikeId);
                    mDiscussLikeVo.setLikeType(mLikeType);
                    return mDiscussLikeVo;
                }

                @Override
                public Context getContext() {
                    return AllDiscussActivity.this;
                }
            });
            mTalkOverPresenter.addIDiscussReplyView(new IDiscussReplyView() {
                private DiscussReplyVo mDiscussReplyVo;

                @Override
                public void requestSuccess() {
                    // Clears the input and restores the default prompt; mAt is only cleared in
                    // requestFinish, and only on success.
                    TextUtil.hideSoftInput(this.getContext(), mReplyEt);
                    mReplyEt.setText("");
                    showWritePinglunTipText("回复");
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean showDialog, String message) {
                    if (isSuccess) {
                        mAt = null;
                        mIsPingLunSuccess = true;
                        // Reloading from page 1 makes the new reply show up in the list.
                        mPtrClassicFrameLayout.autoRefresh();
                    } else {
                        if (showDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), message);
                        } else {
                            showToast(message);
                        }
                    }
                }

                @Override
                public DiscussReplyVo getVo() {
                    if (mDiscussReplyVo == null) {
                        mDiscussReplyVo = new DiscussReplyVo();
                    }
                    mDiscussReplyVo.setSign(PrefUtils.getUserSign());
                    // The text is read when the request is built, so it is whatever is in the
                    // input when the reply button is pressed.
                    mDiscussReplyVo.setContent(mReplyEt.getText().toString());
                    mDiscussReplyVo.setPhoneModel(SystemUtil.getSystemModel());
                    mDiscussReplyVo.setReplyId(mReplyId);
                    // A null mAt sends the reply without an @ target.
                    mDiscussReplyVo.setAt(mAt);
                    return mDiscussReplyVo;
                }

                @Override
                public Context getContext() {
                    return AllDiscussActivity.this;
                }
            });
        }
    }

}
