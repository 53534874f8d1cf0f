/*
 * Declares the abstract view classes for the social work learning screens, each a BaseView typed
 * with its own value object. The two list views get a page of StudyListBean rows with the page
 * number, the detail view gets a single DataBean, and the hours view gets a list of StudyBean with
 * a total. The enroll, start and end views add no methods.
 */
package cn.zenlato.dygy.modulars.socialworklearning.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.EnrollVo;
import cn.zenlato.dygy.mvpbean.LearningHoursResult;
import cn.zenlato.dygy.mvpbean.StudyDetailVo;
import cn.zenlato.dygy.mvpbean.StudyListResult;
import cn.zenlato.dygy.mvpbean.StudyListVo;
import cn.zenlato.dygy.mvpbean.StudyRecordVo;
import cn.zenlato.dygy.mvpbean.base.BaseVo;
import cn.zenlato.dygy.mvpbean.results.StudyDetailResult;

import java.util.List;

/**
 * 社会工作学习
 */
public interface SocialWorkLearningContract {

    //学习列表
    abstract class IStudyListView extends BaseView<StudyListVo> {
        /**
         * curPage is passed with the rows so the view knows which page they belong to.
         */
        public abstract void requestSuccess(List<StudyListResult.DataBean.StudyListBean> studyList, int curPage);
    }

    //我的学习列表
    abstract class IStudyRecordView extends BaseView<StudyRecordVo> {
        public abstract void requestSuccess(List<StudyListResult.DataBean.StudyListBean> studyList, int curPage);
    }

    //学习详情
    abstract class IStudyDetailView extends BaseView<StudyDetailVo> {
        public abstract void requestSuccess(StudyDetailResult.DataBean dataBean);
    }

    //学习报名
    abstract class StudyEnrollView extends BaseView<EnrollVo> {

    }

    //开始学习
    abstract class StartStudyView extends BaseView<BaseVo> {

    }

    //结束学习
    abstract class EndStudyView extends BaseView<BaseVo> {

    }

    abstract class ILearningHoursView extends BaseView<BaseVo> {
        /**
         * The total hours arrive as a String next to the list.
         */
        public abstract void requestSuccess(List<LearningHoursResult.DataBean.StudyBean> list, String totalHours);
    }
}
