package com.ti.eps.pxconnect.gui.actionSupport;

import com.ti.eps.pxconnect.app.AppSelectedDeviceChangedListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIAppResources;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * This class encapsulates the common code for an action. It is provided as a
 * starting point for action support.
 *
 *
 */
public abstract class ACAction extends AbstractAction implements AppSelectedDeviceChangedListener {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(ACAction.class.getName());
	
	protected JFrame parentFrame = null;
	protected TIAppResources resources;
	protected String actionId;
	
	/**
	 * Additional action keys for icons in several sizes and states
	 */
	public static final String SMALL_ICON_DOWN = "SmallIconDown";
	public static final String MEDIUM_ICON = "MediumIcon";
	public static final String MEDIUM_ICON_DOWN = "MediumIconDown";
	public static final String LARGE_ICON = "LargeIcon";
	public static final String LARGE_ICON_DOWN = "LargeIconDown";
	public static final String NAME = "Name"; // User-presented Name for action.  Used for menu's and tool tips
	
	/**
	 * Creates an action with the given actionId.
	 * @param actionId the actionId (must be specified)
	 */
	public ACAction(String actionId,final JFrame parentFrame) {
		super();

		// Checked before setActionId, because configureFromResources calls actionId.equals and
		// builds every resource key from the id.
		if (actionId == null) {
			throw new IllegalArgumentException("actionId cannot be null");
		}
		// The id becomes part of resource keys such as "Action.<id>.Name", so spaces are rejected.
		if (actionId.indexOf(" ") >= 0) {
			throw new IllegalArgumentException("actionId '" + actionId + "' cannot contain spaces");
		}
		
		this.parentFrame = parentFrame;
		resources = ResourceManagement.getRes();
		setActionId(actionId);
		
		// Every action registers with the application singleton when constructed, so device
		// changes re-run updateEnabledState.
		PXConnectApp.getInstance().addAppSelectedDeviceChangedListener(this);
	}
	
	@Override
	public void appSelectedDeviceChanged() {
		updateEnabledState();
	}
	
	/**
	 * This does nothing by default. It is intended to be overridden as needed.
	 */
	protected void updateEnabledState() {
	}
	
	/**
	 * <P>
	 * Overrides method from AbstractAction
	 * </P>
	 * 
	 * @param    event Associated ActionEvent.
	 * @return   None.
	 */
	public final void actionPerformed(java.awt.event.ActionEvent event) {
		// Exceptions from action are logged at WARNING and not passed to Swing. OutOfMemoryError
		// shows a message and requests garbage collection. Other errors propagate. preAction and
		// postAction are not called here.
		try {
			action(event);
		} catch (Exception e) {
			LOG.log(Level.WARNING, e.getMessage(), e);
		} catch (OutOfMemoryError e) {
			PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(
					ResourceManagement.getRes().getString("Error.OutOfMemory.Action", "Out of Memory"));
			System.gc();
		}
	}
	
	/**
	 * This does nothing by default. It is intended to be overridden as needed.
	 */
	public void preAction() {
		// Override as needed.
	}

	/**
	 * This method should be implemented to do the actual action work.
	 * @param event the ActionEvent
	 */
	public abstract void action(ActionEvent event);

	/**
	 * This does nothing by default. It is intended to be overridden as needed.
	 */
	public void postAction() {	
		// Override as needed.
	}
	
	/**
	 * Returns the actionId.
	 * @return the actionId
	 */
	public String getActionId() {
		return actionId;
	}
	
	/**
	 * Sets the actionId and reconfigures the action from the resources.
	 * @param actionId
	 */
	public void setActionId(final String actionId) {
		this.actionId = actionId;
		
		// The action command string is always the current actionId.
		putValue(Action.ACTION_COMMAND_KEY, this.actionId);
		configureFromResources();
	}
	
	/**
	 * Get the Accelerator string from resource manager
	 * @return accelerator Key
	 */
	public String getAcceleratorStr(){
		// Returns the raw resource text, without the Mac "control" to "meta" replacement done in
		// configureFromResources.
		return getActionResourceString("AcceleratorKey", null);
	}
	
	/**
	 * This method must be called after the actionId has been set to set the name, icon,
	 * short description, and keyboard accelerator for this action from the string
	 * resources. If the string resources don't contain values for this action,
	 * the default item values are used. If there are no default values, no values for
	 * that setting are defined for this action.
	 */
	public void configureFromResources() {

		// With no Name resource, the actionId itself is shown.
		putValue(NAME, getActionResourceString("Name", actionId));
		
		boolean isTreeAction = false;
		
		// HideTree and ShowTree read "MenuItem.MnemonicKey" and fall back to a blank small icon.
		if (actionId.equals("HideTree") || actionId.equals("ShowTree")) {
			isTreeAction = true;
		}
		putValue(Action.SHORT_DESCRIPTION, 
				getActionResourceString("ShortDescription", null));
		
		String acceleratorStr = getActionResourceString("AcceleratorKey", null);
		if ((acceleratorStr != null) && (acceleratorStr.length() > 0)) {
			if (PlatformManagement.isMac()) {
				// Only the first occurrence is replaced, for example "control S" becomes "meta S".
				// An unparseable string makes getKeyStroke return null.
				acceleratorStr = acceleratorStr.replaceFirst("control", "meta"); 
			}
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(acceleratorStr));
		}
		
		// Mnemonics are set only off the Mac, and only the first character counts, for example
		// "Backup" gives 'B'.
		if (PlatformManagement.isMac() == false) {
			String mnemonicKeyStr;
			
			if (isTreeAction) {
				mnemonicKeyStr = getActionResourceString("MenuItem.MnemonicKey", null);
			} else {
				mnemonicKeyStr = getActionResourceString("MnemonicKey", null);
			}
			if ((mnemonicKeyStr != null) && (mnemonicKeyStr.length() > 0)) {
				char c = mnemonicKeyStr.charAt(0);
				putValue(Action.MNEMONIC_KEY, new Integer(c));
			}
		}
		
		Icon smallIcon;
		smallIcon = getResourceIcon(SMALL_ICON);
		if (smallIcon != null) {
			putValue(SMALL_ICON, smallIcon);
		}
		else if (isTreeAction) {
			// Tree actions always get a small icon, even without a resource.
			putValue(SMALL_ICON, ACMenuItem.BLANK_ICON);
		}

		smallIcon = getResourceIcon(SMALL_ICON_DOWN);
		if (smallIcon != null) {
			putValue(SMALL_ICON_DOWN, smallIcon);
		}
		
		Icon mediumIcon;
		mediumIcon = getResourceIcon(MEDIUM_ICON);
		if (mediumIcon != null) {
			putValue(MEDIUM_ICON, mediumIcon);
		}
		
		mediumIcon = getResourceIcon(MEDIUM_ICON_DOWN);
		if (mediumIcon != null) {
			putValue(MEDIUM_ICON_DOWN, mediumIcon);
		}
		
		Icon largeIcon;
		largeIcon = getResourceIcon(LARGE_ICON);
		if (largeIcon != null) {
			putValue(LARGE_ICON, largeIcon);
		}
		
		largeIcon = getResourceIcon(LARGE_ICON_DOWN);
		if (largeIcon != null) {
			putValue(LARGE_ICON_DOWN, largeIcon);
		}
	}
	
	/**
	 * Looks up "<iconName>URL" as an absolute URL first, then "<iconName>Resource" on the
	 * classpath. Every failure is logged at FINER, and null means no icon.
	 */
	public Icon getResourceIcon(final String iconName) {
		Icon icon = null;
		URL iconUrl = null;
		String iconUrlStr = getActionResourceString(iconName + "URL", null);
		if ((iconUrlStr != null) && (!("".equals(iconUrlStr)))) {
			try {
				iconUrl = new URL(iconUrlStr);
			} catch (Exception e) {
				LOG.log(Level.FINER, e.getMessage(), e);
			}
		}
		if (iconUrl == null) {
			String iconResourceStr = getActionResourceString(iconName + "Resource", null);
			if ((iconResourceStr != null) && (!("".equals(iconResourceStr)))) {
				try {
					// A path without a leading slash resolves relative to this class's package.
					iconUrl = ACAction.class.getResource(iconResourceStr);
				} catch (Exception e) {
					LOG.log(Level.FINER, e.getMessage(), e);
				}
			}
		}
		if (iconUrl != null) {
			try {
				icon = new ImageIcon(iconUrl);
			} catch (Exception e) {
				LOG.log(Level.FINER, e.getMessage(), e);
			}
		}
		return icon;
	}
	
	/**
	 * Builds keys like "Action.BackupRestore.Name" for actionId "BackupRestore". A missing key or
	 * a null value yields defaultValue.
	 */
	public String getActionResourceString(final String name, final String defaultValue) {
		String string = null;
		String key = "Action." + actionId + "." + name;
		try {
			string = resources.getString(key);
		} catch (MissingResourceException exception) {
			LOG.log(Level.FINER, exception.getMessage(), exception);
		}
		if (string == null) {
			string = defaultValue;
		}
		return string;
	}
	
}
