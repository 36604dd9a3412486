/*
 * Input callback for the event sender host row; it passes the entered text unchanged to
 * handleHostInput, which checks and applies it.
 */
package com.alvabex.feature.mine.developer;

class HostInputListener implements DeveloperSettingsFragment2.InputCallback {
    final DeveloperSettingsFragment2 owner;

    HostInputListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onInput(String input) {
        owner.handleHostInput(input);
    }
}
