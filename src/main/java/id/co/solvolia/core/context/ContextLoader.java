package id.co.solvolia.core.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Object loader class.
 * 
 */
public class ContextLoader {
	private static BeanFactory defaultContext = null;
	private static Map<String, BeanFactory> fileContexts = new ConcurrentHashMap<String, BeanFactory>();

	/**
	 * Get context file by xmlConfig name.
	 * 
	 * @param filename
	 * @return {@link BeanFactory}
	 */
	public static BeanFactory getContext(String filename) {
		// Each call builds a new application context from the classpath file; nothing is cached
		// here.
		BeanFactory bf = new ClassPathXmlApplicationContext(filename);
		return bf;
	}

	/**
	 * Get bean from the default context loaded from context-factory.xml
	 * 
	 * @param beanName
	 * @return {@link Object}
	 */
	public static Object getBean(String beanName) {
		// The default context is created on first use and reused by every later call.
		if (defaultContext == null) {
			defaultContext = getContext("context-factory.xml");
		}
		return defaultContext.getBean(beanName);
	}

	/**
	 * Get bean from the context loaded by filename.
	 * 
	 * @param filename
	 * @param beanName
	 * @return {@link Object}
	 */
	public static Object getBean(String filename, String beanName) {
		// The context of each file is loaded on its first lookup and reused afterwards.
		return fileContexts.computeIfAbsent(filename, ContextLoader::getContext).getBean(beanName);
	}
}
