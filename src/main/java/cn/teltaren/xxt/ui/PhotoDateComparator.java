/*
 * Orders ImageGroups newest first by timestamp, for sorting album groups.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.ui.imagescan.ImageGroup;

import java.util.Comparator;

class PhotoDateComparator implements Comparator
{
  PhotoDateComparator(PickPictureMsgNotifyHandler parent) {
	this.parent = parent;
}

@Override
public int compare(Object arg0, Object arg1) {
	ImageGroup group1 = (ImageGroup)arg0;
	ImageGroup group2 = (ImageGroup)arg1;
	return compareByDate(group1, group2);
}

public int compareByDate(ImageGroup arg0, ImageGroup arg1) {
	long a = arg0.getTimestamp();
	long b = arg1.getTimestamp();
	// This is an explicit three-way compare, so long values never overflow. For example,
	// timestamps 200 and 100 give -1, so the 200 group sorts first.
	return a<b?1:(a>b?-1:0);
}

final PickPictureMsgNotifyHandler parent;
}
