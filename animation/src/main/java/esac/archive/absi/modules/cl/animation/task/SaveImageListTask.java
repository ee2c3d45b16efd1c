/*
 * A background Task that writes each ImageInBytes as a JPEG file into a directory, naming files by
 * a zero-padded index plus an optional supplied name. It follows the same Task protocol: current
 * and statMessage track progress, cancel returns early, pause spins, and done is set after the
 * loop.
 */
package esac.archive.absi.modules.cl.animation.task;

import esac.archive.absi.modules.cl.animation.ImageInBytes;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

public class SaveImageListTask extends Task
{

	private Logger logger = Logger.getLogger(SaveImageListTask.class);
	
	private ImageInBytes [] images_;

	private String[] names_;

	private File directory_;

	public SaveImageListTask(ImageInBytes[] images , File directory)
	{
		this(images, null, directory);
	}
	
	public SaveImageListTask(ImageInBytes[] images, String[] names, File directory)
	{
		super(images.length);
		images_ = images;
		names_ = names;
		directory_ = directory;
	}

	protected void doExecuteTask()
	{
		logger.info("Saving " + images_.length + " images...");

		if (!directory_.exists()) {
			// This also creates any missing parent directories.
			directory_.mkdirs();
		}
		
		File f = null;
		
		for (int i = 0; i < images_.length; i++) {

			current = i;
			
			logger.debug("About to read image " + (i + 1) + "...");
			
			if (isCanceled())
			{
				return;
			}

			while (isPaused())
			{
			}

			// Build image file name
						
			if (names_ != null && names_.length > i && names_[i] != null) {
				// For example, with 12 images and names[3] = "a.png" the file is 03-a.png, and
				// without a name it is 03.jpg. The supplied name is appended as it stands.
				f = new File(directory_, getImagePrefix(i) + "-" + names_[i]);
			}
			else {
				f = new File(directory_, getImagePrefix(i) + ".jpg");
			}

			statMessage = "Saving Image " + (i + 1) + " of " + images_.length + " ...";
			
			try
			{
				ImageIO.write(images_[i].getImage(), "jpg", f);
				
				statMessage = "Image " + (i + 1) + " of " + (images_.length)
						+ " saved.";
			 
				logger.info(statMessage);			
			}
			catch (IOException e)
			{
				// A failed write is logged and the loop goes on to the next image.
				logger.error("Error saving image to file " + f.getAbsolutePath());
			}
						
		}
		
		done = true;

		current = lengthOfTask - 1;
	}
	
	private String getImagePrefix(int idx)
	{
		String s = String.valueOf(idx);
		
		// The padding width is the number of digits in the image count, so with 100 images index 7
		// becomes 007.
		int maxLengh = String.valueOf(images_.length).length();
		
		while (s.length() < maxLengh) {
			s = "0" + s;
		}
		
		return s;
	}
	
}
