/*
 * Describes one row of a detail list and cannot change after construction, since it has getters
 * but no setters. The shorter constructor delegates to the longer one with isShowRightArrow set to
 * false.
 */
package cn.zenlato.dygy.mvpbean;

/**
 * One row of a detail page: icon, title, text, optional right arrow and click callback
 */
public class ExerciseDetailInfoVo {
    private String title;
    private int iconId;
    private String type;
    private String paramenter;
    private boolean isShowRightArrow;
    /**
     * May be null; nothing in this class checks it, so code that fires a row click has to.
     */
    private OnItemClickListener onItemClickListener;

    public ExerciseDetailInfoVo(String title, int iconId, String type, String paramenter, OnItemClickListener onItemClickListener) {
        this(title, iconId, type, paramenter, false, onItemClickListener);
    }

    public ExerciseDetailInfoVo(String title, int iconId, String type, String paramenter, boolean isShowRightArrow, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.iconId = iconId;
        this.type = type;
        this.paramenter = paramenter;
        this.isShowRightArrow = isShowRightArrow;
        this.onItemClickListener = onItemClickListener;
    }

    public String getTitle() {
        return title;
    }

    public int getIconId() {
        return iconId;
    }

    public String getType() {
        return type;
    }

    public String getParamenter() {
        return paramenter;
    }

    public boolean isShowRightArrow() {
        return isShowRightArrow;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Callback for a row tap; it receives the row position and the row object, so one listener can
     * serve many rows.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, ExerciseDetailInfoVo vo);
    }
}
