package com.renrebex.multitrack;

import com.renrebex.applications.AppSettings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Keeps what the group refresh received in heardlog.txt of the tracking folder, one line each.
 */
class HeardLog {

	void println(String text) throws IOException {
		File file = new File(AppSettings.getInstance().getYeTuDIR("Tracking"), "heardlog.txt");
		BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
		out.write(text);
		out.newLine();
		out.close();
	}
}
