package com.zenletix.reader.reader;

/**
 * The volume keys turn pages as taps do: down goes on, up goes back.
 */
class VolumeKeyAction extends PageTurnAction {
	VolumeKeyAction(ReaderPresenter presenter, boolean forward) {
		// Turning is PageTurnAction's; forward only picks the direction.
		super(presenter, forward);
	}
}
