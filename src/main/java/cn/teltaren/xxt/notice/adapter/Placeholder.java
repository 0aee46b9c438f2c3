/*
 * Declares an empty package-private class with no members.
 */
package cn.teltaren.xxt.notice.adapter;

class Placeholder {
}
