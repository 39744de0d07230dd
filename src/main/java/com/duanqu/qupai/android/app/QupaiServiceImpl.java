/*
 * Launches the recording screen and carries the editor create info in two forms: as the intent's
 * data URI and as extras. A builder supplies the create info, which this object keeps for its
 * whole life. Both launch methods then pass it to SessionClientActivityModule.apply, which adds
 * the session client factory class and the session create info so the launched activity can
 * rebuild its session client. The Fragment overload changes the shared create info before it
 * launches, so any later launch from this object also sees those changes.
 */
package com.duanqu.qupai.android.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.duanqu.qupai.VideoActivity;
import com.duanqu.qupai.engine.session.SessionClientActivityModule;
import com.duanqu.qupai.recorder.EditorCreateInfo;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class QupaiServiceImpl implements Serializable {
    private final EditorCreateInfo _CreateInfo;

    public EditorCreateInfo getCreateInfo() {
        return _CreateInfo;
    }

    public static final class Builder {
        EditorCreateInfo _CreateInfo;

        public Builder() {
        }

        public Builder setEditorCreateInfo(EditorCreateInfo editorCreateInfo) {
            _CreateInfo = editorCreateInfo;
            return this;
        }

        public QupaiServiceImpl build() {
            return new QupaiServiceImpl(this);
        }
    }

    /**
     * The create info is taken from the builder as it was set. If setEditorCreateInfo was never
     * called, it stays null and each showRecordPage throws on its first use of it.
     */
    public QupaiServiceImpl(Builder builder) {
        _CreateInfo = builder._CreateInfo;
    }

    public void showRecordPage(Activity activity, int requestCode) {
        final Intent videoActivity = new Intent(activity, VideoActivity.class);
        videoActivity.setData(_CreateInfo.getFileUri());
        _CreateInfo.putExtra(videoActivity);
        // Data and extras are set first. apply then adds the factory class and the session create
        // info to the same intent and returns it. The intent is started with requestCode, so the
        // result reaches this activity's onActivityResult.
        activity.startActivityForResult(SessionClientActivityModule
                        .apply(videoActivity
                                , EditorCreateInfo.SessionClientFactoryImpl.class/*creator*/
                                , _CreateInfo.get_SessionCreateInfo()/*config:create_info*/)
                , requestCode);
    }

    public void showRecordPage(Fragment fragment, int requestCode) {
        // Unlike the Activity overload, this one overwrites duration, next intent and thumbnail
        // size before launching, and these changes stay on the shared create info. The duration is
        // 8 s converted to nanoseconds, which is 8,000,000,000 ns.
        _CreateInfo.setDurationNano(TimeUnit.SECONDS.toNanos(8L));
        _CreateInfo.setNextIntent(null);
        _CreateInfo.setOutputThumbnailSize(240,427);
        final Intent videoActivity = new Intent(fragment.getActivity(), VideoActivity.class);
        videoActivity.setData(_CreateInfo.getFileUri());
        _CreateInfo.putExtra(videoActivity);
        fragment.startActivityForResult(SessionClientActivityModule
                .apply(videoActivity
                        , EditorCreateInfo.SessionClientFactoryImpl.class/*creator*/
                        , _CreateInfo.get_SessionCreateInfo()/*config:create_info*/)
                , requestCode);
    }
}
