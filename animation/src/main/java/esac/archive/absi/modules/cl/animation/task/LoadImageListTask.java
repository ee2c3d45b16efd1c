/*
 * A background Task that fetches each URL in order into an array of ImageInBytes indexed like the
 * URLs, and puts a shared placeholder in any slot whose read fails. Inside the worker that
 * Task.start creates, each pass publishes current and statMessage for progress views, returns
 * early on cancel and spins while paused. On normal completion done is set, after which results
 * are read through getImage or getAllImages. After cleanObjects, getAllImages returns null.
 */
package esac.archive.absi.modules.cl.animation.task;

import esac.archive.absi.modules.cl.animation.ImageInBytes;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class LoadImageListTask extends Task
{

	private Logger logger = Logger.getLogger(LoadImageListTask.class);

	/**
	 * The decoded placeholder is used by doExecuteTaskOld. DEFAULT_IMAGE below holds the same
	 * resource as raw bytes and is shared by every instance.
	 */
	private static final Image EMPTY_IMAGE = 
		new ImageIcon(LoadImageListTask.class.getResource("/esac/archive/absi/modules/cl/animation/resources/empty.jpg")).getImage();
	
	private static final String EMPTY_IMAGE_PATH = "/esac/archive/absi/modules/cl/animation/resources/empty.jpg";
	
	/**
	 * Stays null until the first getDefaultImage call, then is reused.
	 */
	private static ImageInBytes DEFAULT_IMAGE = null;

	private URL[] urls_;

	private Image[] old_images_;

	private ImageInBytes[] images_;

	private MediaTracker mediaTracker_;

	/**
	 * The number of URLs becomes lengthOfTask, so progress advances one unit per URL. The
	 * component only serves as the MediaTracker's target.
	 */
	public LoadImageListTask(URL[] urls, Component comp)
	{
		super(urls.length);
		urls_ = urls;
		old_images_ = new Image[urls_.length];
		images_ = new ImageInBytes[urls_.length];
		mediaTracker_ = new MediaTracker(comp);
	}

	protected void doExecuteTaskOld()
	{
		logger.info("Reading/Loading " + urls_.length + " images...");

		int i = 0;
		
		try
		{
			for (i = 0; i < urls_.length; i++) {
				current = i;
				
				logger.debug("About to read image " + (i + 1) + "...");
				
				logger.info("Free Memory: " + (Runtime.getRuntime().freeMemory() / 1048576) + " Mb");
				
				if (isCanceled())
				{
					return;
				}

				while (isPaused())
				{
				}

				try
				{
					old_images_[i] = ImageIO.read(urls_[i]);
				}
				catch (Exception e)
				{
					logger.error("Error reading image " + urls_[i]);
					logger.debug("Error message: " + e.getMessage());
					logger.warn("Using default empty image instead...");
					old_images_[i] = EMPTY_IMAGE;
				}
	
				statMessage = "Image " + (i + 1) + " of " + (urls_.length)
						+ " read.";
				
				logger.info(statMessage);
				
				// The tracker ID is the loop index. Calling checkID with true starts loading, and
				// the loop polls until the tracker reports that image finished.
				mediaTracker_.addImage(old_images_[i], i);
				
	            while (!mediaTracker_.checkID(i, true))
	            {
	            	statMessage = "Loading " + (i + 1) + " out of " 
						+ old_images_.length + " images... ";
	            	
	            	logger.debug(statMessage);
	            }
	            
	            // Removing each image once it has loaded keeps the tracker from holding every
	            // image.
	            mediaTracker_.removeImage(old_images_[i], i);
	                           
	            // Progress counts this image as complete only after the tracker has finished with
	            // it.
	            current = i + 1;
				
	            statMessage = "Image " + (i + 1) + " of " + (urls_.length)
				+ " loaded.";
	            
	            logger.info(statMessage);
			}
			
			done = true;
	
			current = lengthOfTask - 1;
		}
		catch (Exception e)
		{
			logger.error("[LoadImageListTask.doExecuteTask] Exception: " + e);
		}
	}
	
	protected void doExecuteTask()
	{
		logger.info("Reading/Loading " + urls_.length + " images...");

		int i = 0;
		
		try
		{
			for (i = 0; i < urls_.length; i++) {
				current = i;
				
				logger.debug("About to read image " + (i + 1) + "...");
				
				logger.info("Free Memory: " + (Runtime.getRuntime().freeMemory() / 1048576) + " Mb");
				
				if (isCanceled())
				{
					return;
				}

				while (isPaused())
				{
				}

				try
				{
					// Only the raw bytes are stored here. Any exception while opening or reading
					// puts the placeholder in the slot instead, so the array keeps exactly one
					// entry per URL.
					images_[i] = inputStreamToImageInBytes(urls_[i].openStream());
				}
				catch (Exception e)
				{
					logger.error("Error reading image " + urls_[i]);
					logger.debug("Error message: " + e.getMessage());
					logger.warn("Using default empty image instead...");
					images_[i] = getDefaultImage();
				}
	
				statMessage = "Image " + (i + 1) + " of " + (urls_.length)
						+ " read and loaded.";
				
				logger.info(statMessage);						
			}
			
			// Cancellation returns before this point, and an exception caught below also skips it,
			// so done is true only when the loop finishes.
			done = true;
	
			// This leaves current one below the length; for example, 5 URLs end with current 4.
			// For that reason views use isDone to show a full bar.
			current = lengthOfTask - 1;
		}
		catch (Exception e)
		{
			logger.error("[LoadImageListTask.doExecuteTask] Exception: " + e);
		}
	}
		
	public void cleanObjects()
	{
		images_ = null;
	}

	public static ImageInBytes getDefaultImage() throws IOException
	{
		if (DEFAULT_IMAGE != null) {
			return DEFAULT_IMAGE;
		}
		
		// If the resource is missing, the helper returns null and DEFAULT_IMAGE stays null, so the
		// next call tries again.
		DEFAULT_IMAGE = inputStreamToImageInBytes(LoadImageListTask.class.getResourceAsStream(EMPTY_IMAGE_PATH));
		
		return DEFAULT_IMAGE;
	}
	
	/**
	 * Copies the stream into memory one byte at a time. The buffer stops each single-byte read
	 * from reaching the underlying stream, and a null stream yields null.
	 */
	private static ImageInBytes inputStreamToImageInBytes(InputStream is) throws IOException 
	{
		if (is == null) return null;
		
		BufferedInputStream bis = new BufferedInputStream(is);
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		int ch = 0;
		
		try
		{
			while ((ch = bis.read()) != -1) 
			{
				baos.write(ch);
			}
		}
		finally
		{
			// The stream is closed whether the read completes or fails.
			is.close();
		}
		
		return new ImageInBytes(baos.toByteArray());
	}
	
	public ImageInBytes getImage(int index)
	{
		return images_[index];
	}

	public ImageInBytes[] getAllImages() 
	{
		return images_;
	}
	
	public String[] getAllImageNames()
	{
		String[] names = new String[urls_.length];
		
		for (int i = 0; i < urls_.length; i++) {
			// Each name is the last segment of the URL path, without any query string; for
			// example, a path ending in /a/img01.jpg gives img01.jpg.
			names[i] = (new File(urls_[i].getPath())).getName();
		}
		
		return names;
	}
	
}
