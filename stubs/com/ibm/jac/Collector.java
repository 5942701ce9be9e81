package com.ibm.jac;

import java.util.Vector;

/**
 * Stand-in for the compliance client's collector base class, holding only
 * what the collectors here use of it: the layout of the tables they fill.
 */
public abstract class Collector {

	/**
	 * A table that a collector fills: its name and its columns, in order.
	 */
	public static class CollectorTable {
		private final String name;
		private final Vector columns = new Vector();

		public CollectorTable(String name) {
			this.name = name;
		}

		public String getName() {
			return this.name;
		}

		@SuppressWarnings("unchecked")
		public void addColumn(Column column) {
			this.columns.addElement(column);
		}

		public Vector getColumns() {
			return this.columns;
		}

		/**
		 * A column of a table. Its SQL type and size are for the client's
		 * database, which is not here.
		 */
		public static class Column {
			private final String name;

			public Column(String name, int sqlType, int size) {
				this.name = name;
			}

			public String getName() {
				return this.name;
			}
		}
	}
}
