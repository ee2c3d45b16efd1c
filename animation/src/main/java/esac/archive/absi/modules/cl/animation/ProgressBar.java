package esac.archive.absi.modules.cl.animation;

import esac.archive.absi.modules.cl.animation.task.Task;

import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * The thread will only be started when the user invokes the start method
 * of the progressBar. However, the actual check of the progress is
 * delegated to the timer and when appropriate, the returned value is
 * used to update the UI.
 */
public class ProgressBar extends JProgressBar {

    private static final long serialVersionUID = 5923690663352983877L;
    /**
     * Task used to perform execution.
     */
    protected Task task_;

    /**
     * Progress bar update rate.
     */
    protected Timer timer_;


    /**
     * Constructor that initializes the progress bar as able to wait until the user starts it.
     * @param task The relevant task whose execution time should be tracked
     * @param timer the timer used to keep the user interface up to date
     *        (through calls to set the progress bar value).
     */
    public ProgressBar(Task task, Timer timer) {
        task_ = task;
        timer_ = timer;
        initComponents();
    }

    /**
     * Method that initializes default configuration for the progress bar.
     */
    private void initComponents() {
        super.setValue(0);
        // The maximum is read again in start(), so a task length that changed after construction
        // is used.
        super.setMaximum(task_.getLengthOfTask());
        super.setBorderPainted(false);
        super.setStringPainted(true);
        // The empty string hides the text until start(). A null string makes the bar paint
        // its default percentage.
        super.setString("");
        super.setUI(new ProgressBarUI());
    }

    /**
     * Method to begin the monitoring process.
     * This is invoked only by the user, i.e. on demand.
     */
    public void start() {
    	super.setMaximum(task_.getLengthOfTask());
        super.setString(null);
        // The task is started before the timer, so the first tick sees a running task.
        task_.start();
        timer_.start();
    }
}
