/*
 * Empty base type for the per-row view holders that PBaseAdapter and IBaseAdapter work with.
 */
package com.pridavo.hfd.adapter.impl;

public abstract class BaseViewHolder {
}
