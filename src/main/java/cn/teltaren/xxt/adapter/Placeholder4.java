/*
 * Package-private class with no members and no behaviour.
 */
package cn.teltaren.xxt.adapter;

class Placeholder4 {
	
}
