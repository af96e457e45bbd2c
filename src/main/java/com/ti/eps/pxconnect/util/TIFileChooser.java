package com.ti.eps.pxconnect.util;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.screenCapture.ImageFilter;
import com.ti.eps.pxconnect.gui.screenCapture.ImagePreview;
import com.ti.eps.pxconnect.gui.screenCapture.Utils;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

import sun.swing.FilePane;
import sun.swing.WindowsPlacesBar;

/**
 * Wraps one of two dialogs. When isMac is true, chooser stays null and each showDialog builds an
 * AWT FileDialog that uses customFilenameFilter. Otherwise a TIJFileChooser is built once and
 * adjusted through its component tree. Every public method branches on chooser being null.
 */
public class TIFileChooser implements ActionListener, FocusListener {

	private void localizeTIFileChooser() {
		 // This must run before the chooser is built in the constructor, so Swing can look up the
		 // FileChooser strings from this bundle.
		 UIManager.getDefaults().addResourceBundle("resources/SwingResources");
	}
	/**
	 * These are applied in order to the button items of the View submenu, so their order must
	 * match the menu's item order.
	 */
	private static final String[] SUBMENUSTRINGS = new String[] {
		ResourceManagement.getString("FileChooser.PopupMenu.List"),
		ResourceManagement.getString("FileChooser.PopupMenu.Details")
	};

	/**
	 * These are applied in order to the button items of the chooser's popup menu. The View entry
	 * must come first to match the menu.
	 */
	private static final String[] POPUPMENUSTRINGS = new String[] {
		  ResourceManagement.getString("FileChooser.PopupMenu.View"),
		  ResourceManagement.getString("FileChooser.PopupMenu.Refresh"),
		  ResourceManagement.getString("FileChooser.PopupMenu.NewFolder"),
	};
	private static final String NAV_PACKAGES = "apple.awt.use-file-dialog-packages";
	public static final int OPEN_DIALOG = 0;
	public static final int SAVE_DIALOG = 1;
	public static final int APPROVE_OPTION = JFileChooser.APPROVE_OPTION;
	public static final int CANCEL_OPTION = JFileChooser.CANCEL_OPTION;

	private ArrayList<String> extensions = null;
	private ArrayList<String> description = null;
	private boolean isMac;
	private boolean multiSelection;
	private boolean acceptAllFilter;
	private CustomFilenameFilter customFilenameFilter;
	private File selectedFile;
	boolean fSetFileFilter = false;
	private int dialogType;
	private int fileSelectionMode;
	private int mMnemonic = KeyEvent.VK_UNDEFINED;
	private JFileChooser chooser;
	private JTextField fileNameField = null;
	private String title;
	private String parentDir;
	private String macApproveButtonText = "";
	private String mTextButton = "" ;
	private String mToolTipText = "";
	private boolean isMediaAvailable = true;
	/**
	 * TIFileChooser Constructor
	 *
	 * @param parentDir
	 *            Parent directory path of the TIFileChooser
	 * @param type
	 *            TIFileChooser type either OPEN_DIALOG or SAVE_DIALOG
	 * @param _isMac
	 *            If the TIFileChooser is for Mac then {@code true} otherwise {@code false}
	 */
	public TIFileChooser(String parentDir, int type, boolean _isMac){
		this.parentDir = parentDir;
		this.dialogType = type;
		this.isMac = _isMac;
		// The bundle is registered before the TIJFileChooser is created below.
		localizeTIFileChooser();
		if(this.isMac)
			customFilenameFilter = new CustomFilenameFilter();
		else{
			chooser = new TIJFileChooser();
			// getFileNameField does nothing while chooser is null, so this call must come after
			// the chooser is created.
			getFileNameField(this.chooser);
			buttonWidth(this.chooser);
			popup(this.chooser);
			recursiveAddComboBoxActionListener(this,this,this.chooser);
		}
	}

	/**
	 * Depth-first search that returns the first popup found: a FilePane's component popup or a
	 * JMenu's popup. Returns null if neither is found.
	 */
	private JPopupMenu findPopupMenu(JComponent ancestor) {
		if (null == ancestor) {
			return null;
		}
		if (ancestor instanceof FilePane) {
			return ((FilePane) ancestor).getComponentPopupMenu();
		}
		if (ancestor instanceof JMenu) {
			return ((JMenu) ancestor).getPopupMenu();
		}
		// A JPopupMenu passed in is neither a FilePane nor a JMenu, so its children are searched.
		// This is how popup() reaches the View submenu.
		Component[] components = ancestor.getComponents();
		JPopupMenu menu = null;
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof JComponent) {
				JPopupMenu menu2 = findPopupMenu((JComponent) components[i]);
				if (menu2 != null) {
					return menu2;
				}
			}
		}
		return menu;
	}

	/**
	 * Labels only AbstractButton children, in order, and skips separators. Buttons beyond
	 * strings.length keep their text. A null popup is a no-op, which happens when no FilePane was
	 * found.
	 */
	private void setStrings(JPopupMenu popup, String[] strings) {
		if (popup == null) {
			return;
		}
		int cnt = 0;
		int ccount = popup.getComponentCount();
		for (int i = 0; i < ccount; i++) {
			if (cnt < strings.length) {
				Component component = popup.getComponent(i);
				if (component instanceof AbstractButton) {
					AbstractButton mi = (AbstractButton) component;
					mi.setText(strings[cnt]);
					cnt++;
				}
			}
		}
	}

	/**
	 * Changes the JFileChooser popup menu.
	 *
	 * @param c
	 *            JComponent of the JFileChooser
	 */
	public void popup(JComponent c) {
		JPopupMenu popupMenu = findPopupMenu(c);
		// If popupMenu is null, this search also returns null and both setStrings calls do
		// nothing.
		JPopupMenu submenu = findPopupMenu(popupMenu);
		setStrings(popupMenu, POPUPMENUSTRINGS);
		setStrings(submenu, SUBMENUSTRINGS);
	}

	/**
	 * Changes the width of the JFileChooser refer by the JComponent
	 *
	 * @param c
	 *            JComponent of the JFileChooser
	 *
	 * @return JComponent placebar component
	 */
	private JComponent buttonWidth(JComponent c) {
		if (null == c) {
			return null;
		}
		if (c instanceof WindowsPlacesBar) {
			Dimension dimension = c.getMaximumSize();
			dimension.width = 105;
			c.setPreferredSize(null);
			c.setPreferredSize(dimension);
			int ccount = c.getComponentCount();
			for (int i = 0; i < ccount; i++) {
				Component component = c.getComponent(i);
				if (component instanceof AbstractButton) {
					AbstractButton button = (AbstractButton) component;
					dimension = button.getMaximumSize();
					dimension.width = 103;
					button.setMaximumSize(null);
					button.setMaximumSize(dimension);
				}
			}
		} else {
			Component[] cc = c.getComponents();
			JComponent p = null;
			for (int i = 0; i < cc.length; i++) {
				if (cc[i] instanceof JComponent) {
					p = buttonWidth((JComponent) cc[i]);
					if (p != null) {
						return p;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the JFileChooser
	 * <p>
	 * Note: It is NULL for MAC
	 * </p>
	 */
	public JFileChooser getJFileChooser(){
		return this.chooser;
	}

	/**
	 * Set the current file filter to {@code filter}
	 *
	 * @param filter
	 *            The file filter to be set to the JFileChooser
	 */
	public void setFileFilter(FileFilter filter){
		// On the Mac path only the description is passed on, so a null filter fails here. Swing
		// accepts a null filter.
		if(null != this.chooser)
			this.chooser.setFileFilter(filter);
		else
			this.customFilenameFilter.setPreferedfilenameFilter(filter.getDescription());
	}

	/**
	 * Sets the current file view to {@code fv} This removes the previous JFileChooser file view and add the new.
	 *
	 * @param fv
	 *            FileView to be added
	 */
	public void setFileView(FileView fv){
		if (null != this.chooser)
			this.chooser.setFileView(fv);
	}

	/**
	 * Sets an image preview as the accessory component of the JFileChooser
	 */
	public  void setAccessory(){
		if (null != this.chooser){
			ImagePreview preview = new ImagePreview(this.chooser);
			this.chooser.setAccessory(preview);
		}
	}

	/**
	 * Returns the current choose file filter description of the TIFileChooser
	 *
	 * @return A String indicates the current choose file filter decription of the TIFileChooser
	 */
	public String getFileDescription(){
		if(null != this.chooser){
			if(null == this.chooser.getFileFilter())
				return null;
			else
				return this.chooser.getFileFilter().getDescription();
		}else
			return this.customFilenameFilter.getDescription();
	}

	/**
	 * Keeps the last JTextField found in traversal order and does not search inside text fields.
	 * On the Mac path fileNameField stays null.
	 */
	private void getFileNameField(JComponent c) {
		if(null == this.chooser)
			return;
		JComponent p = null;
		JTextField jt = null;
		int ccount =  c.getComponentCount();
		for(int i = 0; i < ccount; i++){
			Component component = c.getComponent(i);
		    if(component instanceof JTextField) {
		    	jt = (JTextField)component;
		    	this.fileNameField = jt;
		    } else if(component instanceof JComponent){
		    	p =(JComponent)component;
		    	getFileNameField(p);
		    }
		}
	}

	/**
	 * Does nothing on the Mac path or when no text field was found.
	 */
	public void setFileNameField(String str){
		if(null == this.chooser)
			return;
		if(null != this.fileNameField)
			this.fileNameField.setText(str);
	}

	public JTextField getFileNameField() {
		return this.fileNameField;
	}

	/**
	 * Recursively searches for JComboBox on available JFileChooser Components and add them Action
	 * and FocusListeners
	 *
	 * @param actionListener
	 *            ActionListener to be added to JComboBox
	 * @param focusListener
	 *            FocusListener to be added to JComboBox
	 * @param c
	 *            JComponent where Action and FocusListener are to be added for JCombo boxes
	 */
	public void recursiveAddComboBoxActionListener(ActionListener actionListener, FocusListener focusListener, JComponent c) {
		// Combo boxes are not searched inside. Calling this again on the same tree adds the
		// listeners a second time.
		if (c == null)
			return;
		JComponent p = null;
		JComboBox jc = null;
		int ccount =  c.getComponentCount();
		for(int i = 0; i < ccount; i++){
			Component component = c.getComponent(i);
		    if(component instanceof JComboBox) {
		    	jc = (JComboBox)component;
		    	jc.addActionListener(actionListener);
		    	jc.addFocusListener(focusListener);
		    } else if(component instanceof JComponent){
		    	p =(JComponent)component;
		    	recursiveAddComboBoxActionListener(actionListener, focusListener, p);
		    }
		}
	}

	/**
	 * Sets if Multi-selection of files in JFileChooser is Enabled if true else false
	 *
	 * @param b
	 *            Set TRUE to enable the multi-selection of files else FALSE
	 */
	public void setMultiSelectionEnabled(boolean b){
		this.multiSelection = b;
	}

	/**
	 * Sets The title of the TIFileChooser
	 *
	 * @param text
	 *            the title of the TIFileChooser
	 */
	public void setDialogTitle(String text){
		this.title = text;
	}

	/**
	 * Sets The file selection mode.
	 *
	 * @param mode
	 *            Allowed value are JFileChooser.FILES_ONLY, JFileChooser.DIRECTORIES_ONLY, or
	 *            JFileChooser.FILES_AND_DIRECTORIES.
	 */
	public void setFileSelectionMode(int mode) {
		this.fileSelectionMode = mode;
	}

	/**
	 * Sets whether the AcceptAll {@link FileFilter} is used as an allowable choice in the choice
	 * box of filters
	 *
	 * @param b
	 *            The acceptAll {@link FileFilter} if true else not a valid choice.
	 */
	public void setAcceptAllFileFilterUsed(boolean b){
		this.acceptAllFilter = b;
		// Removing the filter here takes effect at once. Setting true only takes effect when
		// showDialog reapplies acceptAllFilter.
		if(false == b){
			if(null != this.chooser)
				this.chooser.removeChoosableFileFilter(this.chooser.getAcceptAllFileFilter());
		}
	}

	/**
	 * Add the fileType and its extension to the TIFileChooser This function has a variable number
	 * of arguments that denotes the extensions of the given {@code fileType}
	 *
	 * @param fileType
	 *            A String specifying the file filter
	 * @param fileExtensions
	 *            Specifies the supported file extensions of the {@code fileType}
	 */
	public void addFilter(String fileType, String... fileExtensions){
		if(null == this.chooser)
			this.customFilenameFilter.addFileType(fileType,fileExtensions);
		else{
			CustomFileFilter filter = new CustomFileFilter(fileType,fileExtensions);
			this.chooser.addChoosableFileFilter(filter);
		}
	}

	/**
	 * Add the image filter and its extension to the TIFileChooser
	 *
	 * @param imageFileType
	 *            The image format type
	 */
	public void addImageFileFilter(String imageFileType){
		// The Mac path knows only gif (any value containing "gif"), jpeg/jpg, tif/tiff and png,
		// matched case-sensitively. Any other value adds no filter.
		if(null == this.chooser){
			if(imageFileType.contains("gif"))
				this.customFilenameFilter.addFileType("*.gif", ".gif");
			else if(imageFileType.equals("jpeg") || imageFileType.equals("jpg"))
				this.customFilenameFilter.addFileType("*.jpg, *.jpeg", ".jpg", ".jpeg");
			else if(imageFileType.equals("tif") || imageFileType.equals("tiff"))
				this.customFilenameFilter.addFileType("*.tiff, *.tif", ".tif", ".tiff");
			else if(imageFileType.equals("png"))
				this.customFilenameFilter.addFileType("*.png", ".png");
		}else{
			ImageFilter filter = new ImageFilter(imageFileType);
			this.chooser.addChoosableFileFilter(filter);
		}
	}
	
	/**  Shows a modal dialog for the TIFileChooser
	 * @param parent Frame
	 * @return APPROVE_OPTION if a file was chosen, otherwise the cancel or error state of the dialog
	 */
	public int showDialog(Frame parent){
		// The Mac path returns only APPROVE_OPTION or CANCEL_OPTION. The Swing path returns
		// whatever JFileChooser reports.
		int dialogResult = JFileChooser.CANCEL_OPTION ;
		if(null == this.chooser){
			// 0 is FileDialog.LOAD, so any type other than SAVE_DIALOG opens a load dialog.
			String name = null; int mode = 0;
			if(SAVE_DIALOG == this.dialogType){mode = FileDialog.SAVE;
				name = "Save Dialog";
			}else
				 name = "Open Dialog";
			FileDialog fileDialog = new FileDialog(parent,(String)this.title,mode);
			fileDialog.setName(name);
			fileDialog.setDirectory(this.parentDir);
			if(this.fileSelectionMode != JFileChooser.DIRECTORIES_ONLY){
				if(null != this.selectedFile){
					// With no extension, the first extension of the current filter is appended,
					// for example "report" + ".png". This assumes the current description maps to
					// at least one extension.
					String ext = Utils.getExtension(this.selectedFile);
					if(null == ext)
						fileDialog.setFile(this.selectedFile.getName() + this.customFilenameFilter.getExtensions(this.customFilenameFilter.getDescription())[0]);
					else
						fileDialog.setFile(this.selectedFile.getName());
				}
				fileDialog.setFilenameFilter(this.customFilenameFilter);
			}else{
				//Set the file dialog to select directory only
				if(null != this.selectedFile)
					fileDialog.setFile(this.selectedFile.getName()); 
				// This system property is process-wide. It is set only for the modal setVisible
				// call and reset to false afterwards, so later dialogs pick files again.
				System.setProperty("apple.awt.fileDialogForDirectories", "true");
			}
			System.setProperty(NAV_PACKAGES,"false"); 
			fileDialog.setVisible(true);
			if(this.fileSelectionMode == JFileChooser.DIRECTORIES_ONLY)
				System.setProperty("apple.awt.fileDialogForDirectories", "false");
			// A null file name means the dialog was cancelled. selectedFile then keeps its
			// previous value.
			String str = fileDialog.getFile();
			if(null != str){
				String strpath = fileDialog.getDirectory();
				// java.io.File collapses the doubled separator if the directory already ends with
				// one.
				this.selectedFile = new File(strpath + File.separator + str);
				dialogResult = APPROVE_OPTION;
			}
		}else{
			// All stored settings are reapplied to the chooser on every show, so the setters take
			// effect at the next showDialog. parentDir must not be null here.
			this.chooser.setCurrentDirectory(new File(this.parentDir));
			this.chooser.setMultiSelectionEnabled(false);
			this.chooser.setDialogTitle(this.title);
			this.chooser.setAcceptAllFileFilterUsed(this.acceptAllFilter);
			this.chooser.setFileSelectionMode(this.fileSelectionMode);
			this.chooser.setSelectedFile(this.selectedFile);
			if(this.dialogType == OPEN_DIALOG){
			    this.chooser.setName("OpenDialog");
			}
			else{
			    this.chooser.setName("SaveDialog");
			}
			this.chooser.setDialogType(this.dialogType == SAVE_DIALOG ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG);
			// An empty text passes null, which keeps the default approve text. A non-null text
			// makes JFileChooser switch to CUSTOM_DIALOG, replacing the type set above. That also
			// changes which checks TIJFileChooser.approveSelection applies.
			dialogResult = this.chooser.showDialog(parent,"".equals(this.mTextButton) ? null : this.mTextButton);
			if(JFileChooser.APPROVE_OPTION == dialogResult){
				this.selectedFile = this.chooser.getSelectedFile();
			}
		}
		return dialogResult;
	}

	/**
	 * Add the selected file extension to a list of supported extension
	 *
	 * @param extension
	 *            File extension which will be added.
	 */
	public void addExtension(String extension){
		if(null == this.extensions)
			this.extensions = new ArrayList<String>();
		// Extensions and descriptions are stored lowercased.
		this.extensions.add(extension.toLowerCase());
	}

	/**
	 * Add the selected file decription to a list of supported description
	 *
	 * @param description
	 *            File description which will be added.
	 */
	public void addDescription(String description){
		if(null == this.description)
			this.description = new ArrayList<String>();
		this.description.add(description.toLowerCase());
	}

	/**
	 * Returns the selected file by the user.
	 *
	 * @return selected file
	 */
	public File getSelectedFile(){
		// On the Swing path this reads the chooser directly, so it can differ from selectedFile
		// after a cancelled dialog.
		if(null == this.chooser)
			return this.selectedFile;
		else return this.chooser.getSelectedFile();
	}

	/**
	 * Returns the current directory.
	 *
	 * @return Current directory
	 */
	public File getCurrentDirectory(){
		if(null != this.chooser)
			return this.chooser.getCurrentDirectory();
		return null;
	}

	/**
	 * Sets the selected file to be file.
	 *
	 * @param file
	 *            Selected file.
	 */
	public void setSelectedFile(File file){
		if(null != this.chooser)
			this.chooser.setSelectedFile(file);
		this.selectedFile = file;
	}

	/**
	 * Set the text used in the {@code true} button in the FileChooser dialog.
	 *
	 * @param approveButtonText
	 *            Approved button text.
	 */
	public void setApproveButtonText(String approveButtonText){
		// mTextButton is what showDialog passes to the Swing chooser.
		this.mTextButton = approveButtonText;
		if(null != this.chooser)
			this.chooser.setApproveButtonText(approveButtonText);
		else
			this.macApproveButtonText = approveButtonText;
	}

	/**
	 * Sets the tooltip text used in the approve button. This function is useful when the default
	 * button text is replace and we want to keep the same tool tip text as the default text.
	 *
	 * @param toolTipText
	 *            Tooltip text used for the approve button.
	 */
	public void setApproveButtonToolTip(String toolTipText){
		this.mToolTipText = toolTipText;
		if(null != this.chooser)
			this.chooser.setApproveButtonToolTipText(toolTipText);
	}
	/**
	 * Sets the keyboard mnemonic to display and/or modify the button used for confirmation or the approve.
	 * In order for the mnemonic to have any effect, you should explicitly set the approve button text with
	 * the same mnemonic.
	 *
	 * @param mnemonic Approved button mnemonic.
	 */
	public void setApproveButtonMnemonic(int mnemonic){
		this.mMnemonic = mnemonic;
		if(null != this.chooser)
			this.chooser.setApproveButtonMnemonic(mnemonic);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// JComboBox sends "comboBoxChanged" when its selection changes. The listeners are attached
		// only on the Swing path, so chooser is non-null here.
		if ("comboBoxChanged".equals(event.getActionCommand())){
			Object source = event.getSource();
			if(source instanceof JComboBox){
				Object selected = ((JComboBox) source).getSelectedItem();
				// Only File entries, such as drives and folders, are handled. Items that are not
				// File instances are ignored.
				if(selected instanceof File ){
					File f = (File)selected;
					JFileChooser fc = this.chooser;
					FileSystemView sys = fc.getFileSystemView();
					if(sys.isDrive(f) && !f.canRead()){
						String key = null;
						IUserInfoAndPrompt userprompt = PXConnectApp.getInstance().getUserInfoAndPrompt();
						// Only OPEN_DIALOG and SAVE_DIALOG map to a message key.
						if(this.dialogType == OPEN_DIALOG )
							key = "Error.CantAccessHostFolder";
						else if(this.dialogType == SAVE_DIALOG)
							key = "Error.CantSaveToLocation";
						userprompt.displayError(ResourceManagement.getRes().getString(key));
						final File selectedFile = null;
						// A null directory makes JFileChooser return to its default directory.
						fc.setCurrentDirectory(selectedFile);
						fc.repaint();
						// While this is false, the next time a combo box gains focus the directory
						// is reset again and the flag is cleared.
						this.isMediaAvailable = false;
					}
				}
			}

		}

	}

	@Override
	public void focusGained(FocusEvent event) {
		if(event.getSource() instanceof JComboBox){
			if(!this.isMediaAvailable){
				this.chooser.setCurrentDirectory(null);
				this.isMediaAvailable = true;
			}
		}

	}

	@Override
	public void focusLost(FocusEvent arg0) {

	}

}
