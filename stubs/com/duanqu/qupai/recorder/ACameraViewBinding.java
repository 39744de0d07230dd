// Stand-in for ACameraViewBinding of the Qupai video SDK, not served by Maven Central: a view bound to the camera. There is no camera here: it is
// the back camera, and the flash light is only a switch that is remembered.
package com.duanqu.qupai.recorder;

public abstract class ACameraViewBinding {

    /** The camera as the binding sees it. */
    public static class CameraHolder {
        private boolean lightOn;

        public boolean isFrontCamera() {
            return false;
        }

        public boolean isLightOn() {
            return lightOn;
        }

        public void turnLight() {
            lightOn = !lightOn;
        }
    }

    protected final RecorderBinding _RecorderBinding;
    protected final CameraHolder _Holder = new CameraHolder();

    public ACameraViewBinding(RecorderBinding binding) {
        _RecorderBinding = binding;
    }
}
