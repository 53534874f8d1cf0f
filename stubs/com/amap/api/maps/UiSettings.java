// Stand-in for the AMap map SDK (com.amap.api.maps.UiSettings): map controls. The plain map view draws
// none, so the settings are taken and not kept.
package com.amap.api.maps;

public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setLogoBottomMargin(int margin) {
    }
}
