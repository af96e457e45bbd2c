/*
 * Shows one captured image as a selectable tile and turns mouse, key and drag input into selection
 * changes and image exports. Until setSingleScreenCapture links it to a ScreenShotWindow, most
 * handlers return early or skip the window calls. Once linked, it listens to two of the window's
 * action sources and reports its own plain, ctrl and shift selections back through other sources
 * on that window. The window keeps the list of selected tiles and the main selection, and this
 * class reads both to choose the border color. It also uses them to decide whether a copy or drag
 * carries this image alone or a ScreenShotArraySeletion of every selected image.
 */
package com.ti.eps.pxconnect.gui.screenCapture;

import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.border.CompoundBorder;

public class ScreenShot extends CalcScreen implements KeyListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Window this tile belongs to; it stays null until setSingleScreenCapture is called, and the
	 * red selected border is drawn only once it is set.
	 */
	ScreenShotWindow singleScreenCapture = null;
	static int index = 1;
	/**
	 * Width in pixels of the empty padding inside the 1-pixel line border, so each side takes 3
	 * pixels in all.
	 */
	static final int SELECTED_BORDER_THICKNESS = 2;

	/**
	 * System clipboard from this component's toolkit; copyToClipboard writes to it.
	 */
	protected Clipboard clipboard = getToolkit()
			.getSystemClipboard();

	public ScreenShot(BufferedImage image) {
		super(image);
	}

	/**
	 * Override super.setScreenShot so a deep copy of the image is kept in mScreen
	 */
	@Override
	public void setScreenShot(BufferedImage theImage) {
		// The copy is taken after the super call, so mScreen ends up holding the copy and not
		// whatever the superclass stored.
		super.setScreenShot(theImage);
		mScreen = BufferedImageUtil.copy(theImage);
	}

	@Override
	public void displayScreen() {
		// The superclass paints first, then the border is replaced: red when selected in a linked
		// window, otherwise white.
		super.displayScreen();

		Color mColorSelectedBorderSingle = Color.WHITE;

		if (fSelected && singleScreenCapture != null) {
			mColorSelectedBorderSingle = Color.RED;
		}

		setBorder(new CompoundBorder(BorderFactory
				.createLineBorder(mColorSelectedBorderSingle), BorderFactory
				.createEmptyBorder(SELECTED_BORDER_THICKNESS,
						SELECTED_BORDER_THICKNESS, SELECTED_BORDER_THICKNESS,
						SELECTED_BORDER_THICKNESS)));
	}

	/**
	 * White and black are the two colors updateAddOrRemoveBorderBtnMenuBySelectedScreenShot tests
	 * to set the add/remove border menu.
	 */
	public void noBorder() {
		setBorderWidth(1);
		setBorderColor(Color.white);
		repaint();
	}

	public void addBorder() {
		setBorderWidth(1);
		setBorderColor(Color.black);
		repaint();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Focus is taken so that this tile receives the arrow and page keys handled in keyPressed.
		requestFocusInWindow();
		
		super.actionPerformed(e);
		// The window fires this command to every registered tile, and each one checks whether it
		// falls inside the shift range before marking itself selected.
		if ("Shift Selected Screen Shot For ScreenShot".equals(e
				.getActionCommand())) {
			if (singleScreenCapture == null) {
				return;
			}
			if (singleScreenCapture.isScreenShotInSelectedRange(this)) {
				if (!fSelected) {
					fSelected = true;
				}
				displayScreen();
			}
		}
	}

	public void copyToClipboard() {
		if (singleScreenCapture == null)
			return;

		singleScreenCapture.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// A multi-image export happens only when more than one tile is selected and the window is
		// not in single view; otherwise only this tile's kept copy is rendered.
		if (singleScreenCapture.getSelectedScreenShots().length > 1
				&& !singleScreenCapture.isSingleView()) {

			ScreenShotArraySeletion lSelection = createScreenShotArrayImageFromSelectedScreenShots();
		    // The selection object is passed as both the contents and the clipboard owner.
		    clipboard.setContents(lSelection,lSelection);
		} else {
			final BufferedImage image = renderScreen(mScreen);
			ImageSelection lSelection = new ImageSelection(image);
			clipboard.setContents(lSelection, lSelection);
		}

		singleScreenCapture.setCursor(Cursor.getDefaultCursor());

	}

	/**
	 * Collects getScreenShot of each selected tile in the order the window returns them.
	 */
	ScreenShotArraySeletion createScreenShotArrayImageFromSelectedScreenShots() {
		ScreenShot[] lScreenShots = singleScreenCapture
				.getSelectedScreenShots();
		int arraySize = lScreenShots.length;
		BufferedImage[] lImages = new BufferedImage[arraySize];
		for (int j = 0; j < arraySize; j++) {
			lImages[j] = lScreenShots[j].getScreenShot();
		}
		return new ScreenShotArraySeletion(lImages);
	}

	/**
	 * Drags all selected screen shots when more than one is selected; otherwise falls back to the single image drag of the superclass
	 */
	@Override
	public void dragGestureRecognized(DragGestureEvent e) {
		// The fSelected test means that dragging an unselected tile drags only its own image, even
		// when other tiles are selected.
		if (singleScreenCapture!=null && !singleScreenCapture.isSingleView() && fSelected && singleScreenCapture.getSelectedScreenShots().length>1){
			ScreenShotArraySeletion lSelection = createScreenShotArrayImageFromSelectedScreenShots();
			e.startDrag(DragSource.DefaultCopyDrop , lSelection, this);
			return;
		}
		super.dragGestureRecognized(e);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (singleScreenCapture==null)
			return;

		// Each key is checked on its own. Left, right, Home and End work in any view, while up,
		// down and the page keys act only outside single view.
		if (e.getKeyCode() == KeyEvent.VK_RIGHT) {				
			singleScreenCapture.next();
		}

		if (e.getKeyCode() == KeyEvent.VK_LEFT) {				
			singleScreenCapture.prev();
		}

		if (e.getKeyCode() == KeyEvent.VK_HOME) {				
			singleScreenCapture.home();
		}

		if (e.getKeyCode() == KeyEvent.VK_END) {				
			singleScreenCapture.end();
		}

		if (!singleScreenCapture.isSingleView()) {
			if (e.getKeyCode() == KeyEvent.VK_DOWN) {				
				singleScreenCapture.down();
			}

			if (e.getKeyCode() == KeyEvent.VK_UP) {				
				singleScreenCapture.up();
			}

			if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {				
				singleScreenCapture.pgDown();
			}

			if (e.getKeyCode() == KeyEvent.VK_PAGE_UP) {				
				singleScreenCapture.pgUp();
			}
		}
		
	}

	/**
	 * Left empty; only keyPressed is handled.
	 */
	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}


	@Override
	public void mousePressed(MouseEvent e) {
		if (singleScreenCapture != null && singleScreenCapture.isSingleView()){
	        return;
		}
		
		// The selection modifier is Meta (Command) on a Mac and Ctrl elsewhere. It is tested
		// first, so a ctrl/command press never falls through to the shift or right-button
		// branches.
		int mod = e.getModifiers();
		int ctrlMask = (PlatformManagement.isMac())?InputEvent.META_MASK:InputEvent.CTRL_MASK;
		if ((mod & ctrlMask) != 0 && !e.isPopupTrigger()){
			ctrlSelected();
		}
		else if (!PlatformManagement.isMac() && (mod & InputEvent.META_MASK) == InputEvent.META_MASK){ //right click on Win or linux
			if (!fSelected){
				selected();
			}

		}else if((mod & InputEvent.SHIFT_MASK) != 0){ 
			shiftSelected();
		}	

		// Platforms report the popup trigger on different events, so the menu opens on press for
		// Mac and on release elsewhere, offset 2 pixels right of the pointer.
		if(e.isPopupTrigger() && PlatformManagement.isMac()){
			this.getComponentPopupMenu().show(this,  e.getX()+2, e.getY());			}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
		int mod = e.getModifiers();
		int ctrlMask = (PlatformManagement.isMac())?InputEvent.META_MASK:InputEvent.CTRL_MASK;
		// A plain release, with no popup trigger, no selection modifier, no shift and no visible
		// popup, makes this the single selection.
		if(!e.isPopupTrigger() && (mod & ctrlMask) == 0 && (mod & InputEvent.SHIFT_MASK) == 0 && !getComponentPopupMenu().isVisible()){
			selected();
		}
		if(e.isPopupTrigger() && ! PlatformManagement.isMac()){
			this.getComponentPopupMenu().show(this,  e.getX()+2, e.getY());			}
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		if (singleScreenCapture != null && singleScreenCapture.isSingleView()){
	        return;
		}
		
		int mod = e.getModifiers();
		// On a Mac, ctrl-click works as a secondary click. Elsewhere the mask is 0, so the else-if
		// branch cannot match there.
		int ctrlMask = (PlatformManagement.isMac())?InputEvent.CTRL_MASK:0;
		// On a Mac this matches a click with the right-button/meta bit set and button 1 not down,
		// and it selects the tile if it is not selected yet.
		if (PlatformManagement.isMac() && (mod & InputEvent.META_MASK) ==InputEvent.META_MASK && (mod & InputEvent.BUTTON1_MASK) == 0) {					
			if (!fSelected){
				selected();
			}
		}
		else if((mod & ctrlMask)!=0) { 
			if (!fSelected){
				selected();
			}
		}		

	}

	/**
	 * ctrlSelected handles ctrl click on a selected Screen Shot Area and handles adding ScreenShots to the selected Screen Shot Area
	 */
	public void ctrlSelected(){
		singleScreenCapture.updateNavigationState();	
		if (fSelected){
			// When the deselected tile is the window's main selection, the main selection first
			// moves to the previous selected tile, and the capture window is told about it.
			if (equals(singleScreenCapture.getSelectedScreenShot())){
				ScreenShot selectedScreenShot = findNextSelectedScreenShot(this);
				if(selectedScreenShot == null){
					//the only selected screen is being deselected
					fSelected = false;
				}
				else{			
					singleScreenCapture.setSelectedScreenShot(selectedScreenShot);
					selectedScreenShot.updateAddOrRemoveBorderBtnMenuBySelectedScreenShot();
					if (singleScreenCapture != null){
						singleScreenCapture.ctrlSelectedScreenShotSourceForCaptureWnd.fireActionPerformed(new ActionEvent(selectedScreenShot,
								0,"Ctrl Selected Screen Shot For Capture Wnd"));
					}
					fSelected = false;
				}
			}
			else
				fSelected = false;								

				// This runs after either deselect path, with fSelected already false. The
				// remaining count picks GUI state 0, 1 or 2.
				if (singleScreenCapture.numSelectedScreens() == 0){
					singleScreenCapture.updateGUIState(0);//no screens selected
				}else if (singleScreenCapture.numSelectedScreens() == 1){
					singleScreenCapture.updateGUIState(1);//one screen selected
				}else{
					singleScreenCapture.updateGUIState(2);//multiple screens selected
				}

		}else{//ctrl select this unselected screen
			// An unselected tile is added to the selection and becomes the main one; state 2
			// applies once the count exceeds one.
			fSelected = true;
			singleScreenCapture.setSelectedScreenShot(this);
			updateAddOrRemoveBorderBtnMenuBySelectedScreenShot();
			if (singleScreenCapture != null){
				singleScreenCapture.ctrlSelectedScreenShotSourceForCaptureWnd.fireActionPerformed(new ActionEvent(this,
						0,"Ctrl Selected Screen Shot For Capture Wnd"));
			}
			singleScreenCapture.updateGUIState(singleScreenCapture.numSelectedScreens() > 1 ? 2 : 1);//one or multiple screens selected
		}
		displayScreen(); 
	}
	
	/**
	 * Returns the entry just before the given tile in the window's selected array, wrapping to the
	 * last entry. With [A,B,C], A gives C and C gives B; it returns null when only one tile is
	 * selected or the tile is absent.
	 */
	public ScreenShot findNextSelectedScreenShot(ScreenShot screenShot){
		ScreenShot foundScreen = null;
		ScreenShot[] selectedScreenShots = singleScreenCapture.getSelectedScreenShots();
		if(selectedScreenShots.length == 1){
			return foundScreen;
		}
		for(int i=0; i<selectedScreenShots.length; i++){
			if(selectedScreenShots[i].equals(screenShot)){
				if(i>0){
					foundScreen = selectedScreenShots[i-1];
				}else{
					foundScreen = selectedScreenShots[selectedScreenShots.length - 1];
				}
				break;
			}
		}
		return foundScreen;
	}
	
	public void shiftSelected(){
		//If no images are selected, this will make one selected
		if (singleScreenCapture != null){
			// With no main selection, a shift click behaves as a plain select. Otherwise the
			// listeners on the window's shift source handle the range.
			if (singleScreenCapture.getSelectedScreenShot()==null){
				selected();
			}
			else{
				singleScreenCapture.updateNavigationState();
				singleScreenCapture.shiftSelectedScreenShotSourceForCaptureWnd.fireActionPerformed(new ActionEvent(this,
						0,"Shift Selected Screen Shot For Capture Wnd"));
			}
		}
	}

	public void selected(){ //single selected
		// Set before the null check, so an unlinked tile still marks itself selected without
		// notifying any window.
		fSelected = true;
			
		if (singleScreenCapture == null)
			return;

		singleScreenCapture.updateNavigationState();
		singleScreenCapture.setSelectedScreenShot(this);
		singleScreenCapture.selectedScreenShotSource.fireActionPerformed(new ActionEvent(this,
				0,"Selected Screen Shot"));
	
		updateAddOrRemoveBorderBtnMenuBySelectedScreenShot();
		
		displayScreen();
	}
	
	public void updateAddOrRemoveBorderBtnMenuBySelectedScreenShot(){
		// Colors are compared by reference; a border color of any other value leaves the menu
		// unchanged. Passes true for a white border and false for a black one.
		if (mColorBorder == Color.white || mColorBorder == Color.WHITE) {
			if (singleScreenCapture != null){
				singleScreenCapture.toggleDisplayAddOrRemoveBorderBtnMenu(true);
			}
		} else if (mColorBorder == Color.black || mColorBorder == Color.BLACK) {
			if (singleScreenCapture != null){
				singleScreenCapture.toggleDisplayAddOrRemoveBorderBtnMenu(false);
			}
		}
	}

	/**
	 * Only the first window is kept, so later calls cannot register this tile on the sources a
	 * second time.
	 */
	public void setSingleScreenCapture(ScreenShotWindow pScreenCapture) {
		if (singleScreenCapture == null) {
			singleScreenCapture = pScreenCapture;
			
			singleScreenCapture.selectedScreenShotSource.addActionListener(this);
			singleScreenCapture.shiftSelectedScreenShotSourceForScreenShot.addActionListener(this);
			
		}
	}

	public boolean isFocuseable() {
		return true;
	}

}
