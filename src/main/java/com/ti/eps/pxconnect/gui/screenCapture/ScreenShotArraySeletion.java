/*
 * Offers several screen shot images to a clipboard or drag target as HTML only. Each time HTML is
 * requested, every image is written to screenshotN.png in the system temp directory, overwriting
 * earlier files of the same name. The stream returned holds one img tag per file.
 */
package com.ti.eps.pxconnect.gui.screenCapture;

import com.ti.education.utils.files.FileUtilsGen;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * A implementation of Transferable that offers several screen shot images as
 * HTML referencing PNG files saved in the temp directory.
 */
public class ScreenShotArraySeletion implements Transferable, ClipboardOwner {
	
	/**
	 * A shallow clone of the caller's array; the images themselves are shared, and a null argument
	 * leaves this field null.
	 */
	protected BufferedImage[] imageArray;
	private static final Logger LOG = Logger
			.getLogger(ScreenShotArraySeletion.class.getName());

    /**
     * HTML flavor delivered as an InputStream, the only flavor this class accepts.
     */
    private final DataFlavor htmlFlavor = new DataFlavor("text/html; class=java.io.InputStream", "Html text");
    File systemTempDir = null;
    public ScreenShotArraySeletion(BufferedImage[] screenShotImages) {
        super();
        if (screenShotImages != null){
	        this.imageArray = screenShotImages.clone();
        }
        
        // The temp directory is found by creating a throwaway file, keeping its parent and
        // deleting the file.
        File tmpeMulatorTempFile = FileUtilsGen.createTmpFile("tempemulatorfile");
        systemTempDir = new File(tmpeMulatorTempFile.getParent());
        
        tmpeMulatorTempFile.delete(); // Remove the temp file, we just needed it to get the path.
	}
    
    @Override
    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
        if(flavor.equals(htmlFlavor)){
        	int length = imageArray.length;
            String[] linesCombined = new String[length];
            String imageStr = "";
            for(int i = 0 ;i<length;i++){
                // Three images give screenshot0.png, screenshot1.png and screenshot2.png, with
                // tags in that same order.
                String filePath =systemTempDir.getPath()+File.separator+"screenshot"+i+".png";
                saveImageToFile(imageArray[i], filePath);
                linesCombined[i] = "<img src="+"\""+filePath+"\" "+"alt="+"\""+"Border"+"\" "+"align="+"\"bottom"+"\"/>";
                imageStr += linesCombined[i];
            }
            
            String html = "<html>"+ imageStr+"</html>";
            return new ByteArrayInputStream(html.getBytes("UTF-8"));
        }else{
            throw new UnsupportedFlavorException(htmlFlavor);
        }
    }

    /**
     * Write failures are logged and not thrown, so the HTML still refers to the path.
     */
    public boolean saveImageToFile(BufferedImage bufImage, String fileName){


        BufferedImage img = bufImage;
        try
        {
            // Save temporary image
            ImageIO.write(img, "png", new File(fileName));

        } catch (IOException e)
        {
        	LOG.log(Level.SEVERE, e.getMessage(), e);
        }


        return true;

    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return  new DataFlavor[]{ htmlFlavor};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return htmlFlavor.equals(flavor);
    }



    @Override
    public void lostOwnership(Clipboard clipboard,
                              Transferable transferable1) {
    }
}
