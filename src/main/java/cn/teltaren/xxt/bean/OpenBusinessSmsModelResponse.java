/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package cn.teltaren.xxt.bean;

public class OpenBusinessSmsModelResponse {
}
