// Stand-in for mossylib's MossyLogger: a named logger taking "{}" placeholders, a trailing throwable printed
// with its stack trace.
package net.dranono.mossylib.logger;

import java.util.Arrays;

public class MossyLogger {
	private final System.Logger logger;

	public MossyLogger(String name) {
		this.logger = System.getLogger(name);
	}

	public void warn(String message, Object... args) {
		this.log(System.Logger.Level.WARNING, message, args);
	}

	public void error(String message, Object... args) {
		this.log(System.Logger.Level.ERROR, message, args);
	}

	private void log(System.Logger.Level level, String message, Object... args) {
		int placeholders = (message.length() - message.replace("{}", "").length()) / 2;
		Throwable thrown = args.length > placeholders && args[args.length - 1] instanceof Throwable throwable ? throwable : null;
		StringBuilder text = new StringBuilder();
		int start = 0;
		for (Object arg : Arrays.copyOf(args, Math.min(args.length, placeholders))) {
			int index = message.indexOf("{}", start);
			text.append(message, start, index).append(arg);
			start = index + 2;
		}
		text.append(message.substring(start));
		this.logger.log(level, text.toString(), thrown);
	}
}
