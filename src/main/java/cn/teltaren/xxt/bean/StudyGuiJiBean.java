/*
 * An empty class with no fields or methods; it provides only a type.
 */
package cn.teltaren.xxt.bean;

public class StudyGuiJiBean {
}
