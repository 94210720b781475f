package app.ads;

/**
 * Allow listener implementer to receive cloud save/load completion notifications,
 * an optional status message, and an array of data for loads.
 */
public interface CloudCallback {
    public void onMessage(String message, boolean showBusy);
    /**
     * data holds the loaded bytes for the named file.
     */
    public void onDataLoaded(String filename, byte[] data);
    public void onComplete();
}
