/*
 * A Swing slider look that, for horizontal sliders, draws the track as a rounded bar and the thumb
 * as an image. A background Task's progress is shown as a light gray fill, and the part up to the
 * thumb is drawn with a dark gradient. The task is polled through isDone, getCurrent and
 * getLengthOfTask each time the track is painted, and this class schedules no repaint of its own.
 * Vertical sliders fall back to BasicSliderUI, and focus, ticks and labels are never painted.
 */
package esac.archive.absi.modules.cl.animation;

import esac.archive.absi.modules.cl.animation.task.Task;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

import org.apache.log4j.Logger;

public class ProgressSliderUI extends BasicSliderUI
{

	private Logger logger = Logger.getLogger(ProgressSliderUI.class);

	/**
	 * Task whose progress is drawn, set either in the constructor or through setBackgroundTask;
	 * while it is null, only the background, border and thumb fill are painted.
	 */
	private Task bgTask_;

	private final Color BACKGROUND_COLOR = Color.black;

	private final Color BORDER_COLOR = Color.black;

	private final Color PROGRESS_BACKGROUND_COLOR = Color.lightGray;

	private final Color PROGRESS_FOREGROUND_COLOR = Color.darkGray.brighter()
			.brighter();

	/**
	 * Loaded from the classpath once per UI instance; paintThumb scales it into thumbRect.
	 */
	private final Image THUMB_IMAGE = new ImageIcon(
			ProgressSliderUI.class
					.getResource("/esac/archive/absi/modules/cl/animation/resources/slider-thumb.png"))
			.getImage();

	public ProgressSliderUI(JSlider s, Task bg)
	{
		this(s);
		bgTask_ = bg;
	}

	public ProgressSliderUI(JSlider s)
	{
		super(s);
		// Non-opaque, so Swing does not fill the whole slider rectangle and the corners outside
		// the rounded track stay transparent.
		s.setOpaque(false);
	}

	protected void paintProgress(Graphics g)
	{
		logger.debug("paintProgress invoked!");

		Graphics2D g2 = (Graphics2D) g;
		g2
				.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);

		// This defines the main progress area of the slider
		Rectangle trackBounds = new Rectangle(trackRect.x, 0, slider.getWidth()
				- thumbRect.width, slider.getHeight());

		// This translates to the beginning of the slider main area
		g2.translate(trackBounds.x, trackBounds.y);

		// This paints background
		g2.setColor(BACKGROUND_COLOR);
		// Inset by one pixel so the border drawn next stays visible around the fill.
		g2.fillRoundRect(1, 1, trackBounds.width - 1, trackBounds.height - 2,
				10, 10);
		g2.setStroke(new BasicStroke(1.5f));

		// This paints border
		g2.setColor(BORDER_COLOR);
		g2.drawRoundRect(0, 0, trackBounds.width - 1, trackBounds.height - 1,
				10, 10);

		if (bgTask_ != null)
		{
			g2.setColor(PROGRESS_BACKGROUND_COLOR);

			// This checks if task has finished because progress could be equal
			// to trackBounds just before task is actually finished...

			int progress = 0;

			if (bgTask_.isDone())
			{
				// The loading tasks leave current at lengthOfTask - 1 when they finish, so a
				// finished task would otherwise draw slightly short of the full width.
				progress = trackBounds.width - 2;
			}
			else
			{
				// Multiplying before dividing keeps the integer fraction: current 3 of length 10
				// on a 200-pixel track gives 3 * 200 / 10 = 60 pixels.
				progress = bgTask_.getCurrent() * trackBounds.width
						/ bgTask_.getLengthOfTask();
			}

			g2.fillRoundRect(1, 1, progress - 1, trackBounds.height - 2, 10, 10);
		}

		// At the minimum value the thumb sits at the start of the track, so there is nothing to
		// fill.
		if (slider.getValue() > slider.getMinimum())
		{
			// The gradient runs vertically, from black at the top to the foreground colour a
			// quarter of the way down; because it is not cyclic, everything below that uses the
			// foreground colour.
			GradientPaint gradient = new GradientPaint(trackBounds.width / 2,
					0, BACKGROUND_COLOR, trackBounds.width / 2,
					trackBounds.height / 4, PROGRESS_FOREGROUND_COLOR, false);
			g2.setPaint(gradient);

			// Fill up to the thumb position
			g2.fillRoundRect(1, 1, thumbRect.x - 1, trackBounds.height - 2, 10,
					10);
		}

		// This translates back to the origin
		g2.translate(-trackBounds.x, -trackBounds.y);
	}

	public void setBackgroundTask(Task task)
	{
		bgTask_ = task;
	}

	protected void installListeners(JSlider slider)
	{
		super.installListeners(slider);
	}

	protected void uninstallListeners(JSlider slider)
	{
		super.uninstallListeners(slider);
	}

	protected Dimension getThumbSize()
	{
		// A fixed 16 by 16 size, which is also the box the thumb image is scaled into.
		if (slider.getOrientation() == JSlider.HORIZONTAL)
		{
			return new Dimension(16, 16);
		}
		else
			return super.getThumbSize();
	}

	public void paintTrack(Graphics g)
	{
		// For horizontal sliders paintProgress replaces the default track entirely.
		if (slider.getOrientation() == JSlider.HORIZONTAL)
		{
			paintProgress(g);
		}
		else
			super.paintTrack(g);
	}

	public void paintThumb(Graphics g)
	{
		logger.debug("paintThumb invoked!");

		if (slider.getOrientation() == JSlider.HORIZONTAL)
		{
			try
			{
				Graphics2D g2 = (Graphics2D) g;
				// Drawn at y 0 rather than thumbRect.y, so the thumb lines up with the track,
				// which spans the full slider height starting at 0.
				g2
						.drawImage(THUMB_IMAGE, thumbRect.x, 0, thumbRect.width,
								thumbRect.height, null);
			}
			catch (Exception e)
			{
				// If drawing the image throws, the default BasicSliderUI thumb is drawn instead.
				logger.warn("Using default thumb for BasicSliderUI");

				super.paintThumb(g);
			}
		}
		else
			super.paintThumb(g);
	}

	/**
	 * These empty overrides stop BasicSliderUI from drawing the focus rectangle, ticks and labels.
	 */
	public void paintFocus(Graphics g)
	{
	}

	public void paintTicks(Graphics g)
	{
	}

	public void paintLabels(Graphics g)
	{
	}

	public void paintHorizontalLabel(Graphics g, int value, Component label)
	{
	}

	public void paintVerticalLabel(Graphics g, int value, Component label)
	{
	}

}
