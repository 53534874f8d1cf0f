/*
 * Shows a read-only preview of one event, identified by the id passed through show(), and lets the
 * user publish it. getEventDetail fetches the detail on an IO thread. On the main thread,
 * setEventDetail copies its lists into the adapter-backed lists, rebuilds the description views
 * and fills the text fields. The fetch runs on first display, on pull-to-refresh, and after the
 * edit screen returns RESULT_OK. The edit, address and join-count clicks are wired only once a
 * detail has arrived, while the confirm button checks for a loaded detail before doRelease submits
 * it as a form map and closes the screen.
 */
package cn.zenlato.dygy.anewapp.ui.organization;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.EventDetail;
import cn.zenlato.dygy.anewapp.model.EventInfo;
import cn.zenlato.dygy.anewapp.model.EventProcess;
import cn.zenlato.dygy.anewapp.model.ImageAndTextInfo;
import cn.zenlato.dygy.anewapp.model.JoinLists;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.TransferParameters;
import cn.zenlato.dygy.anewapp.service.NewObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.adapter.AvatarListAdapter;
import cn.zenlato.dygy.anewapp.ui.adapter.EventProcessListAdapter;
import cn.zenlato.dygy.anewapp.ui.home.RecruitmentLlistActivity;
import cn.zenlato.dygy.anewapp.utils.DisplayUtils;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.anewapp.widget.imageloader.ImageLoaderFactory;
import cn.zenlato.dygy.module.map.DisplayPositionActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventPreviewActivity extends BaseActivity {
    /**
     * Request code for the edit screen; onActivityResult reloads only when a result arrives with
     * this code and RESULT_OK.
     */
    private static final int REQUEST_CODE_EVENT_RELEASE = 1;
    /**
     * Intent extra key that carries the event id from show() to initData.
     */
    private static final String KEY_EVENT_ID = "key_event_id";
    private ImageView ivBack;
    private TextView tvToolbarTitle;
    private ImageView ivEdit;
    private SmartRefreshLayout mRefreshLayout;
    private NestedScrollView mScrollView;
    private ImageView ivPicture;
    private TextView tvTitle;
    private TextView tvDeadline;
    private TextView tvSubtitle;
    private TextView tvDatetime;
    private TextView tvOrganization;
    private TextView tvAddress;
    private RecyclerView rvJoinList;
    private TextView tvJoinNumber;
    private LinearLayout llContentList;
    private RecyclerView rvProcessList;
    private TextView tvConfirm;


    private String mEventId;
    /**
     * Last detail passed to setEventDetail; it is null until the first successful fetch, and it
     * supplies every field that doRelease submits.
     */
    private EventDetail mEventDetail;
    /**
     * Join list backing mAvatarAdapter, also handed to the recruitment list screen; it is refilled
     * in place on each load.
     */
    private List<JoinLists> mJsonList;
    private AvatarListAdapter mAvatarAdapter;
    private List<EventProcess> mProcessList;
    private EventProcessListAdapter mProcessAdapter;
    /**
     * Description blocks, each rendered by setContentList as either a TextView or an ImageView.
     */
    private List<ImageAndTextInfo> mContentList;

    /**
     * Starts this screen with the event id as an extra; startActivity is used without a request
     * code, so the caller gets no result from here.
     */
    public static void show(Activity activity, String eventId) {
        Intent intent = new Intent();
        intent.setClass(activity, EventPreviewActivity.class);
        intent.putExtra(KEY_EVENT_ID, eventId);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_event_preview;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after the edit screen reports success, so the preview reflects the edited event.
        if (RESULT_OK == resultCode && REQUEST_CODE_EVENT_RELEASE == requestCode) {
            getEventDetail();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent; the id is then sent as-is in the
        // detail request.
        mEventId = intent.getStringExtra(KEY_EVENT_ID);

        // The lists and adapters are created here because initView attaches the adapters and
        // setEventDetail refills these same list objects, so initView depends on this having run
        // first.
        mJsonList = new ArrayList<>();
        mAvatarAdapter = new AvatarListAdapter(this,mJsonList);

        mProcessList = new ArrayList<>();
        mProcessAdapter = new EventProcessListAdapter(this, mProcessList);

        mContentList = new ArrayList<>();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);;
        mScrollView = (NestedScrollView) findViewById(R.id.scrollview);;
        ivPicture = (ImageView) findViewById(R.id.iv_picture);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDeadline = (TextView) findViewById(R.id.tv_deadline);
        tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        tvDatetime = (TextView) findViewById(R.id.tv_datetime);
        tvOrganization = (TextView) findViewById(R.id.tv_organization);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        rvJoinList = (RecyclerView) findViewById(R.id.rv_join_list);
        tvJoinNumber = (TextView) findViewById(R.id.tv_join_number);
        rvProcessList = (RecyclerView) findViewById(R.id.rv_process_list);
        llContentList = (LinearLayout) findViewById(R.id.ll_content_list);


        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        // Pull-to-refresh only: load-more is off, and the content is disabled while a refresh runs
        // so it cannot be used mid-reload.
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setDisableContentWhenRefresh(true);
        mRefreshLayout.setOnRefreshListener(mRefresh);
        mScrollView.setOnScrollChangeListener(mScrollChange);
        // A span count of 1 with orientation 0 (horizontal) lays the avatars out in a single
        // scrolling row.
        rvJoinList.setLayoutManager(new GridLayoutManager(this,1,0,false));
        // Nested scrolling is off on both lists so the outer NestedScrollView does all vertical
        // scrolling, and setFocusable(false) keeps them from taking focus when they are filled.
        rvJoinList.setNestedScrollingEnabled(false);
        rvJoinList.setFocusable(false);
        rvJoinList.setAdapter(mAvatarAdapter);
        rvProcessList.setLayoutManager(new LinearLayoutManager(this));
        rvProcessList.setNestedScrollingEnabled(false);
        rvProcessList.setFocusable(false);
        rvProcessList.setAdapter(mProcessAdapter);
        llContentList.setFocusable(false);


        // Only back and confirm are wired here; the others wait for setClickListener, so their
        // handlers can read mEventDetail without a null check.
        ivBack.setOnClickListener(mClick);

        tvConfirm.setOnClickListener(mClick);

        // First load; the same call also serves refresh and the post-edit reload.
        getEventDetail();
    }

    /**
     * Called only from setEventDetail, after a detail has been stored, because the edit, address
     * and join-count handlers rely on mEventDetail or the loaded data.
     */
    private void setClickListener() {
        ivEdit.setOnClickListener(mClick);
        tvAddress.setOnClickListener(mClick);
        tvJoinNumber.setOnClickListener(mClick);
    }


    private NestedScrollView.OnScrollChangeListener mScrollChange = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Fades the toolbar in over the first 500 px of scroll. At scrollY 250, alpha is 0.5,
            // the title is half visible and the button backgrounds get (int)(255-127.5)=127. From
            // 500 on, alpha stays 1 and the backgrounds are fully transparent.
            float alpha = (float) scrollY/500f;
            if (alpha>1){
                alpha = 1;
            }
            tvToolbarTitle.setAlpha(alpha);
            // Requires both buttons to have a background drawable; their alpha moves opposite to
            // the title's.
            Drawable drawable = ivBack.getBackground();
            int value = (int) (255-alpha*255);
            drawable.setAlpha(value);
            Drawable editBg = ivEdit.getBackground();
            editBg.setAlpha(value);
        }
    };

    /**
     * Pull-to-refresh reruns the full fetch; getEventDetail calls finishRefresh on both outcomes
     * to close the header.
     */
    private OnRefreshListener mRefresh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            getEventDetail();
        }
    };


    private void doEdit(){
        // Opens the editor for a result, so onActivityResult can reload after a save.
        ReleaseEventActivity.show(this, REQUEST_CODE_EVENT_RELEASE,mEventId);
    }

    private void setEventDetail(EventDetail eventDetail) {
        // Wiring the data-dependent clicks here ensures mEventDetail is set before any of them can
        // fire; repeated loads just reassign the same listener.
        setClickListener();
        this.mEventDetail = eventDetail;

        String eventImage = mEventDetail.getEvent_cover_img();
        String eventTitle = mEventDetail.getEvent_name();
        String eventSubTitle = mEventDetail.getSub_title();
        SpannableStringBuilder deadlineStr = mEventDetail.getDeadlineText(this);
        String organization = mEventDetail.getOrg_name();
        mEventDetail.getCo_companys();
        String datetimeStr = mEventDetail.getDatetimeText();
        String address = mEventDetail.getAddress();
        List<JoinLists> joinList = mEventDetail.getJoin_lists();
        String joinNumber = mEventDetail.getJoinCountText();
        // These locals shadow the fields of the same names; the this.-qualified lists below are
        // the ones the adapters and setContentList read.
        List<EventProcess> mProcessList = mEventDetail.getEvent_flow();
        List<ImageAndTextInfo> mContentList = mEventDetail.getEvent_desc_json();

        // Clear-and-refill keeps the list object given to the adapter in initData; a null or empty
        // join list leaves it empty and the avatar row shows nothing.
        mJsonList.clear();
        if (null!=joinList&&joinList.size()>0){
            mJsonList.addAll(joinList);
        }
        mAvatarAdapter.notifyDataSetChanged();

        this.mProcessList.clear();
        if (null!=mProcessList&&mProcessList.size()>0){
            this.mProcessList.addAll(mProcessList);
        }
        mProcessAdapter.notifyDataSetChanged();
        // The process list is hidden entirely when the detail has no flow steps.
        rvProcessList.setVisibility(this.mProcessList.size()>0?View.VISIBLE:View.GONE);

        this.mContentList.clear();
        if (null!=mContentList&&mContentList.size()>0){
            this.mContentList.addAll(mContentList);
        }
        // Must run after this.mContentList is refilled, since it rebuilds the views from that
        // field.
        setContentList();

        // Both the placeholder and the error image are the default icon, so a missing or failed
        // cover still shows something.
        ImageLoaderFactory.getLoader().loadImageCenterCrop(this,ivPicture,eventImage
                , R.mipmap.icon_all_default, R.mipmap.icon_all_default);
        tvTitle.setText(eventTitle);
        tvSubtitle.setText(eventSubTitle);
        tvDeadline.setText(deadlineStr);
        tvDatetime.setText(datetimeStr);
        tvOrganization.setText(organization);
        tvAddress.setText(address);
        tvJoinNumber.setText(joinNumber);
    }

    /**
     * Rebuilds the description section from scratch on each load, so old views never stack up
     * across refreshes.
     */
    private void setContentList() {
        llContentList.removeAllViews();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; one params object is shared by
        // all children.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        int padding = DisplayUtils.dip2px(10);
        // Each item is shown as text when isText() is true, otherwise as an image loaded from its
        // URL; an empty list hides the container.
        for (ImageAndTextInfo info:mContentList) {
            boolean isText = info.isText();
            String content = info.getContent();
            String imgUrl = info.getImg_url();
            if (isText){
                TextView tv = new TextView(this);
                tv.setLayoutParams(lp);
                tv.setPadding(0,padding,0,padding);
                tv.setBackgroundResource(R.color.white);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(16);
                tv.setText(content);
                llContentList.addView(tv);
            }else {
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(lp);
                // FIT_CENTER with full width keeps the whole image visible at its own aspect
                // ratio.
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoaderFactory.getLoader().loadImage(this,iv,imgUrl);
                llContentList.addView(iv);
            }
        }
        llContentList.setVisibility(mContentList.size()>0?View.VISIBLE:View.GONE);
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.iv_edit:
                    doEdit();
                    break;
                case R.id.tv_confirm:
                    // Confirm is clickable before the first load finishes, so a tap without a
                    // loaded detail does nothing.
                    if (null!= mEventDetail){
                        doRelease();
                    }
                    break;
                case R.id.tv_address:
                    String latitudeStr = mEventDetail.getCoordinate_y();
                    String longitudeStr = mEventDetail.getCoordinate_x();
                    String address = mEventDetail.getAddress();

                    // Empty coordinates are passed on as null, and a non-empty value must parse as
                    // a double. coordinate_y is used as latitude and coordinate_x as longitude.
                    Double latitude = TextUtils.isEmpty(latitudeStr)?null:Double.parseDouble(latitudeStr);
                    Double longitude = TextUtils.isEmpty(longitudeStr)?null:Double.parseDouble(longitudeStr);
                    DisplayPositionActivity.show(EventPreviewActivity.this, latitude, longitude, address);
                    break;

                case R.id.tv_join_number:
                    // Bundles the event id, the fixed type "event", the status, the current join
                    // list and the social-worker flag for the recruitment list screen.
                    TransferParameters parameters = new TransferParameters();
                    parameters.setEventId(mEventId);
                    parameters.setEventType("event");
                    parameters.setStatus(mEventDetail.getStatus());
                    parameters.setJoinList(mJsonList);
                    parameters.setIsWorker(mEventDetail.getIs_social_worker());
                    RecruitmentLlistActivity.show(EventPreviewActivity.this,parameters);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Shows progress, requests the detail with the saved user sign on an IO thread, and handles
     * the result on the main thread.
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
                        EventDetail info = result.getData();
                        // A successful response with no data leaves the screen as it was.
                        if (null != info) {
                            setEventDetail(info);
                        }
                        // Both outcomes stop the refresh header and hide the progress indicator,
                        // so neither stays on screen.
                        mRefreshLayout.finishRefresh();
                        hideProgress();
                    }

                    @Override
                    public void onError(int errorCode, String message, boolean isLoginOverdue) {
                        super.onError(errorCode, message, isLoginOverdue);
                        // Passes the login-expired flag along with the message to
                        // showToastOrDialog.
                        showToastOrDialog(message,isLoginOverdue);
                        mRefreshLayout.finishRefresh();
                        hideProgress();
                    }
                });
    }

    /**
     * Publishes the previewed event by resending its stored fields as a form map with action
     * "submit"; the only caller runs it when mEventDetail is set.
     */
    private void doRelease() {
        showProgress("发布中...");
        String sign = PrefUtils.getUserSign();
        String subTitle = mEventDetail.getSub_title();
        String imgId = mEventDetail.getImg_id();
        String address = mEventDetail.getAddress();
        List<EventProcess> eventProcessList = mEventDetail.getEvent_flow();

        String event_type_id = mEventDetail.getEvent_type_id();
        mEventDetail.getOrg_id();
        String org_name = mEventDetail.getOrg_name();
        String co_companys = mEventDetail.getCo_companys();
        String service_tel = mEventDetail.getService_tel();
        // The count is converted to text because every form value is a String.
        String eventQty = String.valueOf(mEventDetail.getEvent_qty());
        // Joined as x then y with a comma; for example, x 116.4 and y 39.9 give "116.4,39.9".
        String coordinate = mEventDetail.getCoordinate_x()+","+mEventDetail.getCoordinate_y();
        String event_name = mEventDetail.getEvent_name();
        String event_date = mEventDetail.getEvent_date();
        List<ImageAndTextInfo> event_desc_json = mEventDetail.getEvent_desc_json();
        String event_end_time = mEventDetail.getEvent_end_time();
        String event_start_time = mEventDetail.getEvent_start_time();

        Gson gson = new Gson();
        // The TypeToken supplies the generic element type so Gson serializes each list as a JSON
        // array of that type; each array goes into the map as one string field.
        String jsonProcess = gson.toJson(eventProcessList,new TypeToken<List<EventProcess>>() {}.getType());
        String jsonEventDesc = gson.toJson(event_desc_json,new TypeToken<List<ImageAndTextInfo>>() {}.getType());

        Map<String, String> params = new HashMap<>();
        params.put("sign", sign);
        params.put("action", "submit");
        params.put("event_id", mEventId);
        params.put("sub_title", subTitle);
        params.put("img_id", imgId);
        params.put("address", address);
        params.put("event_flow", jsonProcess);
        params.put("event_type_id", event_type_id);
        // org_id is sent as the fixed value "0", while the organization name goes as org_text.
        params.put("org_id", "0");
        params.put("org_text", org_name);
        params.put("co_companys", co_companys);
        params.put("service_tel", service_tel);
        params.put("event_qty", eventQty);
        params.put("coordinate", coordinate);
        params.put("event_name", event_name);
        params.put("event_date", event_date);
        params.put("event_desc", jsonEventDesc);
        params.put("event_end_time", event_end_time);
        params.put("event_start_time", event_start_time);

        ServiceClient.getService().newDoReleaseEvent(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewObserver<ServiceResult<EventInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<EventInfo> result) {
                        // On success the stored event cache is overwritten and RESULT_OK is set
                        // before finish(), so the caller receives it when the screen closes.
                        PrefUtils.saveEventCache("");
                        setResult(RESULT_OK);
                        ToastMaster.toast("发布成功");
                        hideProgress();
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String message, boolean isLoginOverdue) {
                        super.onError(errorCode, message, isLoginOverdue);
                        showToastOrDialog(message,isLoginOverdue);
                        // On failure the screen stays open with the same detail, so the user can
                        // tap confirm again.
                        hideProgress();
                    }
                });
    }
}
