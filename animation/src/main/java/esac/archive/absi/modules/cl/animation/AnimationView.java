/*
 * Shows animation frames in a fixed-size component by drawing each new image, stretched to the
 * component size, into an off-screen RGB buffer and copying that buffer to the screen.
 * update(Image) stores the frame and asks for a repaint; paint does the drawing, or fills black
 * when no frame is set yet. A right-click popup offers Save, which writes the buffer, and so the
 * last painted frame, to a JPEG file the user picks.
 */
package esac.archive.absi.modules.cl.animation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

public class AnimationView extends JComponent {

    private static final long serialVersionUID = -6885836496810251524L;

	private static Logger logger = Logger.getLogger(AnimationView.class);
	
    private static final int DEFAULT_WIDTH = 1024;

    private static final int DEFAULT_HEIGHT = 1024;

    private static final Color DEFAULT_BGCOLOR = Color.black;

    /**
     * Size of the buffer and of the drawn area, fixed at construction; 1024 by 1024 if none is
     * given.
     */
    private int width_;
    
    private int height_;
    
    private BufferedImage offScreenImg_;

    private Graphics2D offScreen_;

    private Image image_;

    private JPopupMenu popupMenu_;

    private JMenuItem saveMenuItem_;

    public AnimationView() {
	this(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    public AnimationView(Dimension d) {
	this(d.width, d.height);
    }

    public AnimationView(int width, int height) {
	
	width_ = width;
	height_ = height;
	
	initialize();
    }

    public void initialize() {

	// The buffer and its Graphics2D live as long as the view, and every frame and every clear
	// draws into them.
	offScreenImg_ = new BufferedImage(width_, height_, BufferedImage.TYPE_INT_RGB);
	offScreen_ = offScreenImg_.createGraphics();

	offScreen_.setColor(DEFAULT_BGCOLOR);
	offScreen_.fillRect(0, 0, width_, height_);

	// -- Rendering hints.
	RenderingHints hints = new RenderingHints(
		RenderingHints.KEY_ANTIALIASING,
		RenderingHints.VALUE_ANTIALIAS_ON);

	hints.put(	RenderingHints.KEY_INTERPOLATION,
		RenderingHints.VALUE_INTERPOLATION_BILINEAR);

	offScreen_.addRenderingHints(hints);

	setPreferredSize(new Dimension(width_, height_));

	this.popupMenu_ = new JPopupMenu();
	this.saveMenuItem_ = new JMenuItem();
	saveMenuItem_.setText("Save...");
	this.popupMenu_.add(saveMenuItem_);

	// The Save item reacts on mouse press, hiding the popup before the file dialog opens.
	saveMenuItem_.addMouseListener(new MouseAdapter() {
	    public void mousePressed(MouseEvent evt) {
		popupMenu_.setVisible( false);
		saveImage();
	    }
	});

	// The popup check runs on both press and release because platforms differ in which of the two
	// counts as the popup trigger.
	addMouseListener( new MouseAdapter() {
	    public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
		    popupMenu_.show(e.getComponent(),e.getX(),e.getY());
		}
	    }
	    public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
		    popupMenu_.show(e.getComponent(),e.getX(),e.getY());
		}
	    }
	});

    }


    public void update(Image image) {
	logger.debug("update method invoked");
	image_ = image;
	this.repaint();
    }

    @Override
    public void update(Graphics g) {
	this.paint(g);
    }

    /**
     * Only the buffer is blanked. image_ is kept and nothing is repainted, so the next paint draws
     * the stored frame over it again.
     */
    public void clear() {

	offScreen_.setColor(DEFAULT_BGCOLOR);
	offScreen_.fillRect(0, 0, width_, height_);

    }

    @Override
    public void paint(Graphics g) {


	logger.debug("paint method invoked");
	if (image_ == null) {
	    g.setColor(DEFAULT_BGCOLOR);
	    g.fillRect(0, 0, width_, height_);
	} else {
	    // Scaling into the buffer first keeps a copy of what is shown, which saveImage writes out.
	    offScreen_.drawImage(image_, 0, 0, width_, height_, this);
	    g.drawImage(offScreenImg_, 0, 0, width_, height_, this);
	}

    }

    protected void saveImage(){
	
	
	JFileChooser fileChooser=new JFileChooser();
	fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
	fileChooser.setVisible(true);
	fileChooser.showDialog(this, "Save Image ");
	File file = null;
	
	try{
	    // If no file was selected, getSelectedFile gives null and this line throws before file is
	    // set, which the catch treats as a cancel.
	    file = new File(fileChooser.getSelectedFile().getAbsolutePath() );
	    ImageIO.write(offScreenImg_, "jpg", file);
	    
	    String msg = "Image saved to " + file.getAbsolutePath();
		
	    logger.debug(msg);
	    

	    
	    JOptionPane.showMessageDialog(getParent(), msg,"Save",JOptionPane.INFORMATION_MESSAGE);

	}catch(Exception e){
	    // no file chosen (dialog cancelled)
	    if(file == null) return;
	    // Any other write failure is logged and reported in an error dialog.
	    String msg = " Error saving Image to file " + file.getAbsolutePath();
	    logger.error(msg);
	    JOptionPane.showMessageDialog(getParent(), msg,"Save ERROR",JOptionPane.ERROR_MESSAGE);
	}

	
    }
}
