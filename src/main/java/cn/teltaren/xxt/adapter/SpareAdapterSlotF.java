/*
 * Declares an empty package-private class with no members or behavior.
 */
package cn.teltaren.xxt.adapter;

class SpareAdapterSlotF {}
