package com.ti.et.lb.gui;

import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

/**
 * This class is responsible for drawing Flyout on lesson bundle.
 */
public class LessonBundleFlyout
{
    /**
     * Singleton instance.
     */
    private static LessonBundleFlyout sLessonBundleFlyout;

    /**
     * Lesson bundle factory.
     */
    private ILessonBundleFactory lessonBundleFactory;
    
    /**
     * Left inset of the table inside the panel; it is also added to the dialog width.
     */
    private static final int MARGIN = 7;

    /**
     * Flyout window.
     */
    private JDialog flyoutDialog;

    /**
     * Logger for LessonBundleFlyout.
     */
    private static final Logger LOGGER = Logger.getLogger(LessonBundleFlyout.class.getSimpleName());
    
    /**
     * LessonBundle utility instance.
     */
    private LessonBundleUtil lbUtil;
    
    /**
     * LessonBundle UI instance.
     */
    private ILessonBundleUI lbUI;
    
    /**
     * Resource management instance.
     */
    private ILBResourceManagement resourceManagement;

    /**
     * Lesson bundle flyout ctor.
     *
     */
    private LessonBundleFlyout()
    {
    }
    
    /**
     * Returns the only instance of LessonBundleFlyout. At an application level
     * there should only ever be one instance of this class.
     * @return only instance of LessonBundleFlyout.
     */
    public static LessonBundleFlyout getInstance()
    {
        // Creation is done under the class lock so concurrent first calls share one instance.
        synchronized (LessonBundleFlyout.class) {
            if (sLessonBundleFlyout == null)
                sLessonBundleFlyout = new LessonBundleFlyout();
        }

        return sLessonBundleFlyout;
    }

    /**
     * Configures the given factory for the flyout.
     * @param pFactory factory instance.
     */
    public void configure(ILessonBundleFactory pFactory)
    {
        lbUtil = pFactory.getLessonBundleUtil();
        lbUI = pFactory.getLessonBundleUI();
        resourceManagement = pFactory.getResourceManagement();
        lessonBundleFactory = pFactory;
    }
    
    /**
     * Returns the flyout for given component and lesson bundle file object.
     *  
     * @param pComponent component for which flyout requires to be drawn.
     * @param pBundleFileObject Lesson bundle file object.
     * @return JDialog;
     */
    public JDialog getFlyout(final Component pComponent, final ILessonBundleFile pBundleFileObject)
    {
    	// Ensure we are not drawing flyout second time
    	hideFlyout();
    	
        // hideFlyout keeps an existing dialog that is not focused, so that dialog is reused here
        // and its old content is removed below.
        if (null == flyoutDialog) {
			flyoutDialog = new JDialog(lessonBundleFactory.getMainAppFrame());
            
        }
        flyoutDialog.getContentPane().removeAll();

        final FlyoutTable fileTable = new FlyoutTable();
        
        fileTable.addKeyListener(new KeyAdapter() {
           
            @Override
            public void keyPressed(KeyEvent pEvent)
            {
            	if (pEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    hideFlyout();
                } else {
                	// Keys other than Escape go to the anchoring component, so it keeps its
                	// keyboard handling while the flyout has focus.
                	pComponent.dispatchEvent(pEvent);
                }                
            }
        });
        
        final FlyoutTable tmp = fileTable;
        fileTable.addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseMoved(MouseEvent pEvent)
            {
            	tmp.setHighlightedRowIndex(tmp.rowAtPoint(pEvent.getPoint()));
            	tmp.repaint();
            }
        });

        fileTable.addMouseListener(new MouseAdapter()
        {
        	public void mouseExited(MouseEvent pEvent) 
        	{
        		tmp.setHighlightedRowIndex(-1);
        		tmp.repaint();
        	}
        	
            @Override
            public void mouseClicked(MouseEvent pEvent)
            {
                // The value comes from the selected cell. A File opens that file; a String is the
                // link row and opens the bundle window.
                Object oFile = tmp.getValueAt(tmp.getSelectedRow(), tmp.getSelectedColumn());
                                
                if (oFile instanceof File) {
                	File selectedFile = (File)oFile;
                	
                	// Hide flyout dialog to leave focus to application window and open file.
                	lessonBundleFactory.getLessonBundleUI().hideFlyoutRegardlessFocus();
                	lbUtil.openFile(selectedFile);
                } else if (oFile instanceof String) {
                	lbUI.showWindow(pBundleFileObject);
                	hideFlyout();
                }

            }
        });

        DefaultTableModel vwModel = new DefaultTableModel();
        vwModel.addColumn("File");

        // Decoration can only be changed while the dialog is not displayable, so a reused, shown
        // dialog keeps its current state.
        if (!flyoutDialog.isDisplayable() && !flyoutDialog.isUndecorated()) {
            flyoutDialog.setUndecorated(true);
        }
        
        flyoutDialog.setLayout(new BorderLayout());
        
        JPanel flyoutPanel = new JPanel(new GridBagLayout());
        flyoutPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
        flyoutPanel.setBackground(Color.WHITE);
        
        GridBagConstraints sGridBagConstraints = new GridBagConstraints();;
        sGridBagConstraints.insets = new Insets(4, MARGIN, 4, 4);
        sGridBagConstraints.gridx = 0;
        sGridBagConstraints.gridy = 0;
        sGridBagConstraints.anchor = GridBagConstraints.CENTER;
        flyoutPanel.add(fileTable, sGridBagConstraints);
        
        flyoutDialog.add(flyoutPanel, BorderLayout.CENTER);
        
        File fileList[] = lbUtil.getBundleFileList(pBundleFileObject.getFullPath());

        int length = fileList.length;
        // At most six files are listed, plus the link row, giving up to seven rows. An empty
        // bundle shows only the link.
        for (int i = 0; i < length && i < 6; i++) {
            File sTest = fileList[i];
            vwModel.addRow(new Object[] { sTest });
        }
        // Link row that opens the lesson bundle window.
        vwModel.addRow(new Object[] { resourceManagement.lookupMessage("LessonBundle.flyoutLink") });

        fileTable.setModel(vwModel);
        fileTable.getColumnModel().getColumn(0).setCellRenderer(new FlyoutCellRenderer());
               
        flyoutDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
		// Width follows the widest text, capped at screen width. Height is rows times row height,
		// e.g. 7 × 16 = 112.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int width = getFileTableWidth(fileTable, screenSize.width);
		int height = fileTable.getRowCount() * fileTable.getRowHeight();

		// The dialog adds the left and right insets (7 + 4 = 11) to the table width, and its
		// current height is kept.
		flyoutDialog.setSize(width + sGridBagConstraints.insets.left + sGridBagConstraints.insets.right, (int)(flyoutDialog.getHeight()));
		fileTable.setPreferredSize(new Dimension(width, height));
		fileTable.setMinimumSize(new Dimension(width, height));

        return flyoutDialog;
    }
    
    /**
     * Returns the width of the table, based on the widest cell text.
     *  
     * @param pTable this is calculated by find out length of each string and find out maximum length amongst them.
     * @param pScreenWidth returns the maximum width if length does not falls in screen width.
     * @return the width required to display flyout.
     */
	private int getFileTableWidth(JTable pTable, int pScreenWidth)
	{
		int calculatedWidth = 0;
		if (pTable != null) {
			FlyoutCellRenderer fcr = (FlyoutCellRenderer)pTable.getCellRenderer(0, 0);
			final FontMetrics fm = fcr.getFontMetrics(fcr.getFont());
	
			for (int j=0; j<pTable.getRowCount(); j++) {
				Object cellValue = pTable.getValueAt(j, 0);
				String text = "";
				if (cellValue instanceof File) {
					text = ((File)cellValue).getName();
				} else {
					// Remove html tags
					text = cellValue.toString().replaceAll("\\<.*?\\>", "");
				}
				int stringLength = fm.stringWidth(text);
				final int textHeight = fm.getHeight();
				
				if (stringLength > calculatedWidth)
					calculatedWidth = stringLength;
			}
			// One extra pixel beyond the widest measured text.
			calculatedWidth = calculatedWidth + 1;
		}
		if(calculatedWidth > pScreenWidth) {
			return pScreenWidth;
		}
		return calculatedWidth;
	}
    
    /**
     * Hides the Lesson Bundle flyout.
     */
    public void hideFlyout()
    {
        // Only hide the flyout while it is visible and focused.
        if (flyoutDialog != null && isFlyoutVisible() && isFlyoutHasFocus()) {
            flyoutDialog.setVisible(false);
			flyoutDialog.dispose();
			flyoutDialog = null;
        }
    }
    
	/**
	 * Hides the Lesson Bundle flyout.
	 */
	public void hideFlyoutRegardlessFocus() {
		// Always disposes the dialog, so the next getFlyout builds a new one.
		if (flyoutDialog != null) {

			flyoutDialog.setVisible(false);
			flyoutDialog.dispose();
			flyoutDialog = null;
		}
	}

    /**
     * Checks whether flyout is visible or not.
     * 
     * @return whether flyout is visible or not.
     */
    public boolean isFlyoutVisible()
    {
        if(flyoutDialog == null) {
            return false;
        }
        return flyoutDialog.isVisible();
    }

    /**
     * Checks for flyout has focus or not.
     * 
     * @return whether flyout window has focus or not.
     */
    public boolean isFlyoutHasFocus()
    {
        // Requires an existing dialog; callers must check for null first.
        return flyoutDialog.isFocused();
    }

    /**
     * Brings flyout to front.
     */
    public void bringToFrontFlyout()
    {
        if (flyoutDialog != null && flyoutDialog.isVisible()) {
            flyoutDialog.toFront();
        }
    }  
}
