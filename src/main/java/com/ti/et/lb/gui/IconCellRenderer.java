/*
 * Renders cells of mixed content for a table. A File shows its name with a system icon, replaced
 * by a fixed icon for document file types or for the ".tnsp" extension. An Icon shows with a
 * looked-up tooltip, and a String is drawn as blue link-style text with a hand cursor. Any other
 * value renders blank. Each call sets the underline flag that paint reads afterwards, so a String
 * cell gets a line drawn under its text. The border is dark gray for a selected and focused File,
 * light gray for other selected and focused cells, and white otherwise. Strings also get 5 pixels
 * of left padding.
 */
package com.ti.et.lb.gui;

import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.FileUtility;
import com.ti.et.lb.exports.ILBResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.border.AbstractBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableCellRenderer;

class IconCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * State shared with paint; every branch below resets it because one renderer instance draws
	 * every cell.
	 */
	private boolean underline = true;
	private static final long serialVersionUID = 1L;
	public final static String PUBLISHER_EXTENSION = ".tnsp";
    

    private final static ImageIcon DOCUMENT_FILE_TYPE_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("DocumentFileType.Icon"));
    private final static ImageIcon PUBLISHER_ICON = UIUtilities.createImageIcon(ResourceManagement.getString("PublisherDocument.Icon"));
    
    ILBResourceManagement resourceManagement;
    
    public IconCellRenderer(ILBResourceManagement pResourceManagent)
    {
    	this.resourceManagement = pResourceManagent;
    }
    
	@Override
	public Component getTableCellRendererComponent(JTable pTable, Object pValue, boolean pIsSelected, boolean pHasFocus, int pRow, int pColumn)
	{
        if (pValue instanceof File)
        {
        	this.underline = false;
	        File oFile = (File)pValue;
	        Color vBGColor = pTable.getSelectionBackground();
	
	        this.setText(oFile.getName());
	        this.setToolTipText(oFile.getName());
	        this.setForeground(pIsSelected ? Color.WHITE : Color.BLACK);
	        this.setBackground(pIsSelected ? vBGColor : Color.WHITE);
	        this.setIcon(getIcon(oFile));
        }
        else if (pValue instanceof Icon)
        {
        	this.underline = false;
        	this.setIcon((Icon)pValue);
        	this.setText(" ");
        	this.setBackground(Color.WHITE);
        	this.setToolTipText(this.resourceManagement.lookupMessage("LessonBundle.LessonBundleWindow.ArrowButtonTooltip"));
        }
        else if (pValue instanceof String)
        {
        	this.underline = true;
        	this.setText(pValue.toString());
        	this.setForeground(Color.BLUE);
        	this.setBackground(Color.WHITE);
        	this.setIcon(null);
        	this.setToolTipText((String)pValue);
        	this.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
        else
        {
        	this.underline = false;
        	this.setIcon(null);
        	this.setText("");
        	this.setBackground(Color.WHITE);
	        this.setToolTipText(null);	        
        }
        // For example, a selected, focused String cell gets a light gray line border wrapped with
        // the 5-pixel left padding.
        AbstractBorder vBorder = pIsSelected && pHasFocus ? (pValue instanceof File ? new LineBorder(Color.DARK_GRAY) : new LineBorder(Color.LIGHT_GRAY)) : new LineBorder(Color.WHITE);
        if (pValue instanceof String) {
        	vBorder = new CompoundBorder(vBorder, new EmptyBorder(0, 5, 0, 0)); 
        }
        this.setBorder(vBorder);

        return this;
	}
	
    private static Icon getIcon(File pFile)
    {
        FileSystemView oFileSystemView = FileSystemView.getFileSystemView();
        Icon oFileIcon = oFileSystemView.getSystemIcon(pFile);

        // The dot is prepended so the check below matches ".tnsp" case-insensitively, as in
        // "Unit.TNSP". Document types are tested first, so a name matching both gets the document
        // icon. A file matching neither keeps its system icon.
        String sExtension = "." + FileUtility.getExtension(pFile);
        
        if (pFile != null && sExtension != null)
        {
	        if (SupportedFileTypes.isDocumentFileType(pFile.getName()))
	            oFileIcon = DOCUMENT_FILE_TYPE_ICON;
	        else if(sExtension.equalsIgnoreCase(PUBLISHER_EXTENSION))
	        	oFileIcon = PUBLISHER_ICON;
        }
        
        return oFileIcon;
    }
    
    @Override
    public void paint(Graphics g) 
    {
        super.paint(g);
        if(underline)
        {
	        // The line sits at half the cell height plus half the text height; a 20-pixel cell
	        // with 14-pixel text puts it at y = 17.
	        Rectangle2D bounds = getFontMetrics(getFont()).getStringBounds(getText(), g);
	        int x1 = getInsets().left;
	        int y1 = ((getHeight() / 2) + ((int) bounds.getHeight() / 2));
	        int x2 = (int)bounds.getWidth();
	        int x3 = 0;
	        
	        // With no icon the end point is the text width plus the left inset. For example, inset
	        // 5 and text width 40 draw a line from 5 to 45. With an icon, the icon width and gap
	        // are added instead.
	        if (getIcon() == null) {
	        	x3 = x1;
	        } else {
	        	x3 = getIcon().getIconWidth() + getIconTextGap();
	        }
	        g.setColor(getForeground());
	        
	        g.drawLine(x1, y1, x2 + x3, y1);
        }
    }

	
    

}
