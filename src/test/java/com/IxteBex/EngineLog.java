package com.IxteBex;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** What reaches the engine stand-in, which prints each call through System.out. */
public final class EngineLog {
	private static final ByteArrayOutputStream sPrinted = new ByteArrayOutputStream();
	private static final PrintStream sOut = new PrintStream(sPrinted, true, StandardCharsets.UTF_8);

	/** Forgets what was printed so far, and collects what is printed from now on. */
	public static void clear() {
		System.setOut(sOut);
		sPrinted.reset();
	}

	public static String text() {
		return sPrinted.toString(StandardCharsets.UTF_8);
	}

	/** The engine's event with this function, e.g. "YiJieSDK::onLogout", or null. */
	public static String event(String function) {
		for (String line : text().split("\n")) {
			if (line.startsWith("engine <- ") && line.contains("\"FUNCTION\":\"" + function + "\"")) {
				return line.substring("engine <- ".length());
			}
		}
		return null;
	}
}
