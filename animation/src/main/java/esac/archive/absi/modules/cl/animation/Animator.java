package esac.archive.absi.modules.cl.animation;

import esac.archive.absi.modules.cl.animation.task.LoadImageListTask;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * This class provides a player and controller for animation play.
 */
public class Animator extends JFrame {

	private static final long serialVersionUID = 6820964260192984989L;

	private Logger logger = Logger.getLogger(Animator.class);

	private int timeStep_;

	private Timer timer_;

	private URL[] urls_;

	private LoadImageListTask loadTask_;

	/**
	 * 1-based number of the next frame the timer will show. The image is read at currentIdx_ - 1,
	 * and stop() sets it back to 1.
	 */
	private int currentIdx_;

	protected Image currentImg_;

	protected boolean started_ = false;

	protected boolean stopped_ = false;

	protected boolean paused_ = false;

	private AnimationMenuBar menuBar_;

	private AnimationView viewer_;

	private AnimationControlPanel controlPanel_;

	private ProgressSlider slider_;

	private Dimension size_;

	/**
	 * Constructor that initializes the Animator with default resolution
	 * (512x512 pixels).
	 * 
	 * @param images
	 *            array of URLs to the images to be displayed
	 * @param timeStep
	 *            the time step, in milliseconds, between the start of two
	 *            transitions
	 */
	public Animator(URL[] images, int timeStep) {
		this(images, 512, timeStep);
	}

	/**
	 * Constructor.
	 * 
	 * @param images
	 *            array of URLs to the images to be displayed
	 * @param resolution
	 *            the value of the view size, in pixels. All the images must
	 *            have the same resolution
	 * @param timeStep
	 *            the time step, in milliseconds, between the start of two
	 *            transitions
	 */
	public Animator(URL[] images, int resolution, int timeStep) {

		// The animation starts at the first image
		currentIdx_ = 1;
		timeStep_ = timeStep;
		size_ = new Dimension(resolution, resolution);
		urls_ = images;
		// The contentPane contains the animation view panel and the control
		// panel
		initComponents();
		// Playback starts as soon as the frame is built. Ticks whose image is not loaded yet are
		// only logged, and the same frame is tried again on the next tick.
		play();
	}

	/**
	 * Method to initialize all the components and visual items before starting
	 * the animation. The most relevant is the start timer that initializes the
	 * animation process.
	 */
	private void initComponents() {
		// Timer to get the animation to run at the given interval step.
		timer_ = new Timer(timeStep_, new TimerActionListener());

		// Panel to display the animation images.
		viewer_ = new AnimationView(size_);

		// Background process to pre-load the images.
		loadTask_ = new LoadImageListTask(urls_, viewer_);

		// Progress slider to display the loading process.
		slider_ = new ProgressSlider(ProgressSlider.DEFAULT_TIMER_DELAY, urls_.length, loadTask_);

		// Control panel with add buttons to control the animation.
		controlPanel_ = new AnimationControlPanel(slider_, size_.width);
		controlPanel_.addButtonListener(new ButtonActionListener());
		controlPanel_.addSliderChangeListener(new SliderChangeListener());

		// Menu bar to configure the Animation.
		menuBar_ = new AnimationMenuBar();
		menuBar_.addItemsActionListener(new MenuItemActionListener());

		// Define the container panel.
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.add(viewer_);
		contentPane.add(controlPanel_);

		// Add the content pane to the GUI.
		setContentPane(contentPane);
		setJMenuBar(menuBar_);

		// Set some additional properties
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setResizable(false);
		// pack() must come before setLocationRelativeTo(null) so the window is centred using its
		// final size.
		pack();
		setLocationRelativeTo(null);

		// On closing the window, stop the animation and release the loaded
		// images.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				// done() stops the timer before cleanObjects() sets urls_ to null. The timer
				// listener reads urls_.length, so this order must hold.
				done();
				cleanObjects();
			}
		});
	}

	/**
	 * Method to start the Animation from the very beginning.
	 */
	protected void play() {
		timer_.start();
		controlPanel_.play();
		menuBar_.updateWhenStarted();
		started_ = true;
		stopped_ = false;
		logger.info("Animator started.");
	}

	/**
	 * Method to start the Animation from the specified image index.
	 * 
	 * @param step
	 *            Image index to start the animation.
	 */
	protected void play(int step) {
		// If the slider is on its last position, playback starts again from the first image
		// instead of past the last one.
		if (slider_.getValue() == slider_.getMaximum())
			step = 0;

		// restart() also resets the initial delay, so the first frame comes one full time step
		// after play is pressed.
		timer_.restart();
		controlPanel_.play(step);
		menuBar_.updateWhenStarted();
		started_ = true;
		stopped_ = false;
		// The slider value is the number of the frame last shown, so the timer continues with the
		// next one. For example, slider 3 resumes with image #4.
		currentIdx_ = step + 1;
		logger.info("Animator started from step " + step + ".");
	}

	/**
	 * Method to stop the Animation. It also resets the control variables of
	 * the animator, the control panel and the menu bar.
	 */
	protected void stop() {
		// Stops the timer.
		timer_.stop();

		controlPanel_.stop();
		menuBar_.updateWhenStopped();
		started_ = false;
		stopped_ = true;
		paused_ = false;
		currentImg_ = null;
		currentIdx_ = 1;
		logger.info("Animator stopped.");
	}

	/**
	 * Method to pause the animation by setting the flag as paused. The flag is
	 * used in case of the animation advances but it should stop at the current
	 * image until user resume the animation.
	 */
	protected void pause() {
		controlPanel_.pause();

		// The timer keeps running while paused. The listener skips ticks while paused_ is set, so
		// currentIdx_ does not advance.
		timer_.restart();

		menuBar_.updateWhenPaused();

		paused_ = true;
		logger.info("Animator paused.");
	}

	/**
	 * Method to resume the Animation by setting the flag as non-paused.
	 */
	protected void resume() {
		controlPanel_.resume();

		timer_.restart();
		menuBar_.updateWhenResumed();
		paused_ = false;
		logger.info("Animator resumed.");
	}

	/**
	 * Method that replays the animation restarting from the very beginning.
	 */
	protected void replay() {
		play();
	}

	/**
	 * Method to terminate the animation process and its control variables.
	 */
	protected void done() {
		// Goes through stop(), so currentIdx_ is back to 1 and currentImg_ is null afterwards.
		stop();
		controlPanel_.done();
		menuBar_.updateWhenDone();
		logger.info("Animator done.");
	}

	/**
	 * Method to release the image URLs and the objects held by the loading
	 * task.
	 */
	protected void cleanObjects() {
		// Called after done() when the window closes. The timer must not fire after this, because
		// its listener reads urls_.
		urls_ = null;
		loadTask_.cleanObjects();
	}

	/**
	 * Method to display the specified animation image frame.
	 * 
	 * @param idx
	 *            The index of the image to display
	 */
	protected void showImage(int idx) {
		// Display the image only when the loading task is done.
		if (slider_.bgTask_ != null && slider_.bgTask_.isDone()) {
			logger.info("Image to be displayed is #" + idx);
			Image image = null;
			// Value 0 clears the view by passing null. Value n shows loaded image n - 1, so value
			// 5 shows image index 4.
			if (slider_.getValue() > 0)
				image = loadTask_.getImage(idx - 1).getImage();

			viewer_.update(image);
			controlPanel_.setInfoValue(idx);
		}
	}

	/**
	 * Method to set the animation time step to the given value.
	 * 
	 * @param value
	 *            time step in milliseconds to wait between the transition of
	 *            two consecutive frames.
	 */
	public void setTimeStep(int value) {
		timer_.setDelay(value);
		logger.info("New timer delay value set " + value);
	}

	/**
	 * Method to retrieve the timestep value used in the animation
	 * 
	 * @return the current time step that the animation waits to proceed with
	 *         the transition of the frames
	 */
	public int getTimeStep() {
		return timer_.getDelay();
	}

	/**
	 * @return true if the animation has been started or false otherwise
	 */
	public boolean isStarted() {
		return started_;
	}

	/**
	 * @return true if the animation has been stopped or false otherwise
	 */
	public boolean isStopped() {
		return stopped_;
	}

	/**
	 * @return true if the animation has been paused or false otherwise
	 */
	public boolean isPaused() {
		return paused_;
	}

	/**
	 * Method to load and save all images into the designated folder.
	 */
	private void saveAllImages() {
		// Use JFileChooser's feature to set it as a save dialog,
		// allowing the file selection of only directories.
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		fileChooser.setVisible(true);
		if (fileChooser.showDialog(this, "Save To Directory") != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File dir = null;
		try {
			String folder = "animation";

			// File that will contain the selected directory
			dir = new File(fileChooser.getSelectedFile(), folder + "-"
					+ System.currentTimeMillis());

			// Create and show the progress of saving operation using the
			// SaveProgressDialog.
			new SaveProgressDialog(this,
					loadTask_.getAllImages(), loadTask_.getAllImageNames(), dir);
			JOptionPane.showMessageDialog(this, "Images saved to "
					+ dir.getAbsolutePath(), "Saved",
					JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			// A null dir means the failure happened before the target was built, so no error
			// dialog is shown.
			if (dir == null) {
				return;
			}
			// Show error dialog box if any error occurs.
			String msg = " Error saving images to directory "
					+ dir.getAbsolutePath();
			logger.error(msg);
			JOptionPane.showMessageDialog(this, msg, "Save ERROR",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Inner class that implements the action listener for the timer object. It
	 * is responsible for the executing the animation of the image frames.
	 */
	public class TimerActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			logger.debug("Animation waken up!");
			logger.info("Image to be animated is #" + currentIdx_);
			// Check if the image is already loaded or not.
			if (loadTask_.isDone() || currentIdx_ <= loadTask_.getCurrent()) {
				if (!isPaused()) {
					// Display the current image.
					currentImg_ = loadTask_.getImage(currentIdx_ - 1)
							.getImage();
					viewer_.update(currentImg_);
					controlPanel_.setProgressValue(currentIdx_);
					controlPanel_.setInfoValue(currentIdx_);

					// Check for last frame.
					if (currentIdx_ >= urls_.length) {
						done();
						logger.info("Animation finished.");
					} else
						currentIdx_++;
				} else {
					logger.warn("Animation is paused. Image #" + currentIdx_
							+ " not displayed.");
				}
			} else {
				logger.warn("Image #" + currentIdx_ + " not loaded yet.");
			}
		}
	}

	/**
	 * Listener to listen to menu's events.
	 */
	public class MenuItemActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object o = e.getSource();
			// Faster and slower pause and resume only a running animation, so a paused one stays
			// paused.
			boolean running = isStarted() && !isPaused();
			if (o == menuBar_.exit_) {
				logger.debug("Disposing Animator...");
				// Stopping only when not already stopped avoids repeating the UI reset and the log
				// entry.
				if (!isStopped()) {
					stop();
				}
				dispose();
				setVisible(false);
			} else if (o == menuBar_.save_) {
				logger.debug("Saving Image...");
				viewer_.saveImage();
			} else if (o == menuBar_.saveAll_) {
				logger.debug("Saving All Images...");
				// Saving all images is ignored until every image has been loaded.
				if (loadTask_ != null && loadTask_.isDone()) {
					saveAllImages();
				}
			} else if (o == menuBar_.play_) {
				play();
			} else if (o == menuBar_.stop_) {
				stop();
			} else if (o == menuBar_.pause_) {
				pause();
			} else if (o == menuBar_.resume_) {
				resume();
			} else if (o == menuBar_.faster_) {
				if (running) {
					// Pausing and resuming around the change restarts the timer, so the new delay
					// takes effect on the next tick.
					pause();
				}
				// The delay drops by 50 ms only while it is above 50, so it stays positive. For
				// example, 120 goes to 70 and then 20, after which faster has no effect.
				if (getTimeStep() > 50) {
					setTimeStep(getTimeStep() - 50);
					menuBar_.updateRate(getTimeStep());
				}
				if (running) {
					resume();
				}
			} else if (o == menuBar_.slower_) {
				if (running) {
					pause();
				}
				setTimeStep(getTimeStep() + 50);
				menuBar_.updateRate(getTimeStep());
				if (running) {
					resume();
				}
			} else if (o == menuBar_.next_) {
				// The slider model clamps out-of-range values, so next on the last position and
				// previous on the first do nothing. Each change reaches showImage() through
				// SliderChangeListener.
				slider_.setValue(slider_.getValue() + 1);
			} else if (o == menuBar_.previous_) {
				slider_.setValue(slider_.getValue() - 1);
			} else if (o == menuBar_.goToStart_) {
				slider_.setValue(slider_.getMinimum());
			} else if (o == menuBar_.goToEnd_) {
				slider_.setValue(slider_.getMaximum());
			}
		}
	}

	/**
	 * Listener to listen to button's event.
	 */
	public class ButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == controlPanel_.playButton_) {
				logger
						.debug("Action performed on Play/Pause control panel button");
				// The same button is Play, Pause or Resume depending on the panel's state. From
				// stopped, play continues from the slider position.
				if (controlPanel_.isStopped()) {
					play(slider_.getValue());
				} else if (!controlPanel_.isPaused()) {
					pause();
				} else {
					resume();
				}
			} else if (e.getSource() == controlPanel_.stopButton_) {
				logger.debug("Action performed on Stop control panel button");
				// Stop is ignored unless the panel reports the animation as started.
				if (controlPanel_.isStarted()) {
					stop();
				}
			}
		}
	}

	/**
	 * Listener to listen to slider change events.
	 */
	public class SliderChangeListener implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			if (e.getSource() == slider_) {
				showImage(slider_.getValue());
			}
		}
	}
}
