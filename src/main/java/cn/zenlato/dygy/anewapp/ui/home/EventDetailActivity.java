/*
 * Shows one event's detail screen: it loads the event from the server by the id passed in the
 * launching intent, then lets the user share it, mark it as a favourite, join it, dial support,
 * open the map and sign in. getEventDetail fetches the record and setEventDetail fills the views,
 * lists and status button; most actions end by calling getEventDetail again to reload. Sign-in
 * runs along two scan routes: granting camera permission opens the QR scanner, and mQrCode routes
 * the scanned text either to a location lookup followed by doQrCodeSign or straight to a sign-code
 * request. Separately, doSign() fetches the user's own sign-in code and shows it as a QR code.
 * mOrgQrCode and mQrcodeType carry a scanned code across the permission and location callbacks,
 * and click handlers that read mEventDetail are attached only once a detail has arrived.
 */
package cn.zenlato.dygy.anewapp.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.Comment;
import cn.zenlato.dygy.anewapp.model.EventDetail;
import cn.zenlato.dygy.anewapp.model.EventProcess;
import cn.zenlato.dygy.anewapp.model.EventSignCode;
import cn.zenlato.dygy.anewapp.model.ImageAndTextInfo;
import cn.zenlato.dygy.anewapp.model.JoinLists;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.QrCodeText;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.SignResult;
import cn.zenlato.dygy.anewapp.model.TransferParameters;
import cn.zenlato.dygy.anewapp.model.WebLink;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.NewObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.adapter.AvatarListAdapter;
import cn.zenlato.dygy.anewapp.ui.adapter.EventProcessListAdapter;
import cn.zenlato.dygy.anewapp.ui.my.QuickLoginActivity;
import cn.zenlato.dygy.anewapp.utils.DisplayUtils;
import cn.zenlato.dygy.anewapp.utils.LocationHelper;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.anewapp.widget.imageloader.ImageLoaderFactory;
import cn.zenlato.dygy.modulars.other.acs.MyQrCodeActivity;
import cn.zenlato.dygy.modulars.userinfo.acs.UserInfoActivity;
import cn.zenlato.dygy.module.dialog.widget.OnCommonClickListener;
import cn.zenlato.dygy.module.map.DisplayPositionActivity;
import cn.zenlato.dygy.module.sharesdk.utils.ShareSDKUtil;
import cn.zenlato.dygy.util.EquipmentUtil;
import cn.zenlato.dygy.util.PopupWindowUtil;
import cn.zenlato.dygy.util.PromptUtil;
import cn.zenlato.dygy.util.ZXingHelper;
import cn.zenlato.dygy.util.hzhpermission.HzhPermission;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 活动详情页面
 */
public class EventDetailActivity extends BaseActivity {
	/**
	 * Request codes for startActivityForResult; codes 1, 2, 3 and 5 trigger a reload in
	 * onActivityResult when the result is RESULT_OK, while 4 (the dialer) does not.
	 */
	private static final int REQUEST_CODE_QRCODE = 1;
	private static final int REQUEST_DO_LOGIN = 2;
	private static final int REQUEST_TO_COMMENT = 3;
	private static final int REQUEST_CALL = 4;
	private static final int REQUEST_EXIT_EVENT = 5;
	/**
	 * Intent extra key under which show() stores the event id and initData reads it back.
	 */
	private static final String KEY_EVENT_ID = "key_event_id";
	/*活动id*/
	private String mEventId;
	/**
	 * Last detail received from the server; null until the first successful load, which is why
	 * data-dependent click listeners are bound in setEventDetail.
	 */
	private EventDetail mEventDetail;
	
	private ImageView ivBack;
	private TextView tvToolbarTitle;
	private ImageView ivShare;
	private SmartRefreshLayout mRefreshLayout;
	private NestedScrollView mScrollView;
	private ImageView ivPicture;
	private TextView tvTitle;
	private TextView tvDeadline;
	private TextView tvSubtitle;
	private TextView tvDatetime;
	private TextView tvOrganization;
	private TextView tvAddress;
	private ImageView ivAddressRight;
	private RecyclerView rvJoinList;
	private TextView tvJoinNumber;
	private ImageView ivJoinListRight;
	private RecyclerView rvProcessList;
	private LinearLayout llContentList;
	private TextView tvForumNumber;
	private TextView tvForumMore;
	private CardView mCardView;
	private CircleImageView ivAvatar;
	private TextView tvName;
	private TextView tvComment;
	private ImageView ivCustomerService;
	private ImageView ivCollection;
	private ConstraintLayout clStatus;
	private TextView tvStatus;
	private TextView tvTips;
	private ImageView ivTips;
	/*加入名单列表*/
	private List<JoinLists> mJsonList;
	private AvatarListAdapter mAvatarAdapter;
	private List<EventProcess> mProcessList;
	private EventProcessListAdapter mProcessAdapter;
	private List<ImageAndTextInfo> mContentList;
	
	/**
	 * Cleared on the first call to setEventDetail so the review-published prompt is considered
	 * only once per activity instance, not on every refresh.
	 */
	private boolean isFirst = true;
	private ZXingHelper mZXingHelper;
	private HzhPermission mHzhPermission;
	private LocationHelper mLocationHelper;
	/**
	 * Scanned QR text and its type, saved when an event or organisation code is scanned and read
	 * later by the location callback; doQrCodeSign resets both to empty.
	 */
	private String mOrgQrCode = "";
	private String mQrcodeType = "";
	/**
	 * Review id of the current event, copied from the detail on every load and passed to
	 * NewEventReviewActivity.
	 */
	private String mReviewId;
	
	/**
	 * Shared observer for both QR-code sign-in requests in doQrCodeSign. In both dialogs, an empty
	 * server message gives an empty title and the fixed label as the body; otherwise the fixed
	 * label is the title and the server message the body. Confirming success reloads the event;
	 * confirming failure calls doSign(), which fetches a sign-in code to display.
	 */
	private NewObserver<ServiceResult<SignResult>> mSignObserver = new NewObserver<ServiceResult<SignResult>>() {
		@Override
		public void onSuccess(ServiceResult<SignResult> result) {
			hideProgress();
			String msg = result.getMsg();
			PromptUtil.getInstance().createTipDialog(EventDetailActivity.this,
					TextUtils.isEmpty(msg) ? "" : "签到成功",
					TextUtils.isEmpty(msg) ? "签到成功" : msg,
					"确定", new OnCommonClickListener<Object>() {
						@Override
						public void onCommonClick(View view, int which, String text, Object data) {
							if (which == 0) {
								getEventDetail();
							}
						}
					}).show();
		}
		
		@Override
		public void onErrorWithData(ServiceResult<SignResult> result) {
			super.onErrorWithData(result);
			hideProgress();
			String msg = result.getMsg();
			PromptUtil.getInstance().createTipDialog(EventDetailActivity.this,
					TextUtils.isEmpty(msg) ? "" : "签到失败",
					TextUtils.isEmpty(msg) ? "签到失败" : msg,
					"确定", new OnCommonClickListener<Object>() {
						@Override
						public void onCommonClick(View view, int which, String text, Object data) {
							if (which == 0) {
								doSign();
							}
						}
					}).show();
		}
	};
	
	/**
	 * Shared click handler, dispatched by view id. Most branches read mEventDetail without a null
	 * check, so they depend on the listeners being bound only after a detail has loaded.
	 */
	private View.OnClickListener mClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.iv_back: onBackPressed(); break;
				case R.id.iv_share: doShare(); break;/*分享*/
				case R.id.tv_deadline: 
					// The deadline text acts as a sign-in button only while the status field
					// equals "2"; in any other status the tap is ignored.
					if ("2".equals(mEventDetail.getStatus())) {
						doSign();
					}
					break;
				case R.id.iv_tips:
				case R.id.tv_tips: /*tips说明*/ 
					String tipsTitle = tvTips.getText().toString();
					WebLink webLink = mEventDetail.getWeb_link();
					// The social-worker flag is an Integer that may be null; it is passed on as
					// its decimal string, or as null when absent.
					Integer type = mEventDetail.getIs_apply_for_social_worker();
					String isApplyForSocialWorker = null != type ? type.toString() : null;
					EventTipsActivity.show(EventDetailActivity.this, tipsTitle,
							webLink, mEventId, isApplyForSocialWorker);
					break;
				case R.id.tv_address: /*打开地图*/
					// coordinate_y is passed as the first value and coordinate_x as the second;
					// each is parsed only when non-empty, so an empty coordinate reaches the map
					// screen as null.
					String coordX = mEventDetail.getCoordinate_y();
					String coordY = mEventDetail.getCoordinate_x();
					String address = mEventDetail.getAddress();
					Double dCoordX = TextUtils.isEmpty(coordX) ? null : Double.parseDouble(coordX);
					Double dCoordY = TextUtils.isEmpty(coordY) ? null : Double.parseDouble(coordY);
					DisplayPositionActivity.show(EventDetailActivity.this, dCoordX, dCoordY, address);
					break;
				case R.id.tv_join_number: /*查看参加人员列表*/
					// Same parameter bundle as the "参与中" branch of doClickStatus, but opened with
					// plain show, so no result comes back here.
					TransferParameters parameters = new TransferParameters();
					parameters.setEventId(mEventId);
					parameters.setEventType("event");/*活动*/
					parameters.setStatus(mEventDetail.getStatus());
					parameters.setJoinList(mJsonList);
					parameters.setIsWorker(mEventDetail.getIs_social_worker());/*是否是社工*/
					RecruitmentLlistActivity.show(EventDetailActivity.this, parameters);
					break;
				case R.id.tv_forum_more: /*论坛列表*/
					CommentListActivity.show(EventDetailActivity.this, 
							REQUEST_TO_COMMENT, mEventId);
					break;
				case R.id.iv_customer_service: /*客服*/
					// ACTION_DIAL only opens the dialer with the number filled in; the call itself
					// is left to the user.
					String service_tel = mEventDetail.getService_tel();
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + service_tel);
	                intent.setData(data);
	                startActivityForResult(intent, REQUEST_CALL);
					break;
				case R.id.iv_collection: /*收藏*/
					doCollection();
					break;
				case R.id.tv_status: doClickStatus(); break;/*状态按钮*/
				default: break;
			}
		}
	};

	/**
	 * Binds the shared handler to every view whose action needs the loaded detail; the back button
	 * is bound separately in initView.
	 */
	private void setClickListener() {
		ivShare.setOnClickListener(mClick);
		tvDeadline.setOnClickListener(mClick);
		tvAddress.setOnClickListener(mClick);
		tvJoinNumber.setOnClickListener(mClick);
		tvForumMore.setOnClickListener(mClick);
		ivCustomerService.setOnClickListener(mClick);
		ivCollection.setOnClickListener(mClick);
		tvStatus.setOnClickListener(mClick);
		tvTips.setOnClickListener(mClick);
		ivTips.setOnClickListener(mClick);
	}

	/**
	 * Does nothing until a detail has loaded. The share title joins name and subtitle with " - ",
	 * and the link is built from the event id alone.
	 */
	private void doShare() {
		if (null != mEventDetail) {
			ShareSDKUtil shareSDKUtil = new ShareSDKUtil();
			String eventName = mEventDetail.getEvent_name();
			String subTitle = mEventDetail.getSub_title();
			String webUrl = "http://www.event-share.example/event/index?id=" + mEventId;
			String share_text = mEventDetail.getEvent_desc();
			String imageUrl = mEventDetail.getEvent_cover_img();
			shareSDKUtil.shareText(EventDetailActivity.this,
					eventName + " - " + subTitle,
					webUrl, share_text, imageUrl, mEventId);
		}
	}

	/**
	 * 描述：根据状态点击，未开始和已结束状态不处理
	 */
	private void doClickStatus() {
		// The label on the status button is set by setEventDetail from getNewStatusName, so the
		// branch taken depends on the exact text the server supplies; any other label falls to
		// default.
		String text = tvStatus.getText().toString();
		switch (text) {
			case "扫码签到": 
				// When logged in, a granted CAMERA permission makes mPermission open the scanner;
				// otherwise the login screen returns under REQUEST_DO_LOGIN and a successful login
				// reloads the detail.
				if (PrefUtils.isLogin()) {
					// 调用检查权限
					mHzhPermission.requestPermissions(EventDetailActivity.this,
							new String[]{Manifest.permission.CAMERA}, 0, mPermission);
				} else {
					QuickLoginActivity.show(EventDetailActivity.this, REQUEST_DO_LOGIN);
				}
				break;/*扫码签到*/
			case "参与活动": 
				// doSomethingChange repeats the login check and reloads the detail on success,
				// which updates this button's label.
				doSomethingChange("join_event", null, "正在申请参加活动...");
				break;
			case "参与中": 
				TransferParameters parameters = new TransferParameters();
				parameters.setEventId(mEventId);
				parameters.setEventType("event");/*活动*/
				parameters.setStatus(mEventDetail.getStatus());
				parameters.setJoinList(mJsonList);
				parameters.setIsWorker(mEventDetail.getIs_social_worker());/*是否是社工*/
				// Opened for a result with the extra flag true; a RESULT_OK return under
				// REQUEST_EXIT_EVENT reloads the detail.
				RecruitmentLlistActivity.showResult(EventDetailActivity.this, 
						parameters, true, REQUEST_EXIT_EVENT);
				break;
			case "活动回顾": /*活动回顾*/
				NewEventReviewActivity.show(EventDetailActivity.this, 
						mEventId, mReviewId);
				break;
			default: break;
		}
	}
	
	/**
	 * Reports a failed action. When a dialog is requested, code 347 with action
	 * "apply_for_social_worker" gets a confirm dialog whose callback value 0 opens the user
	 * profile; every other dialog case uses a plain tip popup. When no dialog is requested, the
	 * message is only toasted.
	 */
	private void showTips(String action, int code, String message, boolean showDialog) {
		if (showDialog) {
			if ("apply_for_social_worker".equals(action) && 347 == code) {
				PromptUtil.getInstance().createConfirmDialog(EventDetailActivity.this,
						"提示", message, "稍后完善", "立即完善",
						new OnCommonClickListener<Object>() {
					@Override
					public void onCommonClick(View view, int which, String text, Object data) {
						if (which == 0) {
							UserInfoActivity.show(EventDetailActivity.this, -1);
						}
					}
				}).show();
			} else {
				PopupWindowUtil.getInstance().showTipDialog(EventDetailActivity.this, message);
			}
		} else {
			ToastMaster.toast(message);
		}
	}
	
	private NestedScrollView.OnScrollChangeListener mScrollChange = new NestedScrollView.OnScrollChangeListener() {
		@Override
		public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
			// 根据滑动距离渐显标题、渐隐按钮背景
			float percent = scrollY / 500f > 1 ? 1 : scrollY / 500f;
			// Worked example: scrollY 250 gives percent 0.5, so the title alpha is 0.5 and both
			// button backgrounds get alpha (int)(255 - 127.5) = 127; from 500 px onward the title
			// is opaque and the backgrounds fully transparent.
			tvToolbarTitle.setAlpha(percent);
			ivBack.getBackground().setAlpha((int) (255 - 255 * percent));
			ivShare.getBackground().setAlpha((int) (255 - 255 * percent));
		}
	};

	private void doLogin() {
		QuickLoginActivity.show(EventDetailActivity.this, REQUEST_DO_LOGIN);
	}

	private OnRefreshListener mRefresh = new OnRefreshListener() {
		@Override
		public void onRefresh(RefreshLayout refreshlayout) {
			getEventDetail();
		}
	};
	
	/**
	 * Uses request code -1; a negative code makes startActivityForResult behave like
	 * startActivity, so the caller gets no result.
	 */
	public static void show(Activity activity, String eventId) {
		show(activity, -1, eventId);
	}
	
	public static void show(Activity activity, int requestCode, String eventId) {
		Intent intent = new Intent();
		intent.setClass(activity, EventDetailActivity.class);
		intent.putExtra(KEY_EVENT_ID, eventId);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location client created in initData.
		mLocationHelper.destroyLocation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both helpers see every result first so they can handle their own request codes before
		// this activity's checks.
		mZXingHelper.onActivityResult(requestCode, resultCode, data);
		mHzhPermission.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. A successful return from the shown sign code, login, comment
		// list or exit flow reloads the detail; only the sign-code return also toasts success.
		if (-1 == resultCode) {
			if (REQUEST_CODE_QRCODE == requestCode 
					|| REQUEST_DO_LOGIN == requestCode
					|| REQUEST_TO_COMMENT == requestCode
					|| REQUEST_EXIT_EVENT == requestCode) {
				if (REQUEST_CODE_QRCODE == requestCode) {
					ToastMaster.toast("签到成功!");
				}
				getEventDetail();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 调用权限申请回调方法
		mHzhPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void initData() {
		super.initData();
		// A missing extra leaves mEventId null, and that value is what every later request sends.
		mEventId = getIntent().getStringExtra(KEY_EVENT_ID);
		mJsonList = new ArrayList<>();
		// Each adapter keeps the list instance given here; setEventDetail later clears and refills
		// these same lists instead of replacing them, so the adapters see the new data.
		mAvatarAdapter = new AvatarListAdapter(EventDetailActivity.this, mJsonList);
		mProcessList = new ArrayList<>();
		mProcessAdapter = new EventProcessListAdapter(EventDetailActivity.this, mProcessList);
		mContentList = new ArrayList<>();
		// mQrCode is a field initializer, so it is already assigned when initData runs.
		mZXingHelper = new ZXingHelper(mQrCode);
		mHzhPermission = new HzhPermission();
		mLocationHelper = new LocationHelper(EventDetailActivity.this);
		// Updates are requested every 5000 ms until mLocation receives a fix and stops them.
		mLocationHelper.setInterval(5000L);
		mLocationHelper.setOnLocationListener(mLocation);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_event_detail;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
		ivShare = (ImageView) findViewById(R.id.iv_share);
		mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		mScrollView = (NestedScrollView) findViewById(R.id.scrollview);
		ivPicture = (ImageView) findViewById(R.id.iv_picture);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvDeadline = (TextView) findViewById(R.id.tv_deadline);
		tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
		tvDatetime = (TextView) findViewById(R.id.tv_datetime);
		tvOrganization = (TextView) findViewById(R.id.tv_organization);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		ivAddressRight = (ImageView) findViewById(R.id.iv_address_right);
		rvJoinList = (RecyclerView) findViewById(R.id.rv_join_list);
		tvJoinNumber = (TextView) findViewById(R.id.tv_join_number);
		ivJoinListRight = (ImageView) findViewById(R.id.iv_join_list_right);
		rvProcessList = (RecyclerView) findViewById(R.id.rv_process_list);
		llContentList = (LinearLayout) findViewById(R.id.ll_content_list);
		tvForumNumber = (TextView) findViewById(R.id.tv_forum_number);
		tvForumMore = (TextView) findViewById(R.id.tv_forum_more);
		mCardView = (CardView) findViewById(R.id.cardview);
		ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvComment = (TextView) findViewById(R.id.tv_comment);
		ivCustomerService = (ImageView) findViewById(R.id.iv_customer_service);
		ivCollection = (ImageView) findViewById(R.id.iv_collection);
		clStatus = (ConstraintLayout) findViewById(R.id.cl_status);
		tvStatus = (TextView) findViewById(R.id.tv_status);
		tvTips = (TextView) findViewById(R.id.tv_tips);
		ivTips = (ImageView) findViewById(R.id.iv_tips);
		
		// Pull-to-refresh only: load-more is off, content is disabled while refreshing, and a pull
		// calls getEventDetail.
		mRefreshLayout.setRefreshHeader(new ClassicsHeader(EventDetailActivity.this));
	    mRefreshLayout.setEnableLoadmore(false);
	    mRefreshLayout.setDisableContentWhenRefresh(true);
		mRefreshLayout.setOnRefreshListener(mRefresh);
		mScrollView.setOnScrollChangeListener(mScrollChange);
		// One-row horizontal grid for participant avatars. Nested scrolling and focus are turned
		// off on both lists so the outer NestedScrollView scrolls as one piece and does not jump
		// to a focused child.
		rvJoinList.setLayoutManager(new GridLayoutManager(EventDetailActivity.this, 
				1, GridLayoutManager.HORIZONTAL, false));
		rvJoinList.setNestedScrollingEnabled(false);
		rvJoinList.setFocusable(false);
		rvJoinList.setAdapter(mAvatarAdapter);
		rvProcessList.setLayoutManager(new LinearLayoutManager(EventDetailActivity.this));
		rvProcessList.setNestedScrollingEnabled(false);
		rvProcessList.setFocusable(false);
		rvProcessList.setAdapter(mProcessAdapter);
		llContentList.setFocusable(false);
		// Back is the only button bound before any data arrives, because its handler does not
		// touch mEventDetail.
		ivBack.setOnClickListener(mClick);
		
		// First load; later loads come from pull-to-refresh, dialogs and returned results.
		getEventDetail();
	}

	private void setEventDetail(EventDetail eventDetail) {
		// Binding here means every handler that reads mEventDetail can fire only after a detail
		// has arrived; repeating it on each reload just sets the same listener again.
		setClickListener();
		mEventDetail = eventDetail;
		mReviewId = mEventDetail.getEvent_review_id();
		String eventCoverImg = mEventDetail.getEvent_cover_img();
		String eventName = mEventDetail.getEvent_name();
		String subTitle = mEventDetail.getSub_title();
		CharSequence deadlineText = mEventDetail.getDeadlineText(EventDetailActivity.this);
		String organizationText = mEventDetail.getOrg_name();
		mEventDetail.getCo_companys();
		String datetimeText = mEventDetail.getDatetimeText();
		String address = mEventDetail.getAddress();
		List<JoinLists> scanLists = mEventDetail.getJoin_lists();
		String joinCount = mEventDetail.getJoinCountText();
		List<EventProcess> eventProcess = mEventDetail.getEvent_flow();/*活动流程图*/
		List<ImageAndTextInfo> imageAndTextInfoList = mEventDetail.getEvent_desc_json();/*文本和图片*/
		Comment comment = mEventDetail.getSpeak_list();
		// Discussion count wrapped in parentheses, e.g. 12 becomes "(12)".
		String forumNumber = "(" + mEventDetail.getDiscuss_count() + ")";
		// Only the value 1 counts as a favourite; doSomethingChange flips the stored value between
		// 1 and -1 after a successful toggle.
		boolean isCollection = (1 == mEventDetail.getIs_my_fav());
		String status = mEventDetail.getNewStatusName();
		String tips = mEventDetail.getTips();
		
		/*设置加入人员*/
		mJsonList.clear();
		// Null and empty server lists both leave the list empty, and the adapter is notified
		// either way so old rows disappear.
		if (null != scanLists && !scanLists.isEmpty()) {
			mJsonList.addAll(scanLists);
		}
		mAvatarAdapter.notifyDataSetChanged();
		/*设置活动流程图*/
		mProcessList.clear();
		if (null != eventProcess && !eventProcess.isEmpty()) {
			mProcessList.addAll(eventProcess);
		}
		mProcessAdapter.notifyDataSetChanged();
		// The process list is hidden entirely when the event has no steps.
		rvProcessList.setVisibility(mProcessList.size() > 0 ? View.VISIBLE : View.GONE);
		/*设置文本与图片*/
		mContentList.clear();
		if (null != imageAndTextInfoList && !imageAndTextInfoList.isEmpty()) {
			mContentList.addAll(imageAndTextInfoList);
		}
		setContentList();
		
		ImageLoaderFactory.getLoader().loadImageCenterCrop(EventDetailActivity.this, ivPicture,
				eventCoverImg, R.mipmap.icon_all_default, R.mipmap.icon_all_default);
		tvTitle.setText(eventName);
		tvSubtitle.setText(subTitle);
		tvDeadline.setText(deadlineText);
		tvDatetime.setText(datetimeText);
		tvOrganization.setText(organizationText);
		tvAddress.setText(address);
		tvJoinNumber.setText(joinCount);
		if (null != comment) {
			String avatar = comment.getAvatar_url();
			String userName = comment.getNick_name();
			String context = comment.getContent();
			ImageLoaderFactory.getLoader().loadImageCenterCrop(EventDetailActivity.this, ivAvatar, avatar);
			tvName.setText(userName);
			tvComment.setText(context);
			mCardView.setVisibility(View.VISIBLE);
		} else {
			tvComment.setText("暂无讨论");
			mCardView.setVisibility(View.GONE);
		}
		tvForumNumber.setText(forumNumber);
		// Pill colour follows the status label: green for "进行中", gray for "活动回顾", blue for
		// anything else.
		int shape = 0;
		if ("进行中".equals(status)) {
			shape = R.drawable.shape_bg_green_radius20;
		} else if ("活动回顾".equals(status)) {
			shape = R.drawable.shape_bg_gray_radius20;
		} else {
			shape = R.drawable.shape_bg_blue_radius20;
		}
		clStatus.setBackgroundResource(shape);
		tvStatus.setText(status);
		tvTips.setText(tips);
		
		ivCollection.setImageResource(isCollection ? R.drawable.ic_collection_selected :
			R.drawable.ic_collection_unselected);
		
		// Review prompt logic, run once per instance. It is skipped when the review id is empty or
		// "0", and otherwise runs only when event_review_status is "2". Announced review ids are
		// kept in preferences, so each review is announced at most once per install.
		if (isFirst) {
			isFirst = false;
			if (TextUtils.isEmpty(mReviewId) || "0".equals(mReviewId)) {
				return;
			}
			if ("2".equals(mEventDetail.getEvent_review_status())) {
				String reviewIdListStr = PrefUtils.getReviewIdList();
				// No stored list yet: a one-element list is saved in List.toString form, e.g. an
				// id 7 is stored as "[7]".
				if (TextUtils.isEmpty(reviewIdListStr)) {
					PrefUtils.setReviewIdList(Arrays.asList(mReviewId).toString());
					PromptUtil.getInstance().createConfirmDialog(EventDetailActivity.this,
							"提示", "活动主办方已发布回顾，点击查看",
							"查看", "取消", new OnCommonClickListener<Object>() {
								@Override
								public void onCommonClick(View view, int which, String text, Object data) {
									// Only callback value 1 opens the review screen; any other
									// value does nothing here.
									if (which == 1) {
										NewEventReviewActivity.show(EventDetailActivity.this, 
												mEventId, mReviewId);
									}
								}
							}).show();
				} else {
					// The stored string is List.toString output, e.g. "[7, 12]", which Gson reads
					// back as a list of strings; an id already present means the prompt was shown
					// before, so nothing happens.
					List<String> reviewIdList = new Gson().fromJson(reviewIdListStr, 
							new TypeToken<List<String>>() {}.getType());
					if (!reviewIdList.contains(mReviewId)) {
						reviewIdList.add(mReviewId);
						PrefUtils.setReviewIdList(reviewIdList.toString());
						PromptUtil.getInstance().createConfirmDialog(EventDetailActivity.this,
								"提示", "活动主办方已发布回顾，点击查看",
								"查看", "取消", new OnCommonClickListener<Object>() {
							@Override
							public void onCommonClick(View view, int which, String text, Object data) {
								if (which == 1) {
									NewEventReviewActivity.show(EventDetailActivity.this, 
											mEventId, mReviewId);
								}
							}
						}).show();
					}
				}
			}
		}
	}
	
	/**
	 * Rebuilds the rich description from mContentList. All old views are removed first, then each
	 * entry adds, in list order, either a 16sp black text view with 10dp vertical padding or a
	 * full-width image scaled FIT_CENTER; the whole block is hidden when the list is empty.
	 */
	private void setContentList() {
		llContentList.removeAllViews();
		// One LayoutParams instance is shared by every child: full width, height wrapping content.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int padding = DisplayUtils.dip2px(10);
		for (ImageAndTextInfo data : mContentList) {
			boolean isText = data.isText();
			String textContent = data.getContent();
			String imageUrl = data.getImg_url();
			if (isText) {
				TextView textView = new TextView(EventDetailActivity.this);
				textView.setLayoutParams(layoutParams);
				textView.setPadding(0, padding, 0, padding);
				textView.setBackgroundResource(R.color.white);
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(16f);
				textView.setText(textContent);
				llContentList.addView(textView);
			} else {
				ImageView imageView = new ImageView(EventDetailActivity.this);
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageLoaderFactory.getLoader().loadImage(EventDetailActivity.this, 
						imageView, imageUrl);
				llContentList.addView(imageView);
			}
		}
		llContentList.setVisibility(mContentList.size() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Handles grants for both permission requests, which share request code 0, by inspecting which
	 * permissions were granted. CAMERA takes priority and opens the scanner; location starts only
	 * when coarse and fine are both granted. Denials are ignored.
	 */
	private HzhPermission.OnHzhPermissionListener mPermission = new HzhPermission.OnHzhPermissionListener() {
		@Override
		public void onHzhPermissionGrantedListener(int requestCode, String[] permissions) {
			boolean isHasCameraPermission = false;
			boolean isHasLocaltionPermission = false;
			boolean isHasFine = false;
			for(final String permission : permissions) {
				if (Manifest.permission.CAMERA.equals(permission)) {
					isHasCameraPermission = true;
					// The camera request contains only CAMERA, so leaving the loop here skips
					// nothing.
					break;
				} else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
					isHasLocaltionPermission = true;
				} else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
					isHasFine = true;
				}
			}
			if (isHasCameraPermission) {
				mZXingHelper.openQrCodeScan(EventDetailActivity.this);
			} else if (isHasLocaltionPermission && isHasFine) {
				showProgress("定位中...");
				mLocationHelper.startLocation();
			}
		}

		@Override
		public void onHzhPermissionDenitedListener(int requestCode, String[] permissions) {
		}
	};

	/**
	 * 描述：申请定位权限，授权后定位并进行二维码签到
	 */
	private void doLocation() {
		// After both grants, mPermission starts mLocationHelper, and mLocation then sends the
		// saved scan through doQrCodeSign.
		mHzhPermission.requestPermissions(EventDetailActivity.this,
				new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
				0, mPermission);
	}
	
	private LocationHelper.OnLocationListener mLocation = new LocationHelper.OnLocationListener() {

		@Override
		public void onSuccess(AMapLocation aMapLocation) {
			// The first non-null fix stops updates, so only one sign request is sent; the
			// coordinate string is longitude first, e.g. 120.15 and 30.28 give "120.15,30.28".
			if (null != aMapLocation) {
				mLocationHelper.stopLocation();
				double latitude = aMapLocation.getLatitude();
				double longitude = aMapLocation.getLongitude();
				String coordinate = longitude + "," + latitude;
				doQrCodeSign(mOrgQrCode, coordinate);
			}
		}

		@Override
		public void onError() {
			// A location failure still attempts the sign-in, with an empty coordinate.
			doQrCodeSign(mOrgQrCode, "");
		}
	};
	
	/**
	 * 描述：获取活动详情
	 */
	public void getEventDetail() {
		// The request runs on the io scheduler and its result is delivered on the main thread.
		// Both outcomes finish the pull-to-refresh and hide progress; a success without data
		// leaves the screen unchanged.
		showProgress("加载中...");
		String sign = PrefUtils.getUserSign();
		ServiceClient.getService().getEventDetail(sign, mEventId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new NewObserver<ServiceResult<EventDetail>>() {
					@Override
					public void onSuccess(ServiceResult<EventDetail> result) {
						EventDetail data = result.getData();
						if (null != data) {
							setEventDetail(data);
						}
						/* 关闭下拉刷新 */
						mRefreshLayout.finishRefresh();
						hideProgress();
					}

					@Override
					public void onError(int resultCode, String result, boolean isServiceReturnMessages) {
						super.onError(resultCode, result, isServiceReturnMessages);
						showToastOrDialog(result, isServiceReturnMessages);
						mRefreshLayout.finishRefresh();
						hideProgress();
					}
				});
	}

	/**
	 * 描述：组装带用户签名的请求数据
	 */
	private RequestData getRequestData(String action, Parameters parameters) {
		String sign = PrefUtils.getUserSign();
		RequestData requestData = new RequestData();
		requestData.setAction(action);
		requestData.setSign(sign);
		requestData.setData(parameters);
		return requestData;
	}
	
	private void doCollection() {
		// Sends type "2" when the event is currently a favourite (value 1) and "1" otherwise; the
		// local flag changes only after the server succeeds.
		String fav = 1 == mEventDetail.getIs_my_fav() ? "2" : "1";
		Parameters parameters = new Parameters();
		parameters.setType(fav);
		doSomethingChange("add_fav_event", parameters, "请求中...");
	}
	
	/**
	 * Common path for event actions. Without a login it opens the login screen and stops;
	 * otherwise it posts the action with event_id added to the given parameters, or to a new empty
	 * set when none are given. A favourite change is applied locally, and every other action
	 * reloads the detail, whose own callback hides the progress shown here.
	 */
	private void doSomethingChange(final String action, Parameters parameters, String 
			progressMessage) {
		if (!PrefUtils.isLogin()) {
			doLogin();
			return;
		}
		showProgress(progressMessage);
		if (null == parameters) {
			parameters = new Parameters();
		}
		parameters.setEvent_id(mEventId);
		RequestData requestData = getRequestData(action, parameters);
		ServiceClient.getService().doSomething(requestData)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MyObserver<ServiceResult>() {
					@Override
					public void onSuccess(ServiceResult result) {
						if ("add_fav_event".equals(action)) {
							// Toggle: 1 becomes -1 and anything else becomes 1, so the icon flips
							// without another request.
							int fav = 1 == mEventDetail.getIs_my_fav() ? -1 : 1;
							mEventDetail.setIs_my_fav(fav);
							boolean isCollection = (1 == mEventDetail.getIs_my_fav());
							ivCollection.setImageResource(isCollection ? R.drawable.ic_collection_selected :
								R.drawable.ic_collection_unselected);
							hideProgress();
						} else {
							getEventDetail();
						}
					}

					@Override
					public void onError(int code, String message, boolean showDialog) {
						super.onError(code, message, showDialog);
						// Passing the original action lets showTips recognise the social-worker
						// case.
						showTips(action, code, message, showDialog);
						hideProgress();
					}
				});
	}
	
	/**
	 * 获取签到码
	 */
	private void doSign() {
		// Emulator and login checks come before any request, so on an emulator nothing is sent.
		if (EquipmentUtil.isEmulator(this)) {
			ToastMaster.toast("请使用真机设备进行签到!");
			return;
		}
		if (!PrefUtils.isLogin()) {
			doLogin();
			return;
		}
		showProgress("加载中...");
		Parameters parameters = new Parameters();
		parameters.setEvent_id(mEventId);
		parameters.setSign_type("sign_in");
		RequestData requestData = getRequestData("event_sign_getcode", parameters);
		ServiceClient.getService().getEventSignCode(requestData)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MyObserver<ServiceResult<EventSignCode>>() {
					@Override
					public void onSuccess(ServiceResult<EventSignCode> result) {
						EventSignCode data = result.getData();
						if (null != data) {
							// The server's code is wrapped as QR text of type
							// "event_passive_sign_in", the same type that mQrCode sends to
							// doSign(String, String) when such a code is scanned. MyQrCodeActivity
							// returns under REQUEST_CODE_QRCODE, and RESULT_OK there toasts
							// success and reloads.
							String text = QrCodeText.createText(null, data.getSign_code(),
									"event_passive_sign_in");
							MyQrCodeActivity.show(EventDetailActivity.this,
									REQUEST_CODE_QRCODE, text);
						} else {
							ToastMaster.toast("获取签到二维码失败，请重试");
						}
						hideProgress();
					}

					@Override
					public void onError(int code, String message, boolean showDialog) {
						super.onError(code, message, showDialog);
						showTips("event_sign_getcode", code, message, showDialog);
						hideProgress();
					}
				});
	}

	/**
	 * 一般签到
	 */
	private void doSign(String action, String signCode) {
		// The coordinate comes from the value stored in preferences, not a fresh location lookup.
		// The success dialog behaves like mSignObserver's, and errors go through
		// showToastOrDialog.
		showProgress("签到中...");
		String coordinate = PrefUtils.getCurrentCoordinate();
		Parameters parameters = new Parameters();
		parameters.setSign_code(signCode);
		parameters.setCoordinate(coordinate);
		String sign = PrefUtils.getUserSign();
		RequestData requestData = new RequestData();
		requestData.setAction(action);
		requestData.setSign(sign);
		requestData.setData(parameters);
		ServiceClient.getService().doSomething(requestData)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MyObserver<ServiceResult>() {
					@Override
					public void onSuccess(ServiceResult result) {
						hideProgress();
						String msg = result.getMsg();
						PromptUtil.getInstance().createTipDialog(EventDetailActivity.this,
								TextUtils.isEmpty(msg) ? "" : "签到成功",
								TextUtils.isEmpty(msg) ? "签到成功" : msg,
								"确定", new OnCommonClickListener<Object>() {
									@Override
									public void onCommonClick(View view, int which, String text, Object data) {
										if (which == 0) {
											getEventDetail();
										}
									}
								}).show();
					}

					@Override
					public void onError(int code, String message, boolean showDialog) {
						super.onError(code, message, showDialog);
						hideProgress();
						showToastOrDialog(message, showDialog);
					}
				});
	}
	
	/**
	 * 描述：机构和活动二维码扫描签到
	 */
	private void doQrCodeSign(String orgQrCode, String coordinate) {
		// Chooses the endpoint by the saved type: event codes and organisation codes use separate
		// calls, each sent the full scanned text, the user sign and the coordinate. Any other type
		// sends no request.
		showProgress("签到中...");
		String sign = PrefUtils.getUserSign();
		if ("event_qr_code_sign_in".equals(mQrcodeType)) {
			ServiceClient.getService().doEventCodeSignIn(orgQrCode, sign, coordinate)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(mSignObserver);
		} else if ("org_qr_code".equals(mQrcodeType)) {
			ServiceClient.getService().doOrganizationCodeSignIn(orgQrCode, sign, coordinate)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(mSignObserver);
		}
		// Both values are cleared right after the request is issued, so a later scan starts from
		// empty values.
		mOrgQrCode = "";
		mQrcodeType = "";
	}

	private ZXingHelper.OnQrCodeLisentener mQrCode = new ZXingHelper.OnQrCodeLisentener() {
		@Override
		public void onQrCodeScanSuccess(String result) {
			// Accepted input either starts with "yflink:" or contains a query part with a base64
			// payload that must decode to text starting with "yflink:". Every rejected case shows
			// the same toast.
			if (TextUtils.isEmpty(result)) {
				ToastMaster.toast("二维码内容为空");
				return;
			} else {
				if (result.startsWith("yflink:")
						|| result.contains("?")) {
					String text = result;
					if (text.contains("?")) {
						// Text containing "?" is always treated as a wrapper, even if it already
						// starts with "yflink:", and only the first "?" splits it. With several
						// parameters, e.g. "...?id=5&base64=<payload>", key=value pairs go into a
						// map and pairs without "=" are skipped; a single parameter must itself
						// begin "base64=".
						String[] texts = text.split("\\?", 2);
						Map<String, String> map = new HashMap<>();
						// 有多个参数
						if (texts[1].contains("&")) {
							String[] params = texts[1].split("&");
							for (String param : params) {
								String[] args = param.split("=");
								if (args.length > 1) {
									map.put(args[0], args[1]);
								}
							}
							if (!map.containsKey("base64")) {
								ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
								return;
							}
							String base64 = map.get("base64");
							if (TextUtils.isEmpty(base64)) {
								ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
								return;
							}
							try {
								// Base64.decode throws IllegalArgumentException on malformed
								// input, which is caught and treated as a wrong code.
								text = new String(Base64.decode(base64.getBytes(),
										Base64.DEFAULT));
							} catch (IllegalArgumentException e) {
								ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
								return;
							}
							// The decoded text must itself start with "yflink:"; it then replaces
							// the scanned text for the type check below.
							if (!text.startsWith("yflink:")) {
								ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
								return;
							}
						} else {
							String base64 = texts[1];
							if (!base64.startsWith("base64=")) {
								ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
								return;
							}
							base64 = base64.replace("base64=", "");
							if (TextUtils.isEmpty(base64)) {
								ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
								return;
							}
							try {
								text = new String(Base64.decode(base64.getBytes(),
										Base64.DEFAULT));
							} catch (IllegalArgumentException e) {
								ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
								return;
							}
							if (!text.startsWith("yflink:")) {
								ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
								return;
							}
						}
					}
					
					// A plain "yflink:" scan without "?" arrives here unchanged, and the type
					// parsed from it decides the route.
					QrCodeText qrCodeText = QrCodeText.create(text);
					String type = qrCodeText.getType();
					
					if (TextUtils.isEmpty(type)) {
						ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
						return;
					}
					
					switch (type) {
						case "event_qr_code_sign_in": /*活动二维码*/
						case "org_qr_code": /*机构二维码*/
							// Event and organisation codes need a location first, so the text and
							// type are saved for the location callback and the permission request
							// starts.
							mOrgQrCode = text;/*扫描后的内容*/
							mQrcodeType = type;
							doLocation();
							break;
						case "event_passive_sign_in": /*签到码*/
							String signCode = qrCodeText.getSignCode();/*签到码*/
							// A passive sign code is sent directly, with no location lookup or
							// permission request.
							doSign("event_sign_code", signCode);/*签到码签到*/
							break;
						default: 
							ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
							break;
					}
				} else {
					ToastMaster.toast("非活动签到二维码，请扫描正确的二维码！");
				}
			}
		}

		@Override
		public void onQrCodeScanFail() {
			ToastMaster.toast("扫描结果失败");
		}

		@Override
		public void onQrCodeCreateSuccess(Bitmap bitmap, String data) {

		}

		@Override
		public void onQrCodeCreateFail(String message) {
		}
	};
}
