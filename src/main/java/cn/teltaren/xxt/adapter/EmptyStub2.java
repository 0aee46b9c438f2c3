/*
 * Declares a package-private class that has no members and no behavior.
 */
package cn.teltaren.xxt.adapter;

class EmptyStub2{
}
