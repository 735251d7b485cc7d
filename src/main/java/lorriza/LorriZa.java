package lorriza;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

public class LorriZa extends JFrame {
  
    Controls controls;
    WavePanel mainPanel;
    Timer     timer;
    Animator  animator;

  // constructor 
  public LorriZa() {

    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setSize(new Dimension(dim.width*80/100, dim.height*90/100));
    setMinimumSize( new Dimension(dim.width*50/100, dim.height*50/100));
    setLocation(dim.width/10, dim.height/20);
    setTitle("  Standing waves simulation");
    setLayout(new BorderLayout() );
    setBackground(WavePanel.background);
    
    mainPanel = new WavePanel(this);
    add("Center",mainPanel);
    // init() must run before the Controls are built and before the timer starts, since paint and
    // reset use ww1..ww3.
    mainPanel.init();
    
    add("North",controls = new Controls(mainPanel));
    
    // instantiate the animator
    animator = new Animator();
    timer = new Timer();
    // The timer runs on its own thread, not the Swing event thread, and ticks every updatePeriod
    // ms (10 ms, so 100 ticks per second).
    timer.scheduleAtFixedRate(animator,0,mainPanel.updatePeriod);
  }
  
  public static void main (String[] args) {
    
    EventQueue.invokeLater(()
            ->{

                LorriZa frame = new LorriZa();

                BufferedImage image = null;
                try {
                    // A missing icon resource throws IllegalArgumentException; one that cannot be read
                    // or decoded leaves image null and the frame keeps the default icon.
                    image = ImageIO.read(frame.getClass().getResource("favicon.png"));
                } catch (IOException e) {

                }

                frame.setIconImage(image);

                frame.setVisible(true);
            });
        }

        class Animator extends TimerTask {

        @Override
        public void run() {
          // Holds the panel while tick changes, so a reset() cannot fall between the read and write.
          synchronized (mainPanel) {
            if(mainPanel.isRunning) {
                mainPanel.tick++;
                // Tick wraps by one Nticks once past 4*Nticks, so it never drops below 3*Nticks
                // after the start; both waves are then fully drawn and sin is periodic in tick by
                // Nticks (w*Nticks = 6π).
                if (mainPanel.tick > 4*WavePanel.Nticks)
                   mainPanel.tick -= WavePanel.Nticks;
                // repaint() of the frame also repaints the WavePanel inside it.
                repaint();
            }
          }
        }
  }
}
