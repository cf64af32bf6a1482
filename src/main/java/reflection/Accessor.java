/*
 * Chooses one shared Accessor when the class loads: LegacyAccessor if SdkVersion.sdkInt is below
 * 9, otherwise ModernAccessor.
 */
package reflection;

import instance.SdkVersion;

import java.lang.reflect.AccessibleObject;

public abstract class Accessor {
    public abstract void setAccessible(AccessibleObject obj);

    public static final Accessor instance =
            (SdkVersion.sdkInt < 9)
                    ? new LegacyAccessor()
                    : new ModernAccessor();
}
