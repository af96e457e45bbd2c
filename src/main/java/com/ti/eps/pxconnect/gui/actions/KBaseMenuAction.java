/*
 * Menu action that opens the all-apps knowledge base page, taken from LinksConstants, in the
 * default browser through LaunchDefaultBrowser.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.util.LaunchDefaultBrowser;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.event.ActionEvent;

public class KBaseMenuAction extends ACAction
{
    private static final long serialVersionUID = 1L;
    /**
     * Identifier handed to ACAction in the constructor.
     */
    protected static final String ACTIONID = "KBase";


    public KBaseMenuAction(MainFrame mainFrame)
    {
        super(ACTIONID, mainFrame); 
    }
    
    
    public void action( ActionEvent event)
    {        
        LaunchDefaultBrowser.launchDefaultBrowser( LinksConstants.TI_KNOWLEDGE_BASE_ALL_APPS );
    }

}
