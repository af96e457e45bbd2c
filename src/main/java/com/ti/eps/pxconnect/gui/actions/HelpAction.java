package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Help > Computer Link Help: opens the help page that ships with the application.
 */
public class HelpAction extends ACAction
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(HelpAction.class.getName());
	protected final static String ACTIONID = "Help";

	/**
	 * Folder of the help documents among the application's resources.
	 */
	static final String HELP_FOLDER = "/resources/help/";

	public HelpAction(MainFrame parent)
	{
		super(ACTIONID, parent);
		if (PlatformManagement.isMac())
		{
			MainFrame.initMacHelpAccelerator(parent.getRootPane(), this);
		}
	}

	@Override
	public void action(ActionEvent e)
	{
		openDocument("PXConnectHelp");
	}

	/**
	 * Opens a document of the help folder with the platform opener: the one of the
	 * current language (baseName_ll.htm), else the English one.
	 * @param baseName the document's name without language and extension
	 */
	static void openDocument(String baseName)
	{
		String name = baseName + "_" + Locale.getDefault().getLanguage() + ".htm";
		if (HelpAction.class.getResource(HELP_FOLDER + name) == null)
		{
			name = baseName + "_en.htm";
		}
		File target = new File(PlatformManagement.getTempFolder(), name);
		try (InputStream in = HelpAction.class.getResourceAsStream(HELP_FOLDER + name))
		{
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			PlatformManagement.open(target);
		}
		catch (IOException ex)
		{
			LOG.log(Level.WARNING, ex.getMessage(), ex);
		}
	}
}
