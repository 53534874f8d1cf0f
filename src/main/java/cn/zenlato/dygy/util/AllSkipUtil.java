/*
 * Opens the app's screens from one place: each skip method fills one shared Bundle with that
 * screen's arguments under the public key constants and hands it to startAcBase or
 * startAcForResultBase. Those find the host Activity for an Activity or either kind of Fragment,
 * put the Bundle into an Intent under KEY_DATA, and start the Intent from the original caller, so
 * results come back to that caller with the matching request code. Receiving screens read the
 * arguments back with getExtra. The class is a lazily created singleton, so every caller shares
 * the Bundle and all constants.
 */
package cn.zenlato.dygy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zenlato.dygy.bean.vo.SubmitEvaluateVo;
import cn.zenlato.dygy.bean.vo.WebVo;
import cn.zenlato.dygy.modulars.open.OpenActivity;
import cn.zenlato.dygy.modulars.open.vos.OpenVo;
import cn.zenlato.dygy.modulars.organization.acs.JoinOrganizationActivity;
import cn.zenlato.dygy.modulars.organization.acs.OrgDetailActivity;
import cn.zenlato.dygy.modulars.other.acs.AddAddressActivity;
import cn.zenlato.dygy.modulars.other.acs.AllZanStaffActivity;
import cn.zenlato.dygy.modulars.other.acs.WebViewActivity;
import cn.zenlato.dygy.modulars.socialworklearning.acs.StudyDetailActivity;
import cn.zenlato.dygy.modulars.socialworklearning.acs.StudyEvaluateDetailActivity;
import cn.zenlato.dygy.modulars.socialworklearning.acs.StudyReviewActivity;
import cn.zenlato.dygy.modulars.socialworklearning.acs.StudySubmitEvaluateActivity;
import cn.zenlato.dygy.modulars.userinfo.acs.EditActivity;
import cn.zenlato.dygy.modulars.userinfo.acs.EditsActivity;

import java.io.Serializable;

public class AllSkipUtil {

    // 存储跳转数据的键值
    private String KEY_DATA = "bundle";

    /**
     * ************************************ 常用的Request Code ************************************
     */
    public final int RequestCode_StudyDetailActivity = 15;
    /**
     * These request codes are handed to startActivityForResult and come back in the caller's
     * onActivityResult; the values 15, 17, 19, 20, 21, 22 and 33 are all distinct, so one caller
     * can tell the results of these screens apart.
     */
    public final int RequestCode_StudySubmitEvaluateActivity = 17;
    public final int RequestCode_OrgDetailActivity = 19;
    public final int RequestCode_JoinOrganizationActivity = 20;
    public final int RequestCode_EditActivity = 21;
    public final int RequestCode_AddAddressActivity = 22;
    public final int RequestCode_OpenActivity = 33;

    /**
     * ************************************ 穿插参数的Key ************************************
     */
    public final String Key_MyStudyActivity_CurrentTag = "MyStudyActivity-currentTag";
    /**
     * Each key names an entry inside the Bundle stored under KEY_DATA; the opened screen has to
     * look up the same string in the Bundle that getExtra returns.
     */
    public final String Key_Result_EventDetailActivity_IsHandleCollection = "EventDetailActivity-IsHandleCollection";
    public final String Key_EditsActivity_EditType = "EditsActivity-EditType";
    public final String Key_StudyEvaluateDetailActivity_DetailData = "StudyEvaluateDetailActivity-DetailData";
    public final String Key_StudyReviewActivity_Pramenter = "StudyReviewActivity-Pramenter";
    public final String Key_StudyDetailActivity_EventId = "StudyDetailActivity-EventId";
    public final String Key_StudySubmitEvaluateActivity_SubmitEvaluateVo = "StudySubmitEvaluateActivity_SubmitEvaluateVo";
    public final String Key_OrgDetailActivity_OrgId = "OrgDetailActivity-OrgId";
    public final String Key_OrgDetailActivity_OrgListBean = "OrgDetailActivity-OrgListBean";
    public final String Key_JoinOrganizationActivity_OrgListBean = "JoinOrganizationActivity_OrgListBean";
    public final String Key_EditActivity_Type = "EditActivity-Type";
    public final String Key_EditActivity_CurrentValue = "EditActivity-CurrentValue";
    public final String Key_AddAddressActivity_AddressPrefix = "AddAddressActivity-AddressPrefix";
    public final String Key_AddAddressActivity_Address = "AddAddressActivity-Address";
    public final String Key_AllZanStaffActivity_TopicId = "AllZanStaffActivity-TopicId";
    public final String Key_WebViewActivity_Url = "WebViewActivity-Url";
    public final String Key_WebViewActivity_Title = "WebViewActivity-Title";
    public final String Key_WebViewActivity_IsShowShare = "WebViewActivity-IsShowShare";
    public final String Key_OpenActivity_OpenVo = "OpenActivity_OpenVo";
    public final String Key_Result_OrgSearchFragment_FmOrgSearchBack = "OrgSearchFragment_FmOrgSearchBack";
    public final String Key_Result_OpenActivity_OpenType = "OpenActivity_OpenType";

    /**
     * One Bundle is reused by every skip method, and each method clears it first, so keys left
     * over from the previous jump, such as WebViewActivity-Url, do not reach the next screen.
     */
    private Bundle mBundle = new Bundle();

    /**
     * Private, so getInstance is the only way to get the object.
     */
    private AllSkipUtil() {

    }

    /**
     * volatile makes the fully built object visible to other threads once it is assigned, which
     * the unlocked first check in getInstance relies on.
     */
    private volatile static AllSkipUtil instance = null;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static AllSkipUtil getInstance() {
        if (instance == null) {
            synchronized (AllSkipUtil.class) {
                if (instance == null) {
                    instance = new AllSkipUtil();
                }
            }
        }
        return instance;
    }

    /********************************** 页面跳转方法 **********************************/

    public void skipEditsActivity(Object ac,
                                  EditsActivity.EditType editType) {
        mBundle.clear();
        mBundle.putSerializable(Key_EditsActivity_EditType, editType);
        // Started without a request code, so this screen sends no result back to the caller's
        // onActivityResult.
        startAcBase(ac, EditsActivity.class, mBundle);
    }

    public void skipStudyEvaluateDetailActivity(Object ac,
                                                Serializable serializable){
        mBundle.clear();
        // A null argument leaves the key out entirely, while the other skip methods store null
        // values directly; either way the receiver reads null for the key.
        if (serializable!=null){
            mBundle.putSerializable(Key_StudyEvaluateDetailActivity_DetailData,serializable);
        }
        startAcBase(ac, StudyEvaluateDetailActivity.class, mBundle);
    }

    public void skipStudyReviewActivity(Object ac, WebVo webVo){
        mBundle.clear();
        mBundle.putSerializable(Key_StudyReviewActivity_Pramenter,webVo);
        startAcBase(ac,StudyReviewActivity.class,mBundle);
    }

    public void skipStudyDetailActivity(Object ac, String eventId) {
        mBundle.clear();
        mBundle.putString(Key_StudyDetailActivity_EventId, eventId);
        // The result comes back in the caller's onActivityResult with request code 15.
        startAcForResultBase(ac, StudyDetailActivity.class, mBundle, RequestCode_StudyDetailActivity);
    }

    public void skipStudySubmitEvaluateActivity(Object ac,
                                                SubmitEvaluateVo submitEvaluateVo) {
        mBundle.clear();
        mBundle.putSerializable(Key_StudySubmitEvaluateActivity_SubmitEvaluateVo, submitEvaluateVo);
        startAcForResultBase(ac, StudySubmitEvaluateActivity.class, mBundle, RequestCode_StudySubmitEvaluateActivity);
    }

    public void skipOrgDetailActivity(Object ac, String orgId, Serializable orgListBean) {
        mBundle.clear();
        mBundle.putString(Key_OrgDetailActivity_OrgId, orgId);
        mBundle.putSerializable(Key_OrgDetailActivity_OrgListBean, orgListBean);
        startAcForResultBase(ac, OrgDetailActivity.class, mBundle, RequestCode_OrgDetailActivity);
    }

    public void skipJoinOrganizationActivity(Object ac, Serializable orgListBean) {
        mBundle.clear();
        mBundle.putSerializable(Key_JoinOrganizationActivity_OrgListBean, orgListBean);
        startAcForResultBase(ac, JoinOrganizationActivity.class, mBundle, RequestCode_JoinOrganizationActivity);
    }

    public void skipEditActivity(Object ac, EditActivity.EditType editType,
                                 String currentValue) {
        mBundle.clear();
        // For example, skipEditActivity(fragment, type, "abc") builds {EditActivity-Type: type,
        // EditActivity-CurrentValue: "abc"}, puts it into the Intent under "bundle", and calls
        // fragment.startActivityForResult(intent, 21), so that fragment's onActivityResult sees
        // 21.
        mBundle.putSerializable(Key_EditActivity_Type, editType);
        mBundle.putString(Key_EditActivity_CurrentValue, currentValue);
        startAcForResultBase(ac, EditActivity.class, mBundle, RequestCode_EditActivity);
    }

    public void skipAddAddressActivity(Object ac, String addressPrefix,
                                       String address) {
        mBundle.clear();
        mBundle.putString(Key_AddAddressActivity_AddressPrefix, addressPrefix);
        mBundle.putString(Key_AddAddressActivity_Address, address);
        startAcForResultBase(ac, AddAddressActivity.class, mBundle, RequestCode_AddAddressActivity);
    }

    public void skipAllZanStaffActivity(Object ac, String topicId) {
        mBundle.clear();
        mBundle.putString(Key_AllZanStaffActivity_TopicId, topicId);
        startAcBase(ac, AllZanStaffActivity.class, mBundle);
    }

    public void skipWebViewActivity(Object ac, String url, String title,
                                    boolean isShowShare) {
        mBundle.clear();
        mBundle.putString(Key_WebViewActivity_Url, url);
        mBundle.putString(Key_WebViewActivity_Title, title);
        mBundle.putBoolean(Key_WebViewActivity_IsShowShare, isShowShare);
        startAcBase(ac, WebViewActivity.class, mBundle);
    }

    public void skipOpenActivity(Object ac, OpenVo openVo) {
        mBundle.clear();
        mBundle.putSerializable(Key_OpenActivity_OpenVo, openVo);
        startAcForResultBase(ac, OpenActivity.class, mBundle, RequestCode_OpenActivity);
    }

    /**
     * Returns null for a null intent, and also when the intent carries no Bundle under KEY_DATA,
     * as for screens not opened through this class.
     */
    public Bundle getExtra(Intent intent) {
        if (intent == null)
            return null;
        return intent.getBundleExtra(KEY_DATA);
    } // end getExtra

    private void startAcBase(Object ac, Class<?> cls, Bundle bundle) {
        // The Activity is needed as the Intent's context; if ac is not an Activity or Fragment, or
        // the Fragment is detached, no screen opens and nothing is reported.
        Activity activity = getAc(ac);
        if (activity == null)
            return;

        Intent intent = new Intent(activity, cls);
        if (bundle != null)
            intent.putExtra(KEY_DATA, bundle);
        // The original ac is passed on, not the resolved Activity, so a Fragment starts the Intent
        // itself.
        openAc(ac, intent);
    }

    /**
     * Used by the jumps that wait for a result: study detail, submit evaluate, organization detail,
     * join organization, edit, add address and open. The other jumps use startAcBase.
     */
    private void startAcForResultBase(Object ac, Class<?> cls, Bundle bundle,
                                      int requestCode) {
        Activity activity = getAc(ac);
        if (activity == null)
            return;

        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtra(KEY_DATA, bundle);
        }
        // Starting through the Fragment rather than its Activity delivers the result to that
        // Fragment's onActivityResult with the same requestCode.
        openAc(ac, intent, requestCode);
    }

    /**
     * An Activity is returned as is, and either Fragment type gives its getActivity(), which is
     * null while the Fragment is detached; any other object, including a Context that is not an
     * Activity, gives null.
     */
    private Activity getAc(Object activity) {
        if (activity == null) {
            return null;
        }
        if (activity instanceof Activity) {
            return (Activity) activity;
        } else if (activity instanceof android.support.v4.app.Fragment) {
            return (Activity) ((android.support.v4.app.Fragment) activity)
                    .getActivity();
        } else if (activity instanceof android.app.Fragment) {
            return (Activity) ((android.app.Fragment) activity)
                    .getActivity();
        } else {
            return null;
        }
    }

    /**
     * Dispatches on the caller's type, and the suppression covers the deprecated
     * android.app.Fragment; a plain Context can only start without a result, so that branch drops
     * requestCode.
     */
    @SuppressWarnings("deprecation")
    private void openAc(Object activity, Intent intent, int requestCode) {
        if (activity == null) {
            return;
        }
        if (activity instanceof Activity) {
            ((Activity) activity).startActivityForResult(intent, requestCode);
        } else if (activity instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) activity).startActivityForResult(intent, requestCode);
        } else if (activity instanceof android.app.Fragment) {
            ((android.app.Fragment) activity).startActivityForResult(intent, requestCode);
        } else if (activity instanceof Context) {
            ((Context) activity).startActivity(intent);
        }
    }

    /**
     * Same dispatch as the variant with a request code, but every branch calls startActivity, so
     * no onActivityResult follows.
     */
    @SuppressWarnings("deprecation")
    private void openAc(Object activity, Intent intent) {
        if (activity == null) {
            return;
        }
        if (activity instanceof Activity) {
            ((Activity) activity).startActivity(intent);
        } else if (activity instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) activity).startActivity(intent);
        } else if (activity instanceof android.app.Fragment) {
            ((android.app.Fragment) activity).startActivity(intent);
        } else if (activity instanceof Context) {
            ((Context) activity).startActivity(intent);
        }
    }
}
