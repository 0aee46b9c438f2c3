/*
 * Holds a result code, a message and a list of PictureItem; toString prints all three.
 */
package cn.teltaren.xxt.ui.image;

import java.util.ArrayList;

public class ResultMessage {
	public int code;

	public String message;

	public ArrayList<PictureItem> list;

	@Override
	public String toString() {
		return "MyMessage [code=" + code + ", msg=" + message + ", list="
				+ list + "]";
	}
}
