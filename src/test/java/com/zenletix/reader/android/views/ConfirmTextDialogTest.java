package com.zenletix.reader.android.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dialog finds its views by the numbers the code was built with, so this fails when the
 * aapt-made resources do not keep the first commit's ids.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmTextDialogTest {

	@Test
	public void inflatesItsLayoutAndFindsViewsByTheirFirstIds() {
		ConfirmTextDialog dialog = new ConfirmTextDialog(RuntimeEnvironment.getApplication());

		assertNotNull(dialog.firstButton);
		assertNotNull(dialog.secondButton);
		assertEquals(0x7f0700a2, dialog.messageView.getId());
		// The button text comes from the inflated layout, which shows the layout loaded and not
		// only that the fields are set.
		assertEquals("OK", dialog.firstButton.getText().toString());
	}
}
