package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This field filters out invalid inputs.
 * What gets filtered is specified by the static String BAD_CHARS.
 */
public class ValidPathTextField extends JTextField{
	
	// Characters not allowed in a path name.
	final static String BAD_CHARS = "/\\:*?\"<>|"; 

	/**
	 * creates the ValidPathTextField with filtering out invalid chars
	 */
	public ValidPathTextField() {
		super();
		// Filtering in the document catches typing, pasting and setText alike, since they all
		// insert through it.
		setDocument(new PlainDocument(){

			/**
			 * Override and filter out invalid characters
			 */
			@Override
			public void insertString(int offs,
			                         String str,
			                         AttributeSet a)
			  throws BadLocationException {

				// One bad character rejects the whole insertion, so nothing is partly inserted.
				// Pasting "a/b" inserts nothing, and the message lists BAD_CHARS.
				boolean containsBadChar = false;
				for (int i=0;i<str.length() && !containsBadChar;i++){
					if (BAD_CHARS.indexOf(str.charAt(i)) >= 0){
						containsBadChar = true;
					}
				}

				if (containsBadChar){
					String message = ResourceManagement.getFormattedString("Error.RenameBadChars", new String[] {BAD_CHARS});
					PXConnectApp.getInstance().getUserInfoAndPrompt().displayInfo(message);					
				}
				else {
					super.insertString(offs, str, a);
				}

			}

		});

		
	}
	
}
