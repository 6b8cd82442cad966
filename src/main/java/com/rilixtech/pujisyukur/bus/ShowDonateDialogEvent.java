package com.rilixtech.pujisyukur.bus;

/**
 * This class is used to show the donate dialog in
 * fragments.
 */
public final class ShowDonateDialogEvent {
    /**
     * Carries no data; receiving the event is itself the signal.
     */
    public ShowDonateDialogEvent() {
    }
}
