package com.ti.eps.pxconnect.gui.screenCapture;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Class displays a screen shot as a label
 */
public class CalcScreen extends JLabel implements MouseListener, KeyListener, 
FocusListener, ActionListener, DragGestureListener, DragSourceListener {     
    private static final long serialVersionUID = 1L;
	protected BufferedImage mScreen;
    protected BufferedImage mScreenRendered;

    protected double zoomfactor = 1.0;

    protected DragSource dragSource = new DragSource();
    protected DragGestureRecognizer recognizer;

    protected Color mColorBorder = Color.black;
    protected Color mSelectedColor = Color.RED;
    protected int mWidthBorder = 1;
    boolean fSelected = false;

    private String defaultName = "";
    private String screenShotName = "";
    private String givenName = "";
    private String filePath = "";
    private final int MAX_CHARACTER_NUMBER = 35;
    //Index is the counter for screen shots. 
    static int index = 1;
    private boolean saved = false;

    protected Clipboard clipboard = this.getToolkit().getSystemClipboard();

    private boolean mBusy = false;
    
    /**
     * Creates the label displaying the given screen shot
     * @param screen BufferedImage to display
     */
    public CalcScreen( BufferedImage screen ) {
        init(screen);
    }
    
	/**
	 * Can be used internally or for extensions. init method does
	 * the kind of things we'd normally put in a constructor.
	 * @param screen BufferedImage to display
	 */
    protected void init(BufferedImage screen) {
		// configure label
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setBackground(Color.blue);
		setFocusable(true);
		// The gesture may be copy or move, but the drag starts with the copy cursor.
		recognizer = dragSource.createDefaultDragGestureRecognizer(this,
		                                                           DnDConstants.ACTION_COPY_OR_MOVE,
		                                                           this);

		setScreenShot(screen);

        setFocusable(true);
        
    }

    /**
	 * This method can be used to render screen shots into these images.
	 * This functionality will be used to pre-render the given screenShot
	 * in order to speed up drawing.
	 * @param screen to render
	 * @return Buffered Image rendered
	 */
    public BufferedImage renderScreen( BufferedImage screen ) {
    	//Defining width and height depending on the zooming
    	int width = (int)(screen.getWidth() * getZoomfactor());
    	// Sizes are truncated: width 96 at zoom 0.33 gives 31.
    	int height = (int)(screen.getHeight() * getZoomfactor());
    	BufferedImage rendered;
    	//Affine transformation to trasform the BufferedImage to a given
    	//zoomfactoring
    	AffineTransform tx = new AffineTransform();
    	tx.scale(zoomfactor, zoomfactor);
    	
    	//Specition of the image filtering
    	BufferedImageOp biOp = new AffineTransformOp(tx,
    			AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
    	if (mWidthBorder > 0) {
    		
    		int dx = 0;
    		int dy = 0;
    		//Create the canvas with room for the border
    		rendered = new BufferedImage(width + mWidthBorder*2 + 4,
    				                     height + mWidthBorder*2 + 4,
    				                     screen.getType());
    		Graphics2D g = rendered.createGraphics();
    		//Create a background
    		g.setColor(Color.white); 
    		g.fill(new Rectangle2D.Double(0,0,rendered.getWidth(), rendered.getHeight()));
    		// The stroke is centred on this outline, so the half-width offset keeps it on the
    		// canvas. With border 2 it runs from 0 to 104 on a 104-wide canvas.
    		Rectangle2D.Double border = new Rectangle2D.Double(mWidthBorder / 2, mWidthBorder / 2,
		        width + mWidthBorder + 4, height + mWidthBorder + 4);
                     
    		g.setStroke(new BasicStroke(mWidthBorder));
    		g.setColor(mColorBorder);
    		g.draw(border);
    		// dx and dy are always 0, so the image sits just inside the border and padding.
    		g.drawImage(screen, biOp, mWidthBorder + 2 + dx, mWidthBorder + 2 + dy);
    		g.dispose();

    	} else {
    		
    		// Without a border, the result is only the scaled image.
    		rendered = biOp.filter(screen, null);
    	}
    	//Returns the scaled image, framed if a border is set
    	return rendered;
	}
    
    /**
     * Synchronized so another thread reading isBusy sees the latest value.
     */
    public synchronized void setBusy(boolean busy) {
    	mBusy = busy;
    }
    
    /**
     * @return returns boolean value indicating whether the screen shot is being set
     */
    public synchronized boolean isBusy() {
    	return mBusy;
    }

	/**
	 * Sets the current screenshot, as well as the zoomed/rendered states.
	 * Causes an update of Swing components.
	 * @param screen new BufferedImage to be set as current screen shot
	 */
	public void setScreenShot( BufferedImage screen ) {
		setBusy(true);
		// With no image, a 25x15 white image stands in, so rendering always has an image to draw.
		if(screen == null) { // Use a small blank image when no screen shot is given
			screen = new BufferedImage(25, 15, BufferedImage.TYPE_BYTE_BINARY);
			Graphics2D g = screen.createGraphics();
			//Create a background
			g.setColor(Color.white); 
			g.fill(new Rectangle2D.Double(0,0,screen.getWidth(), screen.getHeight()));
			g.dispose();
		}
        mScreen = screen;
        displayScreen();
        setBusy(false);
    }
    /**
	 * @return the BufferedImage that is currently displayed
	 */
    public BufferedImage getScreenShot() {
        return mScreen;
    }
    /**
     * Method displays the screen created in a rendered state by renderScreen(BufferedImage screen)
     * and also sets the label of this panel to the screen shot being displayed.
     */
    public void displayScreen(){
    	// Always renders from the original, so repeated zoom changes do not compound scaling loss.
    	mScreenRendered = renderScreen(mScreen);
    	setIcon(new ImageIcon(mScreenRendered));
    	setBorder(BorderFactory.createLineBorder(Color.WHITE));
    }

    @Override
	public void actionPerformed(ActionEvent evt) {
        // Another CalcScreen was selected, so this one drops its selection and redraws.
        if ("Selected Screen Shot".equals(evt.getActionCommand())){
            Object obj = evt.getSource();
            if(!(obj instanceof CalcScreen)) return;
            else if(this!=((CalcScreen)obj) && fSelected){
                fSelected = false;
                displayScreen();
            }
        }
    }

    /**
	 * Interface DragGestureListener method for 
	 * accomodating drag gesture
	 * @param dge DragGestureEvent
	 */
    @Override
	public void dragGestureRecognized(DragGestureEvent dge) {
		// Dragging also replaces the system clipboard contents with the rendered image.
		BufferedImage screen = renderScreen(mScreen);
		ImageSelection screenSelection = new ImageSelection(screen);
		clipboard.setContents(screenSelection, screenSelection);
		dge.startDrag(DragSource.DefaultCopyDrop, screenSelection, this);
	}
	

	/**
	 * @param dsde drogSourceDragEvent
	 */
    @Override
	public void dragEnter(DragSourceDragEvent dsde) {
		
	}

	/**
	 * @param dsde drogSourceDragEvent
	 */
    @Override
	public void dragOver(DragSourceDragEvent dsde) {
		
	}

	/**
	 * @param dsde drogSourceDragEvent
	 */
    @Override
	public void dropActionChanged(DragSourceDragEvent dsde) {
		
	}

	/**
	 * @param dsde drogSourceDropEvent
	 */
    @Override
	public void dragDropEnd(DragSourceDropEvent dsde) {
		
	}

	/**
	 * @param dse drogSourceEvent
	 */
    @Override
	public void dragExit(DragSourceEvent dse) {
		
	}
    
    /**
	 * Sets the zoom factor to the given value, which causes an update of Swing components.
	 */
	public void setZoomfactor( double zoomfactor ) {
		this.zoomfactor = zoomfactor;
		displayScreen();
	}

	/**
	 * @return Returns the zoom/reduction factor of the current screenshot.
	 */
	public double getZoomfactor() {
		return zoomfactor;
	}
	
	/**
	 * Sets the width of the border of the current screen shot
	 * @param nWidth width of the border
	 */
	public void setBorderWidth(int nWidth){
	    mWidthBorder = nWidth;
	    displayScreen();
	}
	
	/**
	 * Sets the color of the border of the current screen
	 * @param color color of the border
	 */
	public void setBorderColor(Color color){
	    mColorBorder = color;
	    displayScreen();
	}
	
	/**
	 * @return Returns the color of the border of the 
	 * current screen shot. 
	 */
	public Color getBorderColor(){
	    return mColorBorder;
	}    

    /**
	 * Called when a key has been pressed.
	 * @param e KeyEvent
	 */
    @Override
	public void keyPressed(KeyEvent e) {}
    /**
	 * Called when a key has been typed.
	 * @param e KeyEvent
	 */
    @Override
	public void keyTyped(KeyEvent e) {}

    /**
     * Doesn't need processing
	 * @param e KeyEvent
	 */
    @Override
	public void keyReleased(KeyEvent e) {}

    /** 
	 * Called when the mouse has been pressed on a component.
	 * @param e MouseEvent
	 */
    @Override
	public void mousePressed(MouseEvent e) {}

    /**
	 * Called when the mouse has been released on a component.
	 * @param e MouseEvent
	 */
    @Override
	public void mouseReleased(MouseEvent e) {}

    /**
	 * Called when the mouse enters a component.
	 * @param e MouseEvent
	 */
    @Override
	public void mouseEntered(MouseEvent e) {}

    /**
	 * Called when the mouse exits a component.
	 * @param e MouseEvent
	 */
    @Override
	public void mouseExited(MouseEvent e) {}

    /**
	 * Called when the mouse was clicked on a component.
	 * @param e MouseEvent
	 */
    @Override
	public void mouseClicked(MouseEvent e) {}

    /** 
	 * Called when a component gains focus.
	 * @param e FocusEvent
	 */
    @Override
	public void focusGained(FocusEvent e) {}

    /** 
	 * Called when a component looses focus.
	 * @param e FocusEvent
	 */
    @Override
	public void focusLost(FocusEvent e) {}

    /**
     * Listeners
     */
    public void addListeners(){
        addMouseListener(this);
        addKeyListener(this);
        addFocusListener(this);
    }

   /**
    * Remove Listeners 
    */
    public void removeListeners(){
        removeMouseListener(this);
        removeFocusListener(this);
    }
    /**
     * Sets the default name of the screenshot. The default name is the date, the given
     * tool name and a three-digit counter separated by spaces.
     * @param fToolName name of the application
     */
	public void setDefaultName(String fToolName) {
		// Pads to three digits: 7 becomes "007" and 42 becomes "042"; 1000 and above stay as they
		// are.
		String currentIndex = Integer.toString(index);
		if(currentIndex.length() == 1){
			currentIndex = "00" + currentIndex;
		}else if (currentIndex.length() == 2) {
			currentIndex = "0" + currentIndex;
		}
		this.defaultName = getStrDate() + " " + fToolName + " "
				+ currentIndex;
		this.screenShotName =  "Image" + currentIndex;
		// Each call uses up a number, even when the name is never kept.
		index++;
	}
    
    /**
     * @return name of the screen shot
     */
    public String getScreenShotName()
    {
    	return screenShotName;
    }

	/**
	 * @return date representation in string format
	 */
	public static String getStrDate() {
		Calendar date = Calendar.getInstance();
		
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
		return sdf.format(date.getTime());
	}

	/**
	 * @return defaultName, default name of screen shot
	 */
	public String getDefaultName() {
		return defaultName;
	}

	/**
	 * Sets the name given to the screen capture by the user. 
	 * @param givenName name for screen shot
	 */
	public void setGivenName(String givenName) {
		// givenName must not be null. The extension is cut only when the dot is neither first nor
		// last: "shot.png" gives "shot", "a.b.c" gives "a.b", and ".hidden" and "name." are kept.
		int index1 = givenName.lastIndexOf('.');
		String newGivenName = null;
		if(index1>0 && index1<givenName.length()-1){
			newGivenName = givenName.substring(0,index1);
		}
		else newGivenName = givenName;
		// Longer names are cut to 35 characters and end in "...", so results are at most 38
		// characters long.
		if(newGivenName.length() > MAX_CHARACTER_NUMBER){
			String resultString = newGivenName.substring(0, MAX_CHARACTER_NUMBER);
			resultString += "...";
			newGivenName = resultString;
		}
		this.givenName = newGivenName;
	}

	/**
	 * @return givenName, value indicating name chosen after screen shot is taken
	 */
	public String getGivenName() {
		return givenName;
	}
	
	/**
	 * @return the filepath
	 */
	public String getFileNamePath() {
		return filePath;
	}
	/**
	 * @param path the file path to set
	 */
	public void setFileNamePath(String path) {
		filePath = path;
	}
	
	/**
	 * Sets boolean value to indicate whether data has been saved
	 * @param save boolean indicating whether the screen shot has been saved
	 */
	public void setSaved(boolean save){
		this.saved = save;
	}
	
	/** 
	 * @return true if saved
	 */
	public boolean isSaved(){
		return saved;
	}
}
