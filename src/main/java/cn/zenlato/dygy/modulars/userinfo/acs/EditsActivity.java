/*
 * Hosts one editing fragment chosen by an EditType taken from the launching intent. onInit reads
 * that type through AllSkipUtil under "EditsActivity-EditType" and adds the matching fragment into
 * ac_edits_container.
 */
package cn.zenlato.dygy.modulars.userinfo.acs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.userinfo.fms.EditPhoneNumFm;
import cn.zenlato.dygy.util.AllSkipUtil;

import java.io.Serializable;

public class EditsActivity extends BaseActivity{
    EditType mEditType;
    @Override
    public void onInit(Bundle savedInstanceState) {
        initDefault();
        Fragment ff = null;
        if(EditType.EditPhoneNum == mEditType){
            ff = new EditPhoneNumFm();
        }else if(EditType.EditPwd == mEditType){

        }

        // If no fragment was chosen, nothing is added and the container stays empty.
        if(ff == null){
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ac_edits_container,ff).commit();
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_edits;
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    /**修改类型*/
    public enum EditType{
        EditPhoneNum,//修改手机号码
        EditPwd,//修改密码
    }

    void initDefault(){
        Intent intent = getIntent();
        AllSkipUtil allSkipUtil = AllSkipUtil.getInstance();
        // A missing intent, bundle or value leaves mEditType null, which selects no fragment.
        if(intent != null){
            Bundle bundle = allSkipUtil.getExtra(intent);
            if(bundle != null){
                Serializable serializable = bundle.getSerializable("EditsActivity-EditType");
                if(serializable != null){
                    mEditType = (EditType)serializable;
                }
            }
        }
    }
}
