package any.common;

import com.ibm.jac.Collector;

/**
 * The collectors' debug log: each line goes to java.util.logging under the
 * collector's class name at FINE, so it is quiet unless that level is on.
 */
public class Logger {
	private final java.util.logging.Logger logger;

	public Logger(Collector collector) {
		// Loggers are shared by name, so all instances of one collector class log through the same
		// logger.
		this.logger = java.util.logging.Logger.getLogger(collector.getClass()
				.getName());
	}

	public void debug(String message) {
		this.logger.fine(message);
	}
}
