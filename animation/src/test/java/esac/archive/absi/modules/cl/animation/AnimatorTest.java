package esac.archive.absi.modules.cl.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import esac.archive.absi.modules.cl.animation.task.LoadImageListTask;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test for each of the animator's jobs, driving the Animator through its own menu bar and
 * control panel. Images are small single-colour files, so each shown frame is told by its colour.
 */
public class AnimatorTest {

	private static final int STEP = 50;

	private static final long TIMEOUT = 10000;

	private static final int BLACK = 0;

	private static final int[] COLOURS = { 0xff0000, 0x00ff00, 0x0000ff, 0xffff00 };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Animator animator_;

	private AnimationMenuBar menu_;

	private AnimationControlPanel panel_;

	private AnimationView view_;

	/** Slider values shown since the last clear, with the colour the view painted for each. */
	private final List<Integer> frames_ = new CopyOnWriteArrayList<Integer>();

	private final List<Integer> painted_ = new CopyOnWriteArrayList<Integer>();

	@After
	public void tearDown() throws Exception {
		if (animator_ != null) {
			onEdt(() -> {
				animator_.stop();
				animator_.dispose();
				return null;
			});
		}
	}

	@Test
	public void loadsAndPlaysEveryFrameInOrder() throws Exception {
		start(3, STEP);
		waitUntilFinished();

		assertEquals(Arrays.asList(1, 2, 3), frames_);
		assertEquals(Arrays.asList(COLOURS[0], COLOURS[1], COLOURS[2]), painted_);
		assertEquals("3/3 ", panel_.info_.getText());
		assertTrue(animator_.isStopped());
		assertTrue(menu_.previous_.isEnabled() && menu_.next_.isEnabled()
				&& menu_.goToStart_.isEnabled() && menu_.goToEnd_.isEnabled()
				&& menu_.saveAll_.isEnabled());
		assertEquals(COLOURS[2], onEdt(() -> colour()).intValue());
	}

	@Test
	public void playsPausesResumesAndStops() throws Exception {
		start(4, STEP);
		waitUntilFinished();

		// Play from the menu and pause at once: the counter stays on 0 while paused.
		click(menu_.play_, menu_.pause_);
		assertTrue(animator_.isPaused());
		Thread.sleep(4 * STEP);
		assertEquals("0/4 ", onEdt(() -> panel_.info_.getText()));

		// The play button resumes; once frame 2 is shown, the stop button stops.
		frames_.clear();
		click(panel_.playButton_);
		stopAtFrame(2, panel_.stopButton_);
		assertTrue(animator_.isStopped());
		assertEquals(Arrays.asList(1, 2), frames_);

		// After stop, playing from the menu starts at frame 1 again; Options > Stop stops it.
		frames_.clear();
		click(menu_.play_);
		stopAtFrame(2, menu_.stop_);
		assertTrue(animator_.isStopped());
		assertEquals(Arrays.asList(1, 2), frames_);

		// The play button goes on after the slider's position...
		onEdt(() -> {
			panel_.slider_.setValue(2);
			frames_.clear();
			panel_.playButton_.doClick();
			return null;
		});
		waitUntilFinished();
		assertEquals(Arrays.asList(3, 4), frames_);

		// ...and starts from the first frame when the slider is at its end.
		frames_.clear();
		click(panel_.playButton_);
		waitUntilFinished();
		assertEquals(Arrays.asList(1, 2, 3, 4), frames_);
	}

	@Test
	public void slowerAndFasterChangeTheDelay() throws Exception {
		start(2, 100);
		click(menu_.slower_);
		assertEquals(150, animator_.getTimeStep());
		assertEquals("delay 150 ms ", menu_.rate_.getText());

		click(menu_.faster_, menu_.faster_, menu_.faster_);
		assertEquals(50, animator_.getTimeStep());
		assertEquals("delay 50 ms ", menu_.rate_.getText());
		assertFalse(animator_.isPaused());

		// A paused animation stays paused when the rate changes.
		click(menu_.pause_, menu_.slower_);
		assertEquals(100, animator_.getTimeStep());
		assertTrue(animator_.isPaused());
	}

	@Test
	public void navigatesFramesOnceLoaded() throws Exception {
		start(3, STEP);
		waitUntilFinished();

		assertShown(menu_.previous_, 2, COLOURS[1]);
		assertShown(menu_.goToStart_, 0, BLACK);
		assertShown(menu_.next_, 1, COLOURS[0]);
		assertShown(menu_.previous_, 0, BLACK);
		assertShown(menu_.goToEnd_, 3, COLOURS[2]);
	}

	@Test
	public void savesTheShownFrame() throws Exception {
		start(3, STEP);
		waitUntilFinished();
		File target = new File(tmp.getRoot(), "frame.jpg");

		answerChooser(menu_.save_, target);
		JOptionPane message = waitForDialog(JOptionPane.class);
		assertEquals(JOptionPane.INFORMATION_MESSAGE, message.getMessageType());
		close(message);
		assertNear(COLOURS[2], ImageIO.read(target).getRGB(8, 8));

		// A cancelled chooser writes nothing and shows no error.
		assertTrue(target.delete());
		answerChooser(menu_.save_, null);
		assertFalse(target.exists());
		assertEquals(null, onEdt(() -> findInShowingWindow(JOptionPane.class)));
	}

	@Test
	public void savesAllFramesIntoANewFolder() throws Exception {
		start(3, STEP);
		waitUntilFinished();

		File parent = tmp.newFolder("saved");
		answerChooser(menu_.saveAll_, parent);
		JOptionPane message = waitForDialog(JOptionPane.class);
		close(message);

		File[] dirs = parent.listFiles();
		assertEquals(1, dirs.length);
		assertTrue(dirs[0].getName().matches("animation-\\d+"));
		assertEquals("Images saved to " + dirs[0].getAbsolutePath(), message.getMessage());
		String[] files = dirs[0].list();
		Arrays.sort(files);
		assertArrayEquals(new String[] { "0-frame0.png", "1-frame1.png", "2-frame2.png" }, files);
		for (int i = 0; i < files.length; i++) {
			assertNear(COLOURS[i], ImageIO.read(new File(dirs[0], files[i])).getRGB(8, 8));
		}
	}

	@Test
	public void exitAndClosingStopAndDisposeTheWindow() throws Exception {
		start(2, 1000);
		click(menu_.exit_);
		assertTrue(animator_.isStopped());
		assertFalse(animator_.isDisplayable());

		start(2, 1000);
		onEdt(() -> {
			animator_.dispatchEvent(new WindowEvent(animator_, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		assertTrue(animator_.isStopped());
		assertFalse(animator_.isDisplayable());
	}

	@Test
	public void unreadableImageShowsTheEmptyFrame() throws Exception {
		URL[] urls = images(3);
		urls[1] = new File(tmp.getRoot(), "missing.png").toURI().toURL();
		start(urls, STEP);
		waitUntilFinished();

		LoadImageListTask task = (LoadImageListTask) panel_.slider_.bgTask_;
		assertSame(LoadImageListTask.getDefaultImage(), task.getImage(1));
		assertNotNull(task.getImage(1).getImage());
		assertEquals(Arrays.asList(1, 2, 3), frames_);
		assertEquals(COLOURS[0], painted_.get(0).intValue());
		assertNear(BLACK, painted_.get(1));
		assertEquals(COLOURS[2], painted_.get(2).intValue());
	}

	/*
	 * Helpers.
	 */

	private URL[] images(int count) throws Exception {
		URL[] urls = new URL[count];
		for (int i = 0; i < count; i++) {
			BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 16; x++) {
				for (int y = 0; y < 16; y++) {
					image.setRGB(x, y, COLOURS[i]);
				}
			}
			File file = new File(tmp.getRoot(), "frame" + i + ".png");
			ImageIO.write(image, "png", file);
			urls[i] = file.toURI().toURL();
		}
		return urls;
	}

	private void start(int count, int step) throws Exception {
		start(images(count), step);
	}

	/**
	 * Builds and shows the animator the way TestAnimator does, and records each frame the slider
	 * moves to with the colour that the view paints for it.
	 */
	private void start(URL[] urls, int step) throws Exception {
		frames_.clear();
		painted_.clear();
		animator_ = onEdt(() -> {
			Animator animator = new Animator(urls, 200, step);
			animator.setVisible(true);
			menu_ = (AnimationMenuBar) animator.getJMenuBar();
			view_ = (AnimationView) animator.getContentPane().getComponent(0);
			panel_ = (AnimationControlPanel) animator.getContentPane().getComponent(1);
			panel_.slider_.addChangeListener(e -> {
				if (panel_.slider_.getValue() > 0) {
					frames_.add(panel_.slider_.getValue());
					painted_.add(colour());
				}
			});
			return animator;
		});
	}

	private void waitUntilFinished() throws Exception {
		int max = panel_.slider_.getMaximum();
		waitUntil(() -> animator_.isStopped() && panel_.info_.getText().equals(max + "/" + max + " "));
	}

	/** Clicks the given stop control on the event thread as soon as the frame is shown. */
	private void stopAtFrame(int frame, AbstractButton stop) throws Exception {
		waitUntil(() -> {
			if (panel_.slider_.getValue() < frame) {
				return false;
			}
			stop.doClick();
			return true;
		});
	}

	private void assertShown(AbstractButton item, int frame, int colour) throws Exception {
		click(item);
		assertEquals(frame, panel_.slider_.getValue());
		assertEquals(frame + "/3 ", panel_.info_.getText());
		assertEquals(colour, onEdt(() -> colour()).intValue());
	}

	/** The colour that the view paints at its centre. */
	private int colour() {
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		view_.paint(image.getGraphics());
		return image.getRGB(100, 100) & 0xffffff;
	}

	private static void assertNear(int expected, int actual) {
		for (int shift = 0; shift <= 16; shift += 8) {
			int diff = ((expected >> shift) & 0xff) - ((actual >> shift) & 0xff);
			assertTrue("expected " + Integer.toHexString(expected) + " but was "
					+ Integer.toHexString(actual), Math.abs(diff) < 16);
		}
	}

	private static void click(AbstractButton... buttons) throws Exception {
		onEdt(() -> {
			for (AbstractButton button : buttons) {
				button.doClick();
			}
			return null;
		});
	}

	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!onEdt(condition)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}

	/**
	 * Clicks the item, then answers the file chooser that it opens: approves the given file, or
	 * cancels where it is null, and lets the event thread finish what the answer starts.
	 */
	private static void answerChooser(AbstractButton item, File choice) throws Exception {
		SwingUtilities.invokeLater(() -> item.doClick());
		JFileChooser chooser = waitForDialog(JFileChooser.class);
		onEdt(() -> {
			if (choice == null) {
				chooser.cancelSelection();
			} else {
				chooser.setSelectedFile(choice);
				chooser.approveSelection();
			}
			return null;
		});
		onEdt(() -> null);
	}

	/** Waits for a modal dialog holding a component of the given type, and returns it. */
	private static <T extends Component> T waitForDialog(Class<T> type) throws Exception {
		List<T> found = new ArrayList<T>();
		waitUntil(() -> {
			T component = findInShowingWindow(type);
			return component != null && found.add(component);
		});
		return found.get(0);
	}

	private static <T extends Component> T findInShowingWindow(Class<T> type) {
		for (Window window : Window.getWindows()) {
			T component = window.isShowing() ? find(window, type) : null;
			if (component != null) {
				return component;
			}
		}
		return null;
	}

	private static <T extends Component> T find(Component component, Class<T> type) {
		if (type.isInstance(component)) {
			return type.cast(component);
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Answers a message box as its OK button would. */
	private static void close(JOptionPane pane) throws Exception {
		onEdt(() -> {
			pane.setValue(JOptionPane.OK_OPTION);
			return null;
		});
	}
}
