package esac.archive.absi.modules.cl.animation;

import esac.archive.absi.modules.cl.animation.task.SaveImageListTask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * Modal dialog that shows the progress of saving a list of images into a
 * directory. It closes itself once the saving task is done, so the
 * constructor returns only when every image is written.
 */
public class SaveProgressDialog extends JDialog {

	private static final long serialVersionUID = -2301733623950370472L;

	/**
	 * Constructor that saves the images and shows the progress until done.
	 * 
	 * @param owner
	 *            the frame that owns this dialog
	 * @param images
	 *            the images to be saved
	 * @param names
	 *            the file names of the images
	 * @param directory
	 *            the directory where the images are written
	 */
	public SaveProgressDialog(JFrame owner, ImageInBytes[] images,
			String[] names, File directory) {
		super(owner, "Saving images...", true);
		final SaveImageListTask task = new SaveImageListTask(images, names,
				directory);
		final Timer timer = new Timer(ProgressSlider.DEFAULT_TIMER_DELAY, null);
		final ProgressBar progressBar = new ProgressBar(task, timer);
		// On each tick the bar follows the task, and once it is done the
		// timer stops and the dialog closes.
		timer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				progressBar.setValue(task.getCurrent());
				if (task.isDone()) {
					timer.stop();
					dispose();
				}
			}
		});
		setContentPane(progressBar);
		pack();
		setLocationRelativeTo(owner);
		progressBar.start();
		setVisible(true);
	}
}
