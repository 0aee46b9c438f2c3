/*
 * Contact with public index, name and phone fields; index has no getter.
 */
package cn.teltaren.xxt.bean;

public class Contact {
	public String index;
	public String name;
	public String phoneNumber;

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
