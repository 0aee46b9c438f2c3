/*
 * Class with no members and no behavior.
 */
package cn.teltaren.xxt.service;

class EmptyHolder {
}
