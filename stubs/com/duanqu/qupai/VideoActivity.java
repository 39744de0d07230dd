// Stand-in for the recorder screen of the Qupai video SDK, not served by Maven Central. The recording engine is native and there is no camera
// here: the screen records nothing and closes at once with RESULT_CANCELED, as when the user backs out.
package com.duanqu.qupai;

import android.app.Activity;
import android.os.Bundle;

public class VideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
