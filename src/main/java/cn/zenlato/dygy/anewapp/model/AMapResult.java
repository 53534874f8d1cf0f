package cn.zenlato.dygy.anewapp.model;

import java.util.List;

/**
 * Reply of the AMap district lookup; only the district tree is read.
 */
public class AMapResult {

    private List<AMapLocationInfo> districts;

    public List<AMapLocationInfo> getDistricts() {
        return districts;
    }
}
