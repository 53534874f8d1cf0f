/*
 * Shows the detail screen for one study item. A single RecyclerView is built from seven stacked
 * vlayout adapters: header, info rows, sign-up summary, content, rating, discussion header and
 * discussion list. A bottom comment bar swaps with a reply field while the soft keyboard is open.
 * The study id comes from the launching intent, and most request objects read it together with the
 * user sign from PrefUtils. A detail load fills the adapters, sets the action button label from
 * the study status and, on success, goes on to load a discussion page. Presenters are created
 * lazily, and their anonymous views build requests in getVo, react in requestFinish and share
 * state through the activity's fields.
 */
package cn.zenlato.dygy.modulars.socialworklearning.acs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.JoinLists;
import cn.zenlato.dygy.anewapp.model.QrCodeText;
import cn.zenlato.dygy.anewapp.model.TransferParameters;
import cn.zenlato.dygy.anewapp.ui.home.RecruitmentLlistActivity;
import cn.zenlato.dygy.anewapp.ui.my.QuickLoginActivity;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.bean.vo.StudyDetailEvaluateItemVo;
import cn.zenlato.dygy.bean.vo.StudyDetailTopVo;
import cn.zenlato.dygy.bean.vo.WebVo;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.modulars.exercise.adapters.ExerciseDetailInfoAdapter;
import cn.zenlato.dygy.modulars.exercise.adapters.ExerciseDetailRecruitedAdapter;
import cn.zenlato.dygy.modulars.exercise.adapters.NotesOnActivitiesAdapter;
import cn.zenlato.dygy.modulars.other.acs.AllDiscussActivity;
import cn.zenlato.dygy.modulars.other.acs.MyQrCodeActivity;
import cn.zenlato.dygy.modulars.other.contracts.IDiscussLikeView;
import cn.zenlato.dygy.modulars.other.contracts.IDiscussSpeakListView;
import cn.zenlato.dygy.modulars.other.contracts.IDiscussSpeakView;
import cn.zenlato.dygy.modulars.other.contracts.IGetReviewView;
import cn.zenlato.dygy.modulars.other.contracts.IStudyFavoriteView;
import cn.zenlato.dygy.modulars.other.contracts.IStudySignCodeView;
import cn.zenlato.dygy.modulars.other.presenters.CollectPresenter;
import cn.zenlato.dygy.modulars.other.presenters.ElsePresenter;
import cn.zenlato.dygy.modulars.other.presenters.SignPresenter;
import cn.zenlato.dygy.modulars.other.presenters.TalkOverPresenter;
import cn.zenlato.dygy.modulars.socialworklearning.adapters.StudyDetailEvaluateAdapter;
import cn.zenlato.dygy.modulars.socialworklearning.adapters.StudyDetailTopAdapter;
import cn.zenlato.dygy.modulars.socialworklearning.adapters.StudyDiscussAdapter;
import cn.zenlato.dygy.modulars.socialworklearning.contracts.SocialWorkLearningContract;
import cn.zenlato.dygy.modulars.socialworklearning.enable.StudyDetailEnable;
import cn.zenlato.dygy.modulars.socialworklearning.presenters.StudyPresenter;
import cn.zenlato.dygy.module.dialog.widget.OnCommonClickListener;
import cn.zenlato.dygy.module.map.DisplayPositionActivity;
import cn.zenlato.dygy.module.map.LocationUtil;
import cn.zenlato.dygy.module.payui.PayPwdView;
import cn.zenlato.dygy.module.payui.PayUtil;
import cn.zenlato.dygy.module.sharesdk.utils.ShareSDKUtil;
import cn.zenlato.dygy.mvpbean.DiscussLikeVo;
import cn.zenlato.dygy.mvpbean.DiscussSpeakListResult;
import cn.zenlato.dygy.mvpbean.DiscussSpeakListVo;
import cn.zenlato.dygy.mvpbean.DiscussSpeakResult;
import cn.zenlato.dygy.mvpbean.DiscussSpeakVo;
import cn.zenlato.dygy.mvpbean.EnrollVo;
import cn.zenlato.dygy.mvpbean.ExerciseDetailInfoVo;
import cn.zenlato.dygy.mvpbean.SocialWorkLearningFastSignVo;
import cn.zenlato.dygy.mvpbean.StudyCollectVo;
import cn.zenlato.dygy.mvpbean.StudyDetailVo;
import cn.zenlato.dygy.mvpbean.StudySignCodeVo;
import cn.zenlato.dygy.mvpbean.base.BaseVo;
import cn.zenlato.dygy.mvpbean.results.StudyDetailResult;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.ConstantUtil;
import cn.zenlato.dygy.util.EditTextUtil;
import cn.zenlato.dygy.util.EquipmentUtil;
import cn.zenlato.dygy.util.HzhViewUtil;
import cn.zenlato.dygy.util.PopupWindowUtil;
import cn.zenlato.dygy.util.PromptUtil;
import cn.zenlato.dygy.util.SystemUtil;
import cn.zenlato.dygy.util.TextUtil;
import cn.zenlato.dygy.util.hzhpermission.HzhPermission;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.amap.api.location.AMapLocation;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StudyDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Helper whose overridden hooks hold this screen's setup; the views found in initView must
     * exist before initOther wires the list and refresh handler, and doAction needs the presenter
     * made in initOther.
     */
    private HzhViewUtil mHzhViewUtil;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    /** recyclerview */
    private RecyclerView mRecyclerView;
    /** 写评论的栏 */
    private View mWritePingLunBlockRl;
    private EditText mReplyEt;
    private static final int REQUEST_TO_COMMENT = 3;// 请求码用于评论
    private static final int REQUEST_DO_LOGIN = 2;// 请求码用于登录，评论如果需要登陆页面
    private static final int REQUEST_CODE_QRCODE = 1;// 二维码页面返回
    // adapter
    private DelegateAdapter mDelegateAdapter;
    private StudyDiscussAdapter mStudyDiscussAdapter;
    private StudyDetailEvaluateAdapter mStudyDetailEvaluateAdapter;
    private StudyDetailTopAdapter mStudyDetailTopAdapter;
    private ExerciseDetailInfoAdapter mExerciseDetailInfoAdapter;
    private NotesOnActivitiesAdapter mDescritionAdapter;
    private ExerciseDetailRecruitedAdapter mExerciseDetailRecruitedAdapter;
    // 底部滚动到评论按钮，键盘占位，回复栏
    private Button mGunDongDaoPingLunBtn;
    private View mKeyboardplaceV;
    private View mReplyLL;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    // 和键盘相关，提示，权限，定位
    private EditTextUtil mEditTextUtil;
    HzhPermission mHzhPermission;
    LocationUtil mLocationUtil;
    TextView mActionBtn;
    TextView mReviewBtn;
    TextView mSignBtn;
    // 异步请求判断
    private boolean mIsRefresh = true;
    /**
     * Discussion page to request next; reset to 1 on refresh and raised by one on each load-more.
     */
    private int mPageNo = 1;
    /**
     * Page count from the last discussion list response; load-more stops once mPageNo reaches it.
     */
    private int mTotalPage;
    // 传递过来的ID
    private String mStudyId;
    // 各种请求的预处理类
    private StudyPresenter mStudyPresenter;
    private TalkOverPresenter mTalkOverPresenter;
    private CollectPresenter mCollectPresenter;
    ElsePresenter mElsePresenter;
    // 是否收藏了
    Boolean mIsCollected;
    // 详情数据
    StudyDetailResult.DataBean mDetailData;
    // 一键签到按钮的可用状态
    private StudyDetailEnable mStudyDetailEnable;
    // 评价区在列表中的起始位置
    private int mDiscussLocation;
    // 点击查看全部回复的位置
    private int mDiscussPosition;
    private String mLikeId;// 赞他的discussLikeId
    private int mDianZanPosition = 0;// 点赞位置
    /**
     * Set when the QR sign-in page returns OK, so the following detail load can show a success tip
     * if the join status has become "2"; cleared after that one check.
     */
    boolean mIsFromQrCodePage = false;// 是否从二维码页面来的
    String mReviewId;// 回顾id
    String mStudyState;//学习状态
    String mOperation;// 报名和取消 的标志
    /**
     * Built as "longitude,latitude" from the last location fix and sent with the fast sign
     * request.
     */
    String mCurrentCoordinate;// 当前高德定位获取的坐标
    SignPresenter mSignPresenter;
    PayUtil mPayUtil;
    private List<JoinLists> mJsonList;
    //项目开始结束需要的
    private int mIsWorker;

    /**
     * Becomes true after any successful favourite or unfavourite, and is returned to the caller in
     * backResult so it can refresh its own list.
     */
    boolean mIsChangeCollectState = false;// 收藏状态改变了吗

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_studydetail;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        mStudyDetailEnable = new StudyDetailEnable();
        // Anonymous subclass that fills in the setup steps; each step below only wires this screen
        // and holds no state of its own.
        mHzhViewUtil = new HzhViewUtil(this) {
            @Override
            public void initDefaultData() {
                initDefault();
            }

            @Override
            public void initView() {
                initTitleBar();
                mPtrClassicFrameLayout = (PtrClassicFrameLayout) find(R.id.fm_studydetail_refresh_pfl);
                mRecyclerView = (RecyclerView) find(R.id.fm_studydetail_list_rv);
                mWritePingLunBlockRl = (View) find(R.id.fm_studydetail_writepinglunblock_rl);
                mGunDongDaoPingLunBtn = (Button) find(R.id.fm_studydetail_gundongdaopinglun_btn);
                mReplyLL = (View) find(R.id.fm_studydetail_reply_ll);
                mReplyEt = (EditText) find(R.id.fm_studydetail_reply_et);
                mKeyboardplaceV = (View) find(R.id.fm_studydetail_keyboardplace_v);
                mActionBtn = (TextView)find(R.id.fm_studydetail_action_tv);
            }

            @Override
            public void initClick() {
                // Routes these four ids to this activity's onClick, which tells them apart by view
                // id.
                bindClick(StudyDetailActivity.this, R.id.fm_studydetail_gundongdaopinglun_btn, R.id.fm_studydetail_writepinglun_ll, R.id.fm_studydetail_reply_btn,
                R.id.fm_studydetail_action_tv);
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Only when scrolling stops is the toggle label re-evaluated, so the label
                        // reflects where the list settled rather than each scroll frame.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            RecyclerView.LayoutManager _layoutManager = recyclerView.getLayoutManager();
                            if (_layoutManager instanceof VirtualLayoutManager) {
                                VirtualLayoutManager _virtualLayoutManager = (VirtualLayoutManager) _layoutManager;
                                _virtualLayoutManager.findFirstVisibleItemPosition();
                                int _lvip = _virtualLayoutManager.findLastVisibleItemPosition();
                                // Lazy computation of the rating block's position, shared with
                                // onClick. For example, if the header, info, sign-up and content
                                // adapters hold 1, 3, 1 and 1 items, the loop stops at the rating
                                // adapter with 6.
                                if (mDiscussLocation == 0) {
                                    int offset = mDelegateAdapter.getItemCount();
                                    int _r = 0;
                                    for (int i = 0; i < offset; i++) {
                                        DelegateAdapter.Adapter _adapter = mDelegateAdapter.findAdapterByIndex(i);
                                        if (_adapter != mStudyDetailEvaluateAdapter) {
                                            _r += _adapter.getItemCount();
                                        } else {
                                            break;
                                        }
                                    }
                                    mDiscussLocation = _r;
                                }
                                // Once the last visible row is past the rating block start, the
                                // button offers a jump to the top; otherwise it offers a jump down
                                // to the comments.
                                if(_lvip > mDiscussLocation) {
                                    mGunDongDaoPingLunBtn.setText("置顶");
                                } else {
                                    mGunDongDaoPingLunBtn.setText("评论↓");
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void initOther() {
                initRefresh();
                initList();
                initStudyPresenter();
                initTalkOverPresenter();
            }

            @Override
            public void doAction() {
                // Keyboard tracking is attached here and removed in onDestroy, so the listener
                // lives exactly as long as the screen.
                addOnGlobalLayoutListener();
                // First detail load; its requestFinish chains the discussion list request.
                mStudyPresenter.requestStudyDetail();
                // The location helper is created here but only started after location permission
                // is granted for fast sign, so no fix is taken until the user asks to sign.
                mLocationUtil = new LocationUtil(StudyDetailActivity.this, new LocationUtil.OnLocationListener() {
                    @Override
                    public void locationSuccess(AMapLocation aMapLocation, String s) {
                        if (aMapLocation != null) {
                            aMapLocation.getCity();
                            double latitude = aMapLocation.getLatitude();
                            double longitude = aMapLocation.getLongitude();
                            // Coordinates are joined longitude first, e.g. 120.1 and 30.2 give
                            // "120.1,30.2", the same order the address row later splits back
                            // apart.
                            mCurrentCoordinate = "" + longitude + "," + latitude;
                            initSignPresenter();
                            mSignPresenter.requestSocialWorkLearningFastSign();
                        }
                    }

                    @Override
                    public void locationFail(AMapLocation aMapLocation, String s) {
                        // A failed fix gives the fast sign button back so the user can retry.
                        mStudyDetailEnable.setFastSignBtnEnable(true);
                        showToast("定位失败!");
                    }
                });
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHzhViewUtil != null) mHzhViewUtil.onDestory();
        if (mStudyPresenter != null) mStudyPresenter.onDestroyView();
        if (mTalkOverPresenter != null) mTalkOverPresenter.onDestroyView();
        if (mCollectPresenter != null) mCollectPresenter.onDestroyView();
        if (mElsePresenter != null) mElsePresenter.onDestroyView();
        if (mSignPresenter != null) mSignPresenter.onDestroyView();
        if (mLocationUtil != null) mLocationUtil.onDestroy();
        removeOnGlobalLayoutListener();
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    /**
     * Read by the keyboard layout listener so a paused screen, or one about to open the login
     * page, falls back to the plain comment bar instead of measuring the keyboard.
     */
    private boolean isPause = false;

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mHzhPermission != null) {
            mHzhPermission.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            if (REQUEST_CODE_QRCODE == requestCode) {
                mIsFromQrCodePage = true;
                mStudyPresenter.requestStudyDetail();
            } else if (REQUEST_DO_LOGIN == requestCode) {
                // 登录回来后重新请求详情
                mStudyPresenter.requestStudyDetail();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mHzhPermission != null) {
            mHzhPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The button text doubles as its state, so each tap flips the label and scrolls the other
        // way.
        if (R.id.fm_studydetail_gundongdaopinglun_btn == id) {
            String _txt = mGunDongDaoPingLunBtn.getText().toString();
            if ("评论↓".equals(_txt)) {
                mGunDongDaoPingLunBtn.setText("置顶");
                try {
                    if (mDiscussLocation == 0) {
                        int offset = mDelegateAdapter.getItemCount();
                        int _r = 0;
                        for (int i = 0; i < offset; i++) {
                            DelegateAdapter.Adapter _adapter = mDelegateAdapter.findAdapterByIndex(i);
                            if (_adapter != mStudyDetailEvaluateAdapter) {
                                _r += _adapter.getItemCount();
                            } else {
                                break;
                            }
                        }
                        mDiscussLocation = _r;
                    }
                    // Targets the row just past the rating block. With the start of 6 from the
                    // example above and one rating row, the target is 6 + 1 + 1 = 8.
                    int _scrollPositon = mDiscussLocation + mStudyDetailEvaluateAdapter.getItemCount() + 1;
                    mRecyclerView.smoothScrollToPosition(_scrollPositon);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if ("置顶".equals(_txt)) {
                mGunDongDaoPingLunBtn.setText("评论↓");
                mRecyclerView.smoothScrollToPosition(0);
            }
        } else if (R.id.fm_studydetail_writepinglun_ll == id) {
            // 先判断是否登录过，看这里点击是否弹出键盘
            boolean bLogined = PrefUtils.isLogin();
            if (bLogined) TextUtil.showSoftKeyboard(this, mReplyEt);
            else skipLoginAc();
        } else if (R.id.fm_studydetail_reply_btn == id) {
            // 先判断是否登录过，如果没登录不让发表评论
            boolean bLogined = PrefUtils.isLogin();
            if (bLogined) {
                // 写评论啊
                mTalkOverPresenter.requestDiscussSpeak();
            } else {
                // 弹出登录啊
                skipLoginAc();
            }
        } else if(R.id.fm_studydetail_action_tv == id) {
            // Every action button label needs a login, so the check comes before reading the
            // label.
            if (!PrefUtils.isLogin()) {
                skipLoginAc();
                return;
            }
            String _st = ((TextView)v).getText().toString();
            // The visible label selects the request; mOperation must be set before requestEnroll
            // because the enroll view's getVo reads it.
            if("报名".equals(_st)) {
                mOperation = "join";
                mStudyPresenter.requestEnroll();
            } else if("取消报名".equals(_st)) {
                mOperation = "unjoin";
                // Cancelling asks for confirmation first; only action 1 from the dialog sends the
                // request, and any other action leaves the sign-up as is.
                PromptUtil.getInstance().createConfirmDialog(this, "提示", "您确认要退出报名吗？", "确定", "取消", new OnCommonClickListener<Object>() {
                    @Override
                    public void onCommonClick(View view, int action, String actionTag, Object obj) {
                        if(action == 1) {
                            mStudyPresenter.requestEnroll();
                        }
                    }
                }).show();
            } else if("开始".equals(_st)) {
                // Starting the study is also confirmed through the dialog before the start request
                // is sent.
                PromptUtil.getInstance().createConfirmDialog(this, "提示", "按确定后，学习将会开始?", "确定", "取消", new OnCommonClickListener<Object>() {
                    @Override
                    public void onCommonClick(View view, int action, String actionTag, Object obj) {
                        if(action == 1) {
                            mStudyPresenter.requestStartStudy();
                        }
                    }
                }).show();
            } else if("结束".equals(_st)) {
                if(mPayUtil == null) {
                    mPayUtil = new PayUtil();
                }
                // Ending needs the user to type back a random code shown in the pay-style input,
                // so the end request needs a deliberate second step.
                final String _rn = mPayUtil.randomNumberStr();
                mPayUtil.openPayUi(this, "确认学习已结束", "校验码 : "+_rn, new PayPwdView.InputCallBack() {
                    @Override
                    public void onInputFinish(String password) {
                        // A matching code sends the end request and closes the input; a mismatch
                        // only shows a toast and keeps the input open for another try.
                        if(_rn.equals(password)) {
                            mStudyPresenter.requestEndStudy();
                            mPayUtil.dismiss();
                        } else {
                            showToast("你输入的验证码["+password+"]有误!");
                        }
                    }
                });
            }
        }
    }

    /** 其它地方调用，下拉刷新 */
    public void refreshData() {
        if (mPtrClassicFrameLayout != null) mPtrClassicFrameLayout.autoRefresh();
    }

    void backResult() {
        // Reports whether the favourite state changed; it is called on back key and on the title
        // bar back icon so both exits return the flag.
        Intent _intent = new Intent();
        _intent.putExtra("isChangeCollectState", mIsChangeCollectState);
        setResult(RESULT_OK, _intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets the result; the key is still passed on, so the default finish
        // still happens.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            backResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper is created on first touch. A result of 1 lets the event reach the views
        // normally, 2 consumes it, and anything else is handled only by the activity's
        // onTouchEvent.
        if (mEditTextUtil == null) mEditTextUtil = new EditTextUtil();
        int _r = mEditTextUtil.dispatchTouchEvent(ev, this);
        if (_r == 1) {
            return super.dispatchTouchEvent(ev);
        } else if (_r == 2) {
            return true;
        } else {
            return onTouchEvent(ev);
        }
    }

    /**
     * Detects the soft keyboard by comparing the window's visible frame with the root view height
     * on each layout pass, and resizes a spacer so the reply field sits above the keyboard.
     */
    private void addOnGlobalLayoutListener() {
        final View decorView = getWindow().getDecorView();
        mOnGlobalLayoutListener = new ViewTreeObserver
        .OnGlobalLayoutListener() {
            // Last measured keyboard height, kept across layout passes.
            int mKeyboardHeight = 0;

            @Override
            public void onGlobalLayout() {
                // 页面暂停时不计算键盘高度，恢复为默认的写评论栏
                if (isPause) {
                    mWritePingLunBlockRl.setVisibility(View.VISIBLE);
                    mKeyboardplaceV.setVisibility(View.GONE);
                    mReplyLL.setVisibility(View.GONE);
                    return;
                }
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // Space hidden below the visible frame, mostly taken by the keyboard when it is
                // open.
                int heightDiff = decorView.getRootView().getHeight() - r.bottom;
                // A quarter of the root height is the threshold. With a root height of 1920 and a
                // visible bottom of 1100, the difference 820 exceeds 480, so the spacer becomes
                // 820 tall and the reply field replaces the comment bar.
                if (heightDiff > decorView.getRootView().getHeight() / 4) {
                    mKeyboardHeight = heightDiff;
                    ViewGroup.LayoutParams lp = mKeyboardplaceV.getLayoutParams();
                    lp.height = mKeyboardHeight;
                    mKeyboardplaceV.setLayoutParams(lp);
                    mWritePingLunBlockRl.setVisibility(View.GONE);
                    mKeyboardplaceV.setVisibility(View.VISIBLE);
                    mReplyLL.setVisibility(View.VISIBLE);
                } else {
                    mWritePingLunBlockRl.setVisibility(View.VISIBLE);
                    mKeyboardplaceV.setVisibility(View.GONE);
                    mReplyLL.setVisibility(View.GONE);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    private void removeOnGlobalLayoutListener() {
        // Nothing to remove if the listener was never added, for example when the screen closes
        // before doAction.
        if (mOnGlobalLayoutListener == null) return;
        View decorView = getWindow().getDecorView();
        // The newer removal method is used above JELLY_BEAN and the older one otherwise, both
        // detaching the same listener.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        } else {
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
    }

    private void initDefault() {
        // Reads the study id from the intent extras using the key the launching code must also
        // use; without it mStudyId stays null and is sent as such in every request.
        Intent _intent = getIntent();
        if (_intent != null) {
            AllSkipUtil instance = AllSkipUtil.getInstance();
            Bundle extra = instance.getExtra(_intent);
            if (extra != null) mStudyId = extra.getString("StudyDetailActivity-EventId");
        }
        // The join list must exist before the first detail response, which clears and refills it.
        mJsonList = new ArrayList<>();
    }

    private void initTitleBar() {
        // One listener serves the back icon and both right-hand title buttons, told apart by view
        // id.
        View.OnClickListener _mOnClickLs = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (R.id.include_common_header_back_iv == id) {
                    backResult();
                    finish();
                } else if (R.id.include_common_header_rightbtn_tv == id) {
                    //回顾
                    initElsePresenter();
                    // The review presenter reads mReviewId, which the last detail load set; the
                    // review button is hidden while that id is "0".
                    mElsePresenter.requestReview();
                } else if(R.id.include_common_header_rightbtn1_tv == id) {
                    // 先检测，如果是模拟器则告知请使用真机设备进行签到
                    if (EquipmentUtil.isEmulator(StudyDetailActivity.this)) {
                        showToast("请使用真机设备进行签到!");
                        return;
                    }
                    // The sign presenter may already exist from fast sign, and initSignPresenter
                    // only builds it once.
                    initSignPresenter();
                    mSignPresenter.requestStudySignCode();
                }
            }
        };
        ((TextView) findViewById(R.id.include_common_header_title_tv)).setText("学习详情");
        TextView _rightBtn = (TextView) findViewById(R.id.include_common_header_rightbtn_tv);
        _rightBtn.setText("回顾");
        TextView _rightBtn1 = (TextView) findViewById(R.id.include_common_header_rightbtn1_tv);
        _rightBtn1.setText("签到");
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(_mOnClickLs);
        _rightBtn.setOnClickListener(_mOnClickLs);
        _rightBtn1.setOnClickListener(_mOnClickLs);
        mReviewBtn = _rightBtn;
        mSignBtn = _rightBtn1;
    }

    //////////////////////////////////////////////////////////////////////////
    /** 刷新 */
    private void initRefresh() {
        // Pull-down reloads everything from page 1; pull-up loads the next discussion page only
        // while pages remain.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // For example, with mTotalPage 3 and mPageNo 2, the page becomes 3 and is
                // requested; a further pull finds 3 < 3 false and only ends the animation with a
                // toast.
                if (mPageNo < mTotalPage) {
                    ++mPageNo;
                    mIsRefresh = false;
                    mTalkOverPresenter.requestDiscussSpeakList();
                } else {
                    frame.refreshComplete();
                    showToast("没有更多数据了!");
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPageNo = 1;
                mIsRefresh = true;
                // A refresh starts with the detail; the discussion list follows from the detail's
                // requestFinish once it succeeds.
                mStudyPresenter.requestStudyDetail();
            }
        });
    }

    /** 初始化列表 */
    private void initList() {
        // Builds the seven section adapters with placeholder data so the screen has a layout
        // before the first response arrives.
        final VirtualLayoutManager _vlm = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(_vlm);
        RecyclerView.RecycledViewPool _vp = new RecyclerView.RecycledViewPool();
        // Keeps up to ten recycled views for view type 0.
        _vp.setMaxRecycledViews(0, 10);
        mRecyclerView.setRecycledViewPool(_vp);
        DelegateAdapter delegateAdapter = new DelegateAdapter(_vlm, false);
        mRecyclerView.setAdapter(delegateAdapter);
        /** 头部 */
        LinearLayoutHelper _llh = new LinearLayoutHelper();
        final StudyDetailTopAdapter _studyDetailTopAdapter = new StudyDetailTopAdapter(this, _llh);
        // The header reports its button taps through action tags: collect, share and fastsign.
        _studyDetailTopAdapter.addOnCommonListener(new OnCommonListener<StudyDetailTopVo>() {
            @Override
            public void onItemClickListener(View v, int position, String actionTag, StudyDetailTopVo obj) {
                if ("collect".equals(actionTag)) {
                    // Ignores collect taps until a detail load has told whether the item is
                    // already a favourite.
                    if (mIsCollected == null) return;
                    // 1. check login
                    boolean bLogined = PrefUtils.isLogin();
                    if (bLogined) {
                        initCollectPresenter();
                        // Chooses cancel or add from the cached state; the views flip mIsCollected
                        // only after the server reports success.
                        if (mIsCollected) {
                            mCollectPresenter.requestCancelCollect();// 取消收藏
                        } else {
                            mCollectPresenter.requestStudyFavorite();// 收藏
                        }
                    } else {
                        // 弹出登录啊
                        skipLoginAc();
                    }
                } else if ("share".equals(actionTag)) {
                    // Share uses the title, text and picture cached by the last successful detail
                    // load, and a page address built from mStudyId.
                    ShareSDKUtil shareSDKUtil = new ShareSDKUtil();
                    String _shareUrlBase = "http://www.share-site.example/study/index?id=";
                    String url = _shareUrlBase+mStudyId;
                    shareSDKUtil.shareText(StudyDetailActivity.this, shareTitle, url, shareText, sharePic);
                } else if("fastsign".equals(actionTag)) {
                    // 一键签到
                    mStudyDetailEnable.addFastSignBtn(v);
                    mStudyDetailEnable.setFastSignBtnEnable(false);
                    if (PrefUtils.isLogin()) {
                        if (mHzhPermission == null) mHzhPermission = new HzhPermission();
                        System.out.println("dev long long long long sign = "+mHzhPermission);
                        mHzhPermission.requestPermissions(StudyDetailActivity.this, new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION"}, 2, new HzhPermission.OnHzhPermissionListener() {
                            @Override
                            public void onHzhPermissionGrantedListener(int requestCode, String[] permissions) {
                                // Permission granted: taking a fix leads to the fast sign request
                                // in the location listener.
                                mLocationUtil.start();
                            }
                            @Override
                            public void onHzhPermissionDenitedListener(int requestCode, String[] permissions) {
                                mStudyDetailEnable.setFastSignBtnEnable(true);

                            }
                        });
                    } else {
                        mStudyDetailEnable.setFastSignBtnEnable(true);
                        // 弹出登录啊
                        skipLoginAc();
                    }
                }
            }
        });
        /** 信息 */
        LinearLayoutHelper _llhb = new LinearLayoutHelper();
        _llhb.setMarginTop(1);
        final ExerciseDetailInfoAdapter _exerciseDetailInfoAdapter = new ExerciseDetailInfoAdapter(this, _llhb);
        // An empty data bean gives three rows with empty values, so the info block has its final
        // shape before loading.
        _exerciseDetailInfoAdapter.refresh(getExerciseDetailInfoVos(new StudyDetailResult.DataBean()), false);
        /** 已经招募了 */
        LinearLayoutHelper _llhc = new LinearLayoutHelper();
        final ExerciseDetailRecruitedAdapter _exerciseDetailRecruitedAdapter = new ExerciseDetailRecruitedAdapter
        (this, _llhc);
        // Zero sign-ups and no avatar images until the detail arrives.
        _exerciseDetailRecruitedAdapter.refresh(0, R.mipmap.icon_all_default, null, false);
        _exerciseDetailRecruitedAdapter.setOnCommonListener(new OnCommonListener() {
            @Override
            public void onItemClickListener(View v, int position, String actionTag, Object obj) {
                // Opens the full sign-up list with the id, type, status, worker flag and join list
                // from the last detail load.
                TransferParameters transferParameters = new TransferParameters();
                transferParameters.setEventId(mStudyId);
                transferParameters.setEventType("social_worker_study");
                transferParameters.setStatus(mStudyState);
                transferParameters.setJoinList(mJsonList);
                transferParameters.setIsWorker(mIsWorker);
                RecruitmentLlistActivity.show(StudyDetailActivity.this,transferParameters);
            }
        });
        /** 学习内容 */
        LinearLayoutHelper _llhe = new LinearLayoutHelper();
        _llhe.setMarginTop(10);
        final NotesOnActivitiesAdapter _descritionAdapter = new NotesOnActivitiesAdapter(this, _llhe);
        /** 评价 */
        LinearLayoutHelper _llhevaluate = new LinearLayoutHelper();
        _llhevaluate.setMarginTop(10);
        final StudyDetailEvaluateAdapter _studyDetailEvaluateAdapter = new StudyDetailEvaluateAdapter(this, _llhevaluate);
        final List<StudyDetailEvaluateItemVo> _datas = new ArrayList<>();
        // Placeholder rating of 0 until the detail provides a score.
        _datas.add(new StudyDetailEvaluateItemVo("综合评价", 0f));
        _studyDetailEvaluateAdapter.refresh(_datas);
        _studyDetailEvaluateAdapter.addOnCommonListener(new OnCommonListener() {
            @Override
            public void onItemClickListener(View v, int position, String actionTag, Object obj) {
                // The rating's "more" action opens the rating detail, but only for logged-in users
                // and only after detail data has arrived.
                if ("StudyDetailEvaluateAdapter_More".equals(actionTag)) {
                    // 评价列表
                    final boolean bLogined = PrefUtils.isLogin();
                    if (bLogined) {
                        if (mDetailData == null) return;
                        AllSkipUtil.getInstance().skipStudyEvaluateDetailActivity(StudyDetailActivity.this, mDetailData);
                    } else {
                        skipLoginAc();
                    }
                }
            }
        });
        /** 讨论指示 */
        LinearLayoutHelper _llhd = new LinearLayoutHelper();
        _llhd.setMarginTop(10);
        final NotesOnActivitiesAdapter _descritionAdapter1 = new NotesOnActivitiesAdapter(this, _llhd, true);
        // Fixed header row labelled "讨论" placed above the discussion list.
        _descritionAdapter1.refresh(R.mipmap.icon_activitydetail_comments, "讨论", null);
        /** 评论 */
        LinearLayoutHelper _llhf = new LinearLayoutHelper();
        _llhf.setMarginTop(1);
        final StudyDiscussAdapter _studyDiscussAdapter = new StudyDiscussAdapter(this, _llhf);
        // The discussion adapter shows its empty view text when there are no discussions.
        _studyDiscussAdapter.getEmptyVTool().setEmptyAdapter(getEmptyAdapterHelper(), "discussAdapter", 0.28f,
        null, "暂无讨论数据");
        _studyDiscussAdapter.addOnCommonListener(new OnCommonListener<DiscussSpeakListResult.DataBean
        .SpeakListBean>() {
            @Override
            public void onItemClickListener(View v, int position, String actionTag, DiscussSpeakListResult
            .DataBean.SpeakListBean obj) {
                if ("alldiscuss".equals(actionTag)) {
                    // 1. check login
                    boolean bLogined = PrefUtils.isLogin();
                    if (bLogined) {
                        // 查看全部回复
                        mDiscussPosition = position;
                        AllDiscussActivity.show(StudyDetailActivity.this, REQUEST_TO_COMMENT, obj);
                    } else {
                        // Marking the screen paused makes the layout listener restore the plain
                        // comment bar while the keyboard is hidden and login opens.
                        isPause = true;
                        // 弹出登录啊
                        TextUtil.hideSoftInput(StudyDetailActivity.this, mReplyEt);
                        skipLoginAc();
                    }
                } else if ("dianzan".equals(actionTag)) {
                    // The like request takes its id from mLikeId, and the success callback updates
                    // the row at mDianZanPosition, so both are stored before the request.
                    mDianZanPosition = position;
                    mLikeId = obj.get_id();
                    mTalkOverPresenter.requestDiscussLike();
                }
            }
        });
        // The order here is the on-screen order, and the rating position search depends on it:
        // every adapter added before the rating adapter counts toward mDiscussLocation.
        delegateAdapter.addAdapter(_studyDetailTopAdapter);
        delegateAdapter.addAdapter(_exerciseDetailInfoAdapter);
        delegateAdapter.addAdapter(_exerciseDetailRecruitedAdapter);
        delegateAdapter.addAdapter(_descritionAdapter);
        delegateAdapter.addAdapter(_studyDetailEvaluateAdapter);
        delegateAdapter.addAdapter(_descritionAdapter1);
        delegateAdapter.addAdapter(_studyDiscussAdapter);
        mDelegateAdapter = delegateAdapter;
        mStudyDiscussAdapter = _studyDiscussAdapter;
        mStudyDetailEvaluateAdapter = _studyDetailEvaluateAdapter;
        mStudyDetailTopAdapter = _studyDetailTopAdapter;
        mExerciseDetailInfoAdapter = _exerciseDetailInfoAdapter;
        mDescritionAdapter = _descritionAdapter;
        mExerciseDetailRecruitedAdapter = _exerciseDetailRecruitedAdapter;
    }

    public void changeActionBtn(String actionTxt, boolean isEnable, boolean isShow) {
        // Sets the text, enabled state and visibility together; the text is also what onClick
        // reads to choose the action.
        mActionBtn.setText(actionTxt);
        mActionBtn.setEnabled(isEnable);
        mActionBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    void skipLoginAc() {
        // Uses REQUEST_DO_LOGIN, so a successful login result reloads the detail in
        // onActivityResult.
        QuickLoginActivity.show(this, REQUEST_DO_LOGIN);
    }

    /** 用户组织和日期这些的转换 */
    private List<ExerciseDetailInfoVo> getExerciseDetailInfoVos(StudyDetailResult.DataBean bean) {
        // A null bean gives null rather than an empty list; a non-null bean always gives three
        // rows: organisation, time and address.
        List<ExerciseDetailInfoVo> _r = null;
        if (bean == null) return _r;
        _r = new ArrayList<>();
        // One click listener is created on first call and shared by all rows of every later list.
        if (mOnItemClickListener == null) {
            mOnItemClickListener = new ExerciseDetailInfoVo.OnItemClickListener() {
                @Override
                public void onItemClickListener(int position, ExerciseDetailInfoVo vo) {
                    if (vo == null) return;
                    String _type = vo.getType();
                    // Only the address row reacts to taps, opening the map for the stored
                    // coordinate.
                    if ("studyAddress".equals(_type)) {
                        // 地址跳转，高德地图，判断下吧
                        if(mDetailData == null) {
                            return;
                        }
                        // The coordinate is split as "longitude,latitude"; an empty value does
                        // nothing, and a value without a comma or with a bad number throws inside
                        // the try and is only printed.
                        String _fenge = mDetailData.getCoordinate();
                        if(TextUtils.isEmpty(_fenge)) {
                            return;
                        }
                        try {
                            String[] fenge = _fenge.split(",");
                            String _lon = fenge[0];
                            String _lat = fenge[1];
                            // An empty part is passed as null rather than parsed.
                            Double _latd = TextUtils.isEmpty(_lat) ? null : Double.parseDouble(_lat);
                            Double _lond = TextUtils.isEmpty(_lon) ? null : Double.parseDouble(_lon);
                            DisplayPositionActivity.show(StudyDetailActivity.this, _latd, _lond, mDetailData.getAddress());
                        }catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            };
        }
        String _startTime = bean.getDate_start();
        String _endTime = bean.getDate_end();
        String _timeStart = bean.getTime_start();
        String _timeEnd = bean.getTime_end();
        // Missing dates and times become empty strings, so the concatenation below never shows the
        // word null.
        if (_startTime == null) _startTime = "";
        if (_endTime == null) _endTime = "";
        if (_timeStart == null) _timeStart = "";
        if (_timeEnd == null) _timeEnd = "";
        // With start date D1 equal to end date D1 the text is "D1 t1~t2"; with different dates it
        // is "D1 t1~D2 t2", each time shortened by ConstantUtil.cutOutDateStr.
        String _dateStr = _startTime.equals(_endTime) ?
        _startTime + " " + ConstantUtil.cutOutDateStr(_timeStart) + "~" + ConstantUtil.cutOutDateStr(_timeEnd)
        :
        _startTime + " " + ConstantUtil.cutOutDateStr(_timeStart) + "~" + _endTime + " " + ConstantUtil
        .cutOutDateStr(_timeEnd);
        _r.add(new ExerciseDetailInfoVo("组织名称", R.mipmap.icon_activitydetail_zuzhi, "zuzhimingcheng",
        bean.getOrg_name(), mOnItemClickListener));
        _r.add(new ExerciseDetailInfoVo("学习时间", R.mipmap.icon_activitydetail_date, "studyTime",
        _dateStr, mOnItemClickListener));
        _r.add(new ExerciseDetailInfoVo("学习地址", R.mipmap.icon_activitydetail_address, "studyAddress",
        bean.getAddress(), true, mOnItemClickListener));
        return _r;
    }

    ///////////////////////////////////////////////////////////////
    /** 分享用的数据 */
    private String shareTitle;
    private String shareText;
    private String sharePic;

    private ExerciseDetailInfoVo.OnItemClickListener mOnItemClickListener;

    /**
     * Registers four views on one presenter: detail, enroll, start and end. The null guard keeps a
     * repeated call from adding them twice.
     */
    private void initStudyPresenter() {
        if (mStudyPresenter == null) {
            mStudyPresenter = new StudyPresenter();
            mStudyPresenter.addIStudyDetailView(new SocialWorkLearningContract.IStudyDetailView() {
                // Per-load values kept by the detail view: join status, a first-load flag for the
                // initial scroll, and whether sign buttons should show.
                String mMyJoinStatus;
                boolean mIsFirs = true;
                boolean mIsShowSignBtn = false;
                StudyDetailVo mStudyDetailVo;
                // Resets per-load values so a failed or empty load hides the sign buttons and,
                // with review id "0", the review button.
                void clear() {
                    mIsShowSignBtn = false;
                    mReviewId = "0";
                    mMyJoinStatus = null;
                }
                @Override
                public void requestSuccess(StudyDetailResult.DataBean datas) {
                    // The raw data is kept for the rating page and the map action, even when it is
                    // null.
                    mDetailData = datas;
                    clear();
                    // Null data puts every section back to its placeholder content, matching the
                    // initial list.
                    if (datas == null) {
                        mStudyDetailTopAdapter.setStudyDetailTopVo(null);
                        mExerciseDetailInfoAdapter.refresh(getExerciseDetailInfoVos(new StudyDetailResult
                        .DataBean()), true);
                        mDescritionAdapter.refresh(R.mipmap.icon_activitydetail_notes, "学习内容", "");
                        List<StudyDetailEvaluateItemVo> _datas = new ArrayList<>();
                        _datas.add(new StudyDetailEvaluateItemVo("综合评价", 0f));
                        mStudyDetailEvaluateAdapter.refresh(_datas);
                        mExerciseDetailRecruitedAdapter.refresh(0, R.mipmap.icon_all_default, null, true);
                        // 说明找不到数据了，请刷新
                    } else {
                        // 1. 头部 **************************************
                        shareTitle = datas.getTitle();
                        shareText = datas.getDesc();
                        sharePic = datas.getStudy_img();
                        // Read before the switch because signing up and showing the sign buttons
                        // both depend on it.
                        int _isMyJoinLocal = datas.getIs_my_join();
                        final String _status = datas.getStatus();
                        int _isWorker = datas.getIs_worker();
                        mIsWorker = _isWorker;
                        // The value is turned into a string before the comparison, so a numeric 1
                        // and a text "1" both count as a favourite.
                        mIsCollected = "1".equals(datas.getIs_my_fav() + "");
                        mStudyState = _status;
                        mReviewId = datas.getReview_id();
                        mMyJoinStatus = datas.getMy_join_status();
                        // Initial sign button state; a join status of "2" shows the button before
                        // the status switch, whose cases 1 and 2 recompute it.
                        mIsShowSignBtn = "2".equals(mMyJoinStatus);
                        List<StudyDetailResult.DataBean.JoinListsBean> _ljs = datas.getJoin_lists();
                        // The join list is replaced on every load. A null or empty list leaves
                        // mJsonList empty.
                        mJsonList.clear();
                        if (_ljs != null && _ljs.size() > 0) {
                            for (StudyDetailResult.DataBean.JoinListsBean bean : _ljs) {
                                JoinLists mJoinLists = new JoinLists();
                                mJoinLists.setUser_id(bean.getUser_id());
                                mJoinLists.setUsername(bean.getUsername());
                                mJoinLists.setNick_name(bean.getNick_name());
                                mJoinLists.setStatus(bean.getStatus());
                                mJoinLists.setAvata_img(bean.getAvata_img());
                                mJoinLists.setRole_type_id(bean.getRole_id());
                                mJsonList.add(mJoinLists);
                            }
                        }
                        // Status chooses the action button: "0" shows a disabled pending label,
                        // "1" allows sign-up or start, "2" allows end or shows a disabled
                        // in-progress label, "3" shows a disabled ended label; other values leave
                        // the button unchanged.
                        switch (_status) {
                            case "0":
                                // 未审核, show sign, not action, 未审核
                                changeActionBtn("未审核", false, true);
                                break;
                            // During sign-up the sign buttons show only for a user who has joined
                            // and whose join status is not "2". For example, joined with status
                            // "1" shows them, joined with status "2" hides them.
                            case "1":// 报名中, show sign, action, 报名
                                // 是否显示一键签到
                                // 是否显示签到
                                mIsShowSignBtn = true;
                                // 一键签到必须参加才行
                                mIsShowSignBtn = _isMyJoinLocal == 1;
                                // 如果已经签到了，是需要显示已签到的
                                if("2".equals(mMyJoinStatus)) {
                                    mIsShowSignBtn = false;
                                }
                                // Workers get start in place of sign-up; other users get cancel or
                                // sign up depending on whether they have joined.
                                if (_isWorker == 1) {
                                    changeActionBtn("开始", true, true);
                                } else {
                                    // 是否参与这个活动，如果参与显示 取消报名, 报名
                                    if(_isMyJoinLocal == 1) {
                                        changeActionBtn("取消报名", true, true);
                                    } else {
                                        changeActionBtn("报名", true, true);
                                    }
                                }
                                break;
                            // The running state uses the same sign button rule as the sign-up
                            // state; only workers can act, by ending the study.
                            case "2":
                                // 是否显示一键签到
                                // 是否显示签到
                                mIsShowSignBtn = true;
                                // 一键签到必须参加才行
                                mIsShowSignBtn = _isMyJoinLocal == 1;
                                // 如果已经签到了，是需要显示已签到的
                                if("2".equals(mMyJoinStatus)) {
                                    mIsShowSignBtn = false;
                                }
                                if (_isWorker == 1) {
                                    changeActionBtn("结束", true, true);
                                } else {
                                    // 进行中, show sign, not action, 进行中
                                    changeActionBtn("进行中", false, true);
                                }
                                break;
                            case "3":
                                // 已结束, show sign, not action, 已结束
                                changeActionBtn("已结束", false, true);
                                break;
                        }
                        // Updates the header's existing value object in place by chaining setters,
                        // then hands it back so the header redraws with the new picture, titles,
                        // colours and favourite flag.
                        mStudyDetailTopAdapter.setStudyDetailTopVo(mStudyDetailTopAdapter.getStudyDetailTopVo()
                        .setPicUrl(datas.getStudy_img()).setTypeTitle(datas.getType_name()).setTitle(datas
                        .getTitle()).setSubTitle(datas.getSub_title()).setTitleColor(datas.getTitle_color())
                        .setSubTitleColor(datas.getSub_title_color()).setCollected(mIsCollected));
                        // 2. 学习信息列表 **************************************
                        mExerciseDetailInfoAdapter.refresh(getExerciseDetailInfoVos(datas), true);
                        // 4. 学习内容 **************************************
                        mDescritionAdapter.refresh(R.mipmap.icon_activitydetail_notes, "学习内容", datas.getDesc());
                        // 5. 综合评价 **************************************
                        String _evaluatStr = datas.getOverall_evaluation();
                        if(TextUtils.isEmpty(_evaluatStr)) {
                            _evaluatStr = "0";
                        }
                        List<StudyDetailEvaluateItemVo> _datas = new ArrayList<>();
                        _datas.add(new StudyDetailEvaluateItemVo("综合评价", TextUtils.isEmpty(_evaluatStr) ? 0f : Float.parseFloat(_evaluatStr) / 2f));
                        mStudyDetailEvaluateAdapter.refresh(_datas);
                        // 6. 报名详情 **************************************
                        String _number = "0";
                        List<String> _imgs = null;
                        if (_ljs != null && _ljs.size() > 0) {
                            final int _length = _ljs.size();
                            if (_length > 0) {
                                _number = _length + "";
                            } else {
                                return;
                            }
                            _imgs = new ArrayList<>();
                            for (int i = 0; i < _length; i++) {
                                if (i <= 2) {
                                    _imgs.add(_ljs.get(i).getAvata_img());
                                }
                            }
                        }
                        mExerciseDetailRecruitedAdapter.refresh(Integer.parseInt(_number), R.mipmap.icon_all_default,
                        _imgs, true);
                    }
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean isShowDialog, String msg) {
                    if (mIsFirs) {
                        mIsFirs = false;
                        mRecyclerView.scrollToPosition(0);
                    }
                    if (isSuccess) {
                        // 请求评论.....
                        mTalkOverPresenter.requestDiscussSpeakList();
                        if (mIsFromQrCodePage) {
                            mIsFromQrCodePage = false;
                            // After the QR sign-in page, a join status of "2" is taken as a
                            // finished sign-in and announced once.
                            if("2".equals(mMyJoinStatus)) {
                                PopupWindowUtil.getInstance().showTipDialog(getContext(), "签到成功！");
                            }
                        }
                    } else {
                        // On failure the refresh is ended here, since no discussion request will
                        // follow to end it.
                        mStudyDetailEnable.setFastSignBtnEnable(true);
                        clear();
                        mPtrClassicFrameLayout.refreshComplete();
                        if (isShowDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                        } else {
                            showToast(msg);
                        }
                    }
                    // Both sign buttons and the review button are updated after every load,
                    // success or not, from the values set or reset above.
                    mStudyDetailTopAdapter.setIsShowFastSignBtn(mIsShowSignBtn);
                    mSignBtn.setVisibility(mIsShowSignBtn ? View.VISIBLE : View.GONE);
                    mReviewBtn.setVisibility(!"0".equals(mReviewId) ? View.VISIBLE : View.GONE);
                }

                @Override
                public StudyDetailVo getVo() {
                    if (mStudyDetailVo == null) mStudyDetailVo = new StudyDetailVo();
                    mStudyDetailVo.setSign(PrefUtils.getUserSign());
                    mStudyDetailVo.setStudyId(mStudyId);
                    mStudyDetailVo.setUserFavoriteType("social_worker_study");
                    return mStudyDetailVo;
                }

                @Override
                public Context getContext() {
                    return StudyDetailActivity.this;
                }
            });

            // Enroll serves both join and leave, sending mOperation as set by onClick; its message
            // is always shown, and success reloads the detail.
            mStudyPresenter.addEnrollView(new SocialWorkLearningContract.StudyEnrollView() {
                EnrollVo mVo;

                @Override
                public void requestFinish(boolean isSuccess, boolean isShowDialog, String msg) {
                    if (isShowDialog) {
                        PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                    } else {
                        showToast(msg);
                    }
                    if(isSuccess) {
                        refreshData();
                    }
                }

                @Override
                public EnrollVo getVo() {
                    if (mVo == null) mVo = new EnrollVo();
                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setId(mStudyId);
                    mVo.setOperation(mOperation);
                    return mVo;
                }

                @Override
                public Context getContext() {
                    return StudyDetailActivity.this;
                }
            });

            // Start request; it carries only the sign and study id.
            mStudyPresenter.addStartStudyView(new SocialWorkLearningContract.StartStudyView() {
                BaseVo mVo;
                //开始学习
                @Override
                public void requestFinish(boolean isSuccess, boolean isShowDialog, String msg) {
                    // Start and end report only failures. Success reloads the detail without a
                    // message.
                    if(isSuccess) {
                        refreshData();
                    }
                    if(!isSuccess) {
                        if (isShowDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                        } else {
                            showToast(msg);
                        }
                    }
                }

                @Override
                public BaseVo getVo() {
                    if(mVo == null) mVo = new BaseVo();
                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setId(mStudyId);
                    return mVo;
                }

                @Override
                public Context getContext() {
                    return StudyDetailActivity.this;
                }
            });

            // End request, sent only after the typed code matched; it reports like the start
            // request, with failures only.
            mStudyPresenter.addEndStudyView(new SocialWorkLearningContract.EndStudyView() {
                BaseVo mVo;
                //结束学习
                @Override
                public void requestFinish(boolean isSuccess, boolean isShowDialog, String msg) {
                    if(isSuccess) {
                        refreshData();
                    }
                    if(!isSuccess) {
                        if (isShowDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                        } else {
                            showToast(msg);
                        }
                    }
                }

                @Override
                public BaseVo getVo() {
                    if(mVo == null) mVo = new BaseVo();
                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setId(mStudyId);
                    return mVo;
                }

                @Override
                public Context getContext() {
                    return StudyDetailActivity.this;
                }
            });
        }
    }

    /** 讨论相关的请求哦 */
    private void initTalkOverPresenter() {
        if (mTalkOverPresenter == null) {
            mTalkOverPresenter = new TalkOverPresenter();
            mTalkOverPresenter.addIDiscussSpeakListView(new IDiscussSpeakListView() {
                private DiscussSpeakListVo mVo;

                @Override
                public void requestSuccess(List<DiscussSpeakListResult.DataBean.SpeakListBean> datas,
                int totalPage) {
                    // mTotalPage is updated from every response, so load-more limits follow the
                    // latest count.
                    mStudyDiscussAdapter.refresh(datas, mIsRefresh);
                    mTotalPage = totalPage;
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean isShowDialog, String msg) {
                    // Ends the refresh animation and gives back the fast sign button for both
                    // outcomes.
                    mPtrClassicFrameLayout.refreshComplete();
                    mStudyDetailEnable.setFastSignBtnEnable(true);
                    if (!isSuccess) {
                        // A failed load-more undoes its page increase, so the next pull asks for
                        // the same page again.
                        if (!mIsRefresh) mPageNo--;
                        if (!isShowDialog) showToast(msg);
                    }
                }

                @Override
                public DiscussSpeakListVo getVo() {
                    if (mVo == null) mVo = new DiscussSpeakListVo();
                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setEventId(mStudyId);
                    // The page is sent as text from mPageNo at request time.
                    mVo.setPage(mPageNo + "");
                    mVo.setDiscussType("social_worker_study");
                    return mVo;
                }

                @Override
                public Context getContext() {
                    return StudyDetailActivity.this;
                }
            });
            mTalkOverPresenter.addIDiscussSpeakView(new IDiscussSpeakView() {
                private DiscussSpeakVo mDiscussSpeakVo;

                // After posting, the keyboard closes and the field is cleared; the new comment is
                // built from the server's insert info and added to the list without reloading.
                @Override
                public void requestSuccess(DiscussSpeakResult.DataBean datas) {
                    // 清空，并且关闭键盘
                    TextUtil.hideSoftInput(getContext(), mReplyEt);
                    mReplyEt.setText("");
                    if (datas != null && mStudyDiscussAdapter != null) {
                        // 插入数据并且刷新
                        DiscussSpeakResult.DataBean.InsertInfoBean _localInfo = datas.getInsert_info();
                        if (_localInfo != null) {
                            final DiscussSpeakListResult.DataBean.SpeakListBean _speakListBean = new
                            DiscussSpeakListResult.DataBean.SpeakListBean();
                            _speakListBean.set_id(_localInfo.get_id());
                            _speakListBean.setContent(_localInfo.getContent());
                            _speakListBean.setPhone_model(_localInfo.getPhone_model());
                            _speakListBean.setUser_id(_localInfo.getUser_id());
                            _speakListBean.setAvatar_url(_localInfo.getAvatar_url());
                            _speakListBean.setNick_name(_localInfo.getNick_name());
                            _speakListBean.setTime(_localInfo.getTime());
                            // The new row is inserted after a one-second wait on a background
                            // thread, then on the UI thread, so the insert happens after the
                            // keyboard has closed.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Position 0 puts the new comment at the top of the
                                            // list.
                                            mStudyDiscussAdapter.addItem(_speakListBean, 0, true);
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean isShowDialog, String msg) {
                    if (isShowDialog) {
                        PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                    } else {
                        showToast(msg);
                    }
                }

                @Override
                public DiscussSpeakVo getVo() {
                    if (mDiscussSpeakVo == null) mDiscussSpeakVo = new DiscussSpeakVo();
                    mDiscussSpeakVo.setSign(PrefUtils.getUserSign());
                    mDiscussSpeakVo.setEventId(mStudyId);
                    // The comment text is read from the reply field when the request is built, so
                    // it must be built before requestSuccess clears the field.
                    mDiscussSpeakVo.setContent(mReplyEt.getText().toString());
                    mDiscussSpeakVo.setPhoneModel(SystemUtil.getSystemModel());
                    mDiscussSpeakVo.setDiscussType("social_worker_study");
                    return mDiscussSpeakVo;
                }

                @Override
                public Context getContext() {
                    return StudyDetailActivity.this;
                }
            });
            mTalkOverPresenter.addIDiscussLikeView(new IDiscussLikeView() {
                private DiscussLikeVo mDiscussLikeVo;

                @Override
                public void requestSuccess() {
                    // Only the row at the stored position is updated, with no list reload.
                    mStudyDiscussAdapter.notifiyDianZanByPosition(mDianZanPosition);
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean isShowDialog, String msg) {
                    if (isShowDialog) {
                        PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                    } else {
                        showToast(msg);
                    }
                }

                @Override
                public DiscussLikeVo getVo() {
                    if (mDiscussLikeVo == null) mDiscussLikeVo = new DiscussLikeVo();
                    mDiscussLikeVo.setSign(PrefUtils.getUserSign());
                    mDiscussLikeVo.setLikeId(mLikeId);
                    mDiscussLikeVo.setLikeType("speak");
                    return mDiscussLikeVo;
                }

                @Override
                public Context getContext() {
                    return StudyDetailActivity.this;
                }
            });
        }
    }

    /** 收藏或者取消收藏 */
    private void initCollectPresenter() {
        if (mCollectPresenter == null) {
            mCollectPresenter = new CollectPresenter();
            // 收藏
            mCollectPresenter.addIStudyFavoriteView(new IStudyFavoriteView() {
                private StudyCollectVo mVo;

                @Override
                public void requestFinish(boolean isSuccess, boolean isShowDialog, String msg) {
                    if (isSuccess) {
                        // Marks the change for backResult and updates the header's favourite icon;
                        // the message is shown for both outcomes.
                        mIsChangeCollectState = true;
                        mIsCollected = true;// 收藏了
                        mStudyDetailTopAdapter.setStudyDetailTopVo(mStudyDetailTopAdapter.getStudyDetailTopVo()
                        .setCollected(mIsCollected));
                    }
                    if (isShowDialog) {
                        PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                    } else {
                        showToast(msg);
                    }
                }

                @Override
                public StudyCollectVo getVo() {
                    if (mVo == null) mVo = new StudyCollectVo();
                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setFavId(mStudyId);
                    mVo.setType("social_worker_study");
                    return mVo;
                }

                @Override
                public Context getContext() {
                    return StudyDetailActivity.this;
                }
            });
            // 取消收藏
            mCollectPresenter.addCancelCollectView(new IStudyFavoriteView() {
                StudyCollectVo mVo;

                @Override
                public void requestFinish(boolean isSuccess, boolean isShowDialog, String msg) {
                    if (isSuccess) {
                        mIsChangeCollectState = true;
                        mIsCollected = false;// 取消了
                        mStudyDetailTopAdapter.setStudyDetailTopVo(mStudyDetailTopAdapter.getStudyDetailTopVo()
                        .setCollected(mIsCollected));
                    }
                    if (isShowDialog) {
                        PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                    } else {
                        showToast(msg);
                    }
                }

                @Override
                public StudyCollectVo getVo() {
                    if (mVo == null) mVo = new StudyCollectVo();
                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setFavId(mStudyId);
                    mVo.setType("social_worker_study");
                    return mVo;
                }

                @Override
                public Context getContext() {
                    return StudyDetailActivity.this;
                }
            });
        }
    }


    /**
     * The review request uses mReviewId, not the study id; the URL from requestSuccess is stored
     * until requestFinish opens the page.
     */
    private void initElsePresenter() {
        if (mElsePresenter == null) {
            mElsePresenter = new ElsePresenter();
            mElsePresenter.addGetReviewView(new IGetReviewView() {
                String mUrl;
                BaseVo mVo;

                @Override
                public void requestSuccess(String mUrl) {
                    this.mUrl = mUrl;
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean isShowDialog, String msg) {
                    if (isSuccess) {
                        //跳转至回顾页面
                        WebVo _w = new WebVo(mUrl, "study");
                        _w.setShareTitle(shareTitle);
                        _w.setSharePic(sharePic);
                        AllSkipUtil.getInstance().skipStudyReviewActivity(StudyDetailActivity.this, _w);
                    } else {
                        if (isShowDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                        } else {
                            showToast(msg);
                        }
                    }
                }

                @Override
                public BaseVo getVo() {
                    if (mVo == null) mVo = new BaseVo();
                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setId(mReviewId);
                    return mVo;
                }

                @Override
                public Context getContext() {
                    return StudyDetailActivity.this;
                }
            });
        }
    }

    /**
     * Created lazily from either the title sign button or a location fix; the null guard makes
     * sure the two sign views are registered only once.
     */
    void initSignPresenter() {
        if (mSignPresenter == null) {
            mSignPresenter = new SignPresenter();
            // 签到
            mSignPresenter.addStudySignCodeView(new IStudySignCodeView() {
                String mSignCode;
                StudySignCodeVo mVo;

                @Override
                public void requestSuccess(String mSignCode) {
                    this.mSignCode = mSignCode;
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean isShowDialog, String msg) {
                    if (isSuccess) {
                        // 显示二维码
                        if (TextUtils.isEmpty(mSignCode)) return;
                        String _qrCodeText = QrCodeText.createText(null, mSignCode, "study");
                        // The QR page is opened for a result, and its OK result reloads the detail
                        // to show whether signing in worked.
                        MyQrCodeActivity.show(StudyDetailActivity.this, REQUEST_CODE_QRCODE, _qrCodeText);
                    } else {
                        if (isShowDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                        } else {
                            showToast(msg);
                        }
                    }
                }

                @Override
                public StudySignCodeVo getVo() {
                    if (mVo == null) mVo = new StudySignCodeVo();
                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setId(mStudyId);
                    return mVo;
                }

                @Override
                public Context getContext() {
                    return StudyDetailActivity.this;
                }
            });
            // 快速签到
            mSignPresenter.addSocialWorkLearningFastSignView(new BaseView<SocialWorkLearningFastSignVo>() {
                SocialWorkLearningFastSignVo mVo;
                @Override
                public void prepare() {
                    // Disables the button again when the request starts, covering starts from both
                    // location success and refresh.
                    mStudyDetailEnable.setFastSignBtnEnable(false);
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean isShowDialog, String msg) {
                    if(isSuccess) {
                        // 成功了，刷新一下详情页面
                        refreshData();
                        showToast(msg);
                    } else {
                        mStudyDetailEnable.setFastSignBtnEnable(true);
                        if (isShowDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                        } else {
                            showToast(msg);
                        }
                    }
                }

                @Override
                public SocialWorkLearningFastSignVo getVo() {
                    if (mVo == null) mVo = new SocialWorkLearningFastSignVo();
                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setStudyId(mStudyId);
                    // The coordinate comes from the latest location fix; it is set before this
                    // request is sent from the location listener.
                    mVo.setUserCoordinate(mCurrentCoordinate);
                    return mVo;
                }

                @Override
                public Context getContext() {
                    return StudyDetailActivity.this;
                }
            });
        }
    }
}
