/*
 * A form for opening the study function: the user picks a user type from a dropdown, picks an
 * organisation through the search screen, and confirms. Clicks are routed through onClick. The
 * user-type list is fetched from the presenter on the first dropdown click and cached in
 * mUserTypeList with a placeholder entry at the front. The organisation comes back through
 * onActivityResult into mOrgId, while the chosen type lives in mUserTypeId. On a successful open
 * request the host activity finishes with RESULT_OK and OpenType.Study, so its caller can reload.
 */
package cn.zenlato.dygy.modulars.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.dataBeans.open.StudyUserTypeListResult;
import cn.zenlato.dygy.modulars.bases.fms.HzhLazyFragment;
import cn.zenlato.dygy.modulars.open.adapter.UserTypeAdapter;
import cn.zenlato.dygy.modulars.open.backresults.FmOrgSearchBack;
import cn.zenlato.dygy.modulars.open.enums.OpenType;
import cn.zenlato.dygy.modulars.open.presenters.OpenPresenter;
import cn.zenlato.dygy.modulars.open.util.SpinerPopWindow;
import cn.zenlato.dygy.modulars.open.vos.OpenStudyVo;
import cn.zenlato.dygy.modulars.open.vos.OpenVo;
import cn.zenlato.dygy.modulars.open.vos.StudyUserTypeVo;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.HzhViewUtil;
import cn.zenlato.dygy.util.PopupWindowUtil;

import java.io.Serializable;
import java.util.List;

public class OpenStudyFragment extends HzhLazyFragment implements View.OnClickListener {

    HzhViewUtil mHzhViewUtil;
    TextView mUserTypeTv, mSearchResultTv;
    OpenPresenter mOpenPresenter;

    List<StudyUserTypeListResult.DataBean> mUserTypeList;
    /**
     * Placeholder entry with id -1 and the default label, created in initOther. It is inserted at
     * the front of the fetched list, so the dropdown offers a no-choice option.
     */
    StudyUserTypeListResult.DataBean mFirstBean = null;

    SpinerPopWindow mSpinerPopWindow;
    UserTypeAdapter mUserTypeAdapter;

    /**
     * mUserTypeId is -1 whenever no real type is chosen. mOrgId stays null until an organisation
     * search returns.
     */
    String mUserTypeId, mOrgId;

    @Nullable
    @Override
    protected View onInit(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View _rootView = inflater.inflate(R.layout.fm_open_study, null);

        mHzhViewUtil = new HzhViewUtil(_rootView) {
            @Override
            public void initView() {
                initTitleBar(_rootView);

                mUserTypeTv = (TextView) find(R.id.fm_openstudy_usertype_tv);
                mSearchResultTv = (TextView) find(R.id.fm_openstudy_searchresult_tv);
            }

            @Override
            public void initClick() {
                // The type field, the search block and the confirm button all route to this
                // fragment's onClick.
                bindClick(OpenStudyFragment.this, R.id.fm_openstudy_usertype_tv, R.id.fm_openstudy_searchblock_ll, R.id.fm_openstudy_confirm_btn);
            }

            @Override
            public void initOther() {
                initOpenPresenter();

                if (mFirstBean == null) {
                    mFirstBean = new StudyUserTypeListResult.DataBean();
                    mFirstBean.setId("-1");
                    mFirstBean.setUser_type_name("用户类型");
                }
            }

            @Override
            public void doAction() {
                // Starts the field with the placeholder label and id -1.
                showUserTypeName(null, null);
            }

            @Override
            public void initDefaultData() {
            }
        };

        return _rootView;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyPresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Request code 33 with RESULT_OK carries a FmOrgSearchBack under
            // OrgSearchFragment_FmOrgSearchBack. Its name is shown, and its id becomes mOrgId for
            // the open request.
            if (requestCode == 33) {
                if (data != null) {
                    Serializable serializable = data.getSerializableExtra("OrgSearchFragment_FmOrgSearchBack");
                    if (serializable != null) {
                        FmOrgSearchBack back = (FmOrgSearchBack) serializable;
                        showSearchResult(back.getOrgName(), back.getOrgId());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fm_openstudy_usertype_tv:
                // 出现选择视图
                initSpinerPopWindow(v);

                // The list is fetched only while mUserTypeList is null, and the
                // StudyUserTypeView's requestFinish then shows the dropdown. A failed fetch leaves
                // the list null, so the next click tries again. Once the list is cached, the popup
                // is shown directly.
                if (mUserTypeList == null) {
                    mOpenPresenter.requestStudyUserTypeList();
                } else {
                    mSpinerPopWindow.showAsDropDown();
                }

                break;

            case R.id.fm_openstudy_searchblock_ll:
                // Opens the organisation search screen; its result comes back through
                // onActivityResult.
                OpenVo vo = new OpenVo(OpenType.OrgSearch);
                AllSkipUtil.getInstance().skipOpenActivity(this, vo);
                break;

            case R.id.fm_openstudy_confirm_btn:
                // Sends the current mUserTypeId and mOrgId through OpenStudyView.getVo.
                mOpenPresenter.requestOpenStudy();
                break;
        }
    }

    void initTitleBar(View rootView) {
        TextView titleTv = (TextView) rootView.findViewById(R.id.include_common_header_title_tv);
        ImageView backTv = (ImageView) rootView.findViewById(R.id.include_common_header_back_iv);

        titleTv.setText("开通学习");
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.include_common_header_back_iv) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Builds the popup only on the first click and sizes it to the anchor's current width. The
     * adapter starts with mUserTypeList as it stands at that moment, which is still null on the
     * first click and is filled later through refresh.
     */
    void initSpinerPopWindow(View tv) {
        if (mSpinerPopWindow == null) {
            mSpinerPopWindow = new SpinerPopWindow(getActivity());
            mSpinerPopWindow.setWidth(tv.getWidth());
            mSpinerPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            mUserTypeAdapter = new UserTypeAdapter(getActivity(), mUserTypeList);
            mSpinerPopWindow.setAdatper(mUserTypeAdapter);
            mSpinerPopWindow.setAnchor(tv);

            mSpinerPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    StudyUserTypeListResult.DataBean bean = mUserTypeAdapter.getItem(position);
                    // Choosing the placeholder stores id -1 and the default label, the same state
                    // as making no choice.
                    showUserTypeName(bean.getUser_type_name(), bean.getId());

                    mSpinerPopWindow.dismiss();
                }
            });
        }
    }

    /**
     * A null or empty id falls back to -1, and a null or empty name to the default label. For
     * example, showUserTypeName(null, null) resets both.
     */
    void showUserTypeName(String userTypeName, String userTypeId) {
        mUserTypeId = TextUtils.isEmpty(userTypeId) ? "-1" : userTypeId;

        String value = TextUtils.isEmpty(userTypeName) ? "用户类型" : userTypeName;
        mUserTypeTv.setText(value);
    }

    void showSearchResult(String orgName, String orgId) {
        mOrgId = orgId;

        // A null or empty name clears the text, while the id is stored exactly as given.
        String value = TextUtils.isEmpty(orgName) ? "" : orgName;
        mSearchResultTv.setText(value);
    }

    void destroyPresenter() {
        if (mOpenPresenter != null) {
            mOpenPresenter.onDestroyView();
        }
    }

    /**
     * Creates the presenter and registers its two views once; later calls do nothing.
     */
    void initOpenPresenter() {
        if (mOpenPresenter == null) {
            mOpenPresenter = new OpenPresenter();

            mOpenPresenter.addStudyUserTypeView(new OpenContract.StudyUserTypeView() {

                StudyUserTypeVo mVo;

                @Override
                public void requestSucess(List<StudyUserTypeListResult.DataBean> dataBeans) {
                    // Inserts the placeholder at index 0 of the received list itself, so a list of
                    // 3 types becomes 4 entries with -1 first. That same list object is then
                    // cached.
                    dataBeans.add(0, mFirstBean);

                    mUserTypeList = dataBeans;
                }

                @Override
                public void requestFinish(boolean success, boolean isDialog, String msg) {
                    if (success) {
                        // A non-empty list refreshes the adapter with clear set and opens the
                        // dropdown. Otherwise, and on failure, the field resets to the
                        // placeholder.
                        if (mUserTypeList != null && mUserTypeList.size() > 0) {
                            boolean clear = true;
                            mUserTypeAdapter.refresh(mUserTypeList, clear);
                            mSpinerPopWindow.showAsDropDown();
                        } else {
                            showUserTypeName(null, null);
                        }
                    } else {
                        showUserTypeName(null, null);
                        if (isDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                        } else {
                            showToast(msg);
                        }
                    }
                }

                // Asks for page 1 with up to 100 entries, so all types arrive in one request when
                // there are no more than 100. The sign is refreshed on each call.
                @Override
                public StudyUserTypeVo getVo() {
                    if (mVo == null) {
                        mVo = new StudyUserTypeVo();
                    }
                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setPage(1);
                    mVo.setPageCount(100);
                    return mVo;
                }

                @Override
                public Context getContext() {
                    return OpenStudyFragment.this.getActivity();
                }
            });

            mOpenPresenter.addOpenStudyView(new OpenContract.OpenStudyView() {

                OpenStudyVo mVo;

                @Override
                public void requestFinish(boolean success, boolean isDialog, String msg) {
                    // On success, shows the message, sets RESULT_OK on the host activity with
                    // OpenType.Study under OpenActivity_OpenType, and finishes it.
                    // OpenListActivity checks that extra before reloading.
                    if (success) {
                        showToast(msg);
                        Intent intent = new Intent();
                        intent.putExtra("OpenActivity_OpenType", OpenType.Study);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        if (isDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                        } else {
                            showToast(msg);
                        }
                    }
                }

                // Reads the fields at request time, so confirm sends whatever type and
                // organisation are selected at that moment, including -1 or null.
                @Override
                public OpenStudyVo getVo() {
                    if (mVo == null) {
                        mVo = new OpenStudyVo();
                    }
                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setUserTypeId(mUserTypeId);
                    mVo.setOrgId(mOrgId);
                    return mVo;
                }

                @Override
                public Context getContext() {
                    return OpenStudyFragment.this.getActivity();
                }
            });
        }
    }
}
