package com.ti.eps.pxconnect.gui;

import com.apple.eawt.Application;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is responsible of properly initializing the menu functions associated to the Application Menu of the
 * Mac OSX
 * It also captures the Global events that are applicable to the PXConnected Application style
 *
 */
public class OSXAppAdapter {

    /**
     * The logger is named after Apple's Application class, not this class.
     */
    private static final Logger LOG = Logger.getLogger(Application.class.getName());
    
    private Application macApp; 
    
    private MainFrame mainframe;
 
    /**
     * Default constructor
     * @param mainframe, the application to register the apple processing events
     */
    public OSXAppAdapter(MainFrame mainframe) {
    	
    	// The frame is rejected up front because both registered handlers call into it.
    	if (mainframe == null) {
    		throw new IllegalArgumentException("This app instance is not valid to register");
    	}
        this.mainframe = mainframe;
        macApp = Application.getApplication();
        initMacOSXEvents();
        
    }
    
    /**
     * 
     * Initializes the variables to start listening to different events
     */
    public void initMacOSXEvents() {
    	
        try {
        	
            // If this call throws, the quit handler below is never registered.
            macApp.setAboutHandler(new OSXAboutHandler(mainframe));
            macApp.setQuitHandler(new OSXQuitApplicationHandler(mainframe));
                  
        } catch (final Exception e) {
        	
            LOG.log(Level.SEVERE, e.getCause().getMessage());
            
        }
        
    }
    
}
