/*
 * Holds one video download task: its URLs, an int state code, progress figures, and file and cover
 * locations, all set through plain setters. The is* predicates read raw state codes (0 idle, -1 or
 * 1 pending, those plus 2 or 3 active, 6 or 10 error, 11 completed), and the type code 1 means
 * video. equals compares the url alone. clone and reset each cover a fixed subset of fields, and
 * getTimestamp reports elapsed time for the Timestamped interface.
 */
package com.app.core;

/**
 * 视频任务对象.
 */
public class VideoTaskItem implements Cloneable, Timestamped {

    /**
     * 任务状态：空闲
     */
    public static final int STATE_IDLE = 0;

    private String sourceId;
    private String pageUrl;
    private String url;

    /**
     * This is the only volatile field, so a flag written by one thread through setRunning is seen
     * by another reading isRunning. The other fields carry no such guarantee.
     */
    private volatile boolean running;
    /**
     * Raw state code; of its values only STATE_IDLE has a named constant, and the is* predicates
     * define the meaning of the rest.
     */
    private int state;
    private int type;
    private boolean selected;
    private boolean checked;
    private int errorCode;
    private String errorMessage;
    private int sortOrder;
    private int queueIndex;
    /**
     * fraction and percent are stored separately, and no code in this class derives one from the
     * other.
     */
    private float fraction;
    private float percent;
    private long startTime;
    private long elapsedTime;
    private float speed;
    private DownloadInfo downloadInfo;
    private long downloadSize;
    private long totalSize;
    private int threadCount;
    private String title;
    private String coverUrl;
    private String coverPath;
    private String fileName;
    private String filePath;
    private String localFile;

    public VideoTaskItem(String url) {
        // Delegates with an empty title rather than null, so getTitle returns "" for an item built
        // from a URL alone.
        this(url, "");
    }

    public VideoTaskItem(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /**
     * 重置数据.
     */
    public void reset() {
        // Returns progress, file, cover and title fields to idle, with strings set to "" except
        // sourceId, which becomes null. url, pageUrl, fileName, running, selected, checked, the
        // error fields, sortOrder, queueIndex, startTime and speed are left as they were.
        this.elapsedTime = 0;
        this.sourceId = null;
        this.threadCount = 0;
        this.type = 0;
        this.state = STATE_IDLE;
        this.downloadInfo = null;
        this.fraction = 0;
        this.percent = 0;
        this.downloadSize = 0;
        this.totalSize = 0;
        this.filePath = "";
        this.localFile = "";
        this.coverUrl = "";
        this.coverPath = "";
        this.title = "";
    }

    public void setQueueIndex(int queueIndex) {
        this.queueIndex = queueIndex;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setElapsedTime(long value) {
        this.elapsedTime = value;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setRunning(boolean running) {
        // The running flag is independent of state: isRunning reads the flag and isActive reads
        // the state code, and nothing here keeps the two in step.
        this.running = running;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * 是否出错.
     */
    public boolean isError() {
        // Two distinct codes count as errors, and errorCode and errorMessage are not consulted
        // here.
        return state == 6 || state == 10;
    }

    public boolean isPending() {
        // Both -1 and 1 count as pending, while 0 (idle) is neither pending nor active.
        return state == -1 || state == 1;
    }

    public boolean isActive() {
        // Active covers codes 3, 2, 1 and -1. For example, 11 (completed) and 6 (error) are not
        // active.
        return state == 3 || state == 2 || isPending();
    }

    public boolean isCompleted() {
        return state == 11;
    }

    public boolean isVideo() {
        // reset sets type to 0, so a reset item is not reported as video.
        return type == 1;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public Object clone() {
        // A new item is built through the constructor rather than Object.clone, so only the fields
        // set below carry over. pageUrl, running, selected, checked, the error fields, sortOrder,
        // queueIndex, startTime, speed and downloadInfo start at their defaults, and the title set
        // last overwrites the constructor's "".
        final VideoTaskItem item = new VideoTaskItem(url);
        item.setElapsedTime(elapsedTime);
        item.setState(state);
        item.setSourceId(sourceId);
        item.setThreadCount(threadCount);
        item.setType(type);
        item.setPercent(percent);
        item.setDownloadSize(downloadSize);
        item.setFraction(fraction);
        item.setTotalSize(totalSize);
        item.setFileName(fileName);
        item.setLocalFile(localFile);
        item.setFilePath(filePath);
        item.setCoverUrl(coverUrl);
        item.setCoverPath(coverPath);
        item.setTitle(title);
        return item;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof VideoTaskItem)) {
            return false;
        }
        // Only the url decides equality, so two items with the same url but different state or
        // progress are equal. Lookups such as List.contains or indexOf therefore match tasks by
        // url.
        final String url = ((VideoTaskItem) obj).getUrl();
        if (this.url.equals(url)) {
            return true;
        }
        return false;
    }

    public float getSpeed() {
        return this.speed;
    }

    @Override
    public long getTimestamp() {
        // Reports elapsedTime, not startTime, as the timestamp.
        return getElapsedTime();
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getQueueIndex() {
        return queueIndex;
    }

    /**
     * 获取消耗时间.
     */
    public long getElapsedTime() {
        return elapsedTime;
    }

    public String getFormattedDownloadSize() {
        return FileSizeUtils.formatSize(downloadSize);
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalFile() {
        return localFile;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public long getStartTime() {
        return startTime;
    }

    public float getPercent() {
        return percent;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getFormattedPercent() {
        // Formats percent, not fraction, so an update to fraction alone does not change this text.
        return CacheFileUtils.formatPercent(this.percent);
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public int getState() {
        return state;
    }

    /**
     * 获取任务标题.
     */
    public String getTitle() {
        return title;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * 获取URL.
     */
    public String getUrl() {
        return url;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Lists a subset of fields, leaving out pageUrl, sourceId, the error fields, totalSize,
        // speed and the boolean flags.
        final StringBuilder sb = new StringBuilder();
        sb.append("VideoTaskItem[");
        sb.append("Url=").append(url);
        sb.append(", Type=").append(type);
        sb.append(", Percent=").append(percent);
        sb.append(", DownloadSize=").append(downloadSize);
        sb.append(", State=").append(state);
        sb.append(", FilePath=").append(filePath);
        sb.append(", LocalFile=").append(localFile);
        sb.append(", CoverUrl=").append(coverUrl);
        sb.append(", CoverPath=").append(coverPath);
        sb.append(", Title=").append(title);
        sb.append("]");
        return sb.toString();
    }
}
