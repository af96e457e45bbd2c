package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.gui.util.LaunchDefaultBrowser;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.webUpdate.ComputerLinkSoftware;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Basic about dialog implementation.
 * 
 */
public class AboutDialog extends JDialog {
	private static final long serialVersionUID = -7407821410914727980L;
	private static final Logger LOGGER = Logger.getLogger(AboutDialog.class.getName());

	protected Component bgComponent;

	protected Component appNameComponent;

	protected Component appFamilyComponent;

	protected Component buildComponent;

	protected Component linkComponent;
	
	protected Component copyrightComponent;

	protected Component buttonsComponent;
	
	private String linkUrl;

	protected JButton okButton;

	private Window window;

	private static String okButtonName = "butnAboutOk";

	/**
	 * Constructor that takes an owner Frame.
	 */
	public AboutDialog(Frame owner) {
		this(owner, "");
	}

	/**
	 * Constructor that takes an owner window and a resource bundle prefix.
	 * 
	 * @param owner
	 *            The owner window
	 * @param resMsgPrefix
	 *            The prefix to use when looking up resource strings
	 */
	public AboutDialog(Frame owner, String resMsgPrefix) {
		super(owner, true);
		window = owner;
		init(resMsgPrefix);
	}

	/**
	 * Constructor that takes an owner Dialog.
	 * 
	 * @param owner
	 *            The owner Dialog
	 */
	public AboutDialog(Dialog owner) {
		this(owner, "");
	}

	/**
	 * Constructor that takes an owner Dialog and a resource bundle prefix.
	 * 
	 * @param owner
	 *            The owner Dialog
	 * @param resMsgPrefix
	 *            The prefix to use when looking up resource strings
	 */
	public AboutDialog(Dialog owner, String resMsgPrefix) {
		super(owner, true);
		window = owner;
		init(resMsgPrefix);
	}

	/**
	 * Initializes dialog.
	 */
	protected void init(String resMsgPrefix) {
		// The OK button only disposes the dialog, so closing it from the window system matches
		// what OK does.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// This must come before pack(), because undecorating a window that is already displayable
		// throws IllegalComponentStateException.
		setUndecorated(true);
		setName("About.Screen");
		// This must run before setData, which casts each created component to JLabel. It must also
		// run before the default button is set, because okButton is created here.
		initUI();
		setData(resMsgPrefix);
		getRootPane().setDefaultButton(okButton);
		// The size is computed here so that the centring on the next line uses the final
		// dimensions.
		pack();
		setLocationRelativeTo(window);
	}

	/**
	 * Initializes components.
	 */
	protected void initUI() {
		// The button is created first because createButtonsPanel adds this same instance.
		okButton = new JButton();
		okButton.setName(okButtonName);
		okButton.addActionListener(new OKActionListener());
		bgComponent = createBgComponent();
		appFamilyComponent = createAppFamilyComponent();
		appNameComponent = createAppNameComponent();
		buildComponent = createBuildComponent();
		linkComponent = createLinkComponent();
		copyrightComponent = createCopyrightComponent();
		buttonsComponent = createButtonsPanel();
		JPanel infoPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		infoPanel.add(Box.createVerticalStrut(85), c);
		c.gridy++;
		infoPanel.add(appFamilyComponent, c);
		c.gridy++;
		Box tmpBox = Box.createHorizontalBox();
		tmpBox.add(Box.createHorizontalStrut(7));
		tmpBox.add(appNameComponent);
		tmpBox.add(Box.createHorizontalStrut(7));
		// The weights set how rows share height beyond their preferred sizes, for example when the
		// spanning background is taller than the stacked rows.
		c.weighty = 0.2;
		infoPanel.add(tmpBox, c);
		c.gridy++;
		c.weighty = 0.2;
		c.anchor = GridBagConstraints.PAGE_END;
		infoPanel.add(buildComponent, c);
		c.gridy++;
		infoPanel.add(Box.createVerticalStrut(10), c);
		c.gridy++;
		c.weighty = .5;
		// NONE keeps the link panel at its fixed 390x75 preferred size instead of stretching it to
		// the row.
		c.fill = GridBagConstraints.NONE;
		
		JPanel panel=new JPanel();
		panel.setOpaque(false);	

		//Build the components
		String prefix = "<html><font size=4><b>"+ ResourceManagement.getString("update.link.prefix") + " </b></font></html>";
		String sufix = "<html><font size=4><b>"+ ResourceManagement.getString("update.link.sufix") + " </b></font></html>";
		panel.add(new JLabel(prefix));
	    panel.add(linkComponent);	    
	    panel.add(new JLabel(sufix));
	    // The fixed width makes the FlowLayout wrap the prefix, link and suffix labels onto more
	    // than one line when they do not fit.
	    panel.setPreferredSize(new Dimension(390, 75));
		infoPanel.add(panel, c);
		
		//Copyright
		c.gridy = 6;
		c.weighty = 0.1;
		infoPanel.add(Box.createVerticalStrut(10), c);
		c.gridy = 7;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.PAGE_END;
		infoPanel.add(copyrightComponent, c);
		
		//OK button
		c.gridy = 8;
		c.weighty = 0.1;
		c.anchor = GridBagConstraints.PAGE_END;
		infoPanel.add(buttonsComponent, c);
		
		//Fill the icon
		c.gridy = 0;
		// The background spans all nine rows. It is added last, so it has the highest child index,
		// and Swing paints it beneath the other rows.
		c.gridheight = 9;
		infoPanel.add(bgComponent, c);

		infoPanel.setBorder(BorderFactory.createEtchedBorder());
		infoPanel.setBackground(Color.white);
		getContentPane().add(infoPanel);
	}

	/**
	 * This is the default implementation of the method. Subclasses can override
	 * to change the default value.
	 * 
	 * @return the background component
	 */
	protected Component createBgComponent() {
		return new JLabel();
	}

	/**
	 * This is the default implementation of the method. Subclasses can override
	 * to change the default value.
	 * 
	 * @return the application family component
	 */
	protected Component createAppFamilyComponent() {
		JLabel jl = new JLabel("App Family");
		jl.setHorizontalAlignment(SwingConstants.CENTER);
		jl.setVerticalAlignment(SwingConstants.CENTER);
		return jl;
	}

	/**
	 * This is the default implementation of the method. Subclasses can override
	 * to change the default value.
	 * 
	 * @return the application name component
	 */
	protected Component createAppNameComponent() {
		JLabel jl = new JLabel("App Name");
		jl.setPreferredSize(new Dimension(200, 60));
		jl.setHorizontalAlignment(SwingConstants.CENTER);
		jl.setVerticalAlignment(SwingConstants.TOP);
		return jl;
	}

	/**
	 * This is the default implementation of the method. Subclasses can override
	 * to change the default value.
	 * 
	 * @return the build component
	 */
	protected Component createBuildComponent() {
		JLabel jl = new JLabel("Build");
		jl.setPreferredSize(new Dimension(10, 25));
		jl.setHorizontalAlignment(SwingConstants.CENTER);
		jl.setVerticalAlignment(SwingConstants.BOTTOM);
		return jl;
	}

	/**
	 * This is the default implementation of the method. Subclasses can override
	 * to change the default value.
	 * 
	 * @return the link component
	 */
	protected Component createLinkComponent() {
		// The label is final so the mouse handlers can recolour it.
		final JLabel jl = new JLabel();
		jl.setHorizontalAlignment(SwingConstants.CENTER);
		jl.setVerticalAlignment(SwingConstants.CENTER);	
		jl.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		jl.setForeground(Color.BLACK);
		jl.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e){
				jl.setForeground(Color.BLUE);
			}
			public void mouseExited(MouseEvent e){
				jl.setForeground(Color.BLACK);
			}
			public void mouseReleased(MouseEvent e){
				LOGGER.info("About Link Clicked");
				// Clicking opens the linkUrl field set by setLink. The href inside the label text
				// is only markup and is never followed.
				LaunchDefaultBrowser.launchDefaultBrowser(linkUrl);
			}
		});
		
		return jl;
	}
	
	/**
	 * This is the default implementation of the method. Subclasses can override
	 * to change the default value.
	 * 
	 * @return the copyright component
	 */
	protected Component createCopyrightComponent() {
		JLabel jl = new JLabel("Info");
		jl.setPreferredSize(new Dimension(10, 50));
		jl.setHorizontalAlignment(SwingConstants.CENTER);
		jl.setVerticalAlignment(SwingConstants.CENTER);
		return jl;
	}	
	

	/**
	 * This is the default implementation of the method. Subclasses can override
	 * to change the default value.
	 * 
	 * @return the buttons panel
	 */
	protected Component createButtonsPanel() {
		// create FlowLayout panel with OK button
		JPanel jp = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		jp.add(okButton);
		jp.setOpaque(false);
		jp.setPreferredSize(new Dimension(10, 55));
		return jp;
	}

	/**
	 * Sets data of the dialog.
	 */
	private void setData(String resMsgPrefix) {
		ImageIcon ii=UIUtilities.createImageIcon("genericAbout(400x400).png");

		// With the single-argument constructors the prefix is empty, so the keys read as written,
		// for example "about.app.name".
		String appFamily = ResourceManagement.getRes().getString(resMsgPrefix+ "about.app.family");
		String appName = ResourceManagement.getRes().getString(resMsgPrefix+ "about.app.name");
		String buildInfo = getBuildInfo(resMsgPrefix);
		String copyright = ResourceManagement.getRes().getString(resMsgPrefix+ "about.copyright");
		String okText = ResourceManagement.getRes().getString(resMsgPrefix+ "about.ok");
		String link = "<html><center><font size=4><A href='http://education.example'><b>"+ ResourceManagement.getString("update.link.text")+ "</b></A></font></center></html>";
		// This address, not the href in the link text, is what a click opens.
		String linkAddress=LinksConstants.TI_EDUCATION_HOME;

		// Each setter casts its component to JLabel. An override of a create method that returns
		// anything else fails here with ClassCastException.
		setOkText(okText);
		setBgIcon(ii);
		setAppFamily(appFamily);
		setAppName(appName);
		setBuild(buildInfo);
		setCopyright(copyright);
		setLink(link, linkAddress );
		((JLabel)buildComponent).setToolTipText(buildInfo);
	}
	

	/**
	 * Sets OK button text.
	 * 
	 * @param text
	 *            The text
	 */
	public void setOkText(String text) {
		okButton.setText(text);
	}

	/**
	 * Sets the bgIcon icon.
	 * 
	 * @param icon
	 *            The bgIcon icon
	 */
	public void setBgIcon(Icon icon) {
		((JLabel) bgComponent).setIcon(icon);
	}

	/**
	 * Sets the application family.
	 * 
	 * @param family
	 *            The application family
	 */
	public void setAppFamily(String family) {
		((JLabel) appFamilyComponent).setText(family);
	}

	/**
	 * Sets the title.
	 * 
	 * @param name
	 *            The title
	 */
	public void setAppName(String name) {
		((JLabel) appNameComponent).setText(name);
	}

	/**
	 * Sets the build information.
	 * 
	 * @param build
	 *            The build information
	 */
	public void setBuild(String build) {
		((JLabel) buildComponent).setText(build);
	}
	

	/**
	 * Sets the link information.
	 * 
	 * @param linkTag
	 *            The text shown for the link
	 * @param linkUrl
	 *            The address opened when the link is clicked
	 */
	public void setLink(String linkTag,String linkUrl) {
		((JLabel) linkComponent).setText(linkTag);
		this.linkUrl= linkUrl;
	}

	/**
	 * Sets the copyright information.
	 * 
	 * @param copyright
	 *            The copyright information
	 */
	public void setCopyright(String copyright) {
		((JLabel) copyrightComponent).setText(copyright);
	}

	/**
	 * This is the default implementation of the method. Subclasses can override
	 * to change the default value.
	 * 
	 * @param resMsgPrefix
	 *            The string used to prefix the resource sting when retrieving
	 *            from the resource file
	 * @return the build information
	 */
	protected String getBuildInfo(String resMsgPrefix) {
		String bld_info;
		
		//Get the version number to be displayed
		String version = ResourceManagement.getRes().getString(	resMsgPrefix + "about.version");
		// A resource value of "Version" and a displayable version of "1.2" give "Version: 1.2",
		// which is then wrapped in bold HTML.
		version += ": " + ComputerLinkSoftware.getInstance().getDisplayableVersion(); 
				
		bld_info = "<html><center><b><font size=4>" + version+ "</font></b></center></html>";
		return bld_info;
	}
	
	private class OKActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The dialog is modal, so disposing it returns control to the code that showed it.
			dispose();
		}
	}

}
