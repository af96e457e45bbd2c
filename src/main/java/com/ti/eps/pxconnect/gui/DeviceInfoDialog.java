/*
 * Shows a modal dialog listing device details as a two-column, header-less table of labels and
 * values. initData copies the eight fields from DeviceInfo into an InfoMap, formatting memory
 * sizes from KB to MB, and initUI then builds the table over it. The table model reads that map on
 * every call, and while doing so records the widest key and value texts in col0Width and
 * col1Width. init then uses those widths for the columns and sizes the dialog from the font height
 * and the row count. Renderer and editor share the font chosen in the constructor.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Dialog which presents information about the device to the user
 */
public class DeviceInfoDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * The model reports exactly two columns: the key column at KEY_COL_NUMBER and the value column
	 * at VALUE_COL_NUMBER.
	 */
	private static final int COL_NUMBER = 2;

	private static final int KEY_COL_NUMBER = 0;

	private static final int VALUE_COL_NUMBER = 1; 

	protected JButton okButton;

	protected JScrollPane scroll;

	protected JTextArea textArea;

	private DeviceInfo devInfo;

	private Window window;

	/**
	 * Label/value rows in display order; filled by initData before initUI creates the table, and
	 * read live by the table model.
	 */
	private InfoMap info;

	private DeviceInfoTable table;

	private Font font;

	private String tableName = "tblDeviceInformation";

	/**
	 * Widest key text in pixels measured so far by getValueAt (including the trailing colon);
	 * stays zero until the model is read, and is applied as the key column's preferred width in
	 * init.
	 */
	private int col0Width;

	/**
	 * Same as col0Width, but for the value column.
	 */
	private int col1Width;

	private static String okButtonName = "butnDeviceInfo";

	private static String panelDeviceInfoName = "panelDeviceInformation";

	/**
	 * Constructor: creates the dialog
	 * 
	 * @param window
	 *            parent window
	 * @param devInfo
	 *            device info
	 */
	public DeviceInfoDialog(Frame window, DeviceInfo devInfo) {
		// The true flag makes the dialog modal, so showing it blocks the caller until the dialog
		// is closed.
		super(window, ResourceManagement.getRes().getString("DeviceInfoDialog.Title"), true);

		// Use the default font for Chinese locales
		String lStrLocale = UserPropertyManagement.getUserProperty("locale");
		// A missing locale property falls through to the fixed monospaced font; only locales
		// starting with "zh" keep the dialog's own font.
		if ((lStrLocale != null) && lStrLocale.startsWith("zh")) {
			this.font = getFont();
		} else {
			this.font = new Font("Lucida Console", Font.PLAIN, 13);
		}

		setName(ResourceManagement.getRes().getString("DeviceInfoDialog.Title"));
		this.window = window;
		this.devInfo = devInfo;
		init();
	}

	/**
	 * Order matters: initData must fill info before initUI builds the model that reads it, and
	 * okButton only exists after initUI, so the default button is set afterwards.
	 */
	private void init() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		initData();
		initUI();
		getRootPane().setDefaultButton(okButton);
		this.getRootPane().setName(panelDeviceInfoName);
		// Initialize the size of the dialog
		int height = this.getFontMetrics(this.font).getHeight() * this.info.size() + 100;

		this.table.getColumnModel().getColumn(KEY_COL_NUMBER).setPreferredWidth(this.col0Width);
		this.table.getColumnModel().getColumn(VALUE_COL_NUMBER).setPreferredWidth(this.col1Width);

		// Width comes from the layout's natural size, while height is the one computed above from
		// font height times row count plus 100, e.g. 16 px × 8 rows + 100 = 228 px; pack then
		// honours this preferred size.
		int width = (int) this.getPreferredSize().getWidth();
		setPreferredSize(new Dimension(width, height));
		pack();
		setLocationRelativeTo(window);
	}

	/**
	 * Builds the eight rows in a fixed order; each label comes from the resource bundle and each
	 * value from devInfo.
	 */
	private void initData() {
		String devTypeKey = ResourceManagement.getRes().getString("DeviceInfoDialog.devType");
		String devTypeValue = devInfo.getDeviceName();

		String devIDKey = ResourceManagement.getRes().getString("DeviceInfoDialog.devID");
		String devIDValue = devInfo.getElectronicID();

		String oSVerKey = ResourceManagement.getRes().getString("DeviceInfoDialog.oSVer");
		String oSVerValue = devInfo.getStringVersion(true);

		String boot1VerKey = ResourceManagement.getRes().getString("DeviceInfoDialog.boot1ver");
		String boot1VerValue = devInfo.getBoot1StringVersion();

		String boot2VerKey = ResourceManagement.getRes().getString("DeviceInfoDialog.boot2ver");
		String boot2VerValue = devInfo.getBoot2StringVersion();

		String storageCapKey = ResourceManagement.getRes().getString("DeviceInfoDialog.storageCap");
		Formatter storageCapFormat = new Formatter();
		// KB to MB with two decimals, e.g. 2048 KB gives "2.00"; Formatter uses the default
		// locale, so the decimal separator can differ.
		storageCapFormat.format("%.2f", devInfo.getTotalMemoryKB()/1024.0);
		String storageCapValue = storageCapFormat+" MB";

		Formatter spaceUsedFormat = new Formatter();
		String spaceUsedKey = ResourceManagement.getRes().getString("DeviceInfoDialog.spaceUsed");
		// Used space is total minus available, e.g. (2048 − 512) / 1024.0 = 1.5, shown as "1.50
		// MB".
		spaceUsedFormat.format("%.2f", (devInfo.getTotalMemoryKB() - devInfo.getAvailableMemoryKB())/1024.0);
		String spaceUsedValue = spaceUsedFormat+" MB";

		Formatter freeSpaceFormat = new Formatter();
		String freeSpaceKey = ResourceManagement.getRes().getString("DeviceInfoDialog.freeSpace");
		freeSpaceFormat.format("%.2f", devInfo.getAvailableMemoryKB()/1024.0);
		String freeSpaceValue = freeSpaceFormat+" MB";

		info = new InfoMap();
		info.add(devTypeKey, devTypeValue);
		info.add(devIDKey, devIDValue);
		info.add(oSVerKey, oSVerValue);
		info.add(boot1VerKey, boot1VerValue);
		info.add(boot2VerKey, boot2VerValue);
		info.add(storageCapKey, storageCapValue);
		info.add(spaceUsedKey, spaceUsedValue);
		info.add(freeSpaceKey, freeSpaceValue);
	}

	protected void initUI() {
		Component buttonsPanel = createButtonsPanel();
		table = new DeviceInfoTable();
		table.setName(tableName);
		scroll = new JScrollPane(table);
		scroll.getViewport().setBackground(UIManager.getColor("text"));
		Container container = getContentPane();
		// Axis constant 1 is BoxLayout.Y_AXIS, which stacks the table above the button row.
		container.setLayout(new BoxLayout(getContentPane(), 1));
		container.add(scroll);
		container.add(buttonsPanel);
	}

	protected Component createButtonsPanel() {
		okButton = new JButton();
		okButton.setName(okButtonName);
		okButton.setText(ResourceManagement.getRes().getString("DeviceInfoDialog.buttonTxt"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// Alignment 1 is FlowLayout.CENTER with no gaps; the panel asks for a fixed 32 px height
		// for the button row.
		JPanel panel = new JPanel(new FlowLayout(1, 0, 0));
		panel.add(okButton);
		panel.setOpaque(false);
		panel.setPreferredSize(new Dimension(10, 32));
		return panel;
	}

	/**
	 * Device info GUI cell renderer
	 */
	private class DeviceInfoCellRender extends JTextArea implements
			TableCellRenderer {

		private static final long serialVersionUID = 1L;

		/**
		 * Constructor
		 */
		public DeviceInfoCellRender() {
			// Uses the dialog's font field, which the constructor sets before init creates the
			// table.
			this.setFont(font);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, 
				boolean isSelected, boolean hasFocus, int row, int column) {
			// One renderer instance serves every cell, so the text is reset on each call.
			this.setText(value.toString());
			return this;
		}

	}

	/**
	 * Table model for the device info GUI table
	 */
	private class DeviceInfoTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 1L;

		public DeviceInfoTableModel() {
		}

		@Override
		public int getColumnCount() {
			return COL_NUMBER;
		}

		@Override
		public int getRowCount() {
			int rowNum = 0;
			// Reports zero rows while info is still null, before initData has run.
			if (null != info) {
				rowNum = info.size();
			}
			return rowNum;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Every cell can enter edit mode, but the editor is a read-only text area, so cell
			// contents can't be changed.
			return true;
		}

		@Override
		public Object getValueAt(int row, int column) {
			// Any column other than the two known ones yields an empty string.
			String infoText = "";
			if (column == KEY_COL_NUMBER) {
				// Measuring the text here is what grows col0Width and col1Width as rows are read.
				infoText = info.getKey(row) + ":";
				int infoWidth = getFontMetrics(font).stringWidth(infoText);
				if (infoWidth > col0Width) {
					col0Width = infoWidth;
				}
			} else if (column == VALUE_COL_NUMBER) {
				infoText = info.getValue(row);
				int infoWidth = getFontMetrics(font).stringWidth(infoText);
				if (infoWidth > col1Width) {
					col1Width = infoWidth;
				}
			}
			return infoText;
		}
	}

	private class DeviceInfoCellEditor extends AbstractCellEditor implements
			TableCellEditor {

		private static final long serialVersionUID = 1L;

		private JTextArea textArea;

		DeviceInfoCellEditor() {
			this.textArea = new JTextArea();
			this.textArea.setFont(font);
			// Read-only, so editing a cell only shows its text.
			this.textArea.setEditable(false);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {

			textArea.setText("");
			textArea.setText(value.toString());
			return textArea;
		}

		@Override
		public Object getCellEditorValue() {
			// Returns the text exactly as set, since the area can't be edited.
			return textArea.getText();
		}

	}
	/**
	 * Device info table
	 */
	private class DeviceInfoTable extends JTable {

		private static final long serialVersionUID = 1L;

		/**
		 * renderer for the table
		 */
		private DeviceInfoCellRender deviceInfoCellRender;

		private DeviceInfoCellEditor deviceInfoCellEditor;

		/**
		 * Constructor
		 */
		public DeviceInfoTable() {
			super(new DeviceInfoTableModel());
			setShowGrid(false);
			deviceInfoCellRender = new DeviceInfoCellRender();
			deviceInfoCellEditor = new DeviceInfoCellEditor();

		}

		/**
		 * Every row and column shares the same renderer and editor instance.
		 */
		@Override
		public TableCellRenderer getCellRenderer(int row, int column) {
			return deviceInfoCellRender;
		}

		@Override
		public TableCellEditor getCellEditor(int row, int column) {
			return deviceInfoCellEditor;
		}

		@Override
		public JTableHeader getTableHeader() {
			// Returning null leaves the enclosing scroll pane without a column header.
			return null;
		}
	}

	// Data structure stores all the information
	private class InfoMap {
		/**
		 * keys and values are parallel lists: index i in both forms one row.
		 */
		private List<String> keys = new LinkedList<String>();

		private List<String> values = new LinkedList<String>();

		/**
		 * Default constructor
		 */
		public InfoMap() {
		}

		/**
		 * Add a key/value pair into the map
		 * @param key the key
		 * @param value the value
		 */
		public void add(String key, String value) {
			// Duplicates are kept; both lists always grow together, so size() from keys also
			// counts values.
			keys.add(key);
			values.add(value);
		}

		/**
		 * Get the key by index
		 * @param index index of the item
		 * @return the key
		 */
		public String getKey(int index) {
			// An index outside 0..size()-1 throws IndexOutOfBoundsException from List.get.
			return keys.get(index);
		}

		/**
		 * Get the value by index
		 * @param index index of the item
		 * @return the value
		 */
		public String getValue(int index) {
			return values.get(index);
		}

		/**
		 * Get the number of items of the map
		 * @return number of items of the map
		 */
		public int size() {
			return keys.size();
		}
	}
}
