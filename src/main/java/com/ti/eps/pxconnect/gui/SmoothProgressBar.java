package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Color;

import javax.swing.JProgressBar;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Clean progress bar with no 3D borders and smooth fill in.
 * Displays the value and the maximum as text instead of %.
 */
class SmoothProgressBar extends JProgressBar
{
	/**
	 * Constructs the object with the specified minimum and maximum values
	 * 
	 * @param min
	 *            minimum value of progress
	 * @param max
	 *            maximum value of progress
	 */
	public SmoothProgressBar(int min, int max)
	{
		super(min, max);
		setForeground(Color.BLUE);
		setStringPainted(true);

		this.setUI(new BasicProgressBarUI()
		{
			protected int getCellSpacing()
			{
				return 0;
			}

			protected Color getSelectionBackground()
			{ 
				return Color.BLACK; 
			}
			
			protected Color getSelectionForeground()
			{ 
				return Color.BLACK; 
			}
		});
	}
	
	/**
	 * see {@link JProgressBar#setValue(int)}
	 */
	public void setValue(int n)
	{		
		super.setValue(n);
		
		// Zero or negative values show no text.
		if(n>0)
		{
			String[] messageStrings = new String[] {Integer.toString(n), Integer.toString(getMaximum())};			
			this.setString( ResourceManagement.getFormattedString("MemoryLevel.Text", messageStrings) );
		}
		else
		{
			this.setString("");
		}
		
		// Green below 85% of the maximum, yellow below 95%, red otherwise. With a maximum of 200,
		// a value of 180 gives 0.9 and yellow. A maximum of 0 makes the ratio NaN or infinite,
		// which gives red.
		if(n/(double)getMaximum() < .85)
		{
			setForeground(GUIConstants.INDICATOR_GREEN);
		}
		else if(n/(double)getMaximum() < .95)
		{
			setForeground(GUIConstants.INDICATOR_YELLOW);
		}
		else
		{
			setForeground(GUIConstants.INDICATOR_RED);			
		}
			
	}
}
