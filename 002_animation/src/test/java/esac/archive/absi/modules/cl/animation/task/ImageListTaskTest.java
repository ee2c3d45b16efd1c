package esac.archive.absi.modules.cl.animation.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import esac.archive.absi.modules.cl.animation.ImageInBytes;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The naming rules that saving all frames rests on.
 */
public class ImageListTaskTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savedFilesArePrefixedWithTheZeroPaddedIndex() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		ImageInBytes[] images = new ImageInBytes[10];
		Arrays.fill(images, new ImageInBytes(jpeg.toByteArray()));
		// Image 1 has no name, and image 9 lies past the end of the names.
		String[] names = { "a.jpg", null, "c.jpg", "d.jpg", "e.jpg", "f.jpg", "g.jpg", "h.jpg", "i.jpg" };
		File dir = new File(tmp.getRoot(), "out");

		SaveImageListTask task = new SaveImageListTask(images, names, dir);
		task.start();
		long end = System.currentTimeMillis() + 10000;
		while (!task.isDone() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertTrue(task.isDone());

		String[] files = dir.list();
		Arrays.sort(files);
		assertArrayEquals(new String[] { "00-a.jpg", "01.jpg", "02-c.jpg", "03-d.jpg", "04-e.jpg",
				"05-f.jpg", "06-g.jpg", "07-h.jpg", "08-i.jpg", "09.jpg" }, files);
	}

	@Test
	public void imageNamesAreTheLastPathSegmentWithoutQuery() throws Exception {
		URL[] urls = { new URL("http://archive.example/ftp_public/user/a_1024.jpg?size=512"),
				new URL("file:/tmp/frames/b.png") };

		LoadImageListTask task = new LoadImageListTask(urls, new JLabel());

		assertArrayEquals(new String[] { "a_1024.jpg", "b.png" }, task.getAllImageNames());
	}
}
