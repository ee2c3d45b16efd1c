/*
 * Draws a borderless, unfilled Swing button whose look is painted by hand: a rounded outline, a
 * line under it, and an icon chosen by the type given at construction. A play button shows a
 * triangle until start or resume sets showPause_, then shows two pause bars until stop or pause
 * clears it. A stop button always shows a square. Enabling or disabling swaps the outline colour
 * between two look-and-feel colours.
 */
package esac.archive.absi.modules.cl.animation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;
import javax.swing.UIManager;

public class AnimationControlButton extends JButton {

    private static final long serialVersionUID = 6459599717174838969L;

    /**
     * Outline and icon colour. It starts from the look-and-feel toolbar border colour and is
     * replaced by setBorderColor or setEnabled.
     */
    private Color bColor = UIManager.getColor("Button.toolBarBorderBackground");

    private int type_;

    private boolean showPause_ = false;

    public static final int PLAY_BUTTON = 0;

    public static final int STOP_BUTTON = 1;

    public AnimationControlButton(int type) {
	super();
	// Turning off the standard border and background leaves only what paintComponent draws.
	super.setBorderPainted( false );
	super.setContentAreaFilled(false);

	type_ = type;

    }

    public void setBorderColor(Color color) {
	bColor = color;
    }

    public void start(){
	showPause_ = true;
	this.repaint();
    }

    public void stop(){
	showPause_ = false;
	this.repaint();
    }


    /**
     * Pausing shows the play triangle again, exactly as stop does.
     */
    public void pause(){
	stop();
    }


    public void resume(){
	start();
    }


    public void setEnabled(boolean b) {
	bColor = b ? UIManager.getColor("Button.toolBarBorderBackground") : 
	    	     UIManager.getColor("Button.disabledToolBarBorderBackground");
	super.setEnabled(b);
    }

    public void paintComponent(Graphics g) {

	super.paintComponent(g);

	Graphics2D g2 = (Graphics2D)g;

	g2.setColor(bColor);
	g2.setRenderingHint(
		RenderingHints.KEY_ANTIALIASING,
		RenderingHints.VALUE_ANTIALIAS_ON);

	g2.setStroke(new BasicStroke(1.2f));
	g2.draw(new RoundRectangle2D.Double(1,1, getWidth()-3,getHeight()-3,10,10));

	paintIcon(g2);

	// -- shadow below button
	g2.setStroke(new BasicStroke(1.5f));
	g2.drawLine(4, getHeight()-3, getWidth()-4 ,getHeight()-3 );

	g2.dispose();

    }

    private void paintIcon(Graphics2D g2){

	// Icon sizes are fractions of the button size. At 26 by 26 the triangle has corners (9,9),
	// (9,17) and (17,13); each pause bar is 3 wide and 8 high, at x 9 and x 14; the stop square is
	// 8 by 8 at (9,9).
	switch(type_){

	case PLAY_BUTTON:
	    if(!showPause_){
		Polygon p = new Polygon();
		p.addPoint(getWidth()/2 - getWidth()/6, getHeight()/2 - getHeight() /6 );
		p.addPoint(getWidth()/2- getWidth()/6,getHeight()/2 - getHeight()/6 + getHeight()/3);
		p.addPoint(getWidth()/2 + getWidth()/6,(getHeight()/2));
		g2.fillPolygon(p);
	    }else{
		g2.fillRect(
			getWidth()/2 - getWidth() /6, 
			getHeight()/2 - getHeight() /6,
			getWidth()/7, 
			getHeight() /3);
		g2.fillRect(
			getWidth()/2+getWidth()/6-getWidth()/7,
			getHeight()/2 - getHeight() /6,
			getWidth()/7, 
			getHeight() /3);
	    }
	    break;

	case STOP_BUTTON:
	    g2.fillRect(
		    getWidth()/2 - getWidth() /6,
		    getHeight()/2 - getHeight() /6,
		    getWidth()/3, 
		    getHeight() /3);
	    break;


	}

    }
}
