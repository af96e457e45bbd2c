package com.ti.eps.util;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Sets up logging into files.
 */
public final class LoggerUtil {
	/** System property with the level of the file log (e.g. FINE); INFO when not set */
	private static final String FILE_LOG_LEVEL = "fileLogLevel";

	private static final int FILE_SIZE_LIMIT = 1024 * 1024;
	private static final int FILE_COUNT = 5;

	private LoggerUtil() {
	}

	/**
	 * Sends the log of the whole application also into a rotating set of files.
	 *
	 * @param fileNamePattern file name pattern as java.util.logging.FileHandler takes it (%g generation, %u unique number)
	 * @throws IOException if the log file cannot be opened
	 */
	public static void setupLogging(String fileNamePattern) throws IOException {
		Level level = Level.parse(System.getProperty(FILE_LOG_LEVEL, Level.INFO.getName()));

		FileHandler handler = new FileHandler(fileNamePattern, FILE_SIZE_LIMIT, FILE_COUNT, true);
		handler.setFormatter(new SimpleFormatter());
		handler.setLevel(level);

		Logger root = Logger.getLogger("");
		root.addHandler(handler);
		if (root.getLevel() == null || root.getLevel().intValue() > level.intValue()) {
			root.setLevel(level);
		}
	}
}
