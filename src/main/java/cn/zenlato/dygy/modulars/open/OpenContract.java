/*
 * Defines the view callbacks the open module's presenter talks to, one abstract class per request.
 * Each class binds BaseView to the VO type that supplies that request's parameters. The list,
 * user-type and organisation-search views add a success callback that receives the parsed list.
 * The enroll and open-study views rely only on what BaseView declares.
 */
package cn.zenlato.dygy.modulars.open;

import cn.zenlato.dygy.dataBeans.open.OpenListResult;
import cn.zenlato.dygy.dataBeans.open.OrgSearchResult;
import cn.zenlato.dygy.dataBeans.open.StudyUserTypeListResult;
import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.modulars.open.vos.EnrollFunctionalityVo;
import cn.zenlato.dygy.modulars.open.vos.OpenListVo;
import cn.zenlato.dygy.modulars.open.vos.OpenStudyVo;
import cn.zenlato.dygy.modulars.open.vos.SearchOrgListVo;
import cn.zenlato.dygy.modulars.open.vos.StudyUserTypeVo;

import java.util.List;

public interface OpenContract {

    abstract class OpenListView extends BaseView<OpenListVo> {

        public abstract void requestSuccess(List<OpenListResult.DataBean> openList);

    }

    abstract class EnrollFunctionalityView extends BaseView<EnrollFunctionalityVo> {

    }

    abstract class StudyUserTypeView extends BaseView<StudyUserTypeVo> {
        public abstract void requestSucess(List<StudyUserTypeListResult.DataBean> dataBeans);

    }

    abstract class OpenStudyView extends BaseView<OpenStudyVo> {

    }

    abstract class SearchOrgListView extends BaseView<SearchOrgListVo> {
        public abstract void requestSuccess(List<OrgSearchResult.DataBean> dataBeans);
    }

}
