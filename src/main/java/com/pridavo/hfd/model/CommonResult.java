/*
 * Has no fields, so APIService calls typed with it report only success or failure and carry no
 * reply data.
 */
package com.pridavo.hfd.model;

public class CommonResult {
}
