package ralleza.security.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import ralleza.security.ValueBean;

public class FrmKeyManagerTest {

	private static String key(String no, String end, String state) {
		return "<key><xuHao>" + no + "</xuHao><zhengShuBianHao>C" + no + "</zhengShuBianHao>"
				+ "<yingJianBianHao>H" + no + "</yingJianBianHao><yingJianXingHao>M1</yingJianXingHao><leiXing>USB</leiXing>"
				+ "<chiYouRen><guoJia>CN</guoJia><diDian>BJ</diDian><shengFen>BJ</shengFen><zuZhi>Org</zuZhi>"
				+ "<yongYouZheXinXi>CN=User" + no + "</yongYouZheXinXi><youJian>u@example.org</youJian></chiYouRen>"
				+ "<youXiaoQi>" + end + "</youXiaoQi><shengXiaoShiJian>20200101000000</shengXiaoShiJian>"
				+ "<qianFaDanWei>CA</qianFaDanWei><qianFaShiJian>20200101000000</qianFaShiJian>"
				+ "<dangQianZhuangTai>" + state + "</dangQianZhuangTai><gongYaoXinXi>PK" + no + "</gongYaoXinXi></key>";
	}

	/** Picks the file in the first file chooser that opens. */
	private static void chooseWhenAsked(final File file) {
		Thread t = new Thread() {
			public void run() {
				for (int i = 0; i < 200; i++) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							final JFileChooser chooser = find((JDialog) w);
							if (chooser != null) {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										chooser.setSelectedFile(file);
										chooser.approveSelection();
									}
								});
								return;
							}
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private static JFileChooser find(java.awt.Container c) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof JFileChooser) {
				return (JFileChooser) child;
			}
			if (child instanceof java.awt.Container) {
				JFileChooser f = find((java.awt.Container) child);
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
			assertEquals("在用", rows.get(0).getEleventh());
			assertEquals("CN=User1", rows.get(0).getSixth().split("-")[4]);
			assertEquals("C2", rows.get(1).getSecond());
			assertEquals("吊销", rows.get(1).getEleventh());
			assertEquals("C3", rows.get(2).getSecond());
			assertEquals("过期", rows.get(2).getEleventh());
		} finally {
			frame[0].dispose();
		}
	}
}
