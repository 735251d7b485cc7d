/*
 * Builds the control strip for a WavePanel. Its buttons set the panel's isRunning flag or call its
 * reset, and its selector sets the panel's three show flags. The timer task and paint read that
 * shared state.
 */
package lorriza;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

// panel placed above the WavePanel
// it contains all the control buttons
class Controls extends JPanel implements
                                ActionListener,
                                ItemListener {
    
  WavePanel mainPanel;

  // buttons for controlling the runnig
  JButton start = null;
  JButton res   = null;
  JComboBox<String> show = null;
  
  public boolean isActive = false;
  
  // label of the start/stop button
  String START = "  Start   ";
  /**
   * These label strings also act as state. actionPerformed matches the button's action command
   * against them, so editing one changes which branch a click takes.
   */
  String PAUSE = " Pause  ";
  String RESET = " Reset  ";
  String RESUME = "Resume";
  
  // constructor - builds the buttons and the show selector
  public Controls(WavePanel mainPanel) {

    this.mainPanel = mainPanel;
    setBackground(WavePanel.background);

    start = new JButton(START);
    start.addActionListener(this);
    add(start);

    res = new JButton(RESET);
    res.addActionListener(this);
    add(res);
        
    // label 
    add(new JLabel("  Show :",JLabel.LEFT));
  
    show = new JComboBox<>();
    
    
    show.addItem(" incident wave");
    show.addItem(" reflected wave");
    show.addItem(" incident and reflected wave");
    show.addItem(" resulting wave");
    show.addItem(" all waves");
    show.setBackground(Color.white);
    // Index 3 matches the panel's defaults, where only showResulting is true. It is selected
    // before the listener is added, so no item event reaches itemStateChanged here.
    show.setSelectedIndex(3);

    show.addItemListener(this);
    add(show);

  }

  // check if the start button is clicked
  // and set mainPanel.isRunning as needed
  public void actionPerformed(ActionEvent ev) {
    // A JButton with no explicit action command reports its current text, so the label picks the
    // branch. Clicking while it reads Pause falls to the final else, which stops the run and
    // offers Resume.
    String label = ev.getActionCommand();
    if (label.equals(START)) {
    mainPanel.isRunning = true;
    start.setText(PAUSE);
    }else if (label.equals(RESUME)) {
    mainPanel.isRunning = true;
      start.setText(PAUSE);
    
  }else if (label.equals(RESET)) {
    mainPanel.isRunning = false;
    start.setText(START);
    mainPanel.reset();
    }else {
    mainPanel.isRunning = false;
    start.setText(RESUME);
  }
}

  // force a repaint if show is changed
  public void itemStateChanged(ItemEvent ev) {
	// Reads the current index rather than the event's item, so the deselect and select events of
	// one change set the same flags.
	int selectedShow = show.getSelectedIndex();
	switch(selectedShow) {
		case 0: mainPanel.showForward = true; mainPanel.showReflected = false; mainPanel.showResulting = false; break;
		case 1: mainPanel.showForward = false; mainPanel.showReflected = true; mainPanel.showResulting = false; break;
		case 2: mainPanel.showForward = true; mainPanel.showReflected = true; mainPanel.showResulting = false; break;
		case 3: mainPanel.showForward = false; mainPanel.showReflected = false; mainPanel.showResulting = true; break;
		case 4: mainPanel.showForward = true; mainPanel.showReflected = true; mainPanel.showResulting = true; break;
		}
	mainPanel.repaint();
		}
	}
