/*
 * Receives the type tapped in SelectFWTypeDialog, just before that dialog closes.
 */
package com.pridavo.hfd.dialog;

import com.pridavo.hfd.model.FWType;

public interface SelectFWTypeListener {
    void getFWType(FWType fwType);
}
