/*
 * Lets the user pick the interface language from a dialog listing each supported language by its
 * own name, with the current one preselected. Only a choice that differs from the current language
 * is saved and followed by a restart notice; cancelling or keeping the same language changes
 * nothing.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * File > Change Language: stores the chosen language in the user property "locale";
 * ApplicationMain.overrideLocale applies it at the next start.
 */
public class ChangeLocaleAction extends ACAction
{
	private static final long serialVersionUID = 1L;
	protected final static String ACTIONID = "ChangeLocale";

	/**
	 * The languages that the application's resources ship in.
	 */
	static final Locale[] LANGUAGES = { Locale.ENGLISH, Locale.FRENCH };

	MainFrame mParentFrame = null;

	public ChangeLocaleAction(MainFrame parent)
	{
		super(ACTIONID, parent);
		mParentFrame = parent;
	}

	@Override
	public void action(ActionEvent e)
	{
		String[] names = new String[LANGUAGES.length];
		String current = null;
		for (int i = 0; i < LANGUAGES.length; i++)
		{
			// Each name is written in its own language, so Locale.FRENCH shows as "français"
			// whatever the current language is.
			names[i] = LANGUAGES[i].getDisplayName(LANGUAGES[i]);
			// Only the language part is compared, so a default such as French Canada still matches
			// FRENCH. With no match, current stays null.
			if (LANGUAGES[i].getLanguage().equals(Locale.getDefault().getLanguage()))
			{
				current = names[i];
			}
		}
		Object choice = JOptionPane.showInputDialog(mParentFrame,
				ResourceManagement.getRes().getString("ChangeLocale.Dialog.Message"),
				ResourceManagement.getRes().getString("ChangeLocale.Dialog.Title"),
				JOptionPane.QUESTION_MESSAGE, null, names, current);
		// A cancelled dialog returns null, which matches no name, so nothing is saved.
		for (int i = 0; i < LANGUAGES.length; i++)
		{
			if (names[i].equals(choice) && !names[i].equals(current))
			{
				// Stored as the locale's string form, for example "fr" for FRENCH.
				UserPropertyManagement.setUserProperty("locale", LANGUAGES[i].toString());
				PXConnectApp.getInstance().getUserInfoAndPrompt().displayInfo(
						ResourceManagement.getRes().getString("ChangeLocale.Restart.Message"));
			}
		}
	}
}
