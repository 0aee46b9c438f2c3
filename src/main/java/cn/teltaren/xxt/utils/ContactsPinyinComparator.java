/*
 * Orders contacts by their lowercased pinyin, and the first character decides. On a tie, digits
 * are compared by numeric value; letters are compared case-insensitively with digits stripped, and
 * then by their digits. An empty pinyin is treated as a single space so charAt(0) is always valid.
 */
package cn.teltaren.xxt.utils;

import cn.teltaren.xxt.bean.ContactsInformation;

import java.util.Comparator;

public class ContactsPinyinComparator implements Comparator<ContactsInformation> {

	@Override
	public int compare(ContactsInformation o1, ContactsInformation o2) {
		int back = 0;
		String name1 = o1.getPinyin().toString().toLowerCase();
		String name2 = o2.getPinyin().toString().toLowerCase();
		if (name1.length() == 0)
			name1 = " ";
		if (name2.length() == 0)
			name2 = " ";
		if (name1.charAt(0) > name2.charAt(0)) {
			back = 1;
		} else if (name1.charAt(0) < name2.charAt(0)) {
			back = -1;
		} else if (name1.charAt(0) > '/' && name1.charAt(0) < ':') {
			String digits1 = name1.replaceAll("[^0-9]", "");
			String digits2 = name2.replaceAll("[^0-9]", "");
			Long num1 = Long.valueOf("0");
			// If a digit string cannot be parsed, for example because it is longer than a long
			// allows, the exception is swallowed and the pair compares equal.
			try {
				Long temp = Long.valueOf(digits1);
				Long temp2 = Long.valueOf(digits2);
				num1 = Long.valueOf(Long.compare(temp.longValue(), temp2.longValue()));
			} catch (Exception e) {
			}
			if (num1.longValue() > 0)
				back = 1;
			else if (num1.longValue() < 0) {
				back = -1;
			}
		} else {
			name1 = name1.replaceAll("[0-9]", "");
			name2 = name2.replaceAll("[0-9]", "");
			back = name1.compareToIgnoreCase(name2);
			if (back == 0) {
				name1 = o1.getPinyin().toString();
				name2 = o2.getPinyin().toString();
				String digits1 = name1.replaceAll("[^0-9]", "");
				String digits2 = name2.replaceAll("[^0-9]", "");
				if (digits1.equals(digits2))
					back = 0;
				else {
					// When the letters are equal, a name without digits comes first: "li" sorts
					// before "li2", and "li2" sorts before "li10".
					if ("".equals(digits1))
						back = -1;
					else if ("".equals(digits2))
						back = 1;
					else {
						Long num1 = Long.valueOf("0");
						try {
							Long temp = Long.valueOf(digits1);
							Long temp2 = Long.valueOf(digits2);
							num1 = Long.valueOf(Long.compare(temp.longValue(),
									temp2.longValue()));
						} catch (Exception e) {
						}
						if (num1.longValue() > 0)
							back = 1;
						else if (num1.longValue() < 0) {
							back = -1;
						}
					}
				}
			}
		}

		return back;
	}

}
