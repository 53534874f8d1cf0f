/*
 * Pairs an evaluation title with a star rating. The id is optional and set separately.
 */
package cn.zenlato.dygy.bean.vo;

/**
 * One evaluation item: title and star rating
 */
public class StudyDetailEvaluateItemVo {
    private String id;
    private String title;
    /**
     * The rating is a float, so a fractional rating such as 3.5 fits. The title is fixed at
     * construction, while the rating can change through setRating.
     */
    private float rating;

    public StudyDetailEvaluateItemVo(String title, float rating) {
        this.title = title;
        this.rating = rating;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }
}
