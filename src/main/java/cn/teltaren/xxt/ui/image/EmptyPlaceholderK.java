/*
 * An empty package-private class with no fields or methods.
 */
package cn.teltaren.xxt.ui.image;

class EmptyPlaceholderK {

}
