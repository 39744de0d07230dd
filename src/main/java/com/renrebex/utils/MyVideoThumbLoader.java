package com.renrebex.utils;

/**
 * Loader of video thumbnails for the picture picker and the video player (the screens only
 * create it).
 */
public class MyVideoThumbLoader {
}
