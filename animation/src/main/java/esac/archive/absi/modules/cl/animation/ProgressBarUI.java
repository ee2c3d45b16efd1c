package esac.archive.absi.modules.cl.animation;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicProgressBarUI;

import org.apache.log4j.Logger;

/**
 * Progress bar UI that paints a rounded dark bar with a lighter progress
 * area.
 */
public class ProgressBarUI extends BasicProgressBarUI {
	
	private Logger logger = Logger.getLogger(ProgressBarUI.class);

    // background color of the bar.
    private final Color BACKGROUND_COLOR = new Color(0, 0, 0);

    // border color
    private final Color BORDER_COLOR = Color.black;

    // foreground color of the bar.
    private final Color FOREGROUND_COLOR = Color.darkGray.brighter().brighter();

    public void paint(Graphics g, JComponent c) {
    	logger.debug("paint invoked!");
        Graphics2D g2 = (Graphics2D) g;
        int barRectX = 0;
        int barRectY = 0;
        int barRectWidth = progressBar.getWidth();
        int barRectHeight = progressBar.getHeight();
        Insets b = progressBar.getInsets(); // area for borders/margin space

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        barRectX += b.left;
        barRectY += b.top;
        // Both insets are removed from the size. For example, width 200 with 2-pixel insets gives
        // x = 2 and width 196.
        barRectWidth -= b.right + barRectX;
        barRectHeight -= b.bottom + barRectY;

        // Computed by the base class and used here only to place the text.
        int amountFull = getAmountFull(b, barRectWidth, barRectHeight);
        
        //Draw background
        g2.setColor(BACKGROUND_COLOR);
        g2.fillRoundRect(barRectX, barRectY, barRectWidth, barRectHeight, 10, 10);

        //Draw border
        g2.setColor(BORDER_COLOR);
        g2.drawRoundRect(barRectX, barRectY, barRectWidth, barRectHeight, 10, 10);

        g2.setColor(FOREGROUND_COLOR);

        GradientPaint gradient = new GradientPaint(barRectWidth / 2, 0,
                BACKGROUND_COLOR, barRectWidth / 2, barRectHeight / 4,
                FOREGROUND_COLOR, false);
        g2.setPaint(gradient);

        // Compute the progress amount
        // A zero maximum, as for a task of length 0, draws no progress.
        int progress = progressBar.getMaximum() == 0 ? 0
                : barRectWidth * progressBar.getValue() / progressBar.getMaximum();
        
        // Draw the progress bar.
        g2.fillRoundRect(barRectX, barRectY, progress - 1, barRectHeight, 10, 10);

        // Draw text
        if (progressBar.isStringPainted()) {
            g2.setColor(BACKGROUND_COLOR);
            paintString(g, barRectX, barRectY, barRectWidth, barRectHeight, amountFull, b);
        }
    }
}
