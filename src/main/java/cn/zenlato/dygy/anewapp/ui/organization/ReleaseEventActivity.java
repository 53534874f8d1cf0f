/*
 * Runs a three-step form for publishing an event, creating a new one or editing an existing one,
 * and keeps every entry in one EventParameters object. The first screen collects basic fields and
 * the second the address; each time the user moves forward, those fields are copied into the
 * parameters and checked. The third screen collects a photo, a list of timed flow steps and
 * description blocks, then submits. If there is no server image id yet, the compressed local photo
 * is uploaded first, and its returned id is stored before the release request is sent. Pickers for
 * type, address, description and photo report back through onActivityResult or listeners, which
 * write into the same parameters object.
 */
package cn.zenlato.dygy.anewapp.ui.organization;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.AllList;
import cn.zenlato.dygy.anewapp.model.AllType;
import cn.zenlato.dygy.anewapp.model.EventDetail;
import cn.zenlato.dygy.anewapp.model.EventInfo;
import cn.zenlato.dygy.anewapp.model.EventParameters;
import cn.zenlato.dygy.anewapp.model.EventProcess;
import cn.zenlato.dygy.anewapp.model.ImageAndTextInfo;
import cn.zenlato.dygy.anewapp.model.MapAddress;
import cn.zenlato.dygy.anewapp.model.OrganizationInfo;
import cn.zenlato.dygy.anewapp.model.PictureResult;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.NewObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.adapter.FlowListAdapter;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.ui.my.MapSelectActivity;
import cn.zenlato.dygy.anewapp.ui.my.SelectTypeActivity;
import cn.zenlato.dygy.anewapp.utils.DateTimeUtils;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.anewapp.widget.DateTimePickerDialog;
import cn.zenlato.dygy.anewapp.widget.DialogListener;
import cn.zenlato.dygy.anewapp.widget.imageloader.ImageLoaderFactory;
import cn.zenlato.dygy.util.PhotoPickerHelper;
import cn.zenlato.dygy.util.hzhpermission.HzhPermission;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ReleaseEventActivity extends BaseActivity {

    /**
     * Request codes passed to the child screens. onActivityResult uses them to tell which picker's
     * result has arrived.
     */
    private static final int REQUEST_CODE_SELECT_TYPE = 101;
    private static final int REQUEST_CODE_SELECT_ADDRESS = 102;
    private static final int REQUEST_CODE_SELECT_PICTURE = 103;
    private static final int REQUEST_CODE_SELECT_ORGANIZER = 104;
    private static final int REQUEST_CODE_ADD_EVENT_DESC = 105;

    /**
     * Intent extra key for the id of the event being edited. A missing or empty value means a new
     * event is being created.
     */
    private static String KEY_EVENT_ID = "key_event_id";

    private ImageView ivSelectAddress, ivPhoto, ivDelete;
    private TextView tvType, tvDate, tvStartTime, tvEndTime, tvAddFlow, tvAddDescription, tvClearFlow;
    private EditText etName, etSubtitle, etNumber, etOrganizer, etAssistance, etServiceTel, etAddress;
    private Button btnConfirm;

    private ConstraintLayout clThirdStep;
    private RelativeLayout rlFirstStep, rlSecondStep;

    /**
     * Index of the visible step, from 0 to 2. It selects both the visible layout and the button
     * label from mButtonText.
     */
    private int mCurrentStep = 0;
    /**
     * Button labels for steps 0, 1 and 2. The array length must match the number of steps, because
     * setStep indexes it directly with mCurrentStep.
     */
    private String[] mButtonText = {"下一步", "下一步", "保存并预览"};

    private HzhPermission mHzhPermission;
    private PhotoPickerHelper mPhotoPickerHelper;

    private ArrayList<AllType> mTypeList, mOrganizerList;
    private ArrayList<ImageAndTextInfo> mEventDescList;
    private RecyclerView rvFlowList;
    private List<EventProcess> mFlowList;
    private FlowListAdapter mFlowListAdapter;
    private DateTimePickerDialog mDateTimePicker;

    /**
     * Holds everything the user has entered. It is either restored from the draft cache, filled
     * from the server's event detail, or created empty, and doRelease reads it at the end.
     */
    private EventParameters mParameters;

    /**
     * mPhotoPath is the compressed local image waiting for upload. mDate and mTime are the
     * defaults handed to the picker when editing a flow row's date and time.
     */
    private String mPhotoPath, mEventId;
    private Date mDate, mTime;

    /**
     * Negative picker codes for the two stages of a flow row's date and time. Android resource ids
     * are positive, so these codes cannot collide with the view ids that showDateDialog also
     * receives as codes.
     */
    private static final int CODE_TIME = -2;
    private static final int CODE_DATE = -1;
    /**
     * Row of mFlowList whose date and time are being picked. The flow adapter callback sets it
     * before the CODE_DATE and CODE_TIME dialogs run.
     */
    private int mCurrentPosition = -1;
    /**
     * Date text from the first flow picker stage. The second stage appends a space and the time,
     * so the row gets "date time", which onTagClick later splits at the space.
     */
    private String dateAndTime;

    /**
     * Starts this screen for a result so the caller learns about a successful submit through
     * RESULT_OK. Pass a null or empty eventId to create an event, or an id to edit one.
     */
    public static void show(Activity activity, int requestCode, String eventId) {
        Intent intent = new Intent();
        intent.setClass(activity, ReleaseEventActivity.class);
        intent.putExtra(KEY_EVENT_ID, eventId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_release_event;
    }

    /**
     * On the second or third step, Back steps back without validating, because setStep only
     * validates forward moves. Only on the first step does it close the screen.
     */
    @Override
    public void onBackPressed() {
        if (mCurrentStep > 0) {
            setStep(-1);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Routes child-screen results into mParameters and the matching views. Cancelled results or
     * results without data change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both helpers get every result first, whatever the request code, so they can recognise
        // their own permission and picker requests.
        mHzhPermission.onActivityResult(requestCode, resultCode, data);
        mPhotoPickerHelper.onActivityResult(requestCode, resultCode, data);
        // The type, address and organizer branches store the id and the display text separately.
        // The display text is what checkParameters later re-reads from the view.
        if (RESULT_OK == resultCode && data != null) {
            if (REQUEST_CODE_SELECT_TYPE == requestCode) {  //活动类型
                AllType info = data.getParcelableExtra("key_return_data");
                if (info != null) {
                    String id = info.getId();
                    String name = info.getName();
                    mParameters.setEvent_type_id(id);
                    mParameters.setTypeName(name);
                    tvType.setText(name);
                }
            } else if (REQUEST_CODE_SELECT_ADDRESS == requestCode) {    //选择地址
                MapAddress info = data.getParcelableExtra("key_return_data");
                if (info != null) {
                    double longitude = info.getLongitude();
                    double latitude = info.getLatitude();
                    String longitudeStr = String.valueOf(longitude);
                    String latitudeStr = String.valueOf(latitude);
                    // Coordinate is sent as "longitude,latitude". For example, longitude 116.4 and
                    // latitude 39.9 give "116.4,39.9".
                    String coordinate = longitudeStr + "," + latitudeStr;
                    String address = info.getAddress();
                    mParameters.setCoordinate(coordinate);
                    mParameters.setAddress(address);
                    etAddress.setText(address);
                }
            }else if(REQUEST_CODE_SELECT_ORGANIZER == requestCode){ //选择主办方
                AllType info = data.getParcelableExtra("key_return_data");
                if(info != null){
                    String id = info.getId();
                    String name = info.getName();
                    mParameters.setOrg_id(id);
                    mParameters.setOrg_text(name);
                    etOrganizer.setText(name);
                }
            }else if(REQUEST_CODE_ADD_EVENT_DESC == requestCode){   //添加活动描述
                // The description screen returns the whole edited list, so the old list is cleared
                // first. An empty or missing result leaves no descriptions, which blocks
                // submission in doConfirm.
                List<ImageAndTextInfo> info = data.getParcelableArrayListExtra("key_event_desc_list");
                mEventDescList.clear();
                if(info != null && !info.isEmpty()){
                    mEventDescList.addAll(info);
                }
            }
        }
    }

    /**
     * Reads the event id and creates the collections and helpers. The adapter is bound to
     * mFlowList itself, so later edits to that list only need a notify call to show up.
     */
    @Override
    protected void initData() {
        super.initData();
        mEventId = getIntent().getStringExtra(KEY_EVENT_ID);

        mHzhPermission = new HzhPermission();
        mPhotoPickerHelper = new PhotoPickerHelper(mPhotoSelect);
        mTypeList = new ArrayList<>();
        mOrganizerList = new ArrayList<>();
        mEventDescList = new ArrayList<>();
        mFlowList = new ArrayList<>();
        mFlowListAdapter = new FlowListAdapter(this, mFlowList);
        mFlowListAdapter.setListClick(mFlowListClick);
    }

    /**
     * Binds views and click handlers, then chooses the starting data. A new event restores a
     * cached draft if one exists; an edit starts from empty parameters and loads the server
     * detail.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();

        rlFirstStep = findViewById(R.id.rl_first_step);
        etName = findViewById(R.id.et_name);
        etSubtitle = findViewById(R.id.et_subtitle);
        tvDate = findViewById(R.id.tv_date);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        etNumber = findViewById(R.id.et_number);
        tvType = findViewById(R.id.tv_type);
        etOrganizer = findViewById(R.id.et_organizer);
        etAssistance = findViewById(R.id.et_assistance);
        etServiceTel = findViewById(R.id.et_service_tel);

        rlSecondStep = findViewById(R.id.rl_second_step);
        etAddress = findViewById(R.id.et_address);
        ivSelectAddress = findViewById(R.id.iv_select_address);

        clThirdStep = findViewById(R.id.cl_third_step);
        ivPhoto = findViewById(R.id.iv_photo);
        ivDelete = findViewById(R.id.iv_delete);

        rvFlowList = findViewById(R.id.rv_flow_list);
        tvAddFlow = findViewById(R.id.tv_add_flow);
        tvClearFlow = findViewById(R.id.tv_clear_flow);
        tvAddDescription = findViewById(R.id.tv_add_description);

        btnConfirm = findViewById(R.id.btn_confirm);

        rvFlowList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvFlowList.setAdapter(mFlowListAdapter);
        rvFlowList.setHasFixedSize(true);
        rvFlowList.setNestedScrollingEnabled(false);
        rvFlowList.setFocusable(false);

        tvDate.setOnClickListener(mClick);
        tvStartTime.setOnClickListener(mClick);
        tvEndTime.setOnClickListener(mClick);
        tvType.setOnClickListener(mClick);
        ivSelectAddress.setOnClickListener(mClick);
        ivPhoto.setOnClickListener(mClick);
        tvAddFlow.setOnClickListener(mClick);
        tvClearFlow.setOnClickListener(mClick);
        tvAddDescription.setOnClickListener(mClick);
        ivDelete.setOnClickListener(mClick);

        btnConfirm.setOnClickListener(mClick);

        // With 0, setStep skips validation and leaves mCurrentStep at 0. It only sets the first
        // button label and shows the first layout.
        setStep(0);

        //设置初始值
        if(TextUtils.isEmpty(mEventId)){
            // A cached draft is pushed into the views through setCache. The action is set
            // afterwards so a cached draft is still sent as "save".
            mParameters = EventParameters.getCache();
            if(mParameters == null){
                mParameters = new EventParameters();
            }else{
                setCache();
            }
            mParameters.setAction("save");
        }else{
            // Edit mode sends "update" with the event id. getEventDetail fills the views once the
            // response arrives.
            mParameters = new EventParameters();
            mParameters.setAction("update");
            mParameters.setEvent_id(mEventId);
            getEventDetail();
        }
    }

    /**
     * Sets the title and makes the toolbar back icon act like the system Back button.
     */
    private void initToolbar() {
        ImageView ivBack = findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        ivBack.setOnClickListener(mClick);
        tvTitle.setText("发布活动");
    }

    /**
     * Moves by a relative amount: +1 goes forward and -1 goes back. Only forward moves run
     * checkParameters, against the step being left; a failed check leaves mCurrentStep unchanged.
     */
    private void setStep(int step) {
        if (step > 0) {
            if (!checkParameters()) return;
        }

        // For example, from step 0 with step = 1 and a valid form, mCurrentStep becomes 1, the
        // button shows mButtonText[1], and only rlSecondStep stays visible. Callers must keep the
        // result within 0 to 2.
        mCurrentStep += step;

        // Exactly one of the three step containers is visible after each call.
        btnConfirm.setText(mButtonText[mCurrentStep]);

        rlFirstStep.setVisibility(mCurrentStep == 0 ? View.VISIBLE : View.GONE);
        rlSecondStep.setVisibility(mCurrentStep == 1 ? View.VISIBLE : View.GONE);
        clThirdStep.setVisibility(mCurrentStep == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies the current step's view text into mParameters, then lets EventParameters decide
     * validity for that step index. Step 2 has nothing copied here, because doConfirm validates it
     * separately.
     */
    private boolean checkParameters() {
        if (mCurrentStep == 0) {
            String name = etName.getText().toString();
            String subtitle = etSubtitle.getText().toString();
            String date = tvDate.getText().toString();
            String startTime = tvStartTime.getText().toString();
            String endTime = tvEndTime.getText().toString();
            String number = etNumber.getText().toString();
            String type = tvType.getText().toString();
            String organizer = etOrganizer.getText().toString();
            String assistance = etAssistance.getText().toString();
            String tel = etServiceTel.getText().toString();

            // The type and organizer names come from the text views. Their ids were already set in
            // onActivityResult.
            mParameters.setEvent_name(name);
            mParameters.setSub_title(subtitle);
            mParameters.setEvent_date(date);
            mParameters.setEvent_start_time(startTime);
            mParameters.setEvent_end_time(endTime);
            mParameters.setEvent_qty(number);
            mParameters.setTypeName(type);
            mParameters.setOrg_text(organizer);
            mParameters.setCo_companys(assistance);
            mParameters.setService_tel(tel);
        } else if (mCurrentStep == 1) {
            String address = etAddress.getText().toString();
            mParameters.setAddress(address);
        }

        // Called before mCurrentStep is incremented, so this validates the step the user is
        // leaving.
        return mParameters.checkParameters(mCurrentStep);
    }

    /**
     * Compresses the picked image with Luban, skipping files below 100 KB, and shows the result.
     * The resulting path becomes the photo that doConfirm uploads.
     */
    private void doCompressPicture(String path) {
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        showProgress("正在压缩...");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // A successful compression replaces any earlier local path. The delete
                        // icon is shown so the user can clear the photo and pick again.
                        mPhotoPath = file.getAbsolutePath();
                        ImageLoaderFactory.getLoader().loadImage(ReleaseEventActivity.this, ivPhoto, file, R.mipmap.icon_all_default, R.mipmap.icon_all_default);
                        ivDelete.setVisibility(View.VISIBLE);
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastMaster.toast("图片压缩失败!");
                        hideProgress();
                    }
                }).launch();
    }

    /**
     * Opens a fresh date/time picker for the given code, dismissing any one already shown. The
     * code comes back in onConfirmListener and decides which field receives the picked text.
     */
    private void showDateDialog(int code) {
        if (mDateTimePicker != null) {
            mDateTimePicker.dismiss();
            mDateTimePicker = null;
        }
        mDateTimePicker = new DateTimePickerDialog(this);
        mDateTimePicker.setDialogClickListener(new DialogListener() {
            @Override
            public void onConfirmListener(int code, String content) {
                // View ids write straight into their text fields. The two negative codes form a
                // chain for one flow row: the date is picked first, then the time dialog opens
                // automatically.
                switch (code) {
                    case R.id.tv_start_time:
                        tvStartTime.setText(content);
                        break;
                    case R.id.tv_end_time:
                        tvEndTime.setText(content);
                        break;
                    case R.id.tv_date:
                        tvDate.setText(content);
                        break;
                    case CODE_DATE:  //选择活动日期
                        dateAndTime = content;
                        showDateDialog(CODE_TIME);
                        break;
                    // Runs only after CODE_DATE has set dateAndTime. It writes "date time" into
                    // the row at mCurrentPosition and refreshes just that row.
                    case CODE_TIME: //选择活动时间
                        dateAndTime += (" "+content);
                        mFlowList.get(mCurrentPosition).setDatetime(dateAndTime);
                        mFlowListAdapter.notifyItemChanged(mCurrentPosition);
                        break;
                }
            }
        });

        // Start time, end time and the flow-row time stage pick a time; the others pick a date.
        boolean showTime = R.id.tv_start_time == code || R.id.tv_end_time == code || CODE_TIME == code;

        // The picker's default comes from the field's current text, or from mDate and mTime for
        // flow rows.
        Calendar calendar = Calendar.getInstance();
        Date defaultDate = null;
        if (R.id.tv_start_time == code) {
            defaultDate = DateTimeUtils.StringToTimeIgnoreDate(tvStartTime.getText().toString());
        } else if (R.id.tv_end_time == code) {
            defaultDate = DateTimeUtils.StringToTimeIgnoreDate(tvEndTime.getText().toString());
        } else if (R.id.tv_date == code) {
            defaultDate = DateTimeUtils.StringToDateIgnoreTime(tvDate.getText().toString());
        }else if(CODE_DATE == code){
            defaultDate = mDate;
        }else if(CODE_TIME == code){
            defaultDate = mTime;
        }

        // Empty or unparsable text, or a new flow row, falls back to the current moment.
        if(defaultDate == null){
            defaultDate = new Date();
        }

        calendar.setTime(defaultDate);
        mDateTimePicker.setDate(code, calendar, showTime);
        mDateTimePicker.show();
    }

    /**
     * 用参数中的内容回填界面
     */
    private void setCache(){
        // Pushes a restored draft or a loaded event into every view, the flow list and the
        // description list. It only reads mParameters and never saves anything back.
        String eventName = mParameters.getEvent_name();
        String subName = mParameters.getSub_title();
        String eventDate  = mParameters.getEvent_date();
        String startTime = mParameters.getEvent_start_time();
        String endTime = mParameters.getEvent_end_time();
        String qty = mParameters.getEvent_qty();
        String typeName = mParameters.getTypeName();
        String orgName = mParameters.getOrg_text();
        String coCompany = mParameters.getCo_companys();
        String tel = mParameters.getService_tel();
        String address = mParameters.getAddress();
        String imgUrl = mParameters.getPhotoUrl();
        List<EventProcess> flow = mParameters.getEvent_flow();
        List<ImageAndTextInfo> desc = mParameters.getEvent_desc();
        etName.setText(eventName);
        etSubtitle.setText(subName);
        tvDate.setText(eventDate);
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
        etNumber.setText(qty);
        tvType.setText(typeName);
        etOrganizer.setText(orgName);
        etAssistance.setText(coCompany);
        etServiceTel.setText(tel);
        etAddress.setText(address);

        // A stored image URL counts as an existing photo. The delete icon appears so the user can
        // replace it.
        if(!TextUtils.isEmpty(imgUrl)){
            ImageLoaderFactory.getLoader().loadImage(this, ivPhoto, imgUrl, R.mipmap.icon_all_default, R.mipmap.icon_all_default);
            ivDelete.setVisibility(View.VISIBLE);
        }

        //设置活动流程
        mFlowList.clear();
        // Each flow item's ts timestamp is converted into the display datetime used by the adapter
        // and by doConfirm. The items are changed in place before they are copied into mFlowList.
        if(flow != null && !flow.isEmpty()){
            for(EventProcess info : flow){
                String timeStamp = info.getTs();
                String date = DateTimeUtils.stampToDate(timeStamp);
                info.setDatetime(date);
            }
            mFlowList.addAll(flow);
        }
        mFlowListAdapter.notifyDataSetChanged();

        //设置活动描述
        mEventDescList.clear();
        if(desc != null && !desc.isEmpty()){
            mEventDescList.addAll(desc);
        }
    }

    /**
     * On steps 0 and 1 the button advances. On step 2 it validates the photo, flow and description
     * in that order, stopping at the first problem with a toast, and then uploads and releases.
     */
    private void doConfirm(){
        if(mCurrentStep <2 ){
            setStep(1);
        }else{
            //1、判断照片
            String imgId = mParameters.getImg_id();
            // A photo counts if either a server image id already exists or a compressed local file
            // is waiting.
            if(TextUtils.isEmpty(imgId)&&TextUtils.isEmpty(mPhotoPath)){
                ToastMaster.toast("请选择活动照片");
                return;
            }

            //2、设置活动流程
            if(mFlowList != null && !mFlowList.isEmpty()){
                // Every row needs both a datetime and text. One incomplete row stops the whole
                // submit, and mParameters is left unchanged.
                List<EventProcess> flow = new ArrayList<>();
                for(EventProcess info:mFlowList){
                    String date = info.getDatetime();
                    String text = info.getText();
                    if(TextUtils.isEmpty(date)){
                        ToastMaster.toast("请选择日期时间");
                        return;
                    }
                    if(TextUtils.isEmpty(text)){
                        ToastMaster.toast("请输入活动流程");
                        return;
                    }
                    flow.add(info);
                }
                mParameters.setEvent_flow(flow);
            }else{
                ToastMaster.toast("请添加活动流程");
                return;
            }

            //3、设置活动描述
            if(mEventDescList.isEmpty()){
                ToastMaster.toast("请添加活动描述");
                return;
            }else{
                // The list object itself is stored, not a copy, so later description edits also
                // change what mParameters holds.
                mParameters.setEvent_desc(mEventDescList);
            }

            //4、上传照片&发布活动
            if(!TextUtils.isEmpty(imgId)){
                // An existing image id means there is nothing to upload. Otherwise the upload's
                // success callback calls doRelease.
                doRelease();
            }else{
                File file = new File(mPhotoPath);
                if(file.exists()){
                    doUploadPicture(file);
                }else{
                    ToastMaster.toast("照片不存在，请重新选择");
                    return;
                }
            }
        }
    }

    /**
     * Loads the event being edited and fills the form through mParameters.setData and setCache. A
     * response without data goes through the same error path as a failed request.
     */
    public void getEventDetail(){
        showProgress("加载中...");
        String sign = PrefUtils.getUserSign();
        ServiceClient.getService().getEventDetail(sign, mEventId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new NewObserver<ServiceResult<EventDetail>>() {
                @Override
                public void onSuccess(ServiceResult<EventDetail> eventDetailServiceResult) {
                    EventDetail info = eventDetailServiceResult.getData();
                    if(info != null){
                        // setData is applied before setCache because setCache reads only from
                        // mParameters.
                        mParameters.setData(info);
                        setCache();
                    }else{
                        onError(-1, "获取活动详情失败，请返回重试", false);
                    }
                    hideProgress();
                }

                @Override
                public void onError(int code, String message, boolean intercept) {
                    super.onError(code, message, intercept);
                    showToastOrDialog(message, intercept);
                    hideProgress();
                }
            });
    }

    private void getOrganizerList(){
        if(mOrganizerList.size() == 0){
            showProgress("加载中...");
            String sign = PrefUtils.getUserSign();
            RequestData requestData = new RequestData();
            requestData.setAction("get_user_org_info");
            requestData.setSign(sign);
            ServiceClient.getService().getOrganizationInfo(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<OrganizationInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<OrganizationInfo> organizationInfoServiceResult) {
                        OrganizationInfo info = organizationInfoServiceResult.getData();
                        mOrganizerList.clear();
                        if(info != null){
                            String id = info.getId();
                            String name = info.getOrg_name();
                            AllType allType = new AllType();
                            allType.setId(id);
                            allType.setName(name);
                            mOrganizerList.add(allType);
                            SelectTypeActivity.show(ReleaseEventActivity.this, REQUEST_CODE_SELECT_ORGANIZER, mOrganizerList);
                        }else{
                            onError(-1, "没有主办单位数据", false);
                        }
                        hideProgress();
                    }

                    @Override
                    public void onError(int code, String message, boolean intercept) {
                        super.onError(code, message, intercept);
                        showToastOrDialog(message, intercept);
                        hideProgress();
                    }
                });
        }else{
            SelectTypeActivity.show(this, REQUEST_CODE_SELECT_ORGANIZER, mOrganizerList);
        }
    }

    /**
     * Loads event types once and opens the selector. Later taps reuse mTypeList without a request,
     * so an empty list is the only thing that triggers loading.
     */
    private void getEventTypeList() {
        if (mTypeList.size() == 0) {
            showProgress("加载中...");
            String sign = PrefUtils.getUserSign();
            RequestData requestData = new RequestData();
            requestData.setAction("get_event_type_list");
            // The sign is added only when one is stored, so the type list is still requested
            // without a login sign.
            if(!TextUtils.isEmpty(sign)){
                requestData.setSign(sign);
            }
            ServiceClient.getService().doAboutList(requestData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<ServiceResult<AllList>>() {
                        @Override
                        public void onSuccess(ServiceResult<AllList> result) {
                            // A missing data object or an empty type list is reported through
                            // onError, and the selector is not opened.
                            mTypeList.clear();
                            AllList allList = result.getData();
                            if(allList != null){
                                ArrayList<AllType> list = allList.getEvent_type();
                                if(list != null && !list.isEmpty()){
                                    mTypeList.addAll(list);
                                    SelectTypeActivity.show(ReleaseEventActivity.this, REQUEST_CODE_SELECT_TYPE, mTypeList);
                                }else{
                                    onError(-1, "没有活动类型数据", false);
                                }
                            }else{
                                onError(-1, "没有活动类型数据", false);
                            }

                            hideProgress();
                        }

                        @Override
                        public void onError(int code, String message, boolean intercept) {
                            super.onError(code, message, intercept);
                            showToastOrDialog(message, intercept);
                            hideProgress();
                        }
                    });
        } else {
            SelectTypeActivity.show(this, REQUEST_CODE_SELECT_TYPE, mTypeList);
        }
    }

    /**
     * Uploads the compressed photo as one multipart form part named "imgs[]". On success, the
     * returned image id is stored in mParameters and the release starts.
     */
    private void doUploadPicture(File file){
        showProgress("上传图片中...");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String fileName = file.getName();
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"),file);
        builder.addFormDataPart("imgs[]",fileName,fileBody);
        MultipartBody body = builder.build();
        ServiceClient.getService().doUpload(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MyObserver<ServiceResult<PictureResult>>() {
            @Override
            public void onSuccess(ServiceResult<PictureResult> result) {
                PictureResult pictureResult = result.getData();
                if(pictureResult != null){
                    String imgId = pictureResult.getImg_id();
                    mParameters.setImg_id(imgId);
                    // The image id is saved before doRelease, so if the release later fails,
                    // retrying goes straight to doRelease without uploading again.
                    doRelease();
                }else{
                    onError(-1, "活动照片上传失败，请重试", false);
                }
            }

            @Override
            public void onError(int code, String message, boolean intercept) {
                super.onError(code, message, intercept);
                showToastOrDialog(message, intercept);
                hideProgress();
            }
        });
    }

    /**
     * Builds the form map for the release request from mParameters and submits it. The two lists
     * are serialised to JSON strings because the request is a flat map of string values.
     */
    private void doRelease(){
        showProgress("提交中...");
        String sign = PrefUtils.getUserSign();
        String action = mParameters.getAction();
        String subtitle = mParameters.getSub_title();
        String imgId = mParameters.getImg_id();
        String address = mParameters.getAddress();
        List<EventProcess> flow = mParameters.getEvent_flow();
        String typeId = mParameters.getEvent_type_id();
        mParameters.getOrg_id();
        String orgName = mParameters.getOrg_text();
        String coCompany = mParameters.getCo_companys();
        String tel = mParameters.getService_tel();
        String qty = mParameters.getEvent_qty();
        String coordinate = mParameters.getCoordinate();
        String eventName = mParameters.getEvent_name();
        String eventDate = mParameters.getEvent_date();
        List<ImageAndTextInfo> desc = mParameters.getEvent_desc();
        String startTime = mParameters.getEvent_start_time();
        String endTime = mParameters.getEvent_end_time();

        //拼接活动流程JSON字符串
        Gson gson = new Gson();
        // A TypeToken keeps the element type of the generic list for Gson when serialising.
        Type flowType = new TypeToken<List<EventProcess>>(){}.getType();
        String flowJson = gson.toJson(flow, flowType);
        //拼接活动描述JSON字符串
        Type descType = new TypeToken<List<ImageAndTextInfo>>(){}.getType();
        String descJson = gson.toJson(desc, descType);

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("sign", sign);
        parameters.put("action", action);
        // A new event sends an empty event_id; an edit sends the id it was opened with.
        parameters.put("event_id", TextUtils.isEmpty(mEventId)?"":mEventId);
        parameters.put("sub_title", subtitle);
        parameters.put("img_id", imgId);
        parameters.put("address", address);
        parameters.put("event_flow", flowJson);
        parameters.put("event_type_id", typeId);

        //主办方 id 固定传 0
        parameters.put("org_id", "0");

        parameters.put("org_text", orgName);
        parameters.put("co_companys", coCompany);
        parameters.put("service_tel", tel);
        parameters.put("event_qty", qty);
        parameters.put("coordinate", coordinate);
        parameters.put("event_name", eventName);
        parameters.put("event_date", eventDate);
        parameters.put("event_desc", descJson);
        parameters.put("event_end_time", endTime);
        parameters.put("event_start_time",startTime);

        ServiceClient.getService().newDoReleaseEvent(parameters)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new NewObserver<ServiceResult<EventInfo>>() {
                @Override
                public void onSuccess(ServiceResult<EventInfo> result) {
                    // After a successful release, the draft cache is overwritten, the caller gets
                    // RESULT_OK and this screen finishes. If the server returns an event id, the
                    // preview screen is opened.
                    PrefUtils.saveEventCache("");
                    setResult(RESULT_OK);
                    ToastMaster.toast("提交成功");
                    hideProgress();
                    finish();

                    EventInfo info = result.getData();
                    if(info != null){
                        String eventId = info.getId();
                        if(!TextUtils.isEmpty(eventId)){
                            EventPreviewActivity.show(ReleaseEventActivity.this, eventId);
                        }
                    }
                }

                @Override
                public void onError(int code, String message, boolean intercept) {
                    super.onError(code, message, intercept);
                    showToastOrDialog(message, intercept);
                    hideProgress();
                }
            });
    }

    /**
     * One click handler for all interactive views, dispatched by view id.
     */
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.tv_type:
                    getEventTypeList();
                    break;
                case R.id.tv_start_time:
                case R.id.tv_end_time:
                case R.id.tv_date:
                    showDateDialog(v.getId());
                    break;
                case R.id.iv_select_address:
                    MapSelectActivity.show(ReleaseEventActivity.this, REQUEST_CODE_SELECT_ADDRESS);
                    break;
                case R.id.btn_confirm:
                    doConfirm();
                    break;
                case R.id.iv_photo:
                    // A new photo can only be picked when none is set. To replace an existing
                    // photo, the user must first clear it with the delete icon, which resets both
                    // fields.
                    if(TextUtils.isEmpty(mParameters.getImg_id()) && TextUtils.isEmpty(mPhotoPath)){
                        mHzhPermission.requestPermissions(ReleaseEventActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                REQUEST_CODE_SELECT_PICTURE, mPermission);
                    }
                    break;
                // Adds an empty flow row. doConfirm will not accept it until it has a datetime and
                // text.
                case R.id.tv_add_flow:
                    EventProcess process = new EventProcess();
                    mFlowList.add(process);
                    mFlowListAdapter.notifyDataSetChanged();
                    break;
                case R.id.tv_clear_flow:
                    mFlowList.clear();
                    mFlowListAdapter.notifyDataSetChanged();
                    break;
                case R.id.tv_add_description:
                    AddEventDescActivity.show(ReleaseEventActivity.this, mEventDescList, REQUEST_CODE_ADD_EVENT_DESC);
                    break;
                // Clears both photo sources, the local path and the server id, so doConfirm asks
                // for a photo again and the photo view accepts a new pick.
                case R.id.iv_delete:
                    mPhotoPath = "";
                    mParameters.setImg_id("");
                    ivPhoto.setImageResource(R.drawable.ic_add_a_photo_gray);
                    ivDelete.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    /**
     * The photo picker opens only after both storage and camera appear among the granted
     * permissions. A denial does nothing.
     */
    private HzhPermission.OnHzhPermissionListener mPermission = new HzhPermission.OnHzhPermissionListener() {
        @Override
        public void onHzhPermissionGrantedListener(int requestCode, String[] permissions) {
            boolean isStorageGranted = false;
            boolean isCameraGranted = false;
            for(String permission : permissions){
                if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
                    isStorageGranted = true;
                }else if(Manifest.permission.CAMERA.equals(permission)){
                    isCameraGranted = true;
                }
                // This check sits inside the loop, so the picker opens as soon as the second of
                // the two permissions has been seen.
                if(isStorageGranted && isCameraGranted){
                    mPhotoPickerHelper.openPhotoPickerSingle(ReleaseEventActivity.this, true, false);
                }
            }
        }

        @Override
        public void onHzhPermissionDenitedListener(int requestCode, String[] permissions) {

        }
    };

    /**
     * Only the first picked path is used, since the picker was opened for a single image. It goes
     * to compression before being stored.
     */
    private PhotoPickerHelper.OnPhotoPickerListener mPhotoSelect = new PhotoPickerHelper.OnPhotoPickerListener() {
        @Override
        public void onPhotoPickerSuccess(List<String> list, boolean b) {
            if(list != null && !list.isEmpty()){
                String path = list.get(0);
                doCompressPicture(path);
            }
        }

        @Override
        public void onPhotoPickerFail(boolean b) {

        }
    };

    /**
     * Flow row callbacks: type 0 edits the row's datetime through the two-stage picker, and type 1
     * deletes the row.
     */
    private OnListClickListener mFlowListClick = new OnListClickListener() {
        @Override
        public void onTagClick(int type, int position) {
            if(type == 0){
                // The row index is remembered so the CODE_TIME stage knows which row to update.
                mCurrentPosition = position;
                EventProcess process = mFlowList.get(mCurrentPosition);
                String time = process.getDatetime();
                if(TextUtils.isEmpty(time)){
                    mDate = null;
                    mTime = null;
                }else{
                    // Splits a stored "date time" value at the space and parses each half to use
                    // as the picker defaults. A row without a datetime sets both defaults to null,
                    // so the pickers start at the current moment.
                    String[] strings = time.split(" ");
                    String date = strings[0];
                    String lessTime = strings[1];
                    Date dateValue = DateTimeUtils.StringToDateIgnoreTime(date);
                    Date timeValue = DateTimeUtils.StringToTimeIgnoreDate(lessTime);
                    mDate = dateValue;
                    mTime = timeValue;
                }
                showDateDialog(CODE_DATE);
            }else if(type == 1){
                // Removing a row shifts the positions after it, so the whole list is refreshed.
                mFlowList.remove(position);
                mFlowListAdapter.notifyDataSetChanged();
            }
        }
    };
}
