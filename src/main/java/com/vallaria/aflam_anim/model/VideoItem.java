/*
 * Mutable holder for one video's data and state: source and playback path, name and extension,
 * title, image and comment, flags for streaming online and for having a downloaded copy, a pending
 * download id and a playback position. Getters and setters do no checks. VideoAdapter reads
 * downloaded and downloadId to pick the row's button, and the tests expect path to move between
 * the source and a local file as a download completes or a copy is deleted.
 */
package com.vallaria.aflam_anim.model;

/**
 * One video of the list: where it comes from, where it plays from and its download state.
 */
public class VideoItem {
    /**
     * path is what playback opens; the tests expect it to equal source for a remote video with no
     * local copy, to be the local file after a download, and to be an android.resource address for
     * a bundled video.
     */
    private String source, extension, name, path, title, image, comment;
    /**
     * downloaded and a non-zero downloadId are kept apart by the code that updates them; when both
     * are set, VideoAdapter still shows only Delete.
     */
    private boolean online, downloaded;
    /**
     * Id of the pending DownloadManager download; 0 when none is pending.
     */
    private long downloadId;
    /**
     * Playback position in milliseconds, shared by the two players.
     */
    private int position;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
