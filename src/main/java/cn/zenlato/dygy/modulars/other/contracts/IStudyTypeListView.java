/*
 * Abstract view contract typed on the general BaseVo; requestSuccess receives the study-type beans
 * nested in StudyTypeListResult.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.StudyTypeListResult;
import cn.zenlato.dygy.mvpbean.base.BaseVo;

import java.util.List;

public abstract class IStudyTypeListView extends BaseView<BaseVo> {

    public abstract void requestSuccess(List<StudyTypeListResult.DataBean.StudyTypeListBean> studyTypeList);

}
