/*
 * Callback pair through which location updates reach their consumer as Model_location values.
 */
package com.landetia.receiver;

import com.landetia.model.Model_location;

public interface Interface_location {
	void refreshLocation_address(Model_location model);

	void refreshLocation_position(Model_location model);
}
