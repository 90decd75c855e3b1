// Stand-in for ProgressManager's ProgressInfo: the progress of one response body, updated in place.
package me.jessyan.progressmanager.body;

public class ProgressInfo {

    private final long id;
    private long contentLength;
    private long currentBytes;
    private boolean finish;

    public ProgressInfo(long id, long contentLength) {
        this.id = id;
        this.contentLength = contentLength;
    }

    /** Later requests get larger ids. */
    public long getId() {
        return id;
    }

    public long getContentLength() {
        return contentLength;
    }

    public int getPercent() {
        return contentLength <= 0 ? 0 : (int) (currentBytes * 100 / contentLength);
    }

    public boolean isFinish() {
        return finish;
    }

    /** Adds bytes read; at the end of the body it is finished, and an unknown length becomes the count read. */
    public void update(long bytesRead, boolean end) {
        currentBytes += bytesRead;
        if (end) {
            finish = true;
            if (contentLength < 0) {
                contentLength = currentBytes;
            }
        }
    }

    /** Takes the values of another report of the same body. */
    public void set(ProgressInfo other) {
        contentLength = other.contentLength;
        currentBytes = other.currentBytes;
        finish = other.finish;
    }
}
