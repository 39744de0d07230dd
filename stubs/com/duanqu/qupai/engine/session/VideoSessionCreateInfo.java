// Stand-in for VideoSessionCreateInfo of the Qupai video SDK, not served by Maven Central: how a recording session is set up (size, duration limits,
// export options); it travels in intents, so it is Serializable.
package com.duanqu.qupai.engine.session;

import java.io.Serializable;

public class VideoSessionCreateInfo implements Serializable {

    private final int videoWidth;
    private final int videoHeight;
    private final int captureHeight;
    private final float outputDurationLimit;
    private final float outputDurationMin;
    private final boolean timelineTimeIndicator;
    private final MovieExportOptions movieExportOptions;

    VideoSessionCreateInfo(Builder b) {
        videoWidth = b.videoWidth;
        videoHeight = b.videoHeight;
        captureHeight = b.captureHeight;
        outputDurationLimit = b.outputDurationLimit;
        outputDurationMin = b.outputDurationMin;
        timelineTimeIndicator = b.timelineTimeIndicator;
        movieExportOptions = b.movieExportOptions;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public float getOutputDurationLimit() {
        return outputDurationLimit;
    }

    public float getOutputDurationMin() {
        return outputDurationMin;
    }

    public MovieExportOptions getMovieExportOptions() {
        return movieExportOptions;
    }

    public static class Builder {
        private int videoWidth;
        private int videoHeight;
        private int captureHeight;
        private float outputDurationLimit;
        private float outputDurationMin;
        private boolean timelineTimeIndicator = true;
        private MovieExportOptions movieExportOptions;

        public Builder setVideoSize(int width, int height) {
            videoWidth = width;
            videoHeight = height;
            return this;
        }

        public Builder setCaptureHeight(int height) {
            captureHeight = height;
            return this;
        }

        /** Seconds. */
        public Builder setOutputDurationLimit(float seconds) {
            outputDurationLimit = seconds;
            return this;
        }

        /** Seconds. */
        public Builder setOutputDurationMin(float seconds) {
            outputDurationMin = seconds;
            return this;
        }

        public Builder setTimelineTimeIndicator(boolean show) {
            timelineTimeIndicator = show;
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions options) {
            movieExportOptions = options;
            return this;
        }

        public VideoSessionCreateInfo build() {
            return new VideoSessionCreateInfo(this);
        }
    }
}
