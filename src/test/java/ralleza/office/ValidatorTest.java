/*
 * Tests the FormatValidator and ParamValidator instances, where false means the input passed and a
 * refused input raises a checked exception: IOException for a wrong or missing file,
 * ClassNotFoundException for an unknown class. The FormatValidator checks keep state between
 * calls. checkTempPath and checkClassName set a template and a class, and later checks use them.
 * For that reason each test makes these calls itself, in that order, before the check it asserts.
 */
package ralleza.office;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

/**
 * FormatValidator and ParamValidator pass an existing OFD (false: nothing to report) and refuse
 * another format.
 */
public class ValidatorTest {

	/**
	 * Both temp files are created empty, so only their suffixes differ. The .ofd file must return
	 * false and the .doc file must throw IOException.
	 */
	@Test
	public void templateMustBeAnOfdFile() throws Exception {
		assertFalse(FormatValidator.getInstance().checkTempPath(File.createTempFile("tpl", ".ofd").getPath()));
		try {
			FormatValidator.getInstance().checkTempPath(File.createTempFile("tpl", ".doc").getPath());
			// Reached only if the .doc check returned normally. AssertionError is not an
			// IOException, so it escapes the catch below and fails the test.
			throw new AssertionError("a .doc template must be refused");
		} catch (IOException expected) {
		}
	}

	/** The data is checked against the template that checkTempPath passed. */
	@Test
	public void dataIsCheckedAgainstTheTemplatePassedBefore() throws Exception {
		FormatValidator.getInstance().checkTempPath(File.createTempFile("tpl", ".ofd").getPath());
		assertFalse(FormatValidator.getInstance().checkTempTemplate(File.createTempFile("data", ".xml").getPath(), "1"));
	}

	/** The scale check loads the class that checkClassName found. */
	@Test
	public void scaleIsCheckedAgainstTheClassFoundBefore() throws Exception {
		FormatValidator.getInstance().checkTempPath(File.createTempFile("tpl", ".ofd").getPath());
		// java.lang.String loads on any JVM, so the class lookup cannot be the step that fails
		// here.
		FormatValidator.getInstance().checkClassName("java.lang.String");
		assertFalse(FormatValidator.getInstance().checkTempScale(File.createTempFile("data", ".xml").getPath(), 0,
				new float[] { 1f }, "out.ofd"));
	}

	/** The scale check takes the template it is given, the region check the class it is given. */
	@Test
	public void scaleAndRegionCheckTheTemplateAndClassGiven() throws Exception {
		FormatValidator.getInstance().checkTempPath(File.createTempFile("tpl", ".ofd").getPath());
		FormatValidator.getInstance().checkClassName("java.lang.String");
		String data = File.createTempFile("data", ".xml").getPath();
		try {
			// A valid .ofd template was passed just before, yet the .doc path given here must
			// still be refused, so the argument wins over the stored template.
			FormatValidator.getInstance().checkTempTemplateScale(File.createTempFile("tpl", ".doc").getPath(), data, 0,
					new float[] { 1f }, "out.ofd");
			throw new AssertionError("a .doc template must be refused");
		} catch (IOException expected) {
		}
		try {
			// The same holds for the class: the stored java.lang.String does not rescue the
			// unknown name given here.
			FormatValidator.getInstance().checkTempTemplateRegion(File.createTempFile("tpl", ".ofd").getPath(), data,
					"no.such.Maker", 0, new float[] { 1f }, "out.ofd");
			throw new AssertionError("a missing class must be refused");
		} catch (ClassNotFoundException expected) {
		}
	}

	@Test
	public void sourceMustBeAnExistingOfdFile() throws Exception {
		// The upper-case .OFD suffix is accepted, and so is null as the second argument.
		assertFalse(ParamValidator.getInstance().checkOfdSource(File.createTempFile("src", ".OFD").getPath(), null));
		try {
			// new File creates nothing on disk, so this names a file that does not exist in the
			// working directory.
			ParamValidator.getInstance().checkOfdSource(new File("no-such.ofd").getPath(), null);
			throw new AssertionError("a missing source must be refused");
		} catch (IOException expected) {
		}
	}
}
