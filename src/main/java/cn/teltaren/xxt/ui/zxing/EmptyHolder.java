/*
 * Package-private class that declares no fields, constructors or methods.
 */
package cn.teltaren.xxt.ui.zxing;

class EmptyHolder {
}
