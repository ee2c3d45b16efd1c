/*
 * Builds a menu bar with File, View and Options menus and a right-aligned rate label, and switches
 * menu items on and off to match the animation's state. Callers register one ActionListener for
 * every item, then call the updateWhen methods as the animation starts, stops, pauses, resumes or
 * finishes. updateRate writes the current frame delay into the label.
 */
package esac.archive.absi.modules.cl.animation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class AnimationMenuBar extends JMenuBar {

    private static final long serialVersionUID = 5046626860467223860L;

    protected JMenuItem exit_;

    protected JMenuItem save_;
    
    protected JMenuItem saveAll_;

    protected JMenuItem next_;

    protected JMenuItem previous_;

    protected JMenuItem goToStart_;

    protected JMenuItem goToEnd_;
    
    protected JMenuItem play_;

    protected JMenuItem stop_;

    protected JMenuItem pause_;
    
    protected JMenuItem resume_;
    
    
    protected JMenuItem faster_;
    
    protected JMenuItem slower_;

    
    protected JLabel rate_;
    

    public AnimationMenuBar() {
	super();
	this.initComponents();

    }

    private void initComponents() {

	this.add(createFileMenu());
	this.add(createViewMenu());
	this.add(createOptionsMenu());
	// Horizontal glue takes the spare width, pushing the rate label to the right end of the bar.
	this.add(Box.createHorizontalGlue());
	this.add(createRateLabel());
	
    }

    private JMenu createFileMenu() {

	JMenu file = new JMenu("File");
	file.setMnemonic('F');

	exit_ = new JMenuItem("Exit", KeyEvent.VK_X);
	
	save_ = new JMenuItem("Save...", KeyEvent.VK_S);
	save_.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
	save_.setEnabled(true);

	saveAll_ = new JMenuItem("Save All...", KeyEvent.VK_A);
	saveAll_.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
	// Save All stays off until updateWhenDone, while Save is usable from the start.
	saveAll_.setEnabled(false);
	
	file.add(save_);
	file.add(saveAll_);
	file.add(exit_);
	
	
	return file;
    }

    private JMenu createViewMenu() {

	JMenu view = new JMenu("View");
	view.setMnemonic('V');

	// All four navigation items start disabled and are enabled together only by updateWhenDone;
	// nothing here disables them again.
	previous_ = new JMenuItem("Previous", KeyEvent.VK_P);
	previous_.setEnabled(false);
	previous_.setAccelerator(KeyStroke.getKeyStroke("F3"));
	
	next_ = new JMenuItem("Next", KeyEvent.VK_N );
	next_.setAccelerator(KeyStroke.getKeyStroke("F4"));
	next_.setEnabled(false);

	
	goToStart_ = new JMenuItem("Go to Start",KeyEvent.VK_S );
	goToStart_.setEnabled(false);

	goToEnd_ = new JMenuItem("Go to End",KeyEvent.VK_E );
	goToEnd_.setEnabled(false);

	view.add(previous_);
	view.add(next_);
	view.add(goToStart_);
	view.add(goToEnd_);

	return view;
    }


    private JMenu createOptionsMenu() {

	JMenu options = new JMenu("Options");
	options.setMnemonic('O');

	// Starting state: Play is the only enabled transport item, while Stop, Pause and Resume wait
	// for the updateWhen calls.
	play_ = new JMenuItem("Play", KeyEvent.VK_P);
	play_.setAccelerator(KeyStroke.getKeyStroke("F5"));

	stop_ = new JMenuItem("Stop",KeyEvent.VK_S );
	stop_.setAccelerator(KeyStroke.getKeyStroke("F6"));
	stop_.setEnabled(false);


	pause_ = new JMenuItem("Pause",KeyEvent.VK_E );
	pause_.setAccelerator(KeyStroke.getKeyStroke("F7"));
	pause_.setEnabled(false);

	resume_ = new JMenuItem("Resume",KeyEvent.VK_R );
	resume_.setAccelerator(KeyStroke.getKeyStroke("F8"));
	resume_.setEnabled(false);
	
	slower_ = new JMenuItem("Slower");
	slower_.setAccelerator(KeyStroke.getKeyStroke("F9"));
	
	faster_ = new JMenuItem("Faster");
	faster_.setAccelerator(KeyStroke.getKeyStroke("F12"));
	
	// Slower (F9) and Faster (F12) sit in an Animation rate submenu and have no mnemonics.
	JMenu rate = new JMenu("Animation rate");
	
	rate.add(slower_);
	rate.add(faster_);
	
	options.add(play_);
	options.add(stop_);
	options.add(pause_);
	options.add(resume_);
	options.addSeparator();
	options.add(rate);
	
	return options;
    }
    
    private JLabel createRateLabel(){
	
	rate_ = new JLabel();
	rate_.setFocusable(false);
	// The label stays disabled, so its text shows in the disabled style. It is empty until
	// updateRate is called.
	rate_.setEnabled(false);
	rate_.setText("");
	return rate_;
    
    }

    /**
     * The same listener goes to all thirteen items, so it has to tell them apart itself, for
     * instance by the event source.
     */
    public void addItemsActionListener(ActionListener l){
	
	exit_.addActionListener(l);
	
	save_.addActionListener(l);
	saveAll_.addActionListener(l);
	
	next_.addActionListener(l);
	previous_.addActionListener(l);
	goToStart_.addActionListener(l);
	goToEnd_.addActionListener(l);
	
	play_.addActionListener(l);
	stop_.addActionListener(l);
	pause_.addActionListener(l);
	resume_.addActionListener(l);
	faster_.addActionListener(l);
	slower_.addActionListener(l);
	
    }

    public void updateWhenStarted(){
	
	stop_.setEnabled(true);
	pause_.setEnabled(true);
	play_.setEnabled(false);
	
    }
    
    /**
     * Neither this method nor updateWhenStarted touches Resume; it keeps whatever state the last
     * pause or resume left.
     */
    public void updateWhenStopped(){
	
	stop_.setEnabled(false);
	pause_.setEnabled(false);
	play_.setEnabled(true);
	
    }

    /**
     * While paused, Resume is the only enabled transport item.
     */
    public void updateWhenPaused(){
	
	stop_.setEnabled(false);
	pause_.setEnabled(false);
	resume_.setEnabled(true);
	play_.setEnabled(false);
	
    }

    public void updateWhenResumed(){
	
	stop_.setEnabled(true);
	pause_.setEnabled(true);
	resume_.setEnabled(false);
	play_.setEnabled(false);
	
    }

    public void updateWhenDone(){
	
	this.next_.setEnabled(true);
	this.previous_.setEnabled(true);
	this.goToStart_.setEnabled(true);
	this.goToEnd_.setEnabled(true);
	this.saveAll_.setEnabled(true);
	
    }


    /**
     * A value of 100 gives the text "delay 100 ms ".
     */
    public void updateRate(int value){
	this.rate_.setText("delay " + value + " ms ");
    }
    

    
}
