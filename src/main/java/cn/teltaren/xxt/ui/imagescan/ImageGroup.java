/*
 * Holds one group of images with its display label, folder data, counts and a selected flag used
 * by the select-all control. imagePaths and thumbPaths are read by the adapters as parallel lists:
 * the grid loads images from imagePaths and matches thumbPaths entries against the checked set.
 */
package cn.teltaren.xxt.ui.imagescan;

import java.util.List;

/**
 * <p/>
 * 描述：数据model
 * <p/>
 */
public class ImageGroup {
    private String groupKey;
    private String timeLabel;
    private String folderPath;
    private String folderName;
    public int position;
    private boolean selected;// 标记一级菜单项是否被选中
    private int selectedCount;
    private int imageCount;
    private long timestamp;
    /**
     * May be null; the expandable adapter then reports child type 0 and the select-all tap skips
     * its path loop.
     */
    List<String> imagePaths;// 资源大图地址
    /**
     * Must be at least as long as imagePaths, since the grid reads both at the same position.
     */
    List<String> thumbPaths;

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long time) {
        this.timestamp = time;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String key) {
        this.groupKey = key;
    }

    public String getTimeLabel() {
        return timeLabel;
    }

    public void setTimeLabel(String timeLabel) {
        this.timeLabel = timeLabel;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public List<String> getThumbPaths() {
        return thumbPaths;
    }

    public void setThumbPaths(List<String> thumbPaths) {
        this.thumbPaths = thumbPaths;
    }

}
