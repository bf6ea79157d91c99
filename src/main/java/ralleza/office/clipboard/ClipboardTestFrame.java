/*
 * Test window that shows, side by side, what the internal CesClipboard and the system clipboard
 * hold. The constructor builds the UI and registers the frame as a flavor listener on both
 * clipboards, so each change rewrites one text area: the left one for the internal clipboard and
 * the right one for the system clipboard. One button puts a numbered string on the internal
 * clipboard in inner mode, and the other puts a drawn image on the system clipboard. Components
 * are created lazily by their getters and placed at fixed bounds with no layout manager.
 */
package ralleza.office.clipboard;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

/**
 * 剪贴板测试窗口，分别显示内部剪贴板和系统剪贴板中的内容
 */
public class ClipboardTestFrame extends JFrame implements FlavorListener {

	private static final long serialVersionUID = 1L;
	private JPanel rootPanel = null;
	private JTextArea sourceArea = null;
	private JTextArea targetArea = null;
	private JButton copyButton = null;
	private JRadioButton innerRadio = null;
	private JRadioButton outerRadio = null;
	private JRadioButton noneRadio = null;
	/**
	 * This is the default constructor
	 */
	public ClipboardTestFrame() {
		super();
		initialize();
		
		//add global flavor chng listener
		CesClipboard.getInstance().addFlavorListener(this);
		Toolkit.getDefaultToolkit().getSystemClipboard().addFlavorListener(this);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(513, 399);
		this.setContentPane(getRootPanel());
		this.setTitle("JFrame");
	}

	/**
	 * This method initializes rootPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getRootPanel() {
		if (rootPanel == null) {
			rootPanel = new JPanel();
			// With a null layout, each child is shown only at the bounds set in its getter;
			// without setBounds it would have zero size.
			rootPanel.setLayout(null);
			rootPanel.add(getSourceArea(), null);
			rootPanel.add(getTargetArea(), null);
			rootPanel.add(getCopyButton(), null);
			rootPanel.add(getInnerRadio(), null);
			rootPanel.add(getOuterRadio(), null);
			rootPanel.add(getNoneRadio(), null);
			rootPanel.add(getCopyOutButton(), null);
		}
		return rootPanel;
	}

	/**
	 * This method initializes sourceArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getSourceArea() {
		if (sourceArea == null) {
			sourceArea = new JTextArea();
			sourceArea.setBounds(new Rectangle(51, 34, 174, 151));
		}
		return sourceArea;
	}

	/**
	 * This method initializes targetArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getTargetArea() {
		if (targetArea == null) {
			targetArea = new JTextArea();
			targetArea.setBounds(new Rectangle(273, 37, 181, 148));
		}
		return targetArea;
	}

	/**
	 * This method initializes copyButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getCopyButton() {
		if (copyButton == null) {
			copyButton = new JButton();
			copyButton.setBounds(new Rectangle(87, 271, 110, 31));
			copyButton.setText("模拟复制");
			copyButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					copyText();
				}
			});
		}
		return copyButton;
	}
	/**
	 * Counts the simulated copies: the first click puts the number 1 in its text, the next 2, and
	 * so on.
	 */
	int copyCount=1;
	private JButton copyOutButton = null;
	protected void copyText() {
		TransferData data = new TransferData();
		data.putFlavorData(TransferData.STRING_FLAVOR, "第"+(copyCount++)+"次复制的内容");
		// Marks this copy as made inside the application, using the scope value from ClipContent.
		CesClipboard.getInstance().setMode(ClipContent.SCOPE_INNER);
		CesClipboard.getInstance().setContents(data,null);
	}
	/**
	 * This method initializes innerRadio	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getInnerRadio() {
		if (innerRadio == null) {
			innerRadio = new JRadioButton();
			innerRadio.setBounds(new Rectangle(204, 212, 57, 21));
			innerRadio.setText("内");
		}
		return innerRadio;
	}

	/**
	 * This method initializes outerRadio	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getOuterRadio() {
		if (outerRadio == null) {
			outerRadio = new JRadioButton();
			outerRadio.setBounds(new Rectangle(89, 210, 84, 21));
			outerRadio.setText("外");
			outerRadio.setSelected(true);
		}
		return outerRadio;
	}

	/**
	 * This method initializes noneRadio	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getNoneRadio() {
		if (noneRadio == null) {
			noneRadio = new JRadioButton();
			noneRadio.setBounds(new Rectangle(309, 211, 88, 21));
			noneRadio.setText("无");
		}
		return noneRadio;
	}
	public void flavorsChanged(FlavorEvent e) {
		// Events from CesClipboard refill the source area, and any other source, here the system
		// clipboard, refills the target area.
		if(e.getSource() instanceof CesClipboard){
			StringBuffer sb = new StringBuffer();
			DataFlavor[] availableDataFlavors = CesClipboard.getInstance().getAvailableDataFlavors();
			for(int i=0;i<availableDataFlavors.length;i++){
				// A flavor whose data can't be read is left out silently, so the other flavors
				// still show. Each entry is the primary MIME type, four dashes, then the data's
				// toString, ending in \r.
				try {
					sb.append(availableDataFlavors[i].getPrimaryType()+"----"+CesClipboard.getInstance().getData(availableDataFlavors[i]));
					sb.append("\r");
				} catch (Exception e1) {
				}
			}
			sourceArea.setText(sb.toString());
		}else{
			StringBuffer sb = new StringBuffer();
			DataFlavor[] availableDataFlavors = Toolkit.getDefaultToolkit().getSystemClipboard().getAvailableDataFlavors();
			for(int i=0;i<availableDataFlavors.length;i++){
				try {
					sb.append(availableDataFlavors[i].getPrimaryType()+"----"+Toolkit.getDefaultToolkit().getSystemClipboard().getData(availableDataFlavors[i]));
					sb.append("\r");
				} catch (Exception e1) {
				}
			}
			targetArea.setText(sb.toString());
		}
	}

	/**
	 * This method initializes copyOutButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getCopyOutButton() {
		if (copyOutButton == null) {
			copyOutButton = new JButton();
			copyOutButton.setBounds(new Rectangle(279, 270, 134, 32));
			copyOutButton.setText("模拟复制out");
			copyOutButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					copyImage();
				}
			});
		}
		return copyOutButton;
	}
	int copyOutCount=1;
	protected void copyImage() {
		TransferData data = new TransferData();
		// A 300 by 300 RGB image with a short string drawn at (30, 30) is put on the system
		// clipboard under the image flavor. The target area then refreshes when the system reports
		// a flavor change.
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().drawString("edf",30, 30);
		data.putFlavorData(TransferData.IMAGE_FLAVOR, image);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(data,null);
	}
}
