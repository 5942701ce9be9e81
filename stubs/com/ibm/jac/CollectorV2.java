package com.ibm.jac;

import java.text.MessageFormat;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Stand-in for the compliance client's version 2 collector: what a collector
 * answers the client, and the trace and message calls the client gives it.
 * Traces go to java.util.logging under the collector's class name. The
 * client's message catalogs are not here, so an error message carries its
 * default text.
 */
public abstract class CollectorV2 extends Collector {

	public abstract String[] getCompatibleOS();

	public abstract int getReleaseNumber();

	public abstract String getDescription();

	public abstract Vector getParameters();

	public abstract CollectorTable[] getTables();

	public abstract Message[] executeV2();

	protected void entry(Object source, String method) {
		logger(source).entering(source.getClass().getName(), method);
	}

	protected void exit(Object source, String method) {
		logger(source).exiting(source.getClass().getName(), method);
	}

	protected void entryExit(Object source, String method) {
		entry(source, method);
		exit(source, method);
	}

	protected void stackTrace(Throwable t, Object source, String method) {
		logger(source).throwing(source.getClass().getName(), method, t);
	}

	/**
	 * @return A message named by the id, whose one row is the default text
	 *         formatted with the arguments.
	 */
	@SuppressWarnings("unchecked")
	protected Message errorMessage(String id, String catalog,
			String defaultText, Object[] args) {
		Message message = new Message(id);
		message.getDataVector().addElement(
				new String[] { MessageFormat.format(defaultText, args) });
		return message;
	}

	private static Logger logger(Object source) {
		return Logger.getLogger(source.getClass().getName());
	}
}
