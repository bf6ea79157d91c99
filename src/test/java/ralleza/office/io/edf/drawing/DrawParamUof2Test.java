package ralleza.office.io.edf.drawing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import office.dom.edf.DefinitionElement;
import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.ObjectProperties;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.graphics.Color2;
import ralleza.office.io.EmptyDataPackage;
import ralleza.office.io.edf.EDFUOF2Reader;
import ralleza.office.io.edf.EDFUOF2Writer;

/** The UOF2 content part: a document's draw parameters written by EDFUOF2Writer, read back by EDFUOF2Reader. */
public class DrawParamUof2Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void drawParametersRoundTrip() throws Exception {
		EDFDocument doc = new EDFDocument(new EmptyDataPackage(tmp.newFile()));
		EDFPage page = new EDFPage();
		doc.add(page);
		DefinitionElement param = new DefinitionElement("dp1", null);
		UOFResourceCollection c = doc.getResourceContainer(NamedNode.class);
		if (c == null) {
			c = doc.createResourceContainer();
		}
		c.addElement(param);
		ObjectProperties p = param.getProperties();
		p.setForeColor(Color2.fromRgb(255, 0, 0));
		p.setLineWidth(2f);
		p.setDashStyle(new float[] { 3, 1 });
		// only parameters in use are written: a shape that uses one looks it up by its reference
		doc.getStyleByRef("dp1");

		File uoa = new File(tmp.getRoot(), "out.uoa");
		new EDFUOF2Writer(doc).save(new FileOutputStream(uoa));
		EDFUOF2Reader reader = new EDFUOF2Reader(uoa);
		assertEquals(0, reader.read());

		// the writer gives the parameter a fresh identifier
		NamedNode back = reader.getDocument().getStyleByRef(param.getReference());
		assertTrue(back instanceof DefinitionElement);
		ObjectProperties q = ((DefinitionElement) back).getProperties();
		assertEquals(Color2.fromRgb(255, 0, 0).toHexString(), q.getForeColor().toHexString());
		assertEquals(2f, q.getLineWidth(), 0.01);
		assertArrayEquals(new float[] { 3, 1 }, q.getDashStyle(), 0.001f);
	}
}
