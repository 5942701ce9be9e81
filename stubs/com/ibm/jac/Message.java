package com.ibm.jac;

import java.util.Vector;

/**
 * Stand-in for the compliance client's message: the rows a collector sends
 * for one table, the column names first. An error message is named by its
 * message id instead, and its one row is its text.
 */
public class Message {
	private final String name;
	private final Vector dataVector = new Vector();

	public Message(String table) {
		this.name = table;
	}

	public String getName() {
		return this.name;
	}

	public Vector getDataVector() {
		return this.dataVector;
	}
}
