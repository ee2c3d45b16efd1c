package esac.archive.absi.modules.cl.animation;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * Image object to hold the byte array conversion of an image. Useful
 * when storing image byte arrays on critical data structures.
 */
public class ImageInBytes {
	
	private Logger logger = Logger.getLogger(ImageInBytes.class);
	
	private byte[] imageInBytes;
	
	/**
	 * Constructor.
	 * @param imageInBytes Byte array of an image
	 */
	public ImageInBytes(byte[] imageInBytes) {
		setImageInBytes(imageInBytes);
	}
	
	/**
	 * byte[] getter
	 * @return pixel data representation
	 */
	public byte[] getImageInBytes() {
		return imageInBytes;
	}
	
	/**
	 * byte[] setter
	 * @param imageInBytes pixel data representation
	 */
	public void setImageInBytes(byte[] imageInBytes) {
		// The array is kept as given, without copying.
		this.imageInBytes = imageInBytes;
	}
	
	/**
	 * Get the BufferedImage from the internal stored byte array.
	 * @return BufferedImage representation of the stored array image
	 */
	public BufferedImage getImage() {
		// Null bytes give a null image instead of an exception.
		if( this.getImageInBytes() == null ) {
			return null;
		}
		InputStream in = new ByteArrayInputStream(this.getImageInBytes());
	    
		try {
			// Use ImageIO to read pixel data
			return ImageIO.read(in);
		} catch (IOException e) {
			logger.error("Error converting the byte[] to BufferedImage: " + e);
			return null;
		}
	}
}
