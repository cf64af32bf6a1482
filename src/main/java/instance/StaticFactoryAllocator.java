package instance;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Uses a static factory method taking the class and {@code Object.class} to create instances.
 */
public final class StaticFactoryAllocator extends ObjectAllocator {
   public final Method method;

   public StaticFactoryAllocator(Method method) {
      this.method = method;
   }

   @Override
   public <T> T allocate(Class<T> type) throws IllegalAccessException, InvocationTargetException {
      ensureInstantiable(type);

      // The receiver is null because the method is static. The second argument is always
      // Object.class, whatever type is requested.
      @SuppressWarnings("unchecked")
      T newInstance = (T) method.invoke(null, type, Object.class);

      return newInstance;
   }
}
