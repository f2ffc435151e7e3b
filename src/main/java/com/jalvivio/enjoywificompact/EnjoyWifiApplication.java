/*
 * Sets up process-wide services when the application starts: the event bus, the Facebook SDK, a
 * shared image loader, Flurry analytics and a native library. It also stores the application
 * context in GloableParams. The image loader and its display options are built once and stored in
 * GloableParams, so other code can reuse one configured instance.
 */
package com.jalvivio.enjoywificompact;

import android.app.Application;

import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.GloableParams;
import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.disc.impl.FileCountLimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class EnjoyWifiApplication extends Application{
	
	@Override
	public void onCreate() {
		super.onCreate();
		//EventBus
		Controller.initEventBus();
		//Facebook
		FacebookSdk.sdkInitialize(this);
		//Image Loader
		initImageLoaderOption();
		//FlurryAgent
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
		// The application context is used instead of an activity context, so the stored reference
		// lives as long as the process.
		GloableParams.application=getApplicationContext();
		GloableParams.context=GloableParams.application;
		System.loadLibrary("secretkey");

	}
	
	private void initImageLoaderOption(){
		// Cached images go into an "EnjoyWifi/Cache" folder obtained from StorageUtils for this
		// app.
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "EnjoyWifi/Cache");//缓存文件夹路径
		
		// Three loader threads run at priority NORM_PRIORITY - 2 (5 - 2 = 3). With LIFO order, the
		// most recently requested image loads first. The memory cache holds 4 * 1024 * 1024 =
		// 4194304 bytes and evicts the oldest entries first. The disc cache is capped at 100
		// files, and a 16 MiB disc size is also set.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())  
		    
		.threadPoolSize(3) 
	  
		.threadPriority(Thread.NORM_PRIORITY - 2)  
		.denyCacheImageMultipleSizesInMemory()  
	   
		.tasksProcessingOrder(QueueProcessingType.LIFO) 
		.memoryCache(new FIFOLimitedMemoryCache(4 * 1024 * 1024)) 
		.discCache(new FileCountLimitedDiscCache(cacheDir,100))
		.discCacheSize(16 * 1024 * 1024)
		.writeDebugLogs()    
		.build();  
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		
		// Every image shown with these options is cached in memory and on disc, is rotated
		// according to its EXIF data, and is drawn with corners rounded by a radius of 20.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)  
		.cacheOnDisc(true)  
		.considerExifParams(true)  
		.displayer(new RoundedBitmapDisplayer(20)) 
		.build(); 
		
		GloableParams.imageloader=imageLoader;
		GloableParams.cacheoption=options;
	}

}
