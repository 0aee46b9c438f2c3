/*
 * An empty package-private class with no members.
 */
package cn.teltaren.xxt.adapter;

class EmptyPlaceholder2 {

}
