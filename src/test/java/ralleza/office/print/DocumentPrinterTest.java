package ralleza.office.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

/**
 * Prints to the PostScript stream printer that PostScriptPrinterLookup stands in for the machine's
 * printers with.
 */
public class DocumentPrinterTest {

	@Before
	public void emptyThePrinter() {
		// OUT is static and shared by every test, so the empty check in the second test only holds
		// after this reset.
		PostScriptPrinterLookup.OUT.reset();
	}

	private static PageArray pages(int n) {
		PageArray pages = new PageArray(n);
		PrintSetting setting = new PrintSetting();
		// Naming the stream service lets DocumentPrinter find it through PostScriptPrinterLookup.
		setting.setPrinterName(PostScriptPrinterLookup.SERVICE.getName());
		pages.setPrintSetting(setting);
		return pages;
	}

	@Test
	public void printsThePagesOfAPageSourceToThePrintService() {
		new DocumentPrinter(pages(3)).print("test job");
		String ps = new String(PostScriptPrinterLookup.OUT.toByteArray(), StandardCharsets.ISO_8859_1);
		assertTrue(ps.startsWith("%!PS"));
		// every page of the PageArray is printed, the last one too
		assertTrue(ps.contains("%%Page: 3"));
		// No fourth page means no page is printed beyond the three in the PageArray.
		assertTrue(!ps.contains("%%Page: 4"));
	}

	@Test
	public void withoutASettingNothingIsPrinted() {
		new DocumentPrinter(new PageArray(2)).print("no setting");
		assertEquals(0, PostScriptPrinterLookup.OUT.size());
	}
}
