/*
 * Shows the detail page of one event that the user manages, loaded by an id passed in the
 * launching intent, and lets the user pull to refresh, share, open the map, open the participant
 * list and open the comment list. initData creates the lists the adapters bind to, initView wires
 * the views and starts the first getEventDetail request, and every later reload (pull-to-refresh
 * or a successful return from the comment list) goes through the same request. Each successful
 * response flows into setEventDetail, which refills the shared lists in place and binds every
 * view. The click handlers other than back are attached only there, so they act only once an
 * EventDetail has been stored.
 */
package cn.zenlato.dygy.anewapp.ui.organization;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.Comment;
import cn.zenlato.dygy.anewapp.model.EventDetail;
import cn.zenlato.dygy.anewapp.model.EventProcess;
import cn.zenlato.dygy.anewapp.model.ImageAndTextInfo;
import cn.zenlato.dygy.anewapp.model.JoinLists;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.TransferParameters;
import cn.zenlato.dygy.anewapp.service.NewObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.adapter.AvatarListAdapter;
import cn.zenlato.dygy.anewapp.ui.adapter.EventProcessListAdapter;
import cn.zenlato.dygy.anewapp.ui.home.CommentListActivity;
import cn.zenlato.dygy.anewapp.ui.home.RecruitmentLlistActivity;
import cn.zenlato.dygy.anewapp.utils.DisplayUtils;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.widget.imageloader.ImageLoaderFactory;
import cn.zenlato.dygy.module.map.DisplayPositionActivity;
import cn.zenlato.dygy.module.sharesdk.utils.ShareSDKUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我管理的活动详情
 */
public class MyEventDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which show() passes the event id and initData reads it back.
     */
    private static final String KEY_EVENT_ID = "key_event_id";

    /**
     * Request code used when opening the comment list; onActivityResult matches it to decide
     * whether to reload.
     */
    private static final int REQUEST_TO_COMMENT = 1;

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

    private String mEventId;
    /**
     * Last loaded detail; null until the first successful response, and the share and the
     * later-attached click handlers read it.
     */
    private EventDetail mEventDetail;

    private RecyclerView rvJoinList;
    private TextView tvJoinNumber;
    private ImageView ivJoinListRight;
    /**
     * Owned list handed to the avatar adapter in initData; it is refilled with clear/addAll and
     * never reassigned, because the adapter keeps this same reference.
     */
    private List<JoinLists> mJsonList;
    private AvatarListAdapter mAvatarAdapter;

    private RecyclerView rvProcessList;
    /**
     * Same ownership rule as the join list: the process adapter keeps this reference, so it is
     * only cleared and refilled.
     */
    private List<EventProcess> mProcessList;
    private EventProcessListAdapter mProcessAdapter;

    /**
     * Rich content blocks rebuilt into plain child views by setContentList rather than through an
     * adapter.
     */
    private List<ImageAndTextInfo> mContentList;
    private LinearLayout llContentList;

    private TextView tvForumNumber;
    private TextView tvForumMore;

    private CardView mCardView;
    private CircleImageView ivAvatar;
    private TextView tvName;
    private TextView tvComment;

    /**
     * Starts this screen with the event id as its only extra; the activity has no other way to
     * learn which event to load.
     */
    public static void show(Activity activity, String eventId) {
        Intent intent = new Intent();
        intent.setClass(activity, MyEventDetailActivity.class);
        intent.putExtra(KEY_EVENT_ID, eventId);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the comment list was opened with REQUEST_TO_COMMENT and returned
        // RESULT_OK, so the count and latest-comment card pick up new discussion; a cancelled
        // return keeps the current data.
        if (RESULT_OK == resultCode && REQUEST_TO_COMMENT == requestCode) {
            getEventDetail();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_event_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapters below are created before initView runs, so they exist when initView
        // attaches them to the RecyclerViews.
        mEventId = getIntent().getStringExtra(KEY_EVENT_ID);
        mJsonList = new ArrayList<>();
        mAvatarAdapter = new AvatarListAdapter(this, mJsonList);
        mProcessList = new ArrayList<>();
        mProcessAdapter = new EventProcessListAdapter(this, mProcessList);
        mContentList = new ArrayList<>();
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

        // Pull-to-refresh only: load-more is off, and content is disabled while refreshing so the
        // page cannot be tapped mid-reload.
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setDisableContentWhenRefresh(true);
        mRefreshLayout.setOnRefreshListener(mRefresh);
        mScrollView.setOnScrollChangeListener(mScrollChange);
        // A horizontal grid with one span lays the participant avatars out as a single row that
        // scrolls sideways.
        rvJoinList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        // Nested scrolling is turned off on both lists so the outer NestedScrollView does the
        // vertical scrolling, which also feeds mScrollChange.
        rvJoinList.setNestedScrollingEnabled(false);
        rvJoinList.setFocusable(false);
        rvJoinList.setAdapter(mAvatarAdapter);
        rvProcessList.setLayoutManager(new LinearLayoutManager(this));
        rvProcessList.setNestedScrollingEnabled(false);
        rvProcessList.setFocusable(false);
        rvProcessList.setAdapter(mProcessAdapter);
        llContentList.setFocusable(false);
        // Only back is clickable before data arrives; the other listeners are added by
        // setClickListener after a successful load.
        ivBack.setOnClickListener(mClick);
        // First load; later loads come from pull-to-refresh and from onActivityResult.
        getEventDetail();
    }

    /**
     * Called on each successful load; setting the same listener again is harmless, and deferring
     * it keeps the address, participant and share handlers from running while mEventDetail is
     * null.
     */
    private void setClickListener() {
        ivShare.setOnClickListener(mClick);
        tvAddress.setOnClickListener(mClick);
        tvJoinNumber.setOnClickListener(mClick);
        tvForumMore.setOnClickListener(mClick);
    }

    /**
     * Does nothing until a detail has loaded; the event name, description and cover image come
     * from the stored detail and the event id is appended to the share link.
     */
    private void doShare() {
        if (mEventDetail != null) {
            new ShareSDKUtil().shareText(this, mEventDetail.getEvent_name(),
                    "http://www.event-share.example/event/index?id=" + mEventId,
                    mEventDetail.getEvent_desc(),
                    mEventDetail.getEvent_cover_img(), mEventId);
        }
    }

    /**
     * Stores the new detail and binds every section; lists that come back null or empty leave the
     * corresponding list empty rather than keeping stale items.
     */
    private void setEventDetail(EventDetail eventDetail) {
        setClickListener();
        mEventDetail = eventDetail;
        String eventCoverImage = mEventDetail.getEvent_cover_img();
        String eventName = mEventDetail.getEvent_name();
        String subtitle = mEventDetail.getSub_title();
        SpannableStringBuilder deadline = mEventDetail.getDeadlineText(this);
        String orgName = mEventDetail.getOrg_name();
        mEventDetail.getCo_companys();
        String datetime = mEventDetail.getDatetimeText();
        String address = mEventDetail.getAddress();
        List<JoinLists> jsonList = mEventDetail.getJoin_lists();
        String joinCount = mEventDetail.getJoinCountText();
        List<EventProcess> processList = mEventDetail.getEvent_flow();
        List<ImageAndTextInfo> contentList = mEventDetail.getEvent_desc_json();
        Comment comment = mEventDetail.getSpeak_list();
        // Wraps the discussion count in brackets, e.g. a count of 3 gives "(3)".
        String commentCount = "(" + mEventDetail.getDiscuss_count() + ")";

        mJsonList.clear();
        if (jsonList != null && !jsonList.isEmpty()) {
            mJsonList.addAll(jsonList);
        }
        mAvatarAdapter.notifyDataSetChanged();

        mProcessList.clear();
        if (processList != null && !processList.isEmpty()) {
            mProcessList.addAll(processList);
        }
        mProcessAdapter.notifyDataSetChanged();
        // The process list is hidden entirely when the event has no flow steps.
        rvProcessList.setVisibility(mProcessList.size() > 0 ? View.VISIBLE : View.GONE);

        mContentList.clear();
        if (contentList != null && !contentList.isEmpty()) {
            mContentList.addAll(contentList);
        }
        // Rebuilds the content views from the just-refilled mContentList.
        setContentList();

        ImageLoaderFactory.getLoader().loadImageCenterCrop(this, ivPicture, eventCoverImage,
                R.mipmap.icon_all_default, R.mipmap.icon_all_default);
        tvTitle.setText(eventName);
        tvSubtitle.setText(subtitle);
        tvDeadline.setText(deadline);
        tvDatetime.setText(datetime);
        tvOrganization.setText(orgName);
        tvAddress.setText(address);
        tvJoinNumber.setText(joinCount);
        // With a latest comment the card shows its avatar, name and text; without one the card is
        // hidden and the placeholder text is set on the hidden view.
        if (comment != null) {
            String avatar = comment.getAvatar_url();
            String name = comment.getNick_name();
            String content = comment.getContent();
            ImageLoaderFactory.getLoader().loadImageCenterCrop(this, ivAvatar, avatar);
            tvName.setText(name);
            tvComment.setText(content);
            mCardView.setVisibility(View.VISIBLE);
        } else {
            tvComment.setText("暂无讨论");
            mCardView.setVisibility(View.GONE);
        }
        tvForumNumber.setText(commentCount);
    }

    /**
     * Discards all previously added children and recreates one view per content block in order, so
     * repeated loads never duplicate content.
     */
    private void setContentList() {
        llContentList.removeAllViews();
        // One LayoutParams instance is shared by every child: full width, height wrapping the
        // content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 10 dp converted to pixels, used as top and bottom padding of text blocks only.
        int padding = DisplayUtils.dip2px(10f);
        for (ImageAndTextInfo info : mContentList) {
            boolean isText = info.isText();
            String text = info.getContent();
            String imageUrl = info.getImg_url();

            // Text blocks become black 16sp TextViews on white; any other block is treated as an
            // image and loaded from its URL with FIT_CENTER scaling.
            if (isText) {
                TextView textView = new TextView(this);
                textView.setLayoutParams(params);
                textView.setPadding(0, padding, 0, padding);
                textView.setBackgroundResource(R.color.white);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(16);
                textView.setText(text);
                llContentList.addView(textView);
            } else {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoaderFactory.getLoader().loadImage(this, imageView, imageUrl);
                llContentList.addView(imageView);
            }
        }
        // The whole content area is hidden when there are no blocks.
        llContentList.setVisibility(mContentList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles back plus the four listeners added after loading; the non-back branches read
     * mEventDetail, which is set by then because setClickListener is called only from
     * setEventDetail.
     */
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.iv_back:
                    onBackPressed();
                    break;

                case R.id.iv_share:
                    doShare();
                    break;

                case R.id.tv_address:
                    // The y coordinate is read as latitude and x as longitude; an empty value
                    // becomes null instead of being parsed.
                    String latText = mEventDetail.getCoordinate_y();
                    String lngText = mEventDetail.getCoordinate_x();
                    String address = mEventDetail.getAddress();
                    Double latitude = TextUtils.isEmpty(latText)
                            ? null : Double.parseDouble(latText);
                    Double longitude = TextUtils.isEmpty(lngText)
                            ? null : Double.parseDouble(lngText);
                    DisplayPositionActivity.show(MyEventDetailActivity.this,
                            latitude, longitude, address);
                    break;

                // Opened for a result so that posting a comment triggers a reload through
                // onActivityResult.
                case R.id.tv_forum_more:
                    CommentListActivity.show(MyEventDetailActivity.this,
                            REQUEST_TO_COMMENT, mEventId);
                    break;

                case R.id.tv_join_number:
                    // Packs the event id, the literal type "event", status, social-worker flag and
                    // the current avatar list for the recruitment list screen; the list passed is
                    // the same mJsonList instance the avatar adapter uses.
                    TransferParameters parameters = new TransferParameters();
                    parameters.setEventId(mEventId);
                    parameters.setEventType("event");
                    parameters.setStatus(mEventDetail.getStatus());
                    parameters.setJoinList(mJsonList);
                    parameters.setIsWorker(mEventDetail.getIs_social_worker());
                    RecruitmentLlistActivity.show(MyEventDetailActivity.this, parameters);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Fades the toolbar in as the page scrolls: the title alpha rises while the back and share
     * button backgrounds fade out over the first 500 px.
     */
    private NestedScrollView.OnScrollChangeListener mScrollChange =
            new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                           int oldScrollX, int oldScrollY) {
                    // Progress is scrollY over 500, capped at 1; e.g. scrollY 250 gives 0.5, so
                    // the title alpha is 0.5 and the backgrounds get 255 - 127.5 truncated to 127;
                    // at 500 px or more the title is opaque and the backgrounds reach 0.
                    float offset = scrollY / 500.0f;
                    if (offset > 1.0f) {
                        offset = 1.0f;
                    }
                    tvToolbarTitle.setAlpha(offset);
                    Drawable backDrawable = ivBack.getBackground();
                    int selfAlpha = (int) (255 - offset * 255);
                    backDrawable.setAlpha(selfAlpha);
                    Drawable shareDrawable = ivShare.getBackground();
                    shareDrawable.setAlpha(selfAlpha);
                }
            };

    /**
     * Pull-to-refresh reuses the normal load, which ends the refresh animation in both outcomes.
     */
    private OnRefreshListener mRefresh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getEventDetail();
        }
    };

    /**
     * Requests the detail for mEventId with the stored user sign, runs the call on the IO
     * scheduler and delivers the result on the main thread so views can be touched.
     */
    public void getEventDetail() {
        showProgress("加载中...");
        String sign = PrefUtils.getUserSign();
        ServiceClient.getService().getEventDetail(sign, mEventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewObserver<ServiceResult<EventDetail>>() {

                    @Override
                    public void onSuccess(ServiceResult<EventDetail> result) {
                        EventDetail eventDetail = result.getData();
                        // A success with no data leaves the page as it was; the refresh indicator
                        // and progress are still cleared below.
                        if (eventDetail != null) {
                            setEventDetail(eventDetail);
                        }
                        mRefreshLayout.finishRefresh();
                        hideProgress();
                    }

                    @Override
                    public void onError(int code, String msg, boolean isNetError) {
                        // Errors show a toast or dialog depending on whether it was a network
                        // failure, then stop the refresh and progress just as the success path
                        // does.
                        super.onError(code, msg, isNetError);
                        showToastOrDialog(msg, isNetError);
                        mRefreshLayout.finishRefresh();
                        hideProgress();
                    }
                });
    }
}
