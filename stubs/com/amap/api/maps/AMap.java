// Stand-in for the AMap map SDK (com.amap.api.maps.AMap): keeps the camera as the code sets it; markers
// are made and not drawn. Camera moves land at once and are reported on the main looper; a drag on the
// MapView pans the camera (256-pixel Mercator tiles) and reports the end of the move.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class AMap {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 10);

    private OnMarkerClickListener mMarkerClickListener;
    private OnCameraChangeListener mCameraChangeListener;
    private OnMapTouchListener mMapTouchListener;

    private float mLastX;
    private float mLastY;
    private boolean mDragged;

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(mCamera));
    }

    public void animateCamera(CameraUpdate update) {
        setCamera(update.apply(mCamera));
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }

    // No marker is kept, so there is nothing to clear.
    public void clear() {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mMapTouchListener = listener;
    }

    private void setCamera(final CameraPosition position) {
        mCamera = position;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraChangeListener != null) {
                    mCameraChangeListener.onCameraChange(position);
                    mCameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    boolean onTouch(MotionEvent event) {
        if (mMapTouchListener != null) mMapTouchListener.onTouch(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                pan(event.getX() - mLastX, event.getY() - mLastY);
                mDragged = true;
                if (mCameraChangeListener != null) mCameraChangeListener.onCameraChange(mCamera);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragged) setCamera(mCamera);
                mDragged = false;
                break;
        }
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }

    // The map follows the finger, so the centre moves the opposite way.
    private void pan(float dx, float dy) {
        double degreesPerPixel = 360.0 / (256 * Math.pow(2, mCamera.zoom));
        LatLng t = mCamera.target;
        double lng = t.longitude - dx * degreesPerPixel;
        double lat = t.latitude + dy * degreesPerPixel * Math.cos(Math.toRadians(t.latitude));
        lat = Math.max(-85, Math.min(85, lat));
        lng = ((lng + 540) % 360) - 180;
        mCamera = new CameraPosition(new LatLng(lat, lng), mCamera.zoom);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent motionEvent);
    }
}
