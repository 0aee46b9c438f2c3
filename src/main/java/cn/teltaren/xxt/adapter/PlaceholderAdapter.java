/*
 * Empty package-private class with no members or behaviour.
 */
package cn.teltaren.xxt.adapter;

class PlaceholderAdapter {}
