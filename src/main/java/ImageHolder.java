/*
 * Wraps one image path and loads its media image lazily on the first getImage call, keeping it in
 * use until unload releases it. After unload, the next request loads the image again. Every
 * factory goes through create with source 1, and width and height are only the values passed in, 0
 * when none were given.
 */
import com.nttdocomo.io.ConnectionException;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.MediaImage;

public class ImageHolder {
	
	private final String path;
	private MediaImage image;
	private boolean loaded;
	private int source;
	private int width,height;
	
	private ImageHolder(String path,int source,int w,int h) {
		width=w;
		height=h;
		this.path=path;
		this.source=source;
	}
	
	public static ImageHolder loadMedia(String path) {
		return loadMedia(path,false);
	}

	public static ImageHolder load(String path,int w,int h) {
		return(loadMedia(path,false,w,h));
	}

	public static ImageHolder loadMedia(String path,boolean preload) {
		return loadMedia(path,preload,0,0);
	}

	public static ImageHolder loadMedia(String path,boolean preload,int w,int h) {
		return create(path,preload,1,w,h);
	}
			
	public static ImageHolder load(String path) {
		return load(path,false);
	}

	public static ImageHolder load(String path,boolean preload) {
		return load(path,preload,0,0);
	}

	public static ImageHolder load(String path,boolean preload,int w,int h) {
		return create(path,preload,1,w,h);
	}

	private static ImageHolder create(String path,boolean preload,int source,int w,int h) {
		ImageHolder result=new ImageHolder(path,source,w,h);
		// Preloading just calls getImage at once and logs the result.
		if(preload)
			System.out.println("Try first load: "+result.getImage());
		return(result);
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void unload() {
		if(image!=null) {
			System.out.println("Unload: "+path);
			image.unuse();
			image.dispose();
			loaded=false;
			image=null;
			System.gc();
		}
	}
	
	/**
	 * A failed use() clears the image so a later call tries again; null is returned until loading
	 * works.
	 */
	public synchronized Image getImage() {
		if(image==null) {
			// Only source 1 is handled; any other value leaves the image null.
			switch(source) {
			case 1:
				image=ImageLoader.getMediaImage(path);
				break;
			}
			if(image!=null) {
				try {
					image.use();
					loaded=true;
				} 
				catch(ConnectionException ex) {
					ex.printStackTrace();
					loaded=false;
					image=null;
				}
			}		
		}
		if(image!=null&&loaded)
			return(image.getImage());
		else
			return(null);	
	}	
}
