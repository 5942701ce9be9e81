/*
 * Tests the PlatformInfoV2 collector by faking the os.name and os.version system properties,
 * running executeV2 and checking the single row it returns. Each test uses the collect helper,
 * which also checks the shape of the message around that row. Every test's changes to those
 * properties are undone after it runs.
 */
package unix.any;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.jac.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class PlatformInfoV2Test {
	/**
	 * Read when JUnit creates the test instance, which it does once per test, so the real JVM
	 * values are kept before any test changes them.
	 */
	private final String osName = System.getProperty("os.name");
	private final String osVersion = System.getProperty("os.version");
	private final String osArch = System.getProperty("os.arch");

	/**
	 * Without this, a faked os.name or os.version would carry into later tests in the same JVM. No
	 * test sets os.arch, so it is not restored.
	 */
	@After
	public void restoreProperties() {
		System.setProperty("os.name", this.osName);
		System.setProperty("os.version", this.osVersion);
	}

	/** Runs the collector as os.name and os.version and returns its row. */
	private static String[] collect(String name, String version) {
		System.setProperty("os.name", name);
		System.setProperty("os.version", version);
		Message[] messages = new PlatformInfoV2().executeV2();
		assertEquals(1, messages.length);
		assertEquals("SEC_PLATFORM_INFOV2", messages[0].getName());
		Vector rows = messages[0].getDataVector();
		// There is exactly one data row, following the header row of column names.
		assertEquals(2, rows.size());
		assertArrayEquals(new String[] { "ARCH", "OS", "VERSION" },
				(String[]) rows.elementAt(0));
		return (String[]) rows.elementAt(1);
	}

	@Test
	public void describesItself() {
		PlatformInfoV2 collector = new PlatformInfoV2();
		assertEquals(6, collector.getReleaseNumber());
		assertArrayEquals(new String[] { "AIX", "LINUX", "SUNOS", "HP-UX" },
				collector.getCompatibleOS());
		assertTrue(collector.getParameters().isEmpty());
		PlatformInfoV2.CollectorTable[] tables = collector.getTables();
		assertEquals(1, tables.length);
		assertEquals("SEC_PLATFORM_INFOV2", tables[0].getName());
		Vector columns = tables[0].getColumns();
		assertEquals(3, columns.size());
		String[] names = { "ARCH", "OS", "VERSION" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i],
					((PlatformInfoV2.CollectorTable.Column) columns.elementAt(i))
							.getName());
		}
	}

	@Test
	public void linuxWithoutReleaseFileGivesKernelVersion() {
		// This expects the fallback that the test name describes: no release file is found, so the
		// version becomes the kernel version with a prefix.
		assertArrayEquals(new String[] { this.osArch, "Linux",
				"Unknown Version of " + this.osVersion },
				collect("Linux", this.osVersion));
	}

	/** OSLEVEL is 5300-04-01-0000, given by the build. */
	@Test
	public void aixGivesTechnologyLevelOfOslevel() {
		// Expected value: the 5300 part gives 5.3 and the 04 level gives 4.
		assertArrayEquals(new String[] { this.osArch, "AIX", "5.3.4" },
				collect("AIX", this.osVersion));
	}

	@Test
	public void sunosStripsFiveAndAddsMachineName() throws Exception {
		// The process launcher reads os.name once: run uname before it is SunOS.
		Process uname = new ProcessBuilder("/usr/bin/uname", "-m").start();
		String machine = new BufferedReader(new InputStreamReader(
				uname.getInputStream())).readLine().trim();
		uname.waitFor();
		// The expected ARCH is os.arch, a dot, then the machine name. The expected version "5.10"
		// becomes "10".
		assertArrayEquals(new String[] { this.osArch + "." + machine, "SunOS",
				"10" }, collect("SunOS", "5.10"));

		PlatformInfoV2 collector = new PlatformInfoV2();
		// getSolarisVersion reads os.version at call time, so setting the property after
		// construction changes its result. For example, 5.6 gives 2.6.
		System.setProperty("os.version", "5.10");
		assertEquals("10", collector.getSolarisVersion());
		System.setProperty("os.version", "5.6");
		assertEquals("2.6", collector.getSolarisVersion());
	}

	@Test
	public void hpuxStripsBAndPadsMajorVersion() {
		// "B.11" has no minor part, so the expected value has ".00" added. "B.11.23" only loses
		// its "B." prefix.
		assertEquals("11.00", collect("HP-UX", "B.11")[2]);
		assertEquals("11.23", collect("HP-UX", "B.11.23")[2]);
	}

	@Test
	public void throwWhileCollectingGivesErrorMessageAlone() {
		// With no os.name the collector throws a NullPointerException. It is expected to answer
		// with one error message instead of its table row.
		System.clearProperty("os.name");
		Message[] messages = new PlatformInfoV2().executeV2();
		assertEquals(1, messages.length);
		assertEquals("HCVHC0000E", messages[0].getName());
		assertEquals(
				"The unix.any.PlatformInfoV2 collector encountered an exception in the executeV2() method. The following exception was not handled: java.lang.NullPointerException",
				((String[]) messages[0].getDataVector().elementAt(0))[0]);
	}
}
