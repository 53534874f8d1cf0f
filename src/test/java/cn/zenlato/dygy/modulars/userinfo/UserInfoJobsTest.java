package cn.zenlato.dygy.modulars.userinfo;

import static cn.zenlato.dygy.TestBackend.await;
import static cn.zenlato.dygy.TestScreens.back;
import static cn.zenlato.dygy.TestScreens.click;
import static cn.zenlato.dygy.TestScreens.next;
import static cn.zenlato.dygy.TestScreens.tap;
import static cn.zenlato.dygy.TestScreens.text;
import static cn.zenlato.dygy.TestScreens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.TestBackend;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.UserInfo;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.module.photopicker.PhotoPickerActivity;
import cn.zenlato.dygy.modulars.other.acs.AddAddressActivity;
import cn.zenlato.dygy.modulars.userinfo.acs.EditActivity;
import cn.zenlato.dygy.modulars.userinfo.acs.UserInfoActivity;
import cn.zenlato.dygy.util.AllSkipUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** My profile: the fields, the avatar, the account name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class UserInfoJobsTest {

    private static final String MOBILE = "13800000001";
    private static final String ID_NO = "11010519491231002X";

    @Before
    public void startBackend() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() {
        TestBackend.stop();
    }

    /** The profile screen, once it has loaded (its save button shows then). */
    private static UserInfoActivity profile() throws Exception {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        View save = info.findViewById(R.id.include_common_header_rightbtn_tv);
        assertTrue(await(() -> save.getVisibility() == View.VISIBLE));
        return info;
    }

    /** Taps a profile row, types the value on the edit screen and confirms it. */
    private static void edit(UserInfoActivity info, String row, String value) {
        tap(row);
        EditActivity edit = next(info, EditActivity.class);
        type(edit, R.id.ac_edit_xxx_et, value);
        click(edit, R.id.include_common_header_rightbtn_tv);
        back(info, edit);
    }

    private static UserInfo savedUser() {
        RequestData r = new RequestData();
        r.setAction("get_user_info");
        r.setSign(PrefUtils.getUserSign());
        return ServiceClient.getService().getUserInformation(r).blockingFirst().getData();
    }

    @Test
    public void profileFieldsAreEditedSavedAndShownAgain() throws Exception {
        TestBackend.login(MOBILE);
        UserInfoActivity info = profile();
        edit(info, "真实姓名", "王小明");
        edit(info, "身份证号", ID_NO);
        edit(info, "义工编号", "V1001");
        tap("性别");
        tap("女");
        tap("生日");
        tap("确定");
        tap("地址");
        AddAddressActivity address = next(info, AddAddressActivity.class);
        type(address, R.id.ac_addaddress_orgaddress_et, "文华路1号");
        click(address, R.id.include_common_header_rightbtn_tv);
        back(info, address);
        click(info, R.id.include_common_header_rightbtn_tv);
        assertTrue(await(info::isFinishing));
        assertTrue(shadowOf(info).getResultIntent().getBooleanExtra("isUpdate", false));

        View again = profile().getWindow().getDecorView();
        for (String shown : new String[]{"王小明", "110***********002X", "V1001", "女", "2017-01-01", "文华路1号"}) {
            assertNotNull(shown, text(again, shown));
        }
        assertEquals(ID_NO, savedUser().getId_card_no());
    }

    @Test
    public void editRefusesAnIdNumberWithAWrongCheckDigit() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AllSkipUtil.getInstance().skipEditActivity(host, EditActivity.EditType.EditTypeIdCardNo, null);
        EditActivity edit = next(host, EditActivity.class);
        type(edit, R.id.ac_edit_xxx_et, "110105194912310021");
        click(edit, R.id.include_common_header_rightbtn_tv);
        assertEquals("输入的身份证号格式不正确!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void avatarIsPickedUploadedShownAndSaved() throws Exception {
        TestBackend.login(MOBILE);
        UserInfoActivity info = profile();
        tap("我的头像");
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0);
        File photo = File.createTempFile("avatar", ".png");
        Files.write(photo.toPath(), png);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("picker_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        assertTrue(await(() -> {
            Drawable shown = ((ImageView) ((View) text("我的头像").getParent()).findViewById(R.id.adapter_userinfo_icon_iv)).getDrawable();
            return shown instanceof BitmapDrawable && shadowOf(shown).getCreatedFromResId() == -1;   // the photo, not the placeholder
        }));

        click(info, R.id.include_common_header_rightbtn_tv);
        assertTrue(await(info::isFinishing));
        Request get = new Request.Builder().url(savedUser().getAvatar_img()).build();
        assertArrayEquals(png, new OkHttpClient().newCall(get).execute().body().bytes());
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void accountNameIsChangedFromTheProfileUnlessTaken() throws Exception {
        TestBackend.login("13900000002");
        String sign = TestBackend.login(MOBILE);
        UserInfoActivity info = profile();
        assertEquals(MOBILE, accountShown(info));
        tap("修改账号");
        EditActivity edit = next(info, EditActivity.class);
        type(edit, R.id.ac_edit_xxx_et, "13900000002");
        click(edit, R.id.include_common_header_rightbtn_tv);
        assertTrue(await(() -> "该账号名已被使用".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(sign, PrefUtils.getUserSign());

        type(edit, R.id.ac_edit_xxx_et, "xiaoming");
        click(edit, R.id.include_common_header_rightbtn_tv);
        assertTrue(await(edit::isFinishing));
        assertNotEquals(sign, PrefUtils.getUserSign());
        back(info, edit);
        assertTrue(await(() -> "xiaoming".equals(accountShown(info))));
    }

    private static String accountShown(UserInfoActivity info) {
        return ((TextView) ((View) text(info.getWindow().getDecorView(), "修改账号").getParent()).findViewById(R.id.adapter_userinfo_content_tv)).getText().toString();
    }
}
