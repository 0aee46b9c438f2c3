/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package cn.teltaren.xxt.g.groupmsg;

public class EmptyApiHolder {
}
