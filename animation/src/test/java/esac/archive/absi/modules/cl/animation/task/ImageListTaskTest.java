/*
 * Checks the image list tasks by how they behave: a save task names each written file from its
 * zero-padded index and given name, a load task that is paused mid-read still finishes once
 * resumed, a progress bar over an empty task paints, and load-task names come from each URL's
 * path. Tasks are started and then polled with waitFor until a condition holds or ten seconds
 * pass.
 */
package esac.archive.absi.modules.cl.animation.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import esac.archive.absi.modules.cl.animation.ImageInBytes;
import esac.archive.absi.modules.cl.animation.ProgressBar;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The naming rules that saving all frames rests on, and the tasks' pause and progress.
 */
public class ImageListTaskTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savedFilesArePrefixedWithTheZeroPaddedIndex() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		ImageInBytes[] images = new ImageInBytes[10];
		// Arrays.fill puts one shared instance in all ten slots, so every file gets the same JPEG
		// bytes.
		Arrays.fill(images, new ImageInBytes(jpeg.toByteArray()));
		// Image 1 has no name, and image 9 lies past the end of the names.
		String[] names = { "a.jpg", null, "c.jpg", "d.jpg", "e.jpg", "f.jpg", "g.jpg", "h.jpg", "i.jpg" };
		File dir = new File(tmp.getRoot(), "out");

		SaveImageListTask task = new SaveImageListTask(images, names, dir);
		task.start();
		waitFor(() -> task.isDone());

		String[] files = dir.list();
		Arrays.sort(files);
		// Ten images make the index two digits wide, so index 1 becomes "01". Image 1 has a null
		// name and image 9 has no entry in the nine names, so those files carry only the index.
		assertArrayEquals(new String[] { "00-a.jpg", "01.jpg", "02-c.jpg", "03-d.jpg", "04-e.jpg",
				"05-f.jpg", "06-g.jpg", "07-h.jpg", "08-i.jpg", "09.jpg" }, files);
	}

	@Test
	public void pausedLoadingGoesOnWhenResumed() throws Exception {
		File file = new File(tmp.getRoot(), "a.jpg");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", file);
		// A one-element array lets the handler below reach the task, which is built after the
		// handler.
		LoadImageListTask[] task = new LoadImageListTask[1];
		// Loading is paused while the first image is read, so the worker waits before the second.
		URLStreamHandler pausing = new URLStreamHandler() {
			protected URLConnection openConnection(URL url) throws IOException {
				// Pausing inside the read makes the pause land while the first image is loading.
				task[0].pause();
				return file.toURI().toURL().openConnection();
			}
		};
		// The three-argument URL constructor binds the "paused" scheme to this handler, so opening
		// this URL runs the pausing code.
		task[0] = new LoadImageListTask(new URL[] { new URL(null, "paused:a.jpg", pausing),
				file.toURI().toURL() }, new JLabel());
		task[0].start();
		waitFor(() -> task[0].isPaused());
		Thread.sleep(500);
		task[0].resume();
		waitFor(() -> task[0].isDone());
	}

	@Test
	public void progressBarOfAnEmptyTaskPaints() {
		// With zero images, null names and a null directory pass. The test succeeds if paint
		// throws nothing.
		ProgressBar bar = new ProgressBar(new SaveImageListTask(new ImageInBytes[0], null, null),
				new Timer(100, null));
		bar.setSize(200, 20);
		bar.paint(new BufferedImage(200, 20, BufferedImage.TYPE_INT_RGB).getGraphics());
	}

	@Test
	public void imageNamesAreTheLastPathSegmentWithoutQuery() throws Exception {
		URL[] urls = { new URL("http://archive.example/ftp_public/user/a_1024.jpg?size=512"),
				new URL("file:/tmp/frames/b.png") };

		LoadImageListTask task = new LoadImageListTask(urls, new JLabel());

		// The "?size=512" query is dropped and only the last path segment is kept.
		assertArrayEquals(new String[] { "a_1024.jpg", "b.png" }, task.getAllImageNames());
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// The loop stops on success or at the deadline. The assert below then fails if the
		// deadline passed first.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}
}
