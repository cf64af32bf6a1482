/*
 * Base of the strategies that return a new instance of a requested class. The shared
 * ensureInstantiable check rejects interfaces and abstract classes with an
 * UnsupportedOperationException that names the class.
 */
package instance;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

import helpers.Analytics;

/**
 * Base for the strategies that create instances of a given class.
 */
public abstract class ObjectAllocator {
   public abstract <T> T allocate(Class<T> type) throws IllegalAccessException, InvocationTargetException;

   public static void ensureInstantiable(Class<?> type) {
      int modifiers = type.getModifiers();

      if(Modifier.isInterface(modifiers)) {
         throw new UnsupportedOperationException(Analytics.builder("Interface can't be instantiated! Interface name: ")
               .append(type.getName()).toString());
      }
      // Interfaces are checked first because their modifiers also carry abstract, so this message
      // is reached only by abstract classes.
      if(Modifier.isAbstract(modifiers)) {
         throw new UnsupportedOperationException(Analytics.builder("Abstract class can't be instantiated! Class name: ")
               .append(type.getName()).toString());
      }
   }
}
