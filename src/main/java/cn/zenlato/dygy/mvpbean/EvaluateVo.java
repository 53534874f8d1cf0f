/*
 * Bundles one evaluation submission: the evaluation id, free-text content, and a map of item
 * ratings, all held as strings.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;
import java.util.Map;

/**
 * Submit an evaluation (set_user_evaluation); evaluationMap holds item key -> rating
 */
public class EvaluateVo extends BaseVo {
    private String evaluationId;
    private String content;
    /**
     * The setter keeps the caller's map itself rather than a copy, so later changes the caller
     * makes to that map show up here too.
     */
    private Map<String,String> evaluationMap;

    public String getEvaluationId() {
        return evaluationId;
    }

    public void setEvaluationId(String evaluationId) {
        this.evaluationId = evaluationId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String,String> getEvaluationMap() {
        return evaluationMap;
    }

    public void setEvaluationMap(Map<String,String> evaluationMap) {
        this.evaluationMap = evaluationMap;
    }
}
