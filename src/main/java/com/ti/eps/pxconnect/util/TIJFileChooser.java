/*
 * Extends the Swing file chooser so its look-and-feel Cancel button gets a localized mnemonic and
 * an Enter binding that cancels, and so approval is held back until the selected path passes
 * existence and name checks. Failed checks show a localized error through the application's prompt
 * and leave the dialog open.
 */
package com.ti.eps.pxconnect.util;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.util.FilePathValidator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

class TIJFileChooser extends JFileChooser{
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = Logger.getLogger(TIFileChooser.class.getName()); //A logger object for message logging
	
	private String cancelButtonText = "Cancel";
    
	public TIJFileChooser(){
		try{
			// If the look and feel has no cancel text, this is null and no button matches. The
			// null button then throws at setMnemonic, which the catch below logs at FINE, as it
			// does for an empty mnemonic string.
			this.cancelButtonText = UIManager.getString("FileChooser.cancelButtonText");
            final JButton button = findCancelButton(this);

            button.setMnemonic(ResourceManagement.getRes().getString("Prompt.Cancel.Mnemonic").charAt(0));

            Action forceCancel = new AbstractAction() {

            	private static final long serialVersionUID = 1L;
            	@Override
            	public void actionPerformed(ActionEvent e) {
            		cancelSelection();
            	}
            };
            // Enter pressed while the Cancel button has focus runs cancelSelection through the
            // "force-cancel" action key.
            button.getActionMap().put("force-cancel", forceCancel);
            button.getInputMap(JComponent.WHEN_FOCUSED).put(
                        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                        "force-cancel");
		}catch(Exception e){
			LOGGER.log(Level.FINE, e.getMessage(),e);
		}
	}
	/**
	 * Depth-first search returning the first JButton whose text equals cancelButtonText; children
	 * of a JButton are never searched.
	 */
	private JButton findCancelButton(JComponent ancestor) {
		if (null == ancestor) {
			return null;
		}
		if (ancestor instanceof JButton) {
			String text = ((JButton)ancestor).getText();
			if(null != text && text.equals(this.cancelButtonText))
				return (JButton) ancestor;
		}else{
			Component[] components = ancestor.getComponents();
			JButton menu = null;
			for (int i = 0; i < components.length; i++) {
				if (components[i] instanceof JComponent) {
					menu = findCancelButton((JComponent) components[i]);
					if (menu != null) {
						return menu;
					}
				}
			}
		}
		return null;
	}
	// To block and check if a file exist
	@Override
	public void approveSelection(){
		FilePathValidator tFileValidator = new FilePathValidator(this.getSelectedFile());
     	// An existing file with a legal name is approved at once. Otherwise an open dialog with a
     	// missing file is refused. A save to a new "a.txt" with valid lengths and a valid name is
     	// approved.
     	if(this.getSelectedFile().exists() && !tFileValidator.isIllegalName()){
     		super.approveSelection();
		} else {
			if((this.getDialogType() == JFileChooser.OPEN_DIALOG) && (!this.getSelectedFile().exists())) {
				PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString("Error.FileOrFolderNotExist"));
			} else if (tFileValidator.isPathLengthValid() && tFileValidator.isFileNameLengthValid()) {
				if (!tFileValidator.isNameValid()) {
					PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString("Error.SavePathInvalid"));
				} else {
					super.approveSelection();
				}
			} else {
				PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString("Error.SavePathTooLong"));
			}
		}
	}
}
