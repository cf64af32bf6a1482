/*
 * Creates instances by calling the stored method on the stored receiver with the requested class
 * as its only argument, after ensureInstantiable rejects interfaces and abstract classes.
 */
package instance;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Uses an instance method with one argument to create instances.
 */
public final class InstanceMethodAllocator extends ObjectAllocator {
   public final Method method;
   public final Object instance;

   public InstanceMethodAllocator(Method method, Object instance) {
      this.method = method;
      this.instance = instance;
   }

   @Override
   public <T> T allocate(Class<T> type) throws IllegalAccessException, InvocationTargetException {
      ensureInstantiable(type);

      // The cast is unchecked, so a result of another type fails only where the caller uses it as
      // T.
      @SuppressWarnings("unchecked")
      T newInstance = (T) method.invoke(instance, type);

      return newInstance;
   }
}
