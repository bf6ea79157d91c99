import java.io.File;

import ralleza.office.ParserFactory;

/**
 * Runs ParserFactory on a request package (a zip holding Main.xml), saves the result into the given file and
 * prints where it is. Usage: java -cp target/classes:$(cat cp.txt) examples/ParseRequest.java request.zip result
 */
public class ParseRequest {

	public static void main(String[] args) throws Exception {
		ParserFactory factory = ParserFactory.getInstance();
		try {
			// The second argument is optional; without it parse gets null as the result file.
			File result = factory.parse(new File(args[0]), args.length > 1 ? new File(args[1]).getAbsoluteFile() : null);
			System.out.println("Result: " + (result == null ? "none" : result.getAbsolutePath()));
		} finally {
			factory.dispose();
		}
	}
}
