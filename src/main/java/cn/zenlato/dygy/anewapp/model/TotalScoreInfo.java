package cn.zenlato.dygy.anewapp.model;

import java.util.List;

/**
 * A volunteer's score, service time in hours and scored events.
 */
public class TotalScoreInfo {

    private double total_score;
    private float total_service_time_hour;
    private List<ScoreInfo> score_list;

    public double getTotal_score() {
        return total_score;
    }

    public float getTotal_service_time_hour() {
        return total_service_time_hour;
    }

    public List<ScoreInfo> getScore_list() {
        return score_list;
    }
}
