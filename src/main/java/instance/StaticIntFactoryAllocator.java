package instance;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Uses a static factory method taking the class and an integer argument to create instances.
 */
public final class StaticIntFactoryAllocator extends ObjectAllocator {
   public final Method method;
   public final int argument;

   public StaticIntFactoryAllocator(Method method, int argument) {
      this.method = method;
      this.argument = argument;
   }

   @Override
   public <T> T allocate(Class<T> type) throws IllegalAccessException, InvocationTargetException {
      ensureInstantiable(type);

      // The receiver is null because the method is static. The stored integer is passed unchanged
      // as the second argument on every call.
      @SuppressWarnings("unchecked")
      T newInstance = (T) method.invoke(null, type, argument);

      return newInstance;
   }
}
