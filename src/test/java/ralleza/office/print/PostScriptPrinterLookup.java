package ralleza.office.print;

import java.io.ByteArrayOutputStream;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;

/**
 * Stands in for the printers of the machine in tests: the one printer is the JDK's PostScript
 * stream print service, writing into OUT. Registered in META-INF/services of the test resources.
 */
public class PostScriptPrinterLookup extends PrintServiceLookup {
	static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	/**
	 * The [0] assumes the JDK offers a PostScript stream factory for PAGEABLE. Without one, class
	 * initialisation fails. One service and one stream serve the whole test run.
	 */
	static final StreamPrintService SERVICE = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
			DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(OUT);

	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
		// A null flavour asks for any printer. An unsupported flavour gets an empty array, so no
		// printer is found for it.
		return flavor == null || SERVICE.isDocFlavorSupported(flavor) ? new PrintService[] { SERVICE }
				: new PrintService[0];
	}

	public PrintService[] getPrintServices() {
		return new PrintService[] { SERVICE };
	}

	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
		// No multi-document service is offered.
		return new MultiDocPrintService[0];
	}

	public PrintService getDefaultPrintService() {
		return SERVICE;
	}
}
