package esac.archive.absi.modules.cl.animation;

import esac.archive.absi.modules.cl.animation.task.Task;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSlider;
import javax.swing.Timer;
import javax.swing.plaf.SliderUI;

import org.apache.log4j.Logger;

/**
 * Slider that shows the progress of a background task and the position
 * of the displayed image. The user can also change the position to select
 * the image to be displayed.
 */
public class ProgressSlider extends JSlider {

	private static final long serialVersionUID = -6670908313944212523L;

	private Logger logger = Logger.getLogger(ProgressSlider.class);

	/**
	 * The default delay time for refreshing the progression of the
	 * download of the data for each image in the animation.
	 */
	public static final int DEFAULT_TIMER_DELAY = 100;

	/**
	 * The default height in pixels to be set.
	 */
	public static final int DEFAULT_HEIGHT = 16;

	/**
	 * Background task to be controlled using the slider.
	 */
	protected Task bgTask_;

	/**
	 * The timer used to update the slider at the specified time period.
	 */
	private Timer timer_;

	/**
	 * The slider value seen on the previous timer tick. It starts at 0.
	 */
	private int lastValue_;

	/**
	 * Constructor that initialises the model for no background task to be controlled.
	 * @param max the maximum value of tasks in the background.
	 */
	public ProgressSlider(int max) {
		this( DEFAULT_TIMER_DELAY, max, null );
	}

	/**
	 * Constructor that initialises the model for no background task to be controlled.
	 * @param delay The timer delay in adjusting the progress of the horizontal bar.
	 * @param max the maximum value of tasks in the background.
	 */
	public ProgressSlider(int delay, int max) {
		this( delay, max, null );
	}
	/**
	 * Constructor initialising the model.
	 *
	 * @param delay  The timer delay in adjusting the progress of the horizontal bar.
	 * @param max    The maximum value of tasks in the background.
	 * @param bg     Background task that will be reported.
	 */
	public ProgressSlider(int delay, int max, Task bg) {
		bgTask_ = bg;
		timer_ = new Timer(delay, new TimerActionListener());
		// The maximum is set before initComponents(), so the UI it installs sees the final range.
		super.setMaximum(max);
		initComponents();
	}

	/**
	 * Ignores external UI changes so that the custom ProgressSliderUI
	 * set at construction is kept.
	 *
	 * @see javax.swing.plaf.ComponentUI
	 */
	@Override
	public void setUI(SliderUI sliderUI) {
	}

	@Override
	public int getOrientation() {
		// Always horizontal, whatever setOrientation() was given.
		return JSlider.HORIZONTAL;
	}

	/**
	 * Children are not painted.
	 *
	 * @see java.awt.Container#paintChildren(java.awt.Graphics)
	 */
	@Override
	protected void paintChildren(Graphics g) {

	}

	/**
	 * Method to start ticking the timer and start the background
	 * process. After this method is invoked, repetitive timer
	 * events will begin.
	 */
	public void start() {
		start(0);
	}

	/**
	 * Method to start ticking the timer and start the background
	 * process. After this method is invoked, repetitive timer
	 * events will begin.
	 *
	 * @param step Step to start and display the progress slider
	 */
	public void start(int step) {
		timer_.start();
		// A task that has already finished is not started again, so restarting after loading
		// completes does not reload.
		if( bgTask_ != null && !bgTask_.isDone() ){
			bgTask_.start();
		}
		// Setting the value notifies change listeners, even when the slider is disabled.
		this.setValue(step);
		logger.info("Progress Slider started at "+step+".");
	}

	/**
	 * Method to stop ticking the timer and stop the current
	 * background process. After this method is invoked, timer
	 * events will stop, but it does not reset the timer and
	 * the task, i.e., pause/stop processes.
	 */
	public void stop() {
		if( timer_.isRunning()){
			timer_.stop();
		}
		// Only an unfinished task is cancelled, so work that has completed is kept.
		if( ( bgTask_ != null && !bgTask_.isDone( ) ) ){
			bgTask_.cancel();
		}
		logger.info("Progress Slider stopped.");
	}

	/*
	 * Public methods
	 */
	public void setPreferredWidth(int width) {
		// The height is fixed at DEFAULT_HEIGHT. Only the width is configurable.
		super.setPreferredSize(new Dimension(width, DEFAULT_HEIGHT));
	}


	/*
	 * Private methods.
	 */

	/**
	 * Method that initializes default configuration of the slider
	 *
	 * @see javax.swing.JSlider
	 */
	private void initComponents() {
		setValue(0);
		// Spacing 1 with snapping makes the slider stop only on whole image numbers.
		setMinorTickSpacing(1);
		setMajorTickSpacing(1);
		setSnapToTicks(true);
		setBackground(Color.white);
		// The slider starts disabled, so it cannot be dragged until it is enabled.
		setEnabled(false);
		if( bgTask_ != null ){
			// super.setUI is needed because this class's own setUI ignores every call.
			super.setUI(new ProgressSliderUI(this, bgTask_));
		}else{
			super.setUI(new ProgressSliderUI(this));
		}
	}

	/**
	 * Repaints the slider on each timer tick while the slider value is
	 * unchanged and a background task is present.
	 */
	private class TimerActionListener implements ActionListener {

		public TimerActionListener() {

		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (bgTask_ != null) {
				logger.debug("Timer: Background task progress "
						+ bgTask_.getCurrent());
			}
			logger.debug("Timer: Slider progress " + getValue());
			// The slider is repainted only on ticks where its value has not moved, so the task's
			// progress keeps being redrawn while nothing else asks for a repaint.
			if (lastValue_ == getValue()) {
				if (bgTask_ != null) {
					repaint();
				}
			}
			// Stores this tick's value for the comparison on the next tick.
			lastValue_ = getValue();
		}
	}
}
