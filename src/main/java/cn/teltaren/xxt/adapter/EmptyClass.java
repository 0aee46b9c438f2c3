/*
 * Declares a package-private class with no members or behavior.
 */
package cn.teltaren.xxt.adapter;

class EmptyClass {
}
