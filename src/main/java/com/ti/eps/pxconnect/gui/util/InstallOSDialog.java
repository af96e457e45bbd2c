package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.actions.InstallOSAction;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.IUnsupportedNodeID;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.NavNetNodeID;
import com.ti.et.utils.upgrade.software.OSSoftwareVersion;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Dialog that lists connected handhelds so the user can pick one to install an OS on. It registers
 * itself as a node connection listener so rows follow connects and disconnects while it is open.
 */
public class InstallOSDialog extends JDialog implements INodeConnectionListener 
{
	private static final long serialVersionUID = 1;
	private static final String RESKEYTITLE = "InstallOS.Dialog.Title";
	private static final String RESKEYSELECTHANDHELD = "InstallOS.Dialog.SelectHandheld";
	private static final String RESKEYINSTALLHANDELDFORALL = "InstallOS.Dialog.InstallHandheldForAll";
	private static final String RESKEYCANCEL = "Prompt.Cancel";
	private static final String RESKEYCONTINUE = "Eula.cont_button";
	private static final String RESKEYDEVICEICON = "InstallOS.Dialog.deviceIcon";
	private static final String RESKEYSELECTEDRADIOBUTTONICON = "InstallOS.Dialog.selectedRadioButtonIcon";
	private static final String RESKEYDEVICETBLNAME = "All.connected.handhelds.name.text";
	private static final String RESKEYDEVICETBLOSVERSION = "DeviceInfo.OS";
	private static final String RESKEYTTDLGTITLE = "InstallOS.Dialog.TT.title";
	private static final String RESKEYTTDLGSTARTTRANSF = "InstallOS.Accept.Text";
	private static final String RESKEYTTDLGSTARTTRANSFMNM = "InstallOs.Dialog.TT.strartTransfer.Mnemonic";
	private static final String RESKEYTTDLGADDFILES = "InstallOS.Dialog.TT.addFiles.Text";
			
	// The Radio Button used to select the device to install the Os on
	private ButtonGroup radioBtnGrp;
	/**
	 * The table columns are looked up by these header strings, so getColumnName must return
	 * exactly these values.
	 */
	private	final String deviceColName = ResourceManagement.getRes().getString(RESKEYDEVICETBLNAME);
	private	final String osVersionColName = ResourceManagement.getRes().getString(RESKEYDEVICETBLOSVERSION);
	private static final int DEVICE_COL = 0; // The index in the DeviceTblModel.data of the object
											// used to rener as the Radio button in the table
	private static final int OS_VERSION = 1; // The index in the DeviceTblModel.data of the object
										// used ti display the os version installed in a handheld
	
	private static final int DIALOG_WIDTH = 500;
	private static final int DIALOG_HEIGHT = 500;
	private static final int TABLE_WIDTH = 100;
	private static final int TABLE_HEIGHT = 300;
	
	private final DeviceTblModel devicesTblModel;
	
	public static final Logger LOG = Logger.getLogger(InstallOSDialog.class.getName());
	
	/**
	 * The mode to set transfer tool to if you want it to send the OS installer to the connected handhelds
	 */
	private static final int TT_INSTALL_OS_MODE = 2;
	private static final Color ODDROWCOLOR = new Color(220,220,220);//very light grey
	private static final Icon DEVICEICON = UIUtilities.createImageIcon(ResourceManagement.getString(RESKEYDEVICEICON));
	private static final Icon SELECTEDICON = new DualIcon(DEVICEICON,
			UIUtilities.createImageIcon(ResourceManagement.getString(RESKEYSELECTEDRADIOBUTTONICON))); 
	private static final Icon DEFAULTICON = new DualIcon(DEVICEICON,
			UIManager.getIcon("RadioButton.icon")); 
	/**
	 * Get the instance to the CommProxyMux
	 */
	private static final ICommProxy getCommProxyMuxtInstance()
	{
		return (CommProxyMux.getInstance());
	}
	public InstallOSDialog(Frame parent, boolean modal) 
	{
		super(parent, modal);
		final String[] params = new String[]{ResourceManagement.getRes().getString(RESKEYTTDLGTITLE), 
				ResourceManagement.getRes().getString(RESKEYTTDLGSTARTTRANSF), 
				ResourceManagement.getRes().getString(RESKEYTTDLGSTARTTRANSFMNM),
				ResourceManagement.getRes().getString(RESKEYTTDLGADDFILES), };
		setTitle(ResourceManagement.getRes().getString(RESKEYTITLE));
		// Create and configure a label - description at the top left corner of the dialog - controls for device selection will follow
		JLabel selectHandheldLbl = new JLabel(ResourceManagement.getRes().getString(RESKEYSELECTHANDHELD));
		// Create and configure the cancel button located at the bottom right of the dialog
		JButton cancel = new JButton(ResourceManagement.getRes().getString(RESKEYCANCEL));
		// Create and configure the continue button located at the bottom right of the dialog
		final JButton continueBtn = new JButton(ResourceManagement.getRes().getString(RESKEYCONTINUE));
		continueBtn.setEnabled(false);
		// Create a label to bring up the transfert tool - The label is styled as a link to a web page
		JLabel installOSForAllHandhelds;
		boolean isTTAvailable;// - True to indicate that Transfer tool is available
		// The transfer tool is only probed for by class name. When it is absent, the "install for
		// all" link is not added to the layout.
		try{
			Class.forName("com.ti.et.transferTool.implementation.TransferTool");
			isTTAvailable = true;
		}
		catch (ClassNotFoundException e)
		{//The Transfer tool package could not be loaded
			isTTAvailable = false;
		}
		if(isTTAvailable)
		{
			installOSForAllHandhelds = new JLabel("<html><font size=\"3\" color=\"#0000FF\"><u>"+
					ResourceManagement.getRes().getString(RESKEYINSTALLHANDELDFORALL) +"</u></font></html>", null, JLabel.LEFT);
			installOSForAllHandhelds.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent e)
				{
					if (e.getButton() == MouseEvent.BUTTON1)
					{
						// The dialog is only hidden, not disposed, so it stays registered for
						// connection events after the transfer tool opens.
						setVisible(false);
						try
						{
							// The static getInstance is invoked with a null receiver.
							// launchTransferToolInMode gets the OS install mode, the localized
							// title and button texts, a null list and the last OS folder. Any
							// failure is only logged and the dialog stays hidden.
							Class<?> c = Class.forName("com.ti.et.transferTool.implementation.TransferTool");
							Method m_getInstance = c.getMethod("getInstance");
							Method m_launchTransferToolInMode = c.getMethod("launchTransferToolInMode",int.class, String[].class, ArrayList.class, String.class);
							m_launchTransferToolInMode.invoke(m_getInstance.invoke(null, (Object[])null),TT_INSTALL_OS_MODE,
									params, null, UserPropertyManagement.readLoadLastOSFolder());
						} 
						catch (final ClassNotFoundException e1)
						{
							LOG.log(Level.SEVERE, e1.getMessage(), e1);
						}
						catch (final SecurityException e1)
						{
							LOG.log(Level.SEVERE, e1.getMessage(), e1);
						}
						catch (final NoSuchMethodException e1)
						{
							LOG.log(Level.SEVERE, e1.getMessage(), e1);
						}
						catch (final IllegalArgumentException e1)
						{
							LOG.log(Level.SEVERE, e1.getMessage(), e1);
						}
						catch (final IllegalAccessException e1)
						{
							LOG.log(Level.SEVERE, e1.getMessage(), e1);
						}
						catch (final InvocationTargetException e1)
						{
							LOG.log(Level.SEVERE, e1.getMessage(), e1);
						}
					}
				}

				@Override
				public void mouseEntered(MouseEvent e)
				{
					((JLabel)e.getSource()).setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}

				@Override
				public void mouseExited(MouseEvent e)
				{
					((JLabel)e.getSource()).setCursor(Cursor.getDefaultCursor());
				}
			});
		}
		else
		{
			installOSForAllHandhelds = new JLabel("");
		}
		// Create and configure the dialog
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Create and configure the table holding the device names
		final JTable devicesTable = new JTable();
		// Create and configure the data model for the table holding the list of devices
		devicesTblModel = new DeviceTblModel();
		// Set devicesTblModel as the data model for the table holding device names (deviceNameTable)
		devicesTable.setModel(devicesTblModel);
		//Allow only one radio button to be checked
		devicesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
		// Continue is enabled only while a table row is selected. The device actually used comes
		// from the radio button group, which the renderer keeps in step with the row selection.
		devicesTable.getSelectionModel().addListSelectionListener( new ListSelectionListener() 
		{
			@Override
			public void valueChanged(ListSelectionEvent arg0) 
			{
				if(((ListSelectionModel)arg0.getSource()).isSelectionEmpty())
				{
					continueBtn.setEnabled(false);
				}
				else
				{
					continueBtn.setEnabled(true);
				}
			} 
		});
		// getColumn matches the header value from getColumnName and throws
		// IllegalArgumentException when none matches.
		devicesTable.getColumn(deviceColName).setCellRenderer(new RadioButtonTableRenderer());
		devicesTable.getColumn(deviceColName).setCellEditor(new RadioButtonCellEditor(new JCheckBox()));
		devicesTable.setPreferredScrollableViewportSize(new Dimension(TABLE_WIDTH, TABLE_HEIGHT)); 
		devicesTable.setFillsViewportHeight(true); // Allows to display multiple rows if needed
		devicesTable.setAutoCreateRowSorter(true);
		final JScrollPane devicesScrollPane = new JScrollPane(devicesTable); // Create a scroll pane when used with the table
													//in devicesTable
		// Add cancel button action listener to exit the dialog
		cancel.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		continueBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// getParent is overridden, so the file chooser is owned by the application's main
				// frame rather than by the frame passed to the constructor.
				InstallOSAction.selectOSFile(devicesTblModel.getSelected(), getParent());
			}
		});
		//Set the dialog default size
		this.setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		//configure the dialog layout
		Box osDlgPnl = null;
		try
		{
			osDlgPnl = Box.createHorizontalBox();
			osDlgPnl.add(Box.createHorizontalStrut(14));
			Box subPnl = Box.createVerticalBox();
			subPnl.add(Box.createVerticalStrut(7));
			Box s1 = Box.createHorizontalBox();
			Box s11 = Box.createVerticalBox();
			s11.add(selectHandheldLbl);
			if(isTTAvailable)s11.add(installOSForAllHandhelds);
			s1.add(s11);
			s1.add(Box.createHorizontalGlue());
			subPnl.add(s1);
			//Add the controls for device selection
			subPnl.add(Box.createVerticalStrut(10));
			subPnl.add(devicesScrollPane);
			subPnl.add(Box.createVerticalStrut(14));
			//Add the buttons at the bottom of the dialog
			JPanel buttonBox = new JPanel();
			buttonBox.setLayout(new BoxLayout(buttonBox, BoxLayout.LINE_AXIS ));
			buttonBox.setBorder(BorderFactory.createEmptyBorder(0,14,14,0));
			//Add the  buttons in the right order for the OS
			if(PlatformManagement.isMac())
			{
				buttonBox.add(Box.createHorizontalGlue());
				buttonBox.add(cancel);
				buttonBox.add(Box.createRigidArea(new Dimension(7,0)));
				buttonBox.add(continueBtn);
			}
			else
			{
				buttonBox.add(Box.createHorizontalGlue());
				buttonBox.add(continueBtn);
				buttonBox.add(Box.createRigidArea(new Dimension(7,0)));
				buttonBox.add(cancel);
			}
			subPnl.add(buttonBox);
			osDlgPnl.add(subPnl);
			osDlgPnl.add(Box.createHorizontalStrut(14));
			this.getContentPane().add(osDlgPnl, BorderLayout.CENTER);
		}catch(NullPointerException e)
		{
			// Just keep this exception as the code does not break but the 
			// the components are not laid out
		}
		// Register for notifications about node connection and disconnection events
		getCommProxyMuxtInstance().addNodeConnectionListener(this);
	}
	/**
	 * Gets the parent frame of the dialog
	 */
	@Override
	public JFrame getParent()
	{
		return PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame();
	}
	/**
	 * Cancels the listening to the node connection and disconnection events to which the CommProxyMux will notify us of
	 */
	@Override
	public void dispose()
	{
		// Closing the window also reaches this method through DISPOSE_ON_CLOSE, so the listener is
		// removed on every close path.
		getCommProxyMuxtInstance().removeNodeConnectionListener(this);
		super.dispose();
	}
	@Override
	public void nodeConnected(INodeID nodeID) 
	{
		devicesTblModel.addRow(nodeID);
	}

	@Override
	public void nodeDisconnected(INodeID nodeID) 
	{
		devicesTblModel.removeRow(nodeID);
	}
	@Override
	public void unsupportedNodeConnected(IUnsupportedNodeID nodeID) 
	{
		// N/A
	}
	@Override
	public void unsupportedNodeDisconnected(IUnsupportedNodeID nodeID) 
	{
		// N/A
	}
	/**
	 * 
	 *	Model used to display the connected devices
	 */
	private class DeviceTblModel extends AbstractTableModel
	{
		private static final long serialVersionUID = 1;
		
		/**
		 * Map nodeIDToString() to INodeID, synchronized access required
		 */
		Map<String, INodeID> stringToNodeID = Collections.synchronizedMap(new HashMap<String, INodeID>());
		/**
		 * Map INodeID to PXDevice, synchronized access required
		 */
		Map<INodeID, PXDevice> nodeIDToNodeDevice = Collections.synchronizedMap(new HashMap<INodeID, PXDevice>());
		/**
		 * The number of columns in the table
		 */
		private static final int N_COLUMNS = 2;
		/**
		 * Data for the table, synchronized access required
		 */
		private final List<List<Object>>data = Collections.synchronizedList(new ArrayList<List<Object>>());
		
		/**
		 * The radio buttons used to select the devixe, one per line
		 */
		private final HashMap<INodeID, JRadioButton> nodeToRadioButton = new HashMap<INodeID, JRadioButton>();
		
		public DeviceTblModel()
		{
			ArrayList<INodeID> nodeList = new ArrayList<INodeID>();
			for (INodeID nodeID : getCommProxyMuxtInstance().getConnectedNodes())
			{
				// Only NavNet nodes from the initial snapshot get rows.
				if (nodeID instanceof NavNetNodeID)
				{
					nodeList.add(nodeID);
				}
			}
			for (INodeID nodeID : nodeList)
			{
				stringToNodeID.put(nodeID.toString(), nodeID);
			}
			// This sets the outer dialog's group. It must exist before addRow runs, because the
			// background work adds each new button to it.
			radioBtnGrp = new ButtonGroup();
			for (INodeID nodeID : nodeList)
			{
				addRow(nodeID);
			}
		}
		/**
		 * returns the node ID which corresponds to the radio button which is selectd
		 */
		public final INodeID getSelected()
		{
			// The action command is node.toString(), set when the button is created, so this maps
			// the group's selection back to its node.
			final INodeID node = stringToNodeID.get(radioBtnGrp.getSelection().getActionCommand());
			return node;
		}
		
		@Override
		public int getColumnCount() 
		{
			return N_COLUMNS;
		}
		@Override
		public String getColumnName(int col)
		{
			String colName = "";
			if(col == DEVICE_COL)
			{
				colName = deviceColName;
			}
			else if(col == OS_VERSION)
			{
				colName = osVersionColName;
			}
			return colName;
		}
		@Override
		public Class<?> getColumnClass(int col)
		{
			Class<?> c = String.class;
			if(col == DEVICE_COL)
			{
				c = JRadioButton.class;
			}
			else if(col == OS_VERSION)
			{
				c = String.class;
			}
			return c;
		}
		@Override
		public boolean isCellEditable(int arg0, int arg1) 
		{
			// No cell is ever edited. Selection goes through the table's row selection, not
			// through the cell editor.
			return(false);
		}
		@Override
		public int getRowCount() 
		{
			return(data.size());
		}
		
		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			Object obj = null;
			// A row index out of range returns null. Each row holds a third element, the node key,
			// which is never shown because only columns 0 and 1 are returned.
			if((rowIndex >= 0) && (rowIndex < data.size()))
			{
				obj = data.get(rowIndex).get(columnIndex);
				if(columnIndex == DEVICE_COL)
				{
					obj = (JRadioButton)obj;
				}
				else if(columnIndex == OS_VERSION)
				{
					obj = (String)obj;
				}
				else
				{
					obj = null;
				}
			}
			return(obj);
		}
		/**
		 * The row is built off the event thread and the table is refreshed in done(). A row is
		 * [radio button, OS text, node key].
		 */
		public void addRow(final INodeID node)
		{
			//The deviceID will be used as the id for the radio button
			new SwingWorker<Void, Void>() 
			{
				@Override
				protected final Void doInBackground() throws Exception 
				{
					//First element in the row - radio button used to select the OS to install
					JRadioButton device=null;
					final List<Object> rowData = new ArrayList<Object>();
					PXDevice pxDeviceTemp = new PXDevice(node);
					final DeviceInfo deviceInfo = new DeviceInfo(NavNetCommProxy.getInstance().getNodeInfoCached(node));
					pxDeviceTemp.setDeviceInfo(deviceInfo);
					nodeIDToNodeDevice.put(node, pxDeviceTemp);
					stringToNodeID.put(node.toString(), node);
					final PXDevice pxDevice = pxDeviceTemp;
					
					String devName = null;
					// A node seen before reuses its radio button, so the group never holds two
					// buttons for one node.
					if(nodeToRadioButton.get(node) == null)
					{
						devName = pxDevice.getDeviceNickname();
						if(devName.equals(""))
						{
							// An empty nickname falls back to the handheld type plus the last four
							// characters of the electronic ID. For example, an ID ending in "A1B2"
							// gives "<type> A1B2". The ID needs at least four characters.
							devName = pxDevice.getHandheldType()+" "+pxDevice.getElectronicID().
									substring(pxDevice.getElectronicID().length()-4,pxDevice.getElectronicID().length());
						}
						
						// The button is created selected, but ButtonGroup.add clears that when the
						// group already has a selection. Only the first button added becomes the
						// group's selection.
						device = new JRadioButton(devName, true);
						device.setActionCommand(node.toString());
						radioBtnGrp.add(device);
						nodeToRadioButton.put(node, device);
					}
					else
					{
						device = nodeToRadioButton.get(node);
					}
					rowData.add(device);
					OSSoftwareVersion osVersion = null;
					if(node != null)
					{ 
						String osVersionStr="";
						try
						{
							final INodeInfo nodeInfo = getCommProxyMuxtInstance().getNodeInfo(node);
							if(nodeInfo != null)
							{
								// The OS text is the OS extensions joined without separators, then
								// a space, then the version text. For example, extensions "x" and
								// "y" give "xy " followed by the version.
								final String[] originalOsExtensions = nodeInfo.getNodeFilesInfo().getOsExtensions();
								for(String extension:originalOsExtensions)
								{
									osVersionStr += extension;
								}
								osVersionStr += " ";
								// Build the OS version from the node's software version info
								osVersion = new OSSoftwareVersion(nodeInfo.getNodeSWVersionsInfo().getVersion().
										getMajor(), nodeInfo.getNodeSWVersionsInfo().getVersion().
										getMinor(), nodeInfo.getNodeSWVersionsInfo().getVersion().getBuild());
								osVersionStr += osVersion.toString();
								rowData.add(osVersionStr);
							}
						}
						catch(Exception e)
						{
							LOG.severe(e.getMessage());
						}
					}
					rowData.add(node.toString());
					// Rows without OS version info are not shown
					if(rowData.size() == 3)
					{
						data.add(rowData);
					}
					// Rows are ordered by the node key string, compared as plain text.
					Collections.sort(data,
							new Comparator<List<Object>>() 
							{
								@Override
								public int compare(List<Object> obj1,
										List<Object> obj2) 
								{
									return(obj1.get(2).toString().compareTo(obj2.get(2).toString()));
								}
							});
					return(null);
				}
				@Override
				protected void done()
				{
					fireTableDataChanged();
				}
			}.execute();
		}
		/**
		 * Removes a row from the table
		 * @param node node whose row to remove
		 */
		public void removeRow(final INodeID node)
		{
			new SwingWorker<Void, Void>()
			{
				@Override
				protected final Void doInBackground() throws Exception
				{
					// Only the first row with a matching key is removed. The entries in
					// stringToNodeID and nodeToRadioButton stay, so a reconnecting node gets its
					// old button back.
					int rowIndex = -1;
					List<Object> oldRowInfo = null;
					for (int i = 0;i < data.size();i++)
					{
						final String key = (String)data.get(i).get(2);
						if (key.equals(node.toString()))
						{
							//an existing row
							rowIndex = i;
							break;
						}
					}
					
					nodeIDToNodeDevice.remove(node);
					if (rowIndex != -1)
					{
						data.remove(rowIndex);
					}
					return(null);
				}
				@Override
				protected void done()
				{
					fireTableDataChanged();
				}
			}.execute();
		}
	}
	/**
	 * Cell renderer for device table
	 */
	private class RadioButtonTableRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1;
		/**
		 * One button component is shared by every cell and reconfigured on each call. The buttons
		 * held in the model are never painted directly.
		 */
		public JRadioButton btn;
		public RadioButtonTableRenderer(){
			btn = new JRadioButton();
		}
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			JRadioButton comp = null;
			if (value != null){
				btn.setText(((JRadioButton)value).getText());
				// ButtonGroup ignores a false flag here. The group's selection only moves when a
				// selected row is rendered, and getSelected reads that state.
				radioBtnGrp.setSelected(((JRadioButton)value).getModel(), isSelected);
				if(isSelected)
				{
					btn.setSelected(true);
					btn.setIcon(SELECTEDICON);
				}
				else
				{
					btn.setSelected(false);
					btn.setIcon(DEFAULTICON);
				}
				if (isSelected) 
				{
					btn.setForeground(table.getSelectionForeground());
					btn.setBackground(table.getSelectionBackground());
				}
				else 
				{
					btn.setForeground(table.getForeground());
					// Stripes follow the view row index, so they stay alternating after the rows
					// are sorted.
					if(row%2 == 0)
					{
						btn.setBackground(table.getBackground());
					}
					else
					{
						btn.setBackground(ODDROWCOLOR);
					}
				}
				comp = btn;
			}
			return comp;
		}
	}
	/**
	 * Editor for the radio button in the table
	 */
	private class RadioButtonCellEditor extends DefaultCellEditor implements
			ItemListener {
		private static final long serialVersionUID = 1;
		private JRadioButton radioButton;
		public RadioButtonCellEditor(JCheckBox checkBox) {
			super(checkBox);
		}
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			if (value == null) {
				return null;
			}
			// The editor returns the row's own button and ends editing on its first item change.
			// The listener is removed again when the value is read.
			radioButton = (JRadioButton) value;
            radioButton.addItemListener(this);
			return (JRadioButton) value;
		}
		@Override
		public Object getCellEditorValue() {
                        radioButton.removeItemListener(this);
			return (JRadioButton) radioButton;
		}
		@Override
		public void itemStateChanged(ItemEvent e) {
			super.fireEditingStopped();
		}
	}
}
