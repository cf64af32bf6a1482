/*
 * Makes a reflected field, method or constructor accessible by calling setAccessible(true) on it
 * directly.
 */
package reflection;

import java.lang.reflect.AccessibleObject;

public final class LegacyAccessor extends Accessor {
    @Override
    public void setAccessible(AccessibleObject object) {
        object.setAccessible(true);
    }
}
