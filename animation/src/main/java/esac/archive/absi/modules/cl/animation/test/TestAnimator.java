/*
 * Turns a fixed list of image addresses into URL objects in the same order, then hands them to
 * Animator with the value 200, sets the title and makes it visible. Everything runs inside one try
 * block.
 */
package esac.archive.absi.modules.cl.animation.test;

import esac.archive.absi.modules.cl.animation.Animator;

import java.net.URL;

public class TestAnimator {

	/**
	 * Each entry must be a well-formed URL, or the loop throws before any Animator is built.
	 */
	protected static final String[] imageList = {
		"http://archive.example/ftp_public/sampleuser/20011130_0003_eit195_1024.jpg", 
		"http://archive.example/ftp_public/sampleuser/20011130_0013_eit195_1024.jpg",
		"http://archive.example/ftp_public/sampleuser/20011130_0024_eit195_1024.jpg",
		"http://archive.example/ftp_public/sampleuser/20011130_0036_eit195_1024.jpg",
		"http://archive.example/ftp_public/sampleuser/20011130_0046_eit195_1024.jpg",
		"http://archive.example/ftp_public/sampleuser/20011130_0056_eit195_1024.jpg",
		"http://archive.example/ftp_public/sampleuser/20011130_0107_eit195_1024.jpg",
		"http://archive.example/ftp_public/sampleuser/20011130_0117_eit195_1024.jpg",
		"http://archive.example/ftp_public/sampleuser/20011130_0129_eit195_1024.jpg",
		"http://archive.example/ftp_public/sampleuser/20011130_0140_eit171_1024.jpg",
		"http://archive.example/ftp_public/sampleuser/20011130_0146_eit284_1024.jpg",
		"http://archive.example/ftp_public/sampleuser/20011130_0153_eit195_1024.jpg",
		"http://archive.example/ftp_public/sampleuser/20011130_1236_eit195_1024.jpg"};

	
	/**
	 * Test method
	 * 
	 * @param args command-line parameters
	 */
	public static void main(String[] args){
		try{
			int numOfImgs = imageList.length;
			URL[] urlList = new URL[numOfImgs];
			// Index i maps one-to-one, so urlList keeps imageList's order.
			for (int i=0; i<numOfImgs; i++){
				urlList[i] = new URL(imageList[i]);
			}
			Animator animator = new Animator(urlList, 200);
			animator.setTitle("ABSI Animator");
			// setTitle is called before setVisible, so the title is in place when it is shown.
			animator.setVisible(true);
		} catch (Exception e){
			// Any failure, such as a MalformedURLException from a bad address, is only printed to
			// standard error.
			e.printStackTrace();
		}
	}
}
