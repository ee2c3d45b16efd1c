package esac.archive.absi.modules.cl.animation.task;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Base for background jobs. The worker thread writes current, statMessage and done, while other
 * threads poll them through the getters, for example the slider's painting.
 */
public abstract class Task
{

	private Logger logger = Logger.getLogger(Task.class);

	/**
	 * Task's length to control progress.
	 */
	protected int lengthOfTask;

	protected volatile int current = 0;

	/**
	 * Task being done.
	 */
	protected volatile boolean done = false;

	protected volatile boolean started = false;

	protected volatile boolean canceled = false;

	protected volatile boolean paused = false;

	/**
	 * Message to display to user
	 */
	protected volatile String statMessage;

	public Task()
	{

	}

	/**
	 * lengthOfTask is the number of steps that progress is measured against. The no-argument
	 * constructor leaves it at 0.
	 */
	public Task(int lengthOfTask)
	{
		this.lengthOfTask = lengthOfTask;
	}

	/**
	 * Starts this <b>Task</b> within a new cleared environment.
	 */
	public void start()
	{
		final SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>()
		{
			public Object doInBackground()
			{
				// The reset runs inside doInBackground(), not before worker.execute(). Getters can show
				// the previous run's state until the worker reaches this point.
				current = 0;
				done = false;
				canceled = false;
				paused = false;
				started = true;
				statMessage = null;
				
				logger.debug("Task started.");
				
				doExecuteTask();

				return null;
			}
		};
		
		worker.execute();
	}

	/**
	 * Defines what will be the performed task from within a Thread.
	 */
	protected abstract void doExecuteTask();

	/**
	 * Returns the task's defined length.
	 * 
	 * @return lengthOfTask.
	 */
	public int getLengthOfTask()
	{
		return lengthOfTask;
	}

	/**
	 * Tracks custom task's status and returns current iteration step.
	 * 
	 * @return current
	 */
	public int getCurrent()
	{
		return current;
	}

	/**
	 * Stops this <b>Task</b>, setting started to false.
	 */
	public void cancel()
	{
		// This only sets flags. doExecuteTask must poll isCanceled() to stop, and done stays
		// false.
		canceled = true;
		started = false;
		statMessage = null;
		
		logger.debug("Task canceled.");
	}

	/**
	 * Pauses this <b>Task</b>.
	 */
	public void pause()
	{
		paused = true;
		
		logger.info("Task paused.");
	}

	/**
	 * Resumes this <b>Task</b>, if it was previously paused.
	 */
	public void resume()
	{
		// Clears the flag that subclasses spin on in their isPaused() loops.
		paused = false;
		
		logger.info("Task resumed.");
	}

	/**
	 * Asks if this <b>Task</b> has been cancelled.
	 * 
	 * @return canceled: boolean indicating if task has been cancelled.
	 */
	public boolean isCanceled()
	{
		return canceled;
	}

	/**
	 * Asks if this <b>Task</b> has finished its execution.
	 * 
	 * @return done: boolean indicating if task is done.
	 */
	public boolean isDone()
	{
		return done;
	}

	/**
	 * Asks if this <b>Task</b> has started (not been cancelled neither
	 * finished) its execution.
	 * 
	 * @return started: boolean indicating if task is started.
	 */
	public boolean isStarted()
	{
		return started;
	}

	/**
	 * Asks if this <b>Task</b> has been paused.
	 * 
	 * @return paused: boolean indicating if task has been paused.
	 */
	public boolean isPaused()
	{
		return paused;
	}

	/**
	 * Gets message of current task status. This string may also be used as a
	 * decription of the task.
	 */
	public String getMessage()
	{
		return statMessage;
	}

}
