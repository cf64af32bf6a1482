/*
 * Helpers shared by the player tests. writeMp3 builds the media files they load,
 * forgetFileProviderRoots resets a process-wide cache between tests, and idleUntil is the wait
 * they use for player state.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Small real media files for player tests, and a wait that lets ExoPlayer's thread work. */
public final class SampleMedia {
    private SampleMedia() {
    }

    /**
     * An MPEG-1 Layer III file of silent 128 kbit/s 44.1 kHz frames. Robolectric has no decoder for
     * it, so ExoPlayer selects no renderer and plays it on its own clock: the file ends only when
     * the test advances the looper clock by its length.
     */
    public static File writeMp3(File file, int millis) throws IOException {
        // Frame count at 1152 samples per frame, truncated and then plus one. For example, 3000 ms
        // gives 3000*44100/1152/1000 = 114, so 115 frames of 417 bytes, 47955 bytes in all. The
        // product is int arithmetic, so millis must stay under about 48,695.
        int frames = millis * 44100 / 1152 / 1000 + 1;
        byte[] data = new byte[frames * 417];
        // Only the first four bytes of each frame are set; the rest stay zero.
        for (int i = 0; i < frames; i++) {
            data[i * 417] = (byte) 0xFF;
            data[i * 417 + 1] = (byte) 0xFB;
            data[i * 417 + 2] = (byte) 0x90;
            data[i * 417 + 3] = (byte) 0x00;
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** FileProvider keeps its roots per authority for the process; each test has its own storage. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is made accessible and then read with a null
        // instance.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Advances the main looper's clock in small steps until the condition holds (or ~20 s pass). */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            // The 5 ms real sleep lets ExoPlayer's playback thread run between clock advances. The
            // condition is checked once more after the last round.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }
}
