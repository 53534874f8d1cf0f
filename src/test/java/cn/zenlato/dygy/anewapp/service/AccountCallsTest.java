/*
 * Drives the account calls end to end against BackendStandIn: each test starts it, stores what
 * start returns in the dygy.backend property before ServiceClient.getService() is called, and
 * stops it afterwards. ServiceApi calls are awaited with blockingFirst; the callbacks of the older
 * Model class arrive on the main looper, so those tests run the looper until a result appears. The
 * helpers at the end build the RequestData envelope, read back SMS codes that BackendStandIn
 * records and log in with a quick login to obtain a sign.
 */
package cn.zenlato.dygy.anewapp.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import cn.zenlato.dygy.TestBackend;
import cn.zenlato.dygy.anewapp.config.ServiceApi;
import cn.zenlato.dygy.anewapp.model.AMapLocationInfo;
import cn.zenlato.dygy.anewapp.model.AllList;
import cn.zenlato.dygy.anewapp.model.LoginInfo;
import cn.zenlato.dygy.anewapp.model.MessageInfo;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.PictureResult;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.UserInfo;
import cn.zenlato.dygy.anewapp.model.WechatBindStatus;
import cn.zenlato.dygy.anewapp.model.WechatInfo;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.AreaListVo;
import cn.zenlato.dygy.mvpbean.ReqUploadIdCardResult;
import cn.zenlato.dygy.mvpbean.UploadVo;
import cn.zenlato.dygy.mvpmodel.Model;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/**
 * The account calls through ServiceClient/ServiceApi, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest {

    /**
     * One number shared by all tests; each test starts a new backend.
     */
    private static final String MOBILE = "13800000001";

    private ServiceApi api;

    @Before
    public void startBackend() throws Exception {
        // Set before getService is called so the client is built against this backend.
        System.setProperty("dygy.backend", BackendStandIn.start(0));
        api = ServiceClient.getService();
    }

    @After
    public void stopBackend() {
        BackendStandIn.stop();
        System.clearProperty("dygy.backend");
    }

    @Test
    public void startReadsTheNewestVersionAndTheDistrictList() {
        // The version call is made twice: once to check the envelope code, once the versionCode in
        // its data.
        ServiceResult<?> version = api.getVersionInfo(request("get_newest_app_info", null, null)).blockingFirst();
        assertEquals(200, version.getCode());
        assertEquals(1, api.getVersionInfo(request("get_newest_app_info", null, null)).blockingFirst().getData().getVersionCode());

        // The district lookup takes a city name and answers with that city first, its own
        // districts nested below it.
        AMapLocationInfo city = api.getAMapLocationList("佛山市").blockingFirst().getDistricts().get(0);
        assertEquals("city", city.getLevel());
        assertEquals("禅城区", city.getDistricts().get(0).getName());
    }

    @Test
    public void theOldModelsAreaListIsTheDistrictsOfTheCitySent() throws Exception {
        // The old Model path hands the area list back as a raw JSON string in the success
        // callback.
        AreaListVo vo = new AreaListVo();
        vo.setCity("杭州市");
        final List<String> got = new ArrayList<>();
        Model.getInstance().requestGetAreaList(RuntimeEnvironment.getApplication(), vo,
                new NetworkRequestUtil.NetworkRequestCallBack<String>() {
                    public void onNetworkRequestPrepare() {
                    }

                    public void onNetworkRequestSuccess(String answer, int status) {
                        got.add(answer);
                    }

                    public void onNetworkRequestAnalysis(String answer) {
                    }

                    public void onNetworkRequestError(String msg, int type) {
                        // Any error callback fails the test at once.
                        fail(msg);
                    }

                    public void onNetworkRequestProgress(int temp, int length, int total) {
                    }

                    public void onNetworkRequestFinish() {
                    }
                });
        // TestBackend.await idles the main looper until the answer has been collected, for up to
        // 10 s.
        assertTrue(TestBackend.await(() -> !got.isEmpty()));
        List<String> names = new ArrayList<>();
        // Reads the district names from the data array in order.
        for (JsonElement area : new JsonParser().parse(got.get(0)).getAsJsonObject().getAsJsonArray("data")) {
            names.add(area.getAsJsonObject().get("name").getAsString());
        }
        assertEquals(Arrays.asList("上城区", "拱墅区", "西湖区"), names);
    }

    @Test
    public void smsCodeLogsInAndTheStoredSignLogsInAgain() {
        String code = sendCode(MOBILE, "quick_login");
        // The sent code with an extra digit appended is refused with 302.
        ServiceResult<LoginInfo> refused = api.doLogin(request("login", null, quick(MOBILE, code + "1"))).blockingFirst();
        assertEquals(302, refused.getCode());
        assertEquals("验证码错误", refused.getMessage());

        String sign = api.doLogin(request("login", null, quick(MOBILE, code))).blockingFirst().getData().getSign();
        assertNotNull(sign);

        Parameters cookie = new Parameters();
        // Cookie login signs in again with a stored sign and returns the same one; an unknown sign
        // gets 316.
        cookie.setLogin_type("cookie");
        cookie.setSign(sign);
        assertEquals(sign, api.doLogin(request("login", null, cookie)).blockingFirst().getData().getSign());
        cookie.setSign("stale");
        assertEquals(316, api.doLogin(request("login", null, cookie)).blockingFirst().getCode());

        Parameters push = new Parameters();
        push.setRegistration_id("reg-1");
        // The sign then serves authenticated calls such as binding a push registration id.
        assertEquals(200, api.doSomething(request("bind_jpush_registration_id", sign, push)).blockingFirst().getCode());
    }

    @Test
    public void passwordIsResetBySmsThenLogsIn() {
        login(MOBILE);
        Parameters reset = new Parameters();
        reset.setMobile(MOBILE);
        reset.setVcode_type("reset_password");
        // The reset needs its own code, sent with vcode_type reset_password.
        reset.setVcode(sendCode(MOBILE, "reset_password"));
        reset.setReset_password("secret123");
        assertEquals(200, api.doSomething(request("reset_password", null, reset)).blockingFirst().getCode());

        Parameters pwd = new Parameters();
        pwd.setMobile(MOBILE);
        pwd.setPassword("wrong-pwd");
        // Password login uses the action mobile_login; a wrong password gives 303 and the new one
        // returns a sign.
        ServiceResult<LoginInfo> refused = api.doLogin(request("mobile_login", null, pwd)).blockingFirst();
        assertEquals(303, refused.getCode());
        pwd.setPassword("secret123");
        assertNotNull(api.doLogin(request("mobile_login", null, pwd)).blockingFirst().getData().getSign());
    }

    @Test
    public void profileIsReadEditedAndRenamingIssuesANewSign() {
        String sign = login(MOBILE);
        Parameters edit = new Parameters();
        edit.setReal_name("王小明");
        edit.setId_card_no("44010619900101123X");
        assertEquals(200, api.doSomething(request("update_user_info", sign, edit)).blockingFirst().getCode());

        UserInfo info = api.getUserInformation(request("get_user_info", sign, null)).blockingFirst().getData();
        assertEquals("王小明", info.getReal_name());
        assertEquals("44010619900101123X", info.getId_card_no());
        // With no username set, the nickname is the mobile number.
        assertEquals(MOBILE, info.getUserNickName());

        Parameters rename = new Parameters();
        rename.setUsername("xiaoming");
        // Renaming answers through doLogin with a new sign; the old sign then gets 316 while the
        // new one still reads the profile.
        String newSign = api.doLogin(request("chg_user_name", sign, rename)).blockingFirst().getData().getSign();
        assertNotEquals(sign, newSign);
        ServiceResult<UserInfo> stale = api.getUserInformation(request("get_user_info", sign, null)).blockingFirst();
        assertEquals(316, stale.getCode());
        assertEquals(MOBILE, api.getUserInformation(request("get_user_info", newSign, null)).blockingFirst().getData().getMobile());
    }

    @Test
    public void wechatIsBoundQueriedAndUnbound() {
        String sign = login(MOBILE);
        HashMap<String, Object> platform = new HashMap<>();
        platform.put("openid", "wx-open-1");
        platform.put("nickname", "小明");
        Parameters bind = new Parameters();
        bind.setIsbind("1");
        // WechatInfo.create builds the bound account from a platform map holding the openid and
        // nickname.
        bind.setData(WechatInfo.create(platform));
        assertEquals(200, api.doWechatBind(request("bind_weixin", sign, bind)).blockingFirst().getCode());

        WechatBindStatus status = api.getWechatBindStatus(request("bind_weixin_status", sign, null)).blockingFirst().getData();
        assertEquals(1, status.getBind_weixin_status());
        assertEquals("小明", status.getNickname());

        Parameters query = new Parameters();
        query.setOpenid("wx-open-1");
        // Querying by openid needs no sign and returns the binding with a sign for that account,
        // used below.
        LoginInfo byWechat = api.doWechatBind(request("bind_weixin_query", null, query)).blockingFirst().getData();
        assertEquals(1, byWechat.getIsbind());

        Parameters unbind = new Parameters();
        unbind.setOpenid("wx-open-2");
        // Unbinding an openid that is not bound gives 306; the bound one succeeds and the status
        // drops to 0.
        assertEquals(306, api.doSomething(request("unbind_weixin", byWechat.getSign(), unbind)).blockingFirst().getCode());
        unbind.setOpenid("wx-open-1");
        assertEquals(200, api.doSomething(request("unbind_weixin", byWechat.getSign(), unbind)).blockingFirst().getCode());
        assertEquals(0, api.getWechatBindStatus(request("bind_weixin_status", byWechat.getSign(), null))
                .blockingFirst().getData().getBind_weixin_status());
    }

    @Test
    public void broadcastIsUnreadUntilItsDetailIsRead() {
        String sign = login(MOBILE);
        // BackendStandIn posts a broadcast, which counts as one unread message.
        BackendStandIn.broadcast("停水通知", "明天上午停水");
        assertEquals(1, api.getUnreadMessageNumber(sign).blockingFirst().getData().getAmount());

        // With '1' as the last argument the list holds the unread broadcast; after its detail is
        // read, '2' lists it.
        AllList unread = api.getMessageList(sign, "1", "10", "1").blockingFirst().getData();
        MessageInfo message = unread.getMsg_list().get(0);
        assertEquals("停水通知", message.getTitle());
        ServiceResult<MessageInfo> detail = api.getMessageDetail(sign, message.getId()).blockingFirst();
        // The detail call reports success as code 1, not 200.
        assertEquals(1, detail.getCode());
        assertEquals("明天上午停水", detail.getData().getContent());

        assertEquals(0, api.getUnreadMessageNumber(sign).blockingFirst().getData().getAmount());
        assertEquals(1, api.getMessageList(sign, "1", "10", "2").blockingFirst().getData().getMsg_list().size());
        // These message calls take the sign as a plain argument; an unknown one gives 316 with the
        // text in msg rather than message.
        ServiceResult<AllList> stale = api.getMessageList("stale", "1", "10", "1").blockingFirst();
        assertEquals(316, stale.getCode());
        assertEquals("登录已失效，请重新登录", stale.getMsg());
    }

    @Test
    public void uploadedPictureIsServedAtItsUrl() throws Exception {
        // Arbitrary bytes; the check is that the returned URL serves back exactly these.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("imgs[]", "a.png", RequestBody.create(MediaType.parse("multipart/form-data"), png))
                .build();
        PictureResult picture = api.doUpload(body).blockingFirst().getData();
        assertNotNull(picture.getImg_id());

        Request get = new Request.Builder().url(picture.getImg_url()).build();
        // Fetched with a separate OkHttpClient straight from the returned URL.
        assertArrayEquals(png, new OkHttpClient().newCall(get).execute().body().bytes());
    }

    @Test
    public void oldModelUploadsAnIdCardPhotoAndGetsItsNumber() throws Exception {
        // The photo is a temporary file whose text holds the number that the reply must return.
        File photo = File.createTempFile("idcard", ".jpg");
        Files.write(photo.toPath(), "ID 44010619900101123X".getBytes(StandardCharsets.UTF_8));
        UploadVo vo = new UploadVo();
        vo.setSign(login(MOBILE));
        vo.setImg(photo.getPath());
        final List<ReqUploadIdCardResult> got = new ArrayList<>();
        Model.getInstance().requestUploadIdCard(RuntimeEnvironment.getApplication(), Collections.singletonList(vo),
                new NetworkRequestUtil.NetworkRequestCallBack<ReqUploadIdCardResult>() {
                    public void onNetworkRequestPrepare() {
                    }

                    public void onNetworkRequestSuccess(ReqUploadIdCardResult result, int status) {
                        got.add(result);
                    }

                    public void onNetworkRequestAnalysis(ReqUploadIdCardResult result) {
                    }

                    public void onNetworkRequestError(String msg, int type) {
                        fail(msg);
                    }

                    public void onNetworkRequestProgress(int temp, int length, int total) {
                    }

                    public void onNetworkRequestFinish() {
                    }
                });
        // Idles the main looper and sleeps 10 ms up to 500 times, about 5 s, so the upload's
        // result can be posted; if none arrives, got.get(0) throws below.
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(200, got.get(0).getCode());
        assertEquals(Collections.singletonList("44010619900101123X"), got.get(0).getData());
    }

    /**
     * Asks the backend to send a code and reads it back from what BackendStandIn recorded for that
     * number.
     */
    private String sendCode(String mobile, String type) {
        Parameters p = new Parameters();
        p.setMobile(mobile);
        p.setVcode_type(type);
        assertEquals(200, api.doSomething(request("get_vertify_code", null, p)).blockingFirst().getCode());
        return BackendStandIn.lastSmsCode(mobile);
    }

    /**
     * Quick login with a freshly sent code, returning the sign.
     */
    private String login(String mobile) {
        return api.doLogin(request("login", null, quick(mobile, sendCode(mobile, "quick_login"))))
                .blockingFirst().getData().getSign();
    }

    private static Parameters quick(String mobile, String code) {
        Parameters p = new Parameters();
        p.setLogin_type("quick");
        p.setMobile(mobile);
        p.setVerify_code(code);
        return p;
    }

    /**
     * Every ServiceApi call here takes this envelope of action, sign and data; null is passed
     * where a call has no sign or data.
     */
    private static RequestData request(String action, String sign, Object data) {
        RequestData r = new RequestData();
        r.setAction(action);
        r.setSign(sign);
        r.setData(data);
        return r;
    }
}
