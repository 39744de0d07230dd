// Stand-in for RecorderSession of the Qupai video SDK, not served by Maven Central: the state of a recording (there is no camera here, so it never
// records).
package com.duanqu.qupai.recorder;

import com.duanqu.qupai.utils.Observable;

public class RecorderSession extends Observable {

    private boolean flashLightViewOn = true;
    private boolean recording;

    public boolean isFlashLightViewOn() {
        return flashLightViewOn;
    }

    public void setFlashLightViewOn(boolean on) {
        flashLightViewOn = on;
    }

    public boolean isRecording() {
        return recording;
    }
}
