/*
 * Creates implementation objects by name. A Properties table, loaded once from the bean.properties
 * asset, maps a requested class's simple name to a fully qualified class name, and getImpl
 * instantiates that class through its no-argument constructor. Loading runs when this class is
 * first used and reads GloableParams.application.
 */
package com.jalvivio.enjoywificompact.util;

import com.jalvivio.enjoywificompact.gloable.GloableParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class BeanFactory {
	
	private static Properties properties = new Properties();
	static{
		try {			
			InputStream is = GloableParams.application.getResources().getAssets().open("bean.properties", 0);
			properties.load(is);
			is.close();
		} catch (IOException e) {
			// If the asset can't be read the table stays empty, so every later getImpl call
			// returns null.
			e.printStackTrace();
		}
	}
	
	/**
	 * A missing key makes Class.forName(null) throw; that and every other failure is caught and
	 * yields null. Each call builds a new instance, and synchronized makes calls run one at a
	 * time.
	 */
	public synchronized static <T> T getImpl(Class<T> clazz){
		String key = clazz.getSimpleName();
		try {
			String className = properties.getProperty(key);
			return (T)Class.forName(className).newInstance();
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return null;
	}
	
	
}
