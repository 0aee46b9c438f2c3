/*
 * Orders ImageGroup items by timestamp, newest first. For timestamps 100 and 200, comparing the
 * 100 item to the 200 item returns 1, which places it after; equal timestamps return 0.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.ui.imagescan.ImageGroup;

import java.util.Comparator;

class PhotoSortComparator implements Comparator {
    final PickPictureSortHandler handler;

    PhotoSortComparator(PickPictureSortHandler handler) {
        this.handler = handler;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        ImageGroup p1 = (ImageGroup) arg0;
        ImageGroup p2 = (ImageGroup) arg1;

        return compareCount(p1, p2);
    }

    public int compareCount(ImageGroup p1, ImageGroup p2) {
        return p1.getTimestamp() < p2.getTimestamp() ? 1 : (p1.getTimestamp() > p2.getTimestamp() ? -1 : 0);
    }
}
