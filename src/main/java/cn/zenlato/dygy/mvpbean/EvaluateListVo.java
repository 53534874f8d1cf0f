/*
 * Carries the parameters for one page of the evaluation list: which evaluation to read and which
 * page, both passed as strings.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Evaluation list (get_user_evaluation)
 */
public class EvaluateListVo extends BaseVo {
    private String evaluationId;
    private String pageNo;

    public String getEvaluationId() {
        return evaluationId;
    }

    public void setEvaluationId(String evaluationId) {
        this.evaluationId = evaluationId;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
