/*
 * Clears BannerAds.adCooldown when run.
 */
package ads;

public class ResetFlagRunnable implements Runnable {

    @Override
    public void run() {
        BannerAds.adCooldown = false;
    }
}
