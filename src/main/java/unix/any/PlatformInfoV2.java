package unix.any;

import any.common.Logger;

import com.ibm.jac.Collector;
import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Vector;

public class PlatformInfoV2 extends CollectorV2 {
private final String COLLECTOR_NAME = getClass().getName();
private static final String CLASS_NAME = "unix.any.PlatformInfoV2";
private static final String EXECUTE_METHOD_NAME = "executeV2()";
private static final String COMMON_MESSAGE_CATALOG = "com.ibm.jac.msg.CollectorMessages";

public static final int RELEASE = 6;
public static final String DESCRIPTION = "Description: Collector for Patch Managment.";
public static final String[] PARAMETERS = null;
public static final String[] TABLENAME = { "SEC_PLATFORM_INFOV2" };

private static Logger logger;

/**
 * Column order here defines the header row and the value order of the data row in executeV2.
 */
private static final CollectorTable.Column[][] TABLE_DEFINITION = { {
		// col0
		new CollectorTable.Column("ARCH", 12, 16),
		// col1
		new CollectorTable.Column("OS", 12, 16),
		// col2
		new CollectorTable.Column("VERSION", 12, 64) } };
public static final String[] COMPATIBLE_OS = { "AIX", "LINUX", "SUNOS",
		"HP-UX" };

// ---------------------------------------------------------
public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n"
		+ "Copyright IBM Corp. 2003 2004 All Rights Reserved\n\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

// ---------------------------------------------------------
public PlatformInfoV2() {
	super();
	this.entryExit(this, "PlatfromInfo");
	// The logger is static, so each new instance replaces it for all instances.
	PlatformInfoV2.logger = new Logger(this);
}

public String[] getCompatibleOS() {
	this.entryExit(this, "getCompatibleOS");
	return PlatformInfoV2.COMPATIBLE_OS;
}

public int getReleaseNumber() {
	this.entryExit(this, "getReleaseNumber");
	return PlatformInfoV2.RELEASE;
}

public String getDescription() {
	this.entryExit(this, "getDescription");
	return PlatformInfoV2.DESCRIPTION;
}

// No parameters exist for this collector.
@SuppressWarnings("unchecked")
public Vector getParameters() {
	this.entry(this, "getParameters");
	Vector parameters = new Vector();
	this.exit(this, "getParameters");
	return parameters;
}

public CollectorTable[] getTables() {
	this.entry(this, "getTables");
	// TABLENAME and TABLE_DEFINITION are indexed in parallel and must have the same length.
	CollectorTable[] tables = new CollectorTable[PlatformInfoV2.TABLENAME.length];
	for (int i = 0; i < PlatformInfoV2.TABLENAME.length; i++) {
		tables[i] = new CollectorTable(PlatformInfoV2.TABLENAME[i]);
		for (int j = 0; j < PlatformInfoV2.TABLE_DEFINITION[i].length; j++) {
			tables[i].addColumn(PlatformInfoV2.TABLE_DEFINITION[i][j]);
		}
	}
	this.exit(this, "getTables");
	return tables;
}

public String getAIXVersion() throws Exception {
	this.entry(this, "getAIXVersion");
	String aixVer = null;
	String scc;

	try {
		String[] oslevelCommand = { "/usr/bin/oslevel", "-s" };
		Process osprocess = Runtime.getRuntime().exec(oslevelCommand);
		BufferedReader osbuffer = new BufferedReader(new InputStreamReader(
				osprocess.getInputStream()));
		String osline;
		while ((osline = osbuffer.readLine()) != null) {
			osline = osline.trim();
			// oslevel -s reports the level in SCC format; only AIX 5.3
			// (5300-...) is recognised here. Otherwise the plain oslevel
			// output is used.
			if (osline.startsWith("5300")) {
				// The sixth and seventh characters of the output string, eg.
				// 5300-04-00-0000, should be the release number.
				scc = osline.substring(5, 7).trim();
				// Strip leading zeros but always keep one character, so "04" becomes "4" and "00"
				// becomes "0".
				while (scc.length() > 1 && scc.charAt(0) == '0') {
					scc = scc.substring(1);
				}
				// For 5300-04-00-0000 the field "04" gives 5.3.4, while "00" gives 5.3.0. A
				// non-numeric field throws and falls back to plain oslevel.
				if (Integer.parseInt(scc) > 0) {
					aixVer = "5.3." + scc;
				} else {
					aixVer = "5.3.0";
				}
			}
		}
		osprocess.waitFor();
	} catch (Exception t) {
		this.stackTrace(t, this, "getAIXVersionBeforeRel4");
		aixVer = getAIXVersionBeforeRel4();
	}

	// Levels that do not start with 5300 leave aixVer null and also use the plain oslevel output.
	if (aixVer == null) {
		aixVer = getAIXVersionBeforeRel4();
	}

	this.exit(this, "getAIXVersion");
	return aixVer;
}

/**
 * Gets the version of AIX on this host from the plain oslevel output,
 * without its last dot-separated component.
 * 
 * @return The AIX version string, or "Unknown".
 */
private String getAIXVersionBeforeRel4() throws Exception {
	this.entry(this, "getAIXVersionBeforeRel4");
	// The AIX version is a display of oslevel
	String aixVer = "Unknown";
	String line;
	// Setup the arg array for oslevel.
	String[] oslevelCommand = { "/usr/bin/oslevel" };
	Process osprocess = Runtime.getRuntime().exec(oslevelCommand);
	BufferedReader osbuffer = new BufferedReader(new InputStreamReader(
			osprocess.getInputStream()));
	while ((line = osbuffer.readLine()) != null) {
		line = line.trim();
		int index = line.lastIndexOf('.');
		if (index > 0) {
			line = line.substring(0, index);
			aixVer = line;
		}
	}
	osprocess.waitFor();

	this.exit(this, "getAIXVersionBeforeRel4");
	return aixVer;
}

public String getSolarisVersion() {
	this.entry(this, "getSolarisVersion");
	// Solaris reports its major revisions as 5.x, e.g. Solaris 7 reports
	// 5.7 rather than 2.7, Solaris 8 reports 5.8 rather than 2.8, etc.
	String solVersion = System.getProperty("os.version");

	// Strip the prepended 5 off the version string (5.x.y.z->x.y.z)
	if (solVersion.startsWith("5.")) {
		solVersion = solVersion.substring(2);
	}

	// Should be left with x.y.z Major.Minor.Phase Revision Examples x=2..10

	// Set the major revision from 5 to 2 for any version less than 7

	if (Integer.parseInt(solVersion.split("\\.")[0]) < 7) {
		solVersion = "2." + solVersion;
	}
	this.exit(this, "getSolarisVersion");
	return solVersion;
}

/**
 * Gets the machine hardware name of this Solaris host.
 * 
 * @return The output of uname -m, or "Unknown".
 */
private String getSolarisArchVersion() throws Exception {
	this.entry(this, "getSolarisArchVersion");
	// The machine hardware name is a display of uname -m
	String solArch = "Unknown";
	String line;

	// Setup the arg array for uname.
	String[] unameCommand = { "/usr/bin/uname", "-m" };
	Process unameprocess = Runtime.getRuntime().exec(unameCommand);
	BufferedReader unamebuffer = new BufferedReader(new InputStreamReader(
			unameprocess.getInputStream()));
	// The last non-empty line wins. Blank output leaves "Unknown", so this never returns an empty
	// string.
	while ((line = unamebuffer.readLine()) != null) {
		line = line.trim();
		if (!line.equals("")) {
			solArch = line;
		}
	}
	unameprocess.waitFor();

	this.exit(this, "getSolarisArchVersion");
	return solArch;
}

public String getLinuxVersion() throws Exception {
	this.entry(this, "getLinuxVersion");

	String linuxVer = null;

	// check whether it is RedHat or SuSE
	File rel = new File("/etc/redhat-release");
	// The RedHat file is checked first; when both exist, the SuSE file is never read.
	if (!rel.exists()) {
		rel = new File("/etc/SuSE-release");
	}

	PlatformInfoV2.logger.debug("Method getLinuxVersion, file=" + rel.getPath());

	if (rel.exists()) {

		BufferedReader input = new BufferedReader(new FileReader(rel));
		String line = null;

		try {
			// line is still null at this point.
			PlatformInfoV2.logger.debug("Method getLinuxVersion, line=" + line);
			// Only the first line is used, cut before its first '(' and trimmed, e.g. "Release 5.4
			// (Name)" becomes "Release 5.4". A line starting with '(' is kept whole.
			if ((line = input.readLine()) != null) {
				if (line.indexOf('(') > 0) {
					linuxVer = line.substring(0, line.indexOf('(')).trim();
				} else {
					linuxVer = line;
				}
				PlatformInfoV2.logger.debug("Method getLinuxVersion, version="
						+ linuxVer);
			}
		} finally {
			input.close();
		}
	}

	// Reached when neither release file exists or the file is empty.
	if (linuxVer == null) {
		linuxVer = "Unknown Version of " + System.getProperty("os.version");
	}

	this.exit(this, "getLinuxVersion");

	return linuxVer;
}

public Message[] executeV2() {
	this.entry(this, "executeV2");
	String osname = null;
	String osver = null;
	String osarch = null;

	CollectorTable[] tables = this.getTables();
	Vector[] vector = new Vector[PlatformInfoV2.TABLENAME.length];
	Message[] message = new Message[PlatformInfoV2.TABLENAME.length];
	for (int i = 0; i < PlatformInfoV2.TABLENAME.length; i++) {
		message[i] = new Message(PlatformInfoV2.TABLENAME[i]);
		vector[i] = tables[i].getColumns();

		String[] schemaInfo = new String[vector[i].size()];
		for (int j = 0; j < vector[i].size(); j++) {
			schemaInfo[j] = ((CollectorTable.Column) vector[i].elementAt(j))
					.getName();
		}
		// The first row of each message holds the column names, and data rows follow it.
		message[i].getDataVector().addElement(schemaInfo);
	}

	try {
		osname = System.getProperty("os.name");
		osarch = System.getProperty("os.arch");

		PlatformInfoV2.logger.debug("Osname :" + osname);
		PlatformInfoV2.logger.debug("Osarch :" + osarch);

		if (osname.equals("AIX")) {
			osver = getAIXVersion();
		} else if (osname.equals("SunOS")) {
			osver = System.getProperty("os.version");

			PlatformInfoV2.logger.debug("Osver :" + osver);

			// Solaris reports its major revisions as 5.x, e.g. Solaris 7
			// reports 5.7 rather than 2.7, Solaris 8 reports 5.8 rather
			// than 2.8, etc.

			// Strip the prepended 5. off the version string (5.x.y.z->x.y.z)
			if (osver.startsWith("5.")) {
				osver = osver.substring(2);
			}

			// Because getSolarisArchVersion never returns "", the suffix is always appended, e.g.
			// sparc plus sun4u gives sparc.sun4u. uname runs twice here.
			if (!getSolarisArchVersion().equals("")) {
				osarch = osarch + "." + getSolarisArchVersion();
			}
		} else if (osname.equals("Linux")) {
			osver = getLinuxVersion();
			PlatformInfoV2.logger.debug("Osver :" + osver);
		} else if (osname.equals("HP-UX")) {
			osver = System.getProperty("os.version");
			PlatformInfoV2.logger.debug("Osver :" + osver);

			// Strip the prepended B. off the version string (B.11.11->11.11)
			if (osver.startsWith("B.")) {
				osver = osver.substring(2);
			}
			// Pad a bare major version, e.g. 11 -> 11.00
			if (osver.length() == 2) {
				osver = osver + ".00";
			}
		}

		// Values must follow TABLE_DEFINITION column order: ARCH, OS, VERSION. Any other OS name
		// leaves osver null.
		message[0].getDataVector().addElement(
				new String[] { osarch, osname, osver });
	} catch (Exception e) {
		this.exit(this, "executeV2");
		return new Message[] { this
				.errorMessage(
						"HCVHC0000E",
						PlatformInfoV2.COMMON_MESSAGE_CATALOG,
						"The {0} collector encountered an exception in the {1} method. The following exception was not handled: {2}",
						new Object[] { this.COLLECTOR_NAME,
								PlatformInfoV2.EXECUTE_METHOD_NAME,
								e.getClass().getName() }) };
	}
	this.exit(this, "executeV2");
	return message;
}
}
