/*
 * Receives the address picked in SelectAddressDialog; street is null when no street level was
 * offered.
 */
package com.pridavo.hfd.dialog;

import com.pridavo.hfd.model.City;
import com.pridavo.hfd.model.District;
import com.pridavo.hfd.model.Province;
import com.pridavo.hfd.model.Street;

public interface SelectAddressListener {
    void getAddress(Province province, City city, District district, Street street);
}
