package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Color;

import javax.swing.JProgressBar;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Clean progress bar with no 3D borders and smooth fill in.
 * Also changes color for the different DS battery levels.
 */
class SmoothColorChangingProgressBar extends JProgressBar
{
	/**
	 * Constructs the object with the specified minimum and maximum values
	 * 
	 * @param min
	 *            minimum value of progress
	 * @param max
	 *            maximum value of progress
	 */
	public SmoothColorChangingProgressBar(int min, int max)
	{
		super(min, max);
		setForeground(Color.GREEN);
		setStringPainted(true);

		// Zero cell spacing gives a continuous fill. Black selection colours keep the text black
		// over both the filled and the empty part.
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
		// n is a level where 0 is best, and the bar shows 3-n: 0 fills 3, 1 fills 2 and 2 fills 1.
		// Any other value keeps the previous colour.
		super.setValue(3-n);
		if(n == 0)
		{
			setForeground(GUIConstants.INDICATOR_GREEN);
			this.setString( ResourceManagement.getRes().getString("BatteryLevel.Good") );
		}
		else if(n == 1)
		{
			setForeground(GUIConstants.INDICATOR_YELLOW);
			this.setString( ResourceManagement.getRes().getString("BatteryLevel.Low") );
		}
		else if(n == 2)
		{
			setForeground(GUIConstants.INDICATOR_RED);
			this.setString( ResourceManagement.getRes().getString("BatteryLevel.VeryLow") );
		}
		else
		{
			String unknown = ResourceManagement.getRes().getString("BatteryLevel.Unknown");
			this.setString(unknown);
		}	
	}
}
