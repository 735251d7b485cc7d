/*
 * Draws one framed plot inside the WavePanel and computes its curves from the panel's current
 * tick. Position and size are fractions of the panel's dim, which WavePanel.paint refreshes before
 * any window paints; every pixel conversion reads it. Each paint draws the frame and axes. It then
 * has calculateWaves recompute forward, reflected and summed values for all three quantities into
 * arrays that persist between calls. Finally the chosen draw method plots the curves enabled by
 * the panel's show flags. reset zeroes the arrays so that a restarted run begins with no wave
 * drawn.
 */
package lorriza;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class WaveWindow {
  
    // pointers to the main class
    WavePanel mainPanel;
  
    // Attributes of the graphic window
    private String   title  = "";
    /**
     * Fractions of the panel size; pXpos, pYpos, pWidth and pHeight scale them to pixels.
     */
    private final double Xpos;
    private final double Ypos;
    private final double width;
    private final double height;
  
  
    /**
     * Pixel gaps between the window frame and the plot area that toXpix and toYpix map into.
     */
    private final int    pTopMargin   = 30;
    private final int    pBottomMargin= 10;
    private final int    pLeftMargin  = 40;
    private final int    pRightMargin = 20;
  
  
    // E and H fields for the waves
    private final double[] zAf = new double[WavePanel.Nticks];
    /**
     * The A arrays feed drawAWave, B feed drawBWave and C feed drawCWave. The f, b and i suffixes
     * are drawn red, blue and magenta under showForward, showReflected and showResulting.
     */
    private final double[] zAb = new double[WavePanel.Nticks];
    private final double[] zAi = new double[WavePanel.Nticks];
    private final double[] zBf = new double[WavePanel.Nticks];
    private final double[] zBb = new double[WavePanel.Nticks];
    private final double[] zBi = new double[WavePanel.Nticks];
    private final double[] zCf = new double[WavePanel.Nticks];
    private final double[] zCb = new double[WavePanel.Nticks];
    private final double[] zCi = new double[WavePanel.Nticks];
  
    // constants for the waves
    private final double w;
    private final double k;
    // scale of the wave values on the plots
    private final double asf = 0.5;
  
    WaveWindow(WavePanel panel, String title, double Xpos, double Ypos, double width, double height) {
	mainPanel = panel;
	this.title = title;
	this.Xpos = Xpos;
	this.Ypos = Ypos;
	this.height = height;
	this.width = width;
	// Both equal 6π/Nticks. With Nticks 1000, a wavelength spans 333.3 samples and a period lasts
	// 333.3 ticks, so the plot width holds three wavelengths.
	w =  6*Math.PI/WavePanel.Nticks;
        k = 6*Math.PI/WavePanel.Nticks;
    }
  
  // initialize the waves
    void init() {
	// waves
	for (int i=0; i<WavePanel.Nticks; i++) {
	    // calculateWaves writes only part of the arrays until the fronts reach the ends. Without
	    // this zeroing, values from an earlier run would appear ahead of the fronts.
	    zAf[i] = 0;
	    zAb[i] = 0;
	    zAi[i] = 0;
	    zBf[i] = 0;
	    zBb[i] = 0;
	    zBi[i] = 0;
	    zCf[i] = 0;
	    zCb[i] = 0;
	    zCi[i] = 0;
	}
    }
    // reset the waves
    void reset() {
	init();
    }

    private int toXpix(double x) {
	// For example, with dim.width 1000 and width 0.99, XLength is 990-40-20 = 930 and pX0 is 40+5
	// = 45, so x 0 maps to 45 and x 1 maps to 975.
	double XLength = width*mainPanel.dim.width-pLeftMargin - pRightMargin;
	int    pX0  = pLeftMargin + (int)(Xpos*mainPanel.dim.width);
	return pX0 + (int)(x*XLength);
     }
  
    private int toYpix(double y, boolean bipolar) {

	// Bipolar maps y -1..1 around the centre. With dim.height 1000, height 0.32 and Ypos 0.01,
	// YLength is 280 and pY0 is 180, so y 1 gives 40 and y -1 gives 320. Otherwise y 0..1 rises
	// from the bottom of the plot area.
	double YLength = height*mainPanel.dim.height-pTopMargin - pBottomMargin;
	if (bipolar){
	    int pY0    = (int)(YLength/2 + Ypos*mainPanel.dim.height)+pTopMargin;
	    return pY0 - (int)(0.5*y*YLength);
	}
	else {
	    int pY0    = (int)(YLength + Ypos*mainPanel.dim.height)+pTopMargin;
	    return pY0 - (int)(y*YLength);
	}

      }
  
    private int pXpos() {
	return (int) (Xpos*mainPanel.dim.width);
    }
  
    private int pYpos() {
	return (int) (Ypos*mainPanel.dim.height);
    }
  
    private int pWidth() {
	return (int) (width*mainPanel.dim.width);
    }
  
    private int pHeight() {
	return (int) (height*mainPanel.dim.height);
    }
    
    private void calculateWaves(int tick) {
    	// kr is 6π. At z = Nticks the reflected phase w*tick+k*Nticks-kr equals w*tick, and the
    	// forward phase w*tick-6π has the same sine. The negated reflected E therefore cancels the
    	// forward E there.
    	double kr = k*WavePanel.Nticks;

    	// The forward front advances one sample per tick. At tick 250, indices 0..250 are filled
    	// and the rest keep earlier values.
    	if(tick < WavePanel.Nticks) {
    	    for (int i=0 ; i<=tick ; i++) {
    		zAf[i] = Math.sin(w*tick - k*i);
    		zBf[i] = Math.sin(w*tick - k*i);
    	    }
    	}
    	else {
    	    for (int i=0; i<WavePanel.Nticks; i++) {
    		zAf[i] = Math.sin(w*tick - k*i);
    		zBf[i] = Math.sin(w*tick - k*i);
    	    }
    	    // The reflected front enters from the right end. At tick 1000 the loop runs zero
    	    // times; at tick 1001 it fills only index 999.
    	    if (tick < 2*WavePanel.Nticks) {
    		for (int i=1; i<=tick-WavePanel.Nticks; i++) {
    		    // Reflected E is negated while reflected H is not, so E flips sign on reflection
    		    // and H keeps it.
    		    zAb[WavePanel.Nticks-i] = -Math.sin(w*tick + k*(WavePanel.Nticks-i) -  kr);
    		    zBb[WavePanel.Nticks-i] =  Math.sin(w*tick + k*(WavePanel.Nticks-i) -  kr);
    		}
    	    }
    	    else {
    		// From 2*Nticks on, both waves cover every sample. The Animator keeps tick between
    		// 3*Nticks and 4*Nticks from then on.
    		for (int i=0; i<WavePanel.Nticks; i++) {
    		    zAb[i] = -Math.sin(w*tick + k*i -  kr);
   		    zBb[i] =  Math.sin(w*tick + k*i -  kr);
    		}
    	    }
    	}
    	for (int i=0; i<WavePanel.Nticks; i++) {
    	    zAi[i]  = zAf[i]  + zAb[i];
    	    zBi[i]  = zBf[i]  + zBb[i];
    	    // zCf is sin² and zCb is (-Ab)*Bb, which is also sin² because Ab is minus the same
    	    // sine as Bb. Both therefore lie in 0..1 and zCi lies in 0..2.
    	    zCf[i]  = zAf[i]  * zBf[i]  ;
    	    zCb[i]  = -zAb[i] * zBb[i]  ;
    	    zCi[i]  = zCf[i]  + zCb[i];
    	}
    }

    private void drawAWave(Graphics g) {
    	// The x and y buffers are refilled for each enabled curve. Curves are drawn red, blue then
    	// magenta, so the sum lies on top.
    	int[] x = new int[WavePanel.Nticks];
    	int[] y = new int[WavePanel.Nticks];

        if(mainPanel.showForward) {
        	for (int i=0 ; i<WavePanel.Nticks ; i++) {
        	    // asf maps the summed range -2..2 onto the -1..1 plot scale, matching the
        	    // +2/-2 axis labels.
        	    y[i] = toYpix(asf*zAf[i], true);
        	    // i/Nticks runs from 0 to 0.999, so the last point stops one sample short of the
        	    // right edge.
        	    x[i] = toXpix(i/(double)WavePanel.Nticks);
        	}

        	g.setColor(Color.red);
        	g.drawPolyline(x,y, WavePanel.Nticks);
        }
        if(mainPanel.showReflected) {
        	for (int i=0 ; i<WavePanel.Nticks ; i++) {
        	    y[i] = toYpix(asf*zAb[i], true);
        	    x[i] = toXpix(i/(double)WavePanel.Nticks);
        	}

        	g.setColor(Color.blue);
        	g.drawPolyline(x,y, WavePanel.Nticks);
        }
        if(mainPanel.showResulting) {
        	for (int i=0 ; i<WavePanel.Nticks ; i++) {
        	    y[i] = toYpix(asf*zAi[i], true);
        	    x[i] = toXpix(i/(double)WavePanel.Nticks);
        	}

        	g.setColor(Color.magenta);
        	g.drawPolyline(x,y,WavePanel.Nticks);
        }
    }

    private void drawBWave(Graphics g) {
    	int[] x = new int[WavePanel.Nticks];
    	int[] y = new int[WavePanel.Nticks];

        if(mainPanel.showForward) {
        	for (int i=0 ; i<WavePanel.Nticks ; i++) {
        	    y[i] = toYpix(asf*zBf[i], true);
        	    x[i] = toXpix(i/(double)WavePanel.Nticks);
        	}
        	g.setColor(Color.red);
        	g.drawPolyline(x,y,WavePanel.Nticks);
        }
        if(mainPanel.showReflected) {
        	for (int i=0 ; i<WavePanel.Nticks ; i++) {
        	    y[i] = toYpix(asf*zBb[i], true);
        	    x[i] = toXpix(i/(double)WavePanel.Nticks);
        	}
        	g.setColor(Color.blue);
        	g.drawPolyline(x,y,WavePanel.Nticks);
        }
        if(mainPanel.showResulting) {
        	for (int i=0 ; i<WavePanel.Nticks ; i++) {
        	    y[i] = toYpix(asf*zBi[i], true);
        	    x[i] = toXpix(i/(double)WavePanel.Nticks);
        	}
        	g.setColor(Color.magenta);
        	g.drawPolyline(x,y,WavePanel.Nticks);
        }
    }

    private void drawCWave(Graphics g) {
    	int[] x = new int[WavePanel.Nticks];
    	int[] y = new int[WavePanel.Nticks];

        if(mainPanel.showForward) {
        	for (int i=0 ; i<WavePanel.Nticks ; i++) {
        	    // Non-bipolar plot: asf scales energy density 0..2 onto 0..1.
        	    y[i] = toYpix(asf*zCf[i], false);
        	    x[i] = toXpix(i/(double)WavePanel.Nticks);
        	}
        	g.setColor(Color.red);
        	g.drawPolyline(x,y,WavePanel.Nticks);
        }
        if(mainPanel.showReflected) {
        	for (int i=0 ; i<WavePanel.Nticks ; i++) {
        	    y[i] = toYpix(asf*zCb[i], false);
        	    x[i] = toXpix(i/(double)WavePanel.Nticks);
        	}
        	g.setColor(Color.blue);
        	g.drawPolyline(x,y,WavePanel.Nticks);
        }
        if(mainPanel.showResulting) {
        	for (int i=0 ; i<WavePanel.Nticks ; i++) {
        	    y[i] = toYpix(asf*zCi[i], false);
        	    x[i] = toXpix(i/(double)WavePanel.Nticks);
        	}
        	g.setColor(Color.magenta);
        	g.drawPolyline(x,y,WavePanel.Nticks);
        }
    }

    /**
     * Fills and outlines the window, then draws the axes, grid and labels. The bipolar layout
     * spans -1..1; the other spans 0..1.
     */
    private void drawWindow(Graphics g, boolean bipolar) {
	g.setColor(WavePanel.weakBlue);
	g.fillRect(pXpos(), pYpos(), pWidth(), pHeight());
  
	g.setColor(Color.black);
	g.drawRect(pXpos(),pYpos(), pWidth(), pHeight());
	g.drawRect(pXpos()+2,pYpos()+2, pWidth()-4, pHeight()-4);
  
	// font for the title
	if (pWidth()<550) g.setFont(new Font("Times New Roman",Font.BOLD,10));
	else if (pWidth()<700) g.setFont(new Font("Times New Roman",Font.BOLD,12));
	else if (pWidth()<800) g.setFont(new Font("Times New Roman",Font.BOLD,17));
	else g.setFont(new Font("Times New Roman",Font.BOLD,20));
	g.setColor(WavePanel.darkGreen);
	// toYpix(1,true) lands about pTopMargin below the window top for either layout, so the title
	// sits about 20 px below the top edge.
	g.drawString(title, toXpix(0)+50, toYpix(1,true)- pTopMargin +20);
  
	// font for the axis numbers
	g.setFont(new Font("Times New Roman",Font.BOLD, 14));
  
  // draw axis
	if (bipolar) {

	    g.setColor(Color.black);
      // x and y axis
      g.drawLine(toXpix(0),toYpix(0,true),toXpix(1),toYpix(0,true));
      g.drawLine(toXpix(0),toYpix(0,true)+1,toXpix(1),toYpix(0,true)+1);
      g.drawLine(toXpix(0),toYpix(1,true)-15,toXpix(0),toYpix(-1,true)+5);
      g.drawLine(toXpix(0)-1,toYpix(1,true)-15,toXpix(0)-1,toYpix(-1,true)+5);
      g.setColor(Color.blue);
      // A 5-pixel filled strip at the right end of the plot, spanning the full value range plus 2
      // px on each side.
      g.fillRect(toXpix(1),     toYpix(1,true)-2,  5, toYpix(-1,true)-toYpix(1,true)+4);
      // horizontal axis
      g.setColor(Color.lightGray);
      g.drawLine(toXpix(0),toYpix(1,true),toXpix(1),toYpix(1,true));
      g.drawLine(toXpix(0),toYpix(0.5,true),toXpix(1),toYpix(0.5,true));
      g.drawLine(toXpix(0),toYpix(-0.5,true),toXpix(1),toYpix(-0.5,true));
      g.drawLine(toXpix(0),toYpix(-1,true),toXpix(1),toYpix(-1,true));
      // vertical axis
      g.setColor(WavePanel.weakGray);
      // Gridlines at sixths of the width mark half wavelengths, since the plot holds three
      // wavelengths.
      for (double i=1; i<6; i++)
	  g.drawLine(toXpix(i/6),toYpix(-1,true),toXpix(i/6),toYpix(1,true));
      // numbers in axis
	    g.setColor(Color.black);
      // Labels show twice the plotted value, because asf halves the data before plotting.
      g.drawString("+2",toXpix(0) - 20, toYpix(1,true)+5);
      g.drawString("+1",toXpix(0) - 20, toYpix(0.5,true)+5);
      g.drawString("-1",toXpix(0) - 18, toYpix(-0.5,true)+5);
      g.drawString("-2",toXpix(0) - 18, toYpix(-1,true)+5);
      g.drawString("0",toXpix(0) - 13, toYpix(0,true)+5);
    }
    else {
      	    g.setColor(Color.black);
      // x and y axis
      g.drawLine(toXpix(0),toYpix(0,false),toXpix(1),toYpix(0,false));
      g.drawLine(toXpix(0),toYpix(0,false)+1,toXpix(1),toYpix(0,false)+1);
      g.drawLine(toXpix(0),toYpix(1,false)-15,toXpix(0),toYpix(0,false));
      g.drawLine(toXpix(0)-1,toYpix(1,false)-15,toXpix(0)-1,toYpix(0,false));
      g.setColor(Color.blue);
      g.fillRect(toXpix(1),     toYpix(1,false)-2,  5, toYpix(0,false)-toYpix(1,false)+4);
      // horizontal axis
      g.setColor(Color.lightGray);
      g.drawLine(toXpix(0),toYpix(1,false),toXpix(1),toYpix(1,false));
      g.drawLine(toXpix(0),toYpix(0.75,false),toXpix(1),toYpix(0.75,false));
      g.drawLine(toXpix(0),toYpix(0.5,false),toXpix(1),toYpix(0.5,false));
      g.drawLine(toXpix(0),toYpix(0.25,false),toXpix(1),toYpix(0.25,false));
      // vertical axis
      g.setColor(WavePanel.weakGray);
      for (double i=1; i<6; i++)
	  g.drawLine(toXpix(i/6),toYpix(0,false),toXpix(i/6),toYpix(1,false));
      // numbers in axis
	    g.setColor(Color.black);
      // asf halves energy density 0..2 onto the 0..1 plot, so the gridline at 0.25 is labelled
      // 0.5.
      g.drawString("2.0",toXpix(0) - 25, toYpix(1,false)+5);
      g.drawString("1.5",toXpix(0) - 25, toYpix(0.75,false)+5);
      g.drawString("1.0",toXpix(0) - 25, toYpix(0.5,false)+5);
      g.drawString("0.5",toXpix(0) - 25, toYpix(0.25,false)+5);
      g.drawString("0.0",toXpix(0) - 25, toYpix(0,false)+5);
    }

  }
  
  
    // general plot function that is called from the WavePanel
  // it will call the other methods based on the whichWave input
    void paint(Graphics g, int whichWave) {
    	// whichWave 3 gets the non-bipolar frame and any other value the bipolar one. A value
    	// outside 0..3 draws a frame and computes but plots no curve.
    	if(whichWave == 3)
    	    drawWindow(g,false);
    	else
    	    drawWindow(g,true);

    	// A whichWave of 0 draws only the frame and skips the wave computation.
    	if(whichWave == 0) return;

    	calculateWaves(mainPanel.tick);

    	switch (whichWave) {
    	case 1: drawAWave(g); break;
    	case 2: drawBWave(g); break;
    	case 3: drawCWave(g); break;
    	}
        }
}
