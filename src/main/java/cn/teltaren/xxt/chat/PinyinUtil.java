/*
 * Turns a name into a search or index key built from pinyin. getPinyinVariants maps each Han
 * character to its toneless readings, keeps ASCII letters and blanks everything else. It then
 * multiplies the per-character choices into every full spelling. joinWithComma and getIndexKey
 * flatten that set into a comma-separated key, and all-digit input is reduced to "#".
 */
package cn.teltaren.xxt.chat;

import java.util.HashSet;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

  /**
   * 返回逗号分隔的字符拼音[ht,jn,jm]
   * 
   * @param collection
   * @return
   */
  public static String joinWithComma(Set<String> collection) {
    StringBuilder sb = new StringBuilder();
    // The comma is skipped only for the last element, so two elements give one comma between them
    // and an empty set gives an empty string.
    int expected = collection.size();
    int count = 0;
    for (String string : collection) {
      if (count == expected - 1) {
        sb.append(string);
      } else {
        sb.append(string + ",");
      }
      count++;
    }
    return sb.toString().toLowerCase();
  }

  /**
   * 返回一个汉字及英文的拼音表
   * 
   * @param str
   * @return
   */
  public static Set<String> getPinyinVariants(String str) {
    Set<String> pinyins = null;
    // Null or blank input returns null rather than an empty set.
    if (str != null && !str.trim().equalsIgnoreCase("")) {
      char[] cc = str.toCharArray();
      HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
      format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
      format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
      format.setVCharType(HanyuPinyinVCharType.WITH_V);
      String[][] combination = new String[str.length()][];
      for (int i = 0; i < cc.length; i++) {
        char c = cc[i];
        if (String.valueOf(c).matches("[\\u4E00-\\u9FA5]+")) {
          try {
            combination[i] = PinyinHelper.toHanyuPinyinStringArray(cc[i],
                format);
          } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
          }
        } else if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
          combination[i] = new String[] { String.valueOf(cc[i]) };
        } else {
          // Characters that are neither letters nor Han contribute an empty string, so "a1" yields
          // just "a".
          combination[i] = new String[] { "" };
        }
      }

      String[] result = firstCombination(combination);
      pinyins = new HashSet<String>();
      for (int i = 0; i < result.length; i++) {
        pinyins.add(result[i]);
      }
    }

    return pinyins;
  }

  /**
   * Returns the one row left after expansion, which holds every combined spelling.
   */
  public static String[] firstCombination(String[][] a) {
    String result[][] = expandCombinations(a);
    return result[0];
  }

  /**
   * Combines the first two rows into their cross product and recurses on the shorter array. For
   * example, rows of 2, 1 and 3 readings give 2 and then 6 strings. A single row is returned
   * unchanged.
   */
  private static String[][] expandCombinations(String[][] a) {
    if (a.length < 2)
      return a;
    int len1 = a[0].length;
    int len2 = a[1].length;
    String[] newArray = new String[len1 * len2];
    int k = 0;
    for (int i = 0; i < len1; i++) {
      for (int j = 0; j < len2; j++) {
        newArray[k] = a[0][i] + a[1][j];
        k++;
      }
    }
    String[][] newA = new String[a.length - 1][];
    for (int i = 2; i < a.length; i++) {
      newA[i - 1] = a[i];
    }
    newA[0] = newArray;
    return expandCombinations(newA);
  }

  /**
   * <p>
   * 返回索引标示：纯数字返回#，否则返回大写的逗号分隔拼音
   * </p>
   * 
   * @param cnStr
   * @return
   */
  public static String getIndexKey(String cnStr) {
    // Null input throws here. All-digit input returns "#", while empty or blank input gives an
    // empty key.
    if (cnStr.matches("\\d+")) {
      return "#";
    }
    Set<String> variants = getPinyinVariants(cnStr);
    return joinWithComma(variants == null ? new HashSet<String>() : variants).toUpperCase();
  }
}
