package cn.zenlato.dygy.mvpbean;

/**
 * One filter choice: the shown title and the value sent
 */
public class IntelligentScreeningVo {
    private String title;
    private String id;

    public IntelligentScreeningVo(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
