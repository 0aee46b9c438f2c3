/*
 * Class with no fields or methods, so its instances carry no data.
 */
package cn.teltaren.xxt.bean.cents;

public class CentsTaskConditionBean {
}
