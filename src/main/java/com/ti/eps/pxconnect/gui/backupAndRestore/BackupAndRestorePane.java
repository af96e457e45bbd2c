/*
 * Swing panel that stacks a backup pane above a restore pane, under an empty rollover toolbar. The
 * constructor builds the stacked panel first and then wraps it in a BorderLayout content pane.
 * Saving and loading user settings are forwarded to the restore pane only. The menu hooks add and
 * remove nothing.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.gui.IMenuItemProvider;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class BackupAndRestorePane extends JPanel implements IMenuItemProvider {

    private static final long serialVersionUID = 1L;
    public JFrame mMainFrame = null;
    private JPanel backupRestorePane;
    BackupPane backupPane = null;
    RestorePane restorePane = null;
    JPanel contentPane;
    /**
     * Names set on the two child panes so they can be found by component name.
     */
    private static String backupPaneName = "paneBackup";
    private static String restorePaneName = "paneRestore";
    
    /**
     * Static, so every instance shares it. It is initialised to the documents backup folder.
     */
    protected static String lastBrowsedDir = PlatformManagement.getApplicationDocumentsBackupFolder();

    public BackupAndRestorePane(JFrame mainFrame) {
        super();
        mMainFrame = mainFrame;
        backupRestorePane = new JPanel();
        // PAGE_AXIS lays the children out top to bottom in the order they are added below.
        backupRestorePane.setLayout(new BoxLayout(backupRestorePane, BoxLayout.PAGE_AXIS));
        backupPane = new BackupPane();
        backupPane.setName(backupPaneName);
        restorePane = new RestorePane();
        restorePane.setName(restorePaneName);
        backupRestorePane.add(backupPane);
        backupRestorePane.add(restorePane);
        // The glue takes up extra vertical space, so the backup and restore panes stay at the top
        // when the panel grows.
        backupRestorePane.add(Box.createGlue());
        this.addComponentListener(new ComponentAdapter(){
            @Override
            public void componentResized(ComponentEvent e){
                super.componentResized(e);
                adjustPanelSize();
            }
        });
        this.setLayout(new BorderLayout());
        // Must run after backupRestorePane is filled, because createContentPane places that panel
        // in the centre.
        this.add(createContentPane());
        createMenuItems();
    }
    
    private void adjustPanelSize()
    { 
    }
    /**
     * Invokes persistUserSettings() method of RestorePane
     */
    public void persistUserSettings()
    {
    	// Only the restore pane takes part in saving and loading settings; the backup pane is not
    	// called.
    	restorePane.persistUserSettings();
    }
    public void loadUserSettings(){
    	restorePane.loadUserSettings();
    }
    public void createMenuItems() {}

	@Override
	public void addMenuItems(JMenuBar menu) {
		
	}

	@Override
	public void removeMenuItems(JMenuBar menu) {
		
	}
	
    public Container createContentPane() {
        // Create a content pane
        contentPane = new JPanel( new BorderLayout() );
        contentPane.setOpaque(true);

        //Create the toolbar
        JToolBar toolBar = new JToolBar();
        toolBar.setRollover(true);
        // The toolbar is added empty at the top and the stacked panes fill the centre.
        contentPane.add(toolBar, BorderLayout.PAGE_START);
        contentPane.add(backupRestorePane, BorderLayout.CENTER);

        return contentPane;
    }
    
    //Returns backupPane member of BackupAndRestorePane
	public BackupPane getBackupPane() {
		return backupPane;
	}
	//Returns restorePane member of BackupAndRestorePane
	public RestorePane getRestorePane() {
		return restorePane;
	}
	//Returns backupRestorePane member of BackupAndRestorePane
	public JPanel getBackupRestorePane(){
		return backupRestorePane;
	}
}
