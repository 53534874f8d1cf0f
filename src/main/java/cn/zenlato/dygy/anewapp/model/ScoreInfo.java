/*
 * Read-only row that Gson fills from TotalScoreInfo's score_list; score and create_time stay
 * strings, exactly as the server sent them.
 */
package cn.zenlato.dygy.anewapp.model;

/**
 * One scored event in the score list.
 */
public class ScoreInfo {

    private String event_name;
    private String score;
    private String create_time;

    public String getEvent_name() {
        return event_name;
    }

    public String getScore() {
        return score;
    }

    public String getCreate_time() {
        return create_time;
    }
}
