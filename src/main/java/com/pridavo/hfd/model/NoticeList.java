package com.pridavo.hfd.model;

/**
 * A notice of the notice list: the same fields as a notice of the action page.
 */
public class NoticeList extends HfdActionNotice {
}
