package com.renrebex.event;

import com.renrebex.applications.AppSettings;

import java.io.File;

/**
 * The offline map files AMap keeps under its vmap folder: one data file per city, named by the
 * city's pinyin; and the folder where the pictures of a report are prepared for upload.
 */
public class FileUtils {

	/** Where the pictures of a report are prepared for upload. */
	public static final String SDPATH = AppSettings.IMG_FILE_SD_FORMATS;

	/** Deletes the prepared pictures (the files in SDPATH). */
	public static void deleteDir() {
		File[] files = new File(SDPATH).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}

	/** How many city maps are downloaded: the data files in the folder. */
	public static int getOfflineMapCount(String path) {
		File[] files = new File(path).listFiles();
		int count = 0;
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					count++;
				}
			}
		}
		return count;
	}

	/** Deletes every downloaded map; with deleteDir the folder goes too. */
	public static void deleteOffLineMapCount(String path, boolean deleteDir) {
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
		if (deleteDir) {
			dir.delete();
		}
	}

	/** Deletes the map files of one city, named by its pinyin. */
	public static void deleteOffLineMapByName(String path, String pinyin) {
		if (pinyin == null) {
			return;
		}
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && (file.getName().equals(pinyin) || file.getName().startsWith(pinyin + "."))) {
					file.delete();
				}
			}
		}
	}
}
