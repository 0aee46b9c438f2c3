/*
 * Declares an empty class with no fields or methods.
 */
package cn.teltaren.xxt.adapter;

class EmptyPlaceholder3 {

}
