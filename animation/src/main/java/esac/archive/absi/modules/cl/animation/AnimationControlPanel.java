/*
 * Lays out a centred, gap-free row of a play button, a stop button, a progress slider, a frame
 * counter label and a logo, and keeps their look in step with the animation state. play, stop,
 * pause and resume each update the buttons and set the started, stopped and paused flags that
 * callers read back; only play and stop drive the slider. One ActionListener serves both buttons,
 * and each ChangeListener goes to the slider.
 */
package esac.archive.absi.modules.cl.animation;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class AnimationControlPanel extends JPanel {

    private static final long serialVersionUID = -3519715455762068747L;

	private static Logger logger = Logger.getLogger(AnimationControlPanel.class);
	
	private static final ImageIcon ESA_ICON = new ImageIcon(AnimationControlPanel.class.getResource("/esac/archive/absi/modules/cl/animation/resources/esa-logo.png"));

    /**
     * State flags: play and stop flip started_ and stopped_ together, pause and resume flip
     * paused_, and neither pair touches the other.
     */
    private boolean started_ = false;

    private boolean stopped_ = true;

    private boolean paused_ = false;
    
    private int width_;

    protected JLabel logo_;

    protected JLabel info_;

    protected ProgressSlider slider_;

    protected AnimationControlButton playButton_;

    protected AnimationControlButton stopButton_;

    public AnimationControlPanel(ProgressSlider slider, int width) {
	super();
	slider_ = slider;
	width_= width;
	playButton_ = new AnimationControlButton(AnimationControlButton.PLAY_BUTTON);
	stopButton_ = new AnimationControlButton(AnimationControlButton.STOP_BUTTON);
	info_ = new JLabel();
	logo_ = new JLabel();
	
	initComponents();

    }

    private void initComponents() {

	stopButton_.setEnabled(false);

	logo_.setIcon(ESA_ICON);
	logo_.setFocusable(false);
	// The counter reads current/maximum with a trailing space, for example 0/100 for a slider
	// whose maximum is 100.
	info_.setText(0 + "/" + slider_.getMaximum() + " ");

	info_.setFocusable(false);
	playButton_.setPreferredSize(new Dimension(26, 26));
	stopButton_.setPreferredSize(new Dimension(26, 26));
	// The slider takes the width left over after the other parts; a panel width of 600 leaves 430
	// pixels.
	slider_.setPreferredWidth(this.width_-170);


	
	this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

	this.add(playButton_);
	this.add(stopButton_);
	this.add(slider_);
	this.add( info_);
	this.add(logo_);

    }

    public void addButtonListener(ActionListener l) {
	playButton_.addActionListener(l);
	stopButton_.addActionListener(l);

    }

    public void addSliderChangeListener(ChangeListener l) {
	slider_.addChangeListener(l);
    }

    public void setProgressValue(int value) {
	slider_.setValue(value);
    }

    public void setInfoValue(int value) {
	info_.setText(value + "/" + slider_.getMaximum() + " ");
    }

    public void play(){
	this.play(0);
    }
    
    /**
     * startAt goes straight to the slider. The play button switches to its pause bars and the stop
     * button becomes usable.
     */
    public void play(int startAt) {
	
	logger.debug("Control panel started.");
	
	slider_.start(startAt);
	playButton_.start();
	stopButton_.setEnabled(true);
	started_ = true;
	stopped_ = false;
    }

    public void stop() {

	logger.debug("Control panel stopped.");
	
	slider_.stop();
	playButton_.stop();
	stopButton_.setEnabled(false);
	started_ = false;
	stopped_ = true;
    }

    public void pause() {

	logger.debug("Control panel paused.");

	playButton_.pause();
	// The stop button stays disabled while paused and comes back on resume.
	stopButton_.setEnabled(false);
	paused_ = true;
    }

    public void resume() {

	logger.debug("Control panel resumed.");
	
	playButton_.resume();
	stopButton_.setEnabled(true);
	paused_ = false;
    }

    public void done() {
	slider_.setEnabled(true);
    }

    public boolean isStarted() {
	return started_;
    }

    public boolean isStopped() {
	return stopped_;
    }

    public boolean isPaused() {
	return paused_;
    }

}
