package instance;

/**
 * Fails to create an instance and throws an {@link UnsupportedOperationException}.
 */
public final class UnsupportedAllocator extends ObjectAllocator {
   @Override
   public <T> T allocate(Class<T> type) {
      // Always throws, even for concrete classes. No instantiability check runs first.
      throw new UnsupportedOperationException("Cannot allocate " + type);
   }
}
