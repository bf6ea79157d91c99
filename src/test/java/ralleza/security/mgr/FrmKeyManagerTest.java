/*
 * Tests the key manager window and its XML store against an in-memory LDAP directory that starts
 * once for the class and whose URL is put in the ldap.url property. Each test builds key records
 * from an XML file, from directory entries or as ValueBeans, and loads them into the window.
 * Background watcher threads answer file choosers and confirmations by acting on showing windows
 * on the event thread. The tests then check the records the window collects back and the state
 * attributes left in the directory. Tests that need a window are skipped when no display exists.
 */
package ralleza.security.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

import ralleza.security.ValueBean;

public class FrmKeyManagerTest {

	/**
	 * Base DN of the key entries, one per key.
	 */
	private static final String KEYS = "ou=RootCA,dc=keystore,dc=example";

	/**
	 * Base DN of the state entries, one per holder, each named ou=<holder string>; the window's
	 * buttons change their dangQianZhuangTai.
	 */
	private static final String STATES = "ou=RootCA,dc=keymgr,dc=example";

	/**
	 * Shared by every test in the class, so states changed by one test stay changed for the tests
	 * that run after it.
	 */
	private static InMemoryDirectoryServer directory;

	/** A directory on this machine: the keys below KEYS, the entries whose state the window sets below STATES. */
	@BeforeClass
	public static void startDirectory() throws Exception {
		// Both suffixes are declared so that both trees can be added below them.
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=keystore,dc=example",
				"dc=keymgr,dc=example");
		// A null schema turns off schema checking, which lets entries carry attributes such as
		// yingJianXingHao that no standard schema defines.
		config.setSchema(null);
		directory = new InMemoryDirectoryServer(config);
		directory.startListening();
		// The server was given no fixed port, so the URL takes whatever port it is listening on;
		// stopDirectory clears the property again.
		System.setProperty("ldap.url", "ldap://localhost:" + directory.getListenPort());
		for (String base : new String[] { KEYS, STATES }) {
			// Parents go in before children. For KEYS, substring(10) drops "ou=RootCA," and leaves
			// "dc=keystore,dc=example", and split on '=' or ',' gives [ou, RootCA, dc, keystore,
			// dc, example], so index 3 is "keystore".
			directory.add("dn: " + base.substring(10), "objectClass: domain", "dc: " + base.split("[=,]")[3]);
			directory.add("dn: " + base, "objectClass: organizationalUnit", "ou: RootCA");
		}
		for (String no : new String[] { "1", "2", "3" }) {
			String holder = "User" + no + "-u@example.org";
			directory.add("dn: ou=User" + no + "," + KEYS, "objectClass: organizationalUnit", "ou: User" + no,
					"yingJianXingHao: M" + no, "zhengShuBianHao: C" + no, "gongYaoXinXi: PK" + no, "leiXing: USB",
					"chiYouRen: CN-BJ-BJ-Org-CN=" + holder, "yingJianBianHao: H" + no, "qianFaShiJian: 2020010" + no,
					"qianFaDanWei: CA", "dangQianZhuangTai: 1", "shengXiaoShiJian: 2020020" + no);
			// Every state entry starts at 1.
			directory.add("dn: ou=" + holder + "," + STATES, "objectClass: organizationalUnit", "ou: " + holder,
					"dangQianZhuangTai: 1");
		}
	}

	@AfterClass
	public static void stopDirectory() {
		System.clearProperty("ldap.url");
		directory.shutDown(true);
	}

	/**
	 * One <key> element of the store's XML for number no: certificate C<no>, hardware H<no>,
	 * public key PK<no>, holder User<no>, with the given end of validity and state; the model is
	 * M1 for every number.
	 */
	private static String key(String no, String end, String state) {
		return "<key><xuHao>" + no + "</xuHao><zhengShuBianHao>C" + no + "</zhengShuBianHao>"
				+ "<yingJianBianHao>H" + no + "</yingJianBianHao><yingJianXingHao>M1</yingJianXingHao><leiXing>USB</leiXing>"
				+ "<chiYouRen><guoJia>CN</guoJia><diDian>BJ</diDian><shengFen>BJ</shengFen><zuZhi>Org</zuZhi>"
				+ "<yongYouZheXinXi>CN=User" + no + "</yongYouZheXinXi><youJian>u@example.org</youJian></chiYouRen>"
				+ "<youXiaoQi>" + end + "</youXiaoQi><shengXiaoShiJian>20200101000000</shengXiaoShiJian>"
				+ "<qianFaDanWei>CA</qianFaDanWei><qianFaShiJian>20200101000000</qianFaShiJian>"
				+ "<dangQianZhuangTai>" + state + "</dangQianZhuangTai><gongYaoXinXi>PK" + no + "</gongYaoXinXi></key>";
	}

	/** what a watcher does with a showing window, on the event thread; true when it is done */
	private interface WindowHandler {
		/**
		 * Called only for windows that are showing.
		 */
		boolean handle(Window w);
	}

	/** Hands each showing window to the handler every 50 ms for ten seconds, until it is done or interrupted. */
	private static Thread watch(final WindowHandler handler) {
		Thread t = new Thread() {
			public void run() {
				// An array, because the anonymous Runnable can only capture effectively final
				// locals. invokeAndWait makes its write visible to this loop.
				final boolean[] done = new boolean[1];
				// 200 passes of 50 ms is the ten-second limit.
				for (int i = 0; i < 200 && !done[0]; i++) {
					try {
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								for (Window w : Window.getWindows()) {
									// Once true, |= keeps it true, but the handler still runs for
									// the remaining windows of that pass.
									done[0] |= w.isShowing() && handler.handle(w);
								}
							}
						});
						Thread.sleep(50);
					} catch (Exception e) {
						// An interrupt during the sleep or the wait ends the watcher, and so does
						// any exception the handler throws; answerYes watchers are stopped this
						// way.
						return;
					}
				}
			}
		};
		// A daemon thread, so a watcher that is still running does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** Picks the file in the first file chooser that opens. */
	private static void chooseWhenAsked(final File file) {
		// This returns at once. Call it before the code that opens the chooser, since that code
		// blocks until the chooser closes. Returning true after one chooser means each call
		// answers exactly one.
		watch(new WindowHandler() {
			public boolean handle(Window w) {
				JFileChooser chooser = w instanceof JDialog ? find(w, JFileChooser.class, null) : null;
				if (chooser != null) {
					chooser.setSelectedFile(file);
					// Closes the chooser as if its approve button had been pressed.
					chooser.approveSelection();
				}
				return chooser != null;
			}
		});
	}

	/** Answers yes to every question while it runs; closes a key dialog, noting the certificate number it shows. */
	private static Thread answerYes(final List<String> shown) {
		return watch(new WindowHandler() {
			public boolean handle(Window w) {
				JOptionPane pane = find(w, JOptionPane.class, null);
				if (pane != null) {
					// Setting the value closes a dialog made by JOptionPane and makes the question
					// return YES_OPTION.
					pane.setValue(JOptionPane.YES_OPTION);
				} else if (w instanceof FrmKeyInfo) {
					shown.add(((FrmKeyInfo) w).collectKey().getSecond());
					w.dispose();
				}
				// Never done, so it keeps answering until interrupted or until ten seconds pass.
				return false;
			}
		});
	}

	/** the first component of the type (a button: with the caption) inside c */
	private static <T extends java.awt.Component> T find(Container c, Class<T> type, String caption) {
		// Depth first, in component order: a child is tested before its own children.
		for (java.awt.Component child : c.getComponents()) {
			// The cast means a caption may be given only when the type is JButton.
			if (type.isInstance(child) && (caption == null || caption.equals(((JButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof java.awt.Container) {
				T f = find((java.awt.Container) child, type, caption);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	@Test
	public void opensAndListsTheKeysOfItsStoreByState() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File file = File.createTempFile("keys", ".xml");
		file.deleteOnExit();
		// The encoding matches the one the XML declaration names.
		Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ccit-security>" + key("1", "20991231235959", "1")
				+ key("2", "20991231235959", "3") + key("3", "20000101000000", "1") + "</ccit-security>");
		w.close();

		final FrmKeyManager[] frame = new FrmKeyManager[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0] = new FrmKeyManager();
				frame[0].setVisible(true);
			}
		});
		try {
			chooseWhenAsked(file);
			// The file chooser opens here, on the test thread, and the watcher started above
			// answers it.
			final List<ValueBean> keys = new KeyXmlStore().loadKeys();
			assertEquals(3, keys.size());
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					frame[0].loadRecords(keys);
				}
			});
			List<ValueBean> rows = frame[0].collectRecords();
			assertEquals(3, rows.size());
			assertTrue(frame[0].isShowing());
			// tabs in order: in use, lost, revoked, expired; a key in use whose end has passed is expired
			assertEquals("C1", rows.get(0).getSecond());
			assertEquals("1", rows.get(0).getEleventh());
			assertEquals("CN=User1", rows.get(0).getSixth().split("-")[4]);
			assertEquals("C2", rows.get(1).getSecond());
			assertEquals("3", rows.get(1).getEleventh());
			assertEquals("C3", rows.get(2).getSecond());
			assertEquals("4", rows.get(2).getEleventh());
		} finally {
			frame[0].dispose();
		}
	}

	/** The keys below the base, one a record, each field from the attribute that holds it. */
	@Test
	public void listsTheKeysOfTheDirectory() throws Exception {
		// This needs no display; it reads the entries below KEYS.
		List<ValueBean> keys = new KeyXmlStore().loadFromDirectory();
		assertEquals(3, keys.size());
		ValueBean key = keys.get(1);
		// The seventh field, the end of validity, is left out. The eighth comes from
		// shengXiaoShiJian and the tenth from qianFaShiJian.
		assertEquals("2|C2|H2|M2|USB|CN-BJ-BJ-Org-CN=User2-u@example.org|20200202|CA|20200102|1|PK2", key.getFirst()
				+ "|" + key.getSecond() + "|" + key.getThird() + "|" + key.getFourth() + "|" + key.getFifth() + "|"
				+ key.getSixth() + "|" + key.getEighth() + "|" + key.getNinth() + "|" + key.getTenth() + "|"
				+ key.getEleventh() + "|" + key.getTwelfth());
	}

	/** After the user says yes, 挂失Key and 吊销 move the selected key and set its state in the directory; 续办Key shows it. */
	@Test
	public void buttonsActOnTheSelectedKeyOfTheDirectory() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final FrmKeyManager frame = new FrmKeyManager();
		final List<String> shown = new ArrayList<String>();
		// Started before the clicks, because each confirmation blocks the click inside the event
		// thread until the watcher answers it.
		Thread answers = answerYes(shown);
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					frame.setVisible(true);
					// the directory gives every key the same end of validity, long past: all are expired
					frame.loadRecords(new KeyXmlStore().loadFromDirectory());
					JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class, null);
					for (String caption : new String[] { "挂失Key", "吊销", "续办Key" }) {
						// Each pass selects the expired tab and its first row again, because the
						// previous button moved that row away. Trace: 挂失Key sends C1 to lost (2),
						// 吊销 sends C2 to revoked (3), and 续办Key shows C3, which stays expired (4).
						tabs.setSelectedIndex(3);
						find((Container) tabs.getComponentAt(3), JTable.class, null).setRowSelectionInterval(0, 0);
						find(frame.getContentPane(), JButton.class, caption).doClick();
					}
				}
			});
			List<ValueBean> rows = frame.collectRecords();
			assertEquals("C1 2,C2 3,C3 4", rows.get(0).getSecond() + " " + rows.get(0).getEleventh() + ","
					+ rows.get(1).getSecond() + " " + rows.get(1).getEleventh() + "," + rows.get(2).getSecond() + " "
					+ rows.get(2).getEleventh());
			// Only the 续办Key click opened a key dialog.
			assertEquals("[C3]", shown.toString());
			assertEquals("2", directory.getEntry("ou=User1-u@example.org," + STATES).getAttributeValue("dangQianZhuangTai"));
			assertEquals("3", directory.getEntry("ou=User2-u@example.org," + STATES).getAttributeValue("dangQianZhuangTai"));
		} finally {
			// Stops the watcher so it answers nothing in later tests.
			answers.interrupt();
			frame.dispose();
		}
	}

	/** A holder whose name holds a comma: 吊销 sets the state of that holder's own entry. */
	@Test
	public void revokeSetsTheStateOfAHolderWithACommaInTheName() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The comma is escaped in the DN, while the ou value holds it plain.
		directory.add("dn: ou=Li\\, Wei-u@example.org," + STATES, "objectClass: organizationalUnit", "ou: Li, Wei-u@example.org",
				"dangQianZhuangTai: 1");
		final FrmKeyManager frame = new FrmKeyManager();
		Thread answers = answerYes(new ArrayList<String>());
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// With state 1 and an end in 2099 the key lands in the first tab, in use.
					frame.loadRecords(Arrays.asList(bean("4", "CN-BJ-BJ-Org-CN=Li, Wei-u@example.org", "20991231235959", "1")));
					JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class, null);
					find((Container) tabs.getComponentAt(0), JTable.class, null).setRowSelectionInterval(0, 0);
					find(frame.getContentPane(), JButton.class, "吊销").doClick();
				}
			});
			assertEquals("3", directory.getEntry("ou=Li\\, Wei-u@example.org," + STATES).getAttributeValue("dangQianZhuangTai"));
		} finally {
			answers.interrupt();
			frame.dispose();
		}
	}

	/**
	 * Fields in the same order as the store's XML; the seventh is the end of validity and the
	 * eleventh the state.
	 */
	private static ValueBean bean(String no, String holder, String end, String state) {
		ValueBean k = new ValueBean();
		k.setFirst(no); k.setSecond("C" + no); k.setThird("H" + no); k.setFourth("M1"); k.setFifth("USB");
		k.setSixth(holder); k.setSeventh(end); k.setEighth("20200101000000"); k.setNinth("CA");
		k.setTenth("20200102000000"); k.setEleventh(state); k.setTwelfth("PK" + no);
		return k;
	}

	private static String fields(List<ValueBean> keys) {
		StringBuilder sb = new StringBuilder();
		for (ValueBean k : keys)
			sb.append(k.getFirst() + "|" + k.getSecond() + "|" + k.getThird() + "|" + k.getFourth() + "|" + k.getFifth()
					+ "|" + k.getSixth() + "|" + k.getSeventh() + "|" + k.getEighth() + "|" + k.getNinth() + "|"
					+ k.getTenth() + "|" + k.getEleventh() + "|" + k.getTwelfth() + ";");
		return sb.toString();
	}

	/** Saved to a file and opened again, the keys keep every field and their state: no email, an end of another form. */
	@Test
	public void savedKeysOpenAgainAsTheyWere() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Key 1 has a holder with no email after the last '-' and an end that is a date only.
		final List<ValueBean> keys = Arrays.asList(bean("1", "CN-BJ-BJ-Org-CN=User1-", "20991231", "1"),
				bean("2", "CN-BJ-BJ-Org-CN=User2-u@example.org", "20991231235959", "3"));
		final FrmKeyManager frame = new FrmKeyManager();
		Thread answers = answerYes(new ArrayList<String>());
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					frame.loadRecords(keys);
				}
			});
			// A fresh temporary folder, so keys.xml does not exist before the save.
			File file = new File(Files.createTempDirectory("keys").toFile(), "keys.xml");
			chooseWhenAsked(file);
			new KeyXmlStore().saveKeys(frame.collectRecords());
			// A second watcher, since each chooseWhenAsked answers only one chooser.
			chooseWhenAsked(file);
			final List<ValueBean> saved = new KeyXmlStore().loadKeys();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// Cleared first so the reloaded keys replace the saved ones rather than
					// joining them.
					frame.clearAllTables();
					frame.loadRecords(saved);
				}
			});
			assertEquals(fields(keys), fields(frame.collectRecords()));
		} finally {
			answers.interrupt();
			frame.dispose();
		}
	}

	/** A key whose state the key dialog changed moves to the tab of that state with the dialog's values. */
	@Test
	public void updatedKeyMovesWithItsNewValues() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final FrmKeyManager frame = new FrmKeyManager();
		Thread answers = answerYes(new ArrayList<String>());
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					frame.loadRecords(Arrays.asList(bean("1", "CN-BJ-BJ-Org-CN=User1-u@example.org", "20991231235959", "1")));
					JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class, null);
					find((Container) tabs.getComponentAt(0), JTable.class, null).setRowSelectionInterval(0, 0);
					ValueBean changed = frame.getSelectedRecord((String) null);
					changed.setSecond("C9");
					// The state is given as the text 挂失, and the collected record reports it as
					// "2".
					changed.setEleventh("挂失");
					frame.updateSelectedRecord(changed);
				}
			});
			List<ValueBean> rows = frame.collectRecords();
			// One row, not two: the key left the in-use tab and appears in the lost tab with
			// certificate C9.
			assertEquals("1 C9 2", rows.size() + " " + rows.get(0).getSecond() + " " + rows.get(0).getEleventh());
		} finally {
			answers.interrupt();
			frame.dispose();
		}
	}
}
