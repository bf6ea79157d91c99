package ralleza.office.parser;

import ralleza.zip.archivers.zip.ZipFile;

import java.io.File;
import java.io.OutputStream;
import java.util.Map;

/**
 * All transform should implement this interface.
 */
public interface Parser {

	/**
	 * Transform.
	 * 
	 * @param name
	 *            file name of input
	 * @param zip
	 *            The object of zip file which contain all ooxml (office openxml)
	 *            files
	 * @param out
	 *            Output stream which put the target package data
	 * @return The result
	 * @throws ParseException
	 */
	boolean parse(String name, ZipFile zip, OutputStream out)
			throws ParseException;

	/**
	 * Transform.
	 * 
	 * @param name
	 *            file name of input
	 * @param zip
	 *            The object of zip file which contain all ooxml (office openxml)
	 *            files
	 * @param temp
	 *            Temp directory to put both target file and other
	 * @return The target file
	 * @throws ParseException
	 */
	File parse(String name, ZipFile zip, File temp) throws ParseException;

	/**
	 * Configuration of the parser.
	 * 
	 * @param config
	 *            Configuration
	 */
	void setConfig(Map<String, String> config);

	/**
	 * Notify the source file of parser to use.
	 * 
	 * @param source
	 *            The source file
	 */
	void setSource(File source);

	/**
	 * Returns the file handed to setSource. ParseInvoker always calls setSource before parse, and
	 * ParserConfig.findParser sets config, which may be null or an unmodifiable map, on each new
	 * parser.
	 */
	File getSource();
}
