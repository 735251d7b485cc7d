package lorriza;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.JComponent;

// a JComponent placed in the JFrame
class WavePanel extends JComponent {
    
 // colours of the panel
  public static Color background  = new Color(160,224,160);
  public static Color weakBlue    = new Color(245,245,255);
  public static Color lightBlue   = new Color(235,235,255);
  public static Color darkGreen   = new Color(0, 100,0);
  public static Color darkMagenta = new Color(170,0,200);
  public static Color weakGray    = new Color(220,220,220);
  
    // main frame
    LorriZa sw;
    
    // to check if the player is inActive or not
    boolean isRunning = false;
  
    // period in milisecs between to frames
    int updatePeriod = 10;

    // panel dimension
    Dimension dim;
  
    // current time tick
    public int tick;

    /**
     * Also the number of sample points along z and the length of every wave array in WaveWindow.
     */
    public static int Nticks = 1000;
    
    // switches defining which el.mag. wave components have to be shown:
    // - forward and reflected
    public boolean showForward   = false;
    public boolean showReflected = false;
    /**
     * Initial flags match the combo box default (index 3).
     */
    public boolean showResulting = true;    // only the resulting, not the components
  
    // windows for three different waves
    WaveWindow ww1;
    WaveWindow ww2;
    WaveWindow ww3;
  
    // constructor of the wave panel which simply store the big frame 
    WavePanel( LorriZa sw) {
    this.sw = sw;
  }
  
  // initialization of the class
  public void init() {
      isRunning = false;
      tick = 0;
      // Screen size is only a starting value; paint() replaces dim with the real component size on
      // each repaint.
      dim = Toolkit.getDefaultToolkit().getScreenSize();

      setSize(dim);
      setBackground(background);
      setForeground(background);

    // first window for the incident el.mag. wave
     ww1 = new WaveWindow(this,"Ex "+
              " - the electric field of the linearly polarized waves propagating along the z axis",  0.005,0.01,0.99,0.32);
    ww2 = new WaveWindow(this,"Hy "+ " - the magnetic field of the waves",  0.005,0.34,0.99,0.32);
    ww3 = new WaveWindow(this,"The energy density of the waves", 0.005,0.67,0.99,0.32);
    
    // Zeroes the wave arrays so the reflected wave is absent until it has time to arrive.
    reset();
  }
  
  // reset of all animation and curves
  public synchronized void reset() {
      isRunning = false;
      tick   = 0;
    
      ww1.reset();
      ww2.reset();
      ww3.reset();
    
      repaint();
  }
  
  // main paint method
  @Override
   public void paint(Graphics g) {
      // call dimension to get current frame shape
      dim = getSize();

      // clear all the panel
      g.setColor(background);
      // The whole panel is cleared each frame because the windows are drawn over it without
      // erasing.
      g.fillRect(0,0,dim.width, dim.height);

    ww1.paint(g,1);
    ww2.paint(g,2);
    ww3.paint(g,3);
  }
  
}
