/*
 * Hosts the open-function screens. It reads an OpenVo from the launching intent's extras, maps its
 * OpenType to either the study fragment or the organisation-search fragment, and adds that
 * fragment to the container of the ac_login_container layout. With no OpenVo, or with a type that
 * has no fragment, the activity stays on its empty container.
 */
package cn.zenlato.dygy.modulars.open;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.bases.fms.HzhLazyFragment;
import cn.zenlato.dygy.modulars.open.enums.OpenType;
import cn.zenlato.dygy.modulars.open.vos.OpenVo;
import cn.zenlato.dygy.util.AllSkipUtil;

import java.io.Serializable;

public class OpenActivity extends BaseActivity {

    /**
     * Null until initDefault finds the OpenVo extra. It stays null when the intent carries none,
     * and onInit then returns early.
     */
    OpenVo mOpenVo;

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        initDefault();
        if (mOpenVo == null) {
            return;
        }

        HzhLazyFragment fragment = null;
        OpenType type = mOpenVo.getOpenType();
        // Event has no fragment, so it reaches the null check below like any unmatched type.
        if (type == OpenType.Event) {

        } else if (type == OpenType.Study) {
            fragment = new OpenStudyFragment();
        } else if (type == OpenType.OrgSearch) {
            fragment = new OrgSearchFragment();
        }

        if (fragment == null) {
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = manager.beginTransaction();
        beginTransaction.add(R.id.ac_logincontainer_container_fl, fragment);
        beginTransaction.commit();

    }

    /**
     * Unwraps the extras through AllSkipUtil and casts the serializable stored under
     * OpenActivity_OpenVo. A value of another type under that key would throw ClassCastException
     * at the cast.
     */
    void initDefault() {
        Intent intent = getIntent();
        if (intent != null) {
            AllSkipUtil instance = AllSkipUtil.getInstance();
            Bundle extra = instance.getExtra(intent);

            if (extra != null) {
                Serializable serializable = extra.getSerializable("OpenActivity_OpenVo");
                if (serializable != null) {
                    mOpenVo = (OpenVo) serializable;
                }
            }

        }
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_login_container;
    }
}
