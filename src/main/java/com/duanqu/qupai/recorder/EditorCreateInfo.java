/*
 * Holds the settings for a recording session and moves them between activities in two forms. The
 * clip path, duration, size, rotation and skin-beautifier value travel as query parameters of a
 * file URI. The next intent, output paths and thumbnail size travel as named extras. getFileUri
 * and putExtra form the sending side, and the Intent constructor parses both forms back. The class
 * also carries a VideoSessionCreateInfo and defines the factory that SessionClientActivityModule
 * creates by class; that factory builds a client which loads the native libraries and registers
 * itself with Bootstrap.
 */
package com.duanqu.qupai.recorder;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;

import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.asset.PackageAssetRepository;
import com.duanqu.qupai.dagger.PerActivity;
import com.duanqu.qupai.engine.session.Bootstrap;
import com.duanqu.qupai.engine.session.SessionClientFactory;
import com.duanqu.qupai.engine.session.VideoSessionClient;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.jackson.JSONSupportImpl;
import com.duanqu.qupai.jni.ApplicationGlue;
import com.duanqu.qupai.json.JSONSupport;
import com.duanqu.qupai.media.TimeUnitUtil;
import com.duanqu.qupai.project.WorkspaceClient;
import com.duanqu.qupai.workspace.SimpleWorkspace;

import javax.inject.Inject;

/**
 * 编辑页创建信息。
 */

@PerActivity
public class EditorCreateInfo {

    /**
     * Injectable empty constructor. Every field keeps its default until setters run: _Path is
     * null, the numbers are 0, and the skin beautifier is -1.
     */
    @Inject
    public EditorCreateInfo() {}

    /**
     * This value is not part of the URI or the extras. It travels separately through
     * SessionClientActivityModule.apply.
     */
    private VideoSessionCreateInfo _SessionCreateInfo;

    private static final String KEY_OUTPUT_VIDEO_PATH = "OUTPUT_VIDEO_PATH";
    /**
     *视频保存的路径。
     */
    String _OutputVideoPath;

    public String get_OutputVideoPath() {
        return _OutputVideoPath;
    }


    private static final String KEY_OUTPUT_THUMBNAIL_PATH = "OUTPUT_THUMBNAIL_PATH";
    /**
     * 缩略图。
     */
    String _OutputThumbnailPath;


    public String get_OutputThumbnailPath() {
        return _OutputThumbnailPath;
    }

    private static final String KEY_OUTPUT_THUMBNAIL_WIDTH = "OUTPUT_THUMBNAIL_WIDTH";
    public int _OutputThumbnailWidth;
    private static final String KEY_OUTPUT_THUMBNAIL_HEIGHT = "OUTPUT_THUMBNAIL_HEIGHT";
    /**
     * The thumbnail size travels as int extras. A receiving intent that lacks them reads 0 for
     * both.
     */
    public int _OutputThumbnailHeight;


    /**
     * Every query parameter must be present and numeric. A missing one yields null, which the
     * parse calls reject with NumberFormatException, and an intent with no data fails at getPath.
     */
    public EditorCreateInfo(Intent intent) {

        final Uri data = intent.getData();
        _Path = data.getPath();
        // The duration is read as nanoseconds. For example, the Fragment launch path sends
        // 8000000000.
        _DurationNano = Long.parseLong(data.getQueryParameter("duration"));
        _Width        = Integer.parseInt(data.getQueryParameter("width"));
        _Height       = Integer.parseInt(data.getQueryParameter("height"));
        _Rotation     = Integer.parseInt(data.getQueryParameter("rotation"));
        _SkinBeautifier=Integer.parseInt(data.getQueryParameter("skin-beautifier"));

        _NextIntent   = (Intent) intent.getParcelableExtra("NEXT_INTENT");

        _OutputVideoPath = intent.getStringExtra(KEY_OUTPUT_VIDEO_PATH);
        _OutputThumbnailPath = intent.getStringExtra(KEY_OUTPUT_THUMBNAIL_PATH);
        _OutputThumbnailWidth = intent.getIntExtra(KEY_OUTPUT_THUMBNAIL_WIDTH, 0);
        _OutputThumbnailHeight= intent.getIntExtra(KEY_OUTPUT_THUMBNAIL_HEIGHT, 0);
    }

    /**
     * Defaults to -1 when never set. Like the other numbers, it is always written into the URI.
     */
    int _SkinBeautifier=-1;

    String _Path;
    /**
     * Builds the URI that the Intent constructor parses. For example, 480x640, rotation 90, 8 s
     * and no beautifier setting give width=480, height=640, rotation=90, duration=8000000000 and
     * skin-beautifier=-1.
     */
    public Uri getFileUri() {
        return new Uri.Builder().scheme("file")
                .path(_Path)
                .appendQueryParameter("width" ,  Integer.toString(_Width))
                .appendQueryParameter("height" , Integer.toString(_Height))
                .appendQueryParameter("rotation",Integer.toString(_Rotation))
                .appendQueryParameter("duration", Long.toString(_DurationNano))
                .appendQueryParameter("skin-beautifier",Integer.toString(_SkinBeautifier))
                .build();
    }

    /**
     * Writes the fields that the URI does not carry. A null next intent or path is still put under
     * its key, so the receiver reads null.
     */
    public void putExtra(Intent intent) {

        intent.putExtra("NEXT_INTENT", _NextIntent);

        intent.putExtra(KEY_OUTPUT_VIDEO_PATH,_OutputVideoPath);
        intent.putExtra(KEY_OUTPUT_THUMBNAIL_PATH,_OutputThumbnailPath);
        intent.putExtra(KEY_OUTPUT_THUMBNAIL_WIDTH, _OutputThumbnailWidth);
        intent.putExtra(KEY_OUTPUT_THUMBNAIL_HEIGHT, _OutputThumbnailHeight);

    }
    public void setPath(String path){
        _Path=path;
    }

    public void setVideoSize(int width,int height){
        _Width=width;
        _Height=height;
    }

    public void setSkinBeautifierStrength(int skinBeautifierStrength){
        _SkinBeautifier=skinBeautifierStrength;
    }

    public void setRotation(int rotation){
        _Rotation=rotation;
    }

    public void setDurationNano(long durationNano){
        _DurationNano=durationNano;
    }

    /**
     * Converts the stored nanoseconds to milliseconds with TimeUnitUtil and casts the result to
     * long. For example, 8,000,000,000 ns gives 8000 ms.
     */
    public long getDuration() {
        return (long)TimeUnitUtil.nanosToMilliseconds(_DurationNano);
    }

    long _DurationNano;
    int _Width, _Height;
    int _Rotation;

    public Intent _NextIntent;

    public void setNextIntent(Intent intent) {
        _NextIntent = intent;
    }

    /**
     * These setters return this, so the output path, thumbnail path and thumbnail size can be set
     * in one chained expression.
     */
    public EditorCreateInfo setOutputVideoPath(final String outputVideoPath) {
        _OutputVideoPath=outputVideoPath;

        return this;
    }

    public EditorCreateInfo setOutputThumbnailPath(final String outputImagePath) {
        _OutputThumbnailPath=outputImagePath;
        return this;
    }

    public EditorCreateInfo setOutputThumbnailSize(final int width,final int height){
        _OutputThumbnailWidth=width;
        _OutputThumbnailHeight=height;
        return this;
    }


    public void setSessionCreateInfo(VideoSessionCreateInfo sessionCreateInfo) {
        _SessionCreateInfo = sessionCreateInfo;
    }

    public VideoSessionCreateInfo get_SessionCreateInfo() {
        return _SessionCreateInfo;
    }

    /**
     * The client used by the launched activity, created by the factory below. Its constructor
     * loads three native libraries in the order given and initialises ApplicationGlue before it
     * builds the asset repository.
     */
    private static class VideoSessionClientImpl
            extends VideoSessionClient
    {

        private final VideoSessionCreateInfo _CreateInfo;
        private final JSONSupport _JSON;
        private  PackageAssetRepository repository;

        VideoSessionClientImpl(Context ctx, VideoSessionCreateInfo create_info) {


            System.loadLibrary("gnustl_shared");
            System.loadLibrary("qupai-media-thirdparty");
            System.loadLibrary("qupai-media-jni");

            ApplicationGlue.initialize(ctx);

            _CreateInfo = create_info;

            // The asset manager comes from the application context, not from the context that was
            // passed in.
            final AssetManager am = ctx.getApplicationContext().getAssets();
            _JSON = new JSONSupportImpl();

            repository = new PackageAssetRepository(am, _JSON);
        }

        @Override
        public Class<? extends SessionClientFactory> getCreator() {
            // Returning this factory class lets SessionClientActivityModule.apply(intent, client)
            // pass the client on to the next activity.
            return SessionClientFactoryImpl.class;
        }

        @Override
        public AssetRepository getAssetRepository() {
            return repository;
        }

        @Override
        public JSONSupport getJSONSupport() {
            return _JSON;
        }

        @Override
        public int getTheme() {
            return 0;
        }

        @Override
        public VideoSessionCreateInfo getCreateInfo() {
            return _CreateInfo;
        }

        @Override
        public WorkspaceClient createWorkspace(Context context) {
            // Each call creates a new workspace that shares this client's JSON support.
            return new SimpleWorkspace(context,_JSON);
        }
    }

    /**
     * SessionClientActivityModule.getInstance creates this class by reflection, so it depends on
     * the implicit public no-argument constructor.
     */
    public static final class SessionClientFactoryImpl
            extends SessionClientFactory
    {

        @Override
        public VideoSessionClient createSessionClient(Context ctx, final VideoSessionCreateInfo create_info) {
            final VideoSessionClient _VideoSessionClient = new VideoSessionClientImpl(ctx, create_info);
            // Registers the new client with Bootstrap through a fetcher. The fetcher ignores its
            // context argument and always returns this client.
            Bootstrap.setVideoSessionClientFetcher(new Bootstrap.ServiceFetcher<VideoSessionClient>() {

                @Override
                public VideoSessionClient fetchService(Context ctx) {
                    return _VideoSessionClient;
                }
            });

            return _VideoSessionClient;
        }

    }
}
