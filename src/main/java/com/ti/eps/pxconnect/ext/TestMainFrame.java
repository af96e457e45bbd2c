package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.ext.gui.FileBrowser2;
import com.ti.eps.pxconnect.ext.gui.LookInComboBox;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * The window of ExternalAPITestApp: a tool bar with the External API actions, the computer and
 * handheld file browsers side by side, a panel to drop files on to open them and the handheld label.
 * It shows the screen of the selected handheld when the handheld browser's Capture Screen asks for it.
 */
public class TestMainFrame extends JFrame implements ICaptureSelectedHandheldListener {
	private static final long serialVersionUID = 1L;

	private final JToolBar mToolBar = new JToolBar();

	private final JPanel mSouthPanel = new JPanel(new BorderLayout());

	/** The handheld file browser, once added. */
	private JComponent mHandheldBrowser = null;

	public TestMainFrame() {
		super("TI-Nspire Computer Link External API Test App");
		setLayout(new BorderLayout());
		mToolBar.setFloatable(false);
		add(mToolBar, BorderLayout.NORTH);
		add(mSouthPanel, BorderLayout.SOUTH);
		setSize(1000, 700);
		setLocationRelativeTo(null);
		PXConnectApp.getInstance().addICaptureSelectedHandheldListener(this);
	}

	/**
	 * Takes the screen of the selected handheld as the Screen Capture window takes it, and shows it.
	 */
	@Override
	public void captureSelectedHanheldChanged() {
		final ProgressStatus status = new ProgressStatus();
		final BufferedImage[] screen = new BufferedImage[1];
		new CouldTakeAwhile(() -> screen[0] = PXConnectApp.getInstance().getScreenCaptureImage(status)).start();
		if (status.errorOccured()) {
			PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(
					ResourceManagement.getRes().getString(status.getError(), "unhandled exception."));
		} else if (null != screen[0]) {
			JOptionPane.showMessageDialog(this, new ImageIcon(screen[0]), "Screen Capture", JOptionPane.PLAIN_MESSAGE);
		}
	}

	/**
	 * Shows the two file browsers side by side.
	 * 
	 * @param computerBrowser The computer file browser.
	 * @param handheldBrowser The handheld file browser.
	 */
	public void addBrowserPanels(final JComponent computerBrowser, final JComponent handheldBrowser) {
		mHandheldBrowser = handheldBrowser;
		final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, computerBrowser, handheldBrowser);
		splitPane.setResizeWeight(0.5);
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * With no handheld selected, the handheld browser starts on the list of connected handhelds.
	 */
	public void setDefaultValues() {
		((LookInComboBox) ((FileBrowser2) mHandheldBrowser).getLookInComboBox()).setAllConnectedHandheldsMode();
	}

	/**
	 * Adds the panel that opens the files dropped on it.
	 */
	public void addOpenFilesPanel() {
		final OpenPanel openPanel = new OpenPanel();
		openPanel.setLayout(new BorderLayout());
		openPanel.setBorder(BorderFactory.createTitledBorder("Open Files"));
		openPanel.setPreferredSize(new Dimension(0, 70));
		openPanel.add(new JLabel("Drop computer or handheld files here to open them", JLabel.CENTER), BorderLayout.CENTER);
		mSouthPanel.add(openPanel, BorderLayout.CENTER);
	}

	/**
	 * Adds a tool bar button that updates the file browsers.
	 * 
	 * @param updateAction The action of the button, or <code>null</code> for refreshing both browsers.
	 */
	public void addUpdateButton(final Action updateAction) {
		Action action = updateAction;
		if (null == action) {
			action = new AbstractAction("Update") {
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					PXConnectExternalAPI.getInstance().refresh();
				}
			};
		}
		mToolBar.add(new JButton(action));
	}

	/**
	 * Adds a tool bar button for each action.
	 * 
	 * @param actions The actions.
	 */
	public void addActions(final Action[] actions) {
		for (final Action action : actions) {
			mToolBar.add(new JButton(action));
		}
	}

	/**
	 * Shows the handheld label below the open files panel.
	 * 
	 * @param deviceLabel The label.
	 */
	public void addDeviceLabel(final JComponent deviceLabel) {
		deviceLabel.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
		mSouthPanel.add(deviceLabel, BorderLayout.SOUTH);
	}
}
