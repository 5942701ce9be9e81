package com.ibm.jac;

/**
 * Stand-in for the compliance client's part in running a collector: creates
 * the collector named on the command line, prints what it says it is, then
 * runs it and prints every message it answers with.
 */
public class CollectorClient {

	public static void main(String[] args) throws Exception {
		CollectorV2 collector = (CollectorV2) Class.forName(args[0])
				.getDeclaredConstructor().newInstance();
		System.out.println(collector.getDescription());
		System.out.println("Release: " + collector.getReleaseNumber());
		System.out.println("Compatible OS: "
				+ String.join(", ", collector.getCompatibleOS()));
		System.out.println("Parameters: " + collector.getParameters());
		for (Collector.CollectorTable table : collector.getTables()) {
			StringBuilder columns = new StringBuilder();
			for (Object column : table.getColumns()) {
				columns.append(' ').append(
						((Collector.CollectorTable.Column) column).getName());
			}
			System.out.println("Table " + table.getName() + ":" + columns);
		}
		for (Message message : collector.executeV2()) {
			System.out.println("Message " + message.getName() + ":");
			for (Object row : message.getDataVector()) {
				System.out.println("\t" + String.join(" | ", (String[]) row));
			}
		}
	}
}
