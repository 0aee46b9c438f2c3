/*
 * Declares a package-private class with no members.
 */
package cn.teltaren.xxt.adapter;

class EmptyPlaceholder {
}
