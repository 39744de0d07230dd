// Stand-in for MovieExportOptions of the Qupai video SDK, not served by Maven Central: how the recording is encoded (kept; there is no encoder here).
package com.duanqu.qupai.engine.session;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class MovieExportOptions implements Serializable {

    private final int videoBitrate;
    private final String videoPreset;
    private final String videoProfile;
    private final int videoRateCRF;
    private final int outputVideoLevel;
    private final String outputVideoTune;
    private final LinkedHashMap<String, String> muxerOptions;

    MovieExportOptions(Builder b) {
        videoBitrate = b.videoBitrate;
        videoPreset = b.videoPreset;
        videoProfile = b.videoProfile;
        videoRateCRF = b.videoRateCRF;
        outputVideoLevel = b.outputVideoLevel;
        outputVideoTune = b.outputVideoTune;
        muxerOptions = new LinkedHashMap<String, String>(b.muxerOptions);
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public Map<String, String> getMuxerOptions() {
        return muxerOptions;
    }

    public static class Builder {
        private int videoBitrate;
        private String videoPreset;
        private String videoProfile;
        private int videoRateCRF;
        private int outputVideoLevel;
        private String outputVideoTune;
        private final LinkedHashMap<String, String> muxerOptions = new LinkedHashMap<String, String>();

        public Builder setVideoBitrate(int bitrate) {
            videoBitrate = bitrate;
            return this;
        }

        public Builder setVideoPreset(String preset) {
            videoPreset = preset;
            return this;
        }

        public Builder setVideoProfile(String profile) {
            videoProfile = profile;
            return this;
        }

        public Builder setVideoRateCRF(int crf) {
            videoRateCRF = crf;
            return this;
        }

        public Builder setOutputVideoLevel(int level) {
            outputVideoLevel = level;
            return this;
        }

        public Builder setOutputVideoTune(String tune) {
            outputVideoTune = tune;
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            muxerOptions.put(key, value);
            return this;
        }

        public MovieExportOptions build() {
            return new MovieExportOptions(this);
        }
    }
}
