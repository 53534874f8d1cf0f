// Stand-in for the AMap map SDK (com.amap.api.maps.UiSettings): map controls, kept as the code sets
// them (the plain map view draws none).
package com.amap.api.maps;

public class UiSettings {

    private boolean mZoomControlsEnabled = true;
    private int mLogoBottomMargin;

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }

    public void setLogoBottomMargin(int margin) {
        mLogoBottomMargin = margin;
    }

    public int getLogoBottomMargin() {
        return mLogoBottomMargin;
    }
}
