/*
 * Connects the recorder's flash-light button to the camera holder and the recorder session. A
 * click toggles the light through the holder. The session's flash-light flag decides whether the
 * button may be shown. Session notifications enable the button only while nothing is recording.
 */
package com.duanqu.qupai.recorder;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;

import com.duanqu.qupai.utils.Observable;
import com.duanqu.qupai.utils.Observer;

public class FlashLightBinding
         extends ACameraViewBinding
     implements View.OnClickListener
        , Observer
    {


    public FlashLightBinding(RecorderBinding binding, View vFlashLight) {
        super(binding);
        _Binding = binding;
        _View = vFlashLight;
        this._View.setOnClickListener(this);
        if(!_View.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {//如果没有该属性，则返回false

            _View.setVisibility(View.GONE);
        }else{
            _View.setVisibility(View.VISIBLE);
        }
        // Each setVisibility call replaces the one before it, so after construction the session's
        // flash-light flag alone decides visibility. The earlier calls still run, so _Holder from
        // the superclass must already be non-null here.
        _View.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
        _View.setVisibility((_Holder.isFrontCamera() == false) ? View.VISIBLE : View.GONE);

        _View.setVisibility((binding.getSession().isFlashLightViewOn()) ? View.VISIBLE : View.GONE);

    }

    private RecorderBinding _Binding;

    private final View _View;

    //控制是否显示闪光灯的按钮。
    public void setFlashLightViewOn(boolean isOn) {
        // isOn is applied only when the session allows the flash-light view. Otherwise visibility
        // and the activated state are left unchanged.
        if(_Binding.getSession().isFlashLightViewOn()) {
            _View.setVisibility(isOn ? View.VISIBLE : View.GONE);

            _View.setActivated(_Holder.isLightOn());

        }
    }



    @Override
    public void onClick(View v) {

        _View.setActivated(_Holder.isLightOn());
        _Holder.turnLight();
    }

    private void update(boolean light_on) {
        _View.setActivated(light_on);
    }


    /**
     * This method is called if the specified {@code Observable} object's
     * {@code notifyObservers} method is called (because the {@code Observable}
     * object has been updated.
     *
     * @param observable the {@link Observable} object.
     * @param data       the data passed to {@link Observable#notifyObservers(Object)}.
     */
    @Override
    public void update(Observable observable, Object data) {
        // The notification data must be a RecorderSession, because any other data makes this cast
        // throw ClassCastException.
        RecorderSession session = (RecorderSession)data;
        _View.setEnabled(!session.isRecording());
    }
}
